/*
 * Tests the keep-alive period screen and its time screen. The period screen shows the cached
 * repeat days and opens the week-repeat and time screens. The time screen prefills the start and
 * end times and lets pickers change them. On submit it sends keep-alive status 1 with the cached
 * days and both times, which the tests read back from the test server.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.media.xm.bean.AliveTimeInfo;
import com.welrirel.doorlock.media.xm.bean.RealTimeSetting;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Keep-alive period screen (started from its intent) and its time screen, sending the two times with the cached days. */
public class LongConnectionPeroidActiityTest extends NetTestBase {

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Times are sent as seconds since midnight, so 06:45 is 6×3600 + 45×60 = 24300, and 19:05 is
     * 68700.
     */
    private static void assertSent(RealTimeSetting setting, int[] days, int start, int end) {
        assertEquals(1, setting.getKeep_alive_status());
        AliveTimeInfo time = setting.getAlive_time();
        assertArrayEquals(days, time.getKeep_alive_snooze());
        assertEquals(start, time.getSnooze_start_time());
        assertEquals(end, time.getSnooze_end_time());
    }

    @Test
    public void repeatRuleAndTimesAreSent() throws Exception {
        selectDevice("13800000001", "D10001");
        LongConnectionPeroidActiity period = open(LongConnectionPeroidActiity.class);
        assertEquals(str(R.string.str_p2p_always_online_peroid), text(period, R.id.tv_title));
        // D10001 is seeded with Monday to Friday, sent as days 1 to 5.
        assertEquals("周一周二周三周四周五", text(period, R.id.tv_repeat_rule));
        click(period, R.id.rl_rule_repeat);
        assertEquals(WeekRepeatActivity.class.getName(),
                shadowOf(period).getNextStartedActivity().getComponent().getClassName());

        click(period, R.id.rl_time_set_repeat);
        TimeprckActivity times = next(period, TimeprckActivity.class);
        // The start and end times are prefilled from D10001's cached setting.
        assertEquals("08:00", text(times, R.id.kaishi));
        assertEquals("18:00", text(times, R.id.zhongzhi));
        pickTime(times, R.id.action, 6, 45);
        pickTime(times, R.id.oution, 19, 5);
        assertEquals("06:45", text(times, R.id.kaishi));
        assertEquals("19:05", text(times, R.id.zhongzhi));
        click(times, R.id.submit);

        awaitToast(str(R.string.str_modify_succ));
        assertSent(serverSettings("D10001").getRealTimeSetting(), new int[]{1, 2, 3, 4, 5}, 24300, 68700);
    }

    @Test
    public void anUnmovedPickerConfirmsTheTimeItShows() throws Exception {
        selectDevice("13800000001", "D10002");
        TimeprckActivity times = open(TimeprckActivity.class);
        // Start is picked as 09:00, sent as 32400; the end picker is opened and confirmed unmoved,
        // keeping its shown 08:10, sent as 8×3600 + 10×60 = 29400, even though that is earlier
        // than the start.
        pickTime(times, R.id.action, 9, 0);
        click(times, R.id.oution);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.quedings).performClick();
        assertEquals("08:10", text(times, R.id.zhongzhi));
        click(times, R.id.submit);

        awaitToast(str(R.string.str_modify_succ));
        assertSent(serverSettings("D10002").getRealTimeSetting(), new int[]{6, 7}, 32400, 29400);
    }

    @Test
    public void midnightIsSentAsPickedAndALostRequestSaysSo() throws Exception {
        selectDevice("13800000001", "D10002");
        TimeprckActivity times = open(TimeprckActivity.class);
        // Midnight for both ends is sent as 0 and 0, and a start equal to the end is still
        // accepted.
        pickTime(times, R.id.action, 0, 0);
        pickTime(times, R.id.oution, 0, 0);
        assertEquals("00:00", text(times, R.id.kaishi));
        assertEquals("00:00", text(times, R.id.zhongzhi));
        click(times, R.id.submit);
        awaitToast(str(R.string.str_modify_succ));
        assertSent(serverSettings("D10002").getRealTimeSetting(), new int[]{6, 7}, 0, 0);

        // The second submit fails against the unreachable address and ends in the modify-failed
        // toast.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        click(times, R.id.submit);
        awaitToast(str(R.string.str_modify_failed));
    }
}
