package com.xm.sdk.interfaces.match;

/**
 * The 16-byte header of a search or configuration reply: its version (the reply type) and the size
 * of the body that follows.
 */
final class APResultInfo {
    private int version;
    private int size;

    int getVersion() {
        return version;
    }

    void setVersion(int version) {
        this.version = version;
    }

    int getSize() {
        return size;
    }

    void setSize(int size) {
        this.size = size;
    }
}
