package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.request.TestLoginRequest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Helpers of the account screens' tests: toasts, typing, the screen a click opened. */
public abstract class AccountTestBase extends NetTestBase {

    @After
    public void clearCache() {
        CacherManager.getInstance().setUserInfoDto(null);
        CacherManager.getInstance().setAllDevices(new ArrayList<DeviceInfoDto>());
    }

    /** Text of the latest toast (utilcode's ToastUtils shows its own view). */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Code of the server's answer to a login with this phone and password. */
    protected static int loginCode(String phone, String pwd) {
        Reply reply = new Reply() {
        };
        new TestLoginRequest(phone, pwd, reply, reply);
        return reply.code();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the main screen's Mine tab shows the user's name and device count. */
    protected static void awaitMineTab(final Activity main, final String name, int devices) throws Exception {
        final String count = str(R.string.str_dev_count, String.valueOf(devices));
        idleUntil(() -> name.equals(text(main, R.id.tv_user_name))
                && count.equals(text(main, R.id.tv_dev_count)));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The screen the activity started last, which must be of the given class, created from its intent. */
    protected static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
