/*
 * Static helpers that start Glide loads of a URL into an ImageView: with placeholder and error
 * images, with center crop plus rounded corners, or blurred. The two private transformations turn
 * a decoded bitmap into a new one taken from Glide's bitmap pool. They supply a disk cache key,
 * equals and hashCode so that Glide caches and reuses results for each transformation setting.
 */
package com.android.baseLib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 图片加载（Glide）：占位图、圆角、高斯模糊背景
 */
public class BaseBitmap {

    /**
     * Shows placeholderId at once, then the image at url; placeholderId again if it fails.
     */
    public static void displayLoad(Context context, ImageView imageView, String url, int placeholderId) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderId).error(placeholderId))
                .into(imageView);
    }

    /**
     * As displayLoad, the image cropped to the view and its corners rounded by radius dp.
     */
    public static void displayLoadRound(Context context, ImageView imageView, String url, int placeholderId, int radius) {
        // CenterCrop runs before rounding, so the corners are cut on the bitmap that already fills
        // the view; rounding first would let the crop cut the rounded corners away.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderId).error(placeholderId)
                        .transform(new CenterCrop(), new RoundTransformation(dpToPx(context, radius))))
                .into(imageView);
    }

    /**
     * The image cropped to the view and its corners rounded by radius dp, with no placeholder.
     */
    public static void displayRound(Context context, ImageView imageView, String url, int radius) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundTransformation(dpToPx(context, radius))))
                .into(imageView);
    }

    /**
     * The image blurred, for a page background.
     */
    public static void showBlurTransformation(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new BlurTransformation()))
                .into(imageView);
    }

    private static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; e.g. 5 dp at density 1.5 is 7.5 + 0.5 = 8.0, which gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the bitmap through a shader into a rectangle with rounded corners.
     */
    private static class RoundTransformation extends BitmapTransformation {
        /**
         * Part of the cache key and the hash, so the results of this transformation are kept apart
         * from those of other transformations.
         */
        private static final String ID = "com.android.baseLib.bitmap.RoundTransformation";
        private final int radius;

        RoundTransformation(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // The result keeps the input size, and outWidth and outHeight are not used; the area
            // outside the rounded rectangle is never painted.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP never shows, because the rectangle drawn is exactly the bitmap's size, so the
            // shader maps source pixels one to one.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The radius is part of the key, so radius 20 and radius 30 versions of one URL are
            // cached separately.
            messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode use the same radius as the disk key, so Glide's memory cache
            // matches requests the same way its disk cache does.
            return o instanceof RoundTransformation && ((RoundTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius;
        }
    }

    /**
     * Shrinks the bitmap by SAMPLING and runs a box blur over it twice, across and down.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private static final String ID = "com.android.baseLib.bitmap.BlurTransformation";
        /**
         * Blurring a quarter-size bitmap cuts the pixel count by 16, and the result is returned at
         * that reduced size.
         */
        private static final int SAMPLING = 4;
        /**
         * The window is 2 * 6 + 1 = 13 pixels of the small bitmap, about 52 pixels of the
         * original.
         */
        private static final int RADIUS = 6;

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // max(1, ...) keeps an image under 4 pixels wide or high at one pixel rather than
            // zero.
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            int[] swap = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            // Each pass blurs the rows into swap, transposed, then blurs swap's rows (the original
            // columns) back into pixels, transposed again, so pixels ends in its original
            // orientation; the box blur runs twice in each direction.
            for (int i = 0; i < 2; i++) {
                blurRows(pixels, swap, width, height);
                blurRows(swap, pixels, height, width);
            }
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        }

        /**
         * Averages each pixel of in (width x height) with RADIUS neighbours on each side of its
         * row, and writes the rows as columns of out (height x width).
         */
        private static void blurRows(int[] in, int[] out, int width, int height) {
            // Window width; each output channel is the integer average of count samples.
            int count = RADIUS * 2 + 1;
            for (int y = 0; y < height; y++) {
                int row = y * width;
                // Per-channel running sums, seeded with the window around x = 0; indices before 0
                // clamp to the first pixel, so that edge pixel is counted several times.
                int a = 0, r = 0, g = 0, b = 0;
                for (int i = -RADIUS; i <= RADIUS; i++) {
                    int p = in[row + clamp(i, width)];
                    // >>> keeps alpha unsigned; for the other channels, >> with the 0xff mask does
                    // the same.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                for (int x = 0; x < width; x++) {
                    // Transposed write: pixel (x, y) goes to out[x * height + y]; e.g. with width
                    // 3 and height 2, (2, 1) lands at index 5.
                    out[x * height + y] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                    // Slides the window one step by taking out the pixel at x - RADIUS and adding
                    // the one at x + RADIUS + 1, so each pixel costs the same work whatever the
                    // radius; near either end, clamping repeats the edge pixel.
                    int leaving = in[row + clamp(x - RADIUS, width)];
                    int entering = in[row + clamp(x + RADIUS + 1, width)];
                    a += (entering >>> 24) - (leaving >>> 24);
                    r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                    g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                    b += (entering & 0xff) - (leaving & 0xff);
                }
            }
        }

        private static int clamp(int index, int size) {
            return Math.max(0, Math.min(size - 1, index));
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The blur has no parameters, so every instance shares one key and all instances are
            // equal.
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }
}
