/*
 * Offers two paths for adding a device, plus a back button. The lock path is started for a result,
 * and this screen closes when that result is RESULT_OK with request code 100, so the user lands
 * back where they came from. The cat eye path is started without a result, so this screen stays
 * underneath it.
 */
package com.welrirel.doorlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.cateye.SelectConfigCatEyeTypeActivity;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

/**
 * Chooses what to add: a lock, paired over Wi-Fi with a QR code, or a cat eye, configured through
 * one of its network modes.
 */
public class SelectAddTypeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_select_add_lock)
    RelativeLayout rlSelectAddLock;
    @BindView(R.id.rl_select_add_cat)
    RelativeLayout rlSelectAddCat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_add_type);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        tvTitle.setText(getResources().getString(R.string.str_add_device));
    }

    @OnClick({R.id.ly_title_bar_back, R.id.rl_select_add_lock, R.id.rl_select_add_cat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.rl_select_add_lock:
                // InputWIFIPwdActivity returns RESULT_OK once the lock is bound.
                startActivityForResult(new Intent(this, InputWIFIPwdActivity.class), 100);
                break;
            // Started without a result, so finishing the cat eye setup returns here rather than
            // closing this screen.
            case R.id.rl_select_add_cat:
                startActivity(new Intent(this, SelectConfigCatEyeTypeActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, for example backing out of the Wi-Fi screen, keeps this screen open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
