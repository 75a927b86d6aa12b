/*
 * Starts the SDK as a host app does, then sets every display switch through YLUIConfig. It checks
 * that each value lands in the config object the matching page reads: LittleVideoConfig for short
 * videos, PlayerConfig and FeedConfig for the video page and the feed. The access key is also read
 * back as the SID, and the start is expected to measure the screen. The @After method puts every
 * switch back to shown, because the configs are reached through shared instances that later tests
 * read.
 */
package com.draralio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.FSMediaScreen;
import com.draralio.sdk.server.SdkServerRule;
import com.draralio.sdk.ui.configs.CommentConfig.CommentType;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.configs.PlayerConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's start of the SDK, called as ApplicationUtil.initYLUI calls it. */
@RunWith(RobolectricTestRunner.class)
public class YLUIInitTest {

    @Rule
    public SdkServerRule sdk = new SdkServerRule();

    @Test
    public void theStartSetsUpTheSdkAndEachSwitchReachesThePageThatReadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // build() comes last, after the application, key and token are set on the shared instance.
        YLUIInit.getInstance().setApplication(app).setAccessKey("YL_ACCESS_KEY").setAccessToken("YL_ACCESS_TOKEN").build();
        // The short-video and the video-page switches get opposite values, so a crossed wire shows.
        YLUIConfig.getInstance().littleLikeShow(false).littleShareShow(true)
                .littleComment(CommentType.DISMISS_COMMENT).videoComment(CommentType.SHOW_COMMENT_LIST)
                .videoLikeShow(true).videoShareShow(false).followAvailable(false)
                .feedAvatarClickable(false).feedSwipeRefreshEnable(false);

        assertSame(app, BaseApp.get());
        assertEquals("YL_ACCESS_KEY", YLUIInit.getInstance().getSID());
        // A positive small height shows that the start measured the screen.
        assertTrue(FSMediaScreen.SmallHeight > 0);
        LittleVideoConfig little = LittleVideoConfig.getInstance();
        assertFalse(little.isLikeShow());
        assertTrue(little.isShareShow());
        assertEquals(CommentType.DISMISS_COMMENT, little.getCommentType());
        // PlayerConfig keeps the comment type as its raw value, so the enum's getValue() is
        // compared instead of the enum.
        assertEquals(CommentType.SHOW_COMMENT_LIST.getValue(), PlayerConfig.getInstance().getCommentType());
        FeedConfig feed = FeedConfig.getInstance();
        assertTrue(feed.isLikeShow());
        assertFalse(feed.isShareShow());
        assertFalse(feed.getFollowShow());
        assertFalse(feed.getAvatarClickable());
        assertFalse(feed.isSwipeRefreshEnable());
    }

    /**
     * Restores every switch to shown and both comment types to SHOW_COMMENT_ALL, so tests that run
     * later in the same process see the default display.
     */
    @After
    public void showAllAgain() {
        YLUIConfig.getInstance().littleLikeShow(true).littleShareShow(true)
                .littleComment(CommentType.SHOW_COMMENT_ALL).videoComment(CommentType.SHOW_COMMENT_ALL)
                .videoLikeShow(true).videoShareShow(true).followAvailable(true)
                .feedAvatarClickable(true).feedSwipeRefreshEnable(true);
    }
}
