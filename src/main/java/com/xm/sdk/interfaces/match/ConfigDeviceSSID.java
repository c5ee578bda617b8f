package com.xm.sdk.interfaces.match;

import com.xm.sdk.interfaces.ConfigWIFIListener;
import com.xm.sdk.util.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * State shared by the AP configuration threads, which send a camera in AP mode its Wi-Fi settings
 * over TCP port 22270 and read its answers. Every packet is a 16-byte header (int 0x11AA22BB, int
 * type, int body length, int 0) and a JSON body; the camera answers with the request type + 1 and
 * a body holding "result" (0 = accepted).
 */
final class ConfigDeviceSSID {
    static final int FLAG = 0x11aa22bb;
    static final int TYPE_WIFI_NEW = 768;
    static final int TYPE_WIFI_OLD = 770;
    static final int TYPE_WIFI_CAT = 772;
    static final int TYPE_AP_MODIFY = 774;

    String apIp;
    String ssid;
    String password;
    String wifiListIp;
    boolean newProtocol;
    volatile boolean isRunning;
    volatile boolean isReading;
    volatile boolean wifiRunning;
    int encryptType;
    int authType;
    int protocolVersion;
    final ReplyBuffer apBuffer = new ReplyBuffer();
    final ReplyBuffer wifiBuffer = new ReplyBuffer();
    ConfigWIFIListener listener;

    byte[] getNewWriteData(String ssid, String password, int encryptType) {
        return packet(TYPE_WIFI_NEW, wifiJson(ssid, password, encryptType));
    }

    byte[] getOldWriteData(String ssid, String password, int encryptType, int authType) {
        JSONObject json = wifiJson(ssid, password, encryptType);
        try {
            json.put("auth_type", authType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return packet(TYPE_WIFI_OLD, json);
    }

    byte[] getCatWriteData(String ssid, String password, int encryptType) {
        return packet(TYPE_WIFI_CAT, wifiJson(ssid, password, encryptType));
    }

    byte[] getOldAPModifyData(int protocolVersion) {
        JSONObject json = wifiJson(ssid, password, encryptType);
        try {
            json.put("version", protocolVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return packet(TYPE_AP_MODIFY, json);
    }

    /**
     * Parses the 16-byte header: flag, version (the type), size and 4 reserved bytes. Returns null
     * on a flag mismatch.
     */
    APResultInfo getAPResultInfo(byte[] by) {
        if (ByteUtil.bytesToInt(Arrays.copyOfRange(by, 0, 4)) != FLAG) {
            return null;
        }
        APResultInfo apResultInfo = new APResultInfo();
        apResultInfo.setVersion(ByteUtil.bytesToInt(Arrays.copyOfRange(by, 4, 8)));
        apResultInfo.setSize(ByteUtil.bytesToInt(Arrays.copyOfRange(by, 8, 12)));
        return apResultInfo;
    }

    /**
     * Once the whole body of the reply whose header is info has arrived, reports it (the Wi-Fi list
     * when wifiList is set, else the configuration result) and returns true. Returns false while
     * it has not arrived or the header was not valid.
     */
    boolean deviceConfig(ReplyBuffer buffer, boolean wifiList, APResultInfo info) {
        if (info == null || buffer.size() < info.getSize()) {
            return false;
        }
        String body = text(buffer.read(info.getSize()));
        if (wifiList) {
            onWifiListChange(body, 0);
        } else {
            listener.ConfigWIFIStatus(body, resultOf(body));
        }
        return true;
    }

    /** True when data holds the camera's answer to an AP modify request; the answer is reported. */
    boolean isAPValid(byte[] data) {
        return reportAnswer(data, TYPE_AP_MODIFY + 1);
    }

    /** True when data holds the camera's answer to a cat-eye request; the answer is reported. */
    boolean isCatValid(byte[] data) {
        return reportAnswer(data, TYPE_WIFI_CAT + 1);
    }

    void onWifiListChange(String wifiList, int status) {
        listener.onWifiListChange(wifiList, status);
    }

    private boolean reportAnswer(byte[] data, int type) {
        if (data.length < 16) {
            return false;
        }
        APResultInfo info = getAPResultInfo(data);
        if (info == null || info.getVersion() != type || info.getSize() < 0 || data.length < 16 + info.getSize()) {
            return false;
        }
        String body = text(Arrays.copyOfRange(data, 16, 16 + info.getSize()));
        listener.ConfigWIFIStatus(body, resultOf(body));
        return true;
    }

    private static int resultOf(String body) {
        try {
            return new JSONObject(body).getInt("result");
        } catch (JSONException e) {
            return -1;
        }
    }

    private static String text(byte[] bytes) {
        try {
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    private static JSONObject wifiJson(String ssid, String password, int encryptType) {
        JSONObject json = new JSONObject();
        try {
            json.put("ssid", ssid);
            json.put("password", password);
            json.put("encrypt_type", encryptType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static byte[] packet(int type, JSONObject json) {
        byte[] body = json.toString().getBytes();
        byte[] packet = new byte[16 + body.length];
        System.arraycopy(ByteUtil.intToBytes(FLAG), 0, packet, 0, 4);
        System.arraycopy(ByteUtil.intToBytes(type), 0, packet, 4, 4);
        System.arraycopy(ByteUtil.intToBytes(body.length), 0, packet, 8, 4);
        System.arraycopy(body, 0, packet, 16, body.length);
        return packet;
    }

    /** Bytes received from the camera, taken from the front. */
    static final class ReplyBuffer {
        private byte[] data = new byte[0];

        synchronized void write(byte[] bytes, int length) {
            byte[] joined = Arrays.copyOf(data, data.length + length);
            System.arraycopy(bytes, 0, joined, data.length, length);
            data = joined;
        }

        synchronized int size() {
            return data.length;
        }

        synchronized byte[] read(int count) {
            byte[] head = Arrays.copyOf(data, count);
            data = Arrays.copyOfRange(data, count, data.length);
            return head;
        }
    }
}
