/*
 * Lets the user choose how to set up a cat-eye device. The title is set in onCreate, back closes
 * the screen, and the access-point row opens APConfigModeActivity.
 */
package com.welrirel.doorlock.activity.cateye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.BaseActivity;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

public class SelectConfigCatEyeTypeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rl_select_smartconfig_mode)
    RelativeLayout rlSmartConfig;

    @BindView(R.id.rl_select_ap_mode)
    RelativeLayout rlAP;

    private DeviceInfoDto deviceInfoDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_config_cateys_type);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        tvTitle.setText(getResources().getString(R.string.str_add_cat_title));
    }

    @OnClick({R.id.ly_title_bar_back, R.id.rl_select_smartconfig_mode, R.id.rl_select_ap_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.rl_select_ap_mode:
                // This screen is not finished, so backing out of step 1 of the setup screen
                // returns here.
                startActivity(new Intent(this, APConfigModeActivity.class));
                break;
            default:
                break;
        }
    }
}
