/*
 * Paints a rounded box with a small triangular arrow centred on its top or bottom edge, then draws
 * the children inside it. The fill is the colour the layout's background had when inflated.
 * Padding on the arrow's side keeps children off the arrow, and changing direction resets that
 * padding and redraws.
 */
package com.norvivel.pig.little.widget.bubbleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A speech bubble around its content: a rounded box in the layout's background colour with an
 * arrow on the chosen side.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mArrow;
    private final float mRadius;
    private ArrowDirection mDirection = ArrowDirection.BOTTOM_CENTER;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArrow = 7 * density;
        mRadius = 6 * density;
        // A ColorDrawable background supplies the fill colour, and any other background or none
        // gives white; the background is then removed so only the bubble shape is filled.
        int color = getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.WHITE;
        mPaint.setColor(color);
        setBackground(null);
        // Without this, a FrameLayout skips onDraw and the bubble would not be painted.
        setWillNotDraw(false);
        applyPadding();
    }

    public void setArrowDirection(ArrowDirection direction) {
        mDirection = direction;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int arrow = (int) mArrow;
        // Replaces all four paddings, so padding set in XML is not kept.
        setPadding(0, mDirection == ArrowDirection.TOP_CENTER ? arrow : 0, 0, mDirection == ArrowDirection.BOTTOM_CENTER ? arrow : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        boolean top = mDirection == ArrowDirection.TOP_CENTER;
        RectF box = new RectF(0, top ? mArrow : 0, w, top ? h : h - mArrow);
        mPath.reset();
        mPath.addRoundRect(box, mRadius, mRadius, Path.Direction.CW);
        float tipY = top ? 0 : h;
        float baseY = top ? mArrow : h - mArrow;
        // The arrow's base is 2 * mArrow wide and centred, and the box above was shortened by
        // mArrow on that side to leave room for it.
        mPath.moveTo(w / 2 - mArrow, baseY);
        mPath.lineTo(w / 2, tipY);
        mPath.lineTo(w / 2 + mArrow, baseY);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
