/*
 * Holder for one bitmap passed as a sticky event between the photo screens.
 */
package com.brirador.wygljava.views.basic_views.control;

/**
 * 拍照界面交给确认界面（ComfirePhotoView）的照片（EventBus 粘性事件）
 */
public class TakePhotoBean {
    public android.graphics.Bitmap Bitmap;

    public TakePhotoBean(android.graphics.Bitmap bitmap) {
        Bitmap = bitmap;
    }
}
