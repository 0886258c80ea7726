// Stand-in for com.blankj.utilcode.util.SpanUtils (AndroidUtilCode 1.30.7, AndroidX-only AAR): builds styled
// text for a TextView, one appended part at a time.
package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public final class SpanUtils {

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start = -1;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    /** Colours the part appended last. */
    public SpanUtils setForegroundColor(int color) {
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder create() {
        if (textView != null) textView.setText(builder);
        return builder;
    }
}
