/*
 * Volley string request that logs each URL, records most requests in the application so they can
 * be replayed, and checks every parsed body for a token-error code. When that code appears,
 * parseNetworkResponse returns null and decodeResult starts reLogin with the phone and password
 * stored in the "Login" preferences. A successful re-login rewrites the stored credentials and
 * token and posts a LoginMessageBean on RxBus; a rejected one opens the login screen. The progress
 * dialog and a five-second timeout share one Handler, and both are cleared when a response is
 * parsed.
 */
package com.welrirel.doorlock.net;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.LoginAcitivity;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.message.bean.ErrorResultMessageBean;
import com.welrirel.doorlock.message.bean.LoginMessageBean;
import com.welrirel.doorlock.net.dto.LoginDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.TestLoginRequest;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.utils.DialogUtils;
import com.welrirel.doorlock.utils.TbLog;

import java.io.UnsupportedEncodingException;

public class MyStringRequest extends StringRequest {

    /**
     * Set by showProgressDialog. It is dismissed either when a response is parsed or when the
     * timeout fires.
     */
    private Dialog progressDialog;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the constructing
     * thread. The timeout task and stopTimeOutTask both use it.
     */
    private Handler mHandler = new Handler();

    public MyStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        LogUtils.e("请求URL: " + url);

        if (!TextUtils.isEmpty(url)) {
            // Token and device-list URLs are not recorded, so a replay never targets them. Each
            // other non-empty URL replaces the single last task kept by the application.
            if (!url.contains("Oauth/token") && !url.contains("User/getDevices")) {
                //获取此次请求对象，保存下来，用于失败后重登录，再次发起响应
                RequestTaskInfo info = new RequestTaskInfo(method, url, listener, errorListener);
                GeekApplication.getInstance().setLastTaskInfo(info);
            }
        }
    }

    /**
     * Unlike the four-argument constructor, this one does not record the request for replay.
     */
    public MyStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        LogUtils.e("请求URL: " + url);
    }

    private void startTimeOutTask() {
        // Clearing first keeps at most one timeout queued. After 5 * 1000 ms the runnable clears
        // the handler, dismisses the dialog and shows the timeout toast.
        stopTimeOutTask();
        if (mHandler == null)
            mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                stopTimeOutTask();
                dismissProgressDialog();
                ToastUtils.showLong(GeekApplication.getInstance().getResources().getString(R.string.str_opt_time_out));
            }
        }, 5 * 1000);
    }

    private void stopTimeOutTask() {
        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            // Passing null removes every pending runnable and message on this Handler, including
            // the timeout.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showProgressDialog() {
        // The dialog is shown on the application's current activity, and the timeout starts with
        // it.
        progressDialog = DialogUtils.showProgress(GeekApplication.getInstance().getCurActivity());
        startTimeOutTask();
    }

    private void dismissProgressDialog() {
        // Any exception from dismiss is printed and swallowed, so the caller, whether parsing or
        // the timeout, carries on.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        LogUtils.e("请求URL parseNetworkResponse");
        // The dialog and timeout are cleared before decoding, so they end whatever the body holds.
        dismissProgressDialog();
        stopTimeOutTask();
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8; if that
            // charset is unsupported, the platform default is used.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        Response<String> cResponse = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));

        // The body is parsed only to read its code; its data stays an untyped Object.
        ResponseBaseDto<Object> result = ResponseParseUtil.parseObjectByResponse(cResponse.result, new TypeReference<ResponseBaseDto<Object>>() {
        });
        if (result != null) {
            // For a token error, null is returned in place of cResponse. A null parse result or
            // any other code passes the string on unchanged.
            if (decodeResult(result.getCode())) {
                return null;
            }

        }
        return cResponse;
    }

    /**
     * Returns true only for Constant.TOKEN_ERROR. It still returns true when phone or pwd is
     * missing, and in that case no re-login starts.
     */
    private boolean decodeResult(int code) {
        boolean tokenError = false;
        TbLog.e("错误code： " + code);
        switch (code) {
            case Constant.TOKEN_ERROR:
                SharedPreferences sp = GeekApplication.getInstance().getSharedPreferences("Login", Context.MODE_PRIVATE);
                if (sp != null) {
                    String phoneNumber = sp.getString("phone", null);
                    String pwd = sp.getString("pwd", null);
                    if (phoneNumber != null && pwd != null) {
                        // Installs a new application request queue before the login request is
                        // built.
                        GeekApplication.setmQueue(Volley.newRequestQueue(GeekApplication.getInstance()));
                        // Looper.prepare throws if this thread already has a Looper, hence the
                        // myLooper check.
                        if (Looper.myLooper() == null) Looper.prepare();
                        reLogin(phoneNumber, pwd);
                    }
                }
                tokenError = true;
                break;
            default:
                break;
        }
        return tokenError;
    }

    /**
     * 消息发送至接收消息的listener进行处理
     *
     * @param code
     */
    private void postMessageToViewListener(int code) {
        // Wraps the code in an ErrorResultMessageBean and posts it on RxBus for any subscribers.
        ErrorResultMessageBean bean = new ErrorResultMessageBean();
        bean.setCode(code);
        RxBus.getInstance().post(bean);
    }

    private void reLogin(final String phone, final String pwd) {
        TbLog.i("MyStringRequest   reLogin:" + GeekApplication.getInstance().getReLogin());
        // The application-wide flag lets only one re-login start at a time. It is set here, and
        // only the error listener below clears it.
        if (!GeekApplication.getInstance().getReLogin()) {
            GeekApplication.getInstance().setReLogin(true);
            TbLog.e("201 尝试登录");
            // The raw Listener receives an Object; only a String response is parsed.
            new TestLoginRequest(phone, pwd, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    if (response instanceof String) {
                        String result = (String) response;
                        TbLog.e(" result received");
                        ResponseBaseDto<LoginDto> base = ResponseParseUtil.parseObjectByResponse(result, new TypeReference<ResponseBaseDto<LoginDto>>() {
                        });
                        if (base != null) {
                            switch (base.getCode()) {
                                // On success the new token and user id are stored with the same
                                // phone and pwd, using a synchronous commit. They are then set in
                                // memory, and a LoginMessageBean is posted so that subscribers can
                                // react.
                                case Constant.SUCCESS:
                                    if (base.getData() != null) {
                                        if (base.getData() instanceof LoginDto) {
                                            LoginDto dto = base.getData();
                                            TbLog.e("登录信息： " + dto.toString());
                                            String token = dto.getAccess_token();
                                            // 存储到sp中去;
                                            SharedPreferences spf = GeekApplication.getInstance()
                                                    .getSharedPreferences("Login", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = spf.edit();
                                            editor.putString("token", token);
                                            editor.putString("user_id", dto.getCall_user_id());
                                            editor.putString("phone", phone);
                                            editor.putString("pwd", pwd);
                                            editor.commit();
                                            // 内存中进行存储
                                            GeekApplication.getInstance().setToken(token);
                                            GeekApplication.getInstance().setLoginDto(dto);
                                            LoginMessageBean messageBean = new LoginMessageBean();
                                            RxBus.getInstance().post(messageBean);
                                        }
                                    }
                                    break;
                                default:
                                    // Any other code opens LoginAcitivity with reLogin=true and
                                    // then posts TOKEN_ERROR on RxBus. NEW_TASK is needed when an
                                    // activity is started from the application context, and
                                    // CLEAR_TASK removes the existing activities.
                                    Intent intent = new Intent(GeekApplication.getInstance(), LoginAcitivity.class);
                                    intent.putExtra("reLogin", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    GeekApplication.getInstance().startActivity(intent);
                                    postMessageToViewListener(Constant.TOKEN_ERROR);
                                    break;
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    TbLog.e(" error:  " + error.getMessage());
                    // Clearing the flag on a network error lets a later token error try again.
                    GeekApplication.getInstance().setReLogin(false);
                }
            });
        }
    }
}
