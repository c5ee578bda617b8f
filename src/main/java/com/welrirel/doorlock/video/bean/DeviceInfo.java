/*
 * Mutable holder filled one field at a time through its setters; nothing checks the values, so
 * each string getter returns null until its setter has run.
 */
package com.welrirel.doorlock.video.bean;

/**
 * What P2PStreamCall needs to reach a camera: its DID, P2P password, serial number, the P2P server
 * string and the camera channel (0 unless set).
 */
public class DeviceInfo {
    private String deviceDid;
    private String p2pPassword;
    private String deviceSn;
    private String serviceString;
    private int cameraChannel;

    public String getDeviceDid() {
        return deviceDid;
    }

    public void setDeviceDid(String deviceDid) {
        this.deviceDid = deviceDid;
    }

    public String getP2pPassword() {
        return p2pPassword;
    }

    public void setP2pPassword(String p2pPassword) {
        this.p2pPassword = p2pPassword;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getServiceString() {
        return serviceString;
    }

    public void setServiceString(String serviceString) {
        this.serviceString = serviceString;
    }

    public int getCameraChannel() {
        return cameraChannel;
    }

    @Override
    public String toString() {
        // Prints only the DID, serial number and channel; p2pPassword and serviceString are left
        // out of the text.
        return "DeviceInfo{deviceDid='" + deviceDid + "', deviceSn='" + deviceSn + "', cameraChannel=" + cameraChannel + "}";
    }
}
