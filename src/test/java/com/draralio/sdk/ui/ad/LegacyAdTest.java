/*
 * Exercises the legacy ad stack end to end over the SDK test server. It covers fetching and
 * caching the ad config at start, the retry throttle, a fetched config replacing a cached one, and
 * feed slots inserted into a list and filled by falling back over sources. It also covers slot
 * engines that render and report, the three targets of a click, the APK download service and the
 * ad page's JavaScript bridge. AdConfig is reset by reflection before each test. The config tests
 * start the SDK and wait for the config before touching ads, while the click, download and page
 * tests only set BaseApp.
 */
package com.draralio.sdk.ui.ad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.server.SdkServerRule;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedAd;
import com.draralio.sdk.ui.ad.core.feed.FeedRightImageHolder;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.AdEngineFactory;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;
import com.draralio.sdk.ui.ad.ylad.engine.YLAdEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.ui.download.YLAdDownloadService;
import com.draralio.sdk.ui.web.WebAdActivity;
import com.draralio.sdk.ylad.service.AdConfigService;
import com.draralio.sdk.ylad.web.JsBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy ad stack (ui.ad) against the SDK's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAdTest {
    /**
     * Serves the config, ad and media paths, and counts hits per path and reports per event name.
     */
    @Rule
    public SdkServerRule rule = new SdkServerRule();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // AdConfig is a process-wide singleton: each test starts with a new one
        Field f = AdConfig.class.getDeclaredField("mInstance");
        // Nulling the static field makes the next getInstance() build a fresh AdConfig. Without
        // this, a config or throttle left by an earlier test could satisfy this test's waits or
        // counts.
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void startSdk() throws InterruptedException {
        // The config arrives asynchronously after build(), so the helper polls until AdConfig
        // holds one.
        YLUIInit.getInstance().setApplication(app).setAccessKey("sid-1").build();
        SdkServerRule.await(() -> AdConfig.getInstance().getAdConfig() != null);
    }

    @Test
    public void configIsFetchedOnceAtStartCachedAndReadByBothStacks() throws Exception {
        startSdk();
        // A second build must not fetch again, so the hit count stays at one.
        YLUIInit.getInstance().build();
        assertEquals(1, rule.server().hits(Path.VIDEO_AD_CONFIG));
        // requestAd returns the slot's sources as a list; the first one carries slot id 8701 and
        // its placement id.
        AdEntity pre = AdConfig.getInstance().requestAd(AdConstants.AdName.PRE_PLAYER.value).get(0);
        assertEquals("8701", pre.getAdSlotId());
        assertEquals("gdt-pre-1", pre.getAdSource().getPsid());
        // The ylad stack's AdConfigService reads the same fetched config.
        assertNotNull(AdConfigService.service.getAdConfig("feed_vertical"));
        // The raw config JSON is cached in preferences, so the stored text contains the slot id.
        assertTrue(Preference.instance().getString(Item.PREF_AD_CONFIG).contains("8701"));
    }

    @Test
    public void configThrottleLetsARetryThroughOnlyAfterAFailure() throws Exception {
        // Keeps the test server's address so it can be restored after the failing start.
        String server = System.getProperty("sdk.base.url");
        YLUIInit.getInstance().setApplication(app).setAccessKey("sid-1");
        // Port 1 on the loopback address refuses connections, so the fetch started by build()
        // fails.
        System.setProperty("sdk.base.url", "http://127.0.0.1:1/");
        YLUIInit.getInstance().build();
        System.setProperty("sdk.base.url", server);
        // Right after this call no request has reached the server. The loop below keeps asking
        // until a config is applied, and the final count of one shows that the repeated calls
        // produced a single fetch.
        AdConfig.getInstance().requestAdConfig();
        assertEquals(0, rule.server().hits(Path.VIDEO_AD_CONFIG));
        SdkServerRule.await(() -> {
            AdConfig.getInstance().requestAdConfig();
            return AdConfig.getInstance().getAdConfig() != null;
        });
        assertEquals(1, rule.server().hits(Path.VIDEO_AD_CONFIG));
    }

    @Test
    public void aFetchedConfigDropsTheSlotsThatOnlyTheCachedOneHad() throws Exception {
        // the cached config has a banner slot; the server's config has none
        BaseApp.set(app);
        // ad_bottom is itself a JSON string inside the JSON, hence the double escaping; it maps
        // slot 9901 to its list of sources, each with alli, appid and psid.
        Preference.instance().putString(Item.PREF_AD_CONFIG, "{\"data\":{\"ad_list\":[{\"position\":\"banner\","
                + "\"ad_ids\":[\"9901\"],\"ad_bottom\":\"{\\\"9901\\\":[{\\\"alli\\\":22,\\\"appid\\\":\\\"gdt-app-1\\\",\\\"psid\\\":\\\"gdt-express-1\\\"}]}\"}]}}");
        startSdk();
        // pre_player comes only from the server's config, so its presence shows the fetched config
        // was applied. The cached banner slot must then be gone rather than merged in.
        SdkServerRule.await(() -> AdConfig.getInstance().getConfigByPos("pre_player") != null);
        assertTrue(AdConfig.getInstance().requestAd(AdConstants.AD_BANNER_AD).isEmpty());
    }

    @Test
    public void feedSlotAsksTheServerThenFallsBackByAlliAndRenders() throws Exception {
        startSdk();
        List<Object> rows = new ArrayList<>();
        // Twelve placeholder rows give the feed room for its ad slots; request inserts AdEntity
        // slots into this same list.
        for (int i = 0; i < 12; i++) rows.add("row" + i);
        final List<AdEntity> loaded = new ArrayList<>();
        FeedAd feedAd = new FeedAd();
        feedAd.request(new AdListenerAdapter() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                loaded.add(adEntity);
            }
        }, activity, "1", rows, true);
        // The first slot sits at index 2 and carries the feed slot id 8601.
        AdEntity slot = (AdEntity) rows.get(2);
        assertEquals("8601", slot.getAdSlotId());
        // Filling the slot asks the server once and then falls back over its sources by alli; the
        // source that loads here is ALLI_GDT_EXPRESS.
        feedAd.requestAd(slot);
        SdkServerRule.await(() -> !loaded.isEmpty());
        assertEquals(1, rule.server().hits(Path.AD_REQUEST));
        AdEntity ad = loaded.get(0);
        assertEquals(AdConstants.ALLI_GDT_EXPRESS, ad.getAdAlli());
        AdViewHolder holder = (AdViewHolder) FeedRightImageHolder.createViewHolder(new FrameLayout(activity));
        holder.bindData(ad);
        // Binding puts the loaded ad view from getLoad() into the holder, so the view gains a
        // parent.
        assertNotNull(((View) ad.getLoad()).getParent());
    }

    @Test
    public void slotEngineRendersTheOwnAdReportsItAndAClickOpensItsPage() throws Exception {
        startSdk();
        // The MAGIC_CARD engine renders the ad served by the test server itself.
        YLAdEngine<AdRelativeLayout> engine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.MAGIC_CARD);
        final List<String> events = new ArrayList<>();
        engine.setAdListener(new YLAdSimpleListener() {
            @Override
            public void onShow(int pos, boolean isReq, AdEntity entity) {
                events.add("show " + entity.getMaterials().get(0).getTitle());
            }
        });
        AdRelativeLayout host = new AdRelativeLayout(activity);
        engine.request(host);
        // the analytics event and the ad's own tracking URL both arrive as "ad_show"
        SdkServerRule.await(() -> rule.server().reports("ad_show") == 2);
        // Exactly one show event arrives, carrying the first material's title.
        assertEquals("[show Fresh noodles, 20% off]", events.toString());
        // A click is also reported twice, and it opens WebAdActivity on the material's landing
        // page.
        host.performClick();
        SdkServerRule.await(() -> rule.server().reports("ad_click") == 2);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(rule.server().url() + "media/ad8201.html", page.getStringExtra("url"));
    }

    @Test
    public void slotEngineFallsBackOverTheSourcesByAlli() throws Exception {
        // a cached config is applied before the fetch: a slot whose first source has an alli the
        // engine has no SDK for, then a Kuaishou (23) one
        BaseApp.set(app);
        Preference.instance().putString(Item.PREF_AD_CONFIG, "{\"data\":{\"ad_list\":[{\"position\":\"express_banner\","
                + "\"ad_ids\":[\"9901\"],\"ad_bottom\":\"{\\\"9901\\\":[{\\\"alli\\\":99,\\\"appid\\\":\\\"x\\\",\\\"psid\\\":\\\"x-1\\\"},"
                + "{\\\"alli\\\":23,\\\"appid\\\":\\\"ks-app-1\\\",\\\"psid\\\":\\\"3003001\\\"}]}\"}]}}");
        startSdk();
        YLAdEngine<FrameLayout> engine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.EXPRESS_BANNER);
        final List<Integer> success = new ArrayList<>();
        engine.setAdListener(new YLAdSimpleListener() {
            @Override
            public void onSuccess(int pos, boolean isReq, View view, AdEntity entity) {
                success.add(entity.getAdAlli());
            }
        });
        FrameLayout host = new FrameLayout(activity);
        // There is no SDK for alli 99, so the engine moves to the next source. Only alli 23
        // succeeds, and its view becomes the host's only child.
        engine.request(host);
        SdkServerRule.await(() -> !success.isEmpty());
        assertEquals("[23]", success.toString());
        assertEquals(1, host.getChildCount());
    }

    @Test
    public void adjumpOpensTheDeeplinkTheDownloadDialogOrTheLandingPage() throws Exception {
        BaseApp.set(app);
        // This material has both a deeplink and a landing page; the deeplink is opened when an app
        // can handle it.
        AdEntity deep = ad("{\"materials\":[{\"deeplink\":\"shop://item/1\",\"land\":\"http://127.0.0.1/l\"}]}");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("shop://item/1"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.shop";
        info.activityInfo.name = "com.shop.Item";
        // Registers an activity for the deeplink's VIEW intent so the package manager can resolve
        // it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
        Adjump.jump(activity, new View(activity), deep);
        assertEquals(Uri.parse("shop://item/1"), shadowOf(activity).getNextStartedActivity().getData());

        // A material with a download_url opens a confirm dialog instead; the down_hash from
        // extra_data becomes the download's TaskID.
        AdEntity app1 = ad("{\"materials\":[{\"title\":\"Pixel Pia\",\"sub_title\":\"Tiny games\",\"download_url\":\""
                + rule.server().url() + "media/game.png\"}],\"extra_data\":{\"conf\":{\"down_hash\":\"h1\"}}}");
        Adjump.jump(activity, new View(activity), app1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming starts the download service.
        dialog.findViewById(R.id.yes).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(YLAdDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("h1", service.getStringExtra("TaskID"));

        // With only a landing page, the click opens the web page and passes the address as the url
        // extra.
        AdEntity page = ad("{\"materials\":[{\"land\":\"http://127.0.0.1/land\"}]}");
        Adjump.jump(activity, new View(activity), page);
        assertEquals("http://127.0.0.1/land", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void downloadServiceFetchesTheApkWithItsNotificationAndInstallsIt() throws Exception {
        BaseApp.set(app);
        String url = rule.server().url() + "media/game.png";
        final AdEntity ad = ad("{\"materials\":[{\"sub_title\":\"Tiny games\",\"download_url\":\"" + url + "\"}]}");
        // Puts the ad into the service's static cache before the service starts.
        YLAdDownloadService.addAdCache(ad);
        Intent intent = new Intent(app, YLAdDownloadService.class).putExtra("Material", ad.getMaterials().get(0)).putExtra("ChannelID", "c1");
        // create() followed by startCommand() runs the service as the system would after
        // startService.
        Robolectric.buildService(YLAdDownloadService.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is keyed by the download URL's hashCode.
        assertNotNull(shadowOf(nm).getNotification(url.hashCode()));
        // The download runs off the main thread, and the material's local path is set once the
        // file is written.
        SdkServerRule.await(() -> ad.getMaterials().get(0).getLocalDownloadUrl() != null);
        assertTrue(new File(ad.getMaterials().get(0).getLocalDownloadUrl()).length() > 0);
        // Once the file is complete, the service starts an install activity for it with the APK
        // MIME type.
        SdkServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void adPageHostsTheJsBridgeThatAnswersThePage() throws Exception {
        BaseApp.set(app);
        String url = rule.server().url() + "media/ad8201.html";
        // Launching with a url extra loads that page in the activity's WebView.
        WebAdActivity page = Robolectric.buildActivity(WebAdActivity.class,
                new Intent(app, WebAdActivity.class).putExtra("url", url)).setup().get();
        WebView web = page.getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface(WebAdActivity.JS_NAME);
        // The bridge answers by evaluating a JavaScript callback through the main looper, so the
        // looper is idled before reading it. The call id '1' and 'success' come back as the first
        // arguments.
        bridge.getDeviceInfo("1", "onInfo");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:onInfo('1','success',"));
        // A download request from the page answers onDown and starts the ylad stack's download
        // service, a different class from the one in ui.download.
        bridge.onDownloadAdTrigger("{\"url\":\"" + rule.server().url() + "media/game.png\",\"title\":\"Pixel Pia\"}", "onDown");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onDown('1','success')", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(com.draralio.sdk.ylad.download.YLAdDownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Builds an AdEntity straight from JSON with Gson; fields left out keep Gson's defaults.
     */
    private static AdEntity ad(String json) {
        return new Gson().fromJson(json, AdEntity.class);
    }
}
