/*
 * Extends RecyclerView so that the caller's adapter is wrapped in an inner adapter that puts
 * header views before its items, footer views after them, and an empty view when it has no items.
 * The caller's adapter is observed, and each change it reports is passed on to the wrapper with
 * positions shifted by the header count. Styled attributes read at construction can build the
 * layout manager. setLayoutManager then records the manager kind, fills unset divider drawables
 * and sizes from the shared defaults, and builds the default item decoration, which is added at
 * once if an adapter exists or else held back until setAdapter. Click and bind listeners set
 * before any adapter exists wait in temp fields and are handed to each new wrapper.
 */
package com.norvivel.pig.little.widget.krv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.norvivel.pig.little.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *          All of Header or Footer View need to use Adapter to notify changes
 *
 *          Header or Footer View not need set up height
 *
 *          attr (styleable index):
 *              0.dItemDivider
 *              1.dItemDividerWidthOrHeight
 *              2.dItemHorizontalDivider
 *              3.dItemHorizontalDividerHeight
 *              4.dItemVerticalDivider
 *              5.dItemVerticalDividerWidth
 *              6.enableFooterDividers
 *              7.enableHeaderDividers
 *              8.keepShowHeadOrFooter
 *              9.notShowGridEndDivider
 *              10.stackFromEnd
 *              11.itemViewBothSidesMargin
 *              12.lmType
 *              13.lmOrientation
 *              14.gridSpanCount
 *
 * </pre>
 */
@SuppressWarnings({"ALL", "WeakerAccess"})
public class BaseRecyclerView extends RecyclerView {

