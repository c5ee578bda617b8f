/*
 * Tests the Wi-Fi step of adding a lock. The screen prefills the joined network name and any saved
 * password, and refuses an empty field with a toast. Otherwise it starts the QR code screen for a
 * result, passing both values. On an OK result it finishes and stores the password in shared
 * preferences named after the network; a cancelled result leaves it open and stores nothing.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Adding a lock: the Wi-Fi name and password go to the QR code; a bound lock saves the password. */
public class InputWIFIPwdActivityTest extends NetTestBase {

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void passesWifiToQrCodeAndSavesPasswordOnceBound() {
        // The name is prefilled from the joined network, while the password starts empty because
        // nothing is saved for this network yet.
        joinWifi("Garden-5G");
        InputWIFIPwdActivity input = open(InputWIFIPwdActivity.class);
        assertEquals("Garden-5G", field(input, R.id.et_wifi_ssid).getText().toString());
        assertEquals("", field(input, R.id.et_wifi_pwd).getText().toString());

        field(input, R.id.et_wifi_pwd).setText("tulip-4821");
        click(input.findViewById(R.id.tv_wifi_config_opt_next));
        // The QR screen is started for a result, so its extras are read from the recorded intent.
        Intent next = shadowOf(input).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Garden-5G", next.getStringExtra("wifi_ssid"));
        assertEquals("tulip-4821", next.getStringExtra("wifi_pwd"));

        // The QR screen is built from that same intent, and a push broadcast reporting bindResult
        // 1 for a device gives it the result that is then handed back to the input screen by hand.
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, next).setup().get();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"deviceId\":\"lock-77\",\"bindResult\":1}"));
        idle();
        shadowOf(input).receiveResult(next, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // The password is stored under a preferences file named exactly by the network name, key
        // wifi_password, and the next open of the screen prefills it.
        assertEquals("tulip-4821", app.getSharedPreferences("Garden-5G", Context.MODE_PRIVATE).getString("wifi_password", null));

        assertEquals("tulip-4821", field(open(InputWIFIPwdActivity.class), R.id.et_wifi_pwd).getText().toString());
    }

    @Test
    public void savesThePasswordOfANetworkWhoseNameHasASlash() {
        // Android rejects path separators in preferences file names, so a name with a slash cannot
        // serve as one directly; the test only checks that the password comes back on the next
        // open.
        joinWifi("Home/2F");
        InputWIFIPwdActivity input = open(InputWIFIPwdActivity.class);
        field(input, R.id.et_wifi_pwd).setText("fern-3307");
        click(input.findViewById(R.id.tv_wifi_config_opt_next));
        // An OK result with no data is enough to finish and save; no bind push is involved here.
        shadowOf(input).receiveResult(shadowOf(input).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(input.isFinishing());
        assertEquals("fern-3307", field(open(InputWIFIPwdActivity.class), R.id.et_wifi_pwd).getText().toString());
    }

    @Test
    public void refusesEmptyNameOrPasswordAndSavesNothingWithoutBind() {
        // A null network name leaves the name field empty, so the first Next is refused for the
        // name before the password is looked at.
        joinWifi(null);
        InputWIFIPwdActivity input = open(InputWIFIPwdActivity.class);
        assertEquals("", field(input, R.id.et_wifi_ssid).getText().toString());
        click(input.findViewById(R.id.tv_wifi_config_opt_next));
        assertEquals(str(R.string.str_wifi_name_must_not_empty), toast());

        field(input, R.id.et_wifi_ssid).setText("Attic");
        click(input.findViewById(R.id.tv_wifi_config_opt_next));
        assertEquals(str(R.string.str_wifi_pwd_must_not_empty), toast());
        // Neither refusal starts the QR screen.
        assertNull(shadowOf(input).getNextStartedActivity());

        field(input, R.id.et_wifi_pwd).setText("owl-0093");
        click(input.findViewById(R.id.tv_wifi_config_opt_next));
        Intent next = shadowOf(input).getNextStartedActivityForResult().intent;
        // A cancelled QR step keeps the screen open and writes no password for the entered name.
        shadowOf(input).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertFalse(input.isFinishing());
        assertNull(app.getSharedPreferences("Attic", Context.MODE_PRIVATE).getString("wifi_password", null));

        click(input.findViewById(R.id.ly_title_bar_back));
        assertTrue(input.isFinishing());
    }
}
