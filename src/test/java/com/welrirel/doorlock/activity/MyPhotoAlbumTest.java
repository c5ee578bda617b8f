/*
 * Fills the device's record folder with small files named by local time, opens the album and reads
 * the grid that its adapter builds. Entries are grouped by day, with the newest day first and the
 * newest entry first within a day. Every day but the last is padded with invisible cells, and the
 * counts (2+1+2 and 3+3+1) imply rows of three. Outside edit mode, tapping a cell opens a preview.
 * In edit mode, cells can be selected, and a second press of the title button deletes their files
 * and rebuilds the grid. Emptying the folder shows the empty-album text and hides that button.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.previewlibrary.GPreviewActivity;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.utils.FileUtils;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/** The album of the device's photos and recordings: grouped by day, newest first; preview; delete. */
public class MyPhotoAlbumTest extends NetTestBase {

    /** Writes a photo or a recording named by its local time, as the live call names them. */
    private static void save(String dir, int day, int hour, String ext) throws Exception {
        // The file name is the epoch milliseconds of a local time. clear() zeroes every field that
        // is not set afterwards, so the name depends only on the day and hour.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(2024, Calendar.MARCH, day, hour, 0, 0);
        try (FileOutputStream out = new FileOutputStream(dir + time.getTimeInMillis() + ext)) {
            if (ext.equals(".jpg")) {
                // Photos get a real 8x8 JPEG so the preview can decode them. Other extensions get
                // 32 zero bytes, so only the name and extension mark them as recordings.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[32]);
            }
        }
    }

    private static View row(RecyclerView grid, int position) {
        // Nothing draws the grid here, so it is measured and laid out by hand. A 4000-pixel height
        // keeps every position bound, so findViewHolderForAdapterPosition finds a holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String date(RecyclerView grid, int position) {
        return ((android.widget.TextView) row(grid, position).findViewById(R.id.tv_photo_album_date)).getText().toString();
    }

    private static void tap(RecyclerView grid, int position) {
        row(grid, position).findViewById(R.id.fl_photo_album_item).performClick();
        idle();
    }

    @Test
    public void photosAndRecordingsByDayPreviewAndDelete() throws Exception {
        // Emptying the folder first keeps files from other tests out of the cell counts.
        FileUtils.deleteDirWihtFile(FileUtils.getRecordPath("D10001/"));
        String dir = FileUtils.getRecordPath("D10001/");
        save(dir, 1, 9, ".jpg");
        save(dir, 1, 10, ".jpg");
        save(dir, 2, 8, ".mp4");
        save(dir, 2, 20, ".jpg");
        selectDevice("13800000001", "D10001");
        DeviceManagerActivity settings = open(DeviceManagerActivity.class);
        click(settings, R.id.photo);
        MyPhotoAlbum album = next(settings, MyPhotoAlbum.class);
        RecyclerView grid = album.findViewById(R.id.rv_photo_album);

        // 2 March (photo 20:00, video 08:00), one blank cell ending the row, 1 March (10:00, 09:00)
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("2024年03月02日", date(grid, 0));
        // Position 1 is the recording from day 2 and shows the play icon. Position 2 is the
        // padding cell that completes day 2's row, and it stays invisible.
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.iv_photo_album_play).getVisibility());
        assertEquals(View.INVISIBLE, row(grid, 2).findViewById(R.id.fl_photo_album_item).getVisibility());
        assertEquals("2024年03月01日", date(grid, 3));
        assertEquals(str(R.string.str_edit), text(album, R.id.tv_title_right));

        // Position 3 is the newest photo of day 1. The preview indicator reads 4/5 because the
        // blank cell counts as a position.
        tap(grid, 3);
        GPreviewActivity preview = next(album, GPreviewActivity.class);
        ArrayList<View> indicator = new ArrayList<>();
        preview.getWindow().getDecorView().findViewsWithText(indicator, "4/5", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, indicator.size());

        // The first press enters edit mode and relabels the button. Selecting both cells of day 2
        // and pressing again deletes those two files. That leaves two files on disk, a two-cell
        // grid and hidden selection marks.
        click(album, R.id.ly_titlebar_right);
        assertEquals(str(R.string.str_delete), text(album, R.id.tv_title_right));
        tap(grid, 0);
        tap(grid, 1);
        assertTrue(row(grid, 0).findViewById(R.id.iv_photo_album_sel).isSelected());
        click(album, R.id.ly_titlebar_right);
        assertEquals(str(R.string.str_edit), text(album, R.id.tv_title_right));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("2024年03月01日", date(grid, 0));
        assertEquals(2, new File(dir).list().length);
        assertFalse(row(grid, 0).findViewById(R.id.iv_photo_album_sel).isShown());

        // Deleting the last two files shows the empty text inside the grid and hides the title
        // button.
        click(album, R.id.ly_titlebar_right);
        tap(grid, 0);
        tap(grid, 1);
        click(album, R.id.ly_titlebar_right);
        assertEquals(0, new File(dir).list().length);
        ArrayList<View> empty = new ArrayList<>();
        grid.findViewsWithText(empty, str(R.string.str_album_empty), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, empty.size());
        assertEquals(View.GONE, album.findViewById(R.id.tv_title_right).getVisibility());
    }

    @Test
    public void aFullRowEndsADayWithoutBlankCellsAndDeletingAllLeavesTheEmptyAlbum() throws Exception {
        FileUtils.deleteDirWihtFile(FileUtils.getRecordPath("D10001/"));
        String dir = FileUtils.getRecordPath("D10001/");
        save(dir, 3, 8, ".jpg");
        save(dir, 3, 9, ".jpg");
        save(dir, 3, 10, ".jpg");
        save(dir, 2, 8, ".jpg");
        save(dir, 1, 8, ".jpg");
        selectDevice("13800000001", "D10001");
        MyPhotoAlbum album = open(MyPhotoAlbum.class);
        RecyclerView grid = album.findViewById(R.id.rv_photo_album);

        // 3 March fills a row; 2 March, two blank cells ending its row; 1 March
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("2024年03月02日", date(grid, 3));

        click(album, R.id.ly_titlebar_right);
        // Positions 4 and 5 are the blank cells after day 2's single photo, so the five real files
        // sit at 0, 1, 2, 3 and 6.
        for (int position : new int[]{0, 1, 2, 3, 6}) {
            tap(grid, position);
        }
        click(album, R.id.ly_titlebar_right);
        assertEquals(0, new File(dir).list().length);
        ArrayList<View> empty = new ArrayList<>();
        grid.findViewsWithText(empty, str(R.string.str_album_empty), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, empty.size());
    }
}
