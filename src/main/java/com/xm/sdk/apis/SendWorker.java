package com.xm.sdk.apis;

/**
 * Sends the voice frames waiting in sendQueue to the device while a video or playback stream
 * runs, so speech queued during a call goes out without a talk session.
 */
final class SendWorker extends Thread {
    private final P2PDevice device;

    SendWorker(P2PDevice device) {
        super("xm-send");
        this.device = device;
    }

    @Override
    public void run() {
        try {
            while (device.streamRunning) {
                if (!TalkWorker.sendQueuedVoice(device)) {
                    sleep(20L);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
