/*
 * Exercises the ad engines against the SdkServerRule server: a magic card from YLAdManager for a
 * feed's first video, feed slots inserted into a video list, single sources chosen by config, a
 * splash slot, and the fallback over failing sources. setUp builds the SDK with key and token and
 * waits until the server's ad config includes the magic card, so every test starts from that
 * config. config() and the splash test then replace it through AdConfigService.init. Views are
 * checked by their text, and reports by counting what the server received.
 */
package com.draralio.sdk.ylad.engine;

import static com.draralio.sdk.server.SdkServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.server.SdkServerRule;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.web.WebAdActivity;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants.AdName;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdConfigEntity;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.manager.YLAdManager;
import com.draralio.sdk.ylad.service.AdConfigService;
import com.draralio.sdk.ylad.service.AdEngineService;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The ad slots of the short-video feed, through YLAdManager and the engines as the feed binds them. */
@RunWith(RobolectricTestRunner.class)
public class YLAdEngineTest {
    @Rule
    public SdkServerRule rule = new SdkServerRule();
    private Activity activity;
    /**
     * Content view of the activity; container is added to it only by attach, so a request can
     * render before the cell is on screen.
     */
    private FrameLayout root;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication()).setAccessKey("key").setAccessToken("token").build();
        // The magic card tests read this config, so it must be loaded before they run.
        await(() -> AdConfigService.service.getAdConfig(AdName.MAGIC_CARD.value) != null);
        activity = Robolectric.setupActivity(Activity.class);
        root = new FrameLayout(activity);
        activity.setContentView(root);
        container = new FrameLayout(activity);
    }

    /** The list puts the bound cell on screen, below its top. */
    private void attach() {
        // A full-width cell 300 px tall, placed 100 px from the top; idling runs what attaching
        // posted.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        lp.topMargin = 100;
        root.addView(container, lp);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Object> videos(int n) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // n items with ids v0 to v(n-1) and matching goods ids, e.g. n = 2 gives v0/g0 and
            // v1/g1.
            list.add(new Gson().fromJson("{\"video_id\":\"v" + i + "\",\"goods_id\":\"g" + i + "\"}", MediaInfo.class));
        }
        return list;
    }

    private static boolean shows(View view, String text) {
        // Depth-first: true as soon as any TextView's text equals the given text exactly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The config of the VERTICAL_BOX slot with ad id x and these sources, as the server's config gives it. */
    private static void config(String json) {
        // Gson.toJson of a String quotes and escapes it, so ad_bottom arrives as a string holding
        // JSON; config("{}") gives "ad_bottom":"{}".
        AdConfigService.service.init(new Gson().fromJson("{\"data\":{\"ad_list\":[{\"position\":\"vertical_box\",\"ad_ids\":[\"x\"],"
                + "\"ad_bottom\":" + new Gson().toJson(json) + "}]}}", YLAdConfigEntity.class));
    }

    /** The magic card of a feed's first video, requested into the container and shown. */
    private MagicEngine showMagicCard() throws InterruptedException {
        List<Object> feed = videos(4);
        // After this the first video carries a magic card engine, read back below.
        new YLAdManager().attachEngineByName(AdName.MAGIC_CARD, feed);
        // as YLLittleViewHolder binds a video: the card engine with the video's goods id
        MediaInfo info = (MediaInfo) feed.get(0);
        MagicEngine engine = (MagicEngine) info.getEngine(AdName.MAGIC_CARD.value);
        engine.setGoodId(info.getGoods_id());
        // The container is not attached yet, so the card renders before it is on screen.
        engine.request(container);
        await(() -> shows(container, "Delivered in an hour"));
        return engine;
    }

    @Test
    public void ownAdIsRenderedReportsShowAndClickAndOpensItsPage() throws Exception {
        MagicEngine engine = showMagicCard();
        attach();

        // the list scrolls the slot into view (what the window does after a scroll)
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        // dispatchOnScrollChanged is not public, so reflection fires the scroll-changed listeners.
        scrolled.setAccessible(true);
        scrolled.invoke(container.getViewTreeObserver());
        // the SDK's analytics event and the ad's own tracking URL
        await(() -> rule.server().reports("ad_show") == 2);
        assertEquals(AdState.RENDER_SUCCESS, engine.getState());

        container.getChildAt(0).performClick();
        await(() -> rule.server().reports("ad_click") == 2);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is built from the server's base URL and the ad's page path.
        assertEquals(rule.server().url() + "media/ad8201.html", page.getStringExtra("url"));
    }

    @Test
    public void ownAdOnAPageThatNeverScrollsReportsItsShow() throws Exception {
        MagicEngine engine = showMagicCard();
        // the slot is on screen from the start; nothing scrolls
        attach();
        // Attaching alone must lead to the same two show reports as the scroll did.
        await(() -> rule.server().reports("ad_show") == 2);
        assertEquals(AdState.RENDER_SUCCESS, engine.getState());
    }

    @Test
    public void feedSlotWithoutOwnAdIsPlacedByConfigAndFilledByAThirdPartySource() throws Exception {
        List<Object> feed = videos(8);
        new YLAdManager().insertEngineByName(AdName.FEED_VERTICAL, feed);
        // first_pos 3, then one after every 4 videos
        assertEquals(10, feed.size());
        // Trace: v0 to v2 sit at 0 to 2, the first ad at 3, v3 to v6 at 4 to 7, the second ad at
        // 8, v7 at 9.
        assertTrue(feed.get(3) instanceof IYLAdEngine);
        assertTrue(feed.get(8) instanceof IYLAdEngine);
        final YLAdEngine engine = (YLAdEngine) feed.get(3);
        engine.request(container);
        await(() -> engine.getState() == AdState.RENDER_SUCCESS);
        // one of the slot's sources (Pangle 2011 first, by weight), drawn by its stand-in
        int alli = entityOf(engine).getAdBottom().getAlli();
        // Either listed source may be picked, so both alli values are accepted.
        assertTrue(alli == 2011 || alli == 3004);
        assertTrue(shows(container, "AD"));
    }

    private static YLAdEntity entityOf(YLAdEngine engine) {
        // Reads the package-visible render field to learn which source filled the slot.
        return engine.render.getAdEntity();
    }

    @Test
    public void gdtAndKuaishouSourcesFillTheSlot() throws Exception {
        for (int alli : new int[]{1004, 3004}) {
            // One source per round, e.g. 1004 gives appid app-1004 and psid 100401.
            config("{\"x\":[{\"alli\":" + alli + ",\"appid\":\"app-" + alli + "\",\"psid\":\"" + alli + "01\",\"style\":\"5\"}]}");
            final YLAdEngine engine = (YLAdEngine) AdEngineService.instance.createEngine(AdName.VERTICAL_BOX);
            // A fresh engine per round and an emptied container, so shows finds only this round's
            // view.
            container.removeAllViews();
            engine.request(container);
            await(() -> engine.getState() == AdState.RENDER_SUCCESS);
            assertEquals(alli, entityOf(engine).getAdBottom().getAlli());
            assertTrue(shows(container, "AD"));
        }
    }

    @Test
    public void kuaishouSplashIsPlacedInTheSplashSlot() throws Exception {
        // Same shape as config, but for the splash position, with one source of alli 3000.
        AdConfigService.service.init(new Gson().fromJson("{\"data\":{\"ad_list\":[{\"position\":\"splash\",\"ad_ids\":[\"x\"],"
                + "\"ad_bottom\":" + new Gson().toJson("{\"x\":[{\"alli\":3000,\"appid\":\"ks\",\"psid\":\"300001\"}]}") + "}]}}", YLAdConfigEntity.class));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        final FrameLayout slot = new FrameLayout(host);
        host.setContentView(slot);
        final YLAdEngine engine = (YLAdEngine) AdEngineService.instance.createEngine(AdName.SPLASH);
        engine.request(slot);
        await(() -> shows(slot, "AD"));
        assertEquals(3000, entityOf(engine).getAdBottom().getAlli());
    }

    @Test
    public void fallbackTriesTheSourcesInTurnAndStopsAfterFiveTries() throws Exception {
        final List<Integer> tried = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();
        // a Pangle source of no type for this slot fails (1003), the GDT one after it answers
        config("{\"x\":[{\"alli\":2003,\"appid\":\"tt\",\"psid\":\"o1\"},{\"alli\":1004,\"appid\":\"gdt\",\"psid\":\"o2\"}]}");
        // Records each source the fallback picks, 0 when none comes back, without changing the
        // choice.
        final YLAdEngine engine = new SlotAdEngine(AdName.VERTICAL_BOX) {
            @Override
            protected AdBottom getNextAdBottom(String adID, String psid) {
                AdBottom bottom = super.getNextAdBottom(adID, psid);
                tried.add(bottom == null ? 0 : bottom.getAlli());
                return bottom;
            }
        };
        engine.setAdListener(errorCounter(errors));
        engine.request(container);
        await(() -> engine.getState() == AdState.RENDER_SUCCESS);
        assertEquals("[2003, 1004]", tried.toString());

        // every source fails: the own "no ad" and four more tries, then the error reaches the listener
        tried.clear();
        config("{\"x\":[{\"alli\":2003,\"appid\":\"tt\",\"psid\":\"b1\"},{\"alli\":2004,\"appid\":\"tt\",\"psid\":\"b2\"}]}");
        // The same engine is reset and asked again after the config changes.
        engine.reset();
        engine.request(container);
        await(() -> engine.getState() == AdState.ERROR);
        // Five tries alternate over the two sources, starting again at the first after the second.
        assertEquals("[2003, 2004, 2003, 2004, 2003]", tried.toString());
        // One error, not one per try, reaches the listener.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) < 1999);
    }

    /** A listener that keeps the codes of onError and ignores the rest. */
    private static YLInnerAdListener errorCounter(final List<Integer> errors) {
        // A dynamic proxy answers every listener method with null; for onError the third argument
        // is the code.
        return (YLInnerAdListener) Proxy.newProxyInstance(YLInnerAdListener.class.getClassLoader(), new Class[]{YLInnerAdListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onError")) errors.add((Integer) args[2]);
                    return null;
                });
    }
}
