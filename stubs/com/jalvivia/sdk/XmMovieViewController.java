// Stand-in for the video decoder and renderer (com.jalvivia.sdk): it decodes nothing; while playing,
// each H.264 frame paints a blank (black) picture on the SurfaceView, and a recording writes the
// received H.264 frames, as they came, to the file it was started with.
package com.jalvivia.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalvivia.sdk.frame.FrameAV;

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
