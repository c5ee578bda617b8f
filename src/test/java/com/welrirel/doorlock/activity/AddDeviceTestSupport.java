package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;

/** The phone's Wi-Fi, taps and toasts for the add-device screen tests. */
public final class AddDeviceTestSupport {
    private AddDeviceTestSupport() {
    }

    /** The phone joins the network (null: on no Wi-Fi). */
    public static void joinWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Taps the view and lets the main thread run (the click debouncer re-arms there). */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast says the string (a plain text toast or utilcode's custom view). */
    public static void assertToast(int stringId) {
        String text = RuntimeEnvironment.getApplication().getString(stringId);
        Toast toast = ShadowToast.getLatestToast();
        assertTrue("no toast, expected " + text, toast != null);
        if (toast.getView() == null) {
            assertTrue("toast " + ShadowToast.getTextOfLatestToast() + ", expected " + text, text.equals(ShadowToast.getTextOfLatestToast()));
            return;
        }
        ArrayList<View> found = new ArrayList<>();
        toast.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("toast does not say " + text, !found.isEmpty());
    }
}
