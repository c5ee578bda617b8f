/*
 * Tests playback of a visitor recording for device D10001. tapNewestVisitor opens the device logs,
 * switches to the visitor tab, lays out its list and taps row 1, the newest visit just under its
 * day title. It returns the intent that row started, carrying deviceId, date and name. The tests
 * open VideoPlayBackActivity with that intent and check three paths: a successful run to the end
 * of the file with frames posted to a counting surface, a connection failure, and an errno 116
 * answer posted from another thread that leads to a reconnect six seconds later.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.fragment.VisitorLogFragment;
import com.welrirel.doorlock.net.NetTestBase;

import net.jalvivia.sdk_api.P2PStreamCall;
import net.jalvivia.sdk_api.P2PStreamCallTest.CountingHolder;
import net.jalvivia.sdk_api.P2PStreamCallTest.HolderSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Playback of a visitor's recording: from its log row, through the camera stand-in, to the renderer. */
public class VideoPlayBackActivityTest extends NetTestBase {

    /** Taps the newest visit (under its day title) in the visitor log tab and returns the screen it asks for. */
    private Intent tapNewestVisitor() throws Exception {
        selectDevice("13800000001", "D10001");
        DeviceLogsActivity logs = open(DeviceLogsActivity.class);
        click(logs, R.id.tv_visitor_log);
        View visitors = null;
        // Scans the fragments the logs screen holds and keeps the view of the VisitorLogFragment.
        for (Fragment fragment : logs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VisitorLogFragment) {
                visitors = fragment.getView();
            }
        }
        final RecyclerView list = visitors.findViewById(R.id.rv_operation_log);
        // More than one item means at least one visit row follows the day title at position 0.
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        // A RecyclerView only creates child views once measured and laid out. Without these two
        // calls, getChildAt(1) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.ly_item_alarm_log_content).performClick();
        idle();
        return org.robolectric.Shadows.shadowOf(logs).getNextStartedActivity();
    }

    @Test
    public void recordingPlaysToItsEndAndBackCloses() throws Exception {
        Intent intent = tapNewestVisitor();
        assertEquals("D10001", intent.getStringExtra("deviceId"));
        String date = intent.getStringExtra("date");
        String name = intent.getStringExtra("name");
        VideoPlayBackActivity playback = open(VideoPlayBackActivity.class, intent);
        // The title joins the device name with the date and name extras as device/date_name.
        assertEquals("Front door/" + date + "_" + name, text(playback, R.id.tv_playback_name));
        // the screen's surface, here one that counts the pictures posted to it
        CountingHolder screen = new CountingHolder();
        // The screen's surface is swapped for one that counts posted pictures, and the stream is
        // pointed at it before the connection completes.
        playback.surfaceView = new HolderSurfaceView(screen);
        P2PStreamCall.getInstance().setSurfaceView(playback.surfaceView);

        awaitToast("连接成功");
        // Waits until the wait dialog has closed and at least three pictures have been posted. The
        // dialog seen last must still be the getting-video one.
        idleUntil(() -> !dialogShowing() && screen.posted >= 3);
        assertTrue(dialogSays(R.string.wait_getting_video));
        // the end of the file stops the codec and the connection
        idleUntil(() -> !P2PStreamCall.getCodecInstance().isPlay());
        assertFalse(P2PStreamCall.getInstance().isDevConnected());

        // Once the file has ended and the connection is gone, tapping play again posts no picture
        // within 300 ms.
        int shown = screen.posted;
        click(playback, R.id.tv_playback_again);
        Thread.sleep(300);
        assertEquals(shown, screen.posted);
        click(playback, R.id.tv_playback_back);
        assertTrue(playback.isFinishing());
    }

    @Test
    public void aConnectFailureStopsTheConnectionAndSaysSo() throws Exception {
        // Set before the screen opens, so the connection attempt fails, as the toast confirms. The
        // dialog then closes and both the codec and the connection are stopped.
        System.setProperty("ppcs.devices", "XMSD-000002-FGHIJ");
        Intent intent = tapNewestVisitor();
        open(VideoPlayBackActivity.class, intent);

        awaitToast("连接失败");
        assertFalse(dialogShowing());
        assertFalse(P2PStreamCall.getCodecInstance().isPlay());
        assertFalse(P2PStreamCall.getInstance().isDevConnected());
    }

    @Test
    public void errno116ReconnectsWithoutHoldingTheCameraThreadAndLeavingClosesTheDialog() throws Exception {
        ActivityController<VideoPlayBackActivity> controller =
                Robolectric.buildActivity(VideoPlayBackActivity.class, tapNewestVisitor()).setup();
        awaitToast("连接成功");
        idleUntil(() -> dialogSays(R.string.wait_getting_video) && !dialogShowing());

        // the camera's answer arrives on its own thread
        Thread camera = new Thread(() -> BusUtils.post("play_file", "{\"errno\":116}"));
        // The join with a one-second limit fails the test if handling the errno 116 answer keeps
        // the posting thread waiting.
        camera.start();
        camera.join(1000);
        assertFalse(camera.isAlive());
        // 6 s later the screen connects again behind its wait dialog
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Only advancing the main looper by six seconds brings the wait dialog back for the new
        // connection.
        assertTrue(dialogShowing());

        controller.pause().stop().destroy();
        // Destroying the screen must close the wait dialog it reopened.
        assertFalse(dialogShowing());
    }
}