    // Shown by the wrapper as a single item while the wrapped adapter is empty; onCreateViewHolder
    // forces it VISIBLE each time it builds a holder for it.
    private View mEmptyView;
    // Fallback size in pixels, used only when neither an explicit size, the shared size nor the
    // drawable's intrinsic height is positive.
    private static final int DEF_DIVIDER_HEIGHT = 30;
    // Shared drawable and size that processDefDivider copies into whichever per-direction values
    // are still null or not positive; the size is -1 when the attribute is absent.
    private Drawable mDefAllDivider;
    private int mDefAllDividerHeight;
    // Per-direction values: a vertical linear list uses only the horizontal pair, a horizontal
    // linear list only the vertical pair, and grids use both; a size of 0 or less counts as unset.
    private Drawable mVerticalDivider;
    private Drawable mHorizontalDivider;
    private int mVerticalDividerHeight;
    private int mHorizontalDividerHeight;
    // Both lists are passed by reference to every WrapAdapter, so adding or removing a view here
    // changes the wrapper's counts directly; the add/remove methods must then notify the wrapper
    // themselves.
    private List<View> mHeaderView = new ArrayList<>();
    private List<View> mFooterView = new ArrayList<>();
    // mWrapAdapter is the adapter RecyclerView actually holds, and mReqAdapter is the caller's
    // adapter; both are replaced on each setAdapter.
    private WrapAdapter mWrapAdapter;
    private RecyclerView.Adapter mReqAdapter;
    private boolean isHeaderDividersEnabled = false;
    private boolean isFooterDividersEnabled = false;
    // Cleared for good by the addItemDecoration override; once false, processDefDivider,
    // initDefaultItemDecoration and every divider setter return without doing anything.
    private boolean isDefaultItemDecoration = true;
    private boolean isKeepShowHeadOrFooter = false;
    private boolean isNotShowGridEndDivider = false;
    private KItemDecoration mKItemDecoration;
    // Set when the default decoration is built before any adapter exists, so that setAdapter adds
    // it later and clears the flag.
    private boolean needInitAddItemDescration = false;
    private int mItemViewBothSidesMargin;
    public static final int LAYOUT_MANAGER_TYPE_LINEAR = 0;
    public static final int LAYOUT_MANAGER_TYPE_GRID = 1;
    public static final int LAYOUT_MANAGER_TYPE_STAGGERED_GRID = 2;
    private static final int DEF_LAYOUT_MANAGER_TYPE = LAYOUT_MANAGER_TYPE_LINEAR;
    private static final int DEF_LAYOUT_MANAGER_ORIENTATION = OrientationHelper.VERTICAL;
    private static final int DEF_GRID_SPAN_COUNT = 2;
    // Kept so the span size lookup installed in setLayoutManager can read the span count of the
    // manager it belongs to.
    private GridLayoutManager mCurGridLayoutManager;
    // The wrapper copies this int when it is built, so the layout manager must be set before the
    // adapter for the wrapper to see the staggered type and wrap headers in full-span frames.
    private int mLayoutManagerType;
    // Set true when getItemViewType hands out the empty-view type, and recomputed from the item
    // count on each full onChanged.
    private boolean hasShowEmptyView = false;
    // Stays false until the wrapped adapter reports its first full onChanged; until then the
    // wrapper reports one item fewer and never returns the empty-view type.
    private boolean isFirstLoad;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // The other two constructors chain here, so init runs for every inflation path after the base
    // RecyclerView setup.
    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    // Reads the BaseRecyclerView styleable by raw index, in the order given in the class comment.
    // Dimensions default to -1, which every later check treats as unset because they test for
    // values above 0. A layout manager is only built when the lmType attribute is present, and
    // building one goes through the setLayoutManager override, so divider filling and the default
    // decoration already happen during construction.
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseRecyclerView);
        mDefAllDivider = typedArray.getDrawable(0);
        // The cast truncates the pixel value, so 1.5px becomes 1 and anything below 1px becomes 0,
        // which then counts as unset.
        mDefAllDividerHeight = (int) typedArray.getDimension(1, -1.0f);
        mVerticalDivider = typedArray.getDrawable(4);
        mHorizontalDivider = typedArray.getDrawable(2);
        mVerticalDividerHeight = (int) typedArray.getDimension(5, -1.0f);
        mHorizontalDividerHeight = (int) typedArray.getDimension(3, -1.0f);
        // Margin defaults to 0, not -1, because it is passed straight to the decoration with no
        // unset check.
        mItemViewBothSidesMargin = (int) typedArray.getDimension(11, 0);
        isKeepShowHeadOrFooter = typedArray.getBoolean(8, false);
        isHeaderDividersEnabled = typedArray.getBoolean(7, false);
        isFooterDividersEnabled = typedArray.getBoolean(6, false);
        isNotShowGridEndDivider = typedArray.getBoolean(9, false);

        // init layoutManager
        if (typedArray.hasValue(12)) {
            int layoutManagerType = typedArray.getInt(12
                    , DEF_LAYOUT_MANAGER_TYPE);
            int layoutManagerOrientation = typedArray.getInt(13
                    , OrientationHelper.VERTICAL);
            boolean stackFromEnd = typedArray.getBoolean(10, false);
            int spanCount = typedArray.getInt(14, DEF_GRID_SPAN_COUNT);
            // A type value outside 0..2 matches no case, leaving the view with no layout manager.
            switch (layoutManagerType) {
                case LAYOUT_MANAGER_TYPE_GRID:
                    // The stackFromEnd attribute is passed as the reverseLayout constructor
                    // argument of the grid and linear managers.
                    setLayoutManager(new GridLayoutManager(context, spanCount,
                            layoutManagerOrientation, stackFromEnd));
                    break;
                case LAYOUT_MANAGER_TYPE_STAGGERED_GRID:
                    // StaggeredGridLayoutManager is built without a reverse flag, so stackFromEnd
                    // has no effect for this type.
                    setLayoutManager(new StaggeredGridLayoutManager(spanCount,
                            layoutManagerOrientation));
                    break;
                case LAYOUT_MANAGER_TYPE_LINEAR:
                    setLayoutManager(new LinearLayoutManager(context,
                            layoutManagerOrientation, stackFromEnd));
                    break;
            }
        }
        // Recycled only after every read, including those made for the layout manager branch.
        typedArray.recycle();
    }

    // Fills only values that are still null or not positive and never overwrites one that was set
    // explicitly. For a size it prefers the shared size, then the drawable's intrinsic height,
    // then the fallback. Example: a vertical linear list with the shared drawable set, no sizes
    // set and an intrinsic height of 2 ends with horizontal drawable = shared and size 2. A
    // drawable whose intrinsic height is -1 would instead give 30.
    private void processDefDivider(boolean isLinearManager, int orientation) {
        if (!isDefaultItemDecoration) {
            return;
        }

        // if vertical or horizontal divider is not set, use all item divider; if that is not set either, no divider is shown
        if (mVerticalDivider == null || mHorizontalDivider == null) {
            if (mDefAllDivider != null) {
                // Linear managers need only the divider between items along their scroll axis; any
                // other manager gets both directions.
                if (isLinearManager) {
                    if (orientation == OrientationHelper.VERTICAL) {
                        if (mHorizontalDivider == null) {
                            mHorizontalDivider = mDefAllDivider;
                        }
                    } else if (orientation == OrientationHelper.HORIZONTAL) {
                        if (mVerticalDivider == null) {
                            mVerticalDivider = mDefAllDivider;
                        }
                    }
                } else {
                    if (mVerticalDivider == null) {
                        mVerticalDivider = mDefAllDivider;
                    }
                    if (mHorizontalDivider == null) {
                        mHorizontalDivider = mDefAllDivider;
                    }
                }
            }
        }

        // if not set vertical & horizontal height, used all item divider height
        if (mVerticalDividerHeight <= 0 || mHorizontalDividerHeight <= 0) {
            // A positive shared size wins over any drawable's intrinsic height for every direction
            // still unset.
            if (mDefAllDividerHeight > 0) {
                if (isLinearManager) {
                    switch (orientation) {
                        case OrientationHelper.VERTICAL:
                            if (mHorizontalDividerHeight <= 0) {
                                mHorizontalDividerHeight = mDefAllDividerHeight;
                            }
                            break;
                        case OrientationHelper.HORIZONTAL:
                            if (mVerticalDividerHeight <= 0) {
                                mVerticalDividerHeight = mDefAllDividerHeight;
                            }
                            break;
                    }
                } else {
                    if (mVerticalDividerHeight <= 0) {
                        mVerticalDividerHeight = mDefAllDividerHeight;
                    }
                    if (mHorizontalDividerHeight <= 0) {
                        mHorizontalDividerHeight = mDefAllDividerHeight;
                    }
                }
            } else {
                // With no shared size, each unset size comes from its own drawable; a direction
                // whose drawable is still null keeps a size of 0 or less.
                if (isLinearManager) {
                    switch (orientation) {
                        case OrientationHelper.VERTICAL:
                            if (mHorizontalDividerHeight <= 0) {
                                if (mHorizontalDivider != null) {
                                    mHorizontalDividerHeight = mHorizontalDivider.getIntrinsicHeight() > 0 ?
                                            mHorizontalDivider.getIntrinsicHeight() : DEF_DIVIDER_HEIGHT;
                                }
                            }
                            break;
                        case OrientationHelper.HORIZONTAL:
                            if (mVerticalDividerHeight <= 0) {
                                if (mVerticalDivider != null) {
                                    mVerticalDividerHeight = mVerticalDivider.getIntrinsicHeight() > 0 ?
                                            mVerticalDivider.getIntrinsicHeight() : DEF_DIVIDER_HEIGHT;
                                }
                            }
                            break;
                    }
                } else {
                    if (mVerticalDividerHeight <= 0) {
                        if (mVerticalDivider != null) {
                            mVerticalDividerHeight = mVerticalDivider.getIntrinsicHeight() > 0 ?
                                    mVerticalDivider.getIntrinsicHeight() : DEF_DIVIDER_HEIGHT;
                        }
                    }
                    if (mHorizontalDividerHeight <= 0) {
                        if (mHorizontalDivider != null) {
                            mHorizontalDividerHeight = mHorizontalDivider.getIntrinsicHeight() > 0 ?
                                    mHorizontalDivider.getIntrinsicHeight() : DEF_DIVIDER_HEIGHT;
                        }
                    }
                }
            }
        }
    }

    // A null adapter only drops the stored references and returns. The observer is unregistered in
    // that case only when the keep flag is off.
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            if (mReqAdapter != null) {
                if (!isKeepShowHeadOrFooter) {
                    mReqAdapter.unregisterAdapterDataObserver(mReqAdapterDataObserver);
                }
                mReqAdapter = null;
                mWrapAdapter = null;
            }
            return;
        }
        mReqAdapter = adapter;
        // A new wrapper is built on every call; it shares the header and footer lists and copies
        // the current layout manager type.
        mWrapAdapter = new WrapAdapter(this, mReqAdapter, mHeaderView, mFooterView, mLayoutManagerType);
        // Listeners set before any wrapper existed are handed over here. A listener set while a
        // wrapper exists goes only to that wrapper and not to these temp fields.
        mWrapAdapter.setOnItemClickListener(mTempOnItemClickListener);
        mWrapAdapter.setOnItemLongClickListener(mTempOnItemLongClickListener);
        mWrapAdapter.setOnHeadViewBindViewHolderListener(mTempOnHeadViewBindViewHolderListener);
        mWrapAdapter.setOnFooterViewBindViewHolderListener(mTempOnFooterViewBindViewHolderListener);
        // The wrapped adapter is observed so its change events can be forwarded, shifted by the
        // header count, to the wrapper RecyclerView shows.
        mReqAdapter.registerAdapterDataObserver(mReqAdapterDataObserver);
        super.setAdapter(mWrapAdapter);
        // Adds the decoration that initDefaultItemDecoration held back because there was no
        // adapter yet.
        if (needInitAddItemDescration && mKItemDecoration != null) {
            needInitAddItemDescration = false;
            super.addItemDecoration(mKItemDecoration);
        }
    }

    // Re-adds the observer removed by onDetachedFromWindow, but only when the wrapped adapter has
    // no observers at all; this does not happen automatically on re-attach.
    public void reRegisterAdapterDataObserver() {
        if (mReqAdapter != null && !mReqAdapter.hasObservers()) {
            mReqAdapter.registerAdapterDataObserver(mReqAdapterDataObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guarded so that nothing is unregistered from an adapter with no observers.
        if (mReqAdapter != null && mReqAdapter.hasObservers()) {
            mReqAdapter.unregisterAdapterDataObserver(mReqAdapterDataObserver);
        }
    }

    // Forwards every change from the caller's adapter to the wrapper, adding the header count to
    // each position. Example: with 2 headers, an insert of 3 items at 0 reaches the wrapper as an
    // insert of 3 at 2.
    private RecyclerView.AdapterDataObserver mReqAdapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The first full change ends the initial state: from now on getItemCount no longer
            // subtracts one and the empty-view type can be returned.
            isFirstLoad = true;
            mWrapAdapter.notifyDataSetChanged();
            hasShowEmptyView = mReqAdapter.getItemCount() == 0;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Reported to the wrapper as a single-item move between the two shifted positions.
            mWrapAdapter.notifyItemMoved(fromPosition + getHeaderViewsCount(), toPosition + getHeaderViewsCount());
        }
    };

    // Inner, not static, so it reads the outer view's keep flag, isFirstLoad and hasShowEmptyView.
    // It uses negative view types for headers, footers and the empty view, and treats any
    // non-negative type as one of the wrapped adapter's types.
    private class WrapAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

        private BaseRecyclerView mBaseRecyclerView;
        /**
         * Negative so they cannot collide with wrapped view types as long as those are 0 or more;
         * onBindViewHolder forwards only types that are 0 or more.
         */
        private static final int VIEW_TYPE_HEADER = -1;
        private static final int VIEW_TYPE_FOOTER = -2;
        private static final int VIEW_TYPE_EMPTY_VIEW = -3;
        /**
         * Clicks and long clicks share mLastClickTime, so any accepted one blocks both kinds for
         * the next 100 ms.
         */
        private static final int MIN_INTERVAL_CLICK_TIME = 100;
        private long mLastClickTime;

        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;

        private RecyclerView.Adapter mReqAdapter;
        private List<View> mHeaderView;
        private List<View> mFooterView;
        private OnHeadViewBindViewHolderListener mOnHeadViewBindViewHolderListener;
        private OnFooterViewBindViewHolderListener mOnFooterViewBindViewHolderListener;
        private int mLayoutManagerType = BaseRecyclerView.LAYOUT_MANAGER_TYPE_LINEAR;
        /**
         * Hash codes of item views already given to a bind listener, used to flag the first bind
         * of each view; entries are never removed.
         */
        private List<Integer> mHeadOrFooterInitInvokeViewBindViewFlag = new ArrayList<>();

        /**
         * All headers share one view type and all footers another, so getItemViewType stores the
         * index of the specific view here and onCreateViewHolder reads it back to choose which
         * view to wrap.
         */
        private int curHeaderOrFooterPos;

        public WrapAdapter(BaseRecyclerView baseRecyclerView, RecyclerView.Adapter adapter
                , List<View> headerView
                , List<View> footerView, int layoutManagerType) {
            this.mBaseRecyclerView = baseRecyclerView;
            this.mReqAdapter = adapter;
            this.mHeaderView = headerView;
            this.mFooterView = footerView;
            this.mLayoutManagerType = layoutManagerType;
        }

        public int getHeadersCount() {
            return mHeaderView != null ? mHeaderView.size() : 0;
        }

        public int getFootersCount() {
            return mFooterView != null ? mFooterView.size() : 0;
        }

        private int getReqAdapterCount() {
            return mReqAdapter != null ? mReqAdapter.getItemCount() : 0;
        }

        @Override
        public int getItemCount() {
            // Counts the wrapped items and the headers, adds the footers only when there are
            // items, and adds one empty-view slot when the list is empty and the keep flag is on.
            // Before the first onChanged, one is subtracted. Example: 2 headers, 1 footer and 5
            // items give 8, and 7 before the first onChanged.
            int count = mReqAdapter.getItemCount() + getHeadersCount();
            if (mReqAdapter.getItemCount() != 0) {
                count += getFootersCount();
            }
            if (isKeepShowHeadOrFooter && mReqAdapter.getItemCount() == 0) {
                count += 1;
            }
            if (!isFirstLoad) {
                count -= 1;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the headers go to the wrapped adapter while items exist; headers are
            // returned when items exist or the keep flag is on; an empty list otherwise gives the
            // empty type once isFirstLoad is set. Every other case falls through to footer. This
            // method also writes curHeaderOrFooterPos and hasShowEmptyView.
            if (mReqAdapter.getItemCount() > 0 && position >= getHeadersCount()) {
                int adjPosition = position - getHeadersCount();
                if (adjPosition < mReqAdapter.getItemCount()) {
                    return mReqAdapter.getItemViewType(adjPosition);
                }
            } else {
                if (mReqAdapter.getItemCount() > 0 && mHeaderView != null && isHeaderView(position)) {
                    curHeaderOrFooterPos = position;
                    return VIEW_TYPE_HEADER;
                } else if (mReqAdapter.getItemCount() == 0) {
                    if (isKeepShowHeadOrFooter && mHeaderView != null && isHeaderView(position)) {
                        curHeaderOrFooterPos = position;
                        return VIEW_TYPE_HEADER;
                    } else if (isFirstLoad) {
                        hasShowEmptyView = true;
                        return VIEW_TYPE_EMPTY_VIEW;
                    }
                }
            }
            // The footer index is counted from the end of the items. Example: 2 headers and 5
            // items make position 8 footer index 1.
            curHeaderOrFooterPos = position - getHeadersCount() - mReqAdapter.getItemCount();
            return VIEW_TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // A holder built for a header, footer or empty view skips the wrapped adapter
            // entirely.
            EmptyHeaderOrFooterViewHolder emptyHeaderOrFooterViewHolder = null;
            switch (viewType) {
                case VIEW_TYPE_FOOTER:
                    int footerViewCount = mFooterView.size();
                    // Clamps an out-of-range index to the last footer, so a stale index still
                    // yields some footer view.
                    if (curHeaderOrFooterPos >= footerViewCount) {
                        curHeaderOrFooterPos = footerViewCount - 1;
                    }
                    View footerView = mFooterView.get(curHeaderOrFooterPos);
                    // A View can have only one parent, so the footer is detached from any previous
                    // holder or frame before it is wrapped again.
                    ViewParent viewParent = footerView.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeView(footerView);
                    }
                    // In a staggered grid the view is wrapped in a FrameLayout with full-span
                    // params so it spans all columns instead of taking one cell.
                    if (mLayoutManagerType == LAYOUT_MANAGER_TYPE_STAGGERED_GRID) {
                        FrameLayout frameLayout = new FrameLayout(footerView.getContext());
                        frameLayout.addView(footerView);
                        emptyHeaderOrFooterViewHolder = new EmptyHeaderOrFooterViewHolder(frameLayout);
                        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager
                                .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParams.setFullSpan(true);
                        emptyHeaderOrFooterViewHolder.itemView.setLayoutParams(layoutParams);
                    } else {
                        emptyHeaderOrFooterViewHolder = new EmptyHeaderOrFooterViewHolder(footerView);
                    }
                    // With more than two footers, holders are kept out of the recycled pool.
                    if (mFooterView.size() > 2) {
                        emptyHeaderOrFooterViewHolder.setIsRecyclable(false);
                    }
                    break;
                case VIEW_TYPE_HEADER:
                    View headerView = mHeaderView.get(curHeaderOrFooterPos);
                    if (mLayoutManagerType == LAYOUT_MANAGER_TYPE_STAGGERED_GRID) {
                        FrameLayout frameLayout = new FrameLayout(headerView.getContext());
                        frameLayout.addView(headerView);
                        emptyHeaderOrFooterViewHolder = new EmptyHeaderOrFooterViewHolder(frameLayout);
                        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager
                                .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParams.setFullSpan(true);
                        emptyHeaderOrFooterViewHolder.itemView.setLayoutParams(layoutParams);
                    } else {
                        emptyHeaderOrFooterViewHolder = new EmptyHeaderOrFooterViewHolder(headerView);
                    }
                    // With more than two headers, the same rule applies to header holders.
                    if (mHeaderView.size() > 2) {
                        emptyHeaderOrFooterViewHolder.setIsRecyclable(false);
                    }
                    break;
                case VIEW_TYPE_EMPTY_VIEW:
                    View emptyView = mBaseRecyclerView.getEmptyView();
                    if (emptyView != null) {
                        emptyView.setVisibility(VISIBLE);
                        if (mLayoutManagerType == LAYOUT_MANAGER_TYPE_STAGGERED_GRID) {
                            FrameLayout frameLayout = new FrameLayout(emptyView.getContext());
                            frameLayout.addView(emptyView);
                            emptyHeaderOrFooterViewHolder = new EmptyHeaderOrFooterViewHolder(frameLayout);
                            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager
                                    .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            layoutParams.setFullSpan(true);
                            emptyHeaderOrFooterViewHolder.itemView.setLayoutParams(layoutParams);
                        } else {
                            emptyHeaderOrFooterViewHolder = new EmptyHeaderOrFooterViewHolder(emptyView);
                        }
                        // If no empty view is set, this case breaks out and the -3 type reaches
                        // the wrapped adapter's onCreateViewHolder below.
                        return emptyHeaderOrFooterViewHolder;
                    }
                    break;
            }
            if (emptyHeaderOrFooterViewHolder != null) {
                return emptyHeaderOrFooterViewHolder;
            }
            // Click listeners are attached only if a listener exists when the holder is created;
            // holders made earlier do not forward clicks.
            RecyclerView.ViewHolder viewHolder = mReqAdapter.onCreateViewHolder(viewGroup, viewType);
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(this);
            }
            if (mOnItemLongClickListener != null) {
                viewHolder.itemView.setOnLongClickListener(this);
            }
            return viewHolder;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // A holder with no adapter position gives -1, which isHeaderView treats as a header
            // because -1 is below any header count, so such holders are not forwarded.
            int position = holder.getAdapterPosition();
            if (mReqAdapter != null && !isHeaderView(position) && !isFooterView(position)) {
                // Forward
                mReqAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            int position = holder.getAdapterPosition();
            if (mReqAdapter != null && !isHeaderView(position) && !isFooterView(position)) {
                // Forward
                mReqAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Forward
            if (mReqAdapter == null) {
                return;
            }
            // Forwarded whenever a wrapped adapter exists, with no position filter.
            mReqAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // Forward
            if (mReqAdapter == null) {
                return;
            }
            mReqAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            int position = holder.getAdapterPosition();
            // Uses the same header and footer filter as the attach and detach callbacks, so the
            // wrapped adapter sees only its own holders.
            if (mReqAdapter != null && !isHeaderView(position) && !isFooterView(position)) {
                // Forward
                mReqAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Recomputing the type also refreshes curHeaderOrFooterPos and hasShowEmptyView as a
            // side effect.
            int viewType = getItemViewType(position);
            boolean isFirstInvoke;
            if (viewType == VIEW_TYPE_HEADER && mOnHeadViewBindViewHolderListener != null) {
                int viewHashCode = viewHolder.itemView.hashCode();
                // The hash code is boxed to an Integer and looked up in the list by a linear scan.
                isFirstInvoke = !mHeadOrFooterInitInvokeViewBindViewFlag.contains(viewHashCode);
                if (isFirstInvoke) {
                    mHeadOrFooterInitInvokeViewBindViewFlag.add(viewHashCode);
                }
                mOnHeadViewBindViewHolderListener.onHeadViewBindViewHolder(viewHolder, position, isFirstInvoke);
            } else if (viewType == VIEW_TYPE_FOOTER && mOnFooterViewBindViewHolderListener != null) {
                int viewHashCode = viewHolder.itemView.hashCode();
                isFirstInvoke = !mHeadOrFooterInitInvokeViewBindViewFlag.contains(viewHashCode);
                if (isFirstInvoke) {
                    mHeadOrFooterInitInvokeViewBindViewFlag.add(viewHashCode);
                }
                // The footer listener gets the footer index, not the wrapper position. Example: 2
                // headers and 5 items turn position 7 into footer 0.
                mOnFooterViewBindViewHolderListener.onFooterViewBindViewHolder(viewHolder
                        , position - getHeadersCount() - getReqAdapterCount(), isFirstInvoke);
            } else if (viewType >= 0) {
                int adjPosition = position - getHeadersCount();
                // Forward
                if (mReqAdapter != null && adjPosition < mReqAdapter.getItemCount()) {
                    mReqAdapter.onBindViewHolder(viewHolder, adjPosition);
                }
            }
        }

        @Override
        public void onClick(View view) {
            long curTime = System.currentTimeMillis();
            if (mOnItemClickListener != null && curTime - mLastClickTime > MIN_INTERVAL_CLICK_TIME) {
                mLastClickTime = curTime;
                // The reported position is the child's adapter position minus the header count.
                // Example: a child at 4 below 2 headers reports 2.
                mOnItemClickListener.onItemClick(mBaseRecyclerView, view, mBaseRecyclerView.getChildAdapterPosition(view) - mBaseRecyclerView.getHeaderViewsCount());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            long curTime = System.currentTimeMillis();
            if (mOnItemLongClickListener != null && curTime - mLastClickTime > MIN_INTERVAL_CLICK_TIME) {
                mLastClickTime = curTime;
                // Returns the listener's result; a throttled long click or a missing listener
                // returns false, so the event is treated as unconsumed.
                return mOnItemLongClickListener.onItemLongClick(mBaseRecyclerView, view, mBaseRecyclerView.getChildAdapterPosition(view) - mBaseRecyclerView.getHeaderViewsCount());
            }
            return false;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.mOnItemLongClickListener = listener;
        }

        public void setOnHeadViewBindViewHolderListener(OnHeadViewBindViewHolderListener listener) {
            this.mOnHeadViewBindViewHolderListener = listener;
        }

        public void setOnFooterViewBindViewHolderListener(OnFooterViewBindViewHolderListener listener) {
            this.mOnFooterViewBindViewHolderListener = listener;
        }

        private boolean isHeaderView(int position) {
            return position < getHeadersCount();
        }

        /**
         * With no footers, every position past the items is treated as an item, not a footer.
         */
        private boolean isFooterView(int position) {
            return getFootersCount() > 0 && position - getHeadersCount() - getReqAdapterCount() >= 0;
        }

        class EmptyHeaderOrFooterViewHolder extends RecyclerView.ViewHolder {

            public EmptyHeaderOrFooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface OnHeadViewBindViewHolderListener {
        /**
         * Called when a header view is bound.
         *
         * @param viewHolder
         * @param position
         * @param isInitInvoke true the first time this view is bound
         */
        void onHeadViewBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isInitInvoke);
    }

    // The position given is the footer's index within the footer list, as computed in
    // onBindViewHolder.
    public interface OnFooterViewBindViewHolderListener {
        void onFooterViewBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isInitInvoke);
    }

    // The position is the item's index in the wrapped adapter, with headers excluded.
    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerView parent, View view, int position);
    }

    // The return value is passed back as the result of View.onLongClick.
    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseRecyclerView parent, View view, int position);
    }

    // Resets the keep flag to false, overriding any value set by the keepShowHeadOrFooter
    // attribute.
    public void setEmptyView(View view) {
        setEmptyView(view, false);
    }

    // Nothing is notified here; the view is used the next time the wrapper computes view types.
    public void setEmptyView(View emptyView, boolean keepShowHeadOrFooter) {
        mEmptyView = emptyView;
        isKeepShowHeadOrFooter = keepShowHeadOrFooter;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The base manager is set first, then the type, the divider defaults and a rebuilt
        // decoration for its kind; a null manager stops after the base call.
        super.setLayoutManager(layout);
        if (layout == null) {
            return;
        }
        // GridLayoutManager is tested before LinearLayoutManager because it extends
        // LinearLayoutManager and would otherwise be taken as linear.
        if (layout instanceof GridLayoutManager) {
            mCurGridLayoutManager = (GridLayoutManager) layout;
            // Items take one span, while headers, footers and the empty view take the full row.
            // Example: span 3, 2 headers, 5 items give span 3 to positions 0 and 1, span 1 to
            // positions 2 to 6, and span 3 to position 7. The lookup reads mReqAdapter, so it
            // expects an adapter to be set by layout time.
            mCurGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position >= getHeaderViewsCount() &&
                            position < mReqAdapter.getItemCount() + getHeaderViewsCount()) {
                        return 1;
                    }
                    return mCurGridLayoutManager.getSpanCount();
                }
            });
            mLayoutManagerType = LAYOUT_MANAGER_TYPE_GRID;
            processDefDivider(false, mCurGridLayoutManager.getOrientation());
            initDefaultItemDecoration();
        } else if (layout instanceof StaggeredGridLayoutManager) {
            mLayoutManagerType = LAYOUT_MANAGER_TYPE_STAGGERED_GRID;
            processDefDivider(false, ((StaggeredGridLayoutManager) layout).getOrientation());
            initDefaultItemDecoration();
        } else if (layout instanceof LinearLayoutManager) {
            mLayoutManagerType = LAYOUT_MANAGER_TYPE_LINEAR;
            processDefDivider(true, ((LinearLayoutManager) layout).getOrientation());
            initDefaultItemDecoration();
        }
    }

    @Override
    public void addItemDecoration(ItemDecoration decor) {
        if (decor == null) {
            return;
        }
        if (mKItemDecoration != null) {
            removeItemDecoration(mKItemDecoration);
            mKItemDecoration = null;
        }// if (mKItemDecoration != null)
        isDefaultItemDecoration = false;
        super.addItemDecoration(decor);
    }

    // Removes the previous default decoration so two are never stacked, then builds a new one from
    // the current divider fields and flags. It uses super.addItemDecoration so that the override
    // does not turn default handling off.
    private void initDefaultItemDecoration() {
        if (!isDefaultItemDecoration) {
            return;
        }
        if (mKItemDecoration != null) {
            super.removeItemDecoration(mKItemDecoration);
            mKItemDecoration = null;
        }
        mKItemDecoration = new KItemDecoration(this, mVerticalDivider, mHorizontalDivider, mVerticalDividerHeight, mHorizontalDividerHeight);
        mKItemDecoration.setItemViewBothSidesMargin(mItemViewBothSidesMargin);
        mKItemDecoration.setHeaderDividersEnabled(isHeaderDividersEnabled);
        mKItemDecoration.setFooterDividersEnabled(isFooterDividersEnabled);
        mKItemDecoration.setNotShowGridEndDivider(isNotShowGridEndDivider);
        if (getAdapter() != null) {
            needInitAddItemDescration = false;
            super.addItemDecoration(mKItemDecoration);
        } else {
            // With no adapter yet, the decoration waits for setAdapter.
            needInitAddItemDescration = true;
        }
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    // Changes only the flag; item counts pick it up the next time the wrapper is queried.
    public void setEmptyViewKeepShowHeadOrFooter(boolean keepShowHeadOrFooter) {
        isKeepShowHeadOrFooter = keepShowHeadOrFooter;
    }

    // Reflects the last value written by getItemViewType or onChanged, not a fresh check.
    public boolean isShowEmptyView() {
        return hasShowEmptyView;
    }

    public boolean isKeepShowHeadOrFooter() {
        return isKeepShowHeadOrFooter;
    }

    // Ignored entirely when the height is 0 or less. Otherwise both directions get the same
    // drawable and height, and the whole wrapper is rebound so the decoration is applied again.
    public void setDivider(int dividerHeight, Drawable divider) {
        if (!isDefaultItemDecoration) {
            return;
        }
        if (dividerHeight > 0) {
            mVerticalDividerHeight = dividerHeight;
            mHorizontalDividerHeight = dividerHeight;
            if (mVerticalDivider != divider) {
                mVerticalDivider = divider;
            }
            if (mHorizontalDivider != divider) {
                mHorizontalDivider = divider;
            }
            if (mKItemDecoration != null) {
                mKItemDecoration.setVerticalDividerDrawableHeight(mVerticalDividerHeight);
                mKItemDecoration.setHorizontalDividerDrawableHeight(mHorizontalDividerHeight);
                mKItemDecoration.setVerticalDividerDrawable(mVerticalDivider);
                mKItemDecoration.setHorizontalDividerDrawable(mHorizontalDivider);
                if (mWrapAdapter != null) {
                    mWrapAdapter.notifyDataSetChanged();
                }
            }// if (mKItemDecoration != null)
        }// if (dividerHeight > 0)
    }

    public void setDivider(Drawable divider) {
        if (!isDefaultItemDecoration) {
            return;
        }
        // The drawable is stored only when some size is already positive. Example: with both sizes
        // at -1 the call does nothing, not even store the drawable.
        if (mVerticalDividerHeight > 0 || mHorizontalDividerHeight > 0) {
            if (mVerticalDivider != divider) {
                mVerticalDivider = divider;
            }
            if (mHorizontalDivider != divider) {
                mHorizontalDivider = divider;
            }
            if (mKItemDecoration != null) {
                mKItemDecoration.setVerticalDividerDrawable(mVerticalDivider);
                mKItemDecoration.setHorizontalDividerDrawable(mHorizontalDivider);
                if (mWrapAdapter != null) {
                    mWrapAdapter.notifyDataSetChanged();
                }
            }// if (mKItemDecoration != null)
        }// if (mVerticalDividerHeight > 0 || mHorizontalDividerHeight > 0)
    }

    public void setDivider(Drawable verticalDivider, Drawable horizontalDivider) {
        if (!isDefaultItemDecoration) {
            return;
        }
        // Each direction takes its own drawable, null included, under the same size guard as the
        // single-drawable version.
        if (mVerticalDividerHeight > 0 || mHorizontalDividerHeight > 0) {
            if (mVerticalDivider != verticalDivider) {
                mVerticalDivider = verticalDivider;
            }
            if (mHorizontalDivider != horizontalDivider) {
                mHorizontalDivider = horizontalDivider;
            }
            if (mKItemDecoration != null) {
                mKItemDecoration.setVerticalDividerDrawable(mVerticalDivider);
                mKItemDecoration.setHorizontalDividerDrawable(mHorizontalDivider);
                if (mWrapAdapter != null) {
                    mWrapAdapter.notifyDataSetChanged();
                }
            }// if (mKItemDecoration != null)
        }// if (mVerticalDividerHeight > 0 || mHorizontalDividerHeight > 0)
    }

    public void setDividerVertical(Drawable verticalDivider) {
        if (!isDefaultItemDecoration) {
            return;
        }
        // Applies only once a vertical size is positive, otherwise the drawable is dropped.
        if (mVerticalDividerHeight > 0) {
            if (mVerticalDivider != verticalDivider) {
                mVerticalDivider = verticalDivider;
            }
            if (mKItemDecoration != null) {
                mKItemDecoration.setVerticalDividerDrawable(mVerticalDivider);
                if (mWrapAdapter != null) {
                    mWrapAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setDividerHorizontal(Drawable horizontalDivider) {
        if (!isDefaultItemDecoration) {
            return;
        }
        // Applies only once a horizontal size is positive, otherwise the drawable is dropped.
        if (mHorizontalDividerHeight > 0) {
            if (mHorizontalDivider != horizontalDivider) {
                mHorizontalDivider = horizontalDivider;
            }
            if (mKItemDecoration != null) {
                mKItemDecoration.setHorizontalDividerDrawable(mHorizontalDivider);
                if (mWrapAdapter != null) {
                    mWrapAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setDividerHeight(int dividerHeight) {
        if (!isDefaultItemDecoration) {
            return;
        }
        // Stored with no range check; 0 or a negative value is passed on to the decoration as is.
        mVerticalDividerHeight = dividerHeight;
        mHorizontalDividerHeight = dividerHeight;
        if (mKItemDecoration != null) {
            mKItemDecoration.setVerticalDividerDrawableHeight(mVerticalDividerHeight);
            mKItemDecoration.setHorizontalDividerDrawableHeight(mHorizontalDividerHeight);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setDividerVerticalHeight(int dividerHeight) {
        if (!isDefaultItemDecoration) {
            return;
        }
        mVerticalDividerHeight = dividerHeight;
        if (mKItemDecoration != null) {
            mKItemDecoration.setVerticalDividerDrawableHeight(mVerticalDividerHeight);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setDividerHorizontalHeight(int dividerHeight) {
        if (!isDefaultItemDecoration) {
            return;
        }
        mHorizontalDividerHeight = dividerHeight;
        if (mKItemDecoration != null) {
            mKItemDecoration.setHorizontalDividerDrawableHeight(mHorizontalDividerHeight);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    // Stored first so a decoration built later also gets the margin; the current decoration is
    // updated and rebound at once.
    public void setItemViewBothSidesMargin(int itemViewBothSidesMargin) {
        if (!isDefaultItemDecoration) {
            return;
        }
        mItemViewBothSidesMargin = itemViewBothSidesMargin;
        if (mKItemDecoration != null) {
            mKItemDecoration.setItemViewBothSidesMargin(mItemViewBothSidesMargin);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    // Holds a header bind listener until a wrapper exists, since setAdapter reads it when building
    // each wrapper.
    private OnHeadViewBindViewHolderListener mTempOnHeadViewBindViewHolderListener;

    public void setOnHeadViewBindViewHolderListener(OnHeadViewBindViewHolderListener onHeadViewBindViewHolderListener) {
        if (mWrapAdapter != null) {
            mWrapAdapter.setOnHeadViewBindViewHolderListener(onHeadViewBindViewHolderListener);
        } else {
            mTempOnHeadViewBindViewHolderListener = onHeadViewBindViewHolderListener;
        }
    }

    private OnFooterViewBindViewHolderListener mTempOnFooterViewBindViewHolderListener;

    public void setOnFooterViewBindViewHolderListener(OnFooterViewBindViewHolderListener onFooterViewBindViewHolderListener) {
        if (mWrapAdapter != null) {
            mWrapAdapter.setOnFooterViewBindViewHolderListener(onFooterViewBindViewHolderListener);
        } else {
            mTempOnFooterViewBindViewHolderListener = onFooterViewBindViewHolderListener;
        }
    }

    public void addHeaderView(View v) {
        addHeaderView(v, false);
    }

    // A view already present is ignored. The new header is appended, so its wrapper position is
    // size minus one; without a wrapper nothing is notified, and the wrapper built later counts it
    // directly.
    public void addHeaderView(View v, boolean scrollToHeader) {
        if (mHeaderView.contains(v)) {
            return;
        }
        mHeaderView.add(v);
        if (mWrapAdapter != null) {
            int newHeaderPos = mHeaderView.size() - 1;
            mWrapAdapter.notifyItemInserted(newHeaderPos);
            if (scrollToHeader) {
                scrollToPosition(newHeaderPos);
            }
        }
    }

    public boolean removeHeaderView(View v) {
        if (!mHeaderView.contains(v)) {
            return false;
        }
        if (mWrapAdapter != null) {
            // The index is read and notified before the view leaves the list, while indexOf can
            // still find it.
            mWrapAdapter.notifyItemRemoved(mHeaderView.indexOf(v));
        }
        return mHeaderView.remove(v);
    }

    public void addFooterView(View v) {
        addFooterView(v, false);
    }

    // The new footer's position is items plus headers plus footers minus one. Example: 5 items, 2
    // headers and now 2 footers give position 8.
    public void addFooterView(View v, boolean showToLast) {
        if (mFooterView.contains(v)) {
            return;
        }
        mFooterView.add(v);
        if (mWrapAdapter != null) {
            int newFooterPos = (mReqAdapter == null ? 0 : mReqAdapter.getItemCount()) + getHeaderViewsCount() + mFooterView.size() - 1;
            mWrapAdapter.notifyItemInserted(newFooterPos);
            if (showToLast) {
                scrollToPosition(newFooterPos);
            }
        }
    }

    public boolean removeFooterView(View v) {
        if (!mFooterView.contains(v)) {
            return false;
        }
        if (mWrapAdapter != null) {
            // The position is computed while the view is still in the list, the same as for header
            // removal.
            int index = (mReqAdapter == null ? 0 : mReqAdapter.getItemCount()) + getHeaderViewsCount() + mFooterView.indexOf(v);
            mWrapAdapter.notifyItemRemoved(index);
        }
        return mFooterView.remove(v);
    }

    public int getHeaderViewsCount() {
        return mHeaderView.size();
    }

    public int getFooterViewsCount() {
        return mFooterView.size();
    }

    // Only tests whether the view is in the footer list.
    public boolean hasLoadMoreView(View loadingMoreView) {
        return mFooterView.contains(loadingMoreView);
    }

    // Uses the first completely visible position minus the header count, clamped to 0, so a
    // visible header or a missing position (-1) reports 0. A staggered grid reads only the first
    // span's value, and with no layout manager the result is 0.
    public int getFirstVisiblePosition() {
        int firstVisiblePos = 0;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return firstVisiblePos;
        }

        switch (mLayoutManagerType) {
            case LAYOUT_MANAGER_TYPE_LINEAR:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisiblePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition() - getHeaderViewsCount();
                break;
            case LAYOUT_MANAGER_TYPE_GRID:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                firstVisiblePos = gridLayoutManager.findFirstCompletelyVisibleItemPosition() - getHeaderViewsCount();
                break;
            case LAYOUT_MANAGER_TYPE_STAGGERED_GRID:
                StaggeredGridLayoutManager slLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] firstPositions = new int[slLayoutManager.getSpanCount()];
                slLayoutManager.findFirstCompletelyVisibleItemPositions(firstPositions);
                firstVisiblePos = firstPositions[0] - getHeaderViewsCount();
                break;
        }
        return firstVisiblePos < 0 ? 0 : firstVisiblePos;
    }

    // Uses the last completely visible position minus the header count. Any result past the last
    // item index loses the footer count. Example: 5 items (last index 4), 2 headers, 1 footer and
    // wrapper position 7 give 5, then 4.
    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        int lastVisiblePosition = -1;
        // Holds the last item index despite its name, and is 0 when no adapter is set.
        int adapterCount = mReqAdapter != null ? mReqAdapter.getItemCount() - 1 : 0;

        switch (mLayoutManagerType) {
            case LAYOUT_MANAGER_TYPE_GRID:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastVisiblePosition = gridLayoutManager.findLastCompletelyVisibleItemPosition() - getHeaderViewsCount();
                if (lastVisiblePosition > adapterCount) {
                    lastVisiblePosition -= getFooterViewsCount();
                }
                break;
            case LAYOUT_MANAGER_TYPE_STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int spanNum = staggeredGridLayoutManager.getSpanCount();
                int[] lastPositions = new int[spanNum];
                int maxLastPos = 0;
                staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
                // A staggered grid takes the largest last position across all spans.
                if (spanNum > 0) {
                    maxLastPos = lastPositions[0];
                    for (int i = 0; i < spanNum; i++) {
                        int curPos = lastPositions[i];
                        if (curPos > maxLastPos) {
                            maxLastPos = curPos;
                        }
                    }
                    lastVisiblePosition = maxLastPos - getHeaderViewsCount();
                    if (lastVisiblePosition > adapterCount) {
                        lastVisiblePosition -= getFooterViewsCount();
                    }
                }
                break;
            case LAYOUT_MANAGER_TYPE_LINEAR:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition() - getHeaderViewsCount();
                if (lastVisiblePosition > adapterCount) {
                    lastVisiblePosition -= getFooterViewsCount();
                }
                break;
        }
        // A negative result is replaced by the last item index, or 0 when no adapter is set.
        return lastVisiblePosition < 0 ? mReqAdapter != null ? mReqAdapter.getItemCount() - 1 : 0 : lastVisiblePosition;
    }

    public void setHeaderDividersEnabled(boolean enabled) {
        // The flag is stored before the guard, so it is kept even when default decoration handling
        // is off.
        isHeaderDividersEnabled = enabled;
        if (!isDefaultItemDecoration) {
            return;
        }
        if (mKItemDecoration != null) {
            mKItemDecoration.setHeaderDividersEnabled(isHeaderDividersEnabled);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setFooterDividersEnabled(boolean enabled) {
        isFooterDividersEnabled = enabled;
        if (!isDefaultItemDecoration) {
            return;
        }
        if (mKItemDecoration != null) {
            mKItemDecoration.setFooterDividersEnabled(isFooterDividersEnabled);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setNotShowGridEndDivider(boolean notShowEndDivider) {
        // Stored first like the other flags, then pushed to the current decoration and followed by
        // a full rebind.
        isNotShowGridEndDivider = notShowEndDivider;
        if (!isDefaultItemDecoration) {
            return;
        }
        if (mKItemDecoration != null) {
            mKItemDecoration.setNotShowGridEndDivider(isNotShowGridEndDivider);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    // Returns one of the LAYOUT_MANAGER_TYPE constants; a manager of any other class leaves the
    // previous value in place.
    public int getCurLayoutManagerType() {
        return mLayoutManagerType;
    }

    private OnItemClickListener mTempOnItemClickListener;

    // Goes to the temp field only while no wrapper exists; otherwise only the current wrapper is
    // updated, and only holders created after this call forward clicks.
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (mWrapAdapter == null) {
            mTempOnItemClickListener = listener;
        } else {
            mWrapAdapter.setOnItemClickListener(listener);
        }
    }

    private OnItemLongClickListener mTempOnItemLongClickListener;

    // Routed the same way as the click listener, with the same rule about holders created before
    // the call.
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (mWrapAdapter == null) {
            mTempOnItemLongClickListener = listener;
        } else {
            mWrapAdapter.setOnItemLongClickListener(listener);
        }
    }
}
