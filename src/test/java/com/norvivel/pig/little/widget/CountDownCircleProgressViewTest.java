/*
 * Runs a 1000 ms countdown on the paused main looper, advancing its clock by hand: pausing must
 * stop ticks and keep the remaining time, resuming continues from it, and onFinish may start the
 * next circle on the same view.
 */
package com.norvivel.pig.little.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownCircleProgressViewTest {

    @Test
    public void pausedCountdownResumesWhereItStoodAndRestartsFromOnFinish() {
        final CountDownCircleProgressView view = new CountDownCircleProgressView(RuntimeEnvironment.getApplication());
        view.setMax(100);
        final List<Long> ticks = new ArrayList<>();
        final int[] finished = {0};
        BaseCountDownCircleProgressView.OnCountDownListener listener = new BaseCountDownCircleProgressView.OnCountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Only the first finish restarts, so the chain stops after two circles.
                if (++finished[0] == 1) {
                    view.startCountDown(1000, this); // the next circle, as YiUiLittleActivity does
                }
            }
        };
        view.startCountDown(1000, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        view.pauseCountDown();
        // After 400 of 1000 ms about 600 remain; tick timing allows the last reported value to be
        // as low as 500.
        long left = ticks.get(ticks.size() - 1);
        assertTrue(left <= 600 && left >= 500);

        int count = ticks.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("no ticks while paused", count, ticks.size());
        assertEquals(0, finished[0]);

        view.resumeCountDown();
        // Resumed and run for 100 ms, the last tick lies within 100 ms below where it paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("continues from where it stood", ticks.get(ticks.size() - 1) <= left && ticks.get(ticks.size() - 1) >= left - 100);
        // 600 ms more covers the 500 to 600 that were left, so the first circle ends and onFinish
        // restarts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, finished[0]);
        // 1100 ms outlasts the restarted 1000 ms circle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("the restarted circle ran out too", 2, finished[0]);
    }
}
