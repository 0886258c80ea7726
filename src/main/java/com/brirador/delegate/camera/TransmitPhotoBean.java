package com.brirador.delegate.camera;

/**
 * 拍照界面传给确认界面的照片（EventBus 粘性事件）
 */
public class TransmitPhotoBean {
    public byte[] mBitmapByte;

    public TransmitPhotoBean(byte[] bitmapByte) {
        mBitmapByte = bitmapByte;
    }
}
