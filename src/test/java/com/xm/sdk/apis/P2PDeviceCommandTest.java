/*
 * Tests XMStreamComCtrl's commands, reconnect, voice, record thumbnails and the LAN search by
 * checking the callbacks each call brings back. Each test first calls connect, which initialises
 * the API, registers Replies as the stream listener, starts the connection on a worker thread and
 * waits for onStartConnect. The test then issues one command and blocks in Replies.await for the
 * callback of that name, checking the fields of its JSON. Replies collects every callback in one
 * queue, and tearDown stops the connection after each test.
 */
package com.xm.sdk.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.p2p.pppp_api.PPCS_APIs;
import com.xm.sdk.bean.DevSearchInfo;
import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.bean.p2p.ConnectInfo;
import com.xm.sdk.bean.p2p.ResponseInfo;
import com.xm.sdk.conversion.MD5Utils;
import com.xm.sdk.interfaces.SearchDIDListener;
import com.xm.sdk.interfaces.SearchLanListener;
import com.xm.sdk.interfaces.av.AVDataFilter;
import com.xm.sdk.interfaces.av.StreamListener;
import com.xm.sdk.interfaces.match.SearchDID;
import com.xm.sdk.interfaces.match.SearchLan;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import cateye.LanSearchListener;

/**
 * The camera SDK's calls against the camera stand-ins: commands whose device replies reach their
 * StreamListener callback, a reconnect, voice, record thumbnails and the LAN search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PDeviceCommandTest {
    /**
     * Replies is at once the stream listener, both search listeners and the data filter, so every
     * callback lands in one ordered queue.
     */
    private final Replies replies = new Replies();
    private final XMStreamComCtrl device = new XMStreamComCtrl();

    @After
    public void tearDown() {
        // Ends the session so that the next test's connect starts from no open connection.
        device.stopConnectDevice();
    }

    @Test
    public void recordFileSearchSendsChannelDateAndType() throws Exception {
        connect("CAM-0101");

        // The reply is expected to echo channel 2, the date string and type 1 exactly as sent.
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
        // random comes from the reply itself, so the expected auth is recomputed from it: with
        // random "r1" it is the MD5 of "newpw:r1:oldpw".
        assertEquals(MD5Utils.getMD5Value("newpw:" + random + ":oldpw"), reply.getString("auth"));
    }

    @Test
    public void newProtocolFormatUsesItsOwnCode() throws Exception {
        connect("ZTZF-0103");

        device.formatSDCard();

        // Only the arrival of this callback is checked, not its contents.
        replies.await("onFormatSDCardProcResult");
    }

    @Test
    public void sessionCountAndQuickVoiceIndexGoOutUnderTheirOwnCommands() throws Exception {
        connect("CAM-0104");
        // Without the data filter, p2pRequestData never fires and the wait for "answered 374"
        // below would time out.
        device.setAVDataFilter(replies);

        device.xMP2P_CMD_GET_SESSION_NUM(0);
        device.setQuickVoiceIndex(3);

        replies.await("onGetDeviceConnectedSessionNumProcResult");
        // The quick voice answer comes through the data filter, keyed by its command number, with
        // a JSON body whose index must be 3.
        assertEquals(3, new JSONObject(replies.<String>await("answered 374")).getInt("index"));
    }

    @Test
    public void newProtocolReplyOverThirtyTwoKilobytesIsReadWhole() throws Exception {
        connect("ZTZF-0105");
        // The date alone is 40000 bytes, more than 32768, so comparing the echoed date whole shows
        // that no part of the reply was cut off.
        char[] date = new char[40000];
        Arrays.fill(date, '2');

        device.searchRecordFileList(0, new String(date), 1);

        JSONObject reply = replies.await("onSearchRecordFileListProcResult");
        assertEquals(new String(date), reply.getString("date"));
    }

    @Test
    public void reconnectAfterTheCameraDroppedTheSessionLogsIn() throws Exception {
        int handle = connect("CAM-0201");

        // Closes the session underneath the controller, which must then report onConnectfailed
        // with -11.
        PPCS_APIs.PPCS_ForceClose(handle);
        assertEquals(-11, (int) replies.<Integer>await("onConnectfailed"));

        // A second connect to the same DID must return a larger handle than the dropped one.
        assertTrue(connect("CAM-0201") > handle);
    }

    @Test
    public void voiceQueuedWhileListeningGoesOut() throws Exception {
        connect("CAM-0202");
        // Audio is started before talkback, so the voice below is sent while the stream is open.
        device.startAudioStream();
        device.startTalkback();
        replies.await("onStartTalkbackProcResult");

        device.sendTalkData(new byte[320]);

        // Polls up to 100 times at 50 ms, about 5 s, for the queued voice to drain.
        for (int i = 0; i < 100 && !device.sendQueue.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(device.sendQueue.isEmpty());
    }

    @Test
    public void recordThumbnailArrivesAsAPicture() throws Exception {
        connect("CAM-0203");

        device.startFetchRecThumb("SN-CAM-0203", "20240101/120000.mp4", 0);

        byte[] photo = replies.await("onPhotoDataRet");
        // ImageIO.read returns null for bytes it cannot decode, so a non-null result means the
        // photo data is a picture.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(photo)));
    }

    @Test
    public void lanSearchFindsTheCamerasOnTheNetwork() throws Exception {
        // Two cameras separated by ';', each given as DID, SN, IP, kind and version, the fields
        // that the assertions below match.
        System.setProperty("lan.cameras", "CAM-0301,SN0301,127.0.0.1,cateye,1.0.1;CAM-0302,SN0302,127.0.0.1,cateye,1.0.2");
        LanSearchListener cameras = LanSearchListener.start(5001);
        try {
            SearchDID search = new SearchDID(replies);
            // Searching for SN0302 means the device found must be CAM-0302.
            search.startSearch("SN0302");
            DevSearchInfo found = replies.await("onSearchNewDevice");
            search.stopSearch();
            new SearchLan(replies).startSearch("127.0.0.1", "SN0301");

            assertEquals("SN0301", replies.await("onSearchLan"));
            assertEquals("CAM-0302", found.getDID());
            assertEquals("127.0.0.1", found.getIP());
            assertEquals("1.0.2", found.getDevVersion());
        } finally {
            cameras.stop();
            System.clearProperty("lan.cameras");
        }
    }

    /** Connects from a worker thread, as the screens do, and waits for the login reply; returns the session handle. */
    private int connect(String did) throws Exception {
        // Runs on every connect, including the second one in the reconnect test.
        XMStreamComCtrl.initAPI(RuntimeEnvironment.getApplication(), "TEST-INIT-STRING");
        device.setStreamListener(replies);
        final ParamConnectDev dev = new ParamConnectDev();
        dev.setDid(did);
        dev.setSn("SN-" + did);
        dev.setUserName("SN-" + did);
        dev.setPassword("pw");
        final ParamConnectP2P p2p = new ParamConnectP2P();
        p2p.setConnectMode((byte) 0x7E);
        // A one-element array lets the worker thread hand back the handle; join makes its write
        // visible here.
        final int[] handle = new int[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                handle[0] = device.startConnectDevice(dev, p2p);
            }
        });
        thread.start();
        // join waits at most 10 s. If the connection hangs, the handle stays 0 and the await below
        // fails with "no onStartConnect".
        thread.join(10000);
        replies.await("onStartConnect");
        return handle[0];
    }

    /** The callbacks in the order they came, each as its name and value. */
    private static class Replies extends StreamListener implements SearchDIDListener, SearchLanListener, AVDataFilter {
        /**
         * SDK threads add to this queue while the test thread polls it, so a blocking queue is
         * needed.
         */
        private final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        @Override
        public void onStartConnect(JSONObject result) {
            queue.add(new Object[]{"onStartConnect", result});
        }

        @Override
        public void onConnectfailed(int error) {
            queue.add(new Object[]{"onConnectfailed", error});
        }

        @Override
        public void onStartTalkbackProcResult(JSONObject result) {
            queue.add(new Object[]{"onStartTalkbackProcResult", result});
        }

        @Override
        public void onSearchRecordFileListProcResult(JSONObject result) {
            queue.add(new Object[]{"onSearchRecordFileListProcResult", result});
        }

        @Override
        public void onChangeDevicePasswordProcResult(JSONObject result) {
            queue.add(new Object[]{"onChangeDevicePasswordProcResult", result});
        }

        @Override
        public void onFormatSDCardProcResult(JSONObject result) {
            queue.add(new Object[]{"onFormatSDCardProcResult", result});
        }

        @Override
        public void onGetDeviceConnectedSessionNumProcResult(JSONObject result) {
            queue.add(new Object[]{"onGetDeviceConnectedSessionNumProcResult", result});
        }

        @Override
        public void p2pConnectInfo(ConnectInfo connectInfo) {
        }

        @Override
        public void p2pRequestData(ResponseInfo responseInfo) {
            queue.add(new Object[]{"answered " + responseInfo.getCmd(), responseInfo.getResponseBody()});
        }

        @Override
        public void onPhotoDataRet(int index, int seq, int size, byte[] data, int checksum, String identityB, String identityA) {
            queue.add(new Object[]{"onPhotoDataRet", data});
        }

        @Override
        public void onSearchNewDevice(DevSearchInfo devSearchInfo) {
            queue.add(new Object[]{"onSearchNewDevice", devSearchInfo});
        }

        @Override
        public void onSearchLan(String sn) {
            queue.add(new Object[]{"onSearchLan", sn});
        }

        @Override
        public void onSearchTimeOut() {
        }

        /** The value of the next callback of this name, skipping others, waiting up to 10 s. */
        @SuppressWarnings("unchecked")
        <T> T await(String name) throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (true) {
                // The wait shrinks to the time left. Once the deadline has passed, poll returns
                // null on an empty queue and the assertion error follows.
                Object[] event = queue.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (event == null) {
                    throw new AssertionError("no " + name);
                }
                // Callbacks with other names are consumed and thrown away, so a callback cannot be
                // awaited after a wait for a later one has passed it.
                if (event[0].equals(name)) {
                    return (T) event[1];
                }
            }
        }
    }
}
