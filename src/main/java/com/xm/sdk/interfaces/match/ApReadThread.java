/*
 * Consumes config.apBuffer, which ApConfigThread fills. It parses the first 16 bytes as a header,
 * then passes the buffer and that header to deviceConfig until it returns true. It polls every 100
 * while under 16 bytes are buffered, and every 20 between deviceConfig calls.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

final class ApReadThread extends Thread {
    private ConfigDeviceSSID config;
    ApReadThread(ConfigDeviceSSID config) {
        super();
        this.config = config;
    }

    @Override
    public final void run() {
        // No Runnable was given to this Thread, so Thread.run does nothing here.
        super.run();
        // Clearing isReading makes the next 16 buffered bytes be read as the header; that one
        // header is then reused for every later deviceConfig call.
        config.isReading = false;
        APResultInfo apResultInfo = null;
        while (config.isRunning) {
            // wait until a full 16-byte header is buffered
            if (config.apBuffer.size() < 16) {
                try {
                    sleep(100);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            if (!config.isReading) {
                // getAPResultInfo returns null on a flag mismatch, and that null is still passed
                // to deviceConfig.
                apResultInfo = config.getAPResultInfo(config.apBuffer.read(16));
                config.isReading=true;
            }
            if (config.deviceConfig(config.apBuffer, false, apResultInfo)) {
                config.isRunning = false;
                break;
            }

            try {
                XMLog.log("read size->" + (apResultInfo == null ? 0 : apResultInfo.getSize()) + ",current size ->" + config.apBuffer.size());
                sleep(20L);
            } catch (InterruptedException e) {
                // An interrupt here ends the loop, while one during the header wait only retries.
                e.printStackTrace();
                config.isRunning=false;
            }

        }
        XMLog.log("->break ap");
    }

}
