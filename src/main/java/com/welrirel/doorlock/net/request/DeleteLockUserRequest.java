/*
 * Removes one lock user from a device by POSTing LockUser/deleteLockUser, naming the user by its
 * int id together with its credential type.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 删除门锁用户
 */
public class DeleteLockUserRequest extends MyStringRequest {

    /**
     * userId and type go out as a pair, for example user_id=3 and type=2, matching how
     * QueryLocalUserRequest lists users one type at a time.
     */
    public DeleteLockUserRequest(String deviceId, int userId, int type, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "LockUser/deleteLockUser").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("user_id", String.valueOf(userId))
                .appendQueryParameter("type", String.valueOf(type))
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
