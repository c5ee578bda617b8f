/*
 * Serializable holder for live-video settings: a keep-alive status, a camera version object,
 * top-level snooze times and array, and a nested AliveTimeInfo. The nested object is created on
 * first read, so callers can chain calls on getAlive_time() without a null check.
 */
package com.welrirel.doorlock.media.xm.bean;

import java.io.Serializable;

/**
 * 实时视频设置
 */
public class RealTimeSetting implements Serializable {

    private int keep_alive_status;
    private CameraInfo camera_version;
    /**
     * These snooze times are Strings here, while the same-named fields in AliveTimeInfo are ints.
     */
    private String snooze_end_time;
    private String snooze_start_time;
    private int[]keep_alive_snooze;
    private AliveTimeInfo alive_time;

    public int[] getKeep_alive_snooze() {
        return keep_alive_snooze;
    }

    public void setKeep_alive_snooze(int[] keep_alive_snooze) {
        this.keep_alive_snooze = keep_alive_snooze;
    }

    public String getSnooze_end_time() {
        return snooze_end_time;
    }

    public void setSnooze_end_time(String snooze_end_time) {
        this.snooze_end_time = snooze_end_time;
    }

    public String getSnooze_start_time() {
        return snooze_start_time;
    }

    public void setSnooze_start_time(String snooze_start_time) {
        this.snooze_start_time = snooze_start_time;
    }

    public int getKeep_alive_status() {
        return keep_alive_status;
    }

    public void setKeep_alive_status(int keep_alive_status) {
        this.keep_alive_status = keep_alive_status;
    }

    public CameraInfo getCamera_version() {
        return camera_version;
    }

    public void setCamera_version(CameraInfo camera_version) {
        this.camera_version = camera_version;
    }

    public AliveTimeInfo getAlive_time() {
        // Lazily creates and stores an empty AliveTimeInfo. If null is set later, the next read
        // replaces it again.
        if (alive_time == null) {
            alive_time = new AliveTimeInfo();
        }
        return alive_time;
    }

    public void setAlive_time(AliveTimeInfo alive_time) {
        this.alive_time = alive_time;
    }

    @Override
    public String toString() {
        // Prints only the status and camera version; the snooze fields and alive_time are left
        // out.
        return "RealTimeSetting{" +
                "keep_alive_status=" + keep_alive_status +
                ", camera_version=" + camera_version +
                '}';
    }
}
