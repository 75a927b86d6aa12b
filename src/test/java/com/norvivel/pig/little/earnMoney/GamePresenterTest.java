/*
 * Checks where GamePresenter.openGameDetail sends a tapped game. A haveDetail of 1 starts
 * TestActivity with the game's id, and a task-wall link starts an intent whose data carries the
 * wall's task id. Any other link opens HnWebActivity with the url unchanged, and an empty link
 * with no own detail starts nothing. Each case reads the next intent recorded on the host
 * activity's shadow, which pops in order, so every read sees only the tap just made.
 */
package com.norvivel.pig.little.earnMoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.bean.GameListBean;
import com.norvivel.pig.little.fragments.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where a tapped game goes: the own detail, a task wall, or the detail page in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class GamePresenterTest {

    /**
     * Every entry gets id 7, so the own-detail route can be recognised by its "7" extra.
     */
    private static GameListBean.ListBean game(Integer haveDetail, String detailUrl) {
        GameListBean.ListBean game = new GameListBean.ListBean();
        game.setId(7);
        game.setHaveDetail(haveDetail);
        game.setDetailUrl(detailUrl);
        return game;
    }

    @Test
    public void routesByOwnDetailThenByTheUrlsHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePresenter presenter = new GamePresenter(activity, null);

        // haveDetail of 1 wins over the url, whose host is not otherwise checked in this case.
        presenter.openGameDetail(game(1, "http://m.playmy.cn/game/7"));
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("7", own.getStringExtra("id"));

        // A haveDetail of 0 falls through to the url's host; the wall's task id 4401 must reach
        // the started intent's data.
        presenter.openGameDetail(game(0, "http://h5.ads66.com/tasks/4401?from=app"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("4401"));

        // A null haveDetail is routed like 0: the host is not a task wall, so the page opens in
        // the app's web screen.
        presenter.openGameDetail(game(null, "http://www.xianwan.com/page?from=app&adid=2201"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HnWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.xianwan.com/page?from=app&adid=2201", page.getStringExtra("url"));

        // An empty url gives no route at all, so nothing is queued and the next intent is null.
        presenter.openGameDetail(game(0, ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTaskWallLinkWithoutAQueryOpensTheWall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same wall link without its ?from=app query still reaches the wall, so the routing
        // does not depend on the query.
        new GamePresenter(activity, null).openGameDetail(game(0, "http://h5.ads66.com/tasks/4401"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("4401"));
    }
}
