package com.xm.sdk.apis;

import com.p2p.pppp_api.PPCS_APIs;

/**
 * Reads the command channel (0) of the session while the login runs: every reply or notice the
 * device sends is read and dispatched. A session that breaks while still in use is reported as a
 * failed connection and given up, so the next connect starts a new reader.
 */
final class CommandWorker extends Thread {
    private final P2PDevice device;

    CommandWorker(P2PDevice device) {
        super("xm-cmd-reader");
        this.device = device;
    }

    @Override
    public void run() {
        int session = device.sessionHandle;
        int[] writeSize = new int[1];
        int[] readSize = new int[1];
        while (device.authStarted && device.sessionHandle == session) {
            int ret = PPCS_APIs.PPCS_Check_Buffer(session, (byte) 0, writeSize, readSize);
            if (ret < 0) {
                if (device.authStarted && device.sessionHandle == session) {
                    device.authStarted = false;
                    P2PDevice.reportConnectFailed(device, ret);
                }
                return;
            }
            P2PDevice.readCommandResponse(device, readSize[0], ret);
        }
    }
}
