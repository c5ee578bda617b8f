// Stand-in for the audio frame type of the video decoder library (com.jalvivia.sdk.frame).
package com.jalvivia.sdk.frame;

public class FrameAV {
    private int frameType;
    private byte[] frameData;
    private long frameTimeStamp;

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public void setFrameData(byte[] frameData) {
        this.frameData = frameData;
    }

    public void setFrameTimeStamp(long frameTimeStamp) {
        this.frameTimeStamp = frameTimeStamp;
    }
}
