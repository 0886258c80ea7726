/*
 * Click callback that also receives the dialog that owns the clicked view.
 */
package com.brirador.rcwz.dialog.listener;

import android.view.View;

import com.brirador.rcwz.dialog.AlertDialog;

/**
 * 对话框中view的点击，回传所属对话框
 */
public interface OnDialogClickListener {
    void onClick(AlertDialog dialog, View view);
}
