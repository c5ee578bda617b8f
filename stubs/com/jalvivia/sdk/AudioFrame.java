// Stand-in for the audio frame type of the video decoder library (com.jalvivia.sdk).
package com.jalvivia.sdk;

public class AudioFrame {
    private byte[] data;

    public AudioFrame() {
    }

    public AudioFrame(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return data == null ? 0 : data.length;
    }
}
