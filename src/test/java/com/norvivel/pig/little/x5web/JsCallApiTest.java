/*
 * Robolectric tests of the bridges that a page in WebViewActivity uses to call into the app, run
 * with AppServerRule after signing in. Each test opens a page whose url extra points at the static
 * host and keeps the ShadowWebView of its inner WebView. dsCall sends a call through the DS_BRIDGE
 * interface as the page's script would, and the results are read from the started activities, from
 * URLs later loaded into the WebView, from toasts or dialogs, and from FileDownloader's status.
 * The update cases share helpers that open the "update" dialog, grant storage and install
 * permissions, and clear the update APK first.
 */
package com.norvivel.pig.little.x5web;

import static com.norvivel.pig.little.Screens.await;
import static com.norvivel.pig.little.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.Screens;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.MainSkinsTest;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.fragments.TestActivity;
import com.norvivel.pig.little.server.AppServerRule;
import com.norvivel.pig.little.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;

/** A page's calls into the app through the bridges of the web screen: share (J34), open pages (J33, J37), APK download (J29), version check (J28, a newer version and none; its download failing, or completing after the dialog closed). */
@RunWith(RobolectricTestRunner.class)
public class JsCallApiTest {

    @Rule
    public AppServerRule server = new AppServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private WebViewActivity page;
    private ShadowWebView web;

