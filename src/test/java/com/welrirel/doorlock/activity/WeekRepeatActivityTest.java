package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keep-alive screen's week picker opens on the saved days and answers the new days back to it. */
@RunWith(RobolectricTestRunner.class)
public class WeekRepeatActivityTest {

    @After
    public void clearCache() {
        CacherManager.getInstance().setDeviceInfoDto(null);
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedDaysComeBackToTheKeepAliveScreen() {
        DeviceInfoDto device = new DeviceInfoDto();
        device.setDeviceId("D10001");
        device.setReal_voice_setting("{\"keep_alive_status\":1,\"alive_time\":{\"keep_alive_snooze\":[1,3,5],"
                + "\"snooze_start_time\":28800,\"snooze_end_time\":64800}}");
        CacherManager.getInstance().setDeviceInfoDto(device);
        VideoRealTimeActivity keepAlive = Robolectric.buildActivity(VideoRealTimeActivity.class).setup().get();
        click(keepAlive, R.id.ll_rule_repeat);
        Intent intent = shadowOf(keepAlive).getNextStartedActivity();
        assertEquals("135", intent.getStringExtra("repeatWeek"));

        WeekRepeatActivity picker = Robolectric.buildActivity(WeekRepeatActivity.class, intent).setup().get();
        assertTrue(picker.findViewById(R.id.iv_week_wednesday).isSelected());
        click(picker, R.id.rl_week_tuesday);
        click(picker, R.id.rl_week_friday);
        click(picker, R.id.ly_titlebar_right);

        assertTrue(picker.isFinishing());
        String expected = keepAlive.getString(R.string.str_week_monday) + keepAlive.getString(R.string.str_week_tuesday)
                + keepAlive.getString(R.string.str_week_wednesday);
        assertEquals(expected, ((TextView) keepAlive.findViewById(R.id.tv_repeat_week)).getText().toString());
    }
}
