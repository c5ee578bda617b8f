/*
 * Drives the app the way its host starts it: it resolves the activity from the manifest's launch
 * intent, accepts the consent dialog, logs in, and waits for the main screen to fill from the
 * backend. It then launches a second time and expects the main screen to open directly. The second
 * launch depends on the token that the first login leaves in the application instance, so the two
 * phases must run in this order within one test.
 */
package com.welrirel.doorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.activity.LoginAcitivity;
import com.welrirel.doorlock.activity.MainActivity;
import com.welrirel.doorlock.constrant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The app as its host starts it: the manifest's launcher, the privacy consent, login and the main
 * screen filled from the backend; then a start with the stored login. Against the backend at
 * doorlock.server when that is set, else against one started here.
 */
public class AppStartTest extends NetTestBase {

    /**
     * Asks the package manager for the launch intent instead of naming a class, so the test
     * follows whatever the manifest declares. Utils.init runs first so the utility library holds
     * the application before any activity uses it. The cast is unchecked but holds, because a
     * launch intent's component is an activity.
     */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    @Test
    public void launcherConsentLoginAndMainScreenThenStoredLogin() throws Exception {
        Activity splash = launch();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so it
        // may collect more than the agree button.
        ArrayList<View> agree = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(agree, splash.getString(R.string.str_agree), View.FIND_VIEWS_WITH_TEXT);
        for (View button : agree) {
            // Only a view whose text equals the agree string exactly is clicked; a longer label
            // that merely contains it is skipped.
            if (((TextView) button).getText().toString().equals(splash.getString(R.string.str_agree))) {
                button.performClick();
            }
        }
        // Lets the splash screen handle the consent and start the login screen before next() looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();

        LoginAcitivity login = next(splash, LoginAcitivity.class);
        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_pwd, "123456");
        ((CheckBox) login.findViewById(R.id.ck_select_protocal)).setChecked(true);
        click(login, R.id.ly_login);
        // Login goes over the network, so the looper is run until the login screen has started an
        // activity.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        assertTrue(GeekApplication.getInstance().getToken().length() > 0);
        // The mine tab must show the seeded account's name and a device count of 2.
        awaitMineTab(main, "Alice", 2);
        // The device pager gets one child per device card, so it has 2 children once the device
        // list has been bound.
        idleUntil(() -> ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_index_device)).getChildCount() == 2);
        System.out.println("Main screen from " + Constant.BASE_URL + ": " + text(main, R.id.tv_user_name) + ", " + text(main, R.id.tv_dev_count));

        Activity again = launch();
        // Runs the splash screen's delayed work for two seconds; with the stored token it should
        // start the main screen rather than the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
