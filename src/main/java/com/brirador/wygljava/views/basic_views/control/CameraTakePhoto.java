/*
 * Chains two screens. It starts the camera writing to a new file, watermarks the decoded photo,
 * posts it as a sticky event and opens the confirm screen, then forwards that screen's OK result
 * as its own. The photo file path is saved across recreation so the camera result can still be
 * read.
 */
package com.brirador.wygljava.views.basic_views.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brirador.delegate.globle.FileProvider7;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.Constants;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 拍照：调用系统相机，照片加上水印（时间、LocationE 的项目/功能/地址/拍照人）后交给 ComfirePhotoView 确认（可涂鸦），
 * 确认后以 RESULT_OK 返回文件路径 "ImagaName"
 */
public class CameraTakePhoto extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CONFIRM = 2;
    /**
     * The camera writes its output to this file, not into the result intent.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the camera is already running, so only the path is restored and no new
        // capture starts.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
            return;
        }
        // Falls back to the app cache directory when no picture cache path is configured.
        File dir = new File(Constants.CACHE_PIC == null ? getCacheDir().getPath() : Constants.CACHE_PIC);
        dir.mkdirs();
        photoFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider7.getUriForFile(this, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // A cancel, or a file that cannot be decoded, ends the screen without setting a
            // result.
            Bitmap photo = resultCode == RESULT_OK ? BitmapFactory.decodeFile(photoFile.getPath()) : null;
            if (photo == null) {
                finish();
                return;
            }
            // Posted before the confirm screen starts, so that screen can read the sticky photo
            // when it is created.
            EventBus.getDefault().postSticky(new TakePhotoBean(drawWatermark(photo)));
            Intent confirm = new Intent(this, ComfirePhotoView.class);
            // Forwards the caller's extras, such as LocationE.
            confirm.putExtras(getIntent());
            startActivityForResult(confirm, REQUEST_CONFIRM);
        } else if (requestCode == REQUEST_CONFIRM) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            }
            // The camera file is deleted whether or not the user confirmed. Only the confirm
            // screen's result is passed on.
            photoFile.delete();
            finish();
        }
    }

    private Bitmap drawWatermark(Bitmap photo) {
        // Decoded bitmaps are immutable, so a mutable copy is needed to draw on.
        Bitmap bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        LocationE location = (LocationE) getIntent().getSerializableExtra("LocationE");
        StringBuilder text = new StringBuilder(DataUtils.getNowToFormatLong());
        if (location != null) {
            text.append("\n").append(location.projectName).append(" ").append(location.functionName)
                    .append("\n").append(location.Addr).append("\n").append(location.Name);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        // Example: a 1080 px wide photo gets 36 px text.
        paint.setTextSize(bitmap.getWidth() / 30f);
        Canvas canvas = new Canvas(bitmap);
        String[] lines = text.toString().split("\n");
        // Example with four lines at 36 px: the first baseline sits 144 px above the bottom and
        // each line is 43.2 px lower, so the last lands 14.4 px above the bottom.
        float y = bitmap.getHeight() - paint.getTextSize() * lines.length;
        for (String line : lines) {
            canvas.drawText(line, paint.getTextSize() / 2, y, paint);
            y += paint.getTextSize() * 1.2f;
        }
        return bitmap;
    }
}
