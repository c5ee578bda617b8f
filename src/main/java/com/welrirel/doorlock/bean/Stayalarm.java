package com.welrirel.doorlock.bean;

import com.welrirel.doorlock.media.xm.bean.PirSetInfo;

import java.io.Serializable;

/**
 * The device's stay alarm, from its stay_alarm.
 */
public class Stayalarm implements Serializable {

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
}
