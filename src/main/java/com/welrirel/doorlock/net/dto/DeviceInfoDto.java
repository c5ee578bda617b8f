/*
 * Carries one device record as plain fields, plus several JSON strings that typed getters turn
 * into objects on demand. Each such getter parses its string only while its cached object is null
 * and the string is non-empty, then keeps returning that cached object, so a later change to the
 * string is not seen until the object's setter is given null. The stay_alarm string feeds two
 * separate caches, Stayalarm and StayAlarmInfo. getStayAlarmInfo and getLockSetInfo build a
 * default object when their string is empty, while the other parsing getters return null in that
 * case. getDeviceId and isOnline normalise their raw strings.
 */
package com.welrirel.doorlock.net.dto;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.welrirel.doorlock.bean.Cameraversion;
import com.welrirel.doorlock.bean.Stayalarm;
import com.welrirel.doorlock.media.xm.bean.LockSetInfo;
import com.welrirel.doorlock.media.xm.bean.P2PInfo;
import com.welrirel.doorlock.media.xm.bean.PirSetInfo;
import com.welrirel.doorlock.media.xm.bean.RealTimeSetting;
import com.welrirel.doorlock.media.xm.bean.StayAlarmInfo;
import com.welrirel.doorlock.utils.TbLog;

import java.io.Serializable;

public class DeviceInfoDto implements Serializable {

    private String id;
    private String parentId;
    private String userId;
    private String serial;
    private String deviceId;
    private String deviceName;
    /**
     * Kept as an int, so a record that never sets it reads 0.
     */
    private int power;
    private String projecttype;
    /**
     * Raw string; isOnline interprets it while getOnline returns it unchanged.
     */
    private String online; //true 在线
    private String softVersionCode;  //软件版本
    private String softVersionName;
    private String hardVersionCode;
    private String hardVersionName;
    private String appVersionCode;
    private String appVersionName;
    private String systemVersionCode;
    private String systemVersionName;
    private String wifiName;
    private String bindState; //绑定状态
    private String snapPhotoGraphy; //拍照使能状态
    private String remoteOpen; //远程开锁使能状态
    private String canUpdate; //允许升级
    /**
     * Stored as a real boolean, unlike the string flags above, so it reads false when never set.
     */
    private boolean notDisturb; //是否开启免打扰模式
    private String mac;
    private String imei;
    private String zigbeemac;
    private String wifimac;
    private String adminId;
    private String type;
    private String capability;
    private String image;
    private String role;
    private String permission;
    private String needPwd; //是否需要密码访问
    /**
     * Set and read only through its accessors; no getter here derives it from the string fields.
     */
    private VideoInfoDto videoInfoDto;
    /**
     * Cache for getP2PInfo, filled from p2p_info on first need.
     */
    private P2PInfo p2PInfo;
    /**
     * Cache for getRealTimeSetting, filled from real_voice_setting.
     */
    private RealTimeSetting realTimeSetting;  //实时音量
    /**
     * Cache for getStayAlarmInfo, filled from stay_alarm or with a built default.
     */
    private StayAlarmInfo stayAlarmInfo;      //驻留状态
    /**
     * Cache for getLockSetInfo, filled from set_params or with a built default.
     */
    private LockSetInfo lockSetInfo;          //平台配置
    /**
     * Raw JSON text that getRealTimeSetting parses into realTimeSetting.
     */
    private String real_voice_setting;  //实时音量
    /**
     * Raw JSON text read by both getStayalarm and getStayAlarmInfo, each into its own type and
     * cache.
     */
    private String stay_alarm; //驻留状态
    /**
     * Raw JSON text that getLockSetInfo parses into lockSetInfo.
     */
    private String set_params; //平台配置
    /**
     * Raw JSON text that getCameraversion parses into cameraversion.
     */
    private String camera_version; //摄像头类版本信息
    /**
     * Cache for getCameraversion; stays null until that getter succeeds or the setter stores a
     * value.
     */
    private Cameraversion cameraversion;
    /**
     * Cache for getStayalarm, independent of stayAlarmInfo although both come from stay_alarm.
     */
    private Stayalarm stayalarm;
    /**
     * Raw JSON text that getP2PInfo parses into p2PInfo.
     */
    private String p2p_info;


