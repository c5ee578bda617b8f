/*
 * Connects to one remote device over a peer-to-peer SDK, relays the SDK's JSON callbacks to the
 * app as BusUtils events keyed by string tags, and feeds received audio and video frames into a
 * shared decoder. Connection state is held in two fields: the session handle and the DID of the
 * device last connected successfully. connectDevice registers this object as the stream listener
 * before starting the connection, so the SDK callbacks arrive here. The decoder gets its surface
 * through setSurfaceView, starts with playVideo, and is torn down with stopCodec. stopConnect ends
 * the connection.
 */
package net.jalvivia.sdk_api;

import android.view.SurfaceView;

import com.blankj.utilcode.util.BusUtils;
import com.p2p.pppp_api.st_PPCS_Session;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.video.bean.DeviceInfo;
import com.xm.sdk.apis.XMStreamComCtrl;
import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.interfaces.av.StreamListener;
import com.xm.sdk.struct.stream.AVStreamHeader;
import com.jalvivia.sdk.H264Frame;
import com.jalvivia.sdk.XmMovieViewController;
import com.jalvivia.sdk.frame.FrameAV;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PStreamCall extends StreamListener {
    /**
     * Session handle from startConnectDevice. It starts at -1, and a negative value is treated as
     * no session.
     */
    private int handleSession = -1;
    /**
     * Set only after a successful connect and cleared on failure or stopConnect, so connectDevice
     * can tell whether it is reconnecting the same device.
     */
    private String currentDid;

    /**
     * time, num and size form a rolling window used only to log video frame counts and bytes
     * roughly once per 1000 timestamp units.
     */
    private long time = 0;
    private int num = 0;
    private int size = 0;

    public static XMStreamComCtrl getInstanceP2P() {
        return SingletonHolder.xmStreamComCtrl;
    }

    public static XmMovieViewController getCodecInstance() {
        return SingletonHolder.codecInstance;
    }


    /**
     * The nested holder is initialised by the JVM the first time any of the three getters touches
     * it. That creates the controller, the decoder and the listener together, lazily and once per
     * class loader.
     */
    private static class SingletonHolder {
        private static XMStreamComCtrl xmStreamComCtrl = new XMStreamComCtrl();
        private static XmMovieViewController codecInstance = new XmMovieViewController();
        private static P2PStreamCall instance = new P2PStreamCall();
    }

    public static P2PStreamCall getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * With the same DID and a live session, this only posts "connected" and returns the existing
     * handle. With the same DID but no live session, it reconnects without stopping first. With a
     * different DID and a session handle (0 or above), the old connection is stopped before
     * connecting.
     */
    public int connectDevice(DeviceInfo deviceInfo) {
        if (currentDid != null && currentDid.equals(deviceInfo.getDeviceDid())) {//已经登陆过
            boolean isConnect = getInstanceP2P().isConnected(handleSession);
            if (isConnect) {
                BusUtils.post("connected");
                return handleSession;
            }
        } else {
            if (handleSession >= 0) {
                getInstanceP2P().stopConnectDevice();
            }
        }
        ParamConnectDev devInfo = new ParamConnectDev();
        devInfo.setChannel(deviceInfo.getCameraChannel());
        devInfo.setDid(deviceInfo.getDeviceDid());
        devInfo.setUserName(deviceInfo.getDeviceSn());
        devInfo.setPassword(deviceInfo.getP2pPassword());
        devInfo.setSn(deviceInfo.getDeviceSn());
        devInfo.setUserId("userId");
        ParamConnectP2P p2pInfo = new ParamConnectP2P();
        p2pInfo.setUdpPort(0);
        p2pInfo.setConnectMode((byte) 0x7E);
        p2pInfo.setServiceString(deviceInfo.getServiceString());
        // The listener is set before startConnectDevice is called, so this object is already
        // registered when connecting begins.
        getInstanceP2P().setStreamListener(this);
        handleSession = getInstanceP2P().startConnectDevice(devInfo, p2pInfo);
        // On failure the handle stays negative, so the next call's else branch skips
        // stopConnectDevice.
        if (handleSession < 0) {
            currentDid = null;
        } else {
            // sessionStatus only logs session details; it does not change any state.
            sessionStatus();
            currentDid = deviceInfo.getDeviceDid();
        }
        return handleSession;
    }


    public void getDeviceInfo() {
        // A negative handle (the value before any connect) counts as no session.
        if (handleSession >= 0) {
            getInstanceP2P().getDeviceInformation();
        }
    }


    private void sessionStatus() {
        st_PPCS_Session sessionInfo = getInstanceP2P().getSeesionInfo();
        if (sessionInfo == null) {
            TbLog.e("----->连接信息=NULL");
            return;
        }
        TbLog.e("p2p----->DID=" + sessionInfo.getDID());
        TbLog.e("p2p----->Mode=" + sessionInfo.getMode());
        TbLog.e("p2p----->MyLocal IP=" + sessionInfo.getMyLocalIP());
        TbLog.e("p2p----->MyWan IP=" + sessionInfo.getMyWanIP());
        TbLog.e("p2p----->Remote IP=" + sessionInfo.getRemoteIP());

        TbLog.e("p2p----->Remote Port =" + sessionInfo.getRemotePort());
        TbLog.e("p2p------>Connect Time=" + sessionInfo.getConnectTime());
        TbLog.e("p2p------>Skt=" + sessionInfo.getSkt());

        // Mode 0 is logged as a direct P2P link, and every other mode as relay.
        if (sessionInfo.getMode() == 0) {
            TbLog.e("P2P---->");
        } else {
            TbLog.e("Relay---->");
        }
    }


    @Override
    public void onConnectfailed(int error) {
        BusUtils.post("error_connect", error + "");
    }


    @Override
    public void onStartConnect(JSONObject result) {
        try {
            sendP2PResult(result, "START_CONNECT");
            // On "ok" two events go out: sendP2PResult posts "START_CONNECT", then "connected" is
            // posted here. If "result" is missing, sendP2PResult posts an error, and the getString
            // here throws again and is caught below.
            if (result.getString("result").equals("ok")) {
                BusUtils.post("connected");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioDataAVStreamHeader(byte[] audioData, int audioSize, AVStreamHeader avStreamHeader) {
        FrameAV frameAV = new FrameAV();
        // Frame models other than the two handled here leave the frame type unset on the FrameAV.
        if (avStreamHeader.m_VideoFrameModel == 0x12) {
            frameAV.setFrameType(1);
        } else if (avStreamHeader.m_VideoFrameModel == 0x10) {
            frameAV.setFrameType(0);
        }
        frameAV.setFrameData(audioData);
        frameAV.setFrameTimeStamp(avStreamHeader.m_TimeStamp);
        getCodecInstance().InputMediaAudio(frameAV);

    }


    @Override
    public void onNotifyGateWayNewVersionProcResult(JSONObject result) {
        TbLog.e(result.toString());
        sendP2PResult(result, "gateway_update");

    }


    @Override
    public void onPushCmdRet(int iMsgCode, JSONObject result) {
        TbLog.e("onPushCmdRet--->" + iMsgCode);
        try {
            // This adds the message code to the caller's JSON object itself. If put fails, the
            // result is still posted without it.
            result.put("push_cmd", iMsgCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BusUtils.post("onPushCmdRet", result.toString());

    }

    @Override
    public void onRebootDeviceProcResult(JSONObject result) {
        TbLog.e(result.toString());
        sendP2PResult(result, "reboot_device");


    }


    @Override
    public void onStartAudioStreamProcResult(JSONObject result) {
        BusUtils.post("open_audio", result.toString());


    }

    @Override
    public void onStopAudioStreamProcResult(JSONObject result) {
        super.onStopAudioStreamProcResult(result);
        TbLog.e(result.toString());
        BusUtils.post("close_audio", result.toString());

    }

    @Override
    public void onStartTalkbackProcResult(JSONObject result) {
        super.onStartTalkbackProcResult(result);
        TbLog.e(result.toString());
        BusUtils.post("start_talk_back", result.toString());
    }


    @Override
    public void onStopTalkbackProcResult(JSONObject result) {
        super.onStopTalkbackProcResult(result);
        TbLog.e(result.toString());
        BusUtils.post("11", result.toString());
    }


    @Override
    public void onStartVideoStreamProcResult(JSONObject result) {
        super.onStartVideoStreamProcResult(result);
        TbLog.e(result.toString());
        BusUtils.post("start_video", result.toString());

    }


    @Override
    public void onStopVideoStreamProcResult(JSONObject result) {
        super.onStopVideoStreamProcResult(result);
        BusUtils.post("stop_video", result.toString());
    }

    @Override
    public void onMqttCtrlProResult(JSONObject result) {
        super.onMqttCtrlProResult(result);
        TbLog.e("onMqttCtrlProResult:" + result.toString());
        BusUtils.post("mqtt_ctrl", result.toString());
    }

    @Override
    public void onVideoDataAVStreamHeader(byte[] videoData, int videoSize, AVStreamHeader avStreamHeader) {

        // Example with a window opened at 5000: frames at 5040 to 5960 only increment num. A frame
        // at 6000 logs num and size/1024, using integer division so 153600 bytes logs 150, then
        // resets and opens a new window at 6000. Its own bytes are added below, so they count
        // toward the new window.
        if (time == 0) {
            time = avStreamHeader.m_TimeStamp;
            num = 0;
        } else if (avStreamHeader.m_TimeStamp - time >= 1000) {
            TbLog.i("frame num :" + num + ",total:" + avStreamHeader.m_AVFrameRate + ",frame stream size :" + size / 1024);
            size = 0;
            time = avStreamHeader.m_TimeStamp;
            num = 0;
        } else {
            num++;
        }
        size += videoSize;
        H264Frame h264Frame = new H264Frame();
        h264Frame.setH264(videoData);
        // The size is taken from the array length, not from videoSize.
        h264Frame.setSize(videoData.length);
        h264Frame.setFrameRate(avStreamHeader.m_AVFrameRate);
        h264Frame.setFrameModel(avStreamHeader.m_FrameType);
        h264Frame.setDataType(avStreamHeader.m_VideoType);
        h264Frame.setFrameTimeStamp(avStreamHeader.m_TimeStamp);
        getCodecInstance().InputMediaH264(h264Frame);
    }

    @Override
    public void onGetDeviceInformationProcResult(JSONObject jsonObject) {
        super.onGetDeviceInformationProcResult(jsonObject);
        BusUtils.post("get_device_information", jsonObject.toString());
    }

    @Override
    public void onPlayDeviceRecordVideoProcResult(JSONObject jsonObject) {
        super.onPlayDeviceRecordVideoProcResult(jsonObject);
        BusUtils.post("play_file", jsonObject.toString());
    }

    public void playVideo() {
        getCodecInstance().play();

    }

    private void releaseAudio() {
        getCodecInstance().releaseAudio();
    }

    /**
     * The "ok" result posts under the caller's tag. A non-ok result with errno 116 is posted as
     * "connected", and any other errno as a connect error. A missing "result" or "errno" key
     * throws JSONException, which also ends as a connect-error post.
     */
    public void sendP2PResult(JSONObject result, String what) {

        try {
            if (result.getString("result").equals("ok")) {
                BusUtils.post(what, result.toString());
                TbLog.e("----->code");
            } else if (result.getInt("errno") == 116) {
                BusUtils.post("connected");
            } else {
                BusUtils.post("message_error_connect", result.toString());
            }

        } catch (JSONException e) {
            TbLog.e("----->BUS_ERROR_MESSAGE");
            BusUtils.post("message_error_connect", result.toString());

        }
    }


    public void setSurfaceView(SurfaceView surfaceView) {
        getCodecInstance().setSurfaceView(surfaceView);
    }

    public void stopCodec() {
        // Recording is stopped before the decoder so an active MP4 recording is closed first.
        // Audio is released last.
        if (getCodecInstance().isRecord()) {
            getCodecInstance().stopRecordToMP4();
        }
        getCodecInstance().stop();
        releaseAudio();
    }

    /**
     * Only currentDid is cleared here; handleSession keeps its old value. On the next
     * connectDevice the null DID takes the else branch, and because the handle is not negative,
     * stopConnectDevice runs again before reconnecting.
     */
    public void stopConnect() {
        TbLog.e("connectDevice -----> stopConnect");
        getInstanceP2P().stopConnectDevice();
        currentDid = null;
    }


    /**
     * Before any connect this passes -1 to isConnected. After stopConnect it passes the stale
     * handle, because only the DID is cleared.
     */
    public boolean isDevConnected() {
        return getInstanceP2P().isConnected(handleSession);
    }


    public String getCurrentDid() {
        return currentDid;
    }
}
