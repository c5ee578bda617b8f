/*
 * Carries one device record: an id, an int type and five JSON strings, with typed getters that
 * parse some of those strings on demand and cache the result. The real-time setting and camera
 * info go through ResponseParseUtil with a fastjson TypeReference, while stay-alarm and P2P info
 * go through GsonUtils; none of these getters catches parse exceptions. Each parses only while its
 * cache is null and its string is non-empty, and otherwise returns the cache, which may be null.
 * set_params has no parsing getter here, so lockSetInfo holds only what its setter stores.
 */
package com.welrirel.doorlock.net.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.GsonUtils;
import com.welrirel.doorlock.media.xm.bean.CameraInfo;
import com.welrirel.doorlock.media.xm.bean.LockSetInfo;
import com.welrirel.doorlock.media.xm.bean.P2PInfo;
import com.welrirel.doorlock.media.xm.bean.RealTimeSetting;
import com.welrirel.doorlock.media.xm.bean.StayAlarmInfo;
import com.welrirel.doorlock.net.ResponseParseUtil;

import java.io.Serializable;

public class VideoInfoDto implements Serializable {

    private String deviceId;
	/**
	 * An int here, unlike the string type field in DeviceInfoDto.
	 */
	private int type;
    private String set_params;
    private String stay_alarm;
    private String real_voice_setting;
    private String camera_version;
    private String p2p_info;

    /**
     * Not derived from set_params; only setLockSetInfo fills it.
     */
    private LockSetInfo lockSetInfo;
    private RealTimeSetting realTimeSetting;
    /**
     * Cache for getCameraInfo, parsed from camera_version; it has no setter, so parsing is the
     * only way it gets filled.
     */
    private CameraInfo cameraInfo;
    /**
     * stayAlarmInfo and p2PInfo also have no setters and are filled only by their parsing getters.
     */
    private StayAlarmInfo stayAlarmInfo;
    private P2PInfo p2PInfo;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSet_params() {
        return set_params;
    }

    public void setSet_params(String set_params) {
        this.set_params = set_params;
    }

    public String getStay_alarm() {
        return stay_alarm;
    }

    public void setStay_alarm(String stay_alarm) {
        this.stay_alarm = stay_alarm;
    }

    public String getReal_voice_setting() {
        return real_voice_setting;
    }

    public void setReal_voice_setting(String real_voice_setting) {
        this.real_voice_setting = real_voice_setting;
    }

    public String getCamera_version() {
        return camera_version;
    }

    public void setCamera_version(String camera_version) {
        // Changing the string does not reset cameraInfo once it has been parsed.
        this.camera_version = camera_version;
    }


    public LockSetInfo getLockSetInfo() {
        return lockSetInfo;
    }

    public void setLockSetInfo(LockSetInfo lockSetInfo) {
        this.lockSetInfo = lockSetInfo;
    }

    public RealTimeSetting getRealTimeSetting() {
        if (this.realTimeSetting == null && !TextUtils.isEmpty(real_voice_setting)) {
            // The anonymous TypeReference subclass keeps RealTimeSetting as the target type at
            // runtime for the fastjson-based parser.
            realTimeSetting = ResponseParseUtil.parseObjectByResponse(this.real_voice_setting, new TypeReference<RealTimeSetting>() {});
        }
        return realTimeSetting;
    }

    public void setRealTimeSetting(RealTimeSetting realTimeSetting) {
        this.realTimeSetting = realTimeSetting;
    }

    public CameraInfo getCameraInfo() {
        if (this.cameraInfo == null && !TextUtils.isEmpty(camera_version)) {
            cameraInfo = ResponseParseUtil.parseObjectByResponse(this.camera_version, new TypeReference<CameraInfo>() {});
        }
        return cameraInfo;
    }

    public String getP2p_info() {
        return p2p_info;
    }

    public void setP2p_info(String p2p_info) {
        this.p2p_info = p2p_info;
    }

    /**
     * Unlike DeviceInfoDto.getStayAlarmInfo, this builds no default: an empty or null stay_alarm
     * returns null.
     */
    public StayAlarmInfo getStayAlarmInfo() {
        if (this.stayAlarmInfo == null && !TextUtils.isEmpty(stay_alarm)) {
            stayAlarmInfo = GsonUtils.fromJson(this.stay_alarm, StayAlarmInfo.class);
        }
        return stayAlarmInfo;
    }


    public P2PInfo getP2PInfo() {
        if (this.p2PInfo == null && !TextUtils.isEmpty(p2p_info)) {
            p2PInfo = GsonUtils.fromJson(this.p2p_info, P2PInfo.class);
        }
        return p2PInfo;
    }

    /**
     * Reads the caches directly, so parsed objects print as null until their getters have run.
     */
    @Override
    public String toString() {
        return "VideoInfoDto{" +
                "deviceId='" + deviceId + '\'' +
                ", type=" + type +
                ", set_params='" + set_params + '\'' +
                ", stay_alarm='" + stay_alarm + '\'' +
                ", real_voice_setting='" + real_voice_setting + '\'' +
                ", camera_version='" + camera_version + '\'' +
                ", p2p_info='" + p2p_info + '\'' +
                ", lockSetInfo=" + lockSetInfo +
                ", realTimeSetting=" + realTimeSetting +
                ", cameraInfo=" + cameraInfo +
                ", stayAlarmInfo=" + stayAlarmInfo +
                ", p2PInfo=" + p2PInfo +
                '}';
    }
}
