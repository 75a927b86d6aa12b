/*
 * Checks that Urls builds request URLs from the sdk.base.url system property, with one slash
 * before the path whether or not the setting ends in one, and falls back to its built-in host when
 * the property is absent.
 */
package com.draralio.sdk.data.net;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UrlsTest {
    @After
    public void tearDown() {
        // Cleared after each test so the setting cannot leak into other tests in the same JVM.
        System.clearProperty("sdk.base.url");
    }

    @Test
    public void theHostComesFromTheSettingWithOrWithoutATrailingSlash() {
        System.setProperty("sdk.base.url", "http://127.0.0.1:8123/");
        assertEquals("http://127.0.0.1:8123/video/ugc/feed", Urls.getCommonUrl(Path.VIDEO_UGC_FEED));
        System.setProperty("sdk.base.url", "http://127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123/comment/list", Urls.getCommentUrl(Path.COMMENT_COMMENT_LIST));
        System.clearProperty("sdk.base.url");
        assertEquals("https://api.example/report", Urls.getCommonUrl(Path.REPORT));
    }
}
