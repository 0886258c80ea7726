/*
 * Shows one image from the intent and, when editing is allowed, lets the user pick or shoot a
 * replacement through UploadUtils. A successful upload ends the activity with RESULT_OK and the
 * new file and group ids. Without a successful upload no result is set, so the caller gets
 * RESULT_CANCELED.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.util.UploadUtils;

/**
 * 图片查看与更换：显示 ImgUrl；IsCanEdit 时可从相册（Pick）或拍照（Capture）选新图（IsCrop 时裁剪），
 * 按 UploadType 上传，成功后以 RESULT_OK 返回 FileID、GroupID
 */
public class ImageEditActivity extends BaseActivity {
    private UploadUtils uploadUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_image_edit);
        final Intent intent = getIntent();
        mTitleBar = (HomeTitleBar) findViewById(R.id.image_edit_title);
        mTitleBar.setCenterTitle(intent.getStringExtra("Title"));
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mImageLoader.displayImage(intent.getStringExtra("ImgUrl"), (ImageView) findViewById(R.id.imv_image), mDefaultLoadImageOptions);

        // UploadType falls back to TYPE_JAVA_DEFAULT when the extra is missing.
        uploadUtils = new UploadUtils(this, intent.getIntExtra("UploadType", UploadUtils.TYPE_JAVA_DEFAULT));
        uploadUtils.setOnUploadListener(new UploadUtils.OnUploadListener() {
            @Override
            public void success(long fileId, long groupId) {
                Intent data = new Intent();
                data.putExtra("FileID", fileId);
                data.putExtra("GroupID", groupId);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        View change = findViewById(R.id.btn_change);
        // The change button is hidden unless IsCanEdit is true.
        change.setVisibility(intent.getBooleanExtra("IsCanEdit", false) ? View.VISIBLE : View.GONE);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pick and Capture default to true, and IsCrop defaults to false.
                uploadUtils.pick(intent.getBooleanExtra("Pick", true), intent.getBooleanExtra("Capture", true),
                        intent.getBooleanExtra("IsCrop", false));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to uploadUtils; this is the only place this activity
        // hands results to it.
        uploadUtils.onActivityResult(requestCode, resultCode, data);
    }
}
