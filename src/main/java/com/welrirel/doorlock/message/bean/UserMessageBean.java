package com.welrirel.doorlock.message.bean;

/**
 * User info changed: action 1 nickname, 2 avatar.
 */
public class UserMessageBean {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
