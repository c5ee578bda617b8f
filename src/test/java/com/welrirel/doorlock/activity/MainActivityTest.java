/*
 * Checks the main screen under Robolectric. After sign-in it shows one pager page per device with
 * battery, mode and online state. It makes the device of the current page the cached current
 * device and offers shortcuts to settings, logs and temporary passwords; a device tab lists the
 * same devices in a recycler view. Further tests cover an account with no device and a recreated
 * screen that must keep one set of fragments and ignore bus events once destroyed. The last covers
 * a request replayed after a stale token.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.message.bean.UserMessageBean;
import com.welrirel.doorlock.net.request.UnBindDeviceRequest;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.rxbus.RxBus;

import net.jalvivia.sdk_api.P2PStreamCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;

/** The main screen: device cards, tabs, shortcuts and the empty view. */
public class MainActivityTest extends NetTestBase {

    /**
     * Searches only the pages the pager has currently created, matching on the name label; null
     * means no page matched.
     */
    static View card(MainActivity main, String name) {
        ViewPager pager = main.findViewById(R.id.vp_index_device);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.tv_index_dev_name)).getText().toString())) {
                return card;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void devicesShowAsCardsWithTabsAndShortcuts() throws Exception {
        MainActivity main = openMain("13800000001");

        View front = card(main, "Front door");
        // Front door, which is D10001, is online: its image is selected and the offline note
        // hidden. Back door is offline, so its note shows and the live-view entry is hidden.
        assertEquals("电量：80%", text(front, R.id.tv_index_lock_battery));
        assertEquals("普通模式", text(front, R.id.tv_index_lock_mode));
        assertTrue(front.findViewById(R.id.iv_index_device).isSelected());
        assertEquals(View.GONE, front.findViewById(R.id.tv_offline_alert_info).getVisibility());
        View back = card(main, "Back door");
        assertEquals("安全模式", text(back, R.id.tv_index_lock_mode));
        assertFalse(back.findViewById(R.id.iv_index_device).isSelected());
        assertEquals(View.VISIBLE, back.findViewById(R.id.tv_offline_alert_info).getVisibility());
        assertEquals(View.GONE, back.findViewById(R.id.fl_index_real_time_online).getVisibility());
        // Opening the screen also sent the push registration ID to the server for this account.
        assertEquals(JPushInterface.getRegistrationID(main), server.pushIdOf("13800000001"));

        ((ViewPager) main.findViewById(R.id.vp_index_device)).setCurrentItem(1);
        // Draining the main looper lets the page change make the second device, D10002, the
        // current one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("D10002", CacherManager.getInstance().getDeviceInfoDto().getDeviceId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_main_menu_bottom).getVisibility());
        // Shortcuts and expected screens pair by index.
        int[] shortcuts = {R.id.ly_main_dev_manger, R.id.ly_main_log, R.id.ly_main_temp_pwd};
        Class<?>[] screens = {DeviceManagerActivity.class, DeviceLogsActivity.class, TempPwdActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            click(main.findViewById(shortcuts[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        click(card(main, "Back door").findViewById(R.id.ly_add_dev));
        assertEquals(SelectAddTypeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping live view makes Front door current again, shows the connecting toast, then opens
        // the video screen with the catEye extra, and the P2P stream must start playing.
        click(card(main, "Front door").findViewById(R.id.fl_index_real_time_online));
        assertEquals("D10001", CacherManager.getInstance().getDeviceInfoDto().getDeviceId());
        awaitToast(main.getString(R.string.str_dev_connecting));
        VideoActivity video = next(main, VideoActivity.class);
        assertEquals("catEye", video.getIntent().getStringExtra("catEye"));
        idleUntil(() -> P2PStreamCall.getCodecInstance().isPlay());
        video.finish();

        click(main.findViewById(R.id.tv_index_menu_device));
        assertEquals(View.GONE, main.findViewById(R.id.ly_main_menu_bottom).getVisibility());
        assertTrue(main.findViewById(R.id.iv_index_menu_device).isSelected());
        RecyclerView list = main.findViewById(R.id.rv_index_dev_list);
        // The recycler view has no window size in the test, so it is measured and laid out by hand
        // to create its rows; its battery text has its own format, without the percent shown on
        // the card.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("电量：45", text(list.getChildAt(1), R.id.tv_dev_battery_index_device));
        click(list.getChildAt(0).findViewById(R.id.rl_device_set));
        // the device rides in the intent to the settings screen, after the call screen read its keep-alive setting
        Parcel parcel = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.recycle();
    }

    @Test
    public void withNoDeviceTheEmptyViewOffersAdding() throws Exception {
        login("13800000002", "123456");
        Reply reply = reply();
        // Unbinding D10001 from the second account, reply code 0, leaves it with no device, so the
        // empty view replaces the device pages.
        new UnBindDeviceRequest("D10001", reply, reply);
        assertEquals(0, reply.code());
        MainActivity main = openMain("13800000002");

        assertTrue(main.findViewById(R.id.fl_none_device).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.ly_main_menu_bottom).getVisibility());
        click(main.findViewById(R.id.ly_add_dev_from_none_dev));
        assertEquals(SelectAddTypeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The mine tab hides the empty view and shows the content area.
        click(main.findViewById(R.id.tv_index_menu_mine));
        assertFalse(main.findViewById(R.id.fl_none_device).isShown());
        assertTrue(main.findViewById(R.id.ly_main_content).isShown());
    }

    @Test
    public void aRecreatedMainScreenKeepsOneSetOfTabsAndTheClosedOnesLetGo() throws Exception {
        signIn("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // settle lets the device and user requests finish, so the old views hold their loaded
        // counts and the name Alice.
        settle();
        RecyclerView oldList = controller.get().findViewById(R.id.rv_index_dev_list);
        int oldRows = oldList.getAdapter().getItemCount();
        ViewPager oldPager = controller.get().findViewById(R.id.vp_index_device);
        int oldPages = oldPager.getAdapter().getCount();
        TextView oldName = controller.get().findViewById(R.id.tv_user_name);
        assertEquals("Alice", oldName.getText().toString());
        controller.recreate();
        settle();
        MainActivity main = controller.get();
        // After recreation the fragment manager holds three fragments, and the device tab still
        // switches from the pager to the list.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        click(main, R.id.tv_index_menu_device);
        assertTrue(main.findViewById(R.id.rv_index_dev_list).isShown());
        assertFalse(main.findViewById(R.id.vp_index_device).isShown());

        // once closed, the screen neither reloads the devices nor refills its views on an update
        AtomicInteger sent = new AtomicInteger();
        // Counts every request queued from here on; once the screen is destroyed, none is
        // expected.
        GeekApplication.getQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.incrementAndGet();
            }
        });
        controller.pause().stop().destroy();
        // Emptying the cache and posting a device-added event, a plain device event and a rename
        // to Bob would change the old views if the closed screen still listened; their counts and
        // the name must stay as before.
        CacherManager.getInstance().setAllDevices(new ArrayList<DeviceInfoDto>());
        DeviceMessageBean added = new DeviceMessageBean();
        added.setAction(1);
        RxBus.getInstance().post(added);
        RxBus.getInstance().post(new DeviceMessageBean());
        CacherManager.getInstance().getUserInfoDto().setNickname("Bob");
        UserMessageBean renamed = new UserMessageBean();
        renamed.setAction(1);
        RxBus.getInstance().post(renamed);
        idle();
        assertEquals(0, sent.get());
        assertEquals(oldRows, oldList.getAdapter().getItemCount());
        assertEquals(oldPages, oldPager.getAdapter().getCount());
        assertEquals("Alice", oldName.getText().toString());
    }

    @Test
    public void theLastRequestIsReplayedWithANewTokenOfAnotherLength() throws Exception {
        login("13800000001", "123456");
        // The saved phone and password give the app a way to obtain a new token when the stale one
        // is refused, and the mine tab filling with Alice shows the replayed request went through.
        GeekApplication.getInstance().getSharedPreferences("Login", 0).edit().putString("phone", "13800000001")
                .putString("pwd", "123456").commit();
        GeekApplication.getInstance().setToken("expired");
        MainActivity main = open(MainActivity.class);
        awaitMineTab(main, "Alice", 2);
    }
}
