/*
 * Reproduces a session ended by a newer login, then checks how MainActivity recovers. storeLogin
 * logs in and writes phone, password and token to the Login preferences. mainAfterANewerLogin logs
 * in again so the server issues a new token, puts the old token back into the application and
 * starts MainActivity. With the right stored password the app logs in again on its own, replays
 * the user info request and saves the new token. With a wrong one, MainActivity finishes and
 * LoginAcitivity starts with reLogin set.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A session ended by a newer login: the main screen logs in again with the stored password. */
public class TokenExpiryTest extends NetTestBase {

    /** Logs in and stores the login as the login screen does. */
    private String storeLogin(String storedPwd) {
        String token = login("13800000001", "123456");
        GeekApplication.getInstance().getSharedPreferences("Login", 0).edit().putString("phone", "13800000001")
                .putString("pwd", storedPwd).putString("token", token).commit();
        return token;
    }

    /** A newer login elsewhere ends the app's session; then the main screen opens. */
    private MainActivity mainAfterANewerLogin(String pwd) {
        // Keep the current token, let a second login replace it on the server, then restore the
        // kept one. The app's next request then carries an ended token.
        String ended = GeekApplication.getInstance().getToken();
        login("13800000001", pwd);
        GeekApplication.getInstance().setToken(ended);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent loginScreenStarted() {
        // Drains the started activities queued on the application shadow and returns the first one
        // aimed at LoginAcitivity, or null once the queue is empty. Any other intents it passes
        // are consumed.
        for (Intent next; (next = shadowOf(GeekApplication.getInstance()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && LoginAcitivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static void awaitReplayedUserInfo(MainActivity main) throws Exception {
        // Only returns once the Mine tab shows the replayed user info and MainActivity is still
        // open.
        awaitMineTab(main, "Alice", 2);
        assertFalse(main.isFinishing());
        // a second request sent with the ended token may start one more login before it settles
        idleUntil(() -> !GeekApplication.getInstance().getReLogin());
        // No login screen may have been started, not even by the second request sent with the
        // ended token.
        assertEquals(null, loginScreenStarted());
    }

    @Test
    public void endedSessionLogsInAgainAndReplaysTheLastRequest() throws Exception {
        String ended = storeLogin("123456");
        MainActivity main = mainAfterANewerLogin("123456");
        awaitReplayedUserInfo(main);
        // The automatic login produced a token different from the ended one, and it was written
        // back to the Login preferences.
        assertNotEquals(ended, GeekApplication.getInstance().getToken());
        assertEquals(GeekApplication.getInstance().getToken(),
                main.getSharedPreferences("Login", 0).getString("token", null));
    }

    @Test
    public void wrongStoredPasswordLeadsToTheLoginScreen() throws Exception {
        // The stored password differs from the account's real one, so the automatic login fails.
        storeLogin("12345678");
        final MainActivity main = mainAfterANewerLogin("123456");
        idleUntil(main::isFinishing);
        Intent login = loginScreenStarted();
        assertTrue(login.getBooleanExtra("reLogin", false));
        LoginAcitivity screen = Robolectric.buildActivity(LoginAcitivity.class, login).setup().get();
        // The login screen opened with the reLogin intent shows an empty password field.
        assertEquals("", text(screen, R.id.et_login_pwd));
    }

    @Test
    public void aChangedPasswordIsTheOneUsedToLogInAgain() throws Exception {
        storeLogin("123456");
        final ModifyAccountPwdActivity modify = Robolectric.buildActivity(ModifyAccountPwdActivity.class).setup().get();
        type(modify, R.id.et_old_pwd, "123456");
        type(modify, R.id.et_new_pwd, "654321");
        type(modify, R.id.et_confirm_pwd, "654321");
        // After the change the account's password is 654321. The newer login uses it, and recovery
        // only succeeds if the screen also saved it as the stored password.
        click(modify, R.id.tv_modify_pwd_sumbit);
        idleUntil(modify::isFinishing);
        awaitReplayedUserInfo(mainAfterANewerLogin("654321"));
    }
}
