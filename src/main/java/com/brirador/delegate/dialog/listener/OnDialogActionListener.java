package com.brirador.delegate.dialog.listener;

/**
 * dialog 选择/确认后回传一个结果
 */
public interface OnDialogActionListener<T> {
    void onAction(T t);
}
