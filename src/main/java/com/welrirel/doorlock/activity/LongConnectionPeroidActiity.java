/*
 * Screen showing which weekdays the device's always-online period repeats on, read from the cached
 * device's settings. onCreate takes the device from CacherManager and closes the screen if there
 * is no device or no day array. Otherwise it turns the array into a label of weekday names. Taps
 * open the week-repeat and time screens as separate activities, and the label is built only in
 * onCreate. refreshDeviceList fetches the device list and replaces the cached list and current
 * device with the result.
 */
package com.welrirel.doorlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.GetDevicesList;
import com.welrirel.doorlock.utils.CustomDatePicker;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class LongConnectionPeroidActiity extends BaseActivity {
    @BindView(R.id.tv_repeat_rule)
    TextView tvRepeatRule;
    @BindView(R.id.wek)
    TextView wek;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private CustomDatePicker customDatePicker;
    @BindView(R.id.tv_time_set)
    TextView tvTimeSet;

    /**
     * Day values from the device's alive-time setting; the digits of each element are appended
     * together to build the weekday label.
     */
    private int[] keep_alive_snooze;
    private DeviceInfoDto deviceInfoDto;
    /**
     * Weekday names for the label; each is empty when its digit is absent.
     */
    private String one;
    private String two;
    private String three;
    private String four;
    private String five;
    private String six;
    private String seven;

    private String now ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_conn_peroid);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this,true);
        // initViews runs before the device check, so the title is set even when the screen then
        // closes.
        initViews();
        this.deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        if (this.deviceInfoDto == null) {
            this.finish();
            return;
        }
        // Without an alive-time setting the days default to {0, 0, 0}, which gives "000" and an
        // empty label.
        this.keep_alive_snooze = this.deviceInfoDto.getRealTimeSetting().getAlive_time() != null ?
                this.deviceInfoDto.getRealTimeSetting().getAlive_time().getKeep_alive_snooze() : new int[]{0, 0, 0};
        // The setting may exist but return a null array, in which case the screen closes.
        if (this.keep_alive_snooze == null) {
            this.finish();
            return;
        }
        if (this.keep_alive_snooze!= null) {
            StringBuffer strbuf = new StringBuffer("");
            // The digits of all elements are joined, for example {1, 3, 5} gives "135"; a value
            // such as 12 adds both "1" and "2".
            for(int i = 0;i < this.keep_alive_snooze.length;i++)
            {
                strbuf.append(this.keep_alive_snooze[i]);
            }

            String weeks=strbuf.toString();

            // Each weekday from 1 to 7 is included when its digit appears anywhere in the joined
            // string, whatever its position or count, so {5, 1} and {1, 5, 5} both give Monday
            // then Friday.
            if(weeks.contains("1")){
                one = "周一";
            }else {
                one = "";
            }
            if(weeks.contains("2")){
                two = "周二";
            }else {
                two = "";
            }
            if(weeks.contains("3")){
                three = "周三";
            }else {
                three = "";
            }
            if(weeks.contains("4")){
                four = "周四";
            }else {
                four = "";
            }
            if(weeks.contains("5")){
                five = "周五";
            }else {
                five = "";
            }
            if(weeks.contains("6")){
                six = "周六";
            }else {
                six = "";
            }
            if(weeks.contains("7")){
                seven = "周日";
            }else {
                seven = "";
            }
            // The names are joined with no separator, in fixed Monday-to-Sunday order.
            tvRepeatRule.setText(one + two + three + four + five+six+seven);
        }
    }

    private void initViews() {

        tvTitle.setText(getResources().getString(R.string.str_p2p_always_online_peroid));
    }

    @OnClick({R.id.ly_title_bar_back, R.id.rl_rule_repeat, R.id.rl_time_set_repeat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.rl_rule_repeat:
                // The rule and time screens are started without extras or result handling.
                startActivity(new Intent(LongConnectionPeroidActiity.this, WeekRepeatActivity.class));
                break;
            case R.id.rl_time_set_repeat:
                startActivity(new Intent(this, TimeprckActivity.class));
                break;
        }
    }

    /**
     * Replaces the cached device list and current device with the server's list; a failed request
     * leaves the cache as it was.
     */
    public void refreshDeviceList() {

        new GetDevicesList(new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof String) {
                    String result = (String) o;

                    TbLog.e("获取设备列表：   " + result);
                    ResponseBaseDto baseDto = ResponseParseUtil.parseListObjectByResponse(result,
                            new TypeReference<ResponseBaseDto<ArrayList<DeviceInfoDto>>>() {
                            });
                    if (baseDto != null) {
                        TbLog.e("response: " + baseDto.toString());
                        if (baseDto.getCode() == Constant.SUCCESS) {
                            if (baseDto.getData() != null) {
                                List<DeviceInfoDto> list = (List<DeviceInfoDto>) baseDto.getData();
                                if (list != null) {
                                    // A single entry with neither a device id nor an IMEI is
                                    // dropped, so the cache receives an empty list instead of that
                                    // entry.
                                    if (list.size() == 1) {
                                        DeviceInfoDto dto = list.get(0);
                                        if (TextUtils.isEmpty(dto.getDeviceId()) && TextUtils.isEmpty(dto.getImei()))
                                            list.remove(0);
                                    }
                                    // The whole list is cached even when empty, but the current
                                    // device is replaced only when at least one entry remains; an
                                    // empty list keeps the previous current device.
                                    CacherManager.getInstance().setAllDevices(list);
                                    if (!list.isEmpty()) {
                                        DeviceInfoDto deviceInfoDto = list.get(0);
                                        CacherManager.getInstance().setDeviceInfoDto(deviceInfoDto);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
