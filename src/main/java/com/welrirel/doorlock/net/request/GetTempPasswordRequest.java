/*
 * Asks for a temporary lock password with GET Device/getTempPassword, given an admin password and
 * a role.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 获取临时密码
 */
public class GetTempPasswordRequest extends MyStringRequest {

    /**
     * No device_id is sent; role is already a String and goes out unchanged, and the admin
     * password travels in the query string with the other values.
     */
    public GetTempPasswordRequest(String adminPwd, String role, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, Uri.parse(Constant.BASE_URL + "Device/getTempPassword").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("admin_pwd", adminPwd)
                .appendQueryParameter("role", role)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
