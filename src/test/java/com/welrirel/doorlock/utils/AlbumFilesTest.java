package com.welrirel.doorlock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The album lists getRecordPath(deviceId + "/") and groups the files by day in listed order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumFilesTest {

    @Test
    public void recordFolderListsNewestFirstAndDeletes() throws Exception {
        String dir = FileUtils.getRecordPath("dev1/");
        assertTrue(dir.endsWith("/record/dev1/"));
        assertTrue(new File(dir).isDirectory());
        for (String name : new String[]{"1699000000000.jpg", "1700000100000.mp4", "1700000000000.jpg"}) {
            assertTrue(new File(dir + name).createNewFile());
        }

        List<String> files = BitmapUtils.getFilesAllName(dir);
        assertEquals(Arrays.asList(dir + "1700000100000.mp4", dir + "1700000000000.jpg", dir + "1699000000000.jpg"), files);

        assertTrue(FileUtils.deleteDirWihtFile(files.get(0)));
        assertEquals(2, BitmapUtils.getFilesAllName(dir).size());
        assertTrue(FileUtils.deleteDirWihtFile(dir));
        assertFalse(new File(dir).exists());
    }
}
