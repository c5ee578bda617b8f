package com.welrirel.doorlock.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Bitmap and local media helpers.
 */
public class BitmapUtils {

    /**
     * Returns a new bitmap turned by degree around its centre.
     */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Full paths of the files in dir, newest first: the files are named by their epoch
     * milliseconds, so this is the name order reversed. Null when dir is not a folder.
     */
    public static List<String> getFilesAllName(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files, Collections.<File>reverseOrder());
        List<String> names = new ArrayList<>(files.length);
        for (File file : files) {
            if (file.isFile()) {
                names.add(file.getAbsolutePath());
            }
        }
        return names;
    }

    /**
     * Duration of a local video in milliseconds, 0 when it cannot be read.
     */
    public static long getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
