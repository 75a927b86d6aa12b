/*
 * Draws a background ring and, over it, a progress arc starting at twelve o'clock. The arc's sweep
 * follows the share of the countdown already elapsed, which the base class reports through
 * onCountDownProgress.
 */
package com.norvivel.pig.little.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A ring that fills clockwise from the top as the countdown runs; progress is counted out of max.
 */
public class CountDownCircleProgressView extends BaseCountDownCircleProgressView {
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public CountDownCircleProgressView(Context context) {
        this(context, null);
    }

    public CountDownCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.parseColor("#66FFFFFF"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FFC107"));
    }

    /**
     * mProgress is recounted against the new max only at the next countdown update.
     */
    public void setMax(int max) {
        mMax = max;
    }



    @Override
    protected void onCountDownProgress(long total, long left) {
        // The elapsed share is scaled to mMax with integer division: total 5000, left 1250 and max
        // 100 give 3750 * 100 / 5000 = 75, a 270-degree arc; a zero or negative total shows the
        // ring full.
        mProgress = total <= 0 ? mMax : (int) ((total - left) * mMax / total);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the padded area.
        float inset = mBackPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mOval, 0, 360, false, mBackPaint);
        // The guard avoids dividing by a zero max.
        if (mMax > 0) {
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
        }
    }
}
