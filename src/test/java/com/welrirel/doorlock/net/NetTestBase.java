package com.welrirel.doorlock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.dto.LoginDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.TestLoginRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Starts the backend stand-in on a free port, points the app at it and gives it a request queue. */
@RunWith(RobolectricTestRunner.class)
public abstract class NetTestBase {
    protected BackendServer server;
    private RequestQueue queue;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        Constant.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        GeekApplication.setmQueue(queue);
    }

    @After
    public void stopBackend() {
        GeekApplication.getQueue().stop();
        queue.stop();
        server.stop();
    }

    /** Logs in as LoginAcitivity does and keeps the token in the application. */
    protected String login(String phone, String pwd) {
        Reply reply = new Reply();
        new TestLoginRequest(phone, pwd, reply, reply);
        ResponseBaseDto<LoginDto> dto = reply.parse(new TypeReference<ResponseBaseDto<LoginDto>>() {
        });
        assertEquals(0, dto.getCode());
        GeekApplication.getInstance().setToken(dto.getData().getAccess_token());
        return dto.getData().getAccess_token();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Listener and error listener of one request, as the screens pass them. */
    protected static class Reply implements Response.Listener, Response.ErrorListener {
        private volatile Object value;

        @Override
        public void onResponse(Object response) {
            value = response;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            value = error;
        }

        public Object await() {
            try {
                idleUntil(() -> value != null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return value;
        }

        public <T> T parse(TypeReference<T> type) {
            Object result = await();
            assertTrue("not a String reply: " + result, result instanceof String);
            return ResponseParseUtil.parseObjectByResponse((String) result, type);
        }

        public int code() {
            return parse(new TypeReference<ResponseBaseDto<Object>>() {
            }).getCode();
        }
    }
}
