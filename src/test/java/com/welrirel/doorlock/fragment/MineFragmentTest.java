/*
 * Robolectric tests of MainActivity's Mine tab. The first test logs in, waits until the tab shows
 * the user's name and device count, then taps each row. It checks every screen the row opens by
 * its title, using next, which replays the started intent. The second test destroys the main
 * screen before its requests return and checks that the user info still reaches CacherManager.
 */
package com.welrirel.doorlock.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.request.RefreshHeadUrlRequest;
import com.welrirel.doorlock.activity.AboutActivity;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.activity.CommonProblemActivity;
import com.welrirel.doorlock.activity.FeekActivity;
import com.welrirel.doorlock.activity.MainActivity;
import com.welrirel.doorlock.activity.ProtocolActivity;
import com.welrirel.doorlock.activity.SetActivity;
import com.welrirel.doorlock.activity.UserInfoActivity;
import com.welrirel.doorlock.activity.YrotocolzcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main screen's Mine tab: the user, the device count, and the screens its rows open. */
public class MineFragmentTest extends NetTestBase {

    /**
     * Every screen opened from the tab puts its title in tv_title.
     */
    private static String title(Activity screen) {
        return text(screen, R.id.tv_title);
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachRow() throws Exception {
        login("13800000001", "123456");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The name and count come from requests, so the test waits for them before switching tabs.
        awaitMineTab(main, "Alice", 2);
        click(main, R.id.tv_index_menu_mine);
        // The expected label is built from the installed package's versionName, so it follows the
        // build.
        assertEquals("当前版本号:" + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
                text(main, R.id.tv_current_version));

        // next reads the intent each tap starts and pauses main, and main's rows stay clickable
        // for the following tap.
        click(main, R.id.rl_about_us);
        assertEquals(str(R.string.str_about_us), title(next(main, AboutActivity.class)));
        click(main, R.id.rl_common_problem);
        assertEquals(str(R.string.str_common_problem), title(next(main, CommonProblemActivity.class)));
        click(main, R.id.rl_mine_set);
        assertEquals(str(R.string.str_mine_set), title(next(main, SetActivity.class)));
        click(main, R.id.rl_privacy_policy);
        // These two titles are compared as literal text, not as resources.
        assertEquals("隐私政策", title(next(main, YrotocolzcActivity.class)));
        click(main, R.id.rl_user_protocol);
        assertEquals("用户协议", title(next(main, ProtocolActivity.class)));
        click(main, R.id.rl_personal_info);
        assertEquals(str(R.string.str_personal_info), title(next(main, UserInfoActivity.class)));

        click(main, R.id.rl_feed_back);
        FeekActivity feedback = next(main, FeekActivity.class);
        assertEquals("用户反馈", title(feedback));
        type(feedback, R.id.fankuixinxi, "The door sticks");
        // "The door sticks" has 15 characters, so the counter reads 15 out of a 300 limit.
        assertEquals("15/300", text(feedback, R.id.fankuilength));
    }

    @Test
    public void leavingBeforeTheUserArrivesStillKeepsTheUser() throws Exception {
        login("13800000001", "123456");
        Reply reply = reply();
        // The server gets a head image URL first and must answer with code 0.
        new RefreshHeadUrlRequest(Constant.BASE_URL + "userIcon/GK301/10001/head.png", reply, reply);
        assertEquals(0, reply.code());
        // Only created and started, then stopped and destroyed, so the user request is still in
        // flight when the screen goes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start();
        main.stop().destroy();
        // stopBackend clears the user info after every test, so only this test's request can
        // satisfy the wait.
        idleUntil(() -> CacherManager.getInstance().getUserInfoDto() != null);
        assertEquals("Alice", CacherManager.getInstance().getUserInfoDto().getNickname());
    }
}
