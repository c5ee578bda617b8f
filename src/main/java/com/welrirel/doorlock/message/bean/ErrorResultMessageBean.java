package com.welrirel.doorlock.message.bean;

/**
 * A request answered with an error code.
 */
public class ErrorResultMessageBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
