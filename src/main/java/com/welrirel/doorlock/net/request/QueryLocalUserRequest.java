/*
 * Lists the lock users of one credential type on a device with GET LockUser/queryLocalUser, so a
 * full list needs one request per type.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 查询门锁用户，type 0 密码 1 卡 2 指纹 3 人脸
 */
public class QueryLocalUserRequest extends MyStringRequest {

    /**
     * type is sent as decimal text, so fingerprints give type=2, the same codes that type0 and
     * type1 use in LogContentInfo.
     */
    public QueryLocalUserRequest(String deviceId, int type, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, Uri.parse(Constant.BASE_URL + "LockUser/queryLocalUser").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("type", String.valueOf(type))
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
