// Stand-in for the video decoder and renderer (com.jalvivia.sdk): it decodes nothing; while playing,
// each H.264 frame paints a blank (black) picture on the SurfaceView, and a recording writes the
// received H.264 frames, as they came, to the file it was started with. A snapshot writes the blank
// picture as a JPEG; there is no microphone, so sound recording hands silent frames to the listener.
package com.jalvivia.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalvivia.sdk.frame.FrameAV;
import com.jalvivia.sdk.interfaces.AVFilterListener;

import java.io.FileOutputStream;
import java.io.IOException;

public class XmMovieViewController {
    private static Context appContext;

    private SurfaceView surfaceView;
    private volatile boolean playing;
    private volatile boolean enableAudio;
    /** The blank picture looks the same at any angle; kept for the frames a decoder would turn. */
    private int rotate;
    private FileOutputStream recordStream;
    private volatile boolean pictureShown;
    private volatile AVFilterListener filterListener;
    private Thread audioRecordThread;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlay() {
        return playing;
    }

    public void InputMediaH264(H264Frame frame) {
        synchronized (this) {
            if (recordStream != null && frame.getH264() != null) {
                try {
                    recordStream.write(frame.getH264(), 0, Math.min(frame.getSize(), frame.getH264().length));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (playing) {
            pictureShown = true;
            drawBlankPicture();
        }
    }

    /** Audio output opens with the first frame played and stays open until releaseAudio. */
    public void InputMediaAudio(FrameAV frame) {
        if (playing) {
            enableAudio = true;
        }
    }

    public boolean isEnableAudio() {
        return enableAudio;
    }

    public void releaseAudio() {
        enableAudio = false;
    }

    public synchronized void startRecordToMP4(String path) throws IOException {
        stopRecordToMP4();
        recordStream = new FileOutputStream(path);
    }

    public synchronized boolean isRecord() {
        return recordStream != null;
    }

    public synchronized void stopRecordToMP4() {
        if (recordStream == null) {
            return;
        }
        try {
            recordStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recordStream = null;
    }

    public void setAVFilterListener(AVFilterListener listener) {
        filterListener = listener;
    }

    /** Writes the picture on show to path as a JPEG; false before the first picture. */
    public boolean snapShot(String path) {
        if (!pictureShown) {
            return false;
        }
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Hands the listener's onAudioRecordData a 20 ms frame (8 kHz, 16-bit) every 20 ms. */
    public synchronized void startAudioRecord() {
        if (audioRecordThread != null) {
            return;
        }
        audioRecordThread = new Thread("audio-record") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    AVFilterListener listener = filterListener;
                    if (listener != null) {
                        listener.onAudioRecordData(new AudioFrame(new byte[320]));
                    }
                    try {
                        sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        audioRecordThread.start();
    }

    public synchronized void stopAudioRecord() {
        if (audioRecordThread != null) {
            audioRecordThread.interrupt();
            audioRecordThread = null;
        }
    }

    private void drawBlankPicture() {
        SurfaceView view = surfaceView;
        SurfaceHolder holder = view == null ? null : view.getHolder();
        Canvas canvas = holder == null ? null : holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        holder.unlockCanvasAndPost(canvas);
    }
}
