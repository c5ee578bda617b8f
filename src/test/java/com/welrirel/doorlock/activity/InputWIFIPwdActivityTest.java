package com.welrirel.doorlock.activity;

import static com.welrirel.doorlock.activity.AddDeviceTestSupport.assertToast;
import static com.welrirel.doorlock.activity.AddDeviceTestSupport.idle;
import static com.welrirel.doorlock.activity.AddDeviceTestSupport.joinWifi;
import static com.welrirel.doorlock.activity.AddDeviceTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.welrirel.doorlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a lock: the Wi-Fi name and password go to the QR code; a bound lock saves the password. */
@RunWith(RobolectricTestRunner.class)
public class InputWIFIPwdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private InputWIFIPwdActivity open() {
        return Robolectric.buildActivity(InputWIFIPwdActivity.class, new Intent(app, InputWIFIPwdActivity.class)).setup().get();
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void passesWifiToQrCodeAndSavesPasswordOnceBound() {
        joinWifi("Garden-5G");
        InputWIFIPwdActivity input = open();
        assertEquals("Garden-5G", field(input, R.id.et_wifi_ssid).getText().toString());
        assertEquals("", field(input, R.id.et_wifi_pwd).getText().toString());

        field(input, R.id.et_wifi_pwd).setText("tulip-4821");
        tap(input.findViewById(R.id.tv_wifi_config_opt_next));
        Intent next = shadowOf(input).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Garden-5G", next.getStringExtra("wifi_ssid"));
        assertEquals("tulip-4821", next.getStringExtra("wifi_pwd"));

        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, next).setup().get();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"deviceId\":\"lock-77\",\"bindResult\":1}"));
        idle();
        shadowOf(input).receiveResult(next, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("tulip-4821", app.getSharedPreferences("Garden-5G", Context.MODE_PRIVATE).getString("wifi_password", null));

        assertEquals("tulip-4821", field(open(), R.id.et_wifi_pwd).getText().toString());
    }

    @Test
    public void refusesEmptyNameOrPasswordAndSavesNothingWithoutBind() {
        joinWifi(null);
        InputWIFIPwdActivity input = open();
        assertEquals("", field(input, R.id.et_wifi_ssid).getText().toString());
        tap(input.findViewById(R.id.tv_wifi_config_opt_next));
        assertToast(R.string.str_wifi_name_must_not_empty);

        field(input, R.id.et_wifi_ssid).setText("Attic");
        tap(input.findViewById(R.id.tv_wifi_config_opt_next));
        assertToast(R.string.str_wifi_pwd_must_not_empty);
        assertNull(shadowOf(input).getNextStartedActivity());

        field(input, R.id.et_wifi_pwd).setText("owl-0093");
        tap(input.findViewById(R.id.tv_wifi_config_opt_next));
        Intent next = shadowOf(input).getNextStartedActivityForResult().intent;
        shadowOf(input).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertFalse(input.isFinishing());
        assertNull(app.getSharedPreferences("Attic", Context.MODE_PRIVATE).getString("wifi_password", null));

        tap(input.findViewById(R.id.ly_title_bar_back));
        assertTrue(input.isFinishing());
    }
}
