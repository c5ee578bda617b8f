/*
 * Tests the screen that encodes the Wi-Fi name, Wi-Fi password and logged-in call user id as a QR
 * code. The screen then waits for the bind outcome, which arrives as a JPush message broadcast.
 * The code is decoded back with ZXing and parsed with fastjson to check that it holds exactly the
 * keys s, p and u. Bind results 0 and 2 close the screen with RESULT_OK, while 3 and 4 only show a
 * toast. A destroyed screen shows nothing for a result, and a missing name or password makes the
 * screen finish at once.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.dto.LoginDto;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The lock's pairing code: the Wi-Fi and user id in a QR code, then the bind result by push. */
public class QRCodeActivityTest extends NetTestBase {

    /**
     * The QR content takes its user id from the stored login, so a login is set before each test.
     */
    @Before
    public void loggedIn() {
        LoginDto login = new LoginDto();
        login.setAccess_token("tok-qr");
        login.setCall_user_id("1007");
        GeekApplication.getInstance().setLoginDto(login);
    }

    private QRCodeActivity open(String ssid, String pwd) {
        // These are the extra keys the screen reads, and the inherited open starts the screen with
        // this intent.
        Intent intent = new Intent(app, QRCodeActivity.class).putExtra("wifi_ssid", ssid).putExtra("wifi_pwd", pwd);
        return open(QRCodeActivity.class, intent);
    }

    private void pushBindResult(int result) {
        // The message is JSON carrying a device id and a numeric bindResult. It is sent as an
        // app-wide broadcast that the open screen must be listening for.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"deviceId\":\"lock-77\",\"bindResult\":" + result + "}"));
        // Idling delivers the broadcast and runs the screen's handling before the assertions read
        // the toast.
        idle();
    }

    @Test
    public void showsWifiAndUserIdAsQrCodeAndClosesWhenBound() throws Exception {
        QRCodeActivity qr = open("Garden-5G", "tulip-4821");
        assertEquals(app.getString(R.string.str_add_lock), ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_wifi_cfg)).getDrawable()).getBitmap();
        // The pixels are copied into an int array because RGBLuminanceSource reads one ARGB int
        // per pixel, row by row.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        JSONObject content = JSON.parseObject(text);
        // Exactly three keys, so the code carries the name, password and user id and nothing more.
        assertEquals(3, content.size());
        assertEquals("Garden-5G", content.getString("s"));
        assertEquals("tulip-4821", content.getString("p"));
        assertEquals("1007", content.getString("u"));

        pushBindResult(0);
        assertEquals(str(R.string.str_bind_succ), toast());
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
    }

    @Test
    public void aClosedCodeTakesNoMoreResults() {
        Robolectric.buildActivity(QRCodeActivity.class, new Intent(app, QRCodeActivity.class)
                .putExtra("wifi_ssid", "Garden-5G").putExtra("wifi_pwd", "tulip-4821")).setup().close();
        pushBindResult(0);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void wifiChangedOrFailedKeepsTheCodeAlreadyBoundCloses() {
        QRCodeActivity qr = open("Garden-5G", "tulip-4821");
        pushBindResult(3);
        assertEquals(str(R.string.str_wifi_chaned), toast());
        pushBindResult(4);
        assertEquals(str(R.string.str_bind_failed), toast());
        assertFalse(qr.isFinishing());

        pushBindResult(2);
        assertEquals(str(R.string.str_dev_binded), toast());
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());

        QRCodeActivity back = open("Garden-5G", "tulip-4821");
        // The back button finishes the screen, and so does an empty Wi-Fi name or password.
        click(back.findViewById(R.id.ly_title_bar_back));
        assertTrue(back.isFinishing());
        assertTrue(open("Garden-5G", "").isFinishing());
        assertTrue(open("", "tulip-4821").isFinishing());
    }
}
