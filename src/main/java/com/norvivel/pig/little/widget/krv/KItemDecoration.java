/*
 * Reserves space for each item and paints dividers into it. getItemOffsets and onDraw both ask
 * dividers() for a two-bit mask for the item's adapter position, and both apply the same drawable
 * and size checks, so the space an item gets and the divider painted there follow the same rules.
 * dividers() takes header and footer counts from the BaseRecyclerView and orientation and span
 * count from the layout manager. The setters only change fields that are read on every pass, so a
 * change shows from the next layout and draw.
 */
package com.norvivel.pig.little.widget.krv;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * BaseRecyclerView's default dividers: the horizontal divider (of its height) under each row, the
 * vertical divider (of its width) right of each item of a grid or horizontal list. Header and
 * footer items get none unless enabled, the last column none, and, when asked, the last grid row
 * none. Items keep the both-sides margin left and right.
 */
public class KItemDecoration extends RecyclerView.ItemDecoration {
    private final BaseRecyclerView mRecyclerView;
    private Drawable mVerticalDivider;
    private Drawable mHorizontalDivider;
    /**
     * Width in pixels of the vertical divider; when it is 0 or less, or its drawable is null, no
     * space is reserved and nothing is drawn.
     */
    private int mVerticalWidth;
    private int mHorizontalHeight;
    private int mSidesMargin;
    private boolean mHeaderDividers;
    private boolean mFooterDividers;
    private boolean mNotShowGridEndDivider;

    public KItemDecoration(BaseRecyclerView recyclerView, Drawable verticalDivider, Drawable horizontalDivider,
                           int verticalWidth, int horizontalHeight) {
        mRecyclerView = recyclerView;
        mVerticalDivider = verticalDivider;
        mHorizontalDivider = horizontalDivider;
        mVerticalWidth = verticalWidth;
        mHorizontalHeight = horizontalHeight;
    }

    public void setVerticalDividerDrawable(Drawable drawable) {
        mVerticalDivider = drawable;
    }

    public void setHorizontalDividerDrawable(Drawable drawable) {
        mHorizontalDivider = drawable;
    }

    /**
     * Sets the vertical divider's width, the space added right of an item.
     */
    public void setVerticalDividerDrawableHeight(int width) {
        mVerticalWidth = width;
    }

    public void setHorizontalDividerDrawableHeight(int height) {
        mHorizontalHeight = height;
    }

    /**
     * This margin is applied left and right of every item, including headers, footers and items
     * that get no divider.
     */
    public void setItemViewBothSidesMargin(int margin) {
        mSidesMargin = margin;
    }

    public void setHeaderDividersEnabled(boolean enabled) {
        mHeaderDividers = enabled;
    }

    public void setFooterDividersEnabled(boolean enabled) {
        mFooterDividers = enabled;
    }

    public void setNotShowGridEndDivider(boolean notShow) {
        mNotShowGridEndDivider = notShow;
    }

    /**
     * Grid and staggered managers give their span count; any other manager counts as one column,
     * which selects the list rules in dividers().
     */
    private int spanCount(RecyclerView.LayoutManager lm) {
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }

    private boolean horizontalList(RecyclerView.LayoutManager lm) {
        // GridLayoutManager extends LinearLayoutManager, so it is excluded here and a horizontal
        // grid goes through the span rules instead.
        return lm instanceof LinearLayoutManager && !(lm instanceof GridLayoutManager)
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    /** Which dividers the item at this adapter position gets: bit 1 below, bit 2 right. */
    private int dividers(int position, int itemCount, RecyclerView.LayoutManager lm) {
        int headers = mRecyclerView.getHeaderViewsCount();
        int footers = mRecyclerView.getFooterViewsCount();
        // getChildAdapterPosition returns a negative value for a view with no adapter position;
        // such a view gets no divider.
        if (position < 0) {
            return 0;
        }
        if (position < headers) {
            return mHeaderDividers ? 1 : 0;
        }
        // Footers are the last positions of the current item count: with 2 footers and 10 items,
        // positions 8 and 9.
        if (position >= itemCount - footers) {
            return mFooterDividers ? 1 : 0;
        }
        if (horizontalList(lm)) {
            return 2;
        }
        int spans = spanCount(lm);
        if (spans == 1) {
            return 1;
        }
        // Row and column come only from the index after the headers, so each item counts as one
        // span wide. With 3 spans, 1 header and 7 body items, position 7 is index 6: column 0 of
        // row 2, the last row, giving 2 when end dividers are hidden. Position 3 is index 2, the
        // last column of row 0, giving 1.
        int index = position - headers;
        int count = itemCount - headers - footers;
        boolean lastColumn = index % spans == spans - 1;
        boolean lastRow = index / spans == (count - 1) / spans;
        return (mNotShowGridEndDivider && lastRow ? 0 : 1) | (lastColumn ? 0 : 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int flags = dividers(parent.getChildAdapterPosition(view), state.getItemCount(), parent.getLayoutManager());
        // Side margins are set first for every item; then the bottom is set and the right grows,
        // so the right offset is the margin plus the divider width.
        outRect.set(mSidesMargin, 0, mSidesMargin, 0);
        if ((flags & 1) != 0 && mHorizontalDivider != null && mHorizontalHeight > 0) {
            outRect.bottom = mHorizontalHeight;
        }
        if ((flags & 2) != 0 && mVerticalDivider != null && mVerticalWidth > 0) {
            outRect.right += mVerticalWidth;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int flags = dividers(parent.getChildAdapterPosition(child), state.getItemCount(), parent.getLayoutManager());
            if ((flags & 1) != 0 && mHorizontalDivider != null && mHorizontalHeight > 0) {
                // The horizontal divider fills the bottom offset and spans the child's own width,
                // without the side margins.
                mHorizontalDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHorizontalHeight);
                mHorizontalDivider.draw(c);
            }
            if ((flags & 2) != 0 && mVerticalDivider != null && mVerticalWidth > 0) {
                // Placed past the right margin to match the offset: with margin 8, width 2 and
                // child right 100, it covers 108 to 110.
                mVerticalDivider.setBounds(child.getRight() + mSidesMargin, child.getTop(), child.getRight() + mSidesMargin + mVerticalWidth, child.getBottom());
                mVerticalDivider.draw(c);
            }
        }
    }
}
