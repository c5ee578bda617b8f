/*
 * Bundle of connection inputs: the identifiers did, sn, cameraSn and userId, a channel number, and
 * a user name and password; every field starts null or 0 except the two credentials, which start
 * with a fixed value.
 */
package com.xm.sdk.bean;

public class ParamConnectDev {
    private String cameraSn;
    /**
     * Reads 0 when never set, and any int is accepted without a range check.
     */
    private int channel;
    private String did;
    /**
     * Starts with the same fixed value as userName, so a caller that never calls setPassword or
     * setUserName passes these defaults on.
     */
    private String password = "admin";
    private String sn;
    private String userId;
    private String userName = "admin";

    public String getCameraSn() {
        return this.cameraSn;
    }

    public int getChannel() {
        return this.channel;
    }

    public String getDid() {
        return this.did;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSn() {
        return this.sn;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setCameraSn(String cameraSn) {
        this.cameraSn = cameraSn;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDid(String mDID) {
        this.did = mDID;
    }

    public void setPassword(String mPwd) {
        this.password = mPwd;
    }

    public void setSn(String mSn) {
        this.sn = mSn;
    }

    public void setUserId(String mUserId) {
        this.userId = mUserId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
