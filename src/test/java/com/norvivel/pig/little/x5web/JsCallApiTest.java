package com.norvivel.pig.little.x5web;

import static com.norvivel.pig.little.Screens.await;
import static com.norvivel.pig.little.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.Screens;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.MainSkinsTest;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.fragments.TestActivity;
import com.norvivel.pig.little.server.AppServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** A page's calls into the app through the bridges of the web screen: share (J34), open pages (J33, J37), APK download (J29), version check (J28, a newer version and none). */
@RunWith(RobolectricTestRunner.class)
public class JsCallApiTest {

    @Rule
    public AppServerRule server = new AppServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private WebViewActivity page;
    private ShadowWebView web;

    @Before
    public void openAPage() throws Exception {
        // The bridges call the server for the signed-in member, so sign-in comes before the page
        // opens.
        Screens.signIn(app, server.app(), "13800000001");
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("url", "http://static.example/activity@dayVideo").putExtra("title", "每日红包")).setup().get();
        // Under Robolectric the X5 view wraps a plain WebView, whose shadow exposes the registered
        // script interfaces and the last loaded URL.
        web = shadowOf((WebView) ((X5WebBaseView) page.findViewById(R.id.webView)).getView());
    }

    /** dsBridge.call(name, arg, callback) as the page's script makes it. */
    private void dsCall(String name, String data, String callback) throws Exception {
        // The bridge's call method is reached by reflection, with setAccessible, so the test does
        // not depend on the bridge object's type.
        Object ds = web.getJavascriptInterface(X5WebBaseView.DS_BRIDGE);
        Method call = ds.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The message is {"data":..., "_dscbstub":name}; the answer goes back to the page as
        // javascript:name(result).
        call.invoke(ds, name, "{\"data\":" + data + ",\"_dscbstub\":\"" + callback + "\"}");
        // Handlers run on the main looper, so it is idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareAnswersThePagesCallback() throws Exception {
        assertEquals("http://static.example/activity@dayVideo", web.getLastLoadedUrl());
        dsCall("shareText", "{\"media\":1,\"content\":\"一起来赚钱\"}", "shared");
        // A share answers the callback named in the call with "1".
        await(() -> "javascript:shared(\"1\")".equals(web.getLastLoadedUrl()));
    }

    @Test
    public void pagesOpenTheNativeWebAndTheOwnGameDetail() throws Exception {
        // A relative url is joined to the page host; with no id it opens WebViewActivity.
        dsCall("toNativeWeb", "{\"title\":\"提现\",\"url\":\"home@withdraw\"}", "cb");
        assertEquals("http://static.example/home@withdraw", started(page, WebViewActivity.class).getStringExtra("url"));
        // With an id the url gets ?id= appended and opens in HnWebActivity instead.
        dsCall("toNativeWeb", "{\"title\":\"任务\",\"url\":\"gain@fast\",\"id\":\"f2\"}", "cb");
        assertEquals("http://static.example/gain@fast?id=f2", started(page, HnWebActivity.class).getStringExtra("url"));

        ((JsAndroidCallbackApi) web.getJavascriptInterface(X5WebBaseView.ANDROID_BRIDGE)).openOwnDetail("1");
        assertEquals("1", started(page, TestActivity.class).getStringExtra("id"));
    }

    @Test
    public void anApkLinkIsDownloadedAndInstalledAnOtherLinkOpensAPage() throws Exception {
        // The APK path downloads through the bound download service and ends in an install intent,
        // so installs are allowed and the service is bound first.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Screens.bindDownloadService(app);
        dsCall("downloadApp", "\"" + server.app().url() + "media/ddz.apk\"", "cb");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A link that is not an APK opens as a page in HnWebActivity.
        dsCall("downloadApp", "\"http://static.example/gain@info2?id=f2\"", "cb");
        assertEquals("http://static.example/gain@info2?id=f2", started(page, HnWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void aGoldSignRecordWithoutExtraGoldOffersTheRewardAndClaimsIt() throws Exception {
        // a day of the server's sign list as the page hands it on: gold, no multiple, no extra amount
        dsCall("newSignReward", "{\"reward_type\":\"0\",\"num\":\"30\",\"callback_method\":\"signBack\"}", "cb");
        await(() -> MainSkinsTest.dialogWith(R.id.tv_get_gold_reward) != null);
        MainSkinsTest.dialogWith(R.id.tv_get_gold_reward).findViewById(R.id.tv_get_gold_reward).performClick();
        // Claiming ends with the page being told to refresh through refResh().
        await(() -> "javascript:refResh()".equals(web.getLastLoadedUrl()));
    }

    @Test
    public void generalUpdateOnTheNewestVersionSaysSo() throws Exception {
        ZjswApplication.getInstance().appVersionCode = 101; // installed: the version the server holds
        dsCall("generalUpdate", "null", "cb");
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void generalUpdateOffersTheServersNewerVersion() throws Exception {
        dsCall("generalUpdate", "null", "cb");
        // The update dialog is a support DialogFragment tagged "update". The looper is idled so
        // its views are filled and laid out before they are read.
        await(() -> page.getSupportFragmentManager().findFragmentByTag("update") != null);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("update");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("是否升级到1.0.1版本？", ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.getDialog().findViewById(R.id.tv_update_info)).getText().toString());
        // the dialog is laid out wide enough to read, and 升级 downloads the APK to the installer
        assertTrue(dialog.getDialog().findViewById(R.id.btn_ok).getWidth() > 200);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Screens.bindDownloadService(app);
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The install intent's data comes from the app's ".versionProvider" content authority.
        assertEquals(app.getPackageName() + ".versionProvider", shadowOf(page).getNextStartedActivity().getData().getAuthority());
    }
}
