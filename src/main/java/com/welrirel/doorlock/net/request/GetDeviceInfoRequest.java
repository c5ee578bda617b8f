/*
 * Reads one device's information with GET Device/getDeviceInfo; the constructor adds the request
 * to the application's queue, so creating it sends it.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 获取设备信息
 */
public class GetDeviceInfoRequest extends MyStringRequest {

    /**
     * The token is read from the application while the request is built, so a token that changes
     * afterwards does not affect this request.
     */
    public GetDeviceInfoRequest(String deviceId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, Uri.parse(Constant.BASE_URL + "Device/getDeviceInfo").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
