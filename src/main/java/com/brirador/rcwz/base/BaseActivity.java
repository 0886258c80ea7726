/*
 * Base for module activities, built on MvpActivity. It registers the activity with AppManager on
 * create and removes it on destroy, and binds ButterKnife through the butterKnifeBind hook. It
 * keeps at most one loading dialog, shows errors as toasts and forwards permission results to
 * PermissionHelper. startQRCode opens the scanner, and onActivityResult hands the scanned text to
 * parseQRCode.
 */
package com.brirador.rcwz.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirador.core.permission.PermissionHelper;
import com.brirador.rcwz.dialog.AlertDialog;
import com.brirador.rcwz.dialog.DialogManager;
import com.brirador.rcwz.global.AppManager;
import com.brirador.rcwz.mvp.MvpActivity;
import com.brirador.rcwz.ui.qrcode.ScanQRCodeActivity;
import com.brirador.rcwz.utils.ToastUtil;

/**
 * 物资管理页面的基类：页面栈、ButterKnife、加载框、错误提示、扫码
 */
public abstract class BaseActivity extends MvpActivity implements BaseView {

    /**
     * 扫码页面的请求码，结果交给 parseQRCode
     */
    protected static final int REQUEST_SCAN_QR_CODE = 0x7A01;

    private Unbinder mUnBinder;
    private AlertDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate, so the activity is already in AppManager's stack while
        // the superclass sets up.
        AppManager.getInstance().attachActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void butterKnifeBind() {
        // Override of the MvpActivity hook; the unbinder is kept for onDestroy.
        mUnBinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and released while the window still exists; views are unbound only
        // after super.onDestroy.
        closeLoading();
        DialogManager.getInstance().releaseDialogWithContext(this);
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper receives every permission result, whatever the request code.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void showLoading() {
        // A second call while the dialog is showing does nothing, so only one dialog is tracked.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = DialogManager.getInstance().showLoading(mContext, "加载中...");
    }

    @Override
    public void closeLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the next showLoading creates a new one.
        mLoadingDialog = null;
    }

    @Override
    public void showErrorMsg(String errorCode, String msg) {
        // An empty or null msg falls back to the code, e.g. "errorCode = 500".
        ToastUtil.show(!TextUtils.isEmpty(msg) ? msg : "errorCode = " + errorCode);
    }

    /**
     * 打开扫码页面，扫到的内容交给 parseQRCode
     */
    protected void startQRCode() {
        startActivityForResult(new Intent(this, ScanQRCodeActivity.class), REQUEST_SCAN_QR_CODE);
    }

    /**
     * 扫码结果，由需要扫码的页面重写
     */
    protected void parseQRCode(String code) {
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner request with RESULT_OK and non-null data reaches parseQRCode; the text
        // comes from the "result" extra and may be null.
        if (requestCode == REQUEST_SCAN_QR_CODE && resultCode == RESULT_OK && data != null) {
            parseQRCode(data.getStringExtra("result"));
        }
    }
}
