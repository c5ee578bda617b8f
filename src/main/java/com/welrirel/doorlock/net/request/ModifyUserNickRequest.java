/*
 * Sets the signed-in user's nickname through POST User/modifyUserNick, with the token identifying
 * the user.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 修改昵称
 */
public class ModifyUserNickRequest extends MyStringRequest {

    /**
     * The nickname is appended as given, and Uri.Builder percent-encodes any non-ASCII characters
     * as UTF-8, so Chinese names survive in the URL.
     */
    public ModifyUserNickRequest(String nickname, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "User/modifyUserNick").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("nickname", nickname)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
