package com.xm.sdk.interfaces.av;

import java.io.ByteArrayOutputStream;

/**
 * Joins the packets of one frame. Packets are numbered 1 to pktCnt; packet 1 starts a new frame
 * and the frame is returned whole with its last packet. Before that assemble returns null.
 */
public class FrameDecoder {
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private int cmd = -1;

    public synchronized byte[] assemble(byte[] data, int cmd, int pktCnt, int curPkt) {
        if (curPkt <= 1) {
            frame.reset();
            this.cmd = cmd;
        } else if (cmd != this.cmd) {
            // a packet of another frame: the partial frame is dropped
            frame.reset();
            this.cmd = -1;
            return null;
        }
        frame.write(data, 0, data.length);
        if (curPkt < pktCnt) {
            return null;
        }
        byte[] whole = frame.toByteArray();
        frame.reset();
        this.cmd = -1;
        return whole;
    }

    public synchronized void reset(int type) {
        frame.reset();
        cmd = -1;
    }
}
