/*
 * Parses config.wifiBuffer, which WifiListThread fills. The first 16 buffered bytes become a
 * header, and deviceConfig is then called with the wifi flag true until it returns true. It polls
 * every 50.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

final class WifiReadThread extends Thread {

    private ConfigDeviceSSID config;

    WifiReadThread(ConfigDeviceSSID config) {
        super();
        this.config = config;
    }

    @Override
    public final void run() {
        // No Runnable was given, so Thread.run does nothing here.
        super.run();
        APResultInfo apResultInfo = null;
        while (config.wifiRunning) {
            // wait until a full 16-byte header is buffered
            if (config.wifiBuffer.size() < 16) {
                try {
                    sleep(50);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            // The header is parsed only while apResultInfo is null. A header with the wrong flag
            // returns null, so its 16 bytes are consumed and the next 16 are tried as a header on
            // the next pass.
            if (apResultInfo == null && config.wifiBuffer.size() >= 16) {
                apResultInfo = config.getAPResultInfo(config.wifiBuffer.read(16));
            }
            // The same parsed header is passed on every call until deviceConfig reports
            // completion.
            if (config.deviceConfig(config.wifiBuffer, true, apResultInfo)) {
                config.wifiRunning = false;
                break;
            }

            try {
                XMLog.log("read size->" + (apResultInfo == null ? 0 : apResultInfo.getSize()) + ",current size ->" + config.wifiBuffer.size());
                sleep(50L);
            } catch (InterruptedException e) {
                // An interrupt here ends the loop, while one during the header wait only retries.
                e.printStackTrace();
                config.wifiRunning=false;
            }

        }
        XMLog.log(2, "wifi break");
    }
}
