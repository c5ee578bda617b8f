/*
 * Renames a bound device with a POST to Device/renameDevice that carries the access token,
 * device_id and the new name in the query string.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 修改设备名称
 */
public class RenameDeviceRequest extends MyStringRequest {

    public RenameDeviceRequest(String deviceId, String name, Response.Listener listener, Response.ErrorListener errorListener) {
        // appendQueryParameter percent-encodes the name, so non-ASCII names such as Chinese text
        // arrive intact.
        super(Method.POST, Uri.parse(Constant.BASE_URL + "Device/renameDevice").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("name", name)
                .build().toString(), listener, errorListener);
        // The request is queued in the constructor, so building it sends it.
        GeekApplication.getQueue().add(this);
    }
}
