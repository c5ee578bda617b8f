package com.welrirel.doorlock.net.dto;

import java.util.List;

/**
 * The lock users of one credential type on a device.
 */
public class LockUserDto {

    private List<LockUserList> userList;

    public List<LockUserList> getUserList() {
        return userList;
    }

    public void setUserList(List<LockUserList> userList) {
        this.userList = userList;
    }
}
