/*
 * Runs a live P2P session with the cached device and tears it down when the screen ends. onCreate
 * sets up the codec and surface, then starts connectDevice on a background thread behind a wait
 * dialog. The SDK's answers arrive as BusUtils events: "connected" starts playback and the
 * streams, "start_video" closes the dialog, and any error tag or push_cmd 101 finishes the screen.
 * Talking back is a two-step exchange: a tap asks the device, and only its answer selects ivMic
 * and starts microphone capture, whose frames onAudioRecordData forwards while ivMic stays
 * selected. onDestroy is the single teardown path, undoing the call status, bus registration,
 * streams, codec, connection and audio routing.
 */
package com.welrirel.doorlock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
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
import com.welrirel.doorlock.media.xm.bean.RealTimeSetting;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.RemoteOpenRequest;
import com.welrirel.doorlock.utils.DialogUtils;
import com.welrirel.doorlock.utils.FileUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.video.bean.DeviceInfo;
import com.jalvivia.sdk.AudioFrame;
import com.jalvivia.sdk.H264Frame;
import com.jalvivia.sdk.XmMovieViewController;
import com.jalvivia.sdk.interfaces.AVFilterListener;

import net.jalvivia.sdk_api.P2PStreamCall;

import java.io.IOException;

/**
 * Live call with the cached device's camera over P2P: video on surface_video and the door's sound,
 * talking back through the microphone, photos and recordings into the folder the photo album
 * reads (FileUtils.getRecordPath(deviceId + "/"), named by epoch milliseconds), remote unlock,
 * switching the sound between speaker and earpiece, and the camera's keep-alive settings.
 * The extra "catEye" marks an entry from the home screen's live tile.
 */
public class VideoActivity extends BaseActivity implements AVFilterListener {
    @BindView(R.id.iv_video_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.iv_video_record)
    ImageView ivRecord;
    @BindView(R.id.iv_video_album)
    ImageView ivAlbum;
    @BindView(R.id.iv_video_remote_open)
    ImageView ivRemoteOpen;
    @BindView(R.id.iv_video_hang)
    ImageView ivHang;
    @BindView(R.id.surface_video)
    SurfaceView surfaceView;
    @BindView(R.id.iv_video_mic)
    ImageView ivMic;
    @BindView(R.id.tv_video_title)
    TextView tvTitle;
    @BindView(R.id.rl_video_record_status)
    RelativeLayout rlVideoRecorStatus;
    @BindView(R.id.iv_real_time_set)
    ImageView ivRealTimeSet;

