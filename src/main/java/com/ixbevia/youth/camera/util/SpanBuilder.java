/*
 * Appends text segments, each carrying its own style and colour spans, to a caller-supplied
 * SpannableStringBuilder with chained calls.
 */
package com.ixbevia.youth.camera.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanBuilder {
    private SpannableStringBuilder builder;
    public SpanBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    public SpanBuilder appendStyled(String text, ForegroundColorSpan colorSpan, StyleSpan styleSpan) {
        // Start and end bracket only the new text, e.g. "Hi" appended to 3 characters spans 3 to
        // 5; EXCLUSIVE_EXCLUSIVE keeps later appends from inheriting the style.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();

        builder.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
