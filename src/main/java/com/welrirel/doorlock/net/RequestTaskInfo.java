/*
 * Holds the method, URL and both listeners of one request so it can be issued again.
 * MyStringRequest stores one in the application for each request it records.
 */
package com.welrirel.doorlock.net;

import com.android.volley.Response;

/**
 * 缓存请求内容，用于token失效时，登录成功后重新请求。
 */

public class RequestTaskInfo {
    private int method;
    private String url;
    private Response.Listener<String> listener;
    private Response.ErrorListener errorListener;

    public RequestTaskInfo(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Response.Listener<String> getListener() {
        return listener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     * The URL is the only field that can change after construction.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
