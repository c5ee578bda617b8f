/*
 * Opens a device's settings from the main screen and checks its seeded labels, renaming, lock
 * settings that wake the device before saving, a camera that does not answer, changes that the
 * server refuses or cannot receive, a screen that has been closed, the rows that open sub-screens,
 * and deletion. serverDevice reads the device list straight from the backend, so each change is
 * checked where it is stored and not only on the screen. Several tests also reopen the main
 * screen's cards to see that they follow the change.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.request.GetDevicesList;
import com.welrirel.doorlock.rxbus.RxBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Device settings opened from the main screen's manage shortcut. */
public class DeviceManagerActivityTest extends NetTestBase {

    /**
     * Clears the property that aDeviceThatDoesNotAnswerShowsConnectFailed sets, so it does not
     * carry into later tests in the same JVM.
     */
    @After
    public void allCamerasOnline() {
        System.clearProperty("ppcs.devices");
    }

    /** The device as the server lists it for the signed-in account now, or null. */
    private static JSONObject serverDevice(String deviceId) {
        // The reply serves as both the success and the error listener; await() blocks until the
        // body arrives as a string.
        Reply reply = reply();
        new GetDevicesList(reply, reply);
        // Scans the data array by deviceId; the method returns null when no entry matches, which
        // the delete test relies on.
        for (Object device : JSON.parseObject((String) reply.await()).getJSONArray("data")) {
            if (deviceId.equals(((JSONObject) device).getString("deviceId"))) {
                return (JSONObject) device;
            }
        }
        return null;
    }

