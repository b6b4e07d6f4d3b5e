/*
 * Downloads a list of image URLs on background threads, stores each one under the app's external
 * Pictures directory with a .png name, and registers it with the gallery. A file that already
 * exists is reused without downloading. Each task increments a shared counter under a lock, and
 * only the task that brings it to the list size posts the callback to the main thread. That
 * callback carries the collected paths, or null if the last task to finish had failed. An empty
 * URL list starts no task, so the callback never fires.
 */
package com.ixbevia.youth.camera.imagesave;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.common.util.ThreadUtils;
import com.ixbevia.youth.camera.util.FileSizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 *imageio
 */
public class ImageSaver {
    public static void downloadImages(Context context, List<String> urlList, DownloadCallback downloadCallback) {
        // Written from several threads, but only while holding the counter lock.
        List<String> imgFileList = new ArrayList<>();
        int size = urlList.size();
        // A one-element array lets the lambdas change the count; it also serves as the lock.
        int[] counter = {0};
        for (String url : urlList) {
            ThreadUtils.runOnBackground(() -> {
                String imgPath = buildImagePath(url);
                File imgFile = new File(imgPath);
                // A file already at the derived path skips the download but is still inserted into
                // the gallery again.
                if (imgFile.exists()) {
                    saveToGallery(context, imgFile);
                    boolean last;
                    synchronized (counter) {
                        imgFileList.add(imgFile.getAbsolutePath());
                        // The pre-increment runs before the comparison: with 3 URLs, the third
                        // task to finish sees 3 and fires the callback.
                        last = ++counter[0] == size;
                    }
                    if (last) {
                        ThreadUtils.runOnMainThread(() -> {
                            downloadCallback.onDownloaded(imgFileList);
                        });
                    }
                } else {
                    // Downloads at the original size; future.get() blocks this background thread
                    // until Glide has cached the file.
                    FutureTarget<File> future = Glide.with(context).download(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    try {
                        File cacheFile = future.get();
                        FileSizeUtils.copyFile(cacheFile.getAbsoluteFile(), imgFile);
                        saveToGallery(context, imgFile);
                        boolean last;
                        synchronized (counter) {
                            imgFileList.add(imgFile.getAbsolutePath());
                            last = ++counter[0] == size;
                        }
                        if (last) {
                            ThreadUtils.runOnMainThread(() -> {
                                downloadCallback.onDownloaded(imgFileList);
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        boolean last;
                        synchronized (counter) {
                            // A failed task counts toward the total but adds no path.
                            last = ++counter[0] == size;
                        }
                        if (last) {
                            ThreadUtils.runOnMainThread(() -> {
                                // The callback gets null here even if earlier tasks succeeded.
                                downloadCallback.onDownloaded(null);
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Inserts the file into MediaStore; if the file is missing, the error is only logged and
     * scanning still runs.
     */
    public static void saveToGallery(Context context, File imgFile) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    imgFile.getAbsolutePath(), imgFile.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // From API 19, the file is scanned and the resulting uri is broadcast. Older versions
        // broadcast ACTION_MEDIA_MOUNTED for the parent directory.
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(context,
                    new String[]{imgFile.getAbsolutePath()},
                    null,
                    (path, uri) -> {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    });
        } else {
            String relationDir = imgFile.getParent();
            File file = new File(relationDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(file.getAbsoluteFile())));
        }
    }

    /**
     * The file name is the text between the URL's last "/" and last ".", plus ".png":
     * "img/photo.jpg" gives "photo.png". "img/123" has no dot, so substring(4, -1) throws and a
     * timestamp name is used.
     */
    private static String buildImagePath(String url) {
        String path;
        try {
            path = AppUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")) + ".png";
        } catch (Exception e) {
            path = AppUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".png";
        }
        return path;
    }
}
