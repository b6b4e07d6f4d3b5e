package com.ixbevia.youth.camera.imagecompress;

/**
 * Decides from an image path string whether to accept that image.
 */
public interface ImageFilter {
    boolean accept(String imageFile);
}
