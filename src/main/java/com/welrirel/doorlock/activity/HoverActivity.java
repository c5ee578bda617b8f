/*
 * Shows and edits one device's stay alarm settings: an on/off switch, a stay time and a PIR
 * sensitivity. onCreate fills the screen from the DeviceInfoDto cached in CacherManager, and the
 * input dialogs change only the on-screen values. Submit starts a P2P connect on a background
 * thread. After that the flow runs through BusUtils events: "connected" sends an MQTT control
 * command, and the "mqtt_ctrl" reply reads the screen and calls setHover. setHover sends the HTTP
 * request and, on success, writes the new values back into the cached object. The reqStatus flag
 * ties each submit to exactly one setHover call.
 */
package com.welrirel.doorlock.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welrirel.doorlock.dialog.DefInputPopup;
import com.welrirel.doorlock.dialog.DialogHelper;
import com.welrirel.doorlock.media.xm.bean.P2PInfo;
import com.welrirel.doorlock.media.xm.bean.PirSetInfo;
import com.welrirel.doorlock.media.xm.bean.StayAlarmInfo;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.HoverRequest;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.utils.DialogUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.video.bean.DeviceInfo;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

import net.jalvivia.sdk_api.P2PStreamCall;

public class HoverActivity extends BaseActivity {

