/*
 * Derives a local file name for a download. FILENAME pulls the name out of the header, the url
 * path is the fallback, and a timestamp makes sure the result is never empty.
 */
package com.ixbevia.youth.camera.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

public class ResponseUtils {

    /**
     * Matches both filename= and the filename*=UTF-8'' form, in any case, quoted or not. The name
     * runs to the next quote or semicolon, so 'attachment; filename="a.png"' yields "a.png".
     */
    private static final Pattern FILENAME = Pattern.compile("filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    /**
     * The file name from the Content-Disposition header, else the last path segment of url, else
     * the current time.
     */
    public static String getFileName(Response response, String url) {
        String disposition = response == null ? null : response.header("Content-Disposition");
        if (!TextUtils.isEmpty(disposition)) {
            Matcher matcher = FILENAME.matcher(disposition);
            if (matcher.find()) {
                // Percent escapes are undone, so "a%20b.png" becomes "a b.png".
                return Uri.decode(matcher.group(1));
            }
        }
        String segment = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(segment) ? String.valueOf(System.currentTimeMillis()) : segment;
    }
}
