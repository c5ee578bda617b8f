/*
 * Lists the accounts a device is shared with by GET Device/querySubUser, limited by a page size.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 查询分享用户
 */
public class QuerySubUserRequest extends MyStringRequest {

    /**
     * No offset or time bound is sent, only the page size, so pageSize 50 gives page_size=50 and
     * nothing else besides the token and the device.
     */
    public QuerySubUserRequest(String deviceId, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, Uri.parse(Constant.BASE_URL + "Device/querySubUser").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("page_size", String.valueOf(pageSize))
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
