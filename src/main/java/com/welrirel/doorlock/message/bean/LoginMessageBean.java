package com.welrirel.doorlock.message.bean;

/**
 * Posted after an automatic re-login; action 0 (the default) means it succeeded.
 */
public class LoginMessageBean {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
