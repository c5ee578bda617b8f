package com.xm.sdk.apis;

import android.content.Context;

import com.p2p.pppp_api.PPCS_APIs;
import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.log.XMLog;

/**
 * The device API the app uses: P2PDevice with the calls the app makes opened to it, and the
 * transport's start-up.
 */
public class XMStreamComCtrl extends P2PDevice {

    public XMStreamComCtrl() {
        super();
    }

    /**
     * Starts the P2P transport once per process. The init string is handed to it unchanged.
     */
    public static void initAPI(Context context, String initString) {
        setContext(context);
        int ret = PPCS_APIs.PPCS_Initialize(initString.getBytes());
        XMLog.log("PPCS_Initialize ret=" + ret);
    }

    @Override
    public int startConnectDevice(ParamConnectDev deviceInfo, ParamConnectP2P connection) {
        return super.startConnectDevice(deviceInfo, connection);
    }

    @Override
    public int stopConnectDevice() {
        return super.stopConnectDevice();
    }

    @Override
    public int getDeviceInformation() {
        return super.getDeviceInformation();
    }

    @Override
    public int mqttCtrl(int ctrl) {
        return super.mqttCtrl(ctrl);
    }

    @Override
    public int playDeviceRecordVideo(String dirName, String fileName, int type, int channel) {
        return super.playDeviceRecordVideo(dirName, fileName, type, channel);
    }

    @Override
    public int startVideoStream() {
        return super.startVideoStream();
    }

    @Override
    public int stopVideoStream() {
        return super.stopVideoStream();
    }

    @Override
    public int startAudioStream() {
        return super.startAudioStream();
    }

    @Override
    public int stopAudioStream() {
        return super.stopAudioStream();
    }

    @Override
    public int startTalkback() {
        return super.startTalkback();
    }

    @Override
    public int stopTalkback() {
        return super.stopTalkback();
    }

    /**
     * Queues microphone sound for the device; the stream's send worker sends it.
     */
    public void sendTalkData(byte[] voiceData) {
        synchronized (sendQueue) {
            sendQueue.offer(voiceData);
        }
    }
}
