/*
 * Entry point for incoming deep links. It reads the Intent's data URI, picks the target URL,
 * passes it to routeUrl, and then always finishes itself. routeUrl opens the URL in place when
 * MainActivity is on the ActivityStack. Otherwise it starts the app: it either stores the URL
 * under url_router and fires the package launch intent while the privacy dialog is still needed,
 * or starts MainActivity with the URL as jump_url.
 */
package com.ixbevia.youth.camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbevia.lib.common.util.ActivityStack;
import com.ixbevia.lib.data.KeyValueProxy;
import com.ixbevia.youth.camera.module.privacy.PrivacyChecker;
import com.ixbevia.youth.camera.util.UrlRouter;

/**
 * 中转activity
 */
public class LinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String schema = uri.getScheme();
                // A URI with no scheme gets an empty string, so isCameraScheme always receives a
                // non-null value.
                if (schema == null) {
                    schema = "";
                }
                Log.d("Link-->", uri.toString());
                /**
                 * 应用域名链接
                 */
                if (isAppDomainLink(uri.toString())) {
                    routeUrl(uri.toString());
                }
                /**
                 * camera 协议，跳转地址在 url 参数里
                 */
                if (isCameraScheme(schema)) {
                    String url;
                    if (uri.getQueryParameter("url") != null) {
                        url = uri.getQueryParameter("url");
                    } else {
                        url = "";
                    }
                    routeUrl(url);
                }

            }

        }

        finish();
    }

    private void routeUrl(String url) {
        /**
         * 如果主页面存在
         */
        if (ActivityStack.getInstance().hasActivityOfClass(MainActivity.class)) {
            // Empty URLs and any URL containing link=0 are dropped, leaving the running main
            // screen untouched.
            if (!TextUtils.isEmpty(url) && !url.contains("link=0")) {
                UrlRouter.openUrl(url);
            }

        } else {
            // 隐私政策没同意
            if (PrivacyChecker.getInstance().needsPrivacyDialog()) {

                // The URL is stored before the launcher activity starts, and this path skips the
                // empty and link=0 checks, so such URLs are stored as they are.
                KeyValueProxy.Companion.getInstance().putString("url_router", url);

                PackageManager pm = getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(getPackageName());
                startActivity(intent);
                return;
            }

            Intent i = new Intent(this, MainActivity.class);
            // If a MainActivity instance already exists in the task, CLEAR_TOP with SINGLE_TOP
            // brings it to the top and gives it this intent instead of creating another one.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(url) && !url.contains("link=0")) {
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", url);
                i.putExtras(bundle);
            }
            startActivity(i);
        }
    }


    private boolean isAppDomainLink(String url) {
        // A case-sensitive substring test on the full URI text.
        return url.contains("app-link.example");
    }

    private boolean isCameraScheme(String schema) {
        // Case-insensitive, so CAMERA or Camera schemes also match.
        return "camera".equalsIgnoreCase(schema);
    }

}
