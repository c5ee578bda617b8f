// Stand-in for the decoder's frame listener of the video decoder library (com.jalvivia.sdk.interfaces).
package com.jalvivia.sdk.interfaces;

import com.jalvivia.sdk.AudioFrame;
import com.jalvivia.sdk.H264Frame;

public interface AVFilterListener {
    void onLastFrameRgbData(int[] rgb, int width, int height, boolean last);

    void onAudioFrameUsed(AudioFrame audioFrame);

    void onVideoFrameUsed(H264Frame h264Frame);

    void onAudioRecordData(AudioFrame audioFrame);

    void onCodecNotify(int code, Object data);
}
