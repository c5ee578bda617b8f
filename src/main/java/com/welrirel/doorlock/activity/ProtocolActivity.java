/*
 * Shows the user agreement page in a WebView under a title bar; the back icon closes the screen,
 * and start lets any Context open it.
 */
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

public class ProtocolActivity extends BaseActivity {
    @BindView(R.id.iv_title_bar_back)
    ImageView ivTitleBarBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_protocol);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        tvTitle.setText("用户协议");
        initview();
    }

    private void initview() {
        // The page is loaded from a fixed remote address each time the screen is created.
        webView.loadUrl("https://doorlock.example/uploads/lock/ServicePolicy.html");

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a context that is not an activity, such as
     * the application.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ProtocolActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @OnClick(R.id.iv_title_bar_back)
    public void onClick() {
        finish();
    }
}
