package com.welrirel.doorlock;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource apk made by aapt is what Robolectric loads, with the manifest's activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {
    @Test
    public void resourcesAndManifestAreLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("智能门锁", app.getString(R.string.app_name));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        boolean splash = false;
        for (ActivityInfo a : info.activities) {
            splash |= a.name.equals("com.welrirel.doorlock.activity.SplashActivity");
        }
        assertEquals(true, splash);
    }
}
