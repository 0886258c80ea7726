package com.brirador.delegate.dialog.listener;

import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.dialog.AlertDialog;

/**
 * 列表dialog的条目绑定
 */
public interface OnDialogListListener<T> {
    void convert(ViewHolder holder, T t, int position, AlertDialog dialog);
}
