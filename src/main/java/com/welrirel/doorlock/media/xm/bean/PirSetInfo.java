/*
 * Serializable holder for two int settings. Both are 0 until set.
 */
package com.welrirel.doorlock.media.xm.bean;

import java.io.Serializable;

/**
 * 人体感应设置：灵敏度和逗留时间
 */
public class PirSetInfo implements Serializable {

    private int pir_sen;
    private int stay_time;

    public int getPir_sen() {
        return pir_sen;
    }

    public void setPir_sen(int pir_sen) {
        this.pir_sen = pir_sen;
    }

    public int getStay_time() {
        return stay_time;
    }

    public void setStay_time(int stay_time) {
        this.stay_time = stay_time;
    }

    /**
     * Prints both numbers as they are stored.
     */
    @Override
    public String toString() {
        return "PirSetInfo{" +
                "pir_sen=" + pir_sen +
                ", stay_time=" + stay_time +
                '}';
    }
}
