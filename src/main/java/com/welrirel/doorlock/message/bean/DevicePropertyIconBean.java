package com.welrirel.doorlock.message.bean;

/**
 * One device property: its name and icon (drawable resource).
 */
public class DevicePropertyIconBean {

    private String name;
    private int res;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
