/*
 * The screen where the user enters an SMS code that was sent to a mobile number. The code arrives
 * in the "mobile" and "opt" extras. When all digits have been entered, it opens
 * SetPasswordActivity with the code, the mobile number and opt, using request code 100. When that
 * screen returns RESULT_OK, this one sets RESULT_OK and closes, so its own caller sees success
 * too.
 */
package com.welrirel.doorlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.utils.TbLog;

public class InputAuthCodeActivity extends BaseActivity {

    @BindView(R.id.tv_authcode_sended_mobile)
    TextView tvMobile;
    @BindView(R.id.et_auth_code)
    VerifyEditText etAuthCode;
    @BindView(R.id.daojishi)
    TextView daojishi;
    private String mobile;
    private int opt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_auth_code);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // opt defaults to 0 and is only passed on to SetPasswordActivity, never read here.
            opt = getIntent().getIntExtra("opt", 0);
            mobile = getIntent().getStringExtra("mobile");
            // finish() does not end onCreate, so the input listener below is still attached when
            // mobile is empty.
            if (TextUtils.isEmpty(mobile)) {
                finish();
            } else {
                tvMobile.setText(String.format(getResources().getString(R.string.str_sms_code_sended), mobile));
            }
        }

        //设置监听 -------------------- 输完以后需要做的事情
        etAuthCode.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText editText, String str) {

                TbLog.e("验证码输入完成");
                // A new SetPasswordActivity is started each time input completes, with the entered
                // string as "code".
                Intent intent = new Intent(InputAuthCodeActivity.this, SetPasswordActivity.class);
                intent.putExtra("code",str);
                intent.putExtra("opt", opt);
                intent.putExtra("mobile",mobile);
                startActivityForResult(intent,100);
            }
        });
    }

    @OnClick({R.id.ly_title_bar_back})
    public void onClick(View view) {
        if (view.getId() == R.id.ly_title_bar_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, keeps this screen open so the code can be entered
        // again.
        if(resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
