package com.welrirel.doorlock.esp;

import android.content.Context;

import com.welrirel.doorlock.utils.WiFiUtil;

/**
 * Reads the Wi-Fi network the phone is on.
 */
public class EspWifiAdminSimple {
    private final Context mContext;

    public EspWifiAdminSimple(Context context) {
        mContext = context;
    }

    /**
     * The SSID without its surrounding double quotes; null when not on Wi-Fi.
     */
    public String getWifiConnectedSsid() {
        String ssid = WiFiUtil.getConnectWifiSsid(mContext);
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
