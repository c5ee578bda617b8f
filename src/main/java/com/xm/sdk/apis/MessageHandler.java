package com.xm.sdk.apis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

/**
 * Delivers the device's replies and notices on the main thread when the connect was made from it:
 * the reply reader packs each one into a Message (valueType = sign, cmdCode, DataBuff) and this
 * hands it to the callback dispatcher.
 */
final class MessageHandler extends Handler {
    private final P2PDevice device;

    MessageHandler(P2PDevice device) {
        super(Looper.getMainLooper());
        this.device = device;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int sign = bundle.getInt("valueType");
        int cmd = bundle.getInt("cmdCode");
        byte[] buff = bundle.getByteArray("DataBuff");
        if (device.callbackDispatcher == null) {
            return;
        }
        try {
            String data = buff == null ? "" : new String(buff, "utf-8");
            if (sign == 1437226410) {
                if (buff == null) {
                    device.callbackDispatcher.dispatch(device.connectDid, cmd, new JSONObject());
                } else if (!data.equals("")) {
                    device.callbackDispatcher.dispatch(device.connectDid, cmd, new JSONObject(data));
                }
            } else if (sign == 1438340539) {
                device.callbackDispatcher.pushCmdRet(cmd, data.equals("") ? new JSONObject() : new JSONObject(data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
