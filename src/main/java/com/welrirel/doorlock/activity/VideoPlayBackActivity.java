/*
 * Plays a recorded file from a door-lock device over a P2P stream. onCreate reads the deviceId,
 * date and name extras. It finishes when the device is not cached or either string is empty;
 * otherwise it marks the ring-call status as 3, registers for BusUtils events and connects on a
 * worker thread. Results arrive as tagged bus events: "connected" starts the codec and requests
 * the file. "play_file" and "onPushCmdRet" parse a JSON reply that can tear the stream down or
 * schedule a reconnect. mHandler messages 100 and 101 swap or close the wait dialog. onDestroy
 * resets the status to 0 and stops the connection and codec.
 */
package com.welrirel.doorlock.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.media.xm.bean.P2PInfo;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.utils.DialogUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.video.bean.DeviceInfo;
import com.jalvivia.sdk.AudioFrame;
import com.jalvivia.sdk.H264Frame;
import com.jalvivia.sdk.XmMovieViewController;
import com.jalvivia.sdk.interfaces.AVFilterListener;

import net.jalvivia.sdk_api.P2PStreamCall;

public class VideoPlayBackActivity extends BaseActivity implements AVFilterListener {

    @BindView(R.id.tv_playback_again)
    ImageButton ibPlay;
    @BindView(R.id.surface_video_play_back)
    SurfaceView surfaceView;
    @BindView(R.id.tv_playback_name)
    TextView tvName;

