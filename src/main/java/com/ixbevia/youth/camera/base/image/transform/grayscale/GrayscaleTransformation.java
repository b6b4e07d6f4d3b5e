/*
 * A Glide BitmapTransformation that redraws each image in gray. ID drives both hashCode and the
 * disk cache key, so cached results are reused across all instances.
 */
package com.ixbevia.youth.camera.base.image.transform.grayscale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 图片灰度化：以零饱和度的颜色矩阵重绘
 */
public class GrayscaleTransformation extends BitmapTransformation {

    private static final String ID = "com.ixbevia.youth.camera.base.image.transform.grayscale.GrayscaleTransformation.1";

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null, so ARGB_8888 is used then, keeping the pooled bitmap
        // drawable.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the source size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, config);

        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 gives each pixel a luminance-weighted gray while alpha is kept.
        matrix.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public String toString() {
        return "GrayscaleTransformation()";
    }

    @Override
    public boolean equals(Object o) {
        // No parameters, so any two instances are equal, which Glide's memory cache needs for
        // hits.
        return o instanceof GrayscaleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Changing ID makes Glide treat earlier disk-cached results as misses.
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }
}
