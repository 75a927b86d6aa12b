/*
 * Drives an APK download asked for by JsBridge against a local HTTP server whose answer blocks on
 * a latch, so the download stays in progress while the test pauses and continues it from the
 * notification. DownEvents from YLEventEngine are recorded as a list of states. The test builds
 * the service from the intent the bridge started, since Robolectric starts no service by itself.
 * After the latch is released the download must succeed and an install activity must start with
 * the APK type.
 */
package com.draralio.sdk.ylad.download;

import static com.draralio.sdk.server.SdkServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.uibase.ui.widget.VideoEnabledWebView;
import com.draralio.sdk.ylad.web.JsBridge;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** An APK download that the ad page asks for, with its notification taps and the install. */
@RunWith(RobolectricTestRunner.class)
public class YLAdDownloadServiceTest {
    /**
     * States in arrival order with consecutive repeats dropped, e.g. ING, ING, PAUSE, ING is kept
     * as three entries.
     */
    private final List<DownState> states = new ArrayList<>();

    @YLSubscribe(threadMode = ThreadMode.MAIN)
    private void onDown(DownEvent event) {
        DownState state = event.getEntity().getExtraData().getDown().getState();
        if (states.isEmpty() || states.get(states.size() - 1) != state) states.add(state);
    }

    @Test
    public void pageDownloadPausesContinuesAndInstalls() throws Exception {
        // an APK whose answer waits until the test lets it go
        final CountDownLatch release = new CountDownLatch(1);
        HttpServer apk = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // A pool of threads lets the server take other requests while one handler is blocked on
        // the latch.
        apk.setExecutor(Executors.newCachedThreadPool());
        apk.createContext("/app.apk", ex -> {
            try {
                // Holds the answer until release is counted down; an interrupt restores the flag
                // and the body is still sent.
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // 20000 zero bytes sent with a fixed length.
            byte[] body = new byte[20000];
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        apk.start();
        // Port 0 above let the system pick a free port, read back here.
        String url = "http://127.0.0.1:" + apk.getAddress().getPort() + "/app.apk";
        try {
            Application app = RuntimeEnvironment.getApplication();
            YLEventEngine.getDefault().register(this);
            Activity activity = Robolectric.setupActivity(Activity.class);
            new JsBridge(null, new VideoEnabledWebView(activity))
                    .onDownloadAdTrigger("{\"url\":\"" + url + "\",\"title\":\"Pixel\",\"subtitle\":\"An app\"}", "done");
            await(() -> shadowOf(app).peekNextStartedService() != null);
            YLAdDownloadService service = Robolectric.buildService(YLAdDownloadService.class, shadowOf(app).getNextStartedService())
                    .create().startCommand(0, 1).get();
            await(() -> states.contains(DownState.DOWNLOAD_ING));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(nm).size());

            // a tap on the notification pauses, the next one continues
            Intent tap = new Intent(app, YLAdDownloadService.class).putExtra("notify", 1).putExtra("notifyID", url.hashCode());
            service.onStartCommand(tap, 0, 2);
            await(() -> states.contains(DownState.DOWNLOAD_PAUSE));
            service.onStartCommand(tap, 0, 3);
            // Three entries means ING, PAUSE and ING again, since repeats are dropped.
            await(() -> states.size() == 3);

            release.countDown();
            await(() -> states.contains(DownState.DOWNLOAD_SUCCESS));
            assertEquals("[DOWNLOAD_ING, DOWNLOAD_PAUSE, DOWNLOAD_ING, DOWNLOAD_SUCCESS]", states.toString());
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        } finally {
            // Runs even on failure: unregisters the subscriber, releases a handler that may still
            // wait, and stops the server without delay.
            YLEventEngine.getDefault().unregister(this);
            release.countDown();
            apk.stop(0);
        }
    }
}
