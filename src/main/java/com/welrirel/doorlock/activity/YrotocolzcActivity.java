package com.welrirel.doorlock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

/**
 * Shows the privacy policy page in a WebView under a fixed title.
 */
public class YrotocolzcActivity extends BaseActivity {
    @BindView(R.id.iv_title_bar_back)
    ImageView ivTitleBarBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yrotocolzc);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        tvTitle.setText("隐私政策");
        initview();
    }

    private void initview() {
        webView.loadUrl("https://doorlock.example/uploads/lock/PrivacyPolicy.html");

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity, such as
     * the application.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, YrotocolzcActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @OnClick(R.id.iv_title_bar_back)
    public void onClick() {
        finish();
    }
}
