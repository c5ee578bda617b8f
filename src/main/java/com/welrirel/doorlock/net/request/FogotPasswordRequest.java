/*
 * Sets a new account password from a phone number and an SMS code through User/forgotPassword.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 忘记密码：用短信验证码设置新密码
 */
public class FogotPasswordRequest extends MyStringRequest {

    /**
     * Unlike the other requests it sends no access_token, so it needs no stored login; the phone,
     * the new password and the code are its only parameters.
     */
    public FogotPasswordRequest(String phone, String pwd, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "User/forgotPassword").buildUpon()
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("password", pwd)
                .appendQueryParameter("code", code)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
