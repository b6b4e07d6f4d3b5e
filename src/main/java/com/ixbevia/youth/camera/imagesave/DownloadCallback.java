package com.ixbevia.youth.camera.imagesave;

import java.util.List;

/**
 *下载回调
 */
public interface DownloadCallback {
    /**
     * Receives the list of saved file paths, or null when the task counted last failed to
     * download.
     */
    void onDownloaded(List<String> imgFileList);
}
