package com.xm.sdk.bean;

/**
 * Settings for one connection attempt: how long a connect through the server may block before it
 * is broken off.
 */
public class ConnectSettings {
    private int timeout = 20000;

    public int getTimeout() {
        return this.timeout;
    }
}
