package com.xm.sdk.apis;

import com.p2p.pppp_api.PPCS_APIs;
import com.xm.sdk.util.ByteUtil;

/**
 * Reads the audio channel (2) while audio or talk runs. The old protocol sends a 24-byte header
 * and then the data (handleAudioData reads it); the new one a 12-byte wrapper holding the data
 * length and then the data (handleAudioFrame). It clears its own field when it ends, so the next
 * stream starts a new one.
 */
final class AudioWorker extends Thread {
    private final P2PDevice device;

    AudioWorker(P2PDevice device) {
        super("xm-audio-reader");
        this.device = device;
    }

    @Override
    public void run() {
        int[] writeSize = new int[1];
        int[] readSize = new int[1];
        try {
            while ((device.audioRunning || device.talkRunning) && device.audioWorker == this) {
                int session = device.sessionHandle;
                int headerSize = device.newProtocol ? 12 : 24;
                int ret = PPCS_APIs.PPCS_Check_Buffer(session, (byte) 2, writeSize, readSize);
                if (ret < 0 || readSize[0] < headerSize) {
                    sleep(20L);
                    continue;
                }
                byte[] header = new byte[headerSize];
                int[] size = new int[]{headerSize};
                if (PPCS_APIs.PPCS_Read(session, (byte) 2, header, size, 5000) < 0) {
                    continue;
                }
                if (!device.newProtocol) {
                    device.handleAudioData(header, (byte) 2);
                    continue;
                }
                int length = ByteUtil.bytesToShort(new byte[]{header[2], header[3]}) & 0xFFFF;
                byte[] frame = new byte[headerSize + length];
                System.arraycopy(header, 0, frame, 0, headerSize);
                byte[] data = new byte[length];
                size[0] = length;
                if (PPCS_APIs.PPCS_Read(session, (byte) 2, data, size, 5000) >= 0) {
                    System.arraycopy(data, 0, frame, headerSize, length);
                    device.handleAudioFrame(frame);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (device.audioWorker == this) {
                device.audioWorker = null;
            }
        }
    }
}
