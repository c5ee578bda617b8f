/*
 * Asks how many lock users of each credential type a device holds, by GET LockUser/queryUserCount.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 查询门锁各类用户数量
 */
public class QueryUserCountRequest extends MyStringRequest {

    /**
     * It takes only the device id, unlike QueryLocalUserRequest, since the counts cover every type
     * at once, and the request enqueues itself when built.
     */
    public QueryUserCountRequest(String deviceId, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, Uri.parse(Constant.BASE_URL + "LockUser/queryUserCount").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
