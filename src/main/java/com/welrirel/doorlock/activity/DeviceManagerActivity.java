/*
 * Shows the cached door-lock device's settings screen and applies changes to them along two paths.
 * Name changes, do-not-disturb and unbinding go straight to the server as requests whose listeners
 * update the labels and the cached DeviceInfoDto. Lock parameters (safe mode, auto lock, language,
 * volume) first open a P2P connection on a background thread. The BusUtils tags "connected" and
 * then "mqtt_ctrl" carry that flow on to the server request, and "error_connect" ends it. The
 * pending change is held in setProperty/setValue, and reqStatus lets only one of those outcomes
 * act on it, while RxBus DeviceMessageBean events keep the shown device and alarm label current.
 */
package com.welrirel.doorlock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.dialog.DefInputPopup;
import com.welrirel.doorlock.dialog.DialogHelper;
import com.welrirel.doorlock.media.xm.bean.LockSetInfo;
import com.welrirel.doorlock.media.xm.bean.P2PInfo;
import com.welrirel.doorlock.media.xm.bean.StayAlarmInfo;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.LockSettingParamsRequest;
import com.welrirel.doorlock.net.request.RenameDeviceRequest;
import com.welrirel.doorlock.net.request.SwitchNotDisturbRequest;
import com.welrirel.doorlock.net.request.UnBindDeviceRequest;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.rxbus.RxJavaHelper;
import com.welrirel.doorlock.utils.DialogUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.video.bean.DeviceInfo;
import com.jalvivia.sdk.XmMovieViewController;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.jalvivia.sdk_api.P2PStreamCall;

/**
 * Reads its device from CacherManager when it is created; most handlers below use deviceInfoDto
 * without a null check and rely on onCreate having finished the screen when it is missing.
 */
