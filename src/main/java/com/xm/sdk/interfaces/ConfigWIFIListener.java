package com.xm.sdk.interfaces;

/**
 * Outcome of sending a camera in AP mode its Wi-Fi settings (status 0 = accepted, below 0 = failed,
 * -5 = the camera could not be reached) and the Wi-Fi list it reports.
 */
public interface ConfigWIFIListener {
    void ConfigWIFIStatus(String result, int status);

    void onWifiListChange(String wifiList, int status);
}
