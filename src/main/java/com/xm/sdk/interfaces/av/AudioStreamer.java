package com.xm.sdk.interfaces.av;

import com.xm.sdk.struct.stream.AVStreamHeader;

/**
 * Joins audio packets into frames and hands each whole frame to the listener with its header.
 */
public class AudioStreamer {
    private final StreamListener listener;
    private final AudioDecoder audioDecoder = new AudioDecoder();

    public AudioStreamer(StreamListener listener) {
        this.listener = listener;
    }

    public void reset(int type) {
        audioDecoder.reset(type);
    }

    public void pushAudioData(byte[] data, int off, int pktCnt, int curPkt, long timeStamp, int size, AVStreamHeader header) {
        byte[] frame = audioDecoder.assemble(data, off, pktCnt, curPkt, timeStamp, size);
        if (frame != null && listener != null) {
            listener.onAudioDataAVStreamHeader(frame, frame.length, header);
        }
    }
}
