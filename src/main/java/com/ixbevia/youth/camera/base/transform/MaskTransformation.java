/*
 * Wraps a photo in a mask shape as a Glide bitmap transformation. It draws the drawable named by
 * maskId at the size of the source into a pooled ARGB_8888 bitmap, then paints the source behind
 * it, so the photo shows only where the mask is transparent or translucent. Equality, hash code
 * and the disk cache key all depend only on maskId, so Glide treats two instances with the same
 * resource as the same transformation.
 */
package com.ixbevia.youth.camera.base.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ixbevia.lib.common.util.AppUtils;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class MaskTransformation extends BitmapTransformation {
    private static final String ID = "jp.wasabeef.glide.transformations.PhotoMaskTransformation.1";

    /**
     * One Paint is shared by every instance; DST_OVER places newly drawn pixels underneath
     * whatever is already on the canvas.
     */
    private static Paint maskPaint = new Paint();

    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
    }

    private int maskId;

    public MaskTransformation(int maskId) {
        this.maskId = maskId;
    }

    @Override
    public String toString() {
        return "MaskTransformation(maskId=" + maskId + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskTransformation && ((MaskTransformation) o).maskId == maskId;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + maskId * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the ID text followed by maskId, so the same mask resource always yields the
        // same cached entry.
        messageDigest.update((ID + maskId).getBytes(Key.CHARSET));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output has the source's own size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);

        bitmap.setHasAlpha(true);
        Drawable drawable = ContextCompat.getDrawable(AppUtils.getApplication(), maskId);
        bitmap.setDensity(toTransform.getDensity());

        Canvas maskCanvas = new Canvas(bitmap);
        // The mask is stretched to cover the whole source area, whatever its intrinsic size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(maskCanvas);
        // Because of DST_OVER, the source is drawn after the mask but ends up behind it, so opaque
        // mask pixels hide the photo.
        maskCanvas.drawBitmap(toTransform, 0, 0, maskPaint);
        return bitmap;
    }

}
