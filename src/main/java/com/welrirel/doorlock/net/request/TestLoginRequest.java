/*
 * Logs in by POSTing phone and password to Oauth/token; no access token is attached, since the
 * server's reply is where the token comes from.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 登录：手机号和密码换取 access_token
 */
public class TestLoginRequest extends MyStringRequest {

    public TestLoginRequest(String account, String pwd, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "Oauth/token").buildUpon()
                .appendQueryParameter("phone", account)
                .appendQueryParameter("password", pwd)
                .build().toString(), listener, errorListener);
        // Constructing the object submits it to the shared queue straight away.
        GeekApplication.getQueue().add(this);
    }
}
