package com.xm.sdk.interfaces.av;

import com.xm.sdk.struct.stream.AVStreamHeader;

/**
 * Joins video packets into frames and hands each whole frame to the listener with its header.
 */
public class VideoStreamer {
    private final StreamListener listener;
    private final FrameDecoder frameDecoder = new FrameDecoder();
    private AVDataFilter dataFilter;

    public VideoStreamer(StreamListener listener) {
        this.listener = listener;
    }

    public void setDataFilter(AVDataFilter dataFilter) {
        this.dataFilter = dataFilter;
    }

    public void reset(int type) {
        frameDecoder.reset(type);
    }

    public void pushVideoData(byte[] data, int off, int frameType, int frameRate, int width, int height,
                              int pktCnt, int curPkt, long timeStamp, int size, AVStreamHeader header) {
        byte[] packet = new byte[Math.min(size, data.length - off)];
        System.arraycopy(data, off, packet, 0, packet.length);
        // packets of one frame share its timestamp
        byte[] frame = frameDecoder.assemble(packet, (int) timeStamp, pktCnt, curPkt);
        if (frame != null && listener != null) {
            listener.onVideoDataAVStreamHeader(frame, frame.length, header);
        }
    }
}
