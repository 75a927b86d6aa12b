/*
 * Compound list-row view that inflates a fixed layout into itself, holding a left icon, a left
 * label, either a right label or a right arrow, and a bottom divider. The two shorter constructors
 * delegate to the three-argument one, which copies the XML attributes into fields first and then
 * inflates the layout and applies them. After construction the public setters change the child
 * views directly, and the stored attribute fields are not read again.
 */
package com.norvivel.pig.little.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.pig.little.R;

public class HnItemView extends FrameLayout {

    /**
     * 左边的图标
     */
    private ImageView mItemIcon;
    /**
     * 可设置的图标
     */
    private Drawable mItemLeftIcon;

    private Context mContext;
    private String mItemName;
    /**
     * 左边的描述
     */
    private TextView mItemTvLeftDesc;
    /**
     * 右边的描述
     */
    private TextView mItemTvRightDesc;
    /**
     * 底部分隔线
     */
    private View mItemSeparatorLine;
    /**
     * 底部的分隔线是否显示
     */
    private boolean mIsVisibleLine = true;

    /**
     * 右边的布局
     */
    private FrameLayout mItemFlRight;
    /**
     * 右箭头
     */
    private ImageView mItemRightArrow;
    /**
     * 默认右边的箭头，改变此值可改变右边的显示
     */
    private int mRightType = 1;


    /**
     * Code-created rows pass no attributes, so they get the defaults: no name, no icon, divider
     * shown and right type 1, which shows the arrow.
     */
    public HnItemView(Context context) {
        this(context, null);
    }

    public HnItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initAttrs must run before init, because init pushes the fields that initAttrs fills into
        // the freshly inflated child views.
        initAttrs(attrs);
        init(context);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HnItemView);
        // The numbers are positions within the R.styleable.HnItemView array, not attribute ids, so
        // they must match that array's order.
        mItemName = typedArray.getString(2);
        mItemLeftIcon = typedArray.getDrawable(1);
        mIsVisibleLine = typedArray.getBoolean(0, true);
        mRightType = typedArray.getInt(4, 1);
        // The TypedArray goes back to the pool once its values are copied into fields, so it must
        // not be read after this line.
        typedArray.recycle();
    }

    private void init(Context context) {
        //加载布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_hn_layout, this, true);
        //初始化左边icon
        mItemIcon = (ImageView) contentView.findViewById(R.id.iv_icon_item);
        //初始化左边描述
        mItemTvLeftDesc = (TextView) contentView.findViewById(R.id.tv_left_desc);
        //初始化右边的布局
        mItemFlRight = (FrameLayout) contentView.findViewById(R.id.hn_fl_right);
        //右箭头
        mItemRightArrow = (ImageView) contentView.findViewById(R.id.iv_right_arrow);
        //右边描述
        mItemTvRightDesc = (TextView) contentView.findViewById(R.id.tv_right_desc);
        //分割线
        mItemSeparatorLine = contentView.findViewById(R.id.separator_line);

        setItemIcon(mItemLeftIcon);
        setItemTvLeftDesc(mItemName);
        setItemSeparatorLineVisible(mIsVisibleLine);
        // Right type 1 shows the arrow and hides the right label; any other value does the
        // reverse, even before any right text has been set.
        if (mRightType == 1) {
            mItemTvRightDesc.setVisibility(View.GONE);
            mItemRightArrow.setVisibility(View.VISIBLE);
        } else {
            mItemTvRightDesc.setVisibility(View.VISIBLE);
            mItemRightArrow.setVisibility(View.GONE);
        }

    }

    /**
     * 设置左边头像
     */
    public void setItemIcon(int resId) {
        mItemIcon.setImageResource(resId);
    }

    public ImageView getItemIcon() {
        return mItemIcon;
    }

    public void setItemIcon(Drawable mItemIconLeft) {
        this.mItemIcon.setImageDrawable(mItemIconLeft);
    }

    public void setItemTvLeftDesc(String itemTvLeft) {
        mItemTvLeftDesc.setText(itemTvLeft);
    }

    /**
     * 右边的描述
     */
    public void setItemTvRightDesc(String desc) {
        // Null or empty text falls back to the arrow, so this call can override the XML right type
        // either way; for example, passing "" on a row with right type 2 hides the label and shows
        // the arrow.
        if (TextUtils.isEmpty(desc)) {
            mItemTvRightDesc.setVisibility(View.GONE);
            mItemRightArrow.setVisibility(View.VISIBLE);
        } else {
            mItemTvRightDesc.setText(desc);
            mItemTvRightDesc.setVisibility(View.VISIBLE);
            mItemRightArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部分割线是否显示
     *
     * @param isVisible true:显示，false：不显示
     */
    public void setItemSeparatorLineVisible(boolean isVisible) {
        if (isVisible) {
            mItemSeparatorLine.setVisibility(View.VISIBLE);
        } else {
            mItemSeparatorLine.setVisibility(View.GONE);
        }
    }
}
