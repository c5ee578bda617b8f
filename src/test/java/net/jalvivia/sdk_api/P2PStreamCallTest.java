package net.jalvivia.sdk_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.blankj.utilcode.util.BusUtils;
import com.welrirel.doorlock.utils.BusRegistrar;
import com.welrirel.doorlock.video.bean.DeviceInfo;
import com.xm.sdk.apis.XMStreamComCtrl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The camera jobs as the screens run them: P2PStreamCall against the in-process camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PStreamCallTest {
    private final BusRecorder recorder = new BusRecorder();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        XMStreamComCtrl.initAPI(app, "TEST-INIT-STRING");
        BusRegistrar.register(BusRecorder.class);
        BusUtils.register(recorder);
    }

    @After
    public void tearDown() {
        P2PStreamCall.getInstance().stopConnect();
        BusUtils.unregister(recorder);
        System.clearProperty("ppcs.devices");
    }

    @Test
    public void connectLogsInAndPostsConnected() throws Exception {
        int handle = connect("CAM-0001", "SN0001", "SERVER-STRING");

        assertTrue(handle >= 0);
        assertEquals("ok", new JSONObject(recorder.await("START_CONNECT")).getString("result"));
        recorder.await("connected");
        assertTrue(P2PStreamCall.getInstance().isDevConnected());
        assertEquals("CAM-0001", P2PStreamCall.getInstance().getCurrentDid());
    }

    @Test
    public void didNobodyServesPostsErrorConnectAndForgetsTheDid() throws Exception {
        System.setProperty("ppcs.devices", "CAM-0001");

        int handle = connect("CAM-OFFLINE", "SN0009");

        assertEquals(-6, handle);
        assertEquals("-6", recorder.await("error_connect"));
        assertNull(P2PStreamCall.getInstance().getCurrentDid());
        assertFalse(recorder.tags().contains("connected"));
    }

    @Test
    public void mqttCtrlReplyIsPosted() throws Exception {
        connect("CAM-0001", "SN0001");
        recorder.await("connected");

        P2PStreamCall.getInstanceP2P().mqttCtrl(1);

        JSONObject reply = new JSONObject(recorder.await("mqtt_ctrl"));
        assertEquals("ok", reply.getString("result"));
        assertEquals(1, reply.getInt("ctrl"));
        assertEquals("SN0001", reply.getString("camera_sn"));
    }

    @Test
    public void afterACheckOnTheUiThreadRepliesComeThroughTheMainLooper() throws Exception {
        connect("CAM-0001", "SN0001");
        recorder.await("connected");
        // the screens check the session on their UI thread, which Android names "main"
        Thread ui = new Thread(new Runnable() {
            @Override
            public void run() {
                P2PStreamCall.getInstance().isDevConnected();
            }
        }, "main");
        ui.start();
        ui.join();

        P2PStreamCall.getInstanceP2P().mqttCtrl(1);

        for (int i = 0; i < 100 && !recorder.tags().contains("mqtt_ctrl"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", new JSONObject(recorder.await("mqtt_ctrl")).getString("result"));
    }

    @Test
    public void newProtocolDeviceAnswersInItsOwnFraming() throws Exception {
        connect("DDMPP-0002", "SN0002");
        recorder.await("connected");

        P2PStreamCall.getInstance().getDeviceInfo();

        JSONObject info = new JSONObject(recorder.await("get_device_information"));
        assertEquals("DDMPP-0002", info.getString("did"));
        assertEquals("SN0002", info.getString("sn"));
    }

    @Test
    public void stopConnectEndsTheSessionAndAReconnectWorks() throws Exception {
        connect("CAM-0001", "SN0001");
        recorder.await("connected");

        P2PStreamCall.getInstance().stopConnect();

        assertFalse(P2PStreamCall.getInstance().isDevConnected());
        assertTrue(P2PStreamCall.getInstanceP2P().mqttCtrl(1) < 0);
        recorder.clear();
        assertTrue(connect("CAM-0001", "SN0001") >= 0);
        recorder.await("connected");
    }

    /** Connects from a worker thread, as the screens do. */
    private static int connect(String did, String sn) throws InterruptedException {
        return connect(did, sn, "");
    }

    private static int connect(String did, String sn, String serviceString) throws InterruptedException {
        final DeviceInfo info = new DeviceInfo();
        info.setDeviceDid(did);
        info.setDeviceSn(sn);
        info.setP2pPassword("pw");
        info.setServiceString(serviceString);
        final int[] handle = new int[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                handle[0] = P2PStreamCall.getInstance().connectDevice(info);
            }
        });
        thread.start();
        thread.join(10000);
        return handle[0];
    }

    public static class BusRecorder {
        private final List<String[]> events = new ArrayList<>();

        @BusUtils.Bus(tag = "connected")
        public void connected() {
            add("connected", null);
        }

        @BusUtils.Bus(tag = "START_CONNECT")
        public void startConnect(String json) {
            add("START_CONNECT", json);
        }

        @BusUtils.Bus(tag = "error_connect")
        public void errorConnect(String error) {
            add("error_connect", error);
        }

        @BusUtils.Bus(tag = "mqtt_ctrl")
        public void mqttCtrl(String json) {
            add("mqtt_ctrl", json);
        }

        @BusUtils.Bus(tag = "get_device_information")
        public void deviceInformation(String json) {
            add("get_device_information", json);
        }

        private synchronized void add(String tag, String value) {
            events.add(new String[]{tag, value});
            notifyAll();
        }

        synchronized List<String> tags() {
            List<String> tags = new ArrayList<>();
            for (String[] event : events) {
                tags.add(event[0]);
            }
            return tags;
        }

        synchronized void clear() {
            events.clear();
        }

        /** The value of the first event with this tag, waiting up to 10 s for it. */
        synchronized String await(String tag) throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (true) {
                for (String[] event : events) {
                    if (event[0].equals(tag)) {
                        return event[1];
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no " + tag + " in " + tags());
                }
                wait(left);
            }
        }
    }

    /** A surface view on the given holder (Robolectric's own surfaces cannot draw). */
    public static class HolderSurfaceView extends SurfaceView {
        private final SurfaceHolder holder;

        public HolderSurfaceView(SurfaceHolder holder) {
            super(RuntimeEnvironment.getApplication());
            this.holder = holder;
        }

        @Override
        public SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** A surface that counts the pictures posted to it. */
    public static class CountingHolder implements SurfaceHolder {
        private final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        public volatile int posted;

        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 4, 4); }
        @Override public Surface getSurface() { return null; }
    }
}
