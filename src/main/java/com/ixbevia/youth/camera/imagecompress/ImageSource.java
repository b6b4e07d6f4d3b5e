package com.ixbevia.youth.camera.imagecompress;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstracts an image's bytes: streams to read from, a close hook and a path used for EXIF lookups.
 */
public interface ImageSource {
    InputStream openStream() throws IOException;

    void close();

    String getPath();
}