public class DeviceManagerActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_not_disturb_switch)
    ImageView ivDisturbSwitch;

    @BindView(R.id.tv_dev_name_value)
    TextView tvDevName;

    @BindView(R.id.tv_wifi_name_value)
    TextView tvWifiName;

    @BindView(R.id.tv_unlock_auth_mode_value)
    TextView tvUnlockAuthMode;

    @BindView(R.id.tv_auto_lock_value)
    TextView tvAutoLockMode;

    @BindView(R.id.tv_lock_language_value)
    TextView tvLockLanguage;

    @BindView(R.id.tv_lock_volume_value)
    TextView tvLockVolume;

    @BindView(R.id.tv_tramp_alarm_value)
    TextView tvTrampAlarm;

    @BindView(R.id.photo)
    RelativeLayout photo;

    /**
     * The device being edited, taken from the cache in onCreate and replaced by the cached copy
     * with the same id when an action-0 event arrives; the response handlers write accepted
     * changes into it.
     */
    private DeviceInfoDto deviceInfoDto;

    /**
     * Subscription to DeviceMessageBean events, held from onCreate until onDestroy disposes it.
     */
    private Disposable deviceEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        // Without a cached device there is nothing to show; returning here also skips the
        // subscription, so deviceEvents stays null, which onDestroy allows for.
        if (deviceInfoDto == null) {
            finish();
            return;
        }

        initViews();

        XmMovieViewController.init(DeviceManagerActivity.this);
        // Events pass through RxJavaHelper's toMain before the subscriber touches views; the error
        // consumer does nothing with a failure.
        deviceEvents = RxJavaHelper.with(RxBus.getInstance().toObservable(DeviceMessageBean.class))
                .toMain()
                .subscribe(new Consumer<DeviceMessageBean>() {
                    @Override
                    public void accept(DeviceMessageBean deviceMessageBean) {
                        switch (deviceMessageBean.getAction()) {
                            // the list was reloaded (e.g. after a rename): go on with the reloaded device
                            case 0:
                                // The field is replaced only when the cache still holds a device
                                // with the current id, so an id that has gone from the cache keeps
                                // the old object.
                                if (CacherManager.getInstance().getDeviceById(deviceInfoDto.getDeviceId()) != null) {
                                    deviceInfoDto = CacherManager.getInstance().getDeviceById(deviceInfoDto.getDeviceId());
                                }
                                break;
                            // 红外探测开关状态变更
                            case 200:
                                // The label is read from the current deviceInfoDto, so a device
                                // without alarm info leaves it unchanged and ends handling of this
                                // event.
                                StayAlarmInfo stayAlarmInfo = deviceInfoDto.getStayAlarmInfo();
                                if (stayAlarmInfo == null) {
                                    return;
                                }
                                tvTrampAlarm.setText(getResources().getString(stayAlarmInfo.getStay_status() == 0 ? R.string.str_closed : R.string.str_opened));
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * 设置当前设备相关信息
     */
    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_device_manager));
        if (deviceInfoDto != null) {
            tvDevName.setText(deviceInfoDto.getDeviceName());
            LockSetInfo lockSetInfo = deviceInfoDto.getLockSetInfo();
            if (lockSetInfo != null) {
                // Each stored number picks one of two labels: safeMode 0 shows common mode and
                // amMode 0 shows auto mode; any other value shows the other choice.
                int safeMode = lockSetInfo.getSafeMode();
                tvUnlockAuthMode.setText(getResources().getString(safeMode == 0 ? R.string.str_common_mode : R.string.str_safe_mode));
                int amMode = lockSetInfo.getAmMode();
                tvAutoLockMode.setText(getResources().getString(amMode == 0 ? R.string.str_auto_mode : R.string.str_menual_mode));
                // A missing language is written back into the settings as "zh", so the label and a
                // later tap both treat it as Chinese.
                if (lockSetInfo.getLanguage() == null) {
                    lockSetInfo.setLanguage("zh");
                }
                tvLockLanguage.setText(getResources().getString(lockSetInfo.getLanguage().equals("zh") ? R.string.str_language_cn : R.string.str_language_en));
                // Volume 0 shows high; any other value, such as the 2 that a tap sends, shows low.
                tvLockVolume.setText(getResources().getString(lockSetInfo.getVolume() == 0 ? R.string.str_lock_volume_high : R.string.str_lock_volume_low));
            }

            StayAlarmInfo stayAlarmInfo = deviceInfoDto.getStayAlarmInfo();
            if (stayAlarmInfo != null) {
                tvTrampAlarm.setText(getResources().getString(stayAlarmInfo.getStay_status() == 0 ? R.string.str_closed : R.string.str_opened));
            }

            P2PInfo p2PInfo = deviceInfoDto.getP2PInfo();
            if (p2PInfo != null) {
                tvWifiName.setText(p2PInfo.getSsid());
            }

            // The switch's selected state mirrors the cached do-not-disturb flag; the
            // do-not-disturb response handlers set it back from that flag on failure.
            ivDisturbSwitch.setSelected(deviceInfoDto.isNotDisturb());
        }
    }

    /**
     * One handler serves all clickable rows; the lock's own settings go through
     * updateParam/updateStrParam and the P2P flow, while the other rows open screens or call the
     * server directly.
     */
    @OnClick({R.id.photo, R.id.ly_title_bar_back, R.id.tv_dev_name_value, R.id.rl_device_info_in_set, R.id.tv_unlock_auth_mode_value,
            R.id.tv_auto_lock_value, R.id.tv_lock_language_value, R.id.ly_not_disturb_switch, R.id.tv_wifi_name_value,
            R.id.tv_tramp_alarm_value, R.id.rl_real_time_set, R.id.rl_lock_user, R.id.rl_share_user, R.id.tv_lock_volume_value, R.id.rl_del_device})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_not_disturb_switch:
                // The switch is flipped before the server answers. On success the response handler
                // sets it again from the status that was sent, and stores that status in the
                // cache; on a failure or error it is set back from the cache.
                boolean isSelect = ivDisturbSwitch.isSelected();
                // For example, an unselected switch sends status 1 and is shown selected at once.
                disturbSwitchPost(isSelect ? 0 : 1);
                ivDisturbSwitch.setSelected(!isSelect);
                break;

            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.photo:
                Intent intent = new Intent(DeviceManagerActivity.this, MyPhotoAlbum.class);
                startActivity(intent);
                break;

            case R.id.tv_dev_name_value:
                // The input popup limits the name to 15 characters and starts from the current
                // label text; check returns false on both branches, and an empty entry only shows
                // a toast.
                DialogHelper.showInput(this).setInputMaxLength(15)
                        .setTitle(getResources().getString(R.string.str_alert))
                        .setContent(tvDevName.getText().toString())
                        .setOnCheckListener(new DefInputPopup.OnCheckListener() {
                            @Override
                            public boolean check(DefInputPopup popup, TextView textView, String content) {
                                if (!TextUtils.isEmpty(content)) {
                                    renameDeviceToServer(content);
                                } else {
                                    ToastUtils.showLong(getResources().getString(R.string.str_confirm));
                                }
                                return false;
                            }
                        })
                        .show();
                break;


            case R.id.tv_unlock_auth_mode_value:

                // The new safe mode is chosen from the label text: a label reading common mode
                // sends 1, anything else sends 0; the label itself changes only after the server
                // accepts.
                String unlockMode = tvUnlockAuthMode.getText().toString();
                if (unlockMode.equals(getResources().getString(R.string.str_common_mode))) {
                    updateParam("safeMode", 1);
                } else {
                    updateParam("safeMode", 0);
                }

                break;
            case R.id.tv_auto_lock_value:
                // Unlike the other settings, this label flips at once: a label reading the
                // manual-lock string sends amMode 0 and shows auto lock, otherwise it sends 1 and
                // shows manual lock. undoAutoLockLabel puts it back if the change is not saved.
                String lockMode = tvAutoLockMode.getText().toString();
                int amMode = 1;
                String manualLock = getResources().getString(R.string.str_manual_lock);
                if (lockMode.equals(manualLock)) {
                    amMode = 0;
                    tvAutoLockMode.setText(getResources().getString(R.string.str_auto_lock));
                } else {
                    tvAutoLockMode.setText(manualLock);
                }
                updateParam("amMode", amMode);
                break;
            case R.id.tv_lock_language_value:

                // A Chinese label sends "en" and any other label sends "zh", toggling between the
                // two codes.
                String language = tvLockLanguage.getText().toString();
                if (language.equals(getResources().getString(R.string.str_language_cn))) {
                    updateStrParam("language", "en");
                } else {
                    updateStrParam("language", "zh");
                }
                break;
            case R.id.tv_lock_volume_value:
                // The next volume comes from the cached value, not the label: 0 becomes 2 and
                // anything else becomes 0. Without lock settings the tap does nothing.
                LockSetInfo lockSetInfo = deviceInfoDto.getLockSetInfo();
                if (lockSetInfo != null) {
                    updateParam("volume", lockSetInfo.getVolume() == 0 ? 2 : 0);
                }
                break;
            case R.id.tv_tramp_alarm_value:
                Intent toHover = new Intent(this, HoverActivity.class);
                startActivity(toHover);
                break;

            case R.id.rl_device_info_in_set:
                Intent toDeviceInfo = new Intent(this, DeviceInfoActivity.class);
                startActivity(toDeviceInfo);
                break;

            case R.id.rl_real_time_set:
                Intent toRealTime = new Intent(this, VideoRealTimeActivity.class);
                startActivity(toRealTime);
                break;
            case R.id.rl_lock_user:
                Intent toLockUser = new Intent(this, LockUserActivity.class);
                startActivity(toLockUser);
                break;
            case R.id.rl_share_user:
                Intent toShareUser = new Intent(this, ShareDeviceActivity.class);
                startActivity(toShareUser);
                break;
            case R.id.rl_del_device:
                // The confirmation text puts the device name into str_delete_device_confirm with
                // String.format; only a confirmed dialog calls doDelDevice.
                if (deviceInfoDto == null) {
                    return;
                }
                BasePopupView deleteDialog = DialogHelper.getChoseDialog(this, getResources().getString(R.string.str_alert),
                        String.format(getResources().getString(R.string.str_delete_device_confirm), deviceInfoDto.getDeviceName()),
                        getResources().getString(R.string.str_confirm), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                doDelDevice();
                            }
                        });
                deleteDialog.show();

                break;

        }
    }

    /**
     * 重命名设备到服务端，并更新本地缓存中的数据
     *
     * @param content 新名称
     */
    private void renameDeviceToServer(final String content) {
        // On a success code the rename is announced with action 3, then the label and the cached
        // name take the new content; a non-String response or a null parse result changes nothing
        // and shows no toast.
        RenameDeviceRequest request = new RenameDeviceRequest(deviceInfoDto.getDeviceId(), content, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                if (o instanceof String) {
                    String response = (String) o;
                    ResponseBaseDto<Object> baseDto = ResponseParseUtil.parseObjectByResponse(response, new TypeReference<ResponseBaseDto<Object>>() {
                    });
                    if (baseDto != null) {
                        if (baseDto.getCode() == Constant.SUCCESS) {
                            sendMessage(3);
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_succ));
                            tvDevName.setText(content);
                            deviceInfoDto.setDeviceName(content);
                        } else {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
            }
        });
    }


    /**
     * 删除登陆用户下的某设备
     */
    private void doDelDevice() {
        if (deviceInfoDto == null) {
            ToastUtils.showLong(getResources().getString(R.string.str_operation_failed));
            return;
        }
        // On success the device is removed from CacherManager before the refresh event is posted,
        // and then the screen closes; a refused or failed request only shows a toast.
        UnBindDeviceRequest request = new UnBindDeviceRequest(deviceInfoDto.getDeviceId(),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        if (o instanceof String) {
                            String response = (String) o;
                            TbLog.e("doDelDevice onResponse :" + response);
                            ResponseBaseDto<Object> baseDto = ResponseParseUtil.parseObjectByResponse(response, new TypeReference<ResponseBaseDto<Object>>() {
                            });
                            if (baseDto != null) {
                                if (baseDto.getCode() == Constant.SUCCESS) {
                                    ToastUtils.showLong(getResources().getString(R.string.str_del_succ));
                                    CacherManager.getInstance().unbindDevice(deviceInfoDto);
                                    refreshDeviceList();
                                    finish();
                                } else {
                                    ToastUtils.showLong(getResources().getString(R.string.str_del_failed));
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showLong(getResources().getString(R.string.str_del_failed));
            }
        });
    }


    /**
     * 发送刷新设备列表消息
     */
    private void refreshDeviceList() {
        // Action 4 asks for the device list to be refreshed; it posts the same event as
        // sendMessage(4).
        DeviceMessageBean bean = new DeviceMessageBean();
        bean.setAction(4);
        RxBus.getInstance().post(bean);
    }

    /**
     * 发送设备信息更新
     */
    private void sendMessage(int action) {
        DeviceMessageBean bean = new DeviceMessageBean();
        bean.setAction(action);
        RxBus.getInstance().post(bean);
    }

    /**
     * Builds a one-key JSON object with a numeric value, e.g. ("volume", 2) gives {"volume":2}.
     */
    private String getParamJsonStr(String param, int value) {
        JSONObject object = new JSONObject();
        object.put(param, value);
        return object.toString();
    }


    /**
     * State of the one pending lock-parameter change: the property and value to send once the
     * device answers, and reqStatus, which is false while the change waits and true once mqttCtrl
     * or p2pErrorConnect has handled it. A new tap overwrites all three.
     */
    private String setProperty, setValue;
    private boolean reqStatus;
    /**
     * Progress dialog for the connection; whichever of mqttCtrl or p2pErrorConnect runs first
     * dismisses it and clears the field, so the other does not dismiss it again.
     */
    private Dialog waitDialog;

    private void updateStrParam(String param, String value) {

        // The change is recorded before connecting because the later bus events do not carry the
        // property or value themselves.
        setProperty = param;
        setValue = value;
        reqStatus = false;
        P2PInfo p2PInfo = deviceInfoDto.getP2PInfo();
        // Without P2P info no connection is tried and no dialog is shown; the recorded change
        // stays pending and unsent.
        if (p2PInfo != null) {
            // The connection target is copied field by field from the P2P info into the SDK's
            // DeviceInfo.
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceDid(p2PInfo.getDevice_did());
            deviceInfo.setP2pPassword(p2PInfo.getP2p_password());
            deviceInfo.setDeviceSn(p2PInfo.getDevice_sn());
            deviceInfo.setServiceString(p2PInfo.getService_string());
            // The progress dialog stays open until mqttCtrl or a failed connect dismisses it.
            waitDialog = DialogUtils.showProgress(this, getResources().getString(R.string.wait_connecting));
            waitDialog.show();
            connectDev(deviceInfo);
            TbLog.e("正在连接：  " + deviceInfo.toString());

        }
    }


    /**
     * Integer settings travel as strings; e.g. updateParam("amMode", 0) records setValue "0",
     * which changeDeviceParams converts back with Integer.valueOf.
     */
    private void updateParam(String param, int value) {
        updateStrParam(param, String.valueOf(value));
    }

    private void disturbSwitchPost(final int status) {
        SwitchNotDisturbRequest request = new SwitchNotDisturbRequest(deviceInfoDto.getDeviceId(), status, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                if (!(o instanceof String)) {
                    return;
                }
                String response = (String) o;
                TbLog.e("updateParam result: " + response);
                ResponseBaseDto<Object> baseDto = ResponseParseUtil.parseObjectByResponse(response, new TypeReference<ResponseBaseDto<Object>>() {
                });
                if (baseDto != null) {
                    if (baseDto.getCode() == Constant.SUCCESS) {
                        ToastUtils.showLong(getResources().getString(R.string.str_modify_succ));
                        // Status 1 means do-not-disturb is on; the switch and the cache are set
                        // from the status that was sent, not from the response body.
                        boolean result = status == 1 ? true : false;
                        ivDisturbSwitch.setSelected(result);
                        deviceInfoDto.setNotDisturb(result);
                    } else {
                        ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
                        // A refused change restores the switch from the cached flag, which still
                        // holds the value from before the tap.
                        ivDisturbSwitch.setSelected(deviceInfoDto.isNotDisturb());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
                ivDisturbSwitch.setSelected(deviceInfoDto.isNotDisturb());
            }
        });
    }


    private void connectDev(final DeviceInfo deviceInfo) {
        // connectDevice runs on a new thread so the UI thread does not wait on it; this class
        // learns the outcome only through the bus methods below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                P2PStreamCall.getInstance().connectDevice(deviceInfo);
            }
        }).start();
    }


    private void changeDeviceParams(String property, String value) {
        // The value is quoted as a JSON string, so volume 2 becomes {"volume":"2"}.
        final String params = String.format("{\"%s\":\"%s\"}", property,value);
        LockSettingParamsRequest request = new LockSettingParamsRequest(deviceInfoDto.getDeviceId(), params, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                if (!(o instanceof String)) {
                    return;
                }
                String response = (String) o;
                TbLog.e("updateParam result: " + response);
                ResponseBaseDto<Object> baseDto = ResponseParseUtil.parseObjectByResponse(response, new TypeReference<ResponseBaseDto<Object>>() {
                });
                if (baseDto != null) {
                    if (baseDto.getCode() == Constant.SUCCESS) {
                        ToastUtils.showLong(getResources().getString(R.string.str_modify_succ));
                        // On success the cache and the matching label are both updated (only the
                        // label when the device has no lock settings). Each branch converts the
                        // string value back to the type the field holds.
                        LockSetInfo lockSetInfo = deviceInfoDto.getLockSetInfo() != null ? deviceInfoDto.getLockSetInfo() : new LockSetInfo();
                        // Each branch checks the string value: language "zh" shows Chinese,
                        // safeMode "1" shows safe mode, volume "0" shows high and amMode "0" shows
                        // auto lock.
                        if (property.equals("language")) {
                            lockSetInfo.setLanguage(value);
                            tvLockLanguage.setText(getResources().getString(value.equals("zh") ? R.string.str_language_cn : R.string.str_language_en));
                        } else if (property.equals("safeMode")) {
                            lockSetInfo.setSafeMode(Integer.valueOf(value));
                            tvUnlockAuthMode.setText(getResources().getString(value.equals("1") ? R.string.str_safe_mode : R.string.str_common_mode));
                        } else if (property.equals("volume")) {
                            lockSetInfo.setVolume(Integer.valueOf(value));
                            tvLockVolume.setText(getResources().getString(value.equals("0") ? R.string.str_lock_volume_high : R.string.str_lock_volume_low));
                        } else if (property.equals("amMode")) {
                            lockSetInfo.setAmMode(Integer.valueOf(value));
                            tvAutoLockMode.setText(getResources().getString(value.equals("0") ? R.string.str_auto_lock : R.string.str_manual_lock));
                        }
                    } else {
                        ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
                        // Only the auto-lock label was changed before sending, so it is the only
                        // one restored on a refusal or error.
                        undoAutoLockLabel(property, value);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
                undoAutoLockLabel(property, value);
            }
        });
    }

    /**
     * The auto-lock label changes when it is tapped, before the change is saved; a change that is
     * not saved sets it back.
     */
    private void undoAutoLockLabel(String property, String value) {
        // The restore inverts the sent value: amMode "0" was sent after the label switched to auto
        // lock, so the label goes back to manual lock, and "1" goes back to auto lock.
        if ("amMode".equals(property)) {
            tvAutoLockMode.setText(getResources().getString(value.equals("0") ? R.string.str_manual_lock : R.string.str_auto_lock));
        }
    }

    /**
     * The connection failed: a toast is shown, the progress dialog is closed and the pending change
     * is dropped.
     */
    @BusUtils.Bus(tag = "error_connect", threadMode = BusUtils.ThreadMode.MAIN)
    public void p2pErrorConnect(String error) {
        TbLog.e("ERROR_CONNECT........");
        ToastUtils.showShort(getResources().getString(R.string.str_conn_dev_failed));
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        // The reqStatus check lets only the first of a failed connect and a control reply act on a
        // change; after a failure, a late mqtt_ctrl event sends nothing.
        if (!reqStatus) {
            reqStatus = true;
            undoAutoLockLabel(setProperty, setValue);
        }
    }


    /**
     * Once the device connects, mqttCtrl(1) is issued on the P2P instance, and the mqttCtrl bus
     * method below sends the recorded change. Unlike the other bus methods, this one names no
     * thread mode.
     */
    @BusUtils.Bus(tag = "connected")
    public void sendCmd() {

        TbLog.e("CONNECTED........");
        P2PStreamCall.getInstanceP2P().mqttCtrl(1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The P2P connection is stopped on every destroy, even when onCreate finished early.
        P2PStreamCall.getInstance().stopConnect();
        if (deviceEvents != null) {
            deviceEvents.dispose();
        }
    }

    @BusUtils.Bus(tag = "mqtt_ctrl", threadMode = BusUtils.ThreadMode.MAIN)
    public void mqttCtrl(String jsonString) {
        TbLog.e("mqttCtrl........");


        // The JSON payload is not read; the arrival of this tag is itself the signal to send the
        // recorded change to the server.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        // Example: tapping volume with a cached volume of 0 records ("volume", "2"); on this event
        // reqStatus turns true and changeDeviceParams sends {"volume":"2"}. A repeated event finds
        // reqStatus true and does nothing.
        if (!reqStatus) {

            reqStatus = true;
            changeDeviceParams(setProperty, setValue);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // The bus methods here are registered only between onResume and onPause, so a connection
        // result that arrives while the screen is paused does not reach them.
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusUtils.unregister(this);
    }

    /**
     * Only logs when the "START_CONNECT" tag arrives; it changes no state.
     */
    @BusUtils.Bus(tag = "START_CONNECT")
    public void starConnect(String logTag) {
        TbLog.e(logTag, "登录返回");
    }


}
