/*
 * No detection runs in this activity: onCreate only inflates the layout and sets the title bar's
 * back button and centre title.
 */
package com.brirador.wygljava.activity.faceDetect;

import android.os.Bundle;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 人脸采集（活体检测）。检测由人脸识别 SDK 完成，本机没有该 SDK，页面只提示无法采集
 */
public class FaceLivenessExpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_face_liveness);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle("人脸识别");
    }
}
