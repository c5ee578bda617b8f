/*
 * Installs itself once as the process-wide handler for uncaught exceptions, writes each crash to a
 * timestamped file, and then passes the exception to whichever handler was installed before init.
 */
package com.welrirel.doorlock.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to crash/crash-yyyyMMdd-HHmmss.log in the app's files folder,
 * then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * init must run before any crash, because writeLog needs context; the check stops a repeated
     * init from storing this object as its own predecessor, which would make it call itself
     * forever.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written first, before the earlier handler runs.
        writeLog(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void writeLog(Thread thread, Throwable ex) {
        File dir = new File(context.getFilesDir(), "crash");
        // If the folder cannot be created, the crash is passed on without a log.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // Names only go down to the second and FileWriter truncates, so a second crash within the
        // same second replaces the first file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log";
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, name)));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now) + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            TbLog.e("crash log not written: " + e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
