package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.request.GetDevicesList;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Signs in as the login screen does, starts screens from the intents the app sends and reads toasts and popups. */
public abstract class DeviceScreensBase extends NetTestBase {
    private final AtomicInteger pending = new AtomicInteger();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreensAndClearCache() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        CacherManager.getInstance().setAllDevices(null);
        CacherManager.getInstance().setDeviceInfoDto(null);
        CacherManager.getInstance().setDevIndex(0);
    }

    /** Logs in and starts the SDKs as LoginAcitivity does, then opens the main screen. */
    protected MainActivity openMain(String phone) throws Exception {
        login(phone, "123456");
        GeekApplication.getInstance().initSDK();
        GeekApplication.getQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        settle();
        return main;
    }

    /** The main screen swiped to the device at this page, and its settings opened from the shortcut. */
    protected DeviceManagerActivity openSettings(MainActivity main, int page) {
        ((ViewPager) main.findViewById(R.id.vp_index_device)).setCurrentItem(page);
        click(main.findViewById(R.id.ly_main_dev_manger));
        return next(main, DeviceManagerActivity.class);
    }

    /** Runs the main looper until every request sent has been answered. */
    protected void settle() throws Exception {
        idleUntil(() -> pending.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then the main looper runs (the bound views drop a second tap until it has). */
    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the activity asked for, from that very intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no next screen", intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return open(Robolectric.buildActivity(type, intent));
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** Text of the latest toast ("" when none). */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
        }
        return allText(ShadowToast.getLatestToast().getView());
    }

    protected static void awaitToast(String text) throws Exception {
        idleUntil(() -> toast().equals(text));
    }

    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The popup on top: its input field gets the text and its right button is clicked. */
    protected static void answerPopup(String input) {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        if (input != null) {
            ((TextView) popup.findViewById(R.id.et_dialog_input_content)).setText(input);
            click(popup.findViewById(R.id.tv_dialog_input_right));
        } else {
            click(popup.findViewById(R.id.tv_confirm_popup_right));
        }
    }

    protected static Reply reply() {
        return new Reply() {
        };
    }

    /** The device as the server lists it for the signed-in account now, or null. */
    protected static JSONObject serverDevice(String deviceId) {
        Reply reply = reply();
        new GetDevicesList(reply, reply);
        for (Object device : JSON.parseObject((String) reply.await()).getJSONArray("data")) {
            if (deviceId.equals(((JSONObject) device).getString("deviceId"))) {
                return (JSONObject) device;
            }
        }
        return null;
    }

    /** The cached device with this id, as the main screen loaded it. */
    protected static DeviceInfoDto cached(String deviceId) {
        return CacherManager.getInstance().getDeviceById(deviceId);
    }
}
