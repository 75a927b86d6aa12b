/*
 * Static helpers that start a Glide request for a URL into an image view. Each applies different
 * RequestOptions: plain, placeholder and error image, circle crop, rounded corners, left-only
 * rounded corners, or a downscaled blur. Glide.with(view) ties each request to the view's
 * lifecycle. LeftRound and Blur are custom BitmapTransformations whose updateDiskCacheKey writes
 * their parameters, so cached results for different radius or sampling values are kept apart.
 */
package com.draralio.sdk.uibase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Loads the SDK's pictures (covers, avatars, ad images) into image views through Glide.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadWithDefault(ImageView view, String url, int defaultRes) {
        // The same resource is shown while loading and when the load fails.
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)).into(view);
    }

    /** A creator's avatar, cut to a circle. */
    public static void loadCpRound(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void loadRound(ImageView view, String url, int radius) {
        loadRound(view, url, radius, 0);
    }

    /** defaultRes 0: no placeholder. */
    public static void loadRound(ImageView view, String url, int radius, int defaultRes) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        // 0 is never a valid Android resource ID, so it serves as "none".
        if (defaultRes != 0) {
            options = options.placeholder(defaultRes).error(defaultRes);
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /** The caller puts the rounded picture in place, once it knows its size. */
    public static void loadRound(ImageView view, String url, int radius, final Callback callback) {
        // The view only binds the request to its lifecycle; the result goes to the callback, not
        // into the view.
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The intrinsic sizes are those of the transformed picture, from which the
                        // caller can size its view.
                        callback.ready(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                    }
                });
    }

    /** Only the two left corners are rounded. */
    public static void loadRoundLeft(ImageView view, String url, int radius) {
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(new LeftRound(radius))).into(view);
    }

    /** Shrunk by sampling, then blurred over radius pixels. */
    public static void loadBlur(ImageView view, String url, int radius, int sampling) {
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(new Blur(radius, sampling))).into(view);
    }

    public interface Callback {
        void ready(Drawable resource, int srcW, int srcH);
    }

    /**
     * Rounds only the two left corners of the bitmap, at the bitmap's own size.
     */
    private static class LeftRound extends BitmapTransformation {
        private final int radius;

        LeftRound(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            // The output keeps the input's size; outWidth and outHeight are not used.
            Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(out);
            // A rounded rect over the whole picture, then its right corners squared off again.
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            // The same shader repaints a strip radius wide at the right edge as a plain rectangle,
            // covering the rounded right corners. For example, w 200 with radius 16 repaints x 184
            // to 200. max keeps the strip inside the picture when radius exceeds w.
            canvas.drawRect(new RectF(Math.max(0, w - radius), 0, w, h), paint);
            return out;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The radius is part of the key, so results for radius 8 and radius 16 are cached
            // separately.
            messageDigest.update(("yl.LeftRound" + radius).getBytes(Charset.forName("UTF-8")));
        }
    }

    /**
     * Downscales by sampling, then blurs with a horizontal and a vertical box pass.
     */
    private static class Blur extends BitmapTransformation {
        private final int radius;
        private final int sampling;

        Blur(int radius, int sampling) {
            this.radius = radius;
            // Clamped to at least 1, so the division below never divides by zero and never
            // upsamples.
            this.sampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // A 400x300 picture with sampling 4 gives 100x75. max keeps at least one pixel, for
            // example for a 3-pixel-wide picture with sampling 4.
            int w = Math.max(1, toTransform.getWidth() / sampling);
            int h = Math.max(1, toTransform.getHeight() / sampling);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            // The first pass blurs rows (w pixels one apart, h rows w apart), and the second blurs
            // columns (h pixels w apart, w columns one apart). Together they give a square box of
            // side 2r+1.
            boxBlur(pixels, w, h, radius, 1, w);
            boxBlur(pixels, h, w, radius, w, 1);
            // The result stays at the downscaled size; the image view scales it up when drawing.
            Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        }

        /**
         * Averages each pixel with its neighbours within r along one direction: lines of length n
         * whose pixels are step apart, lines starting lineStep apart.
         */
        private static void boxBlur(int[] px, int n, int lines, int r, int step, int lineStep) {
            // Each line is copied first, because blurred values are written back into px while
            // later pixels in the same line still need the originals.
            int[] line = new int[n];
            for (int l = 0; l < lines; l++) {
                int base = l * lineStep;
                for (int i = 0; i < n; i++) {
                    line[i] = px[base + i * step];
                }
                for (int i = 0; i < n; i++) {
                    int a = 0, red = 0, g = 0, b = 0, count = 0;
                    // The window is clamped at the line ends, so edge pixels average fewer
                    // neighbours. With r = 2, i = 0 averages indices 0 to 2 (count 3) rather than
                    // five pixels.
                    for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                        int c = line[k];
                        // >>> extracts alpha without sign extension; >> would make alpha negative
                        // for values above 127, since no 0xff mask is applied here.
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        count++;
                    }
                    // Each channel average is at most 255, so shifting it back into place cannot
                    // spill into the neighbouring channel.
                    px[base + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("yl.Blur" + radius + "," + sampling).getBytes(Charset.forName("UTF-8")));
        }
    }
}
