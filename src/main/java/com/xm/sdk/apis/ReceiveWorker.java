package com.xm.sdk.apis;

import com.p2p.pppp_api.PPCS_APIs;

/**
 * Reads the stream channel (1) while a video, playback or thumbnail stream runs: each 24-byte
 * packet header is read and handed to handleStreamData, which reads the packet's data. It ends when
 * the device drops it (receiveWorker no longer this one); streamRunning may be set just after it
 * starts.
 */
final class ReceiveWorker extends Thread {
    private final P2PDevice device;

    ReceiveWorker(P2PDevice device) {
        super("xm-stream-reader");
        this.device = device;
    }

    @Override
    public void run() {
        byte[] header = new byte[24];
        int[] writeSize = new int[1];
        int[] readSize = new int[1];
        while (device.receiveWorker == this) {
            int session = device.sessionHandle;
            int ret = PPCS_APIs.PPCS_Check_Buffer(session, (byte) 1, writeSize, readSize);
            if (!device.streamRunning || ret < 0 || readSize[0] < header.length || !P2PDevice.isReadable(device, readSize[0])) {
                try {
                    sleep(20L);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            int[] size = new int[]{header.length};
            if (PPCS_APIs.PPCS_Read(session, (byte) 1, header, size, 1000) >= 0) {
                device.handleStreamData(header, (byte) 1);
            }
        }
    }
}
