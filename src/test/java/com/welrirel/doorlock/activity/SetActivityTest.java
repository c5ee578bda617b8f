/*
 * Logs the first account in against the test server, stores its credentials in the Login
 * preferences, and opens settings. The test checks the title, the version text, and that three
 * rows each start their screen. Tapping log out must finish settings, clear the stored token and
 * last task, and open login with an empty password and the protocol box ticked. Logging the second
 * account in from there must reach the main screen and store that account's user id.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The settings screen: version, its rows, and logging out so that another account can log in. */
public class SetActivityTest extends NetTestBase {

    @Test
    public void rowsThenLogOutAndTheOtherAccountLogsIn() throws Exception {
        String token = login("13800000001", "123456");
        SharedPreferences sp = GeekApplication.getInstance().getSharedPreferences("Login", 0);
        // commit() writes synchronously, so the values are in place before the settings screen is
        // built.
        sp.edit().putString("phone", "13800000001").putString("pwd", "123456").putString("token", token).commit();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(str(R.string.str_mine_set), text(set, R.id.tv_title));
        // The expected text reads versionName from the installed package, the same source the
        // screen shows.
        assertEquals("当前版本号:" + set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName,
                text(set, R.id.tv_current_version));
        click(set, R.id.rl_user_protocol);
        next(set, ProtocolActivity.class);
        click(set, R.id.rl_privacy_policy);
        next(set, YrotocolzcActivity.class);
        click(set, R.id.rl_modify_userPwd);
        next(set, ModifyAccountPwdActivity.class);

        click(set, R.id.tuichuapp);
        assertTrue(set.isFinishing());
        assertNull(sp.getString("token", null));
        assertNull(GeekApplication.getInstance().getLastTaskInfo());
        final LoginAcitivity login = next(set, LoginAcitivity.class);
        assertEquals("", text(login, R.id.et_login_pwd));
        assertTrue(((CheckBox) login.findViewById(R.id.ck_select_protocal)).isChecked());

        type(login, R.id.et_login_account, "13800000002");
        type(login, R.id.et_login_pwd, "123456");
        click(login, R.id.ly_login);
        idleUntil(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        awaitMineTab(main, "Bob", 1);
        // The stored user id must now be the second account's, replacing the one that logged out.
        assertEquals("10002", sp.getString("user_id", null));
    }
}
