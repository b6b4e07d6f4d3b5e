/*
 * Single-instance enum of image helpers: JPEG detection from the first three bytes, EXIF rotation
 * lookup, a file suffix taken from the MIME type, and a size test before compressing. isJpeg
 * chains readHeader into matchesJpegSignature. Each helper catches its own errors and falls back
 * to a default: false, 0 or ".jpg".
 */
package com.ixbevia.youth.camera.imagecompress;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

enum ImageFormatHelper {
    SINGLE;

    /**
     * Compared against the first three bytes read from a stream.
     */
    private static final byte[] JPEG_SIGNATURE = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};

    /**
     * Consumes up to three bytes of the given stream and does not close it.
     */
    boolean isJpeg(InputStream is) {
        return matchesJpegSignature(readHeader(is));
    }

    /**
     * Maps the EXIF orientations rotate-90, rotate-180 and rotate-270 to degrees. Every other
     * value, including the flip orientations, gives 0. An IOException is logged and also gives 0.
     */
    int readRotation(String imagePath) {
        int rotation;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            rotation = 0;
        }
        return rotation;
    }

    private boolean matchesJpegSignature(byte[] header) {
        // Fewer than three bytes, such as the empty array that readHeader returns on failure,
        // means the image is not a JPEG.
        if (header == null || header.length < 3) {
            return false;
        }
        byte[] realHeader = {header[0], header[1], header[2]};
        return Arrays.equals(JPEG_SIGNATURE, realHeader);
    }

    /**
     * Uses a bounds-only decode to read the MIME type, turning "image/png" into ".png". If the
     * type is null or the decode throws, the default ".jpg" is kept. The source is closed in every
     * case.
     */
    String getImageSuffix(ImageSource srcImgFile) {
        String suffix = ".jpg";
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(srcImgFile.openStream(), null, options);
            suffix = options.outMimeType.replace("image/", ".");
        } catch (Exception e) {
        } finally {
            srcImgFile.close();
        }
        return suffix;
    }

    boolean needsCompression(int leastCompressSize, String convertFile) {
        if (leastCompressSize > 0) {
            File outFile = new File(convertFile);
            // leastCompressSize is in KB, and the shift by 10 converts it to bytes: 100 becomes
            // 102400. A missing file gives false.
            return outFile.exists() && outFile.length() > (leastCompressSize << 10);
        }
        // A threshold of zero or below always asks for compression.
        return true;
    }

    private byte[] readHeader(InputStream is) {
        // A null stream gives an empty header, so isJpeg returns false.
        if (is == null) {
            return new byte[0];
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        byte[] buffer = new byte[3];
        int readSize;
        try {
            // A single read of up to three bytes. End of stream (-1) gives an empty array.
            readSize = is.read(buffer, 0, buffer.length);
            if (readSize == -1) {
                return new byte[0];
            }
            header.write(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            try {
                header.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return header.toByteArray();
    }
}
