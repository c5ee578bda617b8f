/*
 * Serializable holder pairing a stay status int with a PirSetInfo. Both getters return the stored
 * values as they are, so getSetPir returns null until a value is set.
 */
package com.welrirel.doorlock.media.xm.bean;

import java.io.Serializable;

/**
 * 留综功能
 */
public class StayAlarmInfo implements Serializable {

    private int stay_status;
    private PirSetInfo setPir;

    public int getStay_status() {
        return stay_status;
    }

    public void setStay_status(int stay_status) {
        this.stay_status = stay_status;
    }

    public PirSetInfo getSetPir() {
        return setPir;
    }

    public void setSetPir(PirSetInfo setPir) {
        this.setPir = setPir;
    }

    @Override
    public String toString() {
        return "StayAlarmInfo{" +
                "stay_status=" + stay_status +
                ", setPir=" + setPir +
                '}';
    }
}
