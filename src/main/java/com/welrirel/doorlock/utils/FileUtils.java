package com.welrirel.doorlock.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Local folders of the app. Photos and recordings of a device live in getRecordPath(deviceId + "/"),
 * named by their epoch milliseconds with .jpg or .mp4, which is where the photo album reads them.
 */
public class FileUtils {

    private static final String RECORD_DIR = "record";

    /**
     * The record root in the app's external files folder (internal files folder when there is no
     * external storage) plus sub. The folder is created if missing.
     */
    public static String getRecordPath(String sub) {
        Context context = Utils.getApp();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        String path = root.getAbsolutePath() + File.separator + RECORD_DIR + File.separator + sub;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns true when nothing is left at path.
     */
    public static boolean deleteDirWihtFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
