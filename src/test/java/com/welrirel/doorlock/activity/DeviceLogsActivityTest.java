/*
 * Covers the selected device's log screen: switching between its visitor, alarm and operation
 * tabs, paging each list through the load-more footer to its end, grouping rows under day headers,
 * pull to refresh, failure against an unreachable server, and the row actions that open a picture
 * or playback. A request-finished listener on the application's queue records every URL, so the
 * number of pages requested can be counted. The helpers lay a list out at full height so the
 * footer keeps asking for pages without any scrolling. The device must be selected before the
 * activity is built, because the screen reads it on setup.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.fragment.AlarmLogFragment;
import com.welrirel.doorlock.fragment.OperationLogFragment;
import com.welrirel.doorlock.fragment.VisitorLogFragment;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.dto.ActionLogDto;
import com.welrirel.doorlock.net.dto.AlarmLogDto;
import com.welrirel.doorlock.utils.ImageDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The logs screen of the selected device: its three tabs and their paged, day-grouped lists. */
public class DeviceLogsActivityTest extends NetTestBase {
    /**
     * Built again for each test in openLogs; recreate() in one test replaces the activity it
     * returns.
     */
    private ActivityController<DeviceLogsActivity> controller;
    /**
     * Copy-on-write, so pages() can iterate while a finishing request appends a URL.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void openLogs() {
        selectDevice("13800000001", "D10001");
        // The listener is added before setup() so that the first page each fragment requests is
        // recorded too.
        GeekApplication.getQueue().addRequestFinishedListener(r -> asked.add(r.getUrl()));
        controller = Robolectric.buildActivity(DeviceLogsActivity.class).setup();
    }

    /**
     * Returns the first attached fragment of the given type. If there is none it throws an
     * AssertionError, so a missing tab fails the test with its name.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment f) {
        // All three log fragments use the same list id, so one lookup serves every tab.
        return f.getView().findViewById(R.id.rv_operation_log);
    }

    /** Lays the whole list out, so the load-more footer asks for pages until the end shows. */
    private static void loadAll(RecyclerView rv) throws Exception {
        footerShows(rv, R.id.v_load_more_end);
    }

    /** Lays the whole list out until the load-more footer shows this view of its own. */
    private static void footerShows(RecyclerView rv, int id) throws Exception {
        // The layout is repeated on each poll because every page that arrives adds rows and pushes
        // the footer further down.
        idleUntil(() -> {
            // An exact 1080 by 100000 pixel box is tall enough for every row to be laid out, so
            // the footer gets bound and the adapter's load-more fires.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 100000);
            // The footer's state views share the list, so finding the wanted id and seeing it
            // VISIBLE means the footer has reached that state.
            View shown = rv.findViewById(id);
            return shown != null && shown.getVisibility() == View.VISIBLE;
        });
    }

    /** Pulls the list down as a user does, and waits until the spinner stops. */
    private static void pullToRefresh(Fragment fragment) throws Exception {
        SwipeRefreshLayout srl = fragment.getView().findViewById(R.id.srl_operation_log);
        // setRefreshing(true) does not call the refresh listener, so the private mListener field
        // is read by reflection and its onRefresh called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        // Returns only after the fragment has turned the spinner off, whether the reload succeeded
        // or failed.
        idleUntil(() -> !srl.isRefreshing());
    }

    /** How many requests to this log the screen has sent. */
    private int pages(String log) {
        int n = 0;
        for (String url : asked) {
            // The trailing '?' means only a request to exactly that log name is counted, not one
            // whose name merely begins with it.
            n += url.contains("Log/" + log + "?") ? 1 : 0;
        }
        return n;
    }

    /** Binds the row's present entry to the view it shows now, as a recycled row is bound. */
    @SuppressWarnings("unchecked")
    private static void rebind(RecyclerView rv, int position) {
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(rv.findViewHolderForAdapterPosition(position), position);
    }

