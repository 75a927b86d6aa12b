/*
 * Checks with Robolectric that YLEventEngine finds a private @YLSubscribe method and delivers a
 * MAIN-mode event posted from another thread on the main looper. It also checks that an event with
 * no matching parameter type is skipped and that delivery stops after unregister.
 */
package com.draralio.sdk.common.event;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YLEventEngineTest {
    /**
     * Records each received event and the thread it arrived on.
     */
    static class Subscriber {
        final List<Object> got = new ArrayList<>();
        Thread thread;

        @YLSubscribe(threadMode = ThreadMode.MAIN)
        private void onEvent(String event) {
            got.add(event);
            thread = Thread.currentThread();
        }
    }

    @Test
    public void anEventPostedInTheBackgroundReachesAPrivateMainSubscriberOnTheMainThread() throws Exception {
        Subscriber s = new Subscriber();
        YLEventEngine.getDefault().register(s);
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                YLEventEngine.getDefault().post("followed");
                YLEventEngine.getDefault().post(42); // no subscriber takes an Integer
            }
        });
        poster.start();
        poster.join();
        // Nothing has arrived while the main looper is paused, so delivery is queued on it rather
        // than made on the posting thread.
        assertTrue(s.got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, s.got.size());
        assertEquals("followed", s.got.get(0));
        assertSame(Looper.getMainLooper().getThread(), s.thread);

        YLEventEngine.getDefault().unregister(s);
        // After unregister, a new post and a drained looper leave the count at 1.
        YLEventEngine.getDefault().post("again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, s.got.size());
    }
}
