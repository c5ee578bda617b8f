/*
 * Changes the account password with POST User/modifyAccountPwd, sending the old and new passwords
 * along with the current token.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 修改账号密码
 */
public class ModifyAccountPwdRequest extends MyStringRequest {

    /**
     * Both passwords become query parameters, old_password and new_password, and nothing here
     * checks that they differ or are non-empty.
     */
    public ModifyAccountPwdRequest(String oldPwd, String newPwd, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, Uri.parse(Constant.BASE_URL + "User/modifyAccountPwd").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("old_password", oldPwd)
                .appendQueryParameter("new_password", newPwd)
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
