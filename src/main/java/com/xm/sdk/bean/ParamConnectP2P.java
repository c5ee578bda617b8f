package com.xm.sdk.bean;

/**
 * P2P transport parameters for a connect: UDP port (0 = any), connect mode byte and the server
 * string. An empty server string connects without it.
 */
public class ParamConnectP2P {
    private int udpPort;
    private byte connectMode;
    private String serviceString;

    public int getUdpPort() {
        return this.udpPort;
    }

    public byte getConnectMode() {
        return this.connectMode;
    }

    public String getServiceString() {
        return this.serviceString;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public void setConnectMode(byte connectMode) {
        this.connectMode = connectMode;
    }

    public void setServiceString(String serviceString) {
        this.serviceString = serviceString;
    }
}