    /**
     * Read once from CacherManager in onCreate. Without it, or without its P2P info, the screen
     * closes and onDestroy skips its teardown.
     */
    private DeviceInfoDto deviceInfoDto;
    /**
     * Non-null only while the connecting dialog is showing; dismissWaitDialog clears it.
     */
    private Dialog waitDialog;
    /**
     * Kept for the speaker toggle and so that onDestroy can put the speaker and audio mode back.
     */
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        // onDestroy is guarded by the same condition, because on this path nothing below has run:
        // there is no bus registration and no codec listener, and audioManager is still null.
        if (deviceInfoDto == null || deviceInfoDto.getP2PInfo() == null) {
            finish();
            return;
        }
        tvTitle.setText(deviceInfoDto.getDeviceName());
        RealTimeSetting realTimeSetting = deviceInfoDto.getRealTimeSetting();
        // The settings button shows as selected only when the keep-alive status is exactly 1; a
        // missing setting shows it off.
        ivRealTimeSet.setSelected(realTimeSetting != null && realTimeSetting.getKeep_alive_status() == 1);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Ring-call status stays 1 while the call is open and is reset to 0 in onDestroy.
        CacherManager.getInstance().setRingCallStatus(1);
        BusUtils.register(this);
        // The codec and surface are set up before connectDevice starts the connection.
        XmMovieViewController.init(this);
        P2PStreamCall.getInstance().setSurfaceView(surfaceView);
        // Registering as the AVFilterListener is what routes microphone frames to
        // onAudioRecordData; onDestroy removes it again.
        P2PStreamCall.getCodecInstance().setAVFilterListener(this);
        connectDevice();
    }

    private void connectDevice() {
        P2PInfo p2PInfo = deviceInfoDto.getP2PInfo();
        // The device identity and P2P credentials are copied from the cached P2PInfo into the
        // SDK's DeviceInfo.
        final DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceDid(p2PInfo.getDevice_did());
        deviceInfo.setP2pPassword(p2PInfo.getP2p_password());
        deviceInfo.setDeviceSn(p2PInfo.getDevice_sn());
        deviceInfo.setServiceString(p2PInfo.getService_string());
        TbLog.e("正在连接设备 deviceInfo:  " + deviceInfo.toString());

        waitDialog = DialogUtils.showProgress(this, getResources().getString(R.string.wait_connecting));
        waitDialog.show();
        // The connect call runs on its own thread, and its outcome reaches this screen only
        // through the connected and error bus events. The wait dialog stays up until start_video
        // arrives or the screen ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                P2PStreamCall.getInstance().connectDevice(deviceInfo);
            }
        }).start();
    }

    @OnClick({R.id.iv_video_take_photo, R.id.iv_video_record, R.id.iv_video_album, R.id.iv_video_remote_open,
            R.id.iv_video_hang, R.id.ly_call_transfer, R.id.ly_video_mic, R.id.ly_video_set})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_take_photo:
                takePhoto();
                break;
            case R.id.iv_video_record:
                record();
                break;
            case R.id.iv_video_album:
                startActivity(new Intent(this, MyPhotoAlbum.class));
                break;
            case R.id.iv_video_remote_open:
                remoteOpen();
                break;
            case R.id.iv_video_hang:
                finish();
                break;
            case R.id.ly_call_transfer:
                // Moves the call's sound between the loudspeaker and the earpiece.
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                // The toggle reads the current route each time, so repeated taps alternate, and
                // the toast then reports the route now in use.
                audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
                ToastUtils.showShort(getResources().getString(audioManager.isSpeakerphoneOn() ? R.string.str_call_speaker : R.string.str_call_earpiece));
                break;
            case R.id.ly_video_mic:
                // The button changes state when the device answers (onStart/onStopTalkbackProcResult).
                if (ivMic.isSelected()) {
                    P2PStreamCall.getInstanceP2P().stopTalkback();
                } else {
                    P2PStreamCall.getInstanceP2P().startTalkback();
                }
                break;
            case R.id.ly_video_set:
                startActivity(new Intent(this, VideoRealTimeActivity.class));
                break;
        }
    }

    private String newRecordFile(String suffix) {
        return FileUtils.getRecordPath(deviceInfoDto.getDeviceId() + "/") + System.currentTimeMillis() + suffix;
    }

    private void takePhoto() {
        XmMovieViewController codec = P2PStreamCall.getCodecInstance();
        // snapShot is attempted only while the codec is playing. Before the video starts, or if
        // the snapshot returns false, the failure toast appears.
        boolean saved = codec.isPlay() && codec.snapShot(newRecordFile(".jpg"));
        ToastUtils.showShort(getResources().getString(saved ? R.string.str_take_photo_succ : R.string.str_take_photo_failed));
    }

    private void record() {
        XmMovieViewController codec = P2PStreamCall.getCodecInstance();
        // One button both starts and stops recording. A running recording is stopped first, and a
        // new one starts only while the video plays.
        if (codec.isRecord()) {
            codec.stopRecordToMP4();
            ToastUtils.showShort(getResources().getString(R.string.str_record_saved));
        } else if (codec.isPlay()) {
            try {
                codec.startRecordToMP4(newRecordFile(".mp4"));
            } catch (IOException e) {
                // A failed start is only logged. The button state below still comes from isRecord,
                // so the button stays off.
                TbLog.e("录像失败: " + e.getMessage());
            }
        }
        // Both the button and the recording banner follow the codec's actual state rather than the
        // branch that was taken.
        ivRecord.setSelected(codec.isRecord());
        rlVideoRecorStatus.setVisibility(codec.isRecord() ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for the lock's administrator password, then asks the server to open the lock.
     */
    private void remoteOpen() {
        DialogHelper.showInput(this)
                .setTitle(getResources().getString(R.string.str_input_admin_pwd))
                .setContentHint(getResources().getString(R.string.str_input_current_admin_pwd))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setInputMaxLength(12)
                .setOnCheckListener(new DefInputPopup.OnCheckListener() {
                    @Override
                    public boolean check(DefInputPopup popup, TextView textView, String text) {
                        // The input accepts digits only and caps the length at 12. This check
                        // turns away empty text and anything of 5 characters or fewer, so 12345 is
                        // refused while 123456 is sent.
                        if (TextUtils.isEmpty(text) || text.length() <= 5) {
                            ToastUtils.showShort(getResources().getString(R.string.str_pwd_length_not_enough));
                            return true;
                        }
                        sendRemoteOpen(text);
                        return false;
                    }
                }).show();
    }

    private void sendRemoteOpen(String pwd) {
        new RemoteOpenRequest(deviceInfoDto.getDeviceId(), pwd, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof String) {
                    String result = (String) response;
                    TbLog.e("远程开锁结果: " + result);
                    ResponseBaseDto dto = ResponseParseUtil.parseObjectByResponse(result, new TypeReference<ResponseBaseDto<Object>>() {
                    });
                    // There are three outcomes: the success toast, the server's own message when
                    // it sent one, or otherwise the generic failure text. A reply that is not a
                    // String shows nothing.
                    if (dto != null && dto.getCode() == Constant.SUCCESS) {
                        ToastUtils.showShort(getResources().getString(R.string.str_remote_open_succ));
                    } else if (dto != null && !TextUtils.isEmpty(dto.getMsg())) {
                        ToastUtils.showShort(dto.getMsg());
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.str_remote_open_failed));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShort(getResources().getString(R.string.str_remote_open_failed));
            }
        });
    }

    private void dismissWaitDialog() {
        // Clearing the reference makes later calls do nothing, since both startVideoResult and
        // onDestroy may call this method.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Connected: starts the picture, then asks the device for its video and sound.
     */
    @BusUtils.Bus(tag = "connected")
    public void sendCmd() {
        TbLog.e("连接返回");
        // This handler declares no threadMode, unlike the others here. The picture is turned 90
        // degrees before the device is asked to stream.
        P2PStreamCall.getCodecInstance().play();
        P2PStreamCall.getCodecInstance().setRotate(90);
        P2PStreamCall.getInstanceP2P().startVideoStream();
        P2PStreamCall.getInstanceP2P().startAudioStream();
    }

    /**
     * The video is coming: the wait is over, and the lock is woken so that it takes remote
     * commands from the server.
     */
    @BusUtils.Bus(tag = "start_video", threadMode = BusUtils.ThreadMode.MAIN)
    public void startVideoResult(String msg) {
        TbLog.e("打开视频流:" + msg);
        dismissWaitDialog();
        P2PStreamCall.getInstanceP2P().mqttCtrl(1);
    }

    @BusUtils.Bus(tag = "error_connect", threadMode = BusUtils.ThreadMode.MAIN)
    public void p2pErrorConnect(String e) {
        TbLog.e("p2pErrorConnect: " + e);
        ToastUtils.showShort(getResources().getString(R.string.str_conn_dev_failed));
        // Finishing leads to onDestroy, which stops whatever part of the connection was made.
        finish();
    }

    @BusUtils.Bus(tag = "message_error_connect", threadMode = BusUtils.ThreadMode.MAIN)
    public void p2pErrorMessage(String msg) {
        // Handled exactly like error_connect: a toast, then the screen closes.
        TbLog.e("p2pErrorMessage: " + msg);
        ToastUtils.showShort(getResources().getString(R.string.str_conn_dev_failed));
        finish();
    }

    /**
     * push_cmd 101: the device ended the stream, so the call ends.
     */
    @BusUtils.Bus(tag = "onPushCmdRet", threadMode = BusUtils.ThreadMode.MAIN)
    public void onPushCmdRet(String msg) {
        TbLog.e("onPushCmdRet:" + msg);
        JSONObject retJson = JSON.parseObject(msg);
        // Any other push_cmd, or a message that parses to null, leaves the call running.
        if (retJson != null && retJson.getIntValue("push_cmd") == 101) {
            finish();
        }
    }

    @BusUtils.Bus(tag = "start_talk_back", threadMode = BusUtils.ThreadMode.MAIN)
    public void onStartTalkbackProcResult(String msg) {
        TbLog.e("开启对讲:" + msg);
        JSONObject retJson = JSON.parseObject(msg);
        // Only a result of ok starts capture. Any other reply leaves ivMic unselected, so the next
        // tap asks to start again.
        if (retJson != null && "ok".equals(retJson.getString("result"))) {
            ivMic.setSelected(true);
            P2PStreamCall.getCodecInstance().startAudioRecord();
        }
    }

    @BusUtils.Bus(tag = "11", threadMode = BusUtils.ThreadMode.MAIN)
    public void onStopTalkbackProcResult(String msg) {
        TbLog.e("关闭对讲:" + msg);
        ivMic.setSelected(false);
        P2PStreamCall.getCodecInstance().stopAudioRecord();
    }

    /**
     * Microphone sound while talking goes to the device.
     */
    @Override
    public void onAudioRecordData(AudioFrame audioFrame) {
        // Frames captured while ivMic is unselected, or while it is null, are dropped.
        if (ivMic != null && ivMic.isSelected()) {
            P2PStreamCall.getInstanceP2P().sendTalkData(audioFrame.getData());
        }
    }

    /**
     * This screen does not use the listener's other callbacks.
     */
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
    public void onCodecNotify(int i, Object o) {

    }

    /**
     * Hanging up, an error or the end of the stream all finish the screen; the talk, the
     * streams, the codec and the connection are stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the early exit in onCreate, where none of the resources below were set up.
        if (deviceInfoDto == null || deviceInfoDto.getP2PInfo() == null) {
            return;
        }
        dismissWaitDialog();
        // The bus is unregistered first so that no SDK event reaches a screen that is being torn
        // down.
        BusUtils.unregister(this);
        CacherManager.getInstance().setRingCallStatus(0);
        XmMovieViewController codec = P2PStreamCall.getCodecInstance();
        // Removing the listener before stopping capture ends the flow of microphone frames to
        // sendTalkData.
        codec.setAVFilterListener(null);
        codec.stopAudioRecord();
        // The talk and stream stop commands are sent only while the device is still connected; the
        // codec and the connection are stopped either way.
        if (P2PStreamCall.getInstance().isDevConnected()) {
            if (ivMic != null && ivMic.isSelected()) {
                P2PStreamCall.getInstanceP2P().stopTalkback();
            }
            P2PStreamCall.getInstanceP2P().stopAudioStream();
            P2PStreamCall.getInstanceP2P().stopVideoStream();
        }
        P2PStreamCall.getInstance().stopCodec();
        P2PStreamCall.getInstance().stopConnect();
        // Restores the routing changed by the speaker toggle so that it does not outlast the call.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
