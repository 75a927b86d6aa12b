/*
 * Checks the part-time skin after sign-in. PartJobActivity's first page shows a job, the second
 * page shows a job's tags and opens its detail, and the third page lists positions that open
 * theirs. Each detail opens WebViewActivity with a url carrying the job's id and the signed-in
 * member's id.
 */
package com.norvivel.pig.little.part.ui;

import static com.norvivel.pig.little.Screens.await;
import static com.norvivel.pig.little.Screens.awaitText;
import static com.norvivel.pig.little.Screens.texts;
import static com.norvivel.pig.little.Screens.clickText;
import static com.norvivel.pig.little.Screens.started;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.Screens;
import com.norvivel.pig.little.adapter.TabPagerAdapter;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.server.AppServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J45: the part-time skin's home, featured and positions tabs, and a job's detail page. */
@RunWith(RobolectricTestRunner.class)
public class PartJobActivityTest {

    /**
     * JUnit applies this rule around each test method; signIn below registers the member with this
     * server.
     */
    @Rule
    public AppServerRule server = new AppServerRule();

    @Test
    public void tabsListTheJobsAndAJobOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, server.app(), "13800000001");
        PartJobActivity main = Robolectric.buildActivity(PartJobActivity.class).setup().get();
        // Waits for the first page's job, so the data has loaded before the pager is switched.
        awaitText(main, "奶茶店店员");
        ViewPager pager = main.findViewById(R.id.main_content);

        pager.setCurrentItem(1);
        // The awaited text is one job's tags joined as the page shows them.
        awaitText(main, "月结|晚班 18-22 点|不限");
        // Clicks within the second page's own view, so only an item on that page can match the
        // name.
        clickText(((TabPagerAdapter) pager.getAdapter()).getItem(1).getView(), "商场促销员");
        // jobDetailId 501 is the tapped job, and memberId 100001 is the member signed in above.
        assertEquals("http://cdn.partjob.example/part_time/detail.html?jobDetailId=501&memberId=100001",
                started(main, WebViewActivity.class).getStringExtra("url"));

        pager.setCurrentItem(2);
        // Fetches the third page's view after switching to it and polls only its texts.
        View positions = ((TabPagerAdapter) pager.getAdapter()).getItem(2).getView();
        await(() -> texts(positions).contains("问卷调查员"));
        clickText(positions, "问卷调查员");
        assertEquals("http://cdn.partjob.example/part_time/detail.html?jobDetailId=503&memberId=100001",
                started(main, WebViewActivity.class).getStringExtra("url"));
    }
}
