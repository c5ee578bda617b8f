package com.welrirel.doorlock.push.bean;

/**
 * Body of a push message from the server.
 * bindResult: 0 or 1 bound, 2 already bound, 3 Wi-Fi changed, anything else failed.
 * eventCode: 0 or 1 lock user added, 2 lock user deleted; result: 0 done, 1 user exists,
 * 2 no such user, 3 lock full, 4 not an administrator; eventSource: credential type 0..3.
 */
public class JPushBean {

    private String deviceId;
    private int bindResult;
    private int eventCode;
    private int result;
    private Integer eventSource;
    private Integer userId;
    private String deviceUserName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBindResult() {
        return bindResult;
    }

    public void setBindResult(int bindResult) {
        this.bindResult = bindResult;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public Integer getEventSource() {
        return eventSource;
    }

    public void setEventSource(Integer eventSource) {
        this.eventSource = eventSource;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDeviceUserName() {
        return deviceUserName;
    }

    public void setDeviceUserName(String deviceUserName) {
        this.deviceUserName = deviceUserName;
    }
}
