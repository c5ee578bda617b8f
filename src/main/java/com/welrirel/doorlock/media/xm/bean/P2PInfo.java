/*
 * Plain Serializable holder for five string fields, all null until set. Each field has a matching
 * getter and setter.
 */
package com.welrirel.doorlock.media.xm.bean;

import java.io.Serializable;

/**
 * 摄像头P2P连接信息 (p2p_info)
 */
public class P2PInfo implements Serializable {

    private String device_did;
    private String p2p_password;
    private String device_sn;
    private String service_string;
    private String ssid;

    public String getDevice_did() {
        return device_did;
    }

    public void setDevice_did(String device_did) {
        this.device_did = device_did;
    }

    public String getP2p_password() {
        return p2p_password;
    }

    public void setP2p_password(String p2p_password) {
        this.p2p_password = p2p_password;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getService_string() {
        return service_string;
    }

    public void setService_string(String service_string) {
        this.service_string = service_string;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Only device_did, device_sn and ssid appear in the text. p2p_password and service_string are
     * left out.
     */
    @Override
    public String toString() {
        return "P2PInfo{" +
                "device_did=" + device_did +
                ", device_sn=" + device_sn +
                ", ssid=" + ssid +
                '}';
    }
}
