/*
 * Record of one connection attempt: target sn, did and channel, a connect type, a session handle,
 * start, end and elapsed times, and a nested P2PInfo with address details, all set independently
 * through plain setters.
 */
package com.xm.sdk.bean.p2p;

public class ConnectInfo {
    private int channel;
    private int connectType;
    private String did;
    private long endTime;
    /**
     * Held by reference, since setP2PInfo stores the object it is given, so later changes to that
     * object show up here.
     */
    private P2PInfo p2PInfo;
    /**
     * A long here, while ResponseInfo keeps its session as an int, so moving a value from this
     * class to that one needs a narrowing cast.
     */
    private long session;
    private String sn;
    private long startTime;
    /**
     * Stored, not derived: nothing ties it to endTime minus startTime, so start 1000 and end 1400
     * give 400 only if the caller sets it.
     */
    private long timeConsume;
    
    public int getChannel() {
        return channel;
    }
    public int getConnectType() {
        return connectType;
    }
    public String getDid() {
        return did;
    }
    public long getEndTime() {
        return endTime;
    }
    public P2PInfo getP2PInfo() {
        return p2PInfo;
    }
    public long getSession() {
        return session;
    }
    public String getSn() {
        return sn;
    }
    public long getStartTime() {
        return startTime;
    }
    public long getTimeConsume() {
        return timeConsume;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }
    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }
    public void setDid(String did) {
        this.did = did;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public void setP2PInfo(P2PInfo p2PInfo) {
        this.p2PInfo = p2PInfo;
    }
    public void setSession(long session) {
        this.session = session;
    }
    public void setSn(String sn) {
        this.sn = sn;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setTimeConsume(long timeConsume) {
        this.timeConsume = timeConsume;
    }
    /**
     * Embeds the nested P2PInfo through its own toString, or prints null when unset, and lists
     * fields in a different order than they are declared.
     */
    @Override
    public String toString() {
        return "ConnectInfo{" +
                "sn='" + sn + '\'' +
                ", did='" + did + '\'' +
                ", channel=" + channel +
                ", connectType=" + connectType +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", timeConsume=" + timeConsume +
                ", p2PInfo=" + p2PInfo +
                ", session=" + session +
                '}';
    }
    
    
}
