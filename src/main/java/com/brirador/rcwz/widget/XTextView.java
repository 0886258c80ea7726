/*
 * Extends the delegate XTextView and, when a tag text is present after construction, sets a single
 * space as the separator between the tag and the content.
 */
package com.brirador.rcwz.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带标签的文本：左侧绘制标签（xtvTagText），内容显示在标签及一个空格之后（同 delegate 的 XTextView）
 */
public class XTextView extends com.brirador.delegate.widget.XTextView {

    public XTextView(Context context) {
        this(context, null);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getTagText().length() > 0) {
            setTagSeparator(" ");
        }
    }
}
