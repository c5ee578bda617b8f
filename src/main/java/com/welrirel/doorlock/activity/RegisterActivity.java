/*
 * Checks the typed phone number, asks the server for an SMS code and, on a success code, hands the
 * number on to InputAuthCodeActivity. The next button is disabled while the request is out, and
 * whichever listener answers turns it back on, so one tap gives one request. The number is kept in
 * the field phone, which the success listener reads later. Because the button stays disabled until
 * that reply, the field still holds the number that passed the check.
 */
package com.welrirel.doorlock.activity;

import android.content.Intent;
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
import com.welrirel.doorlock.net.request.SendSmsRequest;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

/**
 * First step of registering: the phone number. Once the SMS code is sent, InputAuthCodeActivity
 * takes the code and SetPasswordActivity the password (opt 0 = register); their RESULT_OK closes
 * this screen too.
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_register_mobile)
    EditText etMobile;
    @BindView(R.id.tv_register_next)
    TextView tvNext;

    /**
     * Set in next() before the check and read by the success listener when it builds the Intent.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        tvTitle.setText(getResources().getString(R.string.str_register));
    }

    @OnClick({R.id.ly_title_bar_back, R.id.tv_register_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.tv_register_next:
                next();
                break;
        }
    }

    private void next() {
        // The check that follows accepts exactly 11 characters beginning with 1. For example, a
        // 10-character entry or one starting with 2 gets the error toast and sends no request.
        phone = etMobile.getText().toString();
        // Same phone rule as the password reset.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.showLong(getResources().getString(R.string.str_phone_number_error));
            return;
        }
        // Disabled before the request so that a second tap cannot ask for another code; both
        // listeners below turn it back on.
        tvNext.setEnabled(false);
        new SendSmsRequest(phone, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Re-enabled before any parsing, so a reply that is not a String, or that fails to
                // parse, still frees the button.
                tvNext.setEnabled(true);
                if (response instanceof String) {
                    String result = (String) response;
                    TbLog.e("发送验证码结果: " + result);
                    ResponseBaseDto dto = ResponseParseUtil.parseObjectByResponse(result, new TypeReference<ResponseBaseDto<Object>>() {
                    });
                    // A null dto from an unparseable reply and any code other than
                    // Constant.SUCCESS both end in the failure toast.
                    if (dto != null && dto.getCode() == Constant.SUCCESS) {
                        ToastUtils.showLong(getResources().getString(R.string.str_authcode_send_succ));
                        Intent intent = new Intent(RegisterActivity.this, InputAuthCodeActivity.class);
                        intent.putExtra("mobile", phone);
                        intent.putExtra("opt", 0);
                        // Request code 102 must match the check in onActivityResult. Any other
                        // result, such as backing out, leaves this screen open for another try.
                        startActivityForResult(intent, 102);
                    } else {
                        ToastUtils.showLong(getResources().getString(R.string.str_authcode_send_fail));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors get the same toast as a rejected send, with no detail taken from
                // the error.
                tvNext.setEnabled(true);
                ToastUtils.showLong(getResources().getString(R.string.str_authcode_send_fail));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
