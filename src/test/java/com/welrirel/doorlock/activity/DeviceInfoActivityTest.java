/*
 * Opens the settings of the second device card on the main screen, then its device info screen. It
 * checks every label against that device's seeded values and checks that the back button finishes
 * the screen.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;

/** Device info opened from the settings of the second device. */
public class DeviceInfoActivityTest extends NetTestBase {

    @Test
    public void showsTheVersionsAndIdsOfTheCachedDevice() throws Exception {
        // Index 1 is the second card on the main screen's device pager.
        DeviceManagerActivity settings = openSettings(openMain("13800000001"), 1);
        click(settings.findViewById(R.id.rl_device_info_in_set));
        DeviceInfoActivity info = next(settings, DeviceInfoActivity.class);

        // ids and texts are paired by index. The serial and SN rows both show the same value, and
        // the MCU and device-version rows both show the MCU version.
        int[] ids = {R.id.tv_title, R.id.tv_dev_serial, R.id.tv_dev_model, R.id.tv_lock_mcu_version, R.id.tv_lock_back_version,
                R.id.tv_lock_res_version, R.id.tv_dev_did, R.id.tv_dev_sn, R.id.tv_camera_version, R.id.tv_wifi_version, R.id.tv_dev_version};
        String[] texts = {info.getString(R.string.str_device_info), "SN2024030002", "Ai9", "MCU-2.0.1", "SYS-3.0.4",
                "APP-2.2.0", "XMSD-000002-FGHIJ", "SN2024030002", "CAM-2.0.0", "WIFI-2.1.0", "MCU-2.0.1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) info.findViewById(ids[i])).getText().toString());
        }
        click(info.findViewById(R.id.ly_title_bar_back));
        assertTrue(info.isFinishing());
    }
}
