/*
 * Shows a settings screen with the title, the app's version name, rows that open the user
 * agreement, privacy policy and password-change screens, and a logout action. ButterKnife binds
 * the views in onCreate, after which onClick dispatches on the clicked view's id. Logout clears
 * the saved token and the application-wide login state, then opens the login screen in a fresh
 * task. The two static helpers read version data from the package manager and log any exception
 * the lookup throws.
 */
package com.welrirel.doorlock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;

public class SetActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_back)
    ImageView ivTitleBarBack;
    @BindView(R.id.ly_title_bar_back)
    LinearLayout lyTitleBarBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_titlebar_right)
    ImageView ivTitlebarRight;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.ly_titlebar_right)
    LinearLayout lyTitlebarRight;
    @BindView(R.id.ly_titlebar)
    RelativeLayout lyTitlebar;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.rl_user_protocol)
    RelativeLayout rlUserProtocol;
    @BindView(R.id.rl_privacy_policy)
    RelativeLayout rlPrivacyPolicy;
    @BindView(R.id.tuichuapp)
    TextView tuichuapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set);
        // Binding must follow setContentView, since the lookups search the layout just inflated;
        // tvTitle is null before this call.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.str_mine_set));
        SetActivity.getAppVersionCode(this); //获取版本号
        String versionName=SetActivity.getAppVersionName(this); //获取版本名
        Log.d("lll",versionName);
       // If the version lookup fails, versionName is null and the label shows "null" after the
       // prefix.
       tvCurrentVersion.setText("当前版本号:"+versionName);

    }
    /**
     * rl_modify_userPwd is handled here without a matching field, so the binding looks that view
     * up only to attach its click listener.
     */
    @OnClick({R.id.ly_title_bar_back, R.id.rl_user_protocol, R.id.rl_privacy_policy
        ,R.id.tuichuapp, R.id.rl_modify_userPwd,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                this.finish();
                break;
            case R.id.rl_user_protocol:
                //用户协议

                ProtocolActivity.start(this);
                break;
            case R.id.rl_modify_userPwd:
                startActivity(new Intent(this, ModifyAccountPwdActivity.class));
                break;
            case R.id.rl_privacy_policy:
                //隐私政策
                YrotocolzcActivity.start(this);
                break;
            case R.id.tuichuapp:
                       // Writing a null token to the "Login" preferences removes that key. commit
                       // writes synchronously, so the logout is on disk before the login screen
                       // starts.
                       SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("token", null);
                        editor.commit();
                        // Also clears the in-memory session held by the application object, so
                        // later code sees no login data, token or last task info.
                        GeekApplication.getInstance().setLoginDto(null);
                        GeekApplication.getInstance().setToken(null);
                        GeekApplication.getInstance().setLastTaskInfo(null);

                        Intent intent = new Intent(SetActivity.this, LoginAcitivity.class);
                        // CLEAR_TASK together with NEW_TASK drops every activity in the current
                        // task, so pressing back on the login screen cannot return here. The
                        // reLogin extra is a flag for LoginAcitivity to read.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("reLogin", true);
                        startActivity(intent);
                        finish();
                break;
            default:
                break;
        }
    }
    /**
     * Returns the version code as a decimal string; for example, versionCode 12 gives "12". If the
     * package lookup throws, the exception is logged and "0" is returned.
     */
    public static String getAppVersionCode(Context ctx) {
        int version = 0;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionCode; // 版本号
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version+"";
    }

    /**
     * Unlike getAppVersionCode there is no default here: a failed lookup is logged and yields null
     * rather than a string.
     */
    public  static String getAppVersionName(Context ctx) {
        String version = null;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionName; // 版本名
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }
}
