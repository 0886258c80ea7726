package com.brirador.delegate.dialog.listener;

/**
 * dialog 确认后回传两个结果
 */
public interface OnDialogActionDoubleListener<T, K> {
    void onAction(T t, K k);
}
