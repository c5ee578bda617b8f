/*
 * Lets a user reset a password with an SMS code. The send link validates the phone number,
 * disables itself behind a 60-second countdown and sends the code request. The OK button checks
 * the phone, both password fields and a 4-character code in a fixed order, then sends the reset
 * request. The reset callbacks toast the outcome and, on success, close the screen with RESULT_OK.
 * The countdown timer is shared state that onDestroy cancels.
 */
package com.welrirel.doorlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.welrirel.doorlock.net.request.SendSmsRequest;
import com.welrirel.doorlock.utils.TbLog;

public class ForgotPasswordActivity extends BaseActivity {
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.et_fogotmobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_send_sms_fogotpwd)
    TextView tvSendSmsFogotpwd;
    /**
     * These are set from the inputs on every OK tap, before validation, and read by
     * doNewPwdSumbit. next() also overwrites phone.
     */
    private String authCode;
    private String phone;
    private String pwd;
    /**
     * Null until the first send tap. It is kept so onDestroy can stop it from updating the view
     * after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fogot_pwd);
        ButterKnife.bind(this);
    }

    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ly_title_bar_back, R.id.btn_ok, R.id.tv_send_sms_fogotpwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                phone = etMobile.getText().toString();
                authCode = etAuthCode.getText().toString();
                pwd = etPassword.getText().toString();
                String conPwd = etConfirmPassword.getText().toString();

                // Checks run in order and only the first failure is shown. For example, a 10-digit
                // phone with mismatched passwords reports just the phone error. A number passes
                // when it has exactly 11 characters and starts with 1.
                if ( phone.isEmpty() ){
                    ToastUtils.showLong(getResources().getString(R.string.str_phone_number_not_enough));
                }else if ( phone.length() != 11 || !phone.startsWith("1") ) {
                    ToastUtils.showLong(getResources().getString(R.string.str_phone_number_error));
                }else if ( pwd.isEmpty() || pwd.length() < 6 ) {
                    ToastUtils.showLong(getResources().getString(R.string.str_password_at_least_six));
                }else if ( conPwd.isEmpty() || conPwd.length() < 6 ) {
                    ToastUtils.showLong(getResources().getString(R.string.str_confirm_password_at_least_six));
                }else if ( ! pwd.equals(conPwd) ) {
                    ToastUtils.showLong(getResources().getString(R.string.str_confirm_password_no_same));
                }else if ( authCode.isEmpty() || authCode.length() != 4 ) {
                    ToastUtils.showLong(getResources().getString(R.string.str_authcode_input_error));
                }else{
                    doNewPwdSumbit();
                }
                break;
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.tv_send_sms_fogotpwd:
                next();
                break;
        }
    }

    private void next() {
        this.phone = this.etMobile.getText().toString();
        // Same phone rule as OK, but empty input gets the format error message rather than the
        // not-enough message.
        if (TextUtils.isEmpty(this.phone) || this.phone.length() != 11 || !this.phone.startsWith("1")) {
            ToastUtils.showLong(getResources().getString(R.string.str_phone_number_error));
            return;
        }
        // The link is disabled before the request, so repeated taps cannot start a second
        // countdown or send again; onFinish re-enables it. The countdown runs its full minute
        // whatever the send result.
        this.tvSendSmsFogotpwd.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Seconds left come from integer division; for example, 42,500 ms left shows 42.
                ForgotPasswordActivity.this.tvSendSmsFogotpwd.setText(String.format(ForgotPasswordActivity.this.getResources().getString(R.string.str_get_authcode_agin), millisUntilFinished / 1000));
            }

            public void onFinish() {
                ForgotPasswordActivity.this.tvSendSmsFogotpwd.setEnabled(true);
                ForgotPasswordActivity.this.tvSendSmsFogotpwd.setText(R.string.str_get_auth_code);
            }
        }.start();
        sendSms(this.phone);
    }

    private void sendSms(String phone) {
        new SendSmsRequest(phone, new Response.Listener() {
            public void onResponse(Object response) {
                // Only String responses are parsed. Any other type, or a body that parses to null,
                // produces no toast.
                if (response instanceof String) {
                    String responseResult = (String) response;
                    ResponseBaseDto dto = ResponseParseUtil.parseObjectByResponse(responseResult, new TypeReference<ResponseBaseDto<Object>>() {
                    });
                    if (dto != null) {
                        if (dto.getCode() == Constant.SUCCESS) {
                            ToastUtils.showLong(ForgotPasswordActivity.this.getResources().getString(R.string.str_authcode_send_succ));
                        } else {
                            ToastUtils.showLong(ForgotPasswordActivity.this.getResources().getString(R.string.str_authcode_send_fail));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network or server errors show the same failure toast as a non-success code.
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showLong(ForgotPasswordActivity.this.getResources().getString(R.string.str_authcode_send_fail));
            }
        });
    }

    private void doNewPwdSumbit() {
        // Reads the phone, password and code that the OK handler stored just before calling this.
        new FogotPasswordRequest(this.phone, this.pwd, this.authCode, new Response.Listener() {
            public void onResponse(Object response) {
                if (response instanceof String) {
                    String responseResult = (String) response;
                    TbLog.e("修改密码结果: " + responseResult);
                    ResponseBaseDto dto = ResponseParseUtil.parseObjectByResponse(responseResult, new TypeReference<ResponseBaseDto<Object>>() {
                    });
                    if (dto != null) {
                        if (dto.getCode() == Constant.SUCCESS) {
                            ToastUtils.showLong(ForgotPasswordActivity.this.getResources().getString(R.string.str_modify_succ));
                            // The activity closes only on success, so on failure
                            // the user can correct the fields and submit again.
                            ForgotPasswordActivity.this.setResult(RESULT_OK);
                            ForgotPasswordActivity.this.finish();
                            return;
                        }
                        ToastUtils.showLong(ForgotPasswordActivity.this.getResources().getString(R.string.str_modify_failed));
                    }
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showLong(ForgotPasswordActivity.this.getResources().getString(R.string.str_modify_failed));
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started from here with request code 102 returns RESULT_OK, that result is
        // passed on to this screen's caller and this screen closes as well.
        if (resultCode == RESULT_OK && requestCode == 102) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
