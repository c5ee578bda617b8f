/*
 * Posts a new avatar address to User/refreshHeadUrl, with the stored access token and head_url
 * sent as encoded query parameters rather than in the body.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 提交头像地址
 */
public class RefreshHeadUrlRequest extends MyStringRequest {

    public RefreshHeadUrlRequest(String headUrl, Response.Listener listener, Response.ErrorListener errorListener) {
        // The token is read once, here, so a token that changes later does not alter a request
        // that was already built.
        super(Method.POST, Uri.parse(Constant.BASE_URL + "User/refreshHeadUrl").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("head_url", headUrl)
                .build().toString(), listener, errorListener);
        // Queuing from the constructor means building the object is what sends it.
        GeekApplication.getQueue().add(this);
    }
}
