/*
 * Lets the user pick a daily start and end time for the cached device's keep-alive snooze and
 * sends them to the server. onCreate shows the stored snooze_start_time and snooze_end_time, which
 * are in seconds, as "HH:MM" text in kaishi and zhongzhi. Two picker popups rewrite these texts
 * and share the mTimepicker, popupWindow, pickedHour and pickedMinute fields, so only the last
 * opened popup's state is held. On submit the texts are parsed back into seconds and sent by
 * modifyLongSocket. getParamJsonStr builds the body, with keep_alive_status 1 and the device's
 * existing keep_alive_snooze value. The server gets the times exactly as the text views show them.
 */
package com.welrirel.doorlock.activity;

import android.app.ActionBar;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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

public class TimeprckActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_bar_back)
    ImageView ivTitleBarBack;
    @BindView(R.id.action)
    RelativeLayout action;
    @BindView(R.id.oution)
    RelativeLayout oution;

    @BindView(R.id.kaishi)
    TextView kaishi;
    @BindView(R.id.zhongzhi)
    TextView zhongzhi;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Replaced each time a picker popup opens.
     */
    TimePicker mTimepicker;


    /**
     * Replaced each time a picker popup opens. Each confirm button dismisses whichever popup this
     * field holds at that moment.
     */
    private PopupWindow popupWindow;

    /**
     * The selection in the open popup. It is set when the popup is shown and on every change, and
     * read when the user confirms.
     */
    private int pickedHour,pickedMinute;

    private DeviceInfoDto deviceInfoDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_timeset);

        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.str_time_peroid_set));
        StatusBarUtils.StatusBarLightMode(this, true);
        // No cached device finishes the activity before the time texts are filled.
        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        if (deviceInfoDto == null){
            finish();
            return;
        }
        int startSeconds = deviceInfoDto.getRealTimeSetting().getAlive_time().getSnooze_start_time();
        int endSeconds = deviceInfoDto.getRealTimeSetting().getAlive_time().getSnooze_end_time();
        // For example, 29100 s gives 8 hours and 29100 % 3600 / 60 = 5 minutes, shown as "08:05".
        // Leftover seconds are dropped, so 29130 also shows "08:05".
        long hours = startSeconds / 3600;
        long minutes = startSeconds % 3600 / 60;
        StringBuffer ts = new StringBuffer();
        if (hours < 10) ts.append("0");
        // tm is reassigned to the full "HH:MM" string before it is used.
        String tm = ts.append(hours).append(":").toString();
        if (minutes < 10)ts.append("0");
        tm = ts.append(minutes).toString();
        kaishi.setText(tm);

        // The end time is formatted the same way. For example, 81000 s gives 22 and 30, shown as
        // "22:30".
        hours = endSeconds / 3600;
        minutes = endSeconds % 3600 / 60;
        StringBuffer cs = new StringBuffer();
        if (hours < 10) cs.append("0");
        tm = cs.append(hours).append(":").toString();
        if (minutes < 10)cs.append("0");
        tm = cs.append(minutes).toString();
        zhongzhi.setText(tm);

    }

    @OnClick({R.id.action,R.id.oution,R.id.ly_title_bar_back,R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action:
                showStartTimePicker();
                break;
            case R.id.oution:
                showEndTimePicker();
                break;
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.submit:
                // Either time stays 0 when its text has no colon.
                int snooze_start_time = 0;
                int snooze_end_time = 0;
                String[] starts_time = kaishi.getText().toString().split(":");
                if (starts_time.length > 1) {
                    // One leading "0" is removed before parsing, for example "08:05" gives 8*3600
                    // + 5*60 = 29100.
                    snooze_start_time = Integer.parseInt(starts_time[0].startsWith("0") ? starts_time[0].substring(1,starts_time[0].length()) : starts_time[0]) * 60 * 60 +
                            Integer.parseInt(starts_time[1].startsWith("0") ? starts_time[1].substring(1,starts_time[1].length()) : starts_time[1]) * 60;
                }
                String[] end_time = zhongzhi.getText().toString().split(":");
                if (end_time.length > 1) {
                    // The end text is parsed the same way. For example, "22:30" gives 22*3600 +
                    // 30*60 = 81000.
                    snooze_end_time = Integer.parseInt(end_time[0].startsWith("0") ? end_time[0].substring(1,end_time[0].length()) : end_time[0]) * 60 * 60
                              +  Integer.parseInt(end_time[1].startsWith("0") ? end_time[1].substring(1,end_time[1].length()) : end_time[1]) * 60;
                }
                // keep_alive_status is always sent as 1, and keep_alive_snooze is passed on
                // unchanged from the cached settings. The cached start and end times are not
                // updated here.
                modifyLongSocket(1, deviceInfoDto.getRealTimeSetting().getAlive_time().getKeep_alive_snooze(), snooze_start_time, snooze_end_time);

                break;
        }

    }

    /**
     * Picker popup for the end time. It writes zhongzhi; showStartTimePicker writes kaishi. Both
     * anchor at the bottom of oution.
     */
    private void showEndTimePicker(){
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_timepicker, null);
        mTimepicker = (TimePicker) contentView.findViewById(R.id.timepicker);
        TextView quedinigs = (TextView) contentView.findViewById(R.id.quedings);
        //根据view创建PopupWindow对象
        popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // 设置点击外部消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //显示PopupWindow的位置
        popupWindow.showAtLocation(oution, Gravity.BOTTOM, 0, 0);

        // 阻止子控件获取焦点，避免弹出软键盘
        mTimepicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimepicker.setIs24HourView(true); // 设置是否为24小时模式
        // The picker always opens at 08:10, not at the time currently shown in the text.
        mTimepicker.setHour(8);
        mTimepicker.setMinute(10);
        pickedHour = mTimepicker.getHour();
        pickedMinute = mTimepicker.getMinute();
        // pickedHour and pickedMinute hold the time on show, so an unmoved picker confirms 08:10.
        mTimepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                pickedHour = hour;
                pickedMinute = minute;
            }
        });

        // Looks up the ids "hour" and "minute" in the android package to reach the TimePicker's
        // inner NumberPickers, then pins their ranges to 0–23 and 0–59.
        Resources systemResources = Resources.getSystem();
        int hour = systemResources.getIdentifier("hour", "id","android");
        int minute = systemResources.getIdentifier("minute", "id", "android");
        NumberPicker numberPickerHour = (NumberPicker)mTimepicker.findViewById(hour);
        NumberPicker numberPickerMinute = (NumberPicker)mTimepicker.findViewById(minute);
        numberPickerHour.setMinValue(0);
        numberPickerHour.setMaxValue(23);
        numberPickerMinute.setMinValue(0);
        numberPickerMinute.setMaxValue(59);
        mTimepicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        quedinigs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picked 00:00 shows "00:00".
                if (pickedHour==0&&pickedMinute==0){
                    zhongzhi.setText("00:00");
                }else {
                    // Single digits get a leading zero. For example, 7 and 5 give "07:05", and 14
                    // and 30 give "14:30".
                    zhongzhi.setText((pickedHour < 10 ? "0"+pickedHour:pickedHour)+":"+(pickedMinute < 10 ? "0"+pickedMinute:pickedMinute));
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Same as showEndTimePicker, but the confirmed time goes to kaishi. It opens at 08:10 and is
     * anchored at the bottom of oution as well.
     */
    private void showStartTimePicker(){
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_timepicker, null);
        mTimepicker = (TimePicker) contentView.findViewById(R.id.timepicker);
        TextView quedinigs = (TextView) contentView.findViewById(R.id.quedings);
        //根据view创建PopupWindow对象
        popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // 设置点击外部消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //显示PopupWindow的位置
        popupWindow.showAtLocation(oution, Gravity.BOTTOM, 0, 0);

        // 阻止子控件获取焦点，避免弹出软键盘
        mTimepicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimepicker.setIs24HourView(true); // 设置是否为24小时模式
        mTimepicker.setHour(8);
        mTimepicker.setMinute(10);
        // On confirm, a picker the user did not move gives 08:10.
        pickedHour = mTimepicker.getHour();
        pickedMinute = mTimepicker.getMinute();
        mTimepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                pickedHour = hour;
                pickedMinute = minute;
            }
        });

        Resources systemResources = Resources.getSystem();
        int hour = systemResources.getIdentifier("hour", "id","android");
        int minute = systemResources.getIdentifier("minute", "id", "android");
        NumberPicker numberPickerHour = (NumberPicker)mTimepicker.findViewById(hour);
        NumberPicker numberPickerMinute = (NumberPicker)mTimepicker.findViewById(minute);
        numberPickerHour.setMinValue(0);
        numberPickerHour.setMaxValue(23);
        numberPickerMinute.setMinValue(0);
        numberPickerMinute.setMaxValue(59);
        mTimepicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        quedinigs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickedHour==0&&pickedMinute==0){
                    kaishi.setText("00:00");
                }else {
                    // Formatted the same way as the end time. For example, 9 and 0 give "09:00".
                    kaishi.setText((pickedHour < 10 ? "0"+pickedHour:pickedHour)+":"+(pickedMinute < 10 ? "0"+pickedMinute:pickedMinute));
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sends the keep-alive settings for the cached device. A success code shows a toast, an
     * unparseable reply shows nothing, and a failure code or network error shows the failure toast.
     */
    private void modifyLongSocket(int keep_alive_status, int[] keep_alive_snooze, int snooze_start_time, int snooze_end_time) {
        // Nothing is sent without a cached device.
        if (deviceInfoDto == null) return;

        String paramJson = getParamJsonStr(
                keep_alive_status,keep_alive_snooze,snooze_start_time,snooze_end_time);
        // Sends the JSON settings for the device id. The reply's code is compared with
        // Constant.SUCCESS to pick the success or failure toast.
        CameraInfoSettingRequest request = new CameraInfoSettingRequest(deviceInfoDto.getDeviceId(), paramJson, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof String){
                    String result = (String) response;
                    ResponseBaseDto dto = ResponseParseUtil.parseObjectByResponse(result, new TypeReference<ResponseBaseDto<Object>>(){});
                    if (dto != null){
                        if (dto.getCode() == Constant.SUCCESS){
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_succ));
                        }else {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
            }
        });
    }


    /**
     * Nests the three snooze values under "alive_time" beside "keep_alive_status". For example,
     * with 29100 and 81000 it gives keep_alive_status 1 and alive_time holding keep_alive_snooze,
     * snooze_start_time 29100 and snooze_end_time 81000. The int array is written as a JSON array.
     */
    private String getParamJsonStr(int keep_alive_status, int[] keep_alive_snooze, int snooze_start_time, int snooze_end_time) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keep_alive_status", keep_alive_status);

        JSONObject aliveTime = new JSONObject();
        aliveTime.put("keep_alive_snooze", keep_alive_snooze);
        aliveTime.put("snooze_start_time", snooze_start_time);
        aliveTime.put("snooze_end_time", snooze_end_time);
        jsonObject.put("alive_time",aliveTime);

        return jsonObject.toString();
    }
}
