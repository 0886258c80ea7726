// Stand-in for com.blankj.utilcode.util.ClickUtils (AndroidUtilCode 1.30.7, AndroidX-only AAR): widens the
// area around a view that answers its touches, through a TouchDelegate on its parent.
package com.blankj.utilcode.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class ClickUtils {

    public static void expandClickArea(final View view, final int expandSize) {
        final View parent = (View) view.getParent();
        if (parent == null) return;
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.inset(-expandSize, -expandSize);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
