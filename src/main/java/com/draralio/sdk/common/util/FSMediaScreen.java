/*
 * Keeps screen dimensions in landscape order. init stores the longer side as Width and the shorter
 * as Height, and sets SmallHeight to Height times 9/16; for example, 1080 gives 607.
 */
package com.draralio.sdk.common.util;

import android.content.Context;

public class FSMediaScreen {
    public static int Width = 800;
    public static int Height = 600;
    public static int SmallHeight;

    public static void init(Context context){
        int w = FSScreen.getScreenWidth(context);
        int h = FSScreen.getScreenHeight(context);
        Width = w;
        Height = h;
        if (w < h) {
            Width = h;
            Height = w;
        }
        SmallHeight = (int) (Height * 9 / 16f);
    }
}
