/*
 * Centres a dialog whose width is a fraction of the screen width; by default, setting a content
 * view applies 0.9 of the width with wrapped height.
 */
package com.norvivel.pig.little.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.utils.DensityUtil;

public class CustomDialog extends Dialog {

    private Context context;

    public CustomDialog(Context context) {
        super(context, R.style.Dialog_style);
        this.context = context;
    }

    /**
     * Only this View overload applies the default width, and a later call to setAttribute replaces
     * it. For example, on a 1080-pixel-wide screen the width becomes 972.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setAttribute();
    }

    /**
     * 默认0.9
     * 设置宽度为屏幕的占比
     */
    private void setAttribute() {
        setAttribute(0.9);
    }

    /**
     * 设置宽度为屏幕的占比
     */
    public void setAttribute(double widthRatio) {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        lp.width = (int) (((double) dm.widthPixels) * widthRatio);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        win.setAttributes(lp);
    }

    /**
     * 设置宽度为屏幕的占比，设置高度为屏幕宽度的占比
     */
    public void setAttribute(double widthRatio, double heightRatio) {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        lp.width = (int) (((double) dm.widthPixels) * widthRatio);
        lp.height = (int) (((double) dm.widthPixels) * heightRatio);

        win.setAttributes(lp);
    }
}