    private static String label(DeviceManagerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void renameRefusesAnEmptyNameThenReloadsTheMainScreen() throws Exception {
        MainActivity main = openMain("13800000001");
        DeviceManagerActivity screen = openSettings(main, 0);
        // These are the seeded settings of the first device card.
        assertEquals("Front door", label(screen, R.id.tv_dev_name_value));
        assertEquals("普通模式", label(screen, R.id.tv_unlock_auth_mode_value));
        assertEquals("自动上锁", label(screen, R.id.tv_auto_lock_value));
        assertEquals("中文", label(screen, R.id.tv_lock_language_value));
        assertEquals("高音量", label(screen, R.id.tv_lock_volume_value));
        assertEquals("已开启", label(screen, R.id.tv_tramp_alarm_value));
        assertEquals("HomeWiFi", label(screen, R.id.tv_wifi_name_value));

        click(screen.findViewById(R.id.tv_dev_name_value));
        // An empty name is refused before anything is sent, with the confirm string as the toast.
        answerPopup("");
        assertEquals(screen.getString(R.string.str_confirm), toast());
        click(screen.findViewById(R.id.tv_dev_name_value));
        answerPopup("Main gate");
        // Waits for the rename request and the reload that follows it.
        settle();
        assertEquals(screen.getString(R.string.str_modify_succ), toast());
        assertEquals("Main gate", label(screen, R.id.tv_dev_name_value));
        // The main screen has reloaded its cards and shows the new name.
        assertTrue(MainActivityTest.card(main, "Main gate") != null);

        // after the reload the screen still works on the device the other screens read
        click(screen.findViewById(R.id.ly_not_disturb_switch));
        settle();
        assertTrue(serverDevice("D10001").getBoolean("notDisturb"));
        click(screen.findViewById(R.id.ly_title_bar_back));
        assertTrue(screen.isFinishing());
        assertTrue(openSettings(main, 0).findViewById(R.id.iv_not_disturb_switch).isSelected());
    }

    @Test
    public void lockSettingsWakeTheDeviceThenSaveEach() throws Exception {
        DeviceManagerActivity screen = openSettings(openMain("13800000001"), 1);
        assertEquals("安全模式", label(screen, R.id.tv_unlock_auth_mode_value));
        assertEquals("手动上锁", label(screen, R.id.tv_auto_lock_value));

        // The four arrays are paired by index. Each click flips that setting, for example auto
        // lock is saved as amMode "0" and the label changes to match.
        int[] rows = {R.id.tv_unlock_auth_mode_value, R.id.tv_auto_lock_value, R.id.tv_lock_language_value, R.id.tv_lock_volume_value};
        String[] keys = {"safeMode", "amMode", "language", "volume"};
        String[] values = {"0", "0", "zh", "0"};
        String[] labels = {"普通模式", "自动上锁", "中文", "高音量"};
        for (int i = 0; i < rows.length; i++) {
            click(screen.findViewById(rows[i]));
            final String key = keys[i];
            final String value = values[i];
            // Polls the server, because the device is woken before each value is saved and the
            // save is not immediate.
            idleUntil(() -> value.equals(serverDevice("D10002").getJSONObject("set_params").getString(key)));
            settle();
            assertEquals(screen.getString(R.string.str_modify_succ), toast());
            assertEquals(labels[i], label(screen, rows[i]));
        }
    }

    @Test
    public void aDeviceThatDoesNotAnswerShowsConnectFailed() throws Exception {
        // Only the first device's DID is listed under ppcs.devices, and the test expects the
        // second device then not to answer.
        System.setProperty("ppcs.devices", "XMSD-000001-ABCDE");
        DeviceManagerActivity screen = openSettings(openMain("13800000001"), 1);

        click(screen.findViewById(R.id.tv_lock_volume_value));
        awaitToast(screen.getString(R.string.str_conn_dev_failed));
        // The failure leaves no waiting dialog behind.
        assertFalse(dialogShowing());
        assertEquals("低音量", label(screen, R.id.tv_lock_volume_value));
        // The label and the server both keep the old volume of 2.
        assertEquals(2, serverDevice("D10002").getJSONObject("set_params").getIntValue("volume"));

        click(screen.findViewById(R.id.tv_auto_lock_value));
        // The auto lock label returns to its previous value once the wake-up fails.
        idleUntil(() -> "手动上锁".equals(label(screen, R.id.tv_auto_lock_value)));
        assertFalse(dialogShowing());
    }

    @Test
    public void aRefusedOrLostChangeIsSetBack() throws Exception {
        DeviceManagerActivity screen = openSettings(openMain("13800000001"), 1);
        String token = GeekApplication.getInstance().getToken();
        // Logging in as another account replaces the stored token, so the server refuses changes
        // to this device.
        login("13800000002", "123456");
        assertChangesFailAndAreSetBack(screen);

        GeekApplication.getInstance().setToken(token);
        // The token is restored but requests now go to a port where nothing answers, so the same
        // changes fail on the network instead.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        assertChangesFailAndAreSetBack(screen);
        ShadowToast.reset();
        click(screen.findViewById(R.id.tv_dev_name_value));
        answerPopup("Side door");
        awaitToast(screen.getString(R.string.str_modify_failed));
        click(screen.findViewById(R.id.rl_del_device));
        // Passing null confirms the delete popup without typing anything.
        answerPopup(null);
        awaitToast(screen.getString(R.string.str_del_failed));
        // A failed delete keeps the screen open.
        assertFalse(screen.isFinishing());
    }

    private static void assertChangesFailAndAreSetBack(DeviceManagerActivity screen) throws Exception {
        // Resets the toasts so that awaitToast sees this change's toast and not one left over from
        // earlier.
        ShadowToast.reset();
        click(screen.findViewById(R.id.ly_not_disturb_switch));
        awaitToast(screen.getString(R.string.str_modify_failed));
        // The switch is still selected after the failure, meaning the flip was undone.
        assertTrue(screen.findViewById(R.id.iv_not_disturb_switch).isSelected());
        ShadowToast.reset();
        click(screen.findViewById(R.id.tv_auto_lock_value));
        awaitToast(screen.getString(R.string.str_modify_failed));
        assertEquals("手动上锁", label(screen, R.id.tv_auto_lock_value));
    }

    @Test
    public void aDeviceWithoutLockSettingsTakesALanguage() throws Exception {
        DeviceInfoDto device = selectDevice("13800000001", "D10002");
        // The lock settings are emptied, with set_params holding the text "null" and lockSetInfo
        // null, before the screen is built, so the language must be saved without any prior
        // values.
        device.setSet_params("null");
        device.setLockSetInfo(null);
        DeviceManagerActivity screen = open(DeviceManagerActivity.class);

        click(screen.findViewById(R.id.tv_lock_language_value));

        awaitToast(screen.getString(R.string.str_modify_succ));
        assertEquals("中文", label(screen, R.id.tv_lock_language_value));
        assertEquals("zh", serverDevice("D10002").getJSONObject("set_params").getString("language"));
    }

    @Test
    public void aClosedScreenNoLongerFollowsTheDevice() throws Exception {
        DeviceInfoDto device = selectDevice("13800000001", "D10001");
        ActivityController<DeviceManagerActivity> closed = Robolectric.buildActivity(DeviceManagerActivity.class).setup();
        // The screen is taken through pause, stop and destroy before the device changes.
        closed.pause().stop().destroy();

        device.getStayAlarmInfo().setStay_status(0);
        DeviceMessageBean message = new DeviceMessageBean();
        // A message with action 200 is posted after the device's stay status has been set to 0.
        message.setAction(200);
        RxBus.getInstance().post(message);
        idle();

        // The destroyed screen's label keeps the old value, so the screen no longer reacts to the
        // bus.
        assertEquals("已开启", label(closed.get(), R.id.tv_tramp_alarm_value));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        DeviceManagerActivity screen = openSettings(openMain("13800000001"), 0);
        // Rows and screens are paired by index; getNextStartedActivity consumes each intent, so
        // each check sees only the latest click.
        int[] rows = {R.id.tv_tramp_alarm_value, R.id.rl_device_info_in_set, R.id.rl_real_time_set,
                R.id.rl_lock_user, R.id.rl_share_user, R.id.photo};
        Class<?>[] screens = {HoverActivity.class, DeviceInfoActivity.class, VideoRealTimeActivity.class,
                LockUserActivity.class, ShareDeviceActivity.class, MyPhotoAlbum.class};
        for (int i = 0; i < rows.length; i++) {
            click(screen.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void deleteAfterConfirmUnbindsAndTheMainScreenKeepsTheOther() throws Exception {
        MainActivity main = openMain("13800000001");
        DeviceManagerActivity screen = openSettings(main, 0);

        click(screen.findViewById(R.id.rl_del_device));
        // The confirmation names the device being deleted.
        assertEquals("确定删除设备Front door吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_popup_content)).getText().toString());
        answerPopup(null);
        settle();

        assertEquals(screen.getString(R.string.str_del_succ), toast());
        assertTrue(screen.isFinishing());
        // The server no longer lists the device.
        assertNull(serverDevice("D10001"));
        // The main screen's pager is left with a single card.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_index_device)).getAdapter().getCount());
        assertTrue(MainActivityTest.card(main, "Back door") != null);
        assertFalse(MainActivityTest.card(main, "Front door") != null);
    }
}
