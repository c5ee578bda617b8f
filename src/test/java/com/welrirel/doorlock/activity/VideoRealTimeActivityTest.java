/*
 * Tests the keep-alive period screen: a switch, repeat days picked in WeekRepeatActivity, and
 * start and end times picked in time pickers. Submitting first shows the connecting dialog. Once
 * the device answers, the screen sends the setting, toasts success and keeps it in the cached
 * device, so reopening shows it. serverSettings and assertKeepAlive compare what the backend
 * holds, with days numbered 1 to 7 and times in seconds since midnight. Other tests cover a start
 * after the end, a setting with no times, a failing request, a destroyed screen that still
 * receives bus events, and a device that never answers.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.blankj.utilcode.util.BusUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.media.xm.bean.AliveTimeInfo;
import com.welrirel.doorlock.media.xm.bean.RealTimeSetting;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.rxbus.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Keep-alive period: switch, week days, times; sent after the device wakes, kept in the cache. */
public class VideoRealTimeActivityTest extends NetTestBase {

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private VideoRealTimeActivity openRealTime() {
        return open(VideoRealTimeActivity.class);
    }

    /**
     * Times are seconds since midnight, so 07:30 is 7×3600 + 30×60 = 27000.
     */
    private static void assertKeepAlive(RealTimeSetting setting, int status, int[] days, int start, int end) {
        assertEquals(status, setting.getKeep_alive_status());
        AliveTimeInfo time = setting.getAlive_time();
        assertArrayEquals(days, time.getKeep_alive_snooze());
        assertEquals(start, time.getSnooze_start_time());
        assertEquals(end, time.getSnooze_end_time());
    }

    @Test
    public void periodIsSentAfterTheDeviceWakesAndShownOnReopening() throws Exception {
        selectDevice("13800000001", "D10001");
        DeviceManagerActivity settings = open(DeviceManagerActivity.class);
        click(settings, R.id.rl_real_time_set);
        VideoRealTimeActivity realTime = next(settings, VideoRealTimeActivity.class);
        // D10001 opens with keep-alive on, Monday to Friday, from 08:00 to 18:00.
        assertTrue(realTime.findViewById(R.id.iv_real_time_always_online).isSelected());
        assertEquals(str(R.string.str_week_monday) + str(R.string.str_week_tuesday) + str(R.string.str_week_wednesday)
                + str(R.string.str_week_thursday) + str(R.string.str_week_friday), text(realTime, R.id.tv_repeat_week));
        assertEquals("08:00", text(realTime, R.id.tv_repeat_time_set_start));
        assertEquals("18:00", text(realTime, R.id.tv_repeat_time_set_end));

        click(realTime, R.id.ll_rule_repeat);
        WeekRepeatActivity week = next(realTime, WeekRepeatActivity.class);
        // Adding Saturday and Sunday to the five weekdays selects all seven days, which the screen
        // shows as the every-day text.
        click(week, R.id.rl_week_saturday);
        click(week, R.id.rl_week_sunday);
        click(week, R.id.ly_titlebar_right);
        assertEquals(str(R.string.str_every_day), text(realTime, R.id.tv_repeat_week));
        pickTime(realTime, R.id.rl_repeat_time_set_start, 7, 30);
        pickTime(realTime, R.id.rl_repeat_time_set_end, 22, 15);
        assertEquals("07:30", text(realTime, R.id.tv_repeat_time_set_start));
        click(realTime, R.id.submit);
        // Submit first shows the connecting dialog. The setting is only sent after the device
        // wakes.
        assertTrue(dialogSays(R.string.wait_connecting));

        awaitToast(str(R.string.str_modify_succ));
        assertFalse(dialogShowing());
        int[] everyDay = {1, 2, 3, 4, 5, 6, 7};
        // The end time 22:15 is 22×3600 + 15×60 = 80100.
        assertKeepAlive(serverSettings("D10001").getRealTimeSetting(), 1, everyDay, 27000, 80100);
        VideoRealTimeActivity reopened = openRealTime();
        assertEquals(str(R.string.str_every_day), text(reopened, R.id.tv_repeat_week));
        assertEquals("07:30", text(reopened, R.id.tv_repeat_time_set_start));
        assertEquals("22:15", text(reopened, R.id.tv_repeat_time_set_end));
    }

