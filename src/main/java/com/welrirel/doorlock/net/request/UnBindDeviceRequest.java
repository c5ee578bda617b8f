/*
 * Unbinds one device from the account by POSTing the stored access token and device_id as query
 * parameters to Device/unBindDevice.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 解绑设备
 */
public class UnBindDeviceRequest extends MyStringRequest {

    public UnBindDeviceRequest(String deviceId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "Device/unBindDevice").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .build().toString(), listener, errorListener);
        // The request is queued in the constructor, so the caller only builds the object and then
        // waits for its listeners.
        GeekApplication.getQueue().add(this);
    }
}
