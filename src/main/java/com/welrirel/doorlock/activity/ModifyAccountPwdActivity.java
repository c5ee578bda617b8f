/*
 * Screen for changing the account password: the user types the old, new and confirmation
 * passwords, and can reveal each field with an eye icon. onCreate inflates and binds the layout,
 * then sets the title. onClick dispatches on the view id: back closes the screen, the icons toggle
 * masking, and submit runs checkInputPwd. That method checks the inputs in a fixed order and hands
 * both passwords to a ModifyAccountPwdRequest. Its listener parses the reply into a
 * ResponseBaseDto and, on the success code, saves the new password and closes the screen.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.welrirel.doorlock.net.request.ModifyAccountPwdRequest;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

public class ModifyAccountPwdActivity extends BaseActivity {


    /**
     * Each eye icon's selected state is the show-password flag for the field beside it.
     */
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.iv_old_pwd_visible)
    ImageView ivOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.iv_new_pwd_visible)
    ImageView ivNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.iv_confirm_pwd_visible)
    ImageView ivConfirmPwd;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks views up in it, and initViews
        // relies on tvTitle already being bound.
        setContentView(R.layout.activity_modify_acc_pwd);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);


        initViews();


    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_modify_pwd));
    }

    /**
     * One handler serves five ids; each id matches exactly one case, so the order of the cases
     * doesn't matter.
     */
    @OnClick({R.id.ly_title_bar_back,R.id.tv_modify_pwd_sumbit,R.id.iv_old_pwd_visible,R.id.iv_new_pwd_visible,R.id.iv_confirm_pwd_visible})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.tv_modify_pwd_sumbit:
                checkInputPwd();
                break;
            case R.id.iv_old_pwd_visible:
                // Selected means visible. The first tap selects the icon and switches to the
                // visible-password variation, and a second tap returns to the masked one.
                ivOldPwd.setSelected(!ivOldPwd.isSelected());
                etOldPwd.setInputType(ivOldPwd.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Changing the input type can reset the cursor, so it is put back at the end when
                // the field has text; an empty field is skipped.
                if (etOldPwd.getText() != null && etOldPwd.getText().length() > 0) {
                    etOldPwd.setSelection(etOldPwd.getText().length());
                }
                break;
            case R.id.iv_new_pwd_visible:
                // Same toggle as the old-password field, applied to the new password.
                ivNewPwd.setSelected(!ivNewPwd.isSelected());
                etNewPwd.setInputType(ivNewPwd.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (etNewPwd.getText() != null && etNewPwd.getText().length() > 0) {
                    etNewPwd.setSelection(etNewPwd.getText().length());
                }
                break;
            case R.id.iv_confirm_pwd_visible:
                // Same toggle again, for the confirmation field.
                ivConfirmPwd.setSelected(!ivConfirmPwd.isSelected());
                etConfirmPwd.setInputType(ivConfirmPwd.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if (etConfirmPwd.getText() != null && etConfirmPwd.getText().length() > 0) {
                    etConfirmPwd.setSelection(etConfirmPwd.getText().length());
                }
                break;
            default:
                break;


        }
    }
    /**
     * Checks the three fields in order and stops at the first failure with a toast, so each tap
     * shows only one message. For example, an old password of "12345" fails the first check even
     * if the others are also wrong.
     */
    private void checkInputPwd(){
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        // Rejects empty text or anything under 6 characters; the same rule is applied to each of
        // the three fields.
        if (TextUtils.isEmpty(oldPwd) || (!TextUtils.isEmpty(oldPwd) && oldPwd.length() < 6)){
            ToastUtils.showLong(getResources().getString(R.string.str_old_pwd_len_not_enough));
            return;
        }
        if (TextUtils.isEmpty(newPwd) || (!TextUtils.isEmpty(newPwd) && newPwd.length() < 6)){
            ToastUtils.showLong(getResources().getString(R.string.str_pwd_pwd_len_not_enough));
            return;
        }
        if (TextUtils.isEmpty(confirmPwd) || (!TextUtils.isEmpty(confirmPwd) && confirmPwd.length() < 6)){
            ToastUtils.showLong(getResources().getString(R.string.str_confirm_pwd_len_not_enough));
            return;
        }
        // Runs only after every length check passes. New "abcdef" with confirmation "abcdeg"
        // clears all three length checks and fails here.
        if (!confirmPwd.equals(newPwd)){
            ToastUtils.showLong(getResources().getString(R.string.str_confirm_password_no_same));
            return;
        }
        // Builds the request from the old and new passwords. The outcome comes back through the
        // two listeners below, which use this activity's resources and may finish it.
        new ModifyAccountPwdRequest(oldPwd,newPwd, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Only string bodies are handled. Any other body, a null dto, or a failure code
                // with no message gives the user no feedback.
                if (response instanceof String) {
                    String resp = (String) response;
                    TbLog.e("修改用户密码：" + resp);
                    ResponseBaseDto dto = ResponseParseUtil.parseObjectByResponse(resp, new TypeReference<ResponseBaseDto<Object>>() {});

                    if (dto != null) {
                        // On the success code, the new password replaces the one stored under
                        // "pwd" in the "Login" preferences. commit writes synchronously before the
                        // screen closes.
                        if (dto.getCode() == Constant.SUCCESS) {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_pwd_succ));
                            getSharedPreferences("Login", MODE_PRIVATE).edit().putString("pwd", newPwd).commit();
                            finish();
                        } else {
                            if (dto.getMsg() != null) {
                                ToastUtils.showLong(dto.getMsg());
                            }
                        }
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors show one generic message. The fields keep their contents, so
                // the user can retry.
                ToastUtils.showLong(getResources().getString(R.string.str_modify_pwd_failed));

            }
        });

    }

}