    @BindView(R.id.iv_title_bar_back)
    ImageView ivTitleBarBack;
    @BindView(R.id.ly_title_bar_back)
    LinearLayout lyTitleBarBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_titlebar_right)
    ImageView ivTitlebarRight;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.ly_titlebar_right)
    LinearLayout lyTitlebarRight;
    @BindView(R.id.ly_titlebar)
    RelativeLayout lyTitlebar;
    @BindView(R.id.alarm_switch)
    ImageView alarmSwitch;
    @BindView(R.id.tv_stay_time)
    TextView duration;
    @BindView(R.id.tv_pir_sen)
    TextView sensitivity;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.rl_stay_time)
    RelativeLayout rlStayTime;
    @BindView(R.id.rl_pir_sen)
    RelativeLayout rlPirSen;

    /**
     * Replaced with a new dialog on each submit; setHover's reply, its error handler or
     * p2pErrorConnect dismisses it, and each of them checks for null first.
     */
    private Dialog waitDialog;

    /**
     * Set just before showInputDialog runs. Only the value 1 (stay time) is tested there; any
     * other value, including 2, edits the sensitivity.
     */
    private int action;
    /**
     * The cached instance itself, shared with CacherManager, so the updates made in setHover are
     * seen by every other holder of that reference.
     */
    private DeviceInfoDto deviceInfoDto;
    /**
     * Kept in a field so the confirm and cancel listeners created in Popupwindow can dismiss the
     * popup they belong to.
     */
    private PopupWindow popupWindow;
    private int stay_status;

    /**
     * True means no submit is pending. Submit sets it false and mqttCtrl sets it back to true
     * before sending, so only the first mqttCtrl after a submit calls setHover and later calls are
     * ignored. A failed connect sets it back to true as well.
     */
    private boolean reqStatus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hover);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        tvTitle.setText(R.string.str_tramp_alarm);

        // Every later handler dereferences deviceInfoDto without a null check, so the screen
        // closes at once when nothing is cached.
        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        if (deviceInfoDto == null) {
            finish();
            return;
        }
        // A stay_status of 1 shows the switch on and the stay time and sensitivity rows; any other
        // value, or no stay alarm info, hides both rows.
        stay_status = deviceInfoDto.getStayAlarmInfo() != null ? deviceInfoDto.getStayAlarmInfo().getStay_status() : 0;
        if (stay_status == 1) {
            alarmSwitch.setImageResource(R.mipmap.ic_set_voice_open);
            rlStayTime.setVisibility(View.VISIBLE);
            rlPirSen.setVisibility(View.VISIBLE);
        } else {
            alarmSwitch.setImageResource(R.mipmap.ic_set_voice_close);
            rlStayTime.setVisibility(View.GONE);
            rlPirSen.setVisibility(View.GONE);
        }

        // The defaults of 30 and 35 fall inside the ranges that showInputDialog accepts (stay time
        // 10 to 60, sensitivity 0 to 100).
        if (deviceInfoDto.getStayAlarmInfo() != null && deviceInfoDto.getStayAlarmInfo().getSetPir() != null) {
            duration.setText(String.valueOf(deviceInfoDto.getStayAlarmInfo().getSetPir().getStay_time()));
            sensitivity.setText(String.valueOf(deviceInfoDto.getStayAlarmInfo().getSetPir().getPir_sen()));
        } else {
            // 设为默认值
            duration.setText("30");
            sensitivity.setText("35");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is needed before a submit, because the connect result and the MQTT reply
        // reach this activity only through the tagged @BusUtils.Bus methods below.
        BusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @OnClick({R.id.ly_title_bar_back, R.id.submit, R.id.alarm_switch, R.id.rl_stay_time, R.id.rl_pir_sen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.submit:
                String strHover = duration.getText().toString();
                String strSensi = sensitivity.getText().toString();
                // If either field is empty or the device has no P2P info, submit does nothing: no
                // dialog appears and reqStatus is not changed.
                if (!TextUtils.isEmpty(strHover) && !TextUtils.isEmpty(strSensi)){
                    P2PInfo p2pInfoDto = deviceInfoDto.getP2PInfo();
                    if (p2pInfoDto != null) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setDeviceDid(p2pInfoDto.getDevice_did());
                        deviceInfo.setP2pPassword(p2pInfoDto.getP2p_password());
                        deviceInfo.setDeviceSn(p2pInfoDto.getDevice_sn());
                        deviceInfo.setServiceString(p2pInfoDto.getService_string());

                        // This dialog is dismissed when setHover gets its reply or error, or when the
                        // connection fails.
                        waitDialog = DialogUtils.showProgress(this, getResources().getString(R.string.wait_connecting));
                        waitDialog.show();
                        reqStatus = false;
                        // connectDevice is called off the main thread. Its outcome is not returned
                        // here; it arrives later as the "connected" or "error_connect" bus event.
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
            case R.id.alarm_switch:
                // No field holds the switch state; the image is the state. The code compares the
                // current drawable's ConstantState with the ConstantState of the "open" resource.
                // Toggling only changes the UI, and nothing is sent until submit.
                Drawable.ConstantState drawable = alarmSwitch.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState open = getResources().getDrawable(R.mipmap.ic_set_voice_open).getConstantState();
                if (drawable == open) {
                    alarmSwitch.setImageResource(R.mipmap.ic_set_voice_close);
                    rlStayTime.setVisibility(View.GONE);
                    rlPirSen.setVisibility(View.GONE);
                } else {
                    alarmSwitch.setImageResource(R.mipmap.ic_set_voice_open);
                    rlStayTime.setVisibility(View.VISIBLE);
                    rlPirSen.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_stay_time:
                // action has to be set before showInputDialog reads it to choose the title, hint,
                // maximum length and range.
                action = 1;
                showInputDialog();
                break;
            case R.id.rl_pir_sen:
                action = 2;
                showInputDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sends status, stay time and sensitivity for the cached device. On a success response it
     * updates the cached settings and posts a DeviceMessageBean with action 200 on RxBus.
     */
    public void setHover(final int status, final int stayTime, final int pirSen) {

        // For status 1, stay time 45 and sensitivity 60, params is an object with stay_status 1
        // and a nested setPir object that holds stay_time 45 and pir_sen 60.
        String params = getParamJsonStr(status, stayTime, pirSen);
        new HoverRequest(deviceInfoDto.getDeviceId(), params, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                // Only String responses are parsed; anything else leaves the method here, so no
                // toast is shown and nothing is dismissed.
                if (!(response instanceof String)) {
                    return;
                }
                String result = (String) response;
                TbLog.e("updateParam result: " + result);
                ResponseBaseDto<Object> responseDto = ResponseParseUtil.parseObjectByResponse(result,
                        new TypeReference<ResponseBaseDto<Object>>() {
                        });
                // Success depends only on the parsed code matching Constant.SUCCESS. When parsing
                // returns null, neither toast is shown, but the dialog is still dismissed below.
                if (responseDto != null && responseDto.getCode() == Constant.SUCCESS) {
                    ToastUtils.showLong("提交成功");
                    // 更新缓存
                    if (deviceInfoDto != null) {
                        // This changes the object that onCreate took from CacherManager, not a
                        // copy made here; a device without stay alarm or PIR settings gets them.
                        if (deviceInfoDto.getStayAlarmInfo() == null) {
                            deviceInfoDto.setStayAlarmInfo(new StayAlarmInfo());
                        }
                        if (deviceInfoDto.getStayAlarmInfo().getSetPir() == null) {
                            deviceInfoDto.getStayAlarmInfo().setSetPir(new PirSetInfo());
                        }
                        deviceInfoDto.getStayAlarmInfo().setStay_status(status);
                        deviceInfoDto.getStayAlarmInfo().getSetPir().setStay_time(stayTime);
                        deviceInfoDto.getStayAlarmInfo().getSetPir().setPir_sen(pirSen);
                        // Action 200 is broadcast so that RxBus subscribers elsewhere can react to
                        // the changed settings. It is posted only after the cached object has been
                        // updated.
                        DeviceMessageBean message = new DeviceMessageBean();
                        message.setAction(200);
                        RxBus.getInstance().post(message);
                    }
                } else if (responseDto != null) {
                    ToastUtils.showLong("提交失败");
                }
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showLong("提交失败");
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the request body in the same shape the cache uses: stay_status at the top level, with
     * stay_time and pir_sen nested under setPir.
     */
    private String getParamJsonStr(int stayStatus,  int stayTime, int pirSen) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stay_status", stayStatus);

        JSONObject jsonObjectPir = new JSONObject();
        jsonObjectPir.put("stay_time", stayTime);
        jsonObjectPir.put("pir_sen", pirSen);

        jsonObject.put("setPir", jsonObjectPir);
        return jsonObject.toString();
    }

    /**
     * Builds a full-screen popup with a numeric field. Confirm copies the typed text into the stay
     * time view with no range or empty check, and cancel only dismisses the popup.
     */
    private void Popupwindow() {
        View popupview = LayoutInflater.from(this).inflate(R.layout.layout_edit_hover, null);
        EditText edithover = (EditText) popupview.findViewById(R.id.hover);
        TextView quxiaos = (TextView) popupview.findViewById(R.id.quxiaos);
        TextView quedings = (TextView) popupview.findViewById(R.id.quedings);
        edithover.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The last argument, true, makes the popup focusable, so its EditText can receive keyboard
        // input. A touch outside the popup dismisses it.
        popupWindow = new PopupWindow(popupview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rlPirSen, Gravity.CENTER, 0, 0);
        quedings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hover = edithover.getText().toString();
                duration.setText(hover);
                popupWindow.dismiss();
            }
        });
        quxiaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 弹出停留时间或灵敏度的输入框
     */
    private void showInputDialog() {
        // Stay time allows at most 2 digits and is accepted from 10 to 60. Sensitivity allows at
        // most 3 digits and is accepted from 0 to 100. The dialog starts with the cached value,
        // not the value currently shown, unless the device has no PIR settings.
        boolean isAlarmTimeRange = (action == 1);
        TbLog.e("正在操作: " + isAlarmTimeRange);
        DefInputPopup.Builder input = DialogHelper.showInput(HoverActivity.this)
                .setInputMaxLength(isAlarmTimeRange ? 2 : 3)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setContentHint(getResources().getString(isAlarmTimeRange ?
                        R.string.str_alarm_time_range : R.string.str_alarm_sensitivity_range))
                .setTitle(getResources().getString(isAlarmTimeRange ? R.string.str_stay_time : R.string.str_pir_sen));
        // When the device has no PIR settings, the dialog starts with the value on screen instead
        // of a cached one.
        PirSetInfo pirSetInfo = deviceInfoDto.getStayAlarmInfo() != null ? deviceInfoDto.getStayAlarmInfo().getSetPir() : null;
        String defRes = pirSetInfo == null ? (isAlarmTimeRange ? duration : sensitivity).getText().toString()
                : String.valueOf(isAlarmTimeRange ? pirSetInfo.getStay_time() : pirSetInfo.getPir_sen());
        input.setContent(defRes)
                .setOnCheckListener(new DefInputPopup.OnCheckListener() {

                    @Override
                    public boolean check(DefInputPopup popup, TextView v, String str) {
                        // An empty entry changes nothing. The numeric input type and the 2- or
                        // 3-digit limit keep parseInt within int range. Example: stay time 5 shows
                        // the range toast and leaves duration unchanged, while 45 replaces it.
                        // Every path returns false.
                        if (!TextUtils.isEmpty(str)) {
                            int inputVal = Integer.parseInt(str);
                            if (!isAlarmTimeRange) {
                                if (inputVal >= 0 && inputVal <= 100) {
                                    sensitivity.setText(str);
                                } else {
                                    ToastUtils.showLong(getResources().getString(R.string.str_alarm_sensitivity_range));
                                }

                            } else {
                                if (inputVal >= 10 && inputVal <= 60) {
                                    duration.setText(str);
                                } else {
                                    ToastUtils.showLong(getResources().getString(R.string.str_alarm_time_range));
                                    return false;
                                }
                            }
                        }
                        return false;
                    }

                }).show();

    }

    @BusUtils.Bus(tag = "error_connect")
    public void p2pErrorConnect(String error) {
        TbLog.e("ERROR_CONNECT........");
        // A failed connect ends the pending submit: the dialog is closed and reqStatus is reset,
        // so a later mqtt_ctrl event is ignored and another submit can start.
        ToastUtils.showShort(getResources().getString(R.string.str_conn_dev_failed));
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        reqStatus = true;
    }

    /**
     * p2p连接成功后，发送mqtt命令
     */
    @BusUtils.Bus(tag = "connected")
    public void sendCmd() {
        TbLog.e("CONNECTED........");
        // The argument 1 is passed through unchanged to the SDK. The reply comes back as the
        // "mqtt_ctrl" event handled below.
        P2PStreamCall.getInstanceP2P().mqttCtrl(1);
    }

    /**
     * p2p发送mqtt命令后的回调
     */
    @BusUtils.Bus(tag = "mqtt_ctrl", threadMode = BusUtils.ThreadMode.MAIN)
    public void mqttCtrl(String jsonString) {
        // This handler runs on the main thread (threadMode MAIN), so it can read and change views
        // directly.
        TbLog.e("mqttCtrl jsonString: " + jsonString);
        // reqStatus is true unless a submit is pending, so replies that are not tied to a submit
        // are dropped here.
        if (reqStatus) {
            return;
        }
        reqStatus = true;
        String strHover = duration.getText().toString();
        String strSensi = sensitivity.getText().toString();
        // reqStatus has already been reset at this point, so returning here uses up the pending
        // submit without sending a request.
        if (TextUtils.isEmpty(strHover) || TextUtils.isEmpty(strSensi)) {
            return;
        }
        // The status is read from the switch image in the same way as in onClick. Example: switch
        // shown open, with "45" and "60" on screen, calls setHover(1, 45, 60).
        Drawable.ConstantState drawable = alarmSwitch.getDrawable().getCurrent().getConstantState();
        Drawable.ConstantState open = getResources().getDrawable(R.mipmap.ic_set_voice_open).getConstantState();
        if (drawable == open) {
            setHover(1, Integer.parseInt(strHover), Integer.parseInt(strSensi));
        } else {
            setHover(0, Integer.parseInt(strHover), Integer.parseInt(strSensi));
        }
    }

}
