/*
 * Reads the signed-in user's profile with GET User/getUserInfo, identified only by the access
 * token; the constructor enqueues it.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 获取用户信息
 */
public class GetUserInfoRequest extends MyStringRequest {

    /**
     * It takes no arguments besides the two listeners, since the token alone names the user.
     */
    public GetUserInfoRequest(Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, Uri.parse(Constant.BASE_URL + "User/getUserInfo").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
