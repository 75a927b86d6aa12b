/*
 * Sends GET requests through YLCommonRequest, with SdkServerRule answering, and checks both
 * callback paths. A feed answer is parsed into a MediaList and reaches onSuccess on the main
 * thread; an error answer's status code reaches onError. Each callback writes into a one-element
 * array, which the anonymous classes can change, and SdkServerRule.await blocks until that slot is
 * filled.
 */
package com.draralio.sdk.common.net;

import android.os.Looper;

import com.draralio.sdk.data.entity.MediaDetail;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.server.SdkServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class YLCommonRequestTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule.
     */
    @Rule
    public SdkServerRule server = new SdkServerRule();

    @Test
    public void feedPageIsParsedIntoMediaListOnTheMainThread() throws Exception {
        // The feed paging parameters; sz is 8, the item count the answer is later checked for.
        Map<String, String> params = new HashMap<>();
        params.put("prid", "10");
        params.put("load_type", "2");
        params.put("sz", "8");
        final MediaList[] got = new MediaList[1];
        final Thread[] thread = new Thread[1];
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_UGC_FEED), params, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList response) {
                got[0] = response;
                thread[0] = Thread.currentThread();
            }

            @Override
            public void onError(int code, String message, String throwable) {
                fail(code + " " + message);
            }
        });
        SdkServerRule.await(() -> got[0] != null);

        // onSuccess must be called on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        assertTrue(got[0].isOk());
        assertEquals(8, got[0].getData().size());
        MediaInfo first = got[0].getData().get(0);
        // Checks fields at three levels of the parsed item: the item itself, its provider and its
        // album info.
        assertEquals("v01", first.getVideo_id());
        assertEquals("Lena Cooks", first.getProvider().getName());
        assertEquals(1, first.getAlbumInfo().getOrder_num());
    }

    @Test
    public void errorAnswerReachesOnError() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("id", "no-such-video");
        // 0 marks that no answer has come yet, so await ends once onError stores a non-zero code.
        final int[] code = new int[1];
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_DETAIL), params, new YLCallBack<MediaDetail>() {
            @Override
            public void onSuccess(MediaDetail response) {
                fail("an error answer reached onSuccess");
            }

            @Override
            public void onError(int c, String message, String throwable) {
                code[0] = c;
            }
        });
        SdkServerRule.await(() -> code[0] != 0);

        assertEquals(404, code[0]);
    }
}
