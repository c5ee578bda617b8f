/*
 * Collects a new password twice and submits it as either a registration or a forgotten-password
 * reset, chosen by the "opt" intent extra. The phone number and verification code arrive as extras
 * from the previous screen and are sent with the password unchanged. next validates the two
 * fields, then builds one of two Volley requests. Each request's listener parses the response
 * string into a ResponseBaseDto and compares its code with Constant.SUCCESS. On success the
 * activity returns RESULT_OK to its caller and closes; on a failure code or network error it shows
 * a toast and stays open.
 */
package com.welrirel.doorlock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.FogotPasswordRequest;
import com.welrirel.doorlock.net.request.RegisterRequest;
import com.welrirel.doorlock.utils.TbLog;

/**
 * Description:设置密码
 */

public class SetPasswordActivity extends BaseActivity {

    @BindView(R.id.btn_register)
    TextView tvOk;
    @BindView(R.id.et_password)
    EditText etPwd;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPwd;

    /**
     * Verification code from the "code" extra; it is null if the extra is absent and is passed to
     * the request as is.
     */
    private String authCode;
    /**
     * 0 selects registration and any other value selects a password reset; it stays 0 when the
     * extra is missing.
     */
    private int opt;
    /**
     * Phone number from the "mobile" extra, sent with either request.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        ButterKnife.bind(this);
        // Without an intent the fields keep their defaults, so the screen behaves as registration
        // with null phone and code.
        if (getIntent() != null) {
            this.opt = getIntent().getIntExtra("opt", 0);
            this.authCode = getIntent().getStringExtra("code");
            this.phone = getIntent().getStringExtra("mobile");
        }
        initViews();
    }

    private void initViews() {
        // Only opt 1 relabels the button with the confirm text. Any other non-zero opt keeps the
        // layout's label yet still submits a reset, because next tests opt == 0.
        if (this.opt == 1) {
            tvOk.setText(this.getResources().getString(R.string.str_confirm));
        }
    }

    @OnClick({R.id.ly_title_bar_back, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                this.finish();
                break;
            case R.id.btn_register:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Validation stops at the first failing check and shows its own message: short password, then
     * short confirmation, then mismatch. For example, "abc123" and "abc124" pass both length
     * checks and fail only the equality test.
     */
    private void next() {
        String pwd = etPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        // Each field needs at least 6 characters, an empty one included, and both must match.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtils.showLong(this.getResources().getString(R.string.str_password_at_least_six));
            return;
        }
        if (TextUtils.isEmpty(confirmPwd) || confirmPwd.length() < 6) {
            ToastUtils.showLong(this.getResources().getString(R.string.str_confirm_password_at_least_six));
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            ToastUtils.showLong(this.getResources().getString(R.string.str_confirm_password_no_same));
            return;
        }

        // Only the first field's value is sent, which is safe because the checks above proved both
        // fields are equal.
        if (opt == 0) {
            doRegister(pwd);
        } else {
            doNewPwdSumbit(pwd);
        }
    }

    private void doNewPwdSumbit(String newPwd) {
        // The result comes back only through the two listeners passed here; nothing else reads the
        // request object.
        new FogotPasswordRequest(phone, newPwd, authCode, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // A non-String response, or one that parses to null, produces no toast and leaves
                // the screen open.
                if (response instanceof String) {
                    String str = (String) response;
                    TbLog.e("修改密码结果: " + str);
                    ResponseBaseDto result = ResponseParseUtil.parseObjectByResponse(str, new TypeReference<ResponseBaseDto<Object>>() {
                    });
                    if (result != null) {
                        // Only the exact success code finishes the screen; any other code is
                        // reported as a failed change.
                        if (result.getCode() == Constant.SUCCESS) {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_succ));
                            // RESULT_OK lets the screen that started this one know the password
                            // was set before it closes.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));

                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors show the same failure message as a non-success code, so
                // the user cannot tell the two apart.
                ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
            }
        });
    }

    private void doRegister(String password) {
        new RegisterRequest(phone, password, authCode, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Same parse-and-compare flow as the reset request, with registration messages
                // instead.
                if (response instanceof String) {
                    String str = (String) response;
                    TbLog.e("注册结果: " + str);
                    ResponseBaseDto result = ResponseParseUtil.parseObjectByResponse(str, new TypeReference<ResponseBaseDto<Object>>() {
                    });
                    if (result != null) {
                        if (result.getCode() == Constant.SUCCESS) {
                            ToastUtils.showLong(getResources().getString(R.string.str_register_succ));
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showLong(getResources().getString(R.string.str_register_failed));

                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error is reported as a failed registration and the screen stays open
                // for another try.
                ToastUtils.showLong(getResources().getString(R.string.str_register_failed));
            }
        });
    }

}
