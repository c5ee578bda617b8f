package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The start: the first run asks for consent to the privacy policy; with no stored login the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsThePrivacyDialogThenLoginOpens() {
        // utilcode tracks the foreground per process; a test process may hold an earlier test's application
        Utils.init(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(((TextView) privacy.findViewById(R.id.tv_content)).getText().toString().contains("《隐私政策》"));

        ArrayList<View> buttons = new ArrayList<>();
        privacy.getWindow().getDecorView().findViewsWithText(buttons, splash.getString(R.string.str_agree), View.FIND_VIEWS_WITH_TEXT);
        for (View button : buttons) {
            if (((TextView) button).getText().toString().equals(splash.getString(R.string.str_agree))) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginAcitivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNotNull(GeekApplication.getQueue());
        assertEquals("1", splash.getSharedPreferences("is_first_run", 0).getString("first_run", null));
    }
}
