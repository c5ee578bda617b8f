/*
 * Help screen: binds views, applies a light status bar and title, loads a fixed help page into a
 * WebView, and finishes when the back icon is tapped.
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

public class CommonProblemActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_back)
    ImageView ivTitleBarBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout_yrotocolzc layout must contain iv_title_bar_back, tv_title and webView, or
        // ButterKnife.bind throws.
        setContentView(R.layout.layout_yrotocolzc);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        tvTitle.setText(R.string.str_common_problem);

        initview();
    }

    private void initview() {
        String url = "https://lockhelp.example/uploads/lock/CommonProblem.html";
        webView.loadUrl(url);
    }


    @OnClick(R.id.iv_title_bar_back)
    public void onClick() {
        finish();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application, start this
     * screen.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CommonProblemActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
}
