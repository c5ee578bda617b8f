/*
 * Robolectric tests walk the cat-eye AP-mode flow from the type picker into APConfigModeActivity's
 * two steps, and check what reaches a local ApConfigListener. Setup starts that listener, puts its
 * port in the doorlock.apconfig.port property and stores a login whose call user id is 1007.
 * Teardown stops the listener. The screen reads the phone's current Wi-Fi, so each test changes it
 * with joinWifi between taps: the home network for step one, another network before the final tap.
 */
package com.welrirel.doorlock.activity.cateye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.dto.LoginDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cateye.ApConfigListener;

/** Adding a cat eye in AP mode: home Wi-Fi in step 1, then sent to the camera on its own network. */
public class APConfigModeActivityTest extends NetTestBase {
    /**
     * A new listener is made for each test and stopped in stopCamera, so messages never carry over
     * between tests.
     */
    private ApConfigListener camera;

    @Before
    public void cameraOnThisMachine() throws Exception {
        // Port 0 lets the listener take any free port, which getPort then reports.
        camera = ApConfigListener.start(0);
        System.setProperty("doorlock.apconfig.port", String.valueOf(camera.getPort()));
        LoginDto login = new LoginDto();
        // This id is the uID expected in the sent message.
        login.setCall_user_id("1007");
        GeekApplication.getInstance().setLoginDto(login);
    }

    @After
    public void stopCamera() {
        camera.stop();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE views both give false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void sendsHomeWifiAndUserIdToTheCamera() throws Exception {
        // The Wi-Fi joined here is what the AP screen later shows as the home network.
        joinWifi("Garden-5G");
        SelectConfigCatEyeTypeActivity select = Robolectric.buildActivity(SelectConfigCatEyeTypeActivity.class).setup().get();
        assertEquals(select.getString(R.string.str_add_cat_title), text(select, R.id.tv_title));
        // The smart-config row is expected to start nothing, so the intent read at 62 comes only
        // from the AP row.
        click(select.findViewById(R.id.rl_select_smartconfig_mode));
        assertNull(shadowOf(select).getNextStartedActivity());
        click(select.findViewById(R.id.rl_select_ap_mode));
        Intent open = shadowOf(select).getNextStartedActivity();
        APConfigModeActivity ap = Robolectric.buildActivity(APConfigModeActivity.class, open).setup().get();
        assertEquals("Garden-5G", text(ap, R.id.tv_ap_config_select_wifi));

        EditText pwd = ap.findViewById(R.id.et_ap_config_pwd);
        // The spaces around the password are expected to be trimmed, since the camera receives
        // "tulip-4821".
        pwd.setText(" tulip-4821 ");
        click(ap.findViewById(R.id.iv_config_pwd_visible));
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The mask keeps only the class bits, so variation flags such as the password variation
        // don't affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getInputType() & InputType.TYPE_MASK_CLASS);
        click(ap.findViewById(R.id.iv_config_pwd_visible));
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // On the home network the first tap moves to step two: the second hint and settings link
        // appear, the Wi-Fi row hides, and the button text changes.
        click(ap.findViewById(R.id.tv_config_ap));
        assertTrue(shown(ap, R.id.tv_ap_config_info_2) && shown(ap, R.id.tv_config_setting_wifi));
        assertFalse(shown(ap, R.id.rl_ap_config_wifi));
        assertEquals(ap.getString(R.string.str_config_net), text(ap, R.id.tv_config_ap));
        click(ap.findViewById(R.id.tv_config_setting_wifi));
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(ap).getNextStartedActivity().getAction());

        // The second tap sends only once the phone has left the home network, as the second test
        // shows.
        joinWifi("XIAOYI_3F2A");
        click(ap.findViewById(R.id.tv_config_ap));
        // nextMessage waits up to 5000 ms; the JSON nests the settings under the XIAOYI key.
        JSONObject sent = JSON.parseObject(camera.nextMessage(5000)).getJSONObject("XIAOYI");
        assertEquals("Garden-5G", sent.getString("SSID"));
        assertEquals("tulip-4821", sent.getString("PSW"));
        assertEquals("1007", sent.getString("uID"));
        // A close must follow the message, so the screen is expected to end the connection after
        // sending.
        assertNotNull(camera.nextClose(5000));
    }

    @Test
    public void refusesNoWifiAndAnyNetworkButTheCamerasThenBacksToStepOne() throws Exception {
        // With no Wi-Fi, the SSID field shows the prompt text instead of a name.
        joinWifi(null);
        APConfigModeActivity offline = Robolectric.buildActivity(APConfigModeActivity.class).setup().get();
        assertEquals(offline.getString(R.string.str_config_wifi_info), text(offline, R.id.tv_ap_config_select_wifi));
        click(offline.findViewById(R.id.tv_config_ap));
        assertEquals(str(R.string.str_config_ap_ssid_empty), toast());
        assertTrue(shown(offline, R.id.rl_ap_config_wifi));
        click(offline.findViewById(R.id.tv_ap_config_select_wifi));
        // Tapping the SSID field starts the system Wi-Fi picker for a result.
        Intent pick = shadowOf(offline).getNextStartedActivityForResult().intent;
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", pick.getAction());
        joinWifi("Garden-5G");
        // Even a cancelled picker makes the screen read the current Wi-Fi again, so the network
        // joined meanwhile appears.
        shadowOf(offline).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("Garden-5G", text(offline, R.id.tv_ap_config_select_wifi));
        click(offline.findViewById(R.id.tv_config_ap));
        assertTrue(shown(offline, R.id.tv_ap_config_info_2));

        // A fresh screen that stays on the home network: the first tap enters step two, and the
        // second tap is refused with ssid_error, sending nothing within 600 ms.
        joinWifi("Garden-5G");
        APConfigModeActivity ap = Robolectric.buildActivity(APConfigModeActivity.class).setup().get();
        click(ap.findViewById(R.id.tv_config_ap));
        click(ap.findViewById(R.id.tv_config_ap));
        assertEquals(str(R.string.str_config_ap_ssid_error), toast());
        assertNull(camera.nextMessage(600));

        // In step two, back returns to step one instead of finishing. A second back finishes the
        // screen.
        click(ap.findViewById(R.id.ly_title_bar_back));
        assertFalse(ap.isFinishing());
        assertTrue(shown(ap, R.id.rl_ap_config_wifi) && shown(ap, R.id.tv_ap_config_info_1));
        assertFalse(shown(ap, R.id.tv_ap_config_info_2) || shown(ap, R.id.tv_config_setting_wifi));
        assertEquals(ap.getString(R.string.str_next_step), text(ap, R.id.tv_config_ap));
        click(ap.findViewById(R.id.ly_title_bar_back));
        assertTrue(ap.isFinishing());
    }
}
