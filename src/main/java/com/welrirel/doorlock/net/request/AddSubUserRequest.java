/*
 * Shares a device with the account behind a phone number by POSTing Device/addSubUser with a role,
 * a permission and a type; the constructor sends the request by adding it to the application's
 * queue.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 分享设备给手机号对应的用户
 */
public class AddSubUserRequest extends MyStringRequest {

    /**
     * role, permission and type are ints sent as decimal text, so role 1 becomes role=1; the phone
     * is appended exactly as the caller passed it.
     */
    public AddSubUserRequest(String deviceId, int role, int permission, int type, String phone, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "Device/addSubUser").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("role", String.valueOf(role))
                .appendQueryParameter("permission", String.valueOf(permission))
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("phone", phone)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
