package com.welrirel.doorlock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.VideoInfoDto;
import com.welrirel.doorlock.net.request.CameraInfoSettingRequest;
import com.welrirel.doorlock.net.request.GetDevicesList;
import com.welrirel.doorlock.net.request.GetVideoParamsRequest;
import com.welrirel.doorlock.net.request.HoverRequest;
import com.welrirel.doorlock.net.request.LockSettingParamsRequest;
import com.welrirel.doorlock.net.request.RemoteOpenRequest;
import com.welrirel.doorlock.net.request.RenameDeviceRequest;
import com.welrirel.doorlock.net.request.SwitchNotDisturbRequest;
import com.welrirel.doorlock.net.request.UnBindDeviceRequest;
import com.welrirel.doorlock.net.request.UpdateJPushIdRequest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

public class DeviceRequestsTest extends NetTestBase {

    @Before
    public void logIn() {
        login("13800000001", "123456");
    }

    /** The device list parsed as MainActivity parses it. */
    private ArrayList<DeviceInfoDto> devices() {
        Reply reply = new Reply();
        new GetDevicesList(reply, reply);
        Object result = reply.await();
        ResponseBaseDto<ArrayList<DeviceInfoDto>> dto = ResponseParseUtil.parseListObjectByResponse((String) result,
                new TypeReference<ResponseBaseDto<ArrayList<DeviceInfoDto>>>() {
                });
        assertEquals(0, dto.getCode());
        return dto.getData();
    }

    private static DeviceInfoDto byId(ArrayList<DeviceInfoDto> devices, String deviceId) {
        for (DeviceInfoDto device : devices) {
            if (device.getDeviceId().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void listRenameDoNotDisturbAndUnbind() {
        ArrayList<DeviceInfoDto> devices = devices();
        assertEquals(2, devices.size());
        DeviceInfoDto front = byId(devices, "D10001");
        assertEquals("Front door", front.getDeviceName());
        assertEquals(80, front.getPower());
        assertEquals("XMSD-000001-ABCDE", front.getP2PInfo().getDevice_did());
        assertEquals(30, front.getStayAlarmInfo().getSetPir().getStay_time());

        Reply rename = new Reply();
        new RenameDeviceRequest("D10001", "Main gate", rename, rename);
        assertEquals(0, rename.code());
        Reply dnd = new Reply();
        new SwitchNotDisturbRequest("D10001", 1, dnd, dnd);
        assertEquals(0, dnd.code());
        Reply push = new Reply();
        new UpdateJPushIdRequest("1a0018970a8b2c3d", push, push);
        assertEquals(0, push.code());
        front = byId(devices(), "D10001");
        assertEquals("Main gate", front.getDeviceName());
        assertTrue(front.isNotDisturb());

        Reply unbind = new Reply();
        new UnBindDeviceRequest("D10002", unbind, unbind);
        assertEquals(0, unbind.code());
        assertEquals(1, devices().size());
    }

    @Test
    public void settingsAreMergedIntoTheDevice() {
        Reply lock = new Reply();
        new LockSettingParamsRequest("D10001", "{\"volume\":\"2\"}", lock, lock);
        assertEquals(0, lock.code());
        Reply hover = new Reply();
        new HoverRequest("D10001", "{\"stay_status\":0,\"setPir\":{\"stay_time\":45,\"pir_sen\":60}}", hover, hover);
        assertEquals(0, hover.code());
        Reply camera = new Reply();
        new CameraInfoSettingRequest("D10001", "{\"keep_alive_status\":0}", camera, camera);
        assertEquals(0, camera.code());

        DeviceInfoDto front = byId(devices(), "D10001");
        assertEquals(2, front.getLockSetInfo().getVolume());
        assertEquals("zh", front.getLockSetInfo().getLanguage());
        assertEquals(0, front.getStayAlarmInfo().getStay_status());
        assertEquals(60, front.getStayAlarmInfo().getSetPir().getPir_sen());
        assertEquals(0, front.getRealTimeSetting().getKeep_alive_status());
        assertEquals(28800, front.getRealTimeSetting().getAlive_time().getSnooze_start_time());
    }

    @Test
    public void videoParamsOfOneDevice() {
        Reply reply = new Reply();
        new GetVideoParamsRequest("D10002", reply, reply);
        VideoInfoDto video = reply.parse(new TypeReference<ResponseBaseDto<VideoInfoDto>>() {
        }).getData();
        assertEquals("D10002", video.getDeviceId());
        assertEquals(301002002, video.getType());
        assertEquals("XMSD-000002-FGHIJ", video.getP2PInfo().getDevice_did());
        assertEquals(20, video.getStayAlarmInfo().getSetPir().getStay_time());
    }

    @Test
    public void remoteUnlockWithTheAdministratorPassword() {
        Reply reply = new Reply();
        new RemoteOpenRequest("D10001", "12345678", reply, reply);
        assertEquals(0, reply.code());
    }
}
