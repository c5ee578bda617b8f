/*
 * Login screen that restores the last saved phone and password, checks the input, and sends a
 * login request; on success it stores the token and credentials and opens the main screen.
 * onCreate reads the "reLogin" extra and the "Login" preferences, then initview builds the
 * agreement text with two clickable titles. onClick dispatches four views by id. The visibility
 * toggle flips the eye icon's selected state, which updatePwdStatus then reads to pick the input
 * type. The activity registers on EventBus in onCreate and unregisters in onDestroy, so a
 * LoginSuccessEvent posted elsewhere closes it.
 */
package com.welrirel.doorlock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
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
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.LoginDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.TestLoginRequest;
import com.welrirel.doorlock.utils.LoginSuccessEvent;
import com.welrirel.doorlock.utils.ResUtil;
import com.welrirel.doorlock.utils.StringUtils;
import com.welrirel.doorlock.utils.TbLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginAcitivity extends BaseActivity
{

    @BindView(R.id.et_login_account)
    EditText etAccount;

    @BindView(R.id.iv_login_pwd_visible)
    ImageView ivPwdVisible;

    @BindView(R.id.et_login_pwd)
    EditText etPwd;

    @BindView(R.id.ck_select_protocal)
    CheckBox chSelectProtocal;

    @BindView(R.id.tv_pro)
    TextView tvPro;

    /**
     * True when the activity was launched with the "reLogin" extra; the saved password is then not
     * prefilled.
     */
    private boolean isTokenExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getIntent() != null)
        {
            isTokenExpired = getIntent().getBooleanExtra("reLogin", false);
        }
        ButterKnife.bind(this);
        updatePwdStatus(false);
        EventBus.getDefault().register(LoginAcitivity.this);
        // Mode 0 equals MODE_PRIVATE, the same file and mode that doLogin writes to.
        SharedPreferences pref = getSharedPreferences("Login", 0);
        if (pref != null)
        {
            String phone = pref.getString("phone", null);
            // On a token-expiry relaunch the password becomes "", which is non-null, so a saved
            // phone still leads to the checkbox being checked below.
            String password = !isTokenExpired ? pref.getString("pwd", null) : "";

            etAccount.setText(phone);
            // Selected only changes the view state; the checked flag, which doLogin tests, is set
            // separately below.
            if (!TextUtils.isEmpty(phone))
                chSelectProtocal.setSelected(true);

            etPwd.setText(password);

            if (phone != null && password != null)
            {
                chSelectProtocal.setSelected(true);
                // setChecked is posted to the view's queue, so it runs on a later main-thread pass
                // after onCreate returns, not immediately.
                chSelectProtocal.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        chSelectProtocal.setChecked(true);
                    }
                });
            }
        }
        initview();
    }

    private void initview()
    {
        // Each bracketed title is six characters long: the first covers indices 5 to 10 and the
        // second 12 to 17, and the span ends are exclusive, so changing this text means
        // recomputing these offsets.
        SpannableStringBuilder span = new SpannableStringBuilder("登录即同意《用户协议》和《隐私政策》");
        span.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.color_38BBFF)), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.color_38BBFF)), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans below respond to taps; without it the titles
        // would only appear coloured.
        tvPro.setMovementMethod(LinkMovementMethod.getInstance());
        span.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                // The application instance is passed as the context, not this activity.
                ProtocolActivity.start(GeekApplication.getInstance());
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // Replaces the default link style: the same colour as the foreground span, no
                // underline and no shadow.
                super.updateDrawState(ds);
                ds.setColor(ResUtil.getColor(R.color.color_38BBFF));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                YrotocolzcActivity.start(GeekApplication.getInstance());
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(ResUtil.getColor(R.color.color_38BBFF));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPro.setText(span);
    }

    /**
     * Runs on the main thread; any LoginSuccessEvent posted while this screen is registered closes
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvnet(LoginSuccessEvent event)
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Pairs the registration in onCreate; without it EventBus would keep a reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(LoginAcitivity.this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_login_pwd_visible, R.id.ly_login, R.id.tv_fogot_pwd, R.id.tv_register})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_login_pwd_visible:
                // The icon's selected state is toggled first, because updatePwdStatus reads it
                // from ivPwdVisible.
                ivPwdVisible.setSelected(!ivPwdVisible.isSelected());
                updatePwdStatus(ivPwdVisible.isSelected());
                break;
            case R.id.tv_fogot_pwd:
                startActivity(new Intent(LoginAcitivity.this, com.welrirel.doorlock.activity.ForgotPasswordActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginAcitivity.this, RegisterActivity.class));
                break;
            case R.id.ly_login:
                doLogin();
                break;
        }
    }

    private void updatePwdStatus(boolean isVisible)
    {
        // Picks visible-password or masked input from the eye icon's selected state;
        // TYPE_CLASS_TEXT is kept in both cases so the keyboard stays a text keyboard.
        etPwd.setInputType(this.ivPwdVisible.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (etPwd.getText() != null && etPwd.getText().length() > 0)
        {
            // Puts the cursor after the last character once the input type has changed, for
            // example at 8 for an eight-character password; this is skipped when the field is
            // empty.
            etPwd.setSelection(etPwd.getText().length());
        }
    }

    private void doLogin()
    {
        final String account = etAccount.getText().toString();
        final String password = etPwd.getText().toString();

        // An empty account skips this check; only a non-empty value shorter than 11 characters is
        // rejected, for example "1380013" (7 characters) shows the length toast.
        if (!TextUtils.isEmpty(account) && account.length() < 11)
        {
            ToastUtils.showLong(getResources().getString(R.string.str_phone_len_not_enough));
            return;
        }
        // The password follows the same pattern: empty passes, and 1 to 5 characters are rejected.
        if (!TextUtils.isEmpty(password) && password.length() < 6)
        {
            ToastUtils.showLong(getResources().getString(R.string.str_phone_len_at_least_six));
            return;
        }
        // The checks run in this order and the first failure returns, so one tap shows at most one
        // toast.
        if (!chSelectProtocal.isChecked())
        {
            ToastUtils.showLong(getResources().getString(R.string.str_agreement_policy));
            return;
        }
        // The application SDK is initialised on every attempt that passes the checks, before the
        // request is built.
        GeekApplication.getInstance().initSDK();

        TbLog.i("LoginActivity   Login");
        new TestLoginRequest(account, password, new Response.Listener()
        {
            @Override
            public void onResponse(Object o)
            {
                // Only String responses are handled; anything else is ignored with no message.
                if (o instanceof String)
                {
                    String result = (String) o;
                    // the raw response carries the access token, so it is not logged
                    TbLog.e(" result received");

                    // Parses into ResponseBaseDto holding a LoginDto; a null result leaves the
                    // screen unchanged with no toast.
                    ResponseBaseDto baseDto = ResponseParseUtil.parseObjectByResponse(result, new TypeReference<ResponseBaseDto<LoginDto>>()
                    {
                    });
                    if (baseDto != null)
                    {
                        if (baseDto.getCode() == Constant.SUCCESS)
                        {
                            getResources().getString(R.string.str_login_succ);

                            // A success code without LoginDto data goes no further: no navigation
                            // and no message.
                            if (baseDto.getData() != null && baseDto.getData() instanceof LoginDto)
                            {
                                LoginDto dto = (LoginDto) baseDto.getData();
                                TbLog.e("登录信息： " + dto.toString());

                                String accessToken = dto.getAccess_token();
                                // Saves token, user id, phone and password together, and onCreate
                                // reads phone and pwd back next time; commit writes synchronously,
                                // so the values are stored before MainActivity starts.
                                SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
                                editor.putString("token", accessToken);
                                editor.putString("user_id", dto.getCall_user_id());
                                editor.putString("phone", account);
                                editor.putString("pwd", password);

                                editor.commit();

                                // The token and dto are also kept on the application instance for
                                // use after this activity finishes.
                                GeekApplication.getInstance().setToken(accessToken);
                                GeekApplication.getInstance().setLoginDto(dto);
                                startActivity(new Intent(LoginAcitivity.this, MainActivity.class));
                                finish();
                            }
                        }
                        else if (baseDto.getMsg() != null && !StringUtils.isEmpty(baseDto.getMsg()))
                        {
                            // A non-success code shows the server's message when it has one, and
                            // the generic failure text otherwise.
                            ToastUtils.showLong(baseDto.getMsg());
                        }
                        else
                        {
                            ToastUtils.showLong(getResources().getString(R.string.str_login_failed));
                        }
                    }
                }

            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Volley errors arrive here; the message is only logged, and the user sees the
                // generic failure text.
                TbLog.e(" error:  " + error.getMessage());
                ToastUtils.showLong(getResources().getString(R.string.str_login_failed));
            }
        });
    }
}
