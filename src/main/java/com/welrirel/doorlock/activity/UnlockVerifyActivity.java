/*
 * Screen for choosing between two unlock verification modes on the cached device. onCreate binds
 * the views, reads the DeviceInfoDto from CacherManager and sets the title. Tapping a mode row
 * builds a CameraInfoSettingRequest whose body carries keep_alive_status 0 for the single mode or
 * 1 for the combination mode. The two selection icons change only when a response comes back with
 * the success code; initViews does not set them from the device.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.CameraInfoSettingRequest;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

public class UnlockVerifyActivity extends BaseActivity{


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_sing_mode)
    ImageView ivCheckBox;
    @BindView(R.id.iv_combination_mode)
    ImageView ivConbinationModeBox;

    private DeviceInfoDto deviceInfoDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_verify);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        // This can be null if nothing is cached; UnlockVerifyPost then returns at once for every
        // mode tap.
        this.deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        initViews();
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_unlock_auth_mode));
    }

    @OnClick({R.id.ly_title_bar_back,R.id.ly_combination_mode,R.id.ly_single_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            // The values 0 and 1 sent here are also what the response handler compares against to
            // decide which icon becomes selected.
            case R.id.ly_single_mode:
                UnlockVerifyPost(0);
                break;
            case R.id.ly_combination_mode:
                UnlockVerifyPost(1);
                break;
        }
    }

    /**
     * For value 1 the body is {"keep_alive_status":1}, keyed to the cached device id; value is
     * final so the listener can read it when the response arrives.
     */
    private void UnlockVerifyPost(final int value) {
        if(deviceInfoDto == null){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keep_alive_status",value);
        CameraInfoSettingRequest cameraInfoSettingRequest = new CameraInfoSettingRequest(deviceInfoDto.getDeviceId(),
                jsonObject.toString(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // A response that is not a String is ignored, and so is a String that parses to
                // null, so neither case shows a toast.
                if (response instanceof String) {

                    ResponseBaseDto responseBaseDto = ResponseParseUtil.parseObjectByResponse(
                            (String) response, new TypeReference<ResponseBaseDto<Object>>() {
                            });
                    if (responseBaseDto != null) {
                        if (responseBaseDto.getCode() == Constant.SUCCESS) {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_succ));
                            // Exactly one icon ends up selected: for value 1, ivCheckBox is
                            // cleared and ivConbinationModeBox is set.
                            ivCheckBox.setSelected(value == 0);
                            ivConbinationModeBox.setSelected(value == 1);
                        } else {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows the same failure toast as a non-success code, and in both
                // cases the icons keep their previous state.
                ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
            }
        });

    }
}
