package com.xm.sdk.bean;

import java.util.Arrays;

/**
 * Byte queue for search replies: put appends a received datagram, get takes bytes from the front.
 */
public class DataBuffer {
    private byte[] data = new byte[0];

    public synchronized void reset() {
        data = new byte[0];
    }

    public synchronized void put(byte[] bytes) {
        byte[] joined = Arrays.copyOf(data, data.length + bytes.length);
        System.arraycopy(bytes, 0, joined, data.length, bytes.length);
        data = joined;
    }

    /**
     * Takes the first n bytes off the queue. Returns null, taking nothing, while fewer than n are
     * queued.
     */
    public synchronized byte[] get(int n) {
        if (n < 0 || data.length < n) {
            return null;
        }
        byte[] head = Arrays.copyOf(data, n);
        data = Arrays.copyOfRange(data, n, data.length);
        return head;
    }
}