    private static View row(RecyclerView rv, int position) {
        // Throws if the position has no laid-out holder, so callers lay the whole list out first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String day(int seconds) {
        // Multiplies by 1000L so the seconds are widened to long before the multiplication,
        // avoiding int overflow. The pattern has no leading zeros, so it matches headers built as
        // y.m.d, for example 2024.3.5.
        return new SimpleDateFormat("yyyy.M.d").format(new Date(seconds * 1000L));
    }

    /**
     * Checks one header per day, each over its own day's rows, rows newest first and each entry
     * once; returns the number of entries. A row is {isTitle, y, m, d, createTime}.
     */
    private static int checkGrouped(List<?> rows, int[][] fields) {
        // Tracks the header texts already seen; add() returns false for a second header of the
        // same day.
        Set<String> headers = new HashSet<>();
        // An identity set, so two entries that are equal by value still count separately and only
        // the same object repeated fails.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        // Stays null until the first header, so an entry before any header fails the day
        // comparison.
        String current = null;
        int entries = 0;
        // Starts at the largest int so the first entry always passes the ordering check.
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < rows.size(); i++) {
            int[] f = fields[i];
            if (f[0] == 1) {
                current = f[1] + "." + f[2] + "." + f[3];
                assertTrue("one header per day: " + current, headers.add(current));
            } else {
                entries++;
                assertTrue("each entry once", seen.add(rows.get(i)));
                assertEquals("under its day's header", day(f[4]), current);
                // Uses <= so entries created in the same second, like the pair across the first
                // page's end, may sit next to each other.
                assertTrue("newest first", f[4] <= last);
                last = f[4];
            }
        }
        return entries;
    }

    private static int[][] fields(List<ActionLogDto> rows) {
        // ActionLogDto rows are reduced to {isTitle, y, m, d, createTime}; for example, a header
        // row for 2024.3.5 becomes {1, 2024, 3, 5, ...}.
        int[][] f = new int[rows.size()][];
        for (int i = 0; i < f.length; i++) {
            ActionLogDto r = rows.get(i);
            f[i] = new int[]{r.isTitle() ? 1 : 0, r.getYear(), r.getMonth(), r.getDay(), r.getCreateTime()};
        }
        return f;
    }

    /**
     * The same reduction as fields(), for alarm and visitor rows.
     */
    private static int[][] alarmFields(List<AlarmLogDto> rows) {
        int[][] f = new int[rows.size()][];
        for (int i = 0; i < f.length; i++) {
            AlarmLogDto r = rows.get(i);
            f[i] = new int[]{r.isTitle() ? 1 : 0, r.getYear(), r.getMonth(), r.getDay(), r.getCreateTime()};
        }
        return f;
    }

    @Test
    public void tabsShowTheirFragmentAndUnderline() throws Exception {
        DeviceLogsActivity activity = controller.get();
        assertEquals(activity.getString(R.string.str_logs_view), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Each pair is a tab label and its underline; the order matches the fragment classes in
        // shown.
        int[][] tabs = {{R.id.tv_visitor_log, R.id.line_visitor_log}, {R.id.tv_alarm_info, R.id.line_alarm_info},
                {R.id.tv_operation_log, R.id.line_operation_log}};
        Class<?>[] shown = {VisitorLogFragment.class, AlarmLogFragment.class, OperationLogFragment.class};
        // The operation log tab is the one showing when the screen opens.
        assertTrue(fragment(OperationLogFragment.class).isVisible());
        for (int t = 0; t < tabs.length; t++) {
            activity.findViewById(tabs[t][0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After each click, exactly the clicked tab is selected and has a VISIBLE underline,
            // while the other underlines are GONE.
            for (int o = 0; o < tabs.length; o++) {
                assertEquals(o == t, activity.findViewById(tabs[o][0]).isSelected());
                assertEquals(o == t ? View.VISIBLE : View.GONE, activity.findViewById(tabs[o][1]).getVisibility());
            }
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only the fragment of the clicked tab is visible; the other two stay attached but
                // hidden.
                assertEquals(shown[t].isInstance(f), f.isVisible());
            }
        }

        // recreated (e.g. turned): three fresh tabs again, the operation log first
        controller.recreate();
        // Three fragments after recreation means the restored tabs are not added a second time
        // alongside new ones.
        assertEquals(3, controller.get().getSupportFragmentManager().getFragments().size());
        assertTrue(fragment(OperationLogFragment.class).isVisible());
        assertTrue(controller.get().findViewById(R.id.tv_operation_log).isSelected());
        // The alarm tab's list still loads and groups all 13 seeded entries after recreation.
        alarmRows(list(fragment(AlarmLogFragment.class)), 13);
    }

    @Test
    public void operationLogPagesByDayToTheEndAndRefreshes() throws Exception {
        OperationLogFragment fragment = fragment(OperationLogFragment.class);
        RecyclerView rv = list(fragment);
        // Both pages have to arrive before the grouping and the page count can be checked.
        loadAll(rv);
        List<ActionLogDto> rows = ((BaseQuickAdapter<ActionLogDto, ?>) rv.getAdapter()).getData();
        // 21 seeded entries, two of them in the same second across the first page's end
        assertEquals(21, checkGrouped(rows, fields(rows)));
        // the second page is short, so it is the last one asked for
        assertEquals(2, pages("getActionLog"));
        // Row 0 is the day header, showing the day of the entry in row 1 below it.
        assertEquals(day(rows.get(1).getCreateTime()), ((TextView) row(rv, 0).findViewById(R.id.tv_opt_log_item_date)).getText().toString());
        View newest = row(rv, 1);
        assertEquals("Dad密码开锁", ((TextView) newest.findViewById(R.id.tv_opt_content)).getText().toString());
        // getCreatedFromResId reports which resource the bound icon came from.
        assertEquals(R.mipmap.ic_list_pwd_user, shadowOf(((ImageView) newest.findViewById(R.id.iv_opt_log_type))
                .getDrawable()).getCreatedFromResId());

        // The row count before refreshing, kept so the test can check that a refresh replaces the
        // rows rather than appending them.
        int shown = rows.size();
        pullToRefresh(fragment);
        loadAll(rv);
        rows = ((BaseQuickAdapter<ActionLogDto, ?>) rv.getAdapter()).getData();
        assertEquals(21, checkGrouped(rows, fields(rows)));
        assertEquals(shown, rows.size());

        // an action that has no label or icon here leaves nothing of the row's last entry
        ActionLogDto unknown = new ActionLogDto();
        unknown.setAction(99);
        // Swapping the entry in the adapter's data and binding again reuses the holder that
        // already shows the real entry's label and icon.
        rows.set(1, unknown);
        rebind(rv, 1);
        assertEquals("", ((TextView) row(rv, 1).findViewById(R.id.tv_opt_content)).getText().toString());
        assertNull(((ImageView) row(rv, 1).findViewById(R.id.iv_opt_log_type)).getDrawable());
    }

    @Test
    public void refreshAndLoadMoreStopWhenTheServerCannotBeReached() throws Exception {
        AlarmLogFragment fragment = fragment(AlarmLogFragment.class);
        RecyclerView rv = list(fragment);
        // Waits for the first page before breaking the address, so only the load-more request
        // fails.
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        String served = Constant.BASE_URL;
        // Points every later request at a local port where no server answers.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        // The footer switches to its failure view, and a toast reports the failure.
        footerShows(rv, R.id.v_load_more_fail);
        awaitToast(str(R.string.str_operation_failed));
        Constant.BASE_URL = served;
        ((View) rv.findViewById(R.id.v_load_more_fail).getParent()).performClick();
        alarmRows(rv, 13);
        Constant.BASE_URL = "http://127.0.0.1:1/";
        // With the address broken again, the test passes only if the spinner is turned off after
        // the failed refresh.
        pullToRefresh(fragment);
    }

    /**
     * Loads the whole list, checks that exactly the given number of entries are grouped correctly,
     * and returns the adapter's data for further checks.
     */
    private List<AlarmLogDto> alarmRows(RecyclerView rv, int seeded) throws Exception {
        loadAll(rv);
        List<AlarmLogDto> rows = ((BaseQuickAdapter<AlarmLogDto, ?>) rv.getAdapter()).getData();
        assertEquals(seeded, checkGrouped(rows, alarmFields(rows)));
        return rows;
    }

    @Test
    public void alarmPreviewOpensTheServedPicture() throws Exception {
        controller.get().findViewById(R.id.tv_alarm_info).performClick();
        RecyclerView rv = list(fragment(AlarmLogFragment.class));
        List<AlarmLogDto> rows = alarmRows(rv, 13);
        // Thirteen entries fit in two requests, so the second page is short and ends the paging.
        assertEquals(2, pages("getAlarmLog"));
        View newest = row(rv, 1);
        assertEquals("防撬报警", ((TextView) newest.findViewById(R.id.tv_alarm_content)).getText().toString());
        int lowPower = 1;
        // Walks down from the first entry, past any headers, to the first row of type 2; it needs
        // such a row to exist among the 13.
        while (rows.get(lowPower).isTitle() || rows.get(lowPower).getType() != 2) {
            lowPower++;
        }
        assertEquals(R.drawable.ic_alarm_low_power, shadowOf(((ImageView) row(rv, lowPower)
                .findViewById(R.id.iv_alarm_log_type)).getDrawable()).getCreatedFromResId());

        // The picture is fetched before the dialog shows, so the test waits until the latest
        // dialog is the ImageDialog.
        newest.findViewById(R.id.fl_alarm_log_preview).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ImageDialog);
        ImageDialog dialog = (ImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The picture is the first child of the dialog's content view.
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) ((ViewGroup) dialog
                .findViewById(android.R.id.content)).getChildAt(0)).getDrawable();
        // the stand-in's 320x240 picture, turned a quarter
        assertEquals(240, picture.getBitmap().getWidth());
        assertEquals(320, picture.getBitmap().getHeight());

        // a type that has no label or icon here leaves nothing of the row's last entry
        AlarmLogDto unknown = new AlarmLogDto();
        unknown.setType(99);
        // newest still refers to row 1's view, so the assertions below read the freshly rebound
        // holder.
        rows.set(1, unknown);
        rebind(rv, 1);
        assertEquals("", ((TextView) newest.findViewById(R.id.tv_alarm_content)).getText().toString());
        // The type-99 entry has no playable content, so the video scale icon is hidden.
        assertEquals(View.GONE, newest.findViewById(R.id.iv_video_scal).getVisibility());
    }

    @Test
    public void visitorRowWithARecordingOpensPlayback() throws Exception {
        controller.get().findViewById(R.id.tv_visitor_log).performClick();
        RecyclerView rv = list(fragment(VisitorLogFragment.class));
        // The visitor log is seeded with 12 entries, which also take two requests.
        List<AlarmLogDto> rows = alarmRows(rv, 12);
        assertEquals(2, pages("getVisitorLog"));
        // The first entry's creation time in seconds; the playback extras are derived from it.
        int createTime = rows.get(1).getCreateTime();

        row(rv, 1).findViewById(R.id.ly_item_alarm_log_content).performClick();
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VideoPlayBackActivity.class.getName(), play.getComponent().getClassName());
        // Both extras are formatted in the default time zone from the same seconds; for example, a
        // time of 14:07:09 gives the name 140709.mp4.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(createTime * 1000L)), play.getStringExtra("date"));
        assertEquals(new SimpleDateFormat("HHmmss").format(new Date(createTime * 1000L)) + ".mp4", play.getStringExtra("name"));
        // The device id is that of the device selected in openLogs.
        assertEquals("D10001", play.getStringExtra("deviceId"));
    }
}
