/*
 * Sends a request built by getOldAPModifyData(config.protocolVersion) to a fixed device address on
 * port 22270. It then reads replies until isAPValid accepts one, config.isRunning goes false, or
 * the stream ends. It sets isRunning true first, so another thread can stop the wait. On failure
 * it only clears isRunning and logs, and no status reaches a listener, unlike the other config
 * threads.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class SoftApConfigThread extends Thread {
    private ConfigDeviceSSID config;
    SoftApConfigThread(ConfigDeviceSSID config) {
        this.config = config;
    }

    @Override
    public final void run() {
        this.config.isRunning = true;
        try (Socket localSocket = new Socket("192.168.99.1", 22270)) {
            OutputStream localOutputStream = localSocket.getOutputStream();
            byte[] writeData = this.config.getOldAPModifyData(this.config.protocolVersion);
            localOutputStream.write(writeData, 0, writeData.length);
            XMLog.log(2, "ConfigThread-->write");
            localOutputStream.flush();
            InputStream localInputStream = localSocket.getInputStream();
            byte[] readBuff = new byte[1024];
            // The read count is not kept: isAPValid gets the whole 1024-byte array, including
            // bytes left from earlier reads past this one.
            while (localInputStream.read(readBuff) != -1) {
                // Checked only after a read returns, so a stop waits for the device's next data or
                // end of stream.
                if (!this.config.isRunning) {
                    XMLog.log(2, "ConfigThread-->isBreak");
                    break;
                }
                if (this.config.isAPValid(readBuff)) {
                    XMLog.log(2, "ConfigThread-->break");
                    break;
                }
            }
            XMLog.log(2, "ConfigThread-->close");
            localInputStream.close();
            localOutputStream.close();
            localSocket.close();
            return;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.config.isRunning = false;
            XMLog.log(2, "Config Network-->UnknownHost");
            return;
        } catch (IOException e) {
            this.config.isRunning = false;
            XMLog.log(e);
            return;
        } catch (Exception e){
            this.config.isRunning = false;
            XMLog.log(e);
            return;
        }
    }
}
