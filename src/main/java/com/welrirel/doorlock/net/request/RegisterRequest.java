/*
 * Registers an account by POSTing phone, password and the texted code as encoded query parameters
 * to User/register; no access token is attached because the user does not have one yet.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 注册：手机号、密码和短信验证码
 */
public class RegisterRequest extends MyStringRequest {

    public RegisterRequest(String phone, String pwd, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "User/register").buildUpon()
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("password", pwd)
                .appendQueryParameter("code", code)
                .build().toString(), listener, errorListener);
        // Building the object is enough to submit it to the shared queue.
        GeekApplication.getQueue().add(this);
    }
}
