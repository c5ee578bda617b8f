/*
 * Renames one lock user of a device by POSTing LockUser/modifyLocalUserName with the user's
 * credential type, int id and new name.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 修改门锁用户名称
 */
public class ModifyLocalUserNameRequest extends MyStringRequest {

    /**
     * The argument order is type, name, userId, unlike the userId, type order of
     * DeleteLockUserRequest; only the query keys tell the values apart, for example type=1,
     * name=Door and user_id=5.
     */
    public ModifyLocalUserNameRequest(String deviceId, int type, String name, int userId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "LockUser/modifyLocalUserName").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("name", name)
                .appendQueryParameter("user_id", String.valueOf(userId))
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
