package com.xm.sdk.apis;

/**
 * Sends the voice frames waiting in sendQueue to the device while audio or talk runs.
 */
final class TalkWorker extends Thread {
    private final P2PDevice device;

    TalkWorker(P2PDevice device) {
        super("xm-talk");
        this.device = device;
    }

    @Override
    public void run() {
        try {
            while (device.audioRunning || device.talkRunning) {
                if (!sendQueuedVoice(device)) {
                    sleep(20L);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the oldest queued voice frame, numbered by chunkIndex. Returns false when none waits.
     */
    static boolean sendQueuedVoice(P2PDevice device) {
        Object frame;
        synchronized (device.sendQueue) {
            frame = device.sendQueue.poll();
        }
        if (!(frame instanceof byte[])) {
            return false;
        }
        device.sendVoiceData((byte[]) frame, device.chunkIndex++);
        return true;
    }
}
