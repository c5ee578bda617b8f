/*
 * Sends the push registration id, together with the stored access token, as query parameters of a
 * POST to User/updateJPushId.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 更新极光推送id
 */
public class UpdateJPushIdRequest extends MyStringRequest {

    /**
     * The token is read when the object is built, not when the request leaves the queue.
     */
    public UpdateJPushIdRequest(String registrationId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "User/updateJPushId").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("registration_id", registrationId)
                .build().toString(), listener, errorListener);
        // The request is queued immediately, so building the object sends it.
        GeekApplication.getQueue().add(this);
    }
}
