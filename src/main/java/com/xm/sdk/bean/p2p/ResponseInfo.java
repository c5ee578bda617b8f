/*
 * Record of one request and response exchange: a command id, a result code, request and response
 * bodies as strings, request and response times, an elapsed time and an int session.
 */
package com.xm.sdk.bean.p2p;

public class ResponseInfo {
    private int cmd;
    private int code;
    private String requestBody;
    private long requestTime;
    private String responseBody;
    private long responseTime;
    /**
     * An int here, unlike the long session in ConnectInfo.
     */
    private int session;
    /**
     * Kept separately from the two times: with requestTime 1000 and responseTime 1250 it holds 250
     * only if the caller stores that difference.
     */
    private long timeConsume;
    
    public int getCmd() {
        return cmd;
    }
    public int getCode() {
        return code;
    }
    public String getRequestBody() {
        return requestBody;
    }
    public long getRequestTime() {
        return requestTime;
    }
    public String getResponseBody() {
        return responseBody;
    }
    public long getResponseTime() {
        return responseTime;
    }
    public int getSession() {
        return session;
    }
    public long getTimeConsume() {
        return timeConsume;
    }
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }
    public void setSession(int session) {
        this.session = session;
    }
    public void setTimeConsume(long timeConsume) {
        this.timeConsume = timeConsume;
    }
    /**
     * Starts with responseBody and leaves out timeConsume; both bodies are printed in full inside
     * quotes, so large bodies make long log lines.
     */
    @Override
    public String toString() {
        return "ResponseInfo{" +
                "responseBody='" + responseBody + '\'' +
                ", requestBody='" + requestBody + '\'' +
                ", code=" + code +
                ", requestTime=" + requestTime +
                ", responseTime=" + responseTime +
                ", cmd=" + cmd +
                ", session=" + session +
                '}';
    }
    
}
