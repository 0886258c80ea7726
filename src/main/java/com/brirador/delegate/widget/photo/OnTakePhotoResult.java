/*
 * A single callback that receives the local path of a taken photo.
 */
package com.brirador.delegate.widget.photo;

/**
 * 拍照界面返回的本地图片路径（经 EventBus 粘性事件交给拍照界面）
 */
public interface OnTakePhotoResult {
    void onTakeSuccess(String localUrl);
}
