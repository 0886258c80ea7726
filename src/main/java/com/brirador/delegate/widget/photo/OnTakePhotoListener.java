/*
 * Click callbacks for TakePhotoLayout: the add action reports the current and maximum counts, and
 * item taps pass the position and URL.
 */
package com.brirador.delegate.widget.photo;

/**
 * TakePhotoLayout 的点击：添加、点击图片、长按图片
 */
public interface OnTakePhotoListener {
    void onTakePhotoClick(TakePhotoLayout layout, int count, int maxCount);

    void onItemClick(TakePhotoLayout layout, int position, String url);

    boolean onItemLongClick(TakePhotoLayout layout, int position, String url);
}
