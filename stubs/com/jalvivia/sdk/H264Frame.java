// Stand-in for the H.264 frame type of the video decoder library (com.jalvivia.sdk).
package com.jalvivia.sdk;

public class H264Frame {
    private byte[] h264;
    private int size;
    private int frameRate;
    private int frameModel;
    private int dataType;
    private long frameTimeStamp;

    public byte[] getH264() {
        return h264;
    }

    public void setH264(byte[] h264) {
        this.h264 = h264;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setFrameModel(int frameModel) {
        this.frameModel = frameModel;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFrameTimeStamp(long frameTimeStamp) {
        this.frameTimeStamp = frameTimeStamp;
    }
}
