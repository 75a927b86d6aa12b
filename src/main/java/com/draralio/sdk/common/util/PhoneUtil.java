package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Facts about installed and downloaded apps.
 */
public class PhoneUtil {
    /** The icon of this app as a bitmap. */
    public static Bitmap getBitmap(Context context) {
        Drawable d = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // Other drawables, such as adaptive icons, are drawn into a new bitmap below.
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        // Intrinsic size is -1 for drawables without one. The floor of 1 keeps createBitmap from
        // throwing.
        int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }

    /** The application of an APK file, or null when the file is no APK. */
    public static ApplicationInfo getAppInfoFromApk(Context context, String path) {
        // With flags 0, only the basic package fields are read.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.applicationInfo;
    }
}
