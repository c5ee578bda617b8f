package com.welrirel.doorlock.message.bean;

/**
 * Device event. action 0 (the default): device list refreshed; 1 added; 3 renamed; 4 deleted;
 * 200 stay alarm changed; DEVICE_MESSAGE_ACTION_CHANGE_REPEAT_WEEK: repeat days picked, params
 * holding the day digits (1 = Monday .. 7 = Sunday).
 */
public class DeviceMessageBean {

    public static final int DEVICE_MESSAGE_ACTION_CHANGE_REPEAT_WEEK = 5;

    private int action;
    private String params;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
