/*
 * Serves the "media" namespace: bulk-saving remote files, picking gallery images as base64 data
 * URIs, and saving one photo from a URL or base64 text. Writes happen only after XXPermissions
 * grants MANAGE_EXTERNAL_STORAGE. saveResources starts one background download per distinct URL,
 * and each download records its outcome in a shared JSONObject keyed by URL. checkDownloadResult
 * replies once that object holds one entry per URL.
 */
package com.ixbevia.youth.camera.web.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixbevia.lib.common.util.ThreadUtils;
import com.ixbevia.lib.common.util.JsonUtils;
import com.ixbevia.lib.web.bean.JsCallBackBean;
import com.ixbevia.lib.web.JsBridgeHandler;
import com.ixbevia.lib.web.dsbridge.DWebView;
import com.ixbevia.lib.web.dsbridge.ResultCallback;
import com.ixbevia.lib.web.BrowserView;
import com.ixbevia.youth.camera.util.MediaSaver;
import com.ixbevia.youth.camera.util.ResponseUtils;
import com.ixbevia.youth.camera.util.ImageUtils;
import com.ixbevia.youth.camera.util.Base64Util;
import com.ixbevia.youth.camera.imagesave.ImageSaver;
import com.ixbevia.youth.camera.httpconfig.HttpConfig;
import com.ixbevia.youth.camera.web.bean.ImageSelectBean;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MediaBridge extends JsBridgeHandler {
    public MediaBridge(BrowserView mView, DWebView webView) {
        super(mView, webView);
    }

    @Override
    public String getNameSpace() {
        return "media";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @JavascriptInterface
    public void saveResources(Object data, ResultCallback<String> handler) {
        if (data != null) {
            ImageSelectBean bean = JsonUtils.fromJson(data.toString(),
                    ImageSelectBean.class);
            // A missing or empty list fails with "-1" before any permission request.
            if (bean.data == null || bean.data.isEmpty()) {
                responseShare2Js(handler, "-1", "数据源有无！", null);
                return;
            }
            XXPermissions.with(getBrowserView().get().getContext())
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            JSONObject returnJo = new JSONObject();
                            // The LinkedHashMap removes duplicate URLs, keeping the first item and
                            // the original order. Its size is the completion target, so it must
                            // count distinct URLs because results are keyed by URL. For example,
                            // [a, b, a] starts 2 downloads, and the reply goes out when returnJo
                            // has 2 keys.
                            Map<String, ImageSelectBean.ImageItem> byUrl = new LinkedHashMap<>();
                            for (ImageSelectBean.ImageItem item : bean.data) {
                                byUrl.putIfAbsent(item.url, item);
                            }
                            for (ImageSelectBean.ImageItem item : byUrl.values()) {
                                requestDownload(handler, returnJo, item, byUrl.size());
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            responseShare2Js(handler, "-1", "无外置存储权限！", null);
                        }
                    });
        }
    }

    @JavascriptInterface
    public void chooseImg(Object data, ResultCallback<String> handler) {
        if (data != null) {
            ImageSelectBean bean = JsonUtils.fromJson(data.toString(),
                    ImageSelectBean.class);
            if (TextUtils.equals(bean.sizeType, "original")) {
                //原图
            }
            PictureSelector.create(getBrowserView().get().getContext())
                    .openGallery(SelectMimeType.ofImage())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            List<String> imgList = new ArrayList<>();
                            for (LocalMedia localMedia : result) {
                                // Each picked file is read from its real path and prefixed as a
                                // JPEG data URI regardless of its actual format. The reply is
                                // {"list": [...]}.
                                String tempP = "data:image/jpeg;base64," +
                                        Base64Util.fileToBase64(localMedia.getRealPath());
                                imgList.add(tempP);
                            }
                            JSONObject returnJo = new JSONObject();
                            returnJo.put("list",imgList);
                            responseShare2Js(handler, "0", null,returnJo);
                        }

                        @Override
                        public void onCancel() {
                            // Closing the picker without choosing replies "-1".
                            responseShare2Js(handler, "-1", "取消", null);
                        }
                    });
        }
    }

    @JavascriptInterface
    public void web_savePhoto(Object data, ResultCallback<String> handler) {
        if (data != null) {
            ImageSelectBean bean = JsonUtils.fromJson(data.toString(),
                    ImageSelectBean.class);
            if (bean.photo != null) {
                if (bean.photo.startsWith("//")) {
                    bean.photo = "http:" + bean.photo;
                }
                XXPermissions.with(getBrowserView().get().getContext())
                        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Any value starting with "http" (which includes https) is
                                // downloaded through ImageSaver. Anything else is treated as
                                // base64 text and decoded off the main thread.
                                if (bean.photo.startsWith("http")) {
                                    List<String> imageUrls = new ArrayList<>();
                                    imageUrls.add(bean.photo);
                                    ImageSaver.downloadImages(getBrowserView().get().getContext(), imageUrls, list -> {
                                        showSaveResult(handler, list);
                                    });
                                }else{
                                    ThreadUtils.runOnBackground(()->{
                                        saveBase64Photo(bean, handler);
                                    });
                                }
                            }

                            // A null or empty list of saved paths counts as failure. Both outcomes
                            // show a toast and then reply.
                            private void showSaveResult(ResultCallback handler, List filePaths) {
                                if (filePaths == null || filePaths.size() == 0) {
                                    ToastUtils.show("保存失败");
                                    responseShare2Js(handler, "-1", "保存失败", null);
                                } else {
                                    ToastUtils.show("保存成功");
                                    responseShare2Js(handler, "0", "保存成功", null);
                                }
                            }

                            private void saveBase64Photo(ImageSelectBean bean, ResultCallback handler) {
                                try {
                                        // When a data-URI prefix is present, it is cut off before
                                        // decoding, and its media type picks the file name and the
                                        // format. Without a prefix, the whole string is decoded as
                                        // base64 and mediaType may be null.
                                        String base64Type = Base64Util.getDataUriPrefix(bean.photo);
                                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                        MediaType mediaType = Base64Util.parseMediaType(base64Type);
                                        byte[] decode;
                                        if (base64Type != null) {
                                            decode = Base64Util.decodeBase64(bean.photo.substring(base64Type.length()));
                                        } else {
                                            decode = Base64Util.decodeBase64(bean.photo);
                                        }
                                        String fileName = ImageUtils.buildFileName("" + System.currentTimeMillis(), mediaType);
                                        // BitmapFactory returns null for bytes it cannot decode.
                                        // The compress call then throws, and the catch replies
                                        // "-1".
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                        // The image is re-encoded as JPEG only for a "jpeg"
                                        // subtype; PNG is used otherwise, at quality 100.
                                        bitmap.compress(mediaType != null && "jpeg".equalsIgnoreCase(mediaType.subtype())
                                                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, outputStream);
                                        boolean result = MediaSaver.Companion.saveStream(new ByteArrayInputStream(outputStream.toByteArray()), fileName, mediaType);
                                        if (result) {
                                            responseShare2Js(handler, "0", null, null);
                                        } else {
                                            responseShare2Js(handler, "-1", "保存失败", null);
                                        }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    responseShare2Js(handler, "-1", "图片保存失败", null);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.show("保存失败");
                                responseShare2Js(handler, "-1", "保存失败,没有权限", null);
                            }
                        });
            } else {
                responseShare2Js(handler, "-1", "图片路径为空", null);
            }
        }
    }

    /**
     * Runs one synchronous OkHttp call on a background thread. Whether it succeeds, fails or
     * throws, exactly one result is added for the URL and checkDownloadResult runs afterwards.
     */
    private void requestDownload(ResultCallback<String> handler, JSONObject returnJo, ImageSelectBean.ImageItem item, int size) {
        ThreadUtils.runOnBackground(()->{
            try {
                Request request = new Request.Builder()
                        .url(item.url)
                        .tag(this)
                        .get()
                        .build();
                Call call = HttpConfig.getClient().newCall(request);
                try (Response response = call.execute()) {
                    int errCode = response.code();
                    // Only 404 and 5xx responses count as failure; other codes, such as 403, still
                    // go on to save the body.
                    if (errCode == 404 || errCode >= 500) {
                        addResult(returnJo, item.url, false);
                    } else {
                        ResponseBody body = response.body();
                        MediaType mediaType = null;
                        if (body != null) {
                            mediaType = body.contentType();
                        }
                        String fileName = checkNetFileName(ResponseUtils.getFileName(response, item.url), mediaType);
                        // A null body makes byteStream throw, and the catch records the URL as
                        // failed.
                        boolean result = MediaSaver.Companion.saveStream(body.byteStream(), fileName, mediaType);
                        addResult(returnJo, item.url, result);
                    }
                }
            } catch (Exception e) {
                addResult(returnJo, item.url, false);
                e.printStackTrace();
            }
            checkDownloadResult(handler, returnJo, size);
        });
    }

    /**
     * Adds an extension only when the name has no dot and the content type is known, choosing it
     * from the top-level type. For example, "photo" with image/png becomes "photo.jpg", while
     * "clip.bin" and names with other types stay unchanged.
     */
    private String checkNetFileName(String netFileName, MediaType mediaType) {
        String suffix = "";
        if (netFileName.lastIndexOf(".") == -1 && mediaType != null) {
            String type = mediaType.type();
            if (TextUtils.equals(type, "image")) {
                suffix = ".jpg";
            } else if (TextUtils.equals(type, "video")) {
                suffix = ".mp4";
            } else if (TextUtils.equals(type, "audio")) {
                suffix = ".mp3";
            }
        }
        return netFileName + suffix;
    }

    /**
     * Synchronized on the bridge so that writes from the parallel download tasks do not interleave
     * on the shared JSONObject.
     */
    private synchronized void addResult(JSONObject result, String url, boolean boo) {
        result.put(url, boo);
    }

    /**
     * This takes the same lock as addResult, so the count check never overlaps a write. Since each
     * URL adds one entry before its check, only the task that adds the last entry sees the full
     * count, so the reply is sent once. The code is "0" even when some entries are false, and the
     * data is the URL-to-boolean map as a string.
     */
    private synchronized void checkDownloadResult(ResultCallback<String> handler, JSONObject result, int size) {
        if (result.size() == size) {
            JsCallBackBean callBackBean = new JsCallBackBean();
            callBackBean.setData(result.toString());
            callBackBean.setCode("0");
            handler.onResult(callBackBean.getCallBackString());
        }
    }

}
