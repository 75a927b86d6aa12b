package com.norvivel.pig.little.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown that a circle view shows: it ticks every TICK ms on the main thread, can be paused
 * and resumed where it stood, and ends with onFinish (which may start the next countdown).
 */
public abstract class BaseCountDownCircleProgressView extends View {
    /**
     * Ticks come every TICK ms, so a 3000 ms countdown calls onTick about 30 times.
     */
    protected static final long TICK = 100;

    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountDownListener mListener;
    private long mMillisInFuture;
    private long mRemaining;
    private long mEndAt;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Time left is taken from the end time rather than counted down, so late ticks do not
            // drift. uptimeMillis does not advance while the device is in deep sleep.
            long left = mEndAt - SystemClock.uptimeMillis();
            if (left <= 0) {
                // mRunning is cleared before onFinish, so the listener can call startCountDown for
                // the next round.
                mRunning = false;
                mRemaining = 0;
                // Reports left = 0 so the view shows the countdown as complete.
                onCountDownProgress(mMillisInFuture, 0);
                if (mListener != null) {
                    mListener.onFinish();
                }
                return;
            }
            mRemaining = left;
            onCountDownProgress(mMillisInFuture, left);
            if (mListener != null) {
                mListener.onTick(left);
            }
            // The last delay is shortened to the time left, so the finish is not up to a full TICK
            // late.
            mHandler.postDelayed(this, Math.min(TICK, left));
        }
    };

    public BaseCountDownCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long millisInFuture, OnCountDownListener listener) {
        // Drops any pending tick so a restart never runs two tick chains.
        mHandler.removeCallbacks(mTick);
        mListener = listener;
        mMillisInFuture = millisInFuture;
        mRemaining = millisInFuture;
        mEndAt = SystemClock.uptimeMillis() + millisInFuture;
        mRunning = true;
        // Draws the starting state at once, before the first tick.
        onCountDownProgress(millisInFuture, millisInFuture);
        mHandler.post(mTick);
    }

    public void pauseCountDown() {
        // a countdown whose time is up is not paused: its pending tick ends it with onFinish
        if (mRunning && mEndAt > SystemClock.uptimeMillis()) {
            // Keeps the time left so resumeCountDown can continue from it.
            mHandler.removeCallbacks(mTick);
            mRemaining = Math.max(0, mEndAt - SystemClock.uptimeMillis());
            mRunning = false;
        }
    }

    public void resumeCountDown() {
        if (!mRunning && mRemaining > 0) {
            // A new end time is counted from now, so paused time is not counted.
            mEndAt = SystemClock.uptimeMillis() + mRemaining;
            mRunning = true;
            mHandler.post(mTick);
        }
    }



    /** Called with the total and the time left whenever the countdown moves. */
    protected abstract void onCountDownProgress(long total, long left);

    @Override
    protected void onDetachedFromWindow() {
        // mRemaining keeps the value of the last tick, so a later resumeCountDown continues from
        // there.
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        super.onDetachedFromWindow();
    }
}
