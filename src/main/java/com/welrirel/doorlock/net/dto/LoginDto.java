/*
 * Holds the two values a login reply carries, the access token and the call user id, as plain
 * string fields with a getter and setter each.
 */
package com.welrirel.doorlock.net.dto;

/**
 * Login reply: the access token and the user id used for calls.
 */
public class LoginDto {
    /**
     * The field names keep the reply's snake_case keys, so the getter and setter names line up
     * with those keys.
     */
    private String access_token;
    private String call_user_id;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCall_user_id() {
        return call_user_id;
    }

    public void setCall_user_id(String call_user_id) {
        this.call_user_id = call_user_id;
    }

    @Override
    public String toString() {
        return "LoginDto{" +
                "access_token='" + access_token + '\'' +
                ", call_user_id='" + call_user_id + '\'' +
                '}';
    }
}
