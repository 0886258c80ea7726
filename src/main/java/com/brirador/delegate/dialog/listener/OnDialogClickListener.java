package com.brirador.delegate.dialog.listener;

import android.view.View;

import com.brirador.delegate.dialog.AlertDialog;

/**
 * dialog 中某个view的点击，回传所在dialog
 */
public interface OnDialogClickListener {
    void onClick(AlertDialog dialog, View v);
}