    private Boolean isPlaying = false;
    private DeviceInfoDto deviceInfoDto;
    private String date, fileName;
    /**
     * The one dialog shared by connectDevice, mHandler and onDestroy. Null means none is showing,
     * and every path that dismisses it also nulls it.
     */
    private Dialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playback);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            String deviceId = getIntent().getStringExtra("deviceId");
            deviceInfoDto = CacherManager.getInstance().getDeviceById(deviceId);
            date = getIntent().getStringExtra("date");
            fileName = getIntent().getStringExtra("name");
            // The then-branch is empty. Only the else matters: it finishes and returns, so the
            // code below never sees a missing device, date or file name.
            if (deviceInfoDto != null&& !TextUtils.isEmpty(date)&& !TextUtils.isEmpty(fileName)){
            }else {
                finish();
                return;
            }
        }
        // For device "Door", date D and file F, the title reads "Door/D_F".
        tvName.setText(deviceInfoDto.getDeviceName() + "/" + date + "_" + fileName);
        // This status value is held while playback is open. onDestroy sets it back to 0.
        CacherManager.getInstance().setRingCallStatus(3);
        BusUtils.register(this);
        initViews();
        // The codec controller is initialised and the surface attached before connecting, so the
        // "connected" handler can start drawing right away.
        XmMovieViewController.init(this);
        P2PStreamCall.getInstance().setSurfaceView(surfaceView);
        connectDevice();
    }

    @OnClick({R.id.tv_playback_back, R.id.tv_playback_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_playback_back:
                finish();
                break;
            case R.id.tv_playback_again:
                log("", "调用回放");
                // Replay requests the same date and file again with arguments 0, 0, while the
                // automatic request after connecting passes 1, 0.
                P2PStreamCall.getInstanceP2P().playDeviceRecordVideo(date, fileName, 0, 0);
                break;
        }
    }

    /**
     * The handler is built during activity construction on the main thread. Messages sent from the
     * connect thread are therefore handled on the UI thread, where dialogs may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100://设备准备，打开收屏
                    // Message 100 replaces an open dialog with one showing the getting-video text.
                    // If no dialog is open, none is shown.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = DialogUtils.showProgress(VideoPlayBackActivity.this, getResources().getString(R.string.wait_getting_video));
                        waitDialog.show();
                    }
                    break;
                case 101://关闭等待对话框
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }

                    break;
            }
        }
    };

    private void initViews() {

    }

    @BusUtils.Bus(tag = "error_connect")
    public void p2pErrorConnect(String e) {
        TbLog.e("p2pErrorConnect: " + e);
        // On any connect error, both the connection and the codec are stopped. Reconnecting is
        // left to the errno 116 path.
        P2PStreamCall.getInstance().stopConnect();
        P2PStreamCall.getInstance().stopCodec();
    }

    @BusUtils.Bus(tag = "message_error_connect")
    public void p2pErrorMessage(String msg) {

        P2PStreamCall.getInstance().stopConnect();
        P2PStreamCall.getInstance().stopCodec();
    }

    @BusUtils.Bus(tag = "START_CONNECT")
    public void starConnect(String msg) {
        log(msg, "登录返回");
    }

    @BusUtils.Bus(tag = "connected")
    public void sendCmd() {
        log("", "连接返回");
        // The surface is set again before play, and the picture is rotated by 90.
        P2PStreamCall.getInstance().setSurfaceView(surfaceView);
        P2PStreamCall.getCodecInstance().play();
        P2PStreamCall.getCodecInstance().setRotate(90);
        Message message = mHandler.obtainMessage();
        message.what = 100;
        mHandler.sendMessage(message);
        // 播放回放数据
        try {
            // The 3000 ms sleep blocks whichever thread delivered the event before the file is
            // requested. If the sleep is interrupted, the request is skipped without notice.
            Thread.sleep(3000);
            P2PStreamCall.getInstanceP2P().playDeviceRecordVideo(date,fileName, 1,0);
        } catch (InterruptedException e) {
        }
    }

    @BusUtils.Bus(tag = "mqtt_ctrl")
    public void mqttCtrl(String msg) {

    }

    @Override
    public void onLastFrameRgbData(int[] ints, int with, int height, boolean b) {

    }

    @Override
    public void onAudioFrameUsed(AudioFrame audioFrame) {

    }

    @Override
    public void onVideoFrameUsed(H264Frame h264Frame) {

    }

    @Override
    public void onAudioRecordData(AudioFrame audioFrame) {

    }

    @Override
    public void onCodecNotify(int i, Object o) {

    }

    @BusUtils.Bus(tag = "start_video")
    public void startVideoResult(String msg) {
        log(msg, "打开视频流");
        // When the stream-open event arrives, the control call is sent with 1.
        P2PStreamCall.getInstanceP2P().mqttCtrl(1);
    }

    @BusUtils.Bus(tag = "stop_video")
    public void stopVideoResult(String msg) {

        log(msg, "关闭视频流");

    }

    @BusUtils.Bus(tag = "onPushCmdRet")
    public void onPushCmdRet(String msg) {
        log(msg, "onPushCmdRet");
        // Push-command replies go through the same JSON handling as "play_file".
        playDeviceRecordVideo(msg);
    }

    @BusUtils.Bus(tag = "11")
    public void onStopTalkbackProcResult(String msg) {
        log(msg, "关闭对讲");
    }

    @BusUtils.Bus(tag = "start_talk_back")
    public void onStartTalkbackProcResult(String msg) {

        log(msg, "开启对讲");
    }

    @BusUtils.Bus(tag = "gateway_update")
    public void onGatewayUpdate(String msg) {
        log(msg, "升级");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Drops the pending handler work and closes the wait dialog. Stops the codec only when it is
     * playing and releases audio only when it is enabled. It then tears down the connection and
     * codec.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        BusUtils.unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        // The status is reset even if the codec or connection was never started.
        CacherManager.getInstance().setRingCallStatus(0);
        //关闭绘制线程
        XmMovieViewController codec = P2PStreamCall.getCodecInstance();
        if (codec != null) {
            // The codec is stopped and its audio released only when the instance exists and
            // reports each state.
            if (codec.isPlay()) {
                codec.stop();
            }
            if (codec.isEnableAudio()) {
                codec.releaseAudio();
            }
        }
        P2PStreamCall.getInstance().stopConnect();
        P2PStreamCall.getInstance().stopCodec();
    }

    /**
     * The connect call runs on a new thread. A negative return is reported as failure, and zero or
     * above as success, through a toast posted to the UI thread; a failure also closes the wait
     * dialog. With no P2P info, nothing is started and no dialog appears.
     */
    private void connectDevice() {
        if (deviceInfoDto == null) {
            finish();
            return;
        }
        P2PInfo p2PInfo = deviceInfoDto.getP2PInfo();
        if (p2PInfo != null) {
            final DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceDid(p2PInfo.getDevice_did());
            deviceInfo.setP2pPassword(p2PInfo.getP2p_password());
            deviceInfo.setDeviceSn(p2PInfo.getDevice_sn());
            deviceInfo.setServiceString(p2PInfo.getService_string());
            TbLog.e("正在连接设备 deviceInfo:  " + deviceInfo.toString());


            waitDialog = DialogUtils.showProgress(this, getResources().getString(R.string.wait_connecting));
            waitDialog.show();

            new Thread(new Runnable() {

                @Override
                public void run() {

                    // connectDevice blocks, which is why it runs on this worker thread and not the
                    // UI thread.
                    int re = P2PStreamCall.getInstance().connectDevice(deviceInfo);

                    String content;
                    if (re < 0) {
                        content = "连接失败";
                        // On failure, 101 closes the connecting dialog. On success it stays open
                        // until the "connected" handler swaps it or a play reply closes it.
                        mHandler.sendEmptyMessage(101);
                    } else {
                        content = "连接成功";
                    }

                    showConnectResult(content, re);
                }
            }).start();
        }
    }

    private void showConnectResult(final String content, int re) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showLong(content);
            }
        });
    }

    /**
     * 打印日志
     */
    private void log(String msg, String label) {
        TbLog.e(label + ":" + msg);
    }

    /**
     * Takes the text after the first '=' and parses it as an int, so "sn = 42" gives 42. Input
     * with no '=' throws ArrayIndexOutOfBoundsException, and a non-numeric value throws
     * NumberFormatException.
     */
    private static int parseSerialNum(String str) {
        String sc = str.split("=")[1];
        String ss = sc.trim();
        int serialNum = Integer.valueOf(ss);
        return serialNum;
    }


    @BusUtils.Bus(tag = "play_file")
    public void playDeviceRecordVideo(String msg) {
        log(msg, "回放文件回调");
        JSONObject retJson = JSON.parseObject(msg);
        // The wait dialog is closed for every reply, before its content is checked.
        mHandler.sendEmptyMessage(101);
        if (retJson != null) {

            // Only the first key present is acted on, in the order push_cmd, errno, result.
            // {"push_cmd":101,"errno":116} therefore only tears down and never reconnects.
            if (retJson.get("push_cmd") != null) {
                // push_cmd 101 then clear or reset codec
                int push_cmd = retJson.getIntValue("push_cmd");
                if (push_cmd == 101) {
                    P2PStreamCall.getInstance().stopConnect();
                    P2PStreamCall.getInstance().stopCodec();
                }
            } else if (retJson.get("errno") != null) {
                // if  errno 116 then reconnect only
                int errno = retJson.getIntValue("errno");
                // errno 116 waits 6 s on the UI thread's handler, drops the connection and connects
                // again from scratch, which shows a new connecting dialog.
                if (errno == 116) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            P2PStreamCall.getInstance().stopConnect();
                            connectDevice();
                        }
                    }, 6000);
                }
            } else if (retJson.get("result") != null) {
                Object result = retJson.get("result");
                if (result.equals("ok")) {
                }
            }
        }
    }

    /**
     * Only logs the message under a fixed label.
     */
    public void searchFile(String msg) {
        log(msg, "存在文件");
    }
}
