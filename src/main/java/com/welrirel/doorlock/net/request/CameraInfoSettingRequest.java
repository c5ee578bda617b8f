/*
 * Pushes camera settings for one device to Device/cameraInfoSetting, passing all of them as a
 * single JSON string.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 修改摄像头实时设置（保持在线等），params 为 json
 */
public class CameraInfoSettingRequest extends MyStringRequest {

    /**
     * params goes out as one query value, and Uri.Builder percent-encodes its braces and quotes,
     * so the caller passes raw JSON rather than pre-encoded text.
     */
    public CameraInfoSettingRequest(String deviceId, String params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "Device/cameraInfoSetting").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("params", params)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
