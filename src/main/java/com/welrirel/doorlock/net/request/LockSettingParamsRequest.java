/*
 * Changes lock settings such as volume by POSTing a JSON string of key and value pairs to
 * Device/lockSettingParams.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 修改门锁设置，params 为 json，如 {"volume":"2"}
 */
public class LockSettingParamsRequest extends MyStringRequest {

    /**
     * With params {"volume":"2"}, Uri.Builder encodes the value so the URL ends in
     * params=%7B%22volume%22%3A%222%22%7D, so callers pass the JSON unencoded.
     */
    public LockSettingParamsRequest(String deviceId, String params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "Device/lockSettingParams").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("params", params)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
