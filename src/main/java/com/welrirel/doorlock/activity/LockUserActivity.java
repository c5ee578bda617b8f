/*
 * Shows how many password, card, fingerprint and face users the cached lock holds. It loads the
 * counts once with QueryUserCountRequest, then adjusts them locally from push events that arrive
 * through RxBus. To add a user, a name is read from a dialog. If the phone is already connected to
 * this lock over P2P, the add request is sent at once. Otherwise a connection is started on a
 * background thread, and the add is sent from the "mqtt_ctrl" bus callback, with reqStatus
 * ensuring it is sent only once. Those bus callbacks arrive only between onResume and onPause.
 * Tapping a row opens LocalUserActivity with a type index from 0 to 3.
 */
package com.welrirel.doorlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.lock.LocalUserActivity;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.dialog.DefInputPopup;
import com.welrirel.doorlock.dialog.DialogHelper;
import com.welrirel.doorlock.media.xm.bean.P2PInfo;
import com.welrirel.doorlock.message.bean.LockUserMessageBean;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.LockUserCount;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.AddLockUserRequest;
import com.welrirel.doorlock.net.request.QueryUserCountRequest;
import com.welrirel.doorlock.push.bean.JPushBean;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.rxbus.RxJavaHelper;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.video.bean.DeviceInfo;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;
import com.jalvivia.sdk.XmMovieViewController;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.jalvivia.sdk_api.P2PStreamCall;

