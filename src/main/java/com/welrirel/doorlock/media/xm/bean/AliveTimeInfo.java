/*
 * Serializable holder for a keep-alive schedule: a start time, an end time and an int array. Plain
 * getters and setters share the three fields, and the array getter substitutes an array of seven
 * zeros when none was set.
 */
package com.welrirel.doorlock.media.xm.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 保持在线响应Bean
 */
public class AliveTimeInfo implements Serializable {
    private int snooze_end_time;// 保持在线星期响应snooze_end_time
    private int snooze_start_time;// 保持在线星期响应snooze_start_time
    private int[] keep_alive_snooze;// keep_alive_snooze

    public int[] getKeep_alive_snooze() {
        // Each null read builds a fresh zero array that is not stored, so writing into it leaves
        // this object unchanged; an array set earlier is returned as the same reference.
        if (keep_alive_snooze == null) {
            return new int[]{0, 0, 0, 0, 0, 0, 0};
        }
        return keep_alive_snooze;
    }

    public void setKeep_alive_snooze(int[] keep_alive_snooze) {
        this.keep_alive_snooze = keep_alive_snooze;
    }

    public int getSnooze_end_time() {
        return snooze_end_time;
    }

    public void setSnooze_end_time(int snooze_end_time) {
        this.snooze_end_time = snooze_end_time;
    }

    public int getSnooze_start_time() {
        return snooze_start_time;
    }

    public void setSnooze_start_time(int snooze_start_time) {
        this.snooze_start_time = snooze_start_time;
    }

    @Override
    public String toString() {
        return "AliveTimeInfo{" +
                "snooze_end_time='" + snooze_end_time + '\'' + ", snooze_start_time='" + snooze_start_time + '\'' +
                ", keep_alive_snooze=" + Arrays.toString(keep_alive_snooze) +
                '}';
    }
}
