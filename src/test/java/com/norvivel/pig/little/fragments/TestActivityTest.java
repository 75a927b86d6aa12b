/*
 * Robolectric tests of TestActivity, the game detail opened with an "id" extra, run with
 * AppServerRule after signing in one phone number. The first test waits for the game's name and
 * figures, checks that the task pager has height, and taps the download view. It then expects an
 * APK install intent through the app's file provider and a new button text. The second recreates
 * the activity and expects the texts and laid-out task pages again. The third opens id 2 and
 * expects a download tap to start nothing.
 */
package com.norvivel.pig.little.fragments;

import static com.norvivel.pig.little.Screens.await;
import static com.norvivel.pig.little.Screens.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.Screens;
import com.norvivel.pig.little.server.AppServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J21: the own game detail, its task tabs, and the APK download that ends in the installer. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Rule
    public AppServerRule server = new AppServerRule();

    @Test
    public void showsTheGameAndItsTasksThenDownloadsAndInstallsTheApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, server.app(), "13800000001");
        // Setup for the install step: the shadowed package manager reports that this app may
        // request package installs.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The download service is bound before the activity is built, so the later download tap
        // has it available.
        Screens.bindDownloadService(app);
       
        TestActivity detail = Robolectric.buildActivity(TestActivity.class,
                new Intent(app, TestActivity.class).putExtra("id", "1")).setup().get();
        awaitText(detail, "欢乐斗地主");
        awaitText(detail, "等级 10");
        awaitText(detail, "已注册");
        awaitText(detail, "累计充值：30.00");
        awaitText(detail, "累计赚取金币：350");
        // the task rows are laid out in the pager
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(detail.findViewById(R.id.viewpager_t).getHeight() > 0);

        detail.findViewById(R.id.download_tv).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume what the
        // next line reads.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI's authority is the package name plus ".dandanFileProvider", which separates
        // it from the ".versionProvider" authority used for app updates.
        assertEquals(app.getPackageName() + ".dandanFileProvider", install.getData().getAuthority());
        assertEquals("打开", ((android.widget.TextView) detail.findViewById(R.id.download_tv)).getText().toString());
    }

    @Test
    public void showsTheGamesTasksAgainAfterTheDetailIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, server.app(), "13800000001");
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class,
                new Intent(app, TestActivity.class).putExtra("id", "1")).setup();
        awaitText(controller.get(), "等级 10");

        // a configuration change (the phone turned): Android re-creates the screen and its task pages
        TestActivity again = controller.recreate().get();
        awaitText(again, "欢乐斗地主");
        awaitText(again, "等级 10");
        // This text was never awaited before recreation; the new instance must show more task
        // content than the first wait required.
        awaitText(again, "等级 30");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(again.findViewById(R.id.viewpager_t).getHeight() > 0);
    }

    @Test
    public void downloadWithoutTheGamesDetailDoesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, server.app(), "13800000001");
        // game 2 has no own detail: the server answers 没有数据
        TestActivity detail = Robolectric.buildActivity(TestActivity.class,
                new Intent(app, TestActivity.class).putExtra("id", "2")).setup().get();
        // The dialog shown while the detail loads must have closed before the tap, so the tap runs
        // after the server's answer for id 2.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        detail.findViewById(R.id.download_tv).performClick();
        // getNextStartedActivity returns null here, meaning the tap started no activity at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
