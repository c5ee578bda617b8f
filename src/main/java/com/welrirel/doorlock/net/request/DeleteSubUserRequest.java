/*
 * Stops sharing a device with one account by POSTing Device/deleteSubUser with the device id and
 * the user's id.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 删除分享用户
 */
public class DeleteSubUserRequest extends MyStringRequest {

    /**
     * userId is a String here, as in SubUserDto, unlike the int ids of lock users, and it is
     * appended unchanged.
     */
    public DeleteSubUserRequest(String deviceId, String userId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "Device/deleteSubUser").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("user_id", userId)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
