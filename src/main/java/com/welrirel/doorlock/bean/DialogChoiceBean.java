package com.welrirel.doorlock.bean;

/**
 * One row of a list dialog.
 */
public class DialogChoiceBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
