package com.welrirel.doorlock.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.VideoInfoDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacherManagerTest {
    private final CacherManager cache = CacherManager.getInstance();
    private DeviceInfoDto lock;
    private DeviceInfoDto camera;

    @Before
    public void setUp() {
        lock = device("lock1");
        camera = device("cam1");
        cache.setAllDevices(new ArrayList<>(Arrays.asList(lock, camera)));
        cache.setDeviceInfoDto(camera);
    }

    @Test
    public void videoInfoReachesTheDeviceWithItsId() {
        camera.setStay_alarm("{\"stay_status\":0,\"setPir\":{\"pir_sen\":35,\"stay_time\":30}}");
        assertEquals(30, camera.getStayAlarmInfo().getSetPir().getStay_time());

        VideoInfoDto info = new VideoInfoDto();
        info.setDeviceId("cam1");
        info.setP2p_info("{\"device_did\":\"DID-1\",\"ssid\":\"home\"}");
        info.setStay_alarm("{\"stay_status\":1,\"setPir\":{\"pir_sen\":50,\"stay_time\":20}}");
        cache.updateDeviceVideoInfo(info);

        assertSame(info, camera.getVideoInfoDto());
        assertEquals("DID-1", cache.getDeviceInfoDto().getP2PInfo().getDevice_did());
        assertEquals(20, camera.getStayAlarmInfo().getSetPir().getStay_time());
        assertNull(lock.getVideoInfoDto());
        assertNull(lock.getP2PInfo());
    }

    @Test
    public void unbindingTheCurrentDeviceClearsIt() {
        assertSame(lock, cache.getDeviceById("lock1"));
        cache.unbindDevice(camera);
        assertEquals(Arrays.asList(lock), cache.getAllDevices());
        assertNull(cache.getDeviceInfoDto());
        assertNull(cache.getDeviceById("cam1"));
    }

    private static DeviceInfoDto device(String id) {
        DeviceInfoDto dto = new DeviceInfoDto();
        dto.setDeviceId(id);
        return dto;
    }
}
