/*
 * Lists the devices of the signed-in account with GET User/getDevices, and the access token is its
 * only parameter.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 获取设备列表
 */
public class GetDevicesList extends MyStringRequest {

    public GetDevicesList(Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, Uri.parse(Constant.BASE_URL + "User/getDevices").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .build().toString(), listener, errorListener);
        // Because the request adds itself to the queue here, callers only construct it and handle
        // the listener callbacks.
        GeekApplication.getQueue().add(this);
    }
}
