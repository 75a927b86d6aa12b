/*
 * Uses Robolectric's paused main looper to check that executeTime repeats a task every period and
 * stops on cancel, and that a cancelled executeDelay task never runs.
 */
package com.draralio.sdk.common.executor.handler;

import android.os.Looper;

import com.draralio.sdk.common.executor.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YLCoroutineScopeTest {
    @Test
    public void aTimedJobTicksEachPeriodUntilCancelledAndADelayedOneNeverRunsOnceCancelled() {
        final AtomicInteger ticks = new AtomicInteger();
        Job job = YLCoroutineScope.instance.executeTime(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                ticks.incrementAndGet();
            }
        }, 1000);
        // No tick at 999 ms, so the first run comes after a full period, not at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, ticks.get());
        // 3000 ms in all covers the ticks at 1000, 2000 and 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        assertEquals(3, ticks.get());
        job.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(3, ticks.get());

        YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                // The -1 would show if the cancelled task ever ran.
                ticks.set(-1);
            }
        }, 800).cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, ticks.get());
    }
}
