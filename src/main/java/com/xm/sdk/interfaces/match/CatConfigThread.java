/*
 * Sends the payload from getCatWriteData to config.apIp on port 22270 and waits for a reply that
 * isCatValid accepts. It sets config.isRunning true before connecting, so clearing it from another
 * thread can end the wait. Reading stops on an accepted reply, a stop, or end of stream. Failures
 * report status -5 with a null result to the listener.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class CatConfigThread extends Thread {
    private ConfigDeviceSSID config;
    CatConfigThread(ConfigDeviceSSID config) {
        this.config = config;
    }

    @Override
    public final void run() {
        this.config.isRunning = true;
        XMLog.log("cat---->");
        try (Socket localSocket = new Socket(this.config.apIp, 22270)) {
            OutputStream localOutputStream = localSocket.getOutputStream();
            byte[] writeData = config.getCatWriteData(config.ssid, config.password, config.encryptType);
            localOutputStream.write(writeData, 0, writeData.length);
            localOutputStream.flush();
            XMLog.log("发送---->Cat");
            InputStream localInputStream = localSocket.getInputStream();
            byte[] readBuff = new byte[1024];
            // The read count is discarded: isCatValid gets the whole 1024-byte array, so bytes
            // past the latest read hold what earlier reads left, or zeros at first.
            while (localInputStream.read(readBuff) != -1) {
                // Checked only after a read returns, so a stop takes effect when the device next
                // sends data or closes the stream.
                if (!this.config.isRunning) {
                    break;
                }
                if (config.isCatValid(readBuff)) {
                    break;
                }
            }
            XMLog.log("break---->Cat");
            localInputStream.close();
            localOutputStream.close();
            localSocket.close();
            return;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.config.isRunning = false;
            this.config.listener.ConfigWIFIStatus(null, -5);
            XMLog.log(e);
            return;
        } catch (IOException e) {
            this.config.isRunning = false;
            this.config.listener.ConfigWIFIStatus(null, -5);
            XMLog.log(e);
            return;
        } catch (Exception e) {
            this.config.listener.ConfigWIFIStatus(null, -5);
            XMLog.log(e);
            return;
        }
    }
}
