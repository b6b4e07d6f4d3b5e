package com.ixbevia.youth.camera.imagecompress;

import java.io.File;

/**
 * Receives the stages of a compression: its start, the resulting file, or the error.
 */
public interface CompressCallback {
    void onStart();

    void onSuccess(File compressFile);

    void onError(Throwable e);
}
