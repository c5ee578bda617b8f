/*
 * Device details screen: reads the cached DeviceInfoDto from CacherManager once in onCreate, fills
 * the text views with its serial, model, P2P ids and version strings, and finishes on the back
 * tap. When the cache returns null, every field keeps the text from the layout.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.bean.Cameraversion;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

public class DeviceInfoActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dev_serial)
    TextView tvDevSerial;
    @BindView(R.id.tv_dev_model)
    TextView tvDevModel;
    @BindView(R.id.tv_lock_mcu_version)
    TextView tvLockMCUVersion;
    @BindView(R.id.tv_lock_back_version)
    TextView tvLockBackVersion;
    @BindView(R.id.tv_lock_res_version)
    TextView tvLockResVersion;
    @BindView(R.id.tv_dev_did)
    TextView tvDevDid;
    @BindView(R.id.tv_dev_sn)
    TextView tvDevSn;
    @BindView(R.id.tv_dev_version)
    TextView tvDevVersion;
    @BindView(R.id.tv_wifi_version)
    TextView tvWifiVersion;
    @BindView(R.id.tv_camera_version)
    TextView tvCameraVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_deviceinfo);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);

        initViews();
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_device_info));

        //获取信息
        DeviceInfoDto infoDto = CacherManager.getInstance().getDeviceInfoDto();

        if (infoDto != null) {
            // The three lock version rows come from the soft, system and app version names, in
            // that order.
            tvLockMCUVersion.setText(infoDto.getSoftVersionName());
            tvLockBackVersion.setText(infoDto.getSystemVersionName());
            tvLockResVersion.setText(infoDto.getAppVersionName());

            tvDevSerial.setText(infoDto.getSerial());
            // Type "301002002" or "301002001" shows Ai9, and any other type shows QA70; for
            // example "301001000" gives QA70.
            tvDevModel.setText(!(infoDto.getType().equals("301002002") ||
                    infoDto.getType().equals("301002001")) ? "QA70" : "Ai9");
            // Both the DID and SN rows are read from the P2P info object.
            tvDevDid.setText(infoDto.getP2PInfo().getDevice_did());
            tvDevSn.setText(infoDto.getP2PInfo().getDevice_sn());
            Cameraversion info = infoDto.getCameraversion();
            // The camera, WiFi and device version rows are filled only when camera version data
            // exists; otherwise they keep the layout text.
            if (info != null) {
                // Only the camera version is null-checked; the WiFi and MCU values are set even
                // when null, which a TextView shows as empty.
                if (info.getCamera_version() != null) {
                    tvCameraVersion.setText(infoDto.getCameraversion().getCamera_version());
                }
                tvWifiVersion.setText(infoDto.getCameraversion().getWIFIversion());
                // tvDevVersion shows the camera MCU version, which is separate from the lock MCU
                // version set above.
                tvDevVersion.setText(infoDto.getCameraversion().getMcu_version());
            }
        }
    }


    @OnClick({R.id.ly_title_bar_back})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                //返回
                finish();
                break;
        }
    }


}
