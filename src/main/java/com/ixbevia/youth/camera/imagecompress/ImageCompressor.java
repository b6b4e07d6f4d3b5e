/*
 * Decodes an image source into a downsampled bitmap, rotates JPEGs to match their EXIF
 * orientation, optionally scales the result to an exact size, and writes it to the output file as
 * PNG or JPEG. The constructor reads only the image dimensions. compressToFile then opens the
 * source again for the full decode and once more for the JPEG check, and it closes the source
 * before returning.
 */
package com.ixbevia.youth.camera.imagecompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageCompressor {
    /**
     * A target of -1 means the decoded size is kept.
     */
    private int quality = 60, targetWidth = -1, targetHeight = -1;
    private int sourceWidth, sourceHeight;
    private boolean keepAlpha;
    private ImageSource source;
    private File outputFile;

    ImageCompressor(ImageSource srcImg, File tagImg, boolean focusAlpha, int quality, int targetWidth, int targetHeight) throws IOException {
        this.outputFile = tagImg;
        this.source = srcImg;
        this.keepAlpha = focusAlpha;
        this.quality = quality;
        // A quality outside 60..100 falls back to 60; for example, 30 becomes 60.
        if(quality < 60 || quality > 100){
            this.quality = 60;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;

        BitmapFactory.decodeStream(srcImg.openStream(), null, options);
        sourceWidth = options.outWidth;
        sourceHeight = options.outHeight;

        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    private int calculateSampleSize() {
        // Odd dimensions are rounded up to even ones, for example 1001x750 to 1002x750. The fields
        // themselves are changed.
        sourceWidth = (sourceWidth % 2 == 1) ? sourceWidth + 1 : sourceWidth;
        sourceHeight = (sourceHeight % 2 == 1) ? sourceHeight + 1 : sourceHeight;

        int longSide = Math.max(sourceWidth, sourceHeight);
        int shortSide = Math.min(sourceWidth, sourceHeight);
        float scale = ((float) shortSide / longSide);
        // scale is short side / long side. Near-square ratios (above 0.5625, which is 9/16) use
        // fixed steps: a long side under 1664 gives 1, under 4990 gives 2, and 4991 to 10239 gives
        // 4. Anything else, including exactly 4990, gives long/1280; for 4990 that is 3.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // For example, 3000x1600 has scale 0.533, which gives 3000/1280 = 2. A result of 0 is
            // raised to 1.
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            // long / (1280 / scale) equals short / 1280, rounded up. For example, 4000x1000 gives
            // ceil(0.78) = 1.
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    /**
     * An angle of 0 returns the same bitmap. Any other angle returns a new, filtered, rotated copy
     * and leaves the input bitmap in place.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int rotationAngle) {
        if (rotationAngle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    File compressToFile() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize();

        Bitmap tagBitmap = BitmapFactory.decodeStream(source.openStream(), null, options);
        // If the decode fails and returns null, nothing is written, but the source is still closed
        // and outputFile is returned.
        if(tagBitmap != null){
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ImageFormatHelper formatHelper = ImageFormatHelper.SINGLE;

            // isJpeg reads the first three bytes of a fresh stream. The rotation comes from the
            // EXIF data at getPath().
            if (formatHelper.isJpeg(source.openStream())) {
                tagBitmap = rotateBitmap(tagBitmap, formatHelper.readRotation(source.getPath()));
            }
            // Exact resizing happens only when both targets are set; if either one is -1, the
            // decoded size is kept.
            if(targetHeight != -1 && targetWidth != -1){
                tagBitmap = Bitmap.createScaledBitmap(tagBitmap, targetWidth, targetHeight,true);
            }

            // keepAlpha selects PNG, which keeps transparency. Otherwise the image is encoded as
            // JPEG at the clamped quality.
            tagBitmap.compress(keepAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, stream);
            tagBitmap.recycle();

            Log.i("EffectHandler", "图片压缩后宽高  width =" +
                    tagBitmap.getWidth() + " height = "+ tagBitmap.getHeight());
            try {
                // If the write fails, the source is closed before the IOException is rethrown, so
                // it is released on failure too.
                FileOutputStream fos = new FileOutputStream(outputFile);
                try {
                    fos.write(stream.toByteArray());
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                source.close();
                throw e;
            }
            stream.close();
        }
        source.close();
        return outputFile;
    }
}
