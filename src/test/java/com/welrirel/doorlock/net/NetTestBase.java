package com.welrirel.doorlock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.DeviceManagerActivity;
import com.welrirel.doorlock.activity.MainActivity;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.LockUserDto;
import com.welrirel.doorlock.net.dto.LockUserList;
import com.welrirel.doorlock.net.dto.LoginDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.VideoInfoDto;
import com.welrirel.doorlock.net.request.GetDevicesList;
import com.welrirel.doorlock.net.request.GetVideoParamsRequest;
import com.welrirel.doorlock.net.request.QueryLocalUserRequest;
import com.welrirel.doorlock.net.request.TestLoginRequest;

import net.jalvivia.sdk_api.P2PStreamCall;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app against the backend stand-in (started here on a free port, or the one that
 * doorlock.server names): signing in, the device chosen from the list, the screens the app opens
 * and what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NetTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected BackendServer server;
    private RequestQueue queue;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final AtomicInteger pending = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        Constant.BASE_URL = System.getProperty("doorlock.server", "http://127.0.0.1:" + server.getPort() + "/");
        System.setProperty("doorlock.upload", Constant.BASE_URL + "userIcon/");
        queue = Volley.newRequestQueue(app);
        GeekApplication.setmQueue(queue);
        // butterknife takes clicks again once the main looper runs its re-enable task; a test that
        // ended before that leaves them off for the next one
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopBackend() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).close();
            }
        }
        P2PStreamCall.getInstance().stopConnect();
        System.clearProperty("ppcs.devices");
        CacherManager.getInstance().setUserInfoDto(null);
        CacherManager.getInstance().setAllDevices(new ArrayList<DeviceInfoDto>());
        CacherManager.getInstance().setDeviceInfoDto(null);
        CacherManager.getInstance().setDevIndex(0);
        GeekApplication.getQueue().stop();
        queue.stop();
        server.stop();
    }

    /** Logs in as LoginAcitivity does and keeps the token in the application. */
    protected String login(String phone, String pwd) {
        Reply reply = new Reply();
        new TestLoginRequest(phone, pwd, reply, reply);
        ResponseBaseDto<LoginDto> dto = reply.parse(new TypeReference<ResponseBaseDto<LoginDto>>() {
        });
        assertEquals(0, dto.getCode());
        GeekApplication.getInstance().setToken(dto.getData().getAccess_token());
        return dto.getData().getAccess_token();
    }

    /** Code of the server's answer to a login with this phone and password. */
    protected static int loginCode(String phone, String pwd) {
        Reply reply = new Reply();
        new TestLoginRequest(phone, pwd, reply, reply);
        return reply.code();
    }

    /** Logs in and starts the SDKs as LoginAcitivity does; the requests sent from then on are counted. */
    protected void signIn(String phone) {
        login(phone, "123456");
        GeekApplication.getInstance().initSDK();
        GeekApplication.getQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
    }

    /** Signs in and opens the main screen, which loads the devices. */
    protected MainActivity openMain(String phone) throws Exception {
        signIn(phone);
        MainActivity main = open(MainActivity.class);
        settle();
        return main;
    }

    /** The main screen swiped to the device at this page, and its settings opened from the shortcut. */
    protected DeviceManagerActivity openSettings(MainActivity main, int page) {
        ((ViewPager) main.findViewById(R.id.vp_index_device)).setCurrentItem(page);
        click(main.findViewById(R.id.ly_main_dev_manger));
        return next(main, DeviceManagerActivity.class);
    }

    /** Signs in, caches the device list and makes the device current, as a tap on it in the list does. */
    protected DeviceInfoDto selectDevice(String phone, String deviceId) {
        signIn(phone);
        Reply reply = new Reply();
        new GetDevicesList(reply, reply);
        CacherManager.getInstance().setAllDevices(ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<ArrayList<DeviceInfoDto>>>() {
                }).getData());
        DeviceInfoDto device = CacherManager.getInstance().getDeviceById(deviceId);
        assertTrue("no device " + deviceId, device != null);
        CacherManager.getInstance().setDeviceInfoDto(device);
        return device;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    /** Starts the screen that the activity asked for last, from that very intent, pausing the activity as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no next screen", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        for (ActivityController<?> controller : screens) {
            if (controller.get() == from) {
                controller.pause();
            }
        }
        return open(type, intent);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 1000);
            idle();
            Thread.sleep(10);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every counted request has been answered, then its delayed work for a while. */
    protected void settle() throws Exception {
        idleUntil(() -> pending.get() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A tap, with the main looper run before and after it as between two real taps. */
    protected static void click(View view) {
        idle();
        assertTrue(view.performClick());
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Text of the latest toast, a plain one or utilcode's own view; null when none. */
    protected static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    protected static void awaitToast(String text) throws Exception {
        idleUntil(() -> text.equals(toast()));
    }

    protected static boolean dialogShowing() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Whether the latest dialog (shown or since closed) says this. */
    protected static boolean dialogSays(int res) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, str(res), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The popup on top: an input popup gets the text and its right button, a confirm popup (null) its right button. */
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

    /** Opens the row's time picker, turns it to the time and confirms. */
    protected static void pickTime(Activity activity, int row, int hour, int minute) {
        click(activity, row);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TimePicker timePicker = picker.findViewById(R.id.timepicker);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        picker.findViewById(R.id.quedings).performClick();
        idle();
    }

    /** Waits until the main screen's Mine tab shows the user's name and device count. */
    protected static void awaitMineTab(Activity main, String name, int devices) throws Exception {
        String count = str(R.string.str_dev_count, String.valueOf(devices));
        idleUntil(() -> name.equals(text(main, R.id.tv_user_name)) && count.equals(text(main, R.id.tv_dev_count)));
    }

    /** A custom message as the push service hands it to the app's receiver. */
    protected void push(String message) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        idle();
    }

    /** The phone joins the network (null: on no Wi-Fi). */
    protected void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The device's settings as the server now holds them. */
    protected static VideoInfoDto serverSettings(String deviceId) {
        Reply reply = new Reply();
        new GetVideoParamsRequest(deviceId, reply, reply);
        return reply.parse(new TypeReference<ResponseBaseDto<VideoInfoDto>>() {
        }).getData();
    }

    /** The lock users of one type as the server holds them. */
    protected static List<LockUserList> lockUsers(String deviceId, int type) {
        Reply reply = new Reply();
        new QueryLocalUserRequest(deviceId, type, reply, reply);
        return ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<LockUserDto>>() {
                }).getData().getUserList();
    }

    protected static LockUserList lockUser(String deviceId, int type, String name) {
        for (LockUserList user : lockUsers(deviceId, type)) {
            if (name.equals(user.getName())) {
                return user;
            }
        }
        return null;
    }

    protected static Reply reply() {
        return new Reply();
    }

    /** Listener and error listener of one request, as the screens pass them. */
    protected static class Reply implements Response.Listener, Response.ErrorListener {
        private volatile Object value;

        @Override
        public void onResponse(Object response) {
            value = response;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            value = error;
        }

        public Object await() {
            try {
                idleUntil(() -> value != null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return value;
        }

        public <T> T parse(TypeReference<T> type) {
            Object result = await();
            assertTrue("not a String reply: " + result, result instanceof String);
            return ResponseParseUtil.parseObjectByResponse((String) result, type);
        }

        public int code() {
            return parse(new TypeReference<ResponseBaseDto<Object>>() {
            }).getCode();
        }
    }
}
