package com.ixbevia.youth.camera.util;

import com.ixbevia.lib.common.util.AppUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的文本文件
 */
public class AssetUtils {

    /**
     * The whole file as UTF-8 text, or null when it is missing or unreadable.
     */
    public static String readAssetText(String fileName) {
        try (InputStream in = AppUtils.getContext().getAssets().open(fileName)) {
            return new String(StreamUtils.readBytes(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
