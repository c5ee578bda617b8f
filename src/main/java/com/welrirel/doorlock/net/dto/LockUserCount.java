/*
 * Holds a deviceId string and four int counts named for face, fingerprint, card and password. The
 * counts are plain ints that stay 0 until set, so a count the source leaves out reads as zero;
 * nothing here totals them or checks their range.
 */
package com.welrirel.doorlock.net.dto;

public class LockUserCount {

    private String deviceId;
    private int face_count;
    private int fingerprint_count;
    private int card_count;
    private int password_count;

    public int getPassword_count() {
        return password_count;
    }

    public void setPassword_count(int password_count) {
        this.password_count = password_count;
    }

    public int getCard_count() {
        return card_count;
    }

    public void setCard_count(int card_count) {
        this.card_count = card_count;
    }

    public int getFingerprint_count() {
        return fingerprint_count;
    }

    public void setFingerprint_count(int fingerprint_count) {
        this.fingerprint_count = fingerprint_count;
    }

    public int getFace_count() {
        return face_count;
    }

    public void setFace_count(int face_count) {
        this.face_count = face_count;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
