package com.xm.sdk.apis;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.conversion.MD5Utils;
import com.xm.sdk.interfaces.av.StreamListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Command methods of the SDK whose device replies reach their StreamListener callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PDeviceCommandTest {
    private final Replies replies = new Replies();
    private final XMStreamComCtrl device = new XMStreamComCtrl();

    @After
    public void tearDown() {
        device.stopConnectDevice();
    }

    @Test
    public void recordFileSearchSendsChannelDateAndType() throws Exception {
        connect("CAM-0101");

        device.searchRecordFileList(2, "20240102", 1);

        JSONObject reply = replies.await("onSearchRecordFileListProcResult");
        assertEquals(2, reply.getInt("channel"));
        assertEquals("20240102", reply.getString("date"));
        assertEquals(1, reply.getInt("type"));
    }

    @Test
    public void passwordChangeSendsUserNewPasswordAndAuth() throws Exception {
        connect("CAM-0102");

        device.changeDevicePassword("newpw", "oldpw", "admin");

        JSONObject reply = replies.await("onChangeDevicePasswordProcResult");
        assertEquals("admin", reply.getString("username"));
        assertEquals("newpw", reply.getString("newpass"));
        String random = reply.getString("random");
        assertEquals(MD5Utils.getMD5Value("newpw:" + random + ":oldpw"), reply.getString("auth"));
    }

    @Test
    public void newProtocolFormatUsesItsOwnCode() throws Exception {
        connect("ZTZF-0103");

        device.formatSDCard();

        replies.await("onFormatSDCardProcResult");
    }

    private void connect(final String did) throws Exception {
        XMStreamComCtrl.initAPI(RuntimeEnvironment.getApplication(), "TEST-INIT-STRING");
        device.setStreamListener(replies);
        final ParamConnectDev dev = new ParamConnectDev();
        dev.setDid(did);
        dev.setSn("SN-" + did);
        dev.setUserName("SN-" + did);
        dev.setPassword("pw");
        final ParamConnectP2P p2p = new ParamConnectP2P();
        p2p.setConnectMode((byte) 0x7E);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                device.startConnectDevice(dev, p2p);
            }
        });
        thread.start();
        thread.join(10000);
        replies.await("onStartConnect");
    }

    private static class Replies extends StreamListener {
        private final Map<String, JSONObject> results = new HashMap<>();

        @Override
        public void onStartConnect(JSONObject result) {
            put("onStartConnect", result);
        }

        @Override
        public void onSearchRecordFileListProcResult(JSONObject result) {
            put("onSearchRecordFileListProcResult", result);
        }

        @Override
        public void onChangeDevicePasswordProcResult(JSONObject result) {
            put("onChangeDevicePasswordProcResult", result);
        }

        @Override
        public void onFormatSDCardProcResult(JSONObject result) {
            put("onFormatSDCardProcResult", result);
        }

        private synchronized void put(String name, JSONObject result) {
            results.put(name, result);
            notifyAll();
        }

        synchronized JSONObject await(String name) throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (!results.containsKey(name)) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no " + name + " in " + results.keySet());
                }
                wait(left);
            }
            return results.get(name);
        }
    }
}
