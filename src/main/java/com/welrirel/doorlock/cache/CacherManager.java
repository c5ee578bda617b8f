package com.welrirel.doorlock.cache;

import android.text.TextUtils;

import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.UserInfoDto;
import com.welrirel.doorlock.net.dto.VideoInfoDto;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory cache of the logged-in user's data: the user info, the device list, the index of the
 * device shown on the home pager and the current device, which the device screens work on.
 * Getters return the cached objects themselves, so a screen that changes one changes it for all.
 */
public class CacherManager {
    private static final CacherManager INSTANCE = new CacherManager();

    private UserInfoDto userInfoDto;
    private List<DeviceInfoDto> allDevices = new ArrayList<>();
    private int devIndex;
    private DeviceInfoDto deviceInfoDto;
    /**
     * 0 while no call or playback screen is open.
     */
    private int ringCallStatus;

    private CacherManager() {
    }

    public static CacherManager getInstance() {
        return INSTANCE;
    }

    public UserInfoDto getUserInfoDto() {
        return userInfoDto;
    }

    public void setUserInfoDto(UserInfoDto userInfoDto) {
        this.userInfoDto = userInfoDto;
    }

    /**
     * Never null; empty until a device list has been loaded.
     */
    public List<DeviceInfoDto> getAllDevices() {
        return allDevices;
    }

    public void setAllDevices(List<DeviceInfoDto> allDevices) {
        this.allDevices = allDevices != null ? allDevices : new ArrayList<DeviceInfoDto>();
    }

    public int getDevIndex() {
        return devIndex;
    }

    public void setDevIndex(int devIndex) {
        this.devIndex = devIndex;
    }

    public DeviceInfoDto getDeviceInfoDto() {
        return deviceInfoDto;
    }

    public void setDeviceInfoDto(DeviceInfoDto deviceInfoDto) {
        this.deviceInfoDto = deviceInfoDto;
    }

    public void setRingCallStatus(int ringCallStatus) {
        this.ringCallStatus = ringCallStatus;
    }

    /**
     * The cached device with this id, or null.
     */
    public DeviceInfoDto getDeviceById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (DeviceInfoDto dto : allDevices) {
            if (deviceId.equals(dto.getDeviceId())) {
                return dto;
            }
        }
        return null;
    }

    /**
     * Drops the device from the list; when it is the current device there is no current device
     * until one is set again.
     */
    public void unbindDevice(DeviceInfoDto dto) {
        if (dto == null) {
            return;
        }
        for (int i = allDevices.size() - 1; i >= 0; i--) {
            if (sameDevice(allDevices.get(i), dto)) {
                allDevices.remove(i);
            }
        }
        if (deviceInfoDto != null && sameDevice(deviceInfoDto, dto)) {
            deviceInfoDto = null;
        }
    }

    /**
     * The same object, or the same non-empty device id.
     */
    private static boolean sameDevice(DeviceInfoDto a, DeviceInfoDto b) {
        return a == b || (!TextUtils.isEmpty(b.getDeviceId()) && b.getDeviceId().equals(a.getDeviceId()));
    }

    /**
     * Gives the cached device with the same id its video parameters: the VideoInfoDto itself and
     * the setting strings it carries (p2p_info, stay_alarm, real_voice_setting, set_params,
     * camera_version). A string that changes drops the bean parsed from it, so the next getter
     * parses the new one.
     */
    public void updateDeviceVideoInfo(VideoInfoDto videoInfoDto) {
        if (videoInfoDto == null || TextUtils.isEmpty(videoInfoDto.getDeviceId())) {
            return;
        }
        for (DeviceInfoDto dto : allDevices) {
            if (videoInfoDto.getDeviceId().equals(dto.getDeviceId())) {
                applyVideoInfo(dto, videoInfoDto);
            }
        }
        if (deviceInfoDto != null && !allDevices.contains(deviceInfoDto)
                && videoInfoDto.getDeviceId().equals(deviceInfoDto.getDeviceId())) {
            applyVideoInfo(deviceInfoDto, videoInfoDto);
        }
    }

    private void applyVideoInfo(DeviceInfoDto dto, VideoInfoDto info) {
        dto.setVideoInfoDto(info);
        if (changed(dto.getP2p_info(), info.getP2p_info())) {
            dto.setP2p_info(info.getP2p_info());
            dto.setP2PInfo(null);
        }
        if (changed(dto.getStay_alarm(), info.getStay_alarm())) {
            dto.setStay_alarm(info.getStay_alarm());
            dto.setStayAlarmInfo(null);
            dto.setStayalarm(null);
        }
        if (changed(dto.getReal_voice_setting(), info.getReal_voice_setting())) {
            dto.setReal_voice_setting(info.getReal_voice_setting());
            dto.setRealTimeSetting(null);
        }
        if (changed(dto.getSet_params(), info.getSet_params())) {
            dto.setSet_params(info.getSet_params());
            dto.setLockSetInfo(null);
        }
        if (changed(dto.getCamera_version(), info.getCamera_version())) {
            dto.setCamera_version(info.getCamera_version());
            dto.setCameraversion(null);
        }
    }

    /**
     * True when the new string is not empty and differs from the old one.
     */
    private static boolean changed(String old, String fresh) {
        return !TextUtils.isEmpty(fresh) && !fresh.equals(old);
    }
}
