package com.xm.sdk.interfaces.av;

import java.io.ByteArrayOutputStream;

/**
 * Joins a packet sequence (packets 1 to pktCnt, one timestamp) into one buffer. assemble returns
 * the whole buffer with the last packet and null before it.
 */
public class AudioDecoder {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private long timeStamp = -1;

    public synchronized byte[] assemble(byte[] data, int off, int pktCnt, int curPkt, long ts, int size) {
        if (curPkt <= 1) {
            buffer.reset();
            timeStamp = ts;
        } else if (ts != timeStamp) {
            // a packet of another sequence: the partial one is dropped
            buffer.reset();
            timeStamp = -1;
            return null;
        }
        buffer.write(data, off, Math.min(size, data.length - off));
        if (curPkt < pktCnt) {
            return null;
        }
        byte[] whole = buffer.toByteArray();
        buffer.reset();
        timeStamp = -1;
        return whole;
    }

    public synchronized void reset(int type) {
        buffer.reset();
        timeStamp = -1;
    }
}
