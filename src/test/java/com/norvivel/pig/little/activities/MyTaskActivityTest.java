/*
 * Checks the my-tasks screen against the app server. After signing in, the first page lists the
 * member's games, and the fourth page lists records of one schedule while leaving out a fast task
 * that the earn tab shows. A refresh whose request cannot reach the stopped server must still end
 * its spinner. Each test signs in before building the activity and waits for texts to appear,
 * because the lists load asynchronously.
 */
package com.norvivel.pig.little.activities;

import static com.norvivel.pig.little.Screens.await;
import static com.norvivel.pig.little.Screens.awaitText;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.support.v4.view.ViewPager;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.Screens;
import com.norvivel.pig.little.adapter.TabPagerAdapter;
import com.norvivel.pig.little.server.AppServerRule;
import com.norvivel.pig.little.widget.krv.KRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: my tasks, the games taken up and the fast-task records by schedule. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

    /**
     * JUnit applies this rule around each test method; server.app() is the handle the tests sign
     * in against and later stop.
     */
    @Rule
    public AppServerRule server = new AppServerRule();

    @Test
    public void showsTheMembersGamesThenItsRecordsBySchedule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, server.app(), "13800000001");
        // setup() takes the activity through create, start and resume, so its pages exist and
        // their first loads begin.
        MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        awaitText(activity, "欢乐斗地主");
        awaitText(activity, "注册即送");

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        awaitText(activity, "注册购物应用");
        // The fast task listed on the earn tab must be absent here, which shows the page holds
        // only the records of its schedule.
        assertFalse(Screens.texts(activity.getWindow().getDecorView()).contains("试玩阅读应用"));
    }

    @Test
    public void aRefreshThatCannotReachTheServerStopsSpinning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, server.app(), "13800000001");
        MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        awaitText(activity, "欢乐斗地主");
        ViewPager pages = activity.findViewById(R.id.view_pager);
        // Looks the list up inside the first page's fragment view rather than the whole activity,
        // so the id resolves within that page.
        KRecyclerView games = ((TabPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.recycle_view);

        server.app().stop(); // the network is gone
        games.setRefreshing(true); // the user pulls the games down
        // Calls the refresh handler by hand as a pull would; the test ends only once the failing
        // request turns refreshing back off.
        games.onRefresh();
        await(() -> !games.isRefreshing());
    }
}
