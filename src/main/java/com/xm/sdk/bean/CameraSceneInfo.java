/*
 * Mutable holder that pairs a camera serial string with four independent on/off flags, read and
 * written only through plain getters and setters, with no validation and no checks between flags.
 */
package com.xm.sdk.bean;

public class CameraSceneInfo {
    /**
     * Stays null until setCameraSn is called, yet toString still wraps it in quotes, so an unset
     * value prints as cameraSn='null'.
     */
    private String cameraSn;
    /**
     * All four booleans start false, so a fresh instance reports every state as off until a setter
     * changes it.
     */
    private boolean recordState;
    private boolean pushState;
    private boolean cameraAlarmState;
    private boolean baseAlarmState;

    public String getCameraSn() {
        return cameraSn;
    }

    public boolean isBaseAlarmState() {
        return baseAlarmState;
    }

    public boolean isCameraAlarmState() {
        return cameraAlarmState;
    }

    public boolean isPushState() {
        return pushState;
    }

    public boolean isRecordState() {
        return recordState;
    }

    public void setBaseAlarmState(boolean baseAlarmState) {
        this.baseAlarmState = baseAlarmState;
    }

    public void setCameraAlarmState(boolean cameraAlarmState) {
        this.cameraAlarmState = cameraAlarmState;
    }

    public void setCameraSn(String cameraSn) {
        this.cameraSn = cameraSn;
    }

    public void setPushState(boolean pushState) {
        this.pushState = pushState;
    }

    public void setRecordState(boolean recordState) {
        this.recordState = recordState;
    }

    /**
     * Prints the fields in declaration order and the flags as true/false, so the output shows the
     * full state of the instance.
     */
    @Override
    public String toString() {
        return "CameraSceneInfo{" +
                "cameraSn='" + cameraSn + '\'' +
                ", recordState=" + recordState +
                ", pushState=" + pushState +
                ", cameraAlarmState=" + cameraAlarmState +
                ", baseAlarmState=" + baseAlarmState +
                '}';
    }
}
