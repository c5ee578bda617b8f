/*
 * Turns do-not-disturb on or off for one device through a POST to Device/switchNotDisturb, with
 * the token, device_id and status in the query string.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 免打扰开关，status 1 开 0 关
 */
public class SwitchNotDisturbRequest extends MyStringRequest {

    /**
     * status is not range-checked: String.valueOf passes it through unchanged, so 1 becomes
     * status=1 and 0 becomes status=0.
     */
    public SwitchNotDisturbRequest(String deviceId, int status, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "Device/switchNotDisturb").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("status", String.valueOf(status))
                .build().toString(), listener, errorListener);
        // The request is queued on construction, so each new instance is one more request.
        GeekApplication.getQueue().add(this);
    }
}
