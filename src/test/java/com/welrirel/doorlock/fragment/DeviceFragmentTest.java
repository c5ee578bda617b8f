package com.welrirel.doorlock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.DeviceManagerActivity;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The device list's settings area opens that device's manager. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @After
    public void clearCache() {
        CacherManager.getInstance().setAllDevices(new ArrayList<DeviceInfoDto>());
        CacherManager.getInstance().setDeviceInfoDto(null);
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void deviceRowOpensItsManager() {
        List<DeviceInfoDto> devices = new ArrayList<>();
        for (String id : new String[]{"D10001", "D10002"}) {
            DeviceInfoDto device = new DeviceInfoDto();
            device.setDeviceId(id);
            device.setDeviceName("Door " + id);
            devices.add(device);
        }
        CacherManager.getInstance().setAllDevices(devices);
        FragmentActivity activity = host(new DeviceFragment());
        RecyclerView list = activity.findViewById(R.id.rv_index_dev_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(1).findViewById(R.id.rl_device_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceManagerActivity.class.getName(), next.getComponent().getClassName());
        assertSame(devices.get(1), CacherManager.getInstance().getDeviceInfoDto());
    }
}
