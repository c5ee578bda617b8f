/*
 * Shows a feedback form. After ButterKnife fills the view fields, the text box gets a watcher that
 * rewrites a character counter after each edit. One click handler serves both the back image and
 * the submit text.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

public class FeekActivity extends BaseActivity {
    @BindView(R.id.fankuilength)
    TextView fankuilength;
    @BindView(R.id.fankuitijiao)
    TextView fankuitijiao;
    @BindView(R.id.fankuixinxi)
    EditText fankuixinxi;
    @BindView(R.id.iv_title_bar_back)
    ImageView ivTitleBarBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feek);
        // Must follow setContentView, because binding looks the views up in the layout just set,
        // and initview then dereferences the bound fields.
        ButterKnife.bind(this);
        tvTitle.setText("用户反馈");
        StatusBarUtils.StatusBarLightMode(this, true);
        initview();
    }

    private void initview() {
        fankuixinxi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the whole current text, not just the change. For
                // example, typing "hello" into an empty box shows 5/300.
                fankuilength.setText( fankuixinxi.getText().length() + "/" + "300");
            }
        });
    }

    @OnClick({R.id.iv_title_bar_back, R.id.fankuitijiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fankuitijiao:
                break;
            case R.id.iv_title_bar_back:
                // Delegates to onBackPressed so the activity's normal back handling applies.
                onBackPressed();
                break;
        }
    }
}
