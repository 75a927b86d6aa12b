/*
 * Sends synthetic taps to LikeView and moves the main looper clock to check that one tap is
 * reported as a single click only after the double-tap timeout, while two taps 100 ms apart give
 * one double click and no single.
 */
package com.draralio.sdk.uibase.ui.widget;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LikeViewTest {

    private final StringBuilder heard = new StringBuilder();

    @Test
    public void oneTapIsASingleClickAndTwoQuickTapsOnlyADoubleClick() {
        LikeView view = new LikeView(RuntimeEnvironment.getApplication());
        view.setOnGestureListener(new LikeView.OnGestureListener() {
            @Override
            public void onSingleClick() {
                heard.append("single ");
            }

            @Override
            public void onDoubleClick() {
                heard.append("double ");
            }
        });
        // 50 ms past the double-tap timeout, so any pending single click has fired.
        Duration wait = Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50);

        tap(view);
        // Nothing yet: the single click waits for the timeout to pass without a second tap.
        assertEquals("", heard.toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(wait);
        assertEquals("single ", heard.toString());

        tap(view);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(view);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(wait);
        assertEquals("single double ", heard.toString());
    }

    private static void tap(LikeView view) {
        // Times come from SystemClock, which idleFor moves, so the gap between taps is the looper
        // time advanced in between.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
