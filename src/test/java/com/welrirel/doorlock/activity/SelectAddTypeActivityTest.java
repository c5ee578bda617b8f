/*
 * Opens the add-device chooser and taps its two rows, reading the intents that Robolectric records
 * instead of starting them. Each recorded intent is then built into its activity to show that it
 * opens with the expected layout. For the lock row that means the Wi-Fi name field; for the cat
 * eye row, the AP-mode row.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.cateye.SelectConfigCatEyeTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Adding a device: the lock row leads to the Wi-Fi screen, the cat eye row to its config modes. */
@RunWith(RobolectricTestRunner.class)
public class SelectAddTypeActivityTest {

    @Test
    public void rowsOpenTheLockAndCatEyeScreens() {
        SelectAddTypeActivity activity = Robolectric.buildActivity(SelectAddTypeActivity.class).setup().get();
        assertEquals(activity.getString(R.string.str_add_device), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.rl_select_add_lock).performClick();
        Intent lock = shadow.getNextStartedActivity();
        assertEquals(InputWIFIPwdActivity.class.getName(), lock.getComponent().getClassName());
        // Building the target from the recorded intent shows it can start with the extras the
        // chooser gave it.
        assertNotNull(Robolectric.buildActivity(InputWIFIPwdActivity.class, lock).setup().get().findViewById(R.id.et_wifi_ssid));

        // Idling the main looper runs any work posted by the previous step before the next tap,
        // and again before the cat eye screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_select_add_cat).performClick();
        Intent cat = shadow.getNextStartedActivity();
        assertEquals(SelectConfigCatEyeTypeActivity.class.getName(), cat.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Robolectric.buildActivity(SelectConfigCatEyeTypeActivity.class, cat).setup().get().findViewById(R.id.rl_select_ap_mode));
    }
}