    public String getCamera_version() {
        return camera_version;
    }

    /**
     * Does not clear cameraversion, so an object already parsed from the old string stays in use.
     */
    public void setCamera_version(String camera_version) {
        this.camera_version = camera_version;
    }

    /**
     * Parses camera_version only while the cache is null and the string is non-empty; a parse
     * exception is printed and swallowed, which leaves the cache null, so the next call tries
     * again.
     */
    public Cameraversion getCameraversion() {
        try {
            if (this.cameraversion == null && !TextUtils.isEmpty(camera_version)) {
                cameraversion= GsonUtils.fromJson(this.camera_version, Cameraversion.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraversion;
    }

    /**
     * Passing null clears the cache, so the next getCameraversion call parses camera_version
     * again.
     */
    public void setCameraversion(Cameraversion cameraversion) {
        this.cameraversion = cameraversion;
    }

    /**
     * Same lazy, exception-swallowing parse as getCameraversion but into Stayalarm; setting this
     * cache has no effect on stayAlarmInfo and the reverse.
     */
    public Stayalarm getStayalarm() {
        try {
            if (this.stayalarm == null && !TextUtils.isEmpty(stay_alarm)) {
                stayalarm= GsonUtils.fromJson(this.stay_alarm, Stayalarm.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return stayalarm;
    }

    public void setStayalarm(Stayalarm stayalarm) {
        this.stayalarm = stayalarm;
    }


    public String getP2p_info() {
        return p2p_info;
    }

    /**
     * Does not reset p2PInfo; call setP2PInfo(null) as well if the new string must be parsed.
     */
    public void setP2p_info(String p2p_info) {
        this.p2p_info = p2p_info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Never returns null: a null or empty deviceId comes back as "", so callers can compare or
     * concatenate it without a null check.
     */
    public String getDeviceId() {
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getProjecttype() {
        return projecttype;
    }

    public VideoInfoDto getVideoInfoDto() {
        return videoInfoDto;
    }

    /**
     * Parses p2p_info once into p2PInfo; on a parse exception the stack trace is printed, null is
     * returned and a later call retries.
     */
    public P2PInfo getP2PInfo() {

        try {
            if (this.p2PInfo == null && !TextUtils.isEmpty(p2p_info)) {
                p2PInfo = GsonUtils.fromJson(p2p_info, P2PInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p2PInfo;
    }

    /**
     * Passing null makes the next getP2PInfo call parse p2p_info again.
     */
    public void setP2PInfo(P2PInfo p2PInfo) {
        this.p2PInfo = p2PInfo;
    }

    public void setVideoInfoDto(VideoInfoDto videoInfoDto) {
        this.videoInfoDto = videoInfoDto;
    }

    public void setProjecttype(String projecttype) {
        this.projecttype = projecttype;
    }

    /**
     * Only a case-insensitive "true" counts as online: "TRUE" gives true, while "1", "yes", an
     * empty string or null give false.
     */
    public boolean isOnline() {
        return !TextUtils.isEmpty(online) ? online.equalsIgnoreCase("true") ? true : false : false;
    }

    /**
     * Any string is accepted here; only isOnline gives it meaning.
     */
    public void setOnline(String online) {
        this.online = online;
    }

    public String getSoftVersionCode() {
        return softVersionCode;
    }

    public void setSoftVersionCode(String softVersionCode) {
        this.softVersionCode = softVersionCode;
    }

    public String getSoftVersionName() {
        return softVersionName;
    }

    public void setSoftVersionName(String softVersionName) {
        this.softVersionName = softVersionName;
    }

    public String getHardVersionCode() {
        return hardVersionCode;
    }

    public void setHardVersionCode(String hardVersionCode) {
        this.hardVersionCode = hardVersionCode;
    }

    public String getHardVersionName() {
        return hardVersionName;
    }

    public void setHardVersionName(String hardVersionName) {
        this.hardVersionName = hardVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getSystemVersionCode() {
        return systemVersionCode;
    }

    public void setSystemVersionCode(String systemVersionCode) {
        this.systemVersionCode = systemVersionCode;
    }

    public String getSystemVersionName() {
        return systemVersionName;
    }

    public void setSystemVersionName(String systemVersionName) {
        this.systemVersionName = systemVersionName;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getBindState() {
        return bindState;
    }

    public void setBindState(String bindState) {
        this.bindState = bindState;
    }

    public String getSnapPhotoGraphy() {
        return snapPhotoGraphy;
    }

    public void setSnapPhotoGraphy(String snapPhotoGraphy) {
        this.snapPhotoGraphy = snapPhotoGraphy;
    }

    public String getRemoteOpen() {
        return remoteOpen;
    }

    public void setRemoteOpen(String remoteOpen) {
        this.remoteOpen = remoteOpen;
    }

    public String getCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(String canUpdate) {
        this.canUpdate = canUpdate;
    }

    public boolean isNotDisturb() {
        return notDisturb;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getZigbeemac() {
        return zigbeemac;
    }

    public void setZigbeemac(String zigbeemac) {
        this.zigbeemac = zigbeemac;
    }

    public String getWifimac() {
        return wifimac;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(String needPwd) {
        this.needPwd = needPwd;
    }

    public String getReal_voice_setting() {
        return real_voice_setting;
    }

    /**
     * Does not reset realTimeSetting once it has been parsed.
     */
    public void setReal_voice_setting(String real_voice_setting) {
        this.real_voice_setting = real_voice_setting;
    }

    public String getStay_alarm() {
        return stay_alarm;
    }

    /**
     * Does not reset stayAlarmInfo or stayalarm, including a default object already built by
     * getStayAlarmInfo.
     */
    public void setStay_alarm(String stay_alarm) {
        this.stay_alarm = stay_alarm;
    }

    public String getSet_params() {
        return set_params;
    }

    /**
     * Does not reset lockSetInfo, including a default object already built by getLockSetInfo.
     */
    public void setSet_params(String set_params) {
        this.set_params = set_params;
    }

    public String getOnline() {
        return online;
    }

    /**
     * Parses real_voice_setting once and caches it; unlike the camera, stay-alarm and P2P getters,
     * there is no try/catch here, so an exception from GsonUtils.fromJson reaches the caller.
     */
    public RealTimeSetting getRealTimeSetting() {
        if (this.realTimeSetting == null && !TextUtils.isEmpty(real_voice_setting)) {
            realTimeSetting = GsonUtils.fromJson(this.real_voice_setting, RealTimeSetting.class);
        }
        return realTimeSetting;
    }

    /**
     * Passing null makes the next getRealTimeSetting call parse real_voice_setting again.
     */
    public void setRealTimeSetting(RealTimeSetting realTimeSetting) {
        this.realTimeSetting = realTimeSetting;
    }

    /**
     * With a non-empty stay_alarm the JSON is parsed, with no try/catch; otherwise a default
     * object is built. Either object is cached, so a stay_alarm set after the default was built is
     * ignored until setStayAlarmInfo(null) is called.
     */
    public StayAlarmInfo getStayAlarmInfo() {
        if (this.stayAlarmInfo == null) {
            if (!TextUtils.isEmpty(stay_alarm)) {
                stayAlarmInfo = GsonUtils.fromJson(this.stay_alarm, StayAlarmInfo.class);
            }else{
                // Default: stay_status 0 and a PirSetInfo with pir_sen 35 and stay_time 30;
                // callers receive this same instance on later calls, so their edits to it persist.
                stayAlarmInfo = new StayAlarmInfo();
                stayAlarmInfo.setStay_status(0);
                PirSetInfo pirSetInfo = new PirSetInfo();
                pirSetInfo.setPir_sen(35);
                pirSetInfo.setStay_time(30);
                stayAlarmInfo.setSetPir(pirSetInfo);
            }

        }

        return stayAlarmInfo;
    }

    /**
     * Passing null makes the next getStayAlarmInfo call parse stay_alarm again or rebuild the
     * default.
     */
    public void setStayAlarmInfo(StayAlarmInfo stayAlarmInfo) {
        this.stayAlarmInfo = stayAlarmInfo;
    }

    /**
     * Parses set_params when it is non-empty, first logging the raw text through TbLog.e;
     * otherwise builds a default with LockSetInfo.DEFAULT_LANGUAGE and the other six shown
     * settings at 0. The chosen object is cached and returned on every later call while it is
     * non-null.
     */
    public LockSetInfo getLockSetInfo() {
        if (this.lockSetInfo == null) {
            if (!TextUtils.isEmpty(set_params)) {
                TbLog.e("set_params: "+set_params);
                lockSetInfo = GsonUtils.fromJson(this.set_params, LockSetInfo.class);

            } else {
                lockSetInfo = new LockSetInfo();
                lockSetInfo.setAmMode(0);
                lockSetInfo.setLanguage(LockSetInfo.DEFAULT_LANGUAGE);
                lockSetInfo.setDefences(0);
                lockSetInfo.setOperatingMode(0);
                lockSetInfo.setPowerSave(0);
                lockSetInfo.setSafeMode(0);
                lockSetInfo.setVolume(0);
            }
        }
        return lockSetInfo;
    }

    /**
     * Passing null makes the next getLockSetInfo call parse set_params again or rebuild the
     * default.
     */
    public void setLockSetInfo(LockSetInfo lockSetInfo) {
        this.lockSetInfo = lockSetInfo;
    }

    /**
     * Reads fields directly rather than through the lazy getters, so realTimeSetting,
     * stayAlarmInfo and lockSetInfo print as null until their getters have run; camera_version,
     * p2p_info, videoInfoDto and their caches are not included.
     */
    @Override
    public String toString() {
        return "DeviceInfoDto{" +
                "id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", userId='" + userId + '\'' +
                ", serial='" + serial + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", power=" + power +
                ", projecttype='" + projecttype + '\'' +
                ", online='" + online + '\'' +
                ", softVersionCode='" + softVersionCode + '\'' +
                ", softVersionName='" + softVersionName + '\'' +
                ", hardVersionCode='" + hardVersionCode + '\'' +
                ", hardVersionName='" + hardVersionName + '\'' +
                ", appVersionCode='" + appVersionCode + '\'' +
                ", appVersionName='" + appVersionName + '\'' +
                ", systemVersionCode='" + systemVersionCode + '\'' +
                ", systemVersionName='" + systemVersionName + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", bindState='" + bindState + '\'' +
                ", snapPhotoGraphy='" + snapPhotoGraphy + '\'' +
                ", remoteOpen='" + remoteOpen + '\'' +
                ", canUpdate='" + canUpdate + '\'' +
                ", notDisturb='" + notDisturb + '\'' +
                ", mac='" + mac + '\'' +
                ", imei='" + imei + '\'' +
                ", zigbeemac='" + zigbeemac + '\'' +
                ", wifimac='" + wifimac + '\'' +
                ", adminId='" + adminId + '\'' +
                ", type='" + type + '\'' +
                ", capability='" + capability + '\'' +
                ", image='" + image + '\'' +
                ", role='" + role + '\'' +
                ", permission='" + permission + '\'' +
                ", needPwd='" + needPwd + '\'' +
                ", realTimeSetting=" + realTimeSetting +
                ", stayAlarmInfo=" + stayAlarmInfo +
                ", lockSetInfo=" + lockSetInfo +
                ", real_voice_setting='" + real_voice_setting + '\'' +
                ", stay_alarm='" + stay_alarm + '\'' +
                ", set_params='" + set_params + '\'' +
                '}';
    }
}
