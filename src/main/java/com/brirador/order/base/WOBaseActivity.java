/*
 * Base class for the work-order screens. Each screen gets a white status bar on creation. Photo
 * pickers are set up with a fixed label and the stored precinct and user names, then capped at
 * nine photos.
 */
package com.brirador.order.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.photo.TakePhotoLayout;

public abstract class WOBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.WHITE, false);
    }

    protected void initTakePhoto(TakePhotoLayout takePhotoLayout) {
        //初始化拍照控件
        initTakePhoto(takePhotoLayout, "报事报修", LocalManager.getInstance().getWOPrecinctName(), LocalManager.getInstance().getWoUserName());
        takePhotoLayout.setMaxCount(9);
    }
}
