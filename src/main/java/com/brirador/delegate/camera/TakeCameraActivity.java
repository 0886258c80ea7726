package com.brirador.delegate.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brirador.core.utils.PathUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.FileProvider7;
import com.brirador.delegate.widget.photo.DefaultTakePhotoListener;
import com.brirador.delegate.widget.photo.OnTakePhotoResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拍照：由系统相机拍摄到临时文件，按需加水印后交给 ConfirmCameraActivity 确认（可涂画），
 * 确认后的图片路径经 OnTakePhotoResult 回传；重拍时再次打开相机
 */
public class TakeCameraActivity extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CONFIRM = 2;
    private static final int MAX_SIZE = 1920;

    private int mType;
    private LocationBean mLocation;
    private boolean mIsCanDraw;
    private File mCaptureFile;
    private OnTakePhotoResult mTakePhotoResult;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_camera;
    }

    @Subscribe(sticky = true)
    public void onTakePhotoResult(OnTakePhotoResult takePhotoResult) {
        mTakePhotoResult = takePhotoResult;
        EventBus.getDefault().removeStickyEvent(takePhotoResult);
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra("Type", DefaultTakePhotoListener.TYPE_DEFAULT);
        mLocation = (LocationBean) getIntent().getSerializableExtra("LocationE");
        mIsCanDraw = getIntent().getBooleanExtra("isCanDraw", false);
    }

    @Override
    protected void initData() {
        takePhoto();
    }

    private void takePhoto() {
        File dir = new File(PathUtil.getExternalStoragePath() + "/BriraDor/TakePhoto/");
        dir.mkdirs();
        mCaptureFile = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, mCaptureFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            Bitmap bitmap = resultCode == RESULT_OK ? decode(mCaptureFile) : null;
            mCaptureFile.delete();
            if (bitmap == null) {
                finish();
                return;
            }
            if (mType == DefaultTakePhotoListener.TYPE_WATERMARK) {
                bitmap = addWatermark(bitmap);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bitmap.recycle();
            EventBus.getDefault().postSticky(new TransmitPhotoBean(bos.toByteArray()));

            Intent intent = new Intent(this, ConfirmCameraActivity.class);
            intent.putExtra("Type", mType);
            intent.putExtra("isCanDraw", mIsCanDraw);
            startActivityForResult(intent, REQUEST_CONFIRM);
        } else if (requestCode == REQUEST_CONFIRM) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("result");
                if (mTakePhotoResult != null && !TextUtils.isEmpty(path)) {
                    mTakePhotoResult.onTakeSuccess(path);
                }
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                // 重拍
                takePhoto();
            } else {
                finish();
            }
        }
    }

    private static Bitmap decode(File file) {
        if (file == null || !file.exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIZE);
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * 左下角写入：时间、功能名、项目及关联号、地址
     */
    private Bitmap addWatermark(Bitmap bitmap) {
        List<String> lines = new ArrayList<>();
        lines.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        if (mLocation != null) {
            if (!TextUtils.isEmpty(mLocation.functionName)) lines.add(mLocation.functionName);
            String project = (mLocation.projectName == null ? "" : mLocation.projectName)
                    + (mLocation.Name == null ? "" : " " + mLocation.Name);
            if (!TextUtils.isEmpty(project.trim())) lines.add(project.trim());
            if (!TextUtils.isEmpty(mLocation.Addr)) lines.add(mLocation.Addr);
        }
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(24, result.getWidth() / 30f));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        float lineHeight = paint.getTextSize() * 1.3f;
        float y = result.getHeight() - lineHeight * lines.size();
        for (String line : lines) {
            y += lineHeight;
            canvas.drawText(line, paint.getTextSize() / 2, y - paint.descent(), paint);
        }
        return result;
    }
}