    @Before
    public void openAPage() throws Exception {
        Screens.signIn(app, server.app(), "13800000001");
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("url", "http://static.example/activity@dayVideo").putExtra("title", "每日红包")).setup().get();
        // The X5 wrapper's getView is cast to a platform WebView so that Robolectric's shadow can
        // report loaded URLs and the registered JavaScript interfaces.
        web = shadowOf((WebView) ((X5WebBaseView) page.findViewById(R.id.webView)).getView());
    }

    /** dsBridge.call(name, arg, callback) as the page's script makes it. */
    private void dsCall(String name, String data, String callback) throws Exception {
        // The bridge object is looked up by the same name X5WebBaseView registers it under, and
        // its two-String call method is found by reflection.
        Object ds = web.getJavascriptInterface(X5WebBaseView.DS_BRIDGE);
        Method call = ds.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The envelope carries the argument under "data" and the callback name under "_dscbstub".
        // For example, name shareText with callback "shared" sends
        // {"data":{...},"_dscbstub":"shared"}, and the answer is expected as a load of
        // javascript:shared("1").
        call.invoke(ds, name, "{\"data\":" + data + ",\"_dscbstub\":\"" + callback + "\"}");
        // Work the bridge posts to the main thread runs before dsCall returns, so callers can
        // check started activities right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareAnswersThePagesCallback() throws Exception {
        // The url extra is loaded unchanged; the relative urls in later calls are resolved against
        // this same static host.
        assertEquals("http://static.example/activity@dayVideo", web.getLastLoadedUrl());
        dsCall("shareText", "{\"media\":1,\"content\":\"一起来赚钱\"}", "shared");
        await(() -> "javascript:shared(\"1\")".equals(web.getLastLoadedUrl()));
    }

    @Test
    public void pagesOpenTheNativeWebAndTheOwnGameDetail() throws Exception {
        dsCall("toNativeWeb", "{\"title\":\"提现\",\"url\":\"home@withdraw\"}", "cb");
        assertEquals("http://static.example/home@withdraw", started(page, WebViewActivity.class).getStringExtra("url"));
        dsCall("toNativeWeb", "{\"title\":\"任务\",\"url\":\"gain@fast\",\"id\":\"f2\"}", "cb");
        // With an id the result gains "?id=f2" and opens HnWebActivity instead of WebViewActivity.
        assertEquals("http://static.example/gain@fast?id=f2", started(page, HnWebActivity.class).getStringExtra("url"));

        ((JsAndroidCallbackApi) web.getJavascriptInterface(X5WebBaseView.ANDROID_BRIDGE)).openOwnDetail("1");
        assertEquals("1", started(page, TestActivity.class).getStringExtra("id"));
    }

    @Test
    public void anApkLinkIsDownloadedAndInstalledAnOtherLinkOpensAPage() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Screens.bindDownloadService(app);
        // The argument is a quoted JSON string: an APK served by the test server, which should end
        // in an install intent.
        dsCall("downloadApp", "\"" + server.app().url() + "media/ddz.apk\"", "cb");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A link that isn't that APK is opened as a page in HnWebActivity with its url unchanged.
        dsCall("downloadApp", "\"http://static.example/gain@info2?id=f2\"", "cb");
        assertEquals("http://static.example/gain@info2?id=f2", started(page, HnWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void aGoldSignRecordWithoutExtraGoldOffersTheRewardAndClaimsIt() throws Exception {
        // a day of the server's sign list as the page hands it on: gold, no multiple, no extra amount
        dsCall("newSignReward", "{\"reward_type\":\"0\",\"num\":\"30\",\"callback_method\":\"signBack\"}", "cb");
        await(() -> MainSkinsTest.dialogWith(R.id.tv_get_gold_reward) != null);
        MainSkinsTest.dialogWith(R.id.tv_get_gold_reward).findViewById(R.id.tv_get_gold_reward).performClick();
        // The claim is seen only as the page being told to run refResh(), loaded as a javascript:
        // URL.
        await(() -> "javascript:refResh()".equals(web.getLastLoadedUrl()));
    }

    @Test
    public void generalUpdateOnTheNewestVersionSaysSo() throws Exception {
        // Setting the installed version code equal to the server's makes the check find nothing
        // newer, so only a toast appears.
        ZjswApplication.getInstance().appVersionCode = 101; // installed: the version the server holds
        dsCall("generalUpdate", "null", "cb");
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page asks for the version check; the server's newer version shows in the update dialog. */
    private android.support.v4.app.DialogFragment updateDialog() throws Exception {
        dsCall("generalUpdate", "null", "cb");
        // The update offer is a DialogFragment tagged "update"; the main looper is idled after it
        // appears so its views exist before callers read them.
        await(() -> page.getSupportFragmentManager().findFragmentByTag("update") != null);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("update");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The user lets the app write the APK and install it; the host binds the download service. */
    private void allowDownloadAndInstall() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Screens.bindDownloadService(app);
    }

    /** The APK of the update as the dialog downloads it (none left by an earlier case). */
    private static File updateApk() {
        // The file name carries the offered version 1.0.1; deleting it first means the download
        // must really run and apk.exists() reflects only this test.
        File apk = new File(FileUtils.HU_NIU_EARN_PATH + "earn_1.0.1.apk");
        apk.delete();
        return apk;
    }

    /** Runs the main looper for a while, for callbacks that leave nothing to wait on. */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() >= end);
    }

    @Test
    public void generalUpdateOffersTheServersNewerVersion() throws Exception {
        android.support.v4.app.DialogFragment dialog = updateDialog();
        assertEquals("是否升级到1.0.1版本？", ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.getDialog().findViewById(R.id.tv_update_info)).getText().toString());
        // the dialog is laid out wide enough to read, and 升级 downloads the APK to the installer
        assertTrue(dialog.getDialog().findViewById(R.id.btn_ok).getWidth() > 200);
        allowDownloadAndInstall();
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Update APKs go through the ".versionProvider" authority, not the game download provider.
        assertEquals(app.getPackageName() + ".versionProvider", shadowOf(page).getNextStartedActivity().getData().getAuthority());
    }

    @Test
    public void aFailedUpdateDownloadBringsTheButtonBack() throws Exception {
        android.support.v4.app.DialogFragment dialog = updateDialog();
        allowDownloadAndInstall();
        File apk = updateApk();
        String apkUrl = server.app().url() + "media/app-1.0.1.apk";
        // The server stops only after the dialog has been shown, so the offer loads but the APK
        // fetch at that url fails.
        server.app().stop(); // the network is gone: the APK can't be fetched
        View ok = dialog.getDialog().findViewById(R.id.btn_ok);
        View bar = dialog.getDialog().findViewById(R.id.npb);
        ok.performClick();
        await(() -> FileDownloader.getImpl().getStatus(apkUrl, apk.getPath()) == FileDownloadStatus.error);
        // The error status is set before the dialog updates its views, so the looper runs on for
        // 500 ms before the button and bar are checked.
        runFor(500);
        assertEquals("升级 is shown again", View.VISIBLE, ok.getVisibility());
        assertEquals("the progress bar is gone", View.GONE, bar.getVisibility());
    }

    @Test
    public void closingTheUpdateDialogWhileItDownloadsStartsNoInstaller() throws Exception {
        android.support.v4.app.DialogFragment dialog = updateDialog();
        allowDownloadAndInstall();
        File apk = updateApk();
        String apkUrl = server.app().url() + "media/app-1.0.1.apk";
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        // The dialog is closed right after the tap, while the download is still running.
        dialog.getDialog().findViewById(R.id.iv_close).performClick();
        await(() -> FileDownloader.getImpl().getStatus(apkUrl, apk.getPath()) == FileDownloadStatus.completed);
        runFor(500); // the download's completion reaches the closed dialog
        assertNull(page.getSupportFragmentManager().findFragmentByTag("update"));
        assertTrue(apk.exists());
        // The file was written, yet with the dialog gone no installer is started.
        assertNull(shadowOf(page).peekNextStartedActivity());
    }
}
