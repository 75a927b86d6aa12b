/*
 * Callback pair that reports an analysis result: a bitmap with its result string, or a failure.
 */
package com.norvivel.pig.little.listener;

import android.graphics.Bitmap;

public interface AnalyzeCallback {
    void onAnalyzeSuccess(Bitmap bitmap, String result);

    void onAnalyzeFailed();
}
