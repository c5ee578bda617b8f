package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.LockUserDto;
import com.welrirel.doorlock.net.dto.LockUserList;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.GetDevicesList;
import com.welrirel.doorlock.net.request.QueryLocalUserRequest;

import net.jalvivia.sdk_api.P2PStreamCall;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A logged-in account with a device chosen from its list, the screens it opens, pushes and what they show. */
public abstract class DeviceScreenTestBase extends NetTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startSdks() throws Exception {
        GeekApplication.getInstance().initSDK();
        // butterknife takes clicks again once the main looper runs its re-enable task; a test that
        // ended before that leaves them off for the next one
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        P2PStreamCall.getInstance().stopConnect();
    }

    /** Logs in and selects the device as the main screen does from the device list. */
    protected DeviceInfoDto selectDevice(String phone, String deviceId) {
        login(phone, "123456");
        Reply reply = new Reply() {
        };
        new GetDevicesList(reply, reply);
        List<DeviceInfoDto> devices = ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<ArrayList<DeviceInfoDto>>>() {
                }).getData();
        CacherManager.getInstance().setAllDevices(devices);
        for (DeviceInfoDto device : devices) {
            if (device.getDeviceId().equals(deviceId)) {
                CacherManager.getInstance().setDeviceInfoDto(device);
                return device;
            }
        }
        throw new AssertionError("no device " + deviceId);
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen)).get();
    }

    /** A custom message as the push service hands it to the app's receiver. */
    protected void push(String message) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run its frames and delayed work for a while. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A tap, with the main looper run before and after it as between two real taps. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast, a plain one or utilcode's own view. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = firstText(toast.getView());
        return text == null ? null : text.getText().toString();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void awaitToast(String text) throws Exception {
        idleUntil(() -> text.equals(toast()));
    }

    /** Types into the input prompt that is showing and presses its confirm button. */
    protected static void answerPrompt(String input) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(true, prompt.isShowing());
        ((EditText) prompt.findViewById(R.id.et_dialog_input_content)).setText(input);
        click(prompt.findViewById(R.id.tv_dialog_input_right));
    }

    /** The lock users of one type as the server holds them. */
    protected List<LockUserList> lockUsers(String deviceId, int type) {
        Reply reply = new Reply() {
        };
        new QueryLocalUserRequest(deviceId, type, reply, reply);
        LockUserDto dto = ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<LockUserDto>>() {
                }).getData();
        return dto.getUserList();
    }

    protected LockUserList lockUser(String deviceId, int type, String name) {
        for (LockUserList user : lockUsers(deviceId, type)) {
            if (name.equals(user.getName())) {
                return user;
            }
        }
        return null;
    }
}
