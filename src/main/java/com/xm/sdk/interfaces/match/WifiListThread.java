/*
 * Connects to config.wifiListIp on port 22270 and copies everything the device sends into
 * config.wifiBuffer, where WifiReadThread parses it. It writes nothing before reading. Reading
 * goes on until a read returns one byte or fewer, or config.wifiRunning goes false. Failures clear
 * wifiRunning and call onWifiListChange(null, -5).
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class WifiListThread extends Thread {

    /**
     * Kept in a field so the finally block can close it even when the stream calls fail.
     */
    private Socket socket;
    private ConfigDeviceSSID config;

    WifiListThread(ConfigDeviceSSID config) {
        this.config = config;
    }

    @Override
    public final void run() {
        try {
            socket = new Socket(config.wifiListIp, 22270);
            XMLog.log(2, "ConfigThread-->write  getWiFiListData");
            InputStream localInputStream = socket.getInputStream();
            byte[] readBuff = new byte[4096];
            while (true) {
                int arrlen = localInputStream.read(readBuff);
                // This limit ends the loop at end of stream (-1) and also on a single-byte read,
                // whose byte is not buffered.
                if (arrlen <= 1)
                    break;
                if (!config.wifiRunning) {
                    XMLog.log(2, "Config WiFi-->isBreak");
                    break;
                }
                // Passing the count keeps the rest of the 4096-byte array out of wifiBuffer.
                config.wifiBuffer.write(readBuff, arrlen);
                sleep(100L);
            }

            XMLog.log(2, "Config WiFi-->close");
            localInputStream.close();
            socket.close();

        } catch (UnknownHostException e) {
            e.printStackTrace();
            config.wifiRunning = false;
            config.onWifiListChange(null, -5);
            XMLog.log(2, "Config Network-->UnknownHost");
            return;
        } catch (IOException e) {
            config.wifiRunning = false;
            config.onWifiListChange(null, -5);
            XMLog.log(e);
            return;
        } catch (Exception e){
            config.wifiRunning = false;
            config.onWifiListChange(null, -5);
            XMLog.log(e);
            return;
        } finally {
            // Runs on every path, including the returns in the catch blocks, so the socket is
            // closed even when connecting succeeded but reading failed.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
