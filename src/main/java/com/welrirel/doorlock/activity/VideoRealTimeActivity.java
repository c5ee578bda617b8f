/*
 * Edits the real-time keep-alive setting of the cached device: an on/off toggle, the weekdays it
 * repeats on, and a start and end time stored as seconds after midnight. Values load from
 * CacherManager's DeviceInfoDto, and weekday changes arrive later through RxBus. Submit opens a
 * wait dialog, clears reqStatus and connects to the device on a new thread. The "connected" bus
 * event calls mqttCtrl(1) on the P2P instance and closes the dialog. The following "mqtt_ctrl"
 * event posts the JSON settings once through CameraInfoSettingRequest and writes them into the
 * cached setting on success.
 */
package com.welrirel.doorlock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.media.xm.bean.P2PInfo;
import com.welrirel.doorlock.media.xm.bean.RealTimeSetting;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.CameraInfoSettingRequest;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.rxbus.RxJavaHelper;
import com.welrirel.doorlock.utils.DialogUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.video.bean.DeviceInfo;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;
import com.jalvivia.sdk.XmMovieViewController;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.jalvivia.sdk_api.P2PStreamCall;

public class VideoRealTimeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_real_time_always_online)
    ImageView ivP2pAlwaysOnline;
    @BindView(R.id.rl_long_conn_set)
    RelativeLayout rlLongConnSet;
    @BindView(R.id.tv_repeat_week)
    TextView tvRepeatWeek;
    @BindView(R.id.tv_repeat_time)
    TextView tvRepeatTime;
    @BindView(R.id.ll_repeat_time)
    LinearLayout llRepeatTime;    
    @BindView(R.id.rl_repeat_time_set_start)
    RelativeLayout rlRepeatTimeSetStart;
    @BindView(R.id.rl_repeat_time_set_end)
    RelativeLayout rlRepeatTimeSetEnd;
    @BindView(R.id.tv_repeat_time_set_start)
    TextView tvRepeatTimeSetStart;
    @BindView(R.id.tv_repeat_time_set_end)
    TextView tvRepeatTimeSetEnd;
    
    /**
     * Stays true except while a submit waits for the device link. Submit sets it to false, and
     * mqttCtrl then sends the settings once and resets it, so later mqttCtrl calls without a new
     * submit send nothing. A failed connect resets it as well.
     */
    private boolean reqStatus = true;
    /**
     * Start of the snooze window in seconds after midnight, so 07:30 is 27000. It is loaded in
     * initViews and overwritten by the picker on every wheel change. Submit rejects it when it is
     * larger than changeSetEnd.
     */
    private int changeSetStart;
    private int changeSetEnd;
    /**
     * Chosen weekdays as a string of digits, such as "135". It is built from keep_alive_snooze,
     * replaced by RxBus messages, and split back into an int array in mqttCtrl.
     */
    private String changeRepeatWeek;
    
    /**
     * Source of the initial values and of the P2P login data used by submit. A successful save
     * writes the new values into the RealTimeSetting reached through it.
     */
    private DeviceInfoDto deviceInfoDto;
    private AlertDialog dlg;
    /**
     * Shown while the device connects. Handler message 100 dismisses it, and message 101 dismisses
     * it and drops the reference. onDestroy also dismisses it.
     */
    private Dialog waitDialog;
    private Disposable repeatWeekEvents;
    
    /**
     * 1----->周一
     * 2----->周二
     * 3----->周三
     * 4----->周四
     * 5----->周五
     * 6----->周六
     * 7----->周日
     * */
    private int[] keep_alive_snooze;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_set);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        // With no cached RealTimeSetting there is nothing to edit, so the screen finishes at once.
        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        if(deviceInfoDto != null && deviceInfoDto.getRealTimeSetting() != null) {
            initViews();
            // Weekday updates come in as DeviceMessageBean on the main thread. Only the
            // change-repeat-week action is used, and its params replace both the digit string and
            // the label.
            repeatWeekEvents = RxJavaHelper.with(RxBus.getInstance().toObservable(DeviceMessageBean.class)).toMain().subscribe(new Consumer<DeviceMessageBean>() {

                @Override
                public void accept(DeviceMessageBean deviceMessageBean) {
                    if(deviceMessageBean.getAction() == DeviceMessageBean.DEVICE_MESSAGE_ACTION_CHANGE_REPEAT_WEEK) {
                        changeRepeatWeek = deviceMessageBean.getParams();
                        displayRepeatWeek(changeRepeatWeek);
                    }
                }
            }, new Consumer<Throwable>() {
                // Passing an error consumer means a stream error is handled here, where it is
                // ignored, instead of going to RxJava's global error handler.
                @Override
                public void accept(Throwable throwable) throws Exception {
                }

            });
            XmMovieViewController.init(VideoRealTimeActivity.this);
        }else {
            finish();
        }
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "connected", "error_connect" and "mqtt_ctrl" handlers below get bus events only
        // while this object is registered.
        BusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        if (repeatWeekEvents != null) {
            repeatWeekEvents.dispose();
        }
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * Exactly "1234567" shows the every-day label. Any other string gets one label per digit it
     * contains, always in Monday-to-Sunday order. For example, "531" shows the labels for Monday,
     * Wednesday and Friday, and "7654321" shows all seven labels one by one. An empty string
     * clears the text.
     */
    private void displayRepeatWeek(String changeRepeatWeek) {
        if(changeRepeatWeek.equals("1234567")) {
            tvRepeatWeek.setText(getResources().getString(R.string.str_every_day));
        }else {
            StringBuilder weekLabels = new StringBuilder("");
            if(changeRepeatWeek.contains("1")){
                weekLabels.append(getResources().getString(R.string.str_week_monday));
            }
            if(changeRepeatWeek.contains("2")){
                weekLabels.append(getResources().getString(R.string.str_week_tuesday));
            }
            if(changeRepeatWeek.contains("3")){
                weekLabels.append(getResources().getString(R.string.str_week_wednesday));
            }
            if(changeRepeatWeek.contains("4")){
                weekLabels.append(getResources().getString(R.string.str_week_thursday));
            }
            if(changeRepeatWeek.contains("5")){
                weekLabels.append(getResources().getString(R.string.str_week_friday));
            }
            if(changeRepeatWeek.contains("6")){
                weekLabels.append(getResources().getString(R.string.str_week_saturday));
            }
            if(changeRepeatWeek.contains("7")){
                weekLabels.append(getResources().getString(R.string.str_week_sunday));
            }
            tvRepeatWeek.setText(weekLabels.toString());
        }
        
        
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_p2p_always_online_real_time));
        if (null != deviceInfoDto) {
            RealTimeSetting realTimeSetting = deviceInfoDto.getRealTimeSetting();
            if(realTimeSetting != null) {
                // 0 表示关闭，1 表示开启
                ivP2pAlwaysOnline.setSelected(realTimeSetting.getKeep_alive_status() == 1 ? true : false);
                // A keep_alive_status of 1 selects the toggle and shows the long-connection panel.
                // Any other value leaves the toggle unselected and hides the panel.
                rlLongConnSet.setVisibility(realTimeSetting.getKeep_alive_status() == 1 ? View.VISIBLE : View.GONE);

                if(deviceInfoDto.getRealTimeSetting() != null && deviceInfoDto.getRealTimeSetting().getAlive_time() != null) {
                    keep_alive_snooze =  deviceInfoDto.getRealTimeSetting().getAlive_time().getKeep_alive_snooze();
                    if(keep_alive_snooze != null) {
                        StringBuffer sb = new StringBuffer();
                        // The weekday numbers are joined with no separator, so {1,3,5} becomes
                        // "135".
                        for (int weekday : keep_alive_snooze) {
                            sb.append(weekday);
                        }
                        changeRepeatWeek = sb.toString();
                        displayRepeatWeek(changeRepeatWeek);
                    }
                    
                    changeSetStart = deviceInfoDto.getRealTimeSetting().getAlive_time().getSnooze_start_time();
                    // Converts seconds to HH:mm. For 27000, 27000/3600 = 7 and 27000%3600 = 1800,
                    // and 1800/60 = 30, so it shows "07:30".
                    tvRepeatTimeSetStart.setText(String.format("%02d:%02d",changeSetStart / 3600 ,changeSetStart % 3600 / 60));
                    changeSetEnd = deviceInfoDto.getRealTimeSetting().getAlive_time().getSnooze_end_time();
                    tvRepeatTimeSetEnd.setText(String.format("%02d:%02d",changeSetEnd / 3600 ,changeSetEnd % 3600 / 60));
                }
                
            }
        }
        
    }


    @OnClick({R.id.ly_title_bar_back, R.id.rl_time_set_repeat, R.id.ll_rule_repeat, R.id.submit, R.id.ly_real_time_always_online, R.id.rl_repeat_time_set_start, R.id.rl_repeat_time_set_end})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.rl_time_set_repeat:
                break;
            case R.id.ll_rule_repeat:
                Intent intent = new Intent();
                // The current digit string goes to the weekday screen so it can open with those
                // days ticked.
                intent.putExtra("repeatWeek", changeRepeatWeek);
                intent.setClass(VideoRealTimeActivity.this, WeekRepeatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ly_real_time_always_online:
                // Only the view state changes here. mqttCtrl reads the toggle's selection when it
                // finally sends.
                if(ivP2pAlwaysOnline.isSelected()) {
                    ivP2pAlwaysOnline.setSelected(false);
                    rlLongConnSet.setVisibility(View.GONE);
                }else {
                    ivP2pAlwaysOnline.setSelected(true);
                    rlLongConnSet.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_repeat_time_set_start:
                // For changeSetStart 29700, this opens the picker at hour 8 and minute 15.
                showTimePicker(0, changeSetStart / 3600, changeSetStart % 3600 / 60);
                break;
            case R.id.rl_repeat_time_set_end:
                showTimePicker(1, changeSetEnd / 3600, changeSetEnd % 3600 / 60);
                break;
            case R.id.submit:
                    // Equal times pass, but a start later than the end is refused, so the window
                    // cannot run past midnight.
                    if (changeSetStart > changeSetEnd) {
                        //开始时间不能大于结束时间
                        ToastUtils.showLong(R.string.str_starttime_large_endtime_error);
                    } else {
                        // Without P2PInfo the submit does nothing and shows no message.
                        P2PInfo p2PInfo = deviceInfoDto.getP2PInfo();
                        if(null != p2PInfo){
                            final DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setDeviceDid(p2PInfo.getDevice_did());
                            deviceInfo.setP2pPassword(p2PInfo.getP2p_password());
                            deviceInfo.setDeviceSn(p2PInfo.getDevice_sn());
                            deviceInfo.setServiceString(p2PInfo.getService_string());
                            waitDialog = DialogUtils.showProgress(this, getResources().getString(R.string.wait_connecting));
                            waitDialog.show();
                            // Arms a single send. mqttCtrl sends only while this is false and sets
                            // it back to true.
                            reqStatus = false;
                            // The connect call runs on its own thread. The next steps happen in
                            // the bus handlers "connected" and "error_connect".
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    P2PStreamCall.getInstance().connectDevice(deviceInfo);
                                }
                            }).start();
                            TbLog.e("正在连接：  " + deviceInfo.toString());
                        }
                    }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the same background connect as submit, but shows no dialog and leaves reqStatus
     * unchanged.
     */
    private void connectDev(DeviceInfo deviceInfo){
        new Thread(new Runnable() {
            @Override
            public void run() {
                P2PStreamCall.getInstance().connectDevice(deviceInfo);
            }
        }).start();
    }

    /**
     * A flag of 0 edits the start time and 1 edits the end time. Each wheel change writes its
     * field at once, while confirm only refreshes the matching label and closes the popup.
     */
    private void showTimePicker(final int flag, int hour, int min) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_timepicker, null);
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        TextView timePickerConfirm = (TextView) view.findViewById(R.id.quedings);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击外部popueWindow消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // tvRepeatTimeSetStart serves only as the anchor for the popup's window, for both flags.
        popupWindow.showAtLocation(tvRepeatTimeSetStart, Gravity.BOTTOM, 0, 0);
        //阻止子控件获取焦点
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // Uses the 24-hour format, so hourOfDay runs from 0 to 23 and maps directly onto seconds.
        timePicker.setIs24HourView(true);
        timePicker.setHour(hour);
        timePicker.setMinute(min);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // If an hour of 24 ever arrives, the minutes are dropped, giving exactly 86400
                // seconds.
                if (hourOfDay == 24) {
                    minute = 0;
                }
                if (flag == 0) {
                    // For 8:15, 8*3600 + 15*60 gives 29700.
                    changeSetStart = hourOfDay * 3600 + minute * 60;
                } else if (flag == 1) {
                    changeSetEnd = hourOfDay * 3600 + minute * 60;
                }
            }
        });
        // Looks up the platform's internal hour and minute NumberPicker ids by name. findViewById
        // returns null when the platform uses other ids.
        Resources systemResources = Resources.getSystem();
        int hourNumberPicherId = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPicherid = systemResources.getIdentifier("minute", "id", "android");
        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourNumberPicherId);
        NumberPicker minNumberPicker = (NumberPicker) timePicker.findViewById(minuteNumberPicherid);
        //阻止子控件获取焦点
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        timePickerConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    tvRepeatTimeSetStart.setText(String.format("%02d:%02d", changeSetStart / 3600, changeSetStart %  3600 / 60));
                }else if (flag == 1) {
                    tvRepeatTimeSetEnd.setText(String.format("%02d:%02d", changeSetEnd / 3600, changeSetEnd %  3600 / 60));
                }
                popupWindow.dismiss();

            }
        });
    }

    /**
     * Sends the settings for deviceInfoDto's device id. Only Constant.SUCCESS shows the success
     * toast and copies the values into the cached setting, so reopening the screen shows them.
     * Other codes and Volley errors show the failure toast. A response that is not a String, or
     * that parses to null, shows nothing.
     */
    private void modifyLongSocket(final int keep_alive_status, int[] keep_alive_snooze, final int snooze_start_time, final int snooze_end_time){
        if(deviceInfoDto == null){
            return;
        }
        String paramJsonStr = getParamJsonStr(keep_alive_status, keep_alive_snooze, snooze_start_time, snooze_end_time);
        new CameraInfoSettingRequest(deviceInfoDto.getDeviceId(), paramJsonStr, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                if(response instanceof String) {
                    ResponseBaseDto responseBaseDto = ResponseParseUtil.parseObjectByResponse((String) response, new TypeReference<ResponseBaseDto<Object>>() {
                    });

                    if(responseBaseDto != null) {
                        if(responseBaseDto.getCode() == Constant.SUCCESS) {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_succ));
                            if(deviceInfoDto != null) {
                                RealTimeSetting setting = deviceInfoDto.getRealTimeSetting();
                                if(setting != null) {
                                    setting.setKeep_alive_status(keep_alive_status);
                                    setting.getAlive_time().setKeep_alive_snooze(keep_alive_snooze);
                                    setting.getAlive_time().setSnooze_start_time(snooze_start_time);
                                    setting.getAlive_time().setSnooze_end_time(snooze_end_time);
                                }
                            }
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
     * For status 1, snooze {1,3,5}, start 27000 and end 64800, the result holds keep_alive_status
     * 1 and an alive_time object containing keep_alive_snooze [1,3,5], snooze_start_time 27000 and
     * snooze_end_time 64800.
     */
    private String getParamJsonStr(int keep_alive_status,int[] keep_alive_snooze,int snooze_start_time,int snooze_end_time) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keep_alive_status", keep_alive_status);
        JSONObject alivejson = new JSONObject();
        alivejson.put("keep_alive_snooze",keep_alive_snooze);
        alivejson.put("snooze_start_time", snooze_start_time);
        alivejson.put("snooze_end_time",snooze_end_time);
        jsonObject.put("alive_time", alivejson);
        return jsonObject.toString();
    }

    /**
     * Sets reqStatus back to true so no later "mqtt_ctrl" event sends the settings. The dialog is
     * closed through mHandler because this bus handler names no thread mode.
     */
    @BusUtils.Bus(tag = "error_connect")
    public void p2pErrorConnect(String result){
        TbLog.e("ERROR_CONNECT........");
        ToastUtils.showShort(getResources().getString(R.string.str_conn_dev_failed));
        reqStatus = true;
        mHandler.sendEmptyMessage(101);
    }
    /**
     * Once the link is up, this asks the P2P instance for mqttCtrl(1) and closes the wait dialog
     * with message 100, which keeps the dialog reference.
     */
    @BusUtils.Bus(tag = "connected")
    public void sendCmd(){
        TbLog.e("CONNECTED........");
        P2PStreamCall.getInstanceP2P().mqttCtrl(1);
        Message msg = mHandler.obtainMessage();
        msg.what = 100;
        mHandler.sendMessage(msg);
    }
    //设置长在线
    @BusUtils.Bus(tag = "mqtt_ctrl", threadMode = BusUtils.ThreadMode.MAIN)
    public void mqttCtrl(String jsonString){
        // Runs on the main thread, as its bus annotation sets, so the views and fields can be read
        // directly.
        TbLog.e("mqttCtrl jsonString: " + jsonString);
        // Events that arrive with no pending submit are only logged.
        if(!reqStatus){
            reqStatus = true;
            int keep_alive_status = ivP2pAlwaysOnline.isSelected() ? 1 : 0;

            // Turns each character into one weekday number, so "135" becomes {1,3,5}.
            int[] keep_alive_snooze = new int[changeRepeatWeek.length()];

            for (int i = 0;i < changeRepeatWeek.length();i++){
                keep_alive_snooze[i] = Integer.valueOf(changeRepeatWeek.substring(i, i + 1));
            }

            modifyLongSocket(keep_alive_status, keep_alive_snooze, changeSetStart, changeSetEnd);
        }
    }
    /**
     * Created as a field while the activity is built on the main thread, so its messages run on
     * the main looper. Message 100 only hides the dialog. Message 101 also drops the reference, so
     * onDestroy does not dismiss it a second time.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100://提示连接上
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    break;
                case 101://强行消失
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
