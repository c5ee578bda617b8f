/*
 * Address record holding a mode int and three address/port pairs (local, remote, WAN), each
 * address a string and each port an int, stored exactly as given.
 */
package com.xm.sdk.bean.p2p;

public class P2PInfo {
    /**
     * Any int is accepted; nothing in this class checks or interprets the value.
     */
    private int mode;
    private String localAddress;
    /**
     * Ports have no range check: an unset port reads 0, and values outside 0 to 65535 are kept as
     * given.
     */
    private int localAddressPort;
    private String remoteAddress;
    private int remoteAddressPort;
    private String wanAddress;
    private int wanAddressPort;
    
    public String getLocalAddress() {
        return localAddress;
    }
    public int getLocalAddressPort() {
        return localAddressPort;
    }
    public int getMode() {
        return mode;
    }
    public String getRemoteAddress() {
        return remoteAddress;
    }
    public int getRemoteAddressPort() {
        return remoteAddressPort;
    }
    public String getWanAddress() {
        return wanAddress;
    }
    public int getWanAddressPort() {
        return wanAddressPort;
    }
    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }
    public void setLocalAddressPort(int localAddressPort) {
        this.localAddressPort = localAddressPort;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }
    public void setRemoteAddressPort(int remoteAddressPort) {
        this.remoteAddressPort = remoteAddressPort;
    }
    public void setWanAddress(String wanAddress) {
        this.wanAddress = wanAddress;
    }
    public void setWanAddressPort(int wanAddressPort) {
        this.wanAddressPort = wanAddressPort;
    }
    /**
     * Addresses are quoted and ports are not, so an unset local pair prints as
     * localAddress='null', localAddressPort=0.
     */
    @Override
    public String toString() {
        return "P2PInfo{" +
                "mode=" + mode +
                ", localAddress='" + localAddress + '\'' +
                ", localAddressPort=" + localAddressPort +
                ", remoteAddress='" + remoteAddress + '\'' +
                ", remoteAddressPort=" + remoteAddressPort +
                ", wanAddress='" + wanAddress + '\'' +
                ", wanAddressPort=" + wanAddressPort +
                '}';
    }
}
