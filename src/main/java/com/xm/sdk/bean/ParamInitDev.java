package com.xm.sdk.bean;

/**
 * What the login asks the device to open at once: video, microphone (1 = on) and the resolution.
 */
public class ParamInitDev {
    private int enableVideo;
    private int enableMic;
    private int res;

    public int getEnableVideo() {
        return this.enableVideo;
    }

    public int getEnableMic() {
        return this.enableMic;
    }

    public int getRes() {
        return this.res;
    }
}
