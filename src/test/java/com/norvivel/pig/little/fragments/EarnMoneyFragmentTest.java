/*
 * Drives the main skin's earn and invite tabs against the app server. EventBus posts switch the
 * earn tab between games and fast tasks or move to the invite tab, and the tests check what each
 * tab lists and which screen a tap starts. Search text typed on the main screen travels by intent
 * into SearchActivity, which the test then builds to read the filtered results. The last case
 * builds the red skin's main screen and checks its earn tab's mini-games. Every test starts from a
 * signed-in member and a set-up HnMainActivity.
 */
package com.norvivel.pig.little.fragments;

import static com.norvivel.pig.little.Screens.await;
import static com.norvivel.pig.little.Screens.awaitText;
import static com.norvivel.pig.little.Screens.clickText;
import static com.norvivel.pig.little.Screens.started;
import static com.norvivel.pig.little.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.Screens;
import com.norvivel.pig.little.activities.HnMainActivity;
import com.norvivel.pig.little.activities.RedMainActivity;
import com.norvivel.pig.little.adapter.TabPagerAdapter;
import com.norvivel.pig.little.activities.SearchActivity;
import com.norvivel.pig.little.bean.EventMainTab;
import com.norvivel.pig.little.server.AppServerRule;
import com.norvivel.pig.little.x5web.X5WebBaseView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The earn and invite tabs: games by type (J19), search (J20), fast tasks (J22), the invite page (J24), mini-games of the red skin (J44). */
@RunWith(RobolectricTestRunner.class)
public class EarnMoneyFragmentTest {

    /**
     * JUnit applies this rule around each test method, and the server's state is what every list
     * below is read from.
     */
    @Rule
    public AppServerRule server = new AppServerRule();

    private HnMainActivity main;

    /** The earn tab's view (the other tabs' lists stay laid out beside it). */
    private View earnTab() {
        // Looks the pager up on each call instead of caching the view; index 1 is the earn tab's
        // page.
        ViewPager tabs = main.findViewById(R.id.main_content);
        return ((TabPagerAdapter) tabs.getAdapter()).getItem(1).getView();
    }

    @Before
    public void signInAndOpenMain() throws Exception {
        // Signs in before main is built, so the screen opens with a member already signed in.
        Screens.signIn(RuntimeEnvironment.getApplication(), server.app(), "13800000001");
        main = Robolectric.buildActivity(HnMainActivity.class).setup().get();
    }

    @Test
    public void gamesOfTheFirstTypeOpenTheirDetailAndSearchFindsByName() throws Exception {
        // The plain "go_game" string post selects the games list; the check polls because the list
        // comes from the server.
        EventBus.getDefault().post("go_game");
        await(() -> texts(earnTab()).contains("欢乐斗地主"));
        assertTrue(texts(earnTab()).contains("疯狂农场"));
        // The third game belongs to another type, so its absence shows the list is filtered to the
        // first type.
        assertFalse(texts(earnTab()).contains("象棋大师"));

        clickText(earnTab(), "欢乐斗地主");
        // started() yields the intent that started TestActivity; "1" is the id of the game just
        // tapped.
        assertEquals("1", started(main, TestActivity.class).getStringExtra("id"));

        ((EditText) main.findViewById(R.id.et_search_content)).setText("象棋");
        // The search button hands the typed text over by intent; nothing is searched in place.
        main.findViewById(R.id.tv_search).performClick();
        Intent search = started(main, SearchActivity.class);
        // Building SearchActivity with that same intent runs the search, and the non-matching game
        // must be left out of its results.
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        awaitText(results, "象棋大师");
        assertFalse(texts(results.getWindow().getDecorView()).contains("欢乐斗地主"));
    }

    @Test
    public void fastTasksOfAllTypesOpenTheirTaskPage() throws Exception {
        // The "go_application" post switches the earn tab to fast tasks of every type.
        EventBus.getDefault().post("go_application");
        await(() -> texts(earnTab()).contains("试玩阅读应用"));
        assertTrue(texts(earnTab()).contains("+1.5元"));

        clickText(earnTab(), "试玩阅读应用");
        Intent page = started(main, HnWebActivity.class);
        // The web screen receives the task's own page url from the server, plus a title extra.
        assertEquals("http://cdn.taskapp.example/gain@fast?id=f1", page.getStringExtra("url"));
        assertEquals("任务详情", page.getStringExtra("title"));
    }

    @Test
    public void theInviteTabLoadsTheApprenticePage() throws Exception {
        // EventMainTab(2) selects the invite tab; idling the main looper lets the switch run
        // before the web view is looked up.
        EventBus.getDefault().post(new EventMainTab(2));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        X5WebBaseView page = main.findViewById(R.id.x5_container);
        // Polls until the page's underlying WebView has loaded the apprentice url that the server
        // supplies.
        await(() -> "http://h5.example/apprentice@apprentice".equals(shadowOf((WebView) page.getView()).getLastLoadedUrl()));
    }

    @Test
    public void theRedSkinsEarnTabListsMiniGamesByType() throws Exception {
        // The red skin's screen is built on top of main, and the go_game post below reaches its
        // earn tab too.
        RedMainActivity red = Robolectric.buildActivity(RedMainActivity.class).setup().get();
        EventBus.getDefault().post("go_game");
        ViewPager tabs = red.findViewById(R.id.main_content);
        View earn = ((TabPagerAdapter) tabs.getAdapter()).getItem(1).getView();
        await(() -> texts(earn).contains("连连看"));
        // The second mini-game belongs to another type, so it must not be listed.
        assertFalse(texts(earn).contains("数独"));
    }
}
