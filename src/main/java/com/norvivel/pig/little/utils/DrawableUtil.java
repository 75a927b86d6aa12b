/*
 * Builds a new GradientDrawable on each call, filled with one colour and rounded by a radius in
 * pixels, so a caller can change it without affecting others.
 */
package com.norvivel.pig.little.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * A solid rounded rectangle.
 */
public class DrawableUtil {

    public static Drawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
