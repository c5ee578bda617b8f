/*
 * Splash screen that chooses between a one-time privacy consent dialog and a delayed hand-off to
 * login or the main screen. A missing first_run entry in the is_first_run preferences shows the
 * dialog; agreeing stores the flag and continues, and disagreeing closes the splash. Otherwise
 * switchLoginActivity runs after 1500 ms. It rebuilds login state from the saved token and user id
 * and initialises the SDKs. It then opens the login screen when no token is stored, or the main
 * screen when one is.
 */
package com.welrirel.doorlock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.dto.LoginDto;
import com.welrirel.doorlock.utils.ResUtil;

// 启动页
public class SplashActivity extends Activity {

    /**
     * Held so onClickAgree can dismiss it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SharedPreferences sp = getSharedPreferences("is_first_run", Context.MODE_PRIVATE);
        // Any stored value counts as consent already given; only its absence shows the dialog.
        String first_run = sp.getString("first_run", null);
        if (first_run == null) {
            showPrivacy();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchLoginActivity();
                }
            }, 1500);
        }
    }

    public void showPrivacy() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The four leading spaces shift every offset below. The first bracketed title spans 29 to
        // 35 exclusive and the second 36 to 42, so editing this text means recounting those
        // offsets.
        SpannableStringBuilder ss = new SpannableStringBuilder("    " + "欢迎使用星辰智能门锁APP,在使用之前,请认真阅读《用户协议》和《隐私政策》全部条款，您同意并接受全部条款后开始使用我们的服务。");
        ss.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.color_38BBFF)), 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.color_38BBFF)), 36, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the titles
        // would only be colored.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        //设置部分文字点击事件
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResUtil.getColor(R.color.color_38BBFF));
                // Removes the default link underline so the titles match the plain colored spans
                // beneath them.
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
                ProtocolActivity.start(SplashActivity.this);
            }
        };
        ss.setSpan(agreementSpan, 29, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResUtil.getColor(R.color.color_38BBFF));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
                YrotocolzcActivity.start(SplashActivity.this);
            }
        };
        ss.setSpan(privacySpan, 36, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(ss);

        // show() creates the window, so its attributes can only be changed after this call.
        dialog = new AlertDialog.Builder(this).setView(view).show();
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();  //获取对话框当前的参值
        // Integer pixel math, multiplied before dividing: a 1080-pixel wide screen gives 864, and
        // a 2340-pixel tall one gives a height of 1170.
        params.width = 4 * d.widthPixels / 5;    //宽度设置为屏幕的4/5
        params.height = (d.heightPixels) * 1 / 2;   //设置高度
        dialog.getWindow().setAttributes(params);
        // Taps outside do not close it, so the user picks agree or disagree.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void onClickAgree(View view) {
        dialog.dismiss();
        SharedPreferences sp = getSharedPreferences("is_first_run", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("first_run", "1");
        // commit writes synchronously, so the flag is stored before the next screen starts.
        edit.commit();
        switchLoginActivity();
    }

    public void onClickDisagree(View view) {
        // Declining only finishes the splash; no flag is stored, so the dialog shows again on the
        // next launch.
        finish();
    }

    /**
     * 跳转
     */
    private void switchLoginActivity() {
        // If the splash was closed or the app went to the background during the delay, it finishes
        // without opening another screen.
        if (isFinishing() || !AppUtils.isAppForeground()) {
            finish();
            return;
        }

        SharedPreferences sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        String userId = sp.getString("user_id", null);

        // Login state is rebuilt from the Login preferences; token and user id may be null when
        // nothing has been saved.
        LoginDto loginDto = new LoginDto();
        loginDto.setAccess_token(token);
        loginDto.setCall_user_id(userId);
        GeekApplication.getInstance().setLoginDto(loginDto);
        GeekApplication.getInstance().setToken(token);
        // The request queue and the SDKs must be ready before either screen sends a request.
        GeekApplication.getInstance().initSDK();
        // A null token selects the login screen; any stored token opens the main screen.
        if (token == null) {
            startActivity(new Intent(this, LoginAcitivity.class));
        } else {
            MainActivity.start(this);
        }

        // The splash finishes after starting either screen, so back does not return to it.
        finish();
    }
}
