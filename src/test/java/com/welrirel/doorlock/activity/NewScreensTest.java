/*
 * Starts the privacy-policy screen from the application context, which must add
 * FLAG_ACTIVITY_NEW_TASK because the application is not an activity. It then builds the screen
 * from the recorded intent and checks its title, that a page was loaded into the web view, and
 * that the back button finishes it.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrirel.doorlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy policy opens from the application context, as login and splash start it. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

    @Test
    public void privacyPolicyOpensFromTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        YrotocolzcActivity.start(app);
        // Robolectric records the start rather than launching anything, so the test builds the
        // activity from the recorded intent itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        YrotocolzcActivity activity = Robolectric.buildActivity(YrotocolzcActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        activity.findViewById(R.id.iv_title_bar_back).performClick();
        // The finish may be posted to the main looper, so the test idles the looper before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
