package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.VideoInfoDto;
import com.welrirel.doorlock.net.request.GetDevicesList;
import com.welrirel.doorlock.net.request.GetVideoParamsRequest;
import com.xm.sdk.apis.XMStreamComCtrl;

import net.jalvivia.sdk_api.P2PStreamCall;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Camera screens against the backend and camera stand-ins: the owner's devices are cached as the main screen caches them. */
public abstract class CameraScreenTestBase extends NetTestBase {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void loadDevices() {
        XMStreamComCtrl.initAPI(RuntimeEnvironment.getApplication(), "TEST-INIT-STRING");
        login("13800000001", "123456");
        Reply reply = new Reply() {
        };
        new GetDevicesList(reply, reply);
        ResponseBaseDto<ArrayList<DeviceInfoDto>> dto = ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<ArrayList<DeviceInfoDto>>>() {
                });
        assertEquals(0, dto.getCode());
        CacherManager.getInstance().setAllDevices(dto.getData());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        P2PStreamCall.getInstance().stopConnect();
        System.clearProperty("ppcs.devices");
        CacherManager.getInstance().setDeviceInfoDto(null);
        CacherManager.getInstance().setAllDevices(null);
    }

    /** Makes the device current, as a tap on it in the device list does. */
    protected static DeviceInfoDto select(String deviceId) {
        DeviceInfoDto device = CacherManager.getInstance().getDeviceById(deviceId);
        CacherManager.getInstance().setDeviceInfoDto(device);
        return device;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the screen that the activity asked for last, pausing the activity as the system would. */
    protected <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == from) {
                controller.pause();
            }
        }
        return open(type, next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the latest toast shows this text; ToastUtils shows it in its own view. */
    protected static boolean toastShows(String text) {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return false;
        }
        if (toast.getView() == null) {
            return text.equals(ShadowToast.getTextOfLatestToast());
        }
        ArrayList<View> found = new ArrayList<>();
        toast.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    protected static void awaitToast(final String text) throws Exception {
        idleUntil(() -> toastShows(text));
    }

    protected static boolean dialogShowing() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Whether the latest dialog (shown or since closed) says this. */
    protected static boolean dialogSays(int res) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found,
                RuntimeEnvironment.getApplication().getString(res), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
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

    /** The device's settings as the server now holds them. */
    protected static VideoInfoDto serverSettings(String deviceId) {
        Reply reply = new Reply() {
        };
        new GetVideoParamsRequest(deviceId, reply, reply);
        return reply.parse(new TypeReference<ResponseBaseDto<VideoInfoDto>>() {
        }).getData();
    }
}
