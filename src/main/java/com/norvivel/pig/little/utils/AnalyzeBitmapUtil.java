/*
 * Loads an image by path with Glide and tries to read a barcode or QR code from it with ZXing,
 * reporting the decoded text and bitmap to an AnalyzeCallback. Paths that are empty or contain
 * ".gif" are dropped without any callback. Decoding first uses a hybrid binarizer and, if that
 * throws, a global-histogram one. Results arrive asynchronously in Glide's target callback.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvivel.pig.little.listener.AnalyzeCallback;
import com.norvivel.pig.little.zxing.DecodeFormatManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.HashMap;
import java.util.Map;

public class AnalyzeBitmapUtil {

    private String TAG = "AnalyzeBitmapUtil=====";
    /**
     * Overwritten by each load; holds the bitmap passed to the success callback.
     */
    private Bitmap mBitmap;
    private Context mContext;

    public AnalyzeBitmapUtil(Context context) {
        mContext = context;
    }

    public void analyzeBitmap(String path, final AnalyzeCallback analyzeCallback) {
        Log.e(TAG, "analyzeBitmap: " + path);
        // GIF图不进行二维码扫描
        if (TextUtils.isEmpty(path) || path.contains(".gif")) {
            return;
        }

        // Only onResourceReady is overridden, so a failed load or a GifDrawable resource produces
        // no callback at all.
        Glide.with(mContext).load(path).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (resource != null && !(resource instanceof GifDrawable)) {
                    mBitmap = ((BitmapDrawable) resource).getBitmap();
                    int width = mBitmap.getWidth();
                    int height = mBitmap.getHeight();
                    // One ARGB int per pixel, row by row with stride width, which
                    // RGBLuminanceSource converts to luminance.
                    int[] pixels = new int[width * height];
                    mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(width, height, pixels);
                    MultiFormatReader readerB = new MultiFormatReader();
                    Map<DecodeHintType, Object> hintMap = new HashMap<>();
                    hintMap.put(DecodeHintType.POSSIBLE_FORMATS, DecodeFormatManager.allFormatList);
                    // 设置字符集
                    hintMap.put(DecodeHintType.CHARACTER_SET, "utf-8");
                    hintMap.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                    // PURE_BARCODE hints that the image is just the code itself, and TRY_HARDER
                    // trades speed for accuracy.
                    hintMap.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                    readerB.setHints(hintMap);
                    Result re = null;
                    try {
                        // Any exception from the hybrid pass, such as NotFoundException, triggers
                        // a second pass with the global histogram binarizer on the same source.
                        re = readerB.decode(new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource)));
                    } catch (Exception e) {
                        try {
                            re = readerB.decode(new BinaryBitmap(new GlobalHistogramBinarizer(rgbLuminanceSource)));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // re is still null only when both passes threw, and that case is reported as
                    // onAnalyzeFailed.
                    if (re != null) {
                        if (analyzeCallback != null) {
                            analyzeCallback.onAnalyzeSuccess(mBitmap, re.getText());
                        }
                    } else {
                        if (analyzeCallback != null) {
                            analyzeCallback.onAnalyzeFailed();
                        }
                    }
                }
            }
        });
    }
}
