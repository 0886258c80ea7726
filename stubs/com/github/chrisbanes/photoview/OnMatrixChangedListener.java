// Stand-in for com.github.chrisbanes.photoview.OnMatrixChangedListener (PhotoView 2.3.0, JitPack only):
// told the rectangle the image is drawn in whenever it moves or is zoomed.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
