package com.welrirel.doorlock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.activity.LoginAcitivity;
import com.welrirel.doorlock.message.bean.ErrorResultMessageBean;
import com.welrirel.doorlock.message.bean.LoginMessageBean;
import com.welrirel.doorlock.net.request.GetUserInfoRequest;
import com.welrirel.doorlock.rxbus.RxBus;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

/** A reply with code 201 logs in again with the stored phone and password. */
public class ReLoginTest extends NetTestBase {
    private static final String UNKNOWN_TOKEN = "0123456789abcdef0123456789abcdef";

    private SharedPreferences storeLogin(String pwd) {
        GeekApplication app = GeekApplication.getInstance();
        SharedPreferences sp = app.getSharedPreferences("Login", 0);
        sp.edit().putString("phone", "13800000001").putString("pwd", pwd).putString("token", UNKNOWN_TOKEN).commit();
        app.setToken(UNKNOWN_TOKEN);
        app.setReLogin(false);
        return sp;
    }

    @Test
    public void expiredTokenLogsInAgainAndKeepsTheRequestForReplay() throws Exception {
        SharedPreferences sp = storeLogin("123456");
        List<LoginMessageBean> posted = new CopyOnWriteArrayList<>();
        Disposable subscription = RxBus.getInstance().toObservable(LoginMessageBean.class).subscribe(posted::add);

        Reply reply = new Reply();
        new GetUserInfoRequest(reply, reply);
        assertTrue("the 201 reply does not reach the screen", reply.await() instanceof VolleyError);
        idleUntil(() -> !posted.isEmpty());
        subscription.dispose();

        GeekApplication app = GeekApplication.getInstance();
        assertEquals(0, posted.get(0).getAction());
        assertNotEquals(UNKNOWN_TOKEN, app.getToken());
        assertEquals(UNKNOWN_TOKEN.length(), app.getToken().length());
        assertEquals(app.getToken(), sp.getString("token", null));
        assertEquals("10001", sp.getString("user_id", null));
        assertTrue(app.getReLogin());
        assertTrue(app.getLastTaskInfo().getUrl().contains("User/getUserInfo?access_token=" + UNKNOWN_TOKEN));
    }

    @Test
    public void failedReLoginOpensTheLoginScreen() throws Exception {
        storeLogin("wrong-password");
        List<ErrorResultMessageBean> posted = new CopyOnWriteArrayList<>();
        Disposable subscription = RxBus.getInstance().toObservable(ErrorResultMessageBean.class).subscribe(posted::add);

        Reply reply = new Reply();
        new GetUserInfoRequest(reply, reply);
        idleUntil(() -> !posted.isEmpty());
        subscription.dispose();

        assertEquals(201, posted.get(0).getCode());
        Intent next = shadowOf(GeekApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginAcitivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("reLogin", false));
    }
}
