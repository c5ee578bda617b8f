/*
 * Adds a named lock user of one credential type to a device by POSTing to LockUser/addLockUser;
 * building the object both forms the URL and puts the request on the application's queue.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 添加门锁用户
 */
public class AddLockUserRequest extends MyStringRequest {

    /**
     * type uses the codes listed for QueryLocalUserRequest; every value becomes a query parameter
     * that Uri.Builder percent-encodes.
     */
    public AddLockUserRequest(String deviceId, int type, String name, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "LockUser/addLockUser").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("name", name)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
