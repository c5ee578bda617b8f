/*
 * Asks the server to open a lock remotely by POSTing the stored access token, device_id and the
 * lock's administrator password as query parameters to Device/remoteOpen.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 远程开锁，admin_pwd 为门锁管理员密码
 */
public class RemoteOpenRequest extends MyStringRequest {

    /**
     * Uri.Builder encodes each value, so characters such as '&' or spaces in the password cannot
     * split the query.
     */
    public RemoteOpenRequest(String deviceId, String adminPwd, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "Device/remoteOpen").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("admin_pwd", adminPwd)
                .build().toString(), listener, errorListener);
        // The request is queued from the constructor, so creating the object sends it.
        GeekApplication.getQueue().add(this);
    }
}
