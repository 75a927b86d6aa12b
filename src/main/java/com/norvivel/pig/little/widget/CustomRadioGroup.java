/*
 * Builds a horizontal row of equal-width tabs from three array resources, each tab an icon above a
 * label. It keeps lists of the icons and labels so setCheckedIndex can recolour every tab. A tap
 * checks that tab and then calls the listener with its index, even when it was already checked; a
 * call to setCheckedIndex from code changes only the look. Until initItems has run there are no
 * tabs, so setCheckedIndex does nothing.
 */
package com.norvivel.pig.little.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: one item (icon over text) per entry of the text/icon arrays. A tap checks the
 * item and tells the listener; setCheckedIndex only shows the item as checked.
 */
public class CustomRadioGroup extends LinearLayout {
    private static final int COLOR_CHECKED = Color.parseColor("#F44336");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    public interface OnItemChangedListener {
        void onItemChanged(int index);
    }

    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTexts = new ArrayList<>();
    private int[] mIconUnselect = new int[0];
    private int[] mIconSelect = new int[0];
    private int mCheckedIndex = -1;
    private OnItemChangedListener mListener;

    public CustomRadioGroup(Context context) {
        this(context, null);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Can be called again: it drops the old tabs and rebuilds them, and the text array alone
     * decides the tab count, so the icon arrays may be shorter.
     */
    public void initItems(Context context, int textArr, int iconUnselArr, int iconSelArr) {
        removeAllViews();
        mIcons.clear();
        mTexts.clear();
        String[] texts = context.getResources().getStringArray(textArr);
        mIconUnselect = resourceIds(context, iconUnselArr);
        mIconSelect = resourceIds(context, iconSelArr);
        // 24dp converted to pixels, used for both the icon's width and height.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (int i = 0; i < texts.length; i++) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            item.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView text = new TextView(context);
            text.setText(texts[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedIndex(index);
                    if (mListener != null) {
                        mListener.onItemChanged(index);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mIcons.add(icon);
            mTexts.add(text);
        }
        // Keeps the earlier choice across a rebuild, and -1 on the first build becomes tab 0.
        // mCheckedIndex is reset first so that an old index beyond the new tab count, which
        // setCheckedIndex ignores, leaves it at -1 instead of pointing at a missing tab.
        int checked = mCheckedIndex;
        mCheckedIndex = -1;
        setCheckedIndex(Math.max(checked, 0));
    }

    public void setCheckedIndex(int index) {
        if (index < 0 || index >= mTexts.size()) {
            return;
        }
        mCheckedIndex = index;
        for (int i = 0; i < mTexts.size(); i++) {
            boolean checked = i == index;
            mTexts.get(i).setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
            int[] icons = checked ? mIconSelect : mIconUnselect;
            // A missing icon entry, or one without a resource (id 0), leaves that tab's current
            // image in place.
            if (i < icons.length && icons[i] != 0) {
                mIcons.get(i).setImageResource(icons[i]);
            }
        }
    }


    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    private static int[] resourceIds(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // Entries that are not resources come back as 0, which setCheckedIndex skips.
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }
}
