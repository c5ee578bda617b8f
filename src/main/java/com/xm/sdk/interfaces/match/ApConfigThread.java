/*
 * Sends Wi-Fi credentials to a device over TCP and gathers its replies for another thread to
 * parse. It connects to config.apIp on port 22270 and writes one payload from the new or old
 * protocol encoder. It then appends each received chunk to config.apBuffer, which ApReadThread
 * consumes, until the stream ends or config.isRunning goes false. A failure clears isRunning and
 * reports status -5 with a null result to the listener.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class ApConfigThread extends Thread {
    private ConfigDeviceSSID config;
    ApConfigThread(ConfigDeviceSSID config) {
        this.config = config;
    }

    @Override
    public final void run() {
        try (Socket localSocket = new Socket(this.config.apIp, 22270)) {
            OutputStream localOutputStream = localSocket.getOutputStream();
            byte[] writeData;
            // newProtocol picks the encoder; only the old encoder also takes authType.
            if(config.newProtocol) {
                writeData = config.getNewWriteData(config.ssid, config.password, config.encryptType);
            }else{
                writeData = config.getOldWriteData(config.ssid, config.password, config.encryptType,config.authType);
            }
            localOutputStream.write(writeData, 0, writeData.length);
            XMLog.log(2, "Config AP Thread-->write");
            localOutputStream.flush();
            InputStream localInputStream = localSocket.getInputStream();
            byte[] readBuff = new byte[4096];
            while (true) {
                int arrlen = localInputStream.read(readBuff);
                if (arrlen == -1)
                    break;
                // The flag is checked only after a read returns, so a stop waits for the device's
                // next data or end of stream, and the chunk read at that point is dropped.
                if (!this.config.isRunning) {
                    XMLog.log(2, "Config AP Thread-->isBreak");
                    break;
                }
                // Passing the count read appends only this read's bytes, not the rest of the
                // 4096-byte array.
                config.apBuffer.write(readBuff, arrlen);
                sleep(100L);
            }

            XMLog.log(2, "ConfigThread-->close");
            localInputStream.close();
            localOutputStream.close();
            localSocket.close();

        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.config.isRunning = false;
            this.config.listener.ConfigWIFIStatus(null, -5);
            XMLog.log(2, "Config Network-->UnknownHost");
            return;
        } catch (IOException e) {
            this.config.isRunning = false;
            XMLog.log(e);
            this.config.listener.ConfigWIFIStatus(null, -5);
            return;
        } catch (Exception e){
            XMLog.log(e);
            this.config.isRunning = false;
            this.config.listener.ConfigWIFIStatus(null, -5);
            return;
        }
    }

}
