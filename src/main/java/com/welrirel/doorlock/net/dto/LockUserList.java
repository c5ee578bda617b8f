package com.welrirel.doorlock.net.dto;

/**
 * One lock user: its id on the lock and the name given to it in the app.
 */
public class LockUserList {

    private Integer id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
