/*
 * Tests a live call from VideoActivity to device D10001. openCall starts the activity with the
 * catEye extra, checks the title, and waits until the wait dialog has closed and the codec is
 * playing. It returns the controller so tests can run the pause, stop and destroy steps
 * themselves. One test takes a photo and a recording, expects two files in the device's record
 * folder and two items in MyPhotoAlbum, and hangs up. The other sends a remote unlock with the
 * admin password and waits for the backend's message on standard output.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.utils.FileUtils;

import net.jalvivia.sdk_api.P2PStreamCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/**
 * A live call with the cached device's camera (the in-process stand-in): photo and recording land
 * in the album; remote unlock goes to the backend stand-in with the lock's administrator password.
 */
public class VideoActivityTest extends NetTestBase {

    private ActivityController<VideoActivity> openCall() throws Exception {
        selectDevice("13800000001", "D10001");

        // Both the key and the value of the extra are catEye.
        Intent intent = new Intent(app, VideoActivity.class).putExtra("catEye", "catEye");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = controller.get();
        assertEquals("Front door", text(activity, R.id.tv_video_title));
        // the wait dialog closes when the device's stream has started
        final Dialog wait = ShadowDialog.getLatestDialog();
        assertNotNull(wait);
        // Closed dialog alone is not enough: the stream must also be playing before any button is
        // used.
        idleUntil(() -> !wait.isShowing() && P2PStreamCall.getCodecInstance().isPlay());
        return controller;
    }

    @Test
    public void callShowsTheStreamAndSavesPhotoAndRecordingForTheAlbum() throws Exception {
        ActivityController<VideoActivity> controller = openCall();
        VideoActivity activity = controller.get();

        click(activity, R.id.iv_video_take_photo);
        click(activity, R.id.iv_video_record);
        // While recording, the record icon is selected and the status bar is visible. A second
        // click stops the recording and hides the status bar again.
        assertTrue(activity.findViewById(R.id.iv_video_record).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_video_record_status).getVisibility());
        click(activity, R.id.iv_video_record);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_video_record_status).getVisibility());
        // One photo plus one recording gives exactly two files under the D10001/ record path.
        String[] saved = new File(FileUtils.getRecordPath("D10001/")).list();
        assertEquals(2, saved.length);

        click(activity, R.id.iv_video_album);
        Intent album = shadowOf(activity).getNextStartedActivity();
        MyPhotoAlbum albumActivity = Robolectric.buildActivity(MyPhotoAlbum.class, album).setup().get();
        RecyclerView grid = albumActivity.findViewById(R.id.rv_photo_album);
        // The album button's intent is built into MyPhotoAlbum, and its grid must list the same
        // two files.
        assertEquals(2, grid.getAdapter().getItemCount());

        click(activity, R.id.iv_video_hang);
        assertTrue(activity.isFinishing());
        // Hang-up only finishes the activity. Driving the lifecycle to destroy must also leave the
        // device disconnected and the codec stopped.
        controller.pause().stop().destroy();
        assertFalse(P2PStreamCall.getInstance().isDevConnected());
        assertFalse(P2PStreamCall.getCodecInstance().isPlay());
    }

    @Test
    public void remoteUnlockWithTheAdminPassword() throws Exception {
        ActivityController<VideoActivity> controller = openCall();
        click(controller.get(), R.id.iv_video_remote_open);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_dialog_input_content)).setText("12345678");

        // System.out is swapped for a buffer, because the unlock only shows as a printed line. The
        // finally block restores the console even if the wait fails.
        PrintStream console = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            input.findViewById(R.id.tv_dialog_input_right).performClick();
            // Runs the main-thread work queued by the click before polling the printed output.
            idle();
            idleUntil(() -> printed.toString().contains("Lock D10001 opened remotely"));
        } finally {
            System.setOut(console);
        }
        // Tears the call down so it does not stay connected after the test.
        controller.pause().stop().destroy();
    }
}
