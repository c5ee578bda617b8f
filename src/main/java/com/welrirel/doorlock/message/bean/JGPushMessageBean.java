/*
 * Carries one JPushBean as a single message object. It is null until set.
 */
package com.welrirel.doorlock.message.bean;

import com.welrirel.doorlock.push.bean.JPushBean;

/**
 * A device-bind push message.
 */
public class JGPushMessageBean {

    private JPushBean jPushBean;

    public JPushBean getjPushBean() {
        return jPushBean;
    }

    public void setjPushBean(JPushBean jPushBean) {
        this.jPushBean = jPushBean;
    }
}