public class LockUserActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ly_titlebar_right)
    LinearLayout lyRight;

    @BindView(R.id.tv_count_user_pwd)
    TextView tvCountPwd;

    @BindView(R.id.tv_count_user_fp)
    TextView tvCountFp;

    @BindView(R.id.tv_count_user_ic)
    TextView tvCountIc;

    @BindView(R.id.tv_count_user_face)
    TextView tvCountFace;

    @BindView(R.id.iv_pwd_user_right)
    ImageView ivPwdUser;

    @BindView(R.id.iv_fp_user_right)
    ImageView ivFpUser;

    @BindView(R.id.iv_ic_user_right)
    ImageView ivIcUser;

    @BindView(R.id.iv_face_user_right)
    ImageView ivFaceUser;


    @BindView(R.id.rl_lock_user_face)
    RelativeLayout rlFaceLock;

    /**
     * Read from the cache in onCreate, which finishes early when it is null, so the other methods
     * can use it.
     */
    private DeviceInfoDto deviceInfoDto;

    /**
     * Null until the first count query succeeds; the click handlers and the push handler check for
     * this before using it.
     */
    private LockUserCount lockUserCount;

    /**
     * True when no add is waiting. False means the next "mqtt_ctrl" callback sends the add request
     * for userName.
     */
    private boolean reqStatus = true;

    /**
     * Holds the name typed in the dialog while a connection is made, for mqttCtrl to send later.
     */
    private String userName;

    /**
     * Set in initViews from the device type. For a face lock, every row opens whatever its count.
     */
    private boolean isFaceLock;

    /**
     * The push subscription, disposed in onDestroy.
     */
    private Disposable pushEvents;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_user);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        // Returning here skips view setup, the count query and the push subscription.
        if (deviceInfoDto == null) {
            finish();
            return;
        }
        XmMovieViewController.init(this);
        initViews();
        queryUserCount();
        initPushEvent();
    }

    private void queryUserCount() {
        DeviceInfoDto infoDto = CacherManager.getInstance().getDeviceInfoDto();
        if (infoDto != null) {
            String deviceId = infoDto.getDeviceId();
            // The error listener does nothing, so a failed query leaves the layout's default texts
            // and a null lockUserCount. For a lock that is not a face lock, the rows then do not
            // open.
            new QueryUserCountRequest(deviceId, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    // Only String responses are parsed; a null parse result or null data leaves
                    // the views untouched.
                    if (o instanceof String) {
                        ResponseBaseDto<LockUserCount> responseBaseDto =
                                ResponseParseUtil
                                        .parseObjectByResponse((String) o, new TypeReference<ResponseBaseDto<LockUserCount>>() {
                                        });
                        if (responseBaseDto != null) {
                            lockUserCount = responseBaseDto.getData();
                            if (lockUserCount != null) {
                                initViewStatus();
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits the tagged bus methods below to the
        // time this screen is in the foreground.
        BusUtils.register(this);
    }

    private void initViewStatus() {
        // A positive count is put into the description text. For example, a fingerprint_count of 3
        // puts "3" into str_auth_by_fp_des. Zero or a negative count shows the "no users" text
        // instead.
        if (lockUserCount.getFingerprint_count() > 0) {
            tvCountFp.setText(String.format(getResources().getString(R.string.str_auth_by_fp_des), lockUserCount.getFingerprint_count() + ""));
        } else {
            tvCountFp.setText(getResources().getString(R.string.str_no_fp_user_in_device));
        }
        if (lockUserCount.getCard_count() > 0) {
            tvCountIc.setText(String.format(getResources().getString(R.string.str_auth_by_ic_des), lockUserCount.getCard_count() + ""));
        } else {
            tvCountIc.setText(getResources().getString(R.string.str_no_ic_user_in_device));
        }
        if (lockUserCount.getFace_count() > 0) {
            tvCountFace.setText(String.format(getResources().getString(R.string.str_auth_by_face_des), lockUserCount.getFace_count() + ""));
        } else {
            tvCountFace.setText(getResources().getString(R.string.str_no_face_user_in_device));
        }
        if (lockUserCount.getPassword_count() > 0) {
            tvCountPwd.setText(String.format(getResources().getString(R.string.str_auth_by_pwd_des), lockUserCount.getPassword_count() + ""));
        } else {
            tvCountPwd.setText(getResources().getString(R.string.str_no_pwd_user_in_device));
        }

        // The arrows show where a count is above zero, which matches the rows onClick lets through
        // on a lock that is not a face lock.
        ivPwdUser.setVisibility(lockUserCount.getPassword_count() > 0 ? View.VISIBLE : View.GONE);
        ivFpUser.setVisibility(lockUserCount.getFingerprint_count() > 0 ? View.VISIBLE : View.GONE);
        ivIcUser.setVisibility(lockUserCount.getCard_count() > 0 ? View.VISIBLE : View.GONE);
        ivFaceUser.setVisibility(lockUserCount.getFace_count() > 0 ? View.VISIBLE : View.GONE);
    }

    private void initPushEvent() {
        pushEvents = RxJavaHelper.with(RxBus.getInstance().toObservable(LockUserMessageBean.class)).toMain()
                .subscribe(new Consumer<LockUserMessageBean>() {
                    @Override
                    public void accept(LockUserMessageBean lockHandWarnEvent) {
                        if (lockHandWarnEvent != null && lockHandWarnEvent.getjPushBean() != null) {
                            JPushBean jPushBean = lockHandWarnEvent.getjPushBean();
                            String deviceId = jPushBean.getDeviceId();
                            // Events for other devices are ignored. If either id is empty, the
                            // event is ignored as well.
                            String localDeviceId = deviceInfoDto.getDeviceId();
                            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(localDeviceId)) {
                                if (localDeviceId.equals(deviceId)) {
                                    if (jPushBean != null) {
                                        int eventCode = jPushBean.getEventCode();
                                        // event code 1: a user was added on the lock
                                        if (eventCode == 1) {
                                            // A result of 0 is treated as success; any other value
                                            // shows the failure text.
                                            boolean result = jPushBean.getResult() == 0;
                                            ToastUtils.showShort(getResources().getString(result ? R.string.str_add_succ : R.string.str_add_failed));
                                        }

                                        // Events that arrive before the first count query has
                                        // returned are shown as a toast but do not change any
                                        // count; neither does a failed add or delete.
                                        if (lockUserCount != null && jPushBean.getResult() == 0) {
                                            updateUserCount(lockHandWarnEvent.getjPushBean());
                                        }
                                    }
                                }
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void updateUserCount(JPushBean jPushBean) {
        if (jPushBean != null) {
            int eventCode = jPushBean.getEventCode();
            // Event codes 0 and 1 add one; any other code removes one. With password_count 1 and a
            // delete event from source 0, the count becomes 0 and the arrow hides.
            boolean isAddOrDel = eventCode == 1 || eventCode == 0;
            // The counts are not clamped. A delete event at count 0 makes it -1, which
            // initViewStatus shows as "no users".
            int eventSource = jPushBean.getEventSource();
            // event source: 0 password, 1 card, 2 fingerprint, 3 face
            switch (eventSource) {
                case 0:
                    int pwdLockCount = lockUserCount.getPassword_count();
                    lockUserCount.setPassword_count(isAddOrDel ? (pwdLockCount + 1) : (pwdLockCount - 1));
                    ivPwdUser.setVisibility(lockUserCount.getPassword_count() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 1:
                    int icLockCount = lockUserCount.getCard_count();
                    lockUserCount.setCard_count(isAddOrDel ? (icLockCount + 1) : (icLockCount - 1));
                    ivIcUser.setVisibility(lockUserCount.getCard_count() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    int fingerprint_count = lockUserCount.getFingerprint_count();
                    lockUserCount.setFingerprint_count(isAddOrDel ? (fingerprint_count + 1) : (fingerprint_count - 1));
                    ivFpUser.setVisibility(lockUserCount.getFingerprint_count() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 3:
                    int faceCount = lockUserCount.getFace_count();
                    lockUserCount.setFace_count(isAddOrDel ? (faceCount + 1) : (faceCount - 1));
                    ivFaceUser.setVisibility(lockUserCount.getFace_count() > 0 ? View.VISIBLE : View.GONE);
                    break;
                // An unknown source changes no count, but initViewStatus below still redraws every
                // row.
                default:
                    break;
            }
            // Redraws all four texts and arrows from lockUserCount, so the setVisibility call in
            // each case is repeated here.
            initViewStatus();
        }
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_lock_user));
        if (deviceInfoDto != null) {
            // Only these two type strings mark a face lock; any other type is treated as not a
            // face lock.
            isFaceLock = deviceInfoDto.getType().equals("301001002")||deviceInfoDto.getType().equals("301002002");
            // A face lock shows the face row and hides the add-user button on the title bar; other
            // locks do the reverse.
            rlFaceLock.setVisibility(isFaceLock ? View.VISIBLE : View.GONE);
            lyRight.setVisibility(isFaceLock ? View.GONE : View.VISIBLE);
        }

    }

    @OnClick({R.id.ly_title_bar_back, R.id.ly_titlebar_right, R.id.rl_lock_user_fp, R.id.rl_lock_user_ic, R.id.rl_lock_user_pwd,R.id.rl_lock_user_face})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ly_title_bar_back) {
            finish();
        } else if (id == R.id.ly_titlebar_right) {
            inputUserName();
        } else if (id == R.id.rl_lock_user_pwd) {
            //密码
            if ((lockUserCount != null && lockUserCount.getPassword_count() > 0) || isFaceLock) {
                switchActivity(0);
            }
        } else if (id == R.id.rl_lock_user_ic) {
            if ((lockUserCount != null && lockUserCount.getCard_count() > 0) || isFaceLock) {
                switchActivity(1);
            }
        } else if (id == R.id.rl_lock_user_fp) {
            if ((lockUserCount != null && lockUserCount.getFingerprint_count() > 0) || isFaceLock) {
                switchActivity(2);
            }
        } else if (id == R.id.rl_lock_user_face) {
            if ((lockUserCount != null && lockUserCount.getFace_count() > 0) || isFaceLock) {
                switchActivity(3);
            }
        }
    }

    private void inputUserName() {
        // Names are limited to 15 characters. Submitting an empty name shows a toast and opens a
        // fresh dialog.
        DialogHelper.showInput(this).setInputMaxLength(15).setTitle(getResources().getString(R.string.str_alert))
                .setContentHint(getResources().getString(R.string.str_input_lock_user_name))
                .setOnCheckListener(new DefInputPopup.OnCheckListener() {
                    @Override
                    public boolean check(DefInputPopup popup, TextView editText, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            addUserToDevice(content);
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.str_input_lock_user_name));
                            inputUserName();
                        }
                        return false;
                    }
                }).show();
    }

    private void addUserToDevice(String userName) {
        if (deviceInfoDto == null) {
            return;
        }
        // Cleared so that on the two connect paths the next send-status callback issues exactly one
        // add request; the same-device path sends it itself and sets the flag again.
        reqStatus = false;
        // There are three paths. If connected to this lock, the request is sent now. If connected
        // to another lock, that connection is stopped and this one is opened. If not connected, a
        // connection is opened.
        if (P2PStreamCall.getInstance().isDevConnected()) {
            //已连接
            if (deviceInfoDto.getP2PInfo() != null) {
                String currentDevDid = deviceInfoDto.getP2PInfo().getDevice_did();
                String deviceDid = P2PStreamCall.getInstance().getCurrentDid();
                if (!TextUtils.isEmpty(currentDevDid) && !TextUtils.isEmpty(deviceDid) && currentDevDid.equals(deviceDid)) {
                    //同一设备
                    P2PStreamCall.getInstanceP2P().mqttCtrl(1);
                    // sent here, so the status callback must not send it again
                    reqStatus = true;
                    addDeviceRequest(userName);
                } else {
                    // Kept in the field because the request is sent later, from mqttCtrl, once the
                    // new connection reports back.
                    this.userName = userName;
                    //不是当前连接的设备
                    P2PStreamCall.getInstance().stopConnect();
                    P2PInfo p2PInfo = deviceInfoDto.getP2PInfo();
                    DeviceInfo deviceInfo = new DeviceInfo();
                    // The DID comes from the cached P2PInfo, not from the connection that was just
                    // stopped.
                    deviceInfo.setDeviceDid(currentDevDid);
                    deviceInfo.setP2pPassword(p2PInfo.getP2p_password());
                    deviceInfo.setDeviceSn(p2PInfo.getDevice_sn());
                    deviceInfo.setServiceString(p2PInfo.getService_string());
                    connectDev(deviceInfo);

                }
            }
        } else {
            this.userName = userName;
            //未连接
            P2PInfo p2PInfo = deviceInfoDto.getP2PInfo();
            if (p2PInfo != null) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDeviceDid(p2PInfo.getDevice_did());
                deviceInfo.setP2pPassword(p2PInfo.getP2p_password());
                deviceInfo.setDeviceSn(p2PInfo.getDevice_sn());
                deviceInfo.setServiceString(p2PInfo.getService_string());
                connectDev(deviceInfo);
                // Logged after connectDev returns, which is only after the connect thread has been
                // started.
                TbLog.e("正在连接：  " + deviceInfo.toString());
            }
        }
    }

    /**
     * connectDevice runs on a new thread, so this returns at once. The outcome reaches this
     * activity only through the bus-tagged methods below.
     */
    private void connectDev(final DeviceInfo deviceInfo) {
        Thread startThread = new Thread(new Runnable() {
            @Override
            public void run() {
                P2PStreamCall.getInstance().connectDevice(deviceInfo);
            }
        });
        startThread.start();
    }

    private void addDeviceRequest(String userName) {
        new AddLockUserRequest(deviceInfoDto.getDeviceId(), 0, userName, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                // This toast only says the request was accepted. The add result itself is shown
                // when the push event with code 1 arrives.
                ToastUtils.showShort(getResources().getString(R.string.str_add_user_pls));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShort(getResources().getString(R.string.str_add_failed));
            }
        });
    }

    private void switchActivity(int type) {
        Intent intent = new Intent();
        intent.setClass(this, LocalUserActivity.class);
        // The type index uses the same numbering as the push event source: 0 password, 1 card, 2
        // fingerprint, 3 face.
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 连接失败回调接口
     */
    @BusUtils.Bus(tag = "error_connect", threadMode = BusUtils.ThreadMode.MAIN)
    public void p2pErrorConnect(String error) {
        TbLog.e("ERROR_CONNECT........");
        // The add that waited for this connect is dropped, so a later status callback sends nothing.
        reqStatus = true;
        ToastUtils.showShort(getResources().getString(R.string.str_conn_dev_failed));
    }

    /**
     * 连接成功回调接口
     */
    @BusUtils.Bus(tag = "connected", threadMode = BusUtils.ThreadMode.MAIN)
    public void sendCmd() {
        TbLog.e("CONNECTED........");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The P2P connection is stopped when this screen is destroyed, whichever screen opened it.
        P2PStreamCall.getInstance().stopConnect();
        if (pushEvents != null) {
            pushEvents.dispose();
        }
    }

    /**
     * 发送状态回调接口
     */
    @BusUtils.Bus(tag = "mqtt_ctrl", threadMode = BusUtils.ThreadMode.MAIN)
    public void mqttCtrl(String jsonString) {
        // Sends at most once per add. If reqStatus is already true, either the request was sent
        // directly or the connection failed, so nothing is sent.
        if (!reqStatus) {
            reqStatus = true;
            addDeviceRequest(userName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusUtils.unregister(this);
    }

    /**
     * 连接单次回调接口
     */
    @BusUtils.Bus(tag = "START_CONNECT", threadMode = BusUtils.ThreadMode.MAIN)
    public void starConnect(String str) {
        TbLog.e(str, "登录返回");
        // Once connected, this sends mqttCtrl(1). The "mqtt_ctrl" callback above then sends the
        // pending add request.
        P2PStreamCall.getInstanceP2P().mqttCtrl(1);
    }

}
