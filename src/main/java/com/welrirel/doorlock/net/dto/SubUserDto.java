package com.welrirel.doorlock.net.dto;

/**
 * A user the device is shared with: account id and display name (nickname, else phone number).
 */
public class SubUserDto {

    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
