package com.ixbevia.youth.camera.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** FileChooserParams.parseResult asks the WebView engine, absent here; this reads the picker's result as it does. */
@Implements(WebChromeClient.FileChooserParams.class)
public class ParseResultShadow {
    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return new Uri[]{data.getData()};
    }
}
