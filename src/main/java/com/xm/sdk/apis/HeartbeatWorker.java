package com.xm.sdk.apis;

/**
 * Sends the keep-alive command (2001) every 5 seconds while the heartbeat runs. It clears its own
 * field when it ends, so the next connect starts a new one.
 */
final class HeartbeatWorker extends Thread {
    private static final int PERIOD_MS = 5000;
    private final P2PDevice device;

    HeartbeatWorker(P2PDevice device) {
        super("xm-heartbeat");
        this.device = device;
    }

    @Override
    public void run() {
        try {
            while (device.heartbeatStarted) {
                P2PDevice.sendHeartbeat(device, 0, 2001);
                for (int waited = 0; waited < PERIOD_MS && device.heartbeatStarted; waited += 100) {
                    sleep(100L);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (device.heartbeatWorker == this) {
                device.heartbeatWorker = null;
            }
        }
    }
}
