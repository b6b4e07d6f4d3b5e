package com.ixbevia.youth.camera.imagecompress;

/**
 * Maps an image path string to another string.
 */
public interface PathMapper {
    String map(String imagePath);
}