    @Test
    public void aStartAfterTheEndIsRefusedUntilMended() throws Exception {
        selectDevice("13800000001", "D10002");
        VideoRealTimeActivity realTime = openRealTime();
        // D10002 starts with the switch off and the time rows hidden. Turning the switch on shows
        // them.
        assertEquals(View.GONE, realTime.findViewById(R.id.rl_long_conn_set).getVisibility());
        click(realTime, R.id.ly_real_time_always_online);
        assertEquals(View.VISIBLE, realTime.findViewById(R.id.rl_long_conn_set).getVisibility());
        // A start of 21:00 falls after the existing end, so submit is refused with a toast and no
        // dialog. Moving the end to 23:30 lets it pass: the start is 21×3600 = 75600, the end is
        // 23×3600 + 30×60 = 84600, and the device's existing days 6 and 7 stay.
        pickTime(realTime, R.id.rl_repeat_time_set_start, 21, 0);

        click(realTime, R.id.submit);
        assertEquals(str(R.string.str_starttime_large_endtime_error), toast());
        assertFalse(dialogShowing());
        pickTime(realTime, R.id.rl_repeat_time_set_end, 23, 30);
        click(realTime, R.id.submit);

        awaitToast(str(R.string.str_modify_succ));
        assertKeepAlive(serverSettings("D10002").getRealTimeSetting(), 1, new int[]{6, 7}, 75600, 84600);
    }

    @Test
    public void aPeriodTheServerSentNoTimesForIsKeptOnceSaved() throws Exception {
        DeviceInfoDto device = selectDevice("13800000001", "D10002");
        // The device's setting has a status but no times, and the parsed setting is cleared.
        // Saving still writes a full setting back onto the cached device: Monday only, start 0,
        // end 6:00 = 21600.
        device.setReal_voice_setting("{\"keep_alive_status\":1}");
        device.setRealTimeSetting(null);
        VideoRealTimeActivity realTime = openRealTime();
        click(realTime, R.id.ll_rule_repeat);
        WeekRepeatActivity week = next(realTime, WeekRepeatActivity.class);
        click(week, R.id.rl_week_monday);
        click(week, R.id.ly_titlebar_right);
        pickTime(realTime, R.id.rl_repeat_time_set_end, 6, 0);
        click(realTime, R.id.submit);

        awaitToast(str(R.string.str_modify_succ));
        assertKeepAlive(device.getRealTimeSetting(), 1, new int[]{1}, 0, 21600);
        VideoRealTimeActivity reopened = openRealTime();
        assertEquals(str(R.string.str_week_monday), text(reopened, R.id.tv_repeat_week));
        assertEquals("06:00", text(reopened, R.id.tv_repeat_time_set_end));
    }

    @Test
    public void aRequestThatFailsSaysSo() throws Exception {
        selectDevice("13800000001", "D10001");
        VideoRealTimeActivity realTime = openRealTime();
        // Changed after the screen opened, so only the submit goes to port 1 on loopback and fails
        // with the failure toast.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        click(realTime, R.id.submit);

        awaitToast(str(R.string.str_modify_failed));
    }

    @Test
    public void aClosedScreenNoLongerTakesPickedDays() throws Exception {
        selectDevice("13800000001", "D10001");
        ActivityController<VideoRealTimeActivity> controller = Robolectric.buildActivity(VideoRealTimeActivity.class).setup();
        String days = text(controller.get(), R.id.tv_repeat_week);
        // Destroyed before the event is posted. The repeat-days text must then stay as it was
        // instead of taking the posted day 7.
        controller.pause().stop().destroy();

        DeviceMessageBean picked = new DeviceMessageBean();
        picked.setAction(DeviceMessageBean.DEVICE_MESSAGE_ACTION_CHANGE_REPEAT_WEEK);
        picked.setParams("7");
        RxBus.getInstance().post(picked);
        idle();
        assertEquals(days, text(controller.get(), R.id.tv_repeat_week));
    }

    @Test
    public void aDeviceThatDoesNotAnswerGetsTheConnectFailedToast() throws Exception {
        // With this property set, the device does not answer the wake-up. The screen shows the
        // connect-failed toast and closes its dialog.
        System.setProperty("ppcs.devices", "XMSD-000002-FGHIJ");
        selectDevice("13800000001", "D10001");
        VideoRealTimeActivity realTime = openRealTime();

        click(realTime, R.id.submit);

        awaitToast(str(R.string.str_conn_dev_failed));
        assertFalse(dialogShowing());
        // a later answer from the camera to another screen's command sends nothing
        BusUtils.post("mqtt_ctrl", "{\"result\":\"ok\"}");
        settle();
        assertEquals(str(R.string.str_conn_dev_failed), toast());
    }
}
