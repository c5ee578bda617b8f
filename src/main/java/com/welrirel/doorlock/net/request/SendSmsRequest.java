/*
 * Requests a verification text for phone through a POST to User/sendSms; only the phone number is
 * sent, with no access token, so no logged-in user is needed.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 发送短信验证码
 */
public class SendSmsRequest extends MyStringRequest {

    public SendSmsRequest(String phone, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "User/sendSms").buildUpon()
                .appendQueryParameter("phone", phone)
                .build().toString(), listener, errorListener);
        // Adding the request to the queue here makes construction the moment of sending.
        GeekApplication.getQueue().add(this);
    }
}
