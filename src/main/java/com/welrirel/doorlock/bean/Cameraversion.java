package com.welrirel.doorlock.bean;

import java.io.Serializable;

/**
 * Versions of the camera parts, from the device's camera_version.
 */
public class Cameraversion implements Serializable {

    private String camera_version;
    private String WIFIversion;
    private String mcu_version;

    public String getCamera_version() {
        return camera_version;
    }

    public void setCamera_version(String camera_version) {
        this.camera_version = camera_version;
    }

    public String getWIFIversion() {
        return WIFIversion;
    }

    public void setWIFIversion(String WIFIversion) {
        this.WIFIversion = WIFIversion;
    }

    public String getMcu_version() {
        return mcu_version;
    }

    public void setMcu_version(String mcu_version) {
        this.mcu_version = mcu_version;
    }
}
