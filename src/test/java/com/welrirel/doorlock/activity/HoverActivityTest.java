/*
 * Drives the stay-alarm screen end to end under Robolectric. Each test picks a seeded device and
 * opens the screen, either directly or from the device settings. It then edits the stay time and
 * sensitivity through input popups, flips the switch and submits. Finally it checks the toast, the
 * wait dialog, and the stay-alarm values held both by the test server and by the cached device
 * object. The cases are accepted values, values refused with their range, a device that never
 * answers, absent or partial PIR settings, a refused account and an unreachable server.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.BusUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.media.xm.bean.StayAlarmInfo;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Stay alarm: from the device settings, through the device wake, to the server and back into the settings label. */
public class HoverActivityTest extends NetTestBase {

    /**
     * Resolves a string resource through the Robolectric application, so assertions compare
     * against the same localized text the screen shows.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private HoverActivity openHover() {
        return open(HoverActivity.class);
    }

    /** Opens the row's input popup and confirms the value. */
    private static void enter(HoverActivity hover, int row, String value) {
        // The popup must be read right after this click, because getLatestDialog returns the most
        // recently shown dialog; idle() then lets the confirm handler's posted work run before the
        // caller reads the row.
        click(hover, row);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_dialog_input_content)).setText(value);
        popup.findViewById(R.id.tv_dialog_input_right).performClick();
        idle();
    }

    /**
     * Checks the switch state and both PIR values in one place; a settings object with no PIR part
     * fails here with a NullPointerException rather than an assertion message.
     */
    private static void assertStayAlarm(StayAlarmInfo info, int status, int stayTime, int pirSen) {
        assertEquals(status, info.getStay_status());
        assertEquals(stayTime, info.getSetPir().getStay_time());
        assertEquals(pirSen, info.getSetPir().getPir_sen());
    }

    @Test
    public void stayAlarmIsSentAfterTheDeviceWakesAndRelabelsTheSettings() throws Exception {
        // D10001 is seeded with the stay alarm on, stay time 30 and sensitivity 35, which the
        // label and the two rows confirm before anything is edited.
        DeviceInfoDto device = selectDevice("13800000001", "D10001");
        DeviceManagerActivity settings = open(DeviceManagerActivity.class);
        assertEquals(str(R.string.str_opened), text(settings, R.id.tv_tramp_alarm_value));
        click(settings, R.id.tv_tramp_alarm_value);
        HoverActivity hover = next(settings, HoverActivity.class);
        assertEquals("30", text(hover, R.id.tv_stay_time));
        assertEquals("35", text(hover, R.id.tv_pir_sen));
        assertEquals(View.VISIBLE, hover.findViewById(R.id.rl_stay_time).getVisibility());

        // Both values are edited before the switch is turned off, so the hidden rows must still
        // carry 45 and 80 into the submit, which ends as status 0, 45, 80.
        enter(hover, R.id.rl_stay_time, "45");
        enter(hover, R.id.rl_pir_sen, "80");
        click(hover, R.id.alarm_switch);
        assertEquals(View.GONE, hover.findViewById(R.id.rl_stay_time).getVisibility());
        assertEquals(View.GONE, hover.findViewById(R.id.rl_pir_sen).getVisibility());
        click(hover, R.id.submit);
        // Submit first shows the connecting wait dialog; the outcome arrives asynchronously, hence
        // the awaited toast, after which the dialog must be gone.
        assertTrue(dialogSays(R.string.wait_connecting));

        awaitToast("提交成功");
        assertFalse(dialogShowing());
        // The server copy and the in-memory device object must both hold the new values before the
        // settings screen is checked.
        assertStayAlarm(serverSettings("D10001").getStayAlarmInfo(), 0, 45, 80);
        assertStayAlarm(device.getStayAlarmInfo(), 0, 45, 80);
        // The extra idle lets the settings screen handle the update before its label is read as
        // closed.
        idle();
        assertEquals(str(R.string.str_closed), text(settings, R.id.tv_tramp_alarm_value));
    }

    @Test
    public void outOfRangeValuesAreRefusedWithTheirRange() throws Exception {
        // D10002 starts with the alarm off, so both rows stay hidden until the switch is turned
        // on, and its seeded values are 20 and 50.
        selectDevice("13800000001", "D10002");
        HoverActivity hover = openHover();
        assertEquals(View.GONE, hover.findViewById(R.id.rl_stay_time).getVisibility());
        click(hover, R.id.alarm_switch);
        assertEquals(View.VISIBLE, hover.findViewById(R.id.rl_stay_time).getVisibility());
        assertEquals("20", text(hover, R.id.tv_stay_time));

        // 75 and 101 are each refused with a toast naming the allowed range, and the rows keep 20
        // and 50, as the two checks after them show.
        enter(hover, R.id.rl_stay_time, "75");
        assertEquals(str(R.string.str_alarm_time_range), toast());
        enter(hover, R.id.rl_pir_sen, "101");
        assertEquals(str(R.string.str_alarm_sensitivity_range), toast());
        assertEquals("20", text(hover, R.id.tv_stay_time));
        assertEquals("50", text(hover, R.id.tv_pir_sen));
        // 10 and 0 are accepted, so the server ends with status 1, stay time 10, sensitivity 0.
        enter(hover, R.id.rl_stay_time, "10");
        enter(hover, R.id.rl_pir_sen, "0");
        click(hover, R.id.submit);

        awaitToast("提交成功");
        assertStayAlarm(serverSettings("D10002").getStayAlarmInfo(), 1, 10, 0);
    }

    @Test
    public void aDeviceThatDoesNotAnswerGetsTheConnectFailedToast() throws Exception {
        // Lists a single ID that is not the selected lock's under ppcs.devices; with this setting
        // the submit ends in the connect-failed toast instead of a request.
        System.setProperty("ppcs.devices", "XMSD-000001-ABCDE");
        DeviceInfoDto device = selectDevice("13800000001", "D10002");
        // a device the server sent no stay alarm for starts at the defaults
        device.setStay_alarm(null);
        device.setStayAlarmInfo(null);
        HoverActivity hover = openHover();
        // With no stay alarm stored, the screen falls back to 30 and 35.
        assertEquals("30", text(hover, R.id.tv_stay_time));
        assertEquals("35", text(hover, R.id.tv_pir_sen));

        click(hover, R.id.submit);

        awaitToast(str(R.string.str_conn_dev_failed));
        assertFalse(dialogShowing());
        // a later device callback finds no submit pending
        BusUtils.post("mqtt_ctrl", "{}");
        idle();
        // settle gives any late request a chance to reach the server before the unchanged seeded
        // values 0, 20, 50 are checked.
        settle();
        assertStayAlarm(serverSettings("D10002").getStayAlarmInfo(), 0, 20, 50);
    }

    @Test
    public void aDeviceWithoutPirSettingsEditsTheShownValuesAndSavesThem() throws Exception {
        DeviceInfoDto device = selectDevice("13800000001", "D10002");
        // The literal text null, not a Java null, must also count as absent and fall back to stay
        // time 30; each raw string is paired with a cleared parsed object.
        device.setStay_alarm("null");
        device.setStayAlarmInfo(null);
        assertEquals("30", text(openHover(), R.id.tv_stay_time));
        // A stay alarm carrying only a status keeps status 1 but has no PIR part, so the rows
        // start at the defaults.
        device.setStay_alarm("{\"stay_status\":1}");
        device.setStayAlarmInfo(null);
        HoverActivity hover = openHover();

        // Confirming the sensitivity popup untouched keeps its prefilled 35, and that shown
        // default is what gets saved alongside the edited 40.
        click(hover, R.id.rl_pir_sen);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("35", ((EditText) popup.findViewById(R.id.et_dialog_input_content)).getText().toString());
        popup.findViewById(R.id.tv_dialog_input_right).performClick();
        enter(hover, R.id.rl_stay_time, "40");
        click(hover, R.id.submit);

        awaitToast("提交成功");
        assertStayAlarm(device.getStayAlarmInfo(), 1, 40, 35);
        assertStayAlarm(serverSettings("D10002").getStayAlarmInfo(), 1, 40, 35);
    }

    @Test
    public void aRefusedSubmitSaysSoAndKeepsTheCache() throws Exception {
        DeviceInfoDto device = selectDevice("13800000001", "D10002");
        // Logged in as the second seeded account, the submit is refused, and the cached device
        // keeps 0, 20, 50 even though the switch was flipped.
        login("13800000002", "123456");
        HoverActivity hover = openHover();
        click(hover, R.id.alarm_switch);

        click(hover, R.id.submit);

        awaitToast("提交失败");
        assertFalse(dialogShowing());
        assertStayAlarm(device.getStayAlarmInfo(), 0, 20, 50);
    }

    @Test
    public void aFailedRequestSaysSoAndClosesTheWait() throws Exception {
        selectDevice("13800000001", "D10001");
        HoverActivity hover = openHover();
        // Set after the screen has opened, so only the submit request fails; nothing in the test
        // listens on that address.
        Constant.BASE_URL = "http://127.0.0.1:1/";

        click(hover, R.id.submit);

        awaitToast("提交失败");
        assertFalse(dialogShowing());
    }
}
