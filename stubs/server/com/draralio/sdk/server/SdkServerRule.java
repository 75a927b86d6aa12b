/*
 * Test helper for the SDK's server stand-in: starts an SdkServer before each test, points the SDK at
 * it (the sdk.base.url setting that data.net.Urls reads), and stops it and clears the setting after.
 */
package com.draralio.sdk.server;

import android.os.Looper;

import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.configs.CommentConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class SdkServerRule extends ExternalResource {
    private SdkServer server;

    public SdkServer server() {
        return server;
    }

    @Override
    protected void before() throws Exception {
        server = new SdkServer();
        System.setProperty("sdk.base.url", server.url());
        // the SDK afresh, as in a new process: the host app's start (ZjswApplication, the manifest's
        // application) has set its page settings and spent the ad config's once-in-20-s request
        // before this server was up
        YLUIConfig.getInstance().littleLikeShow(true).littleShareShow(true).videoLikeShow(true).videoShareShow(true)
                .littleComment(CommentConfig.CommentType.SHOW_COMMENT_ALL).videoComment(CommentConfig.CommentType.SHOW_COMMENT_ALL)
                .followAvailable(true).feedAvatarClickable(true).feedSwipeRefreshEnable(true);
        Field lastRequest = AdConfig.class.getDeclaredField("mLastRequestMills");
        lastRequest.setAccessible(true);
        lastRequest.setLong(AdConfig.getInstance(), 0);
    }

    @Override
    protected void after() {
        System.clearProperty("sdk.base.url");
        server.stop();
    }

    /** Runs the main looper, where the SDK's answers arrive, until done holds; at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer within 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
