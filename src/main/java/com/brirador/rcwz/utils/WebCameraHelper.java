/*
 * Fulfils a web page's file chooser request with a camera photo or an album image. The page's
 * callback is stored in mUploadCallbackAboveL, and showOptions starts one of two activities. The
 * host activity must forward its onActivityResult here. The result, or null on cancel or failure,
 * is delivered once and the callback is then cleared.
 */
package com.brirador.rcwz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 网页选择文件：拍照或从相册选图，结果回传给网页的文件选择回调
 */
public class WebCameraHelper {

    /**
     * These request codes tag the two launched activities so onActivityResult can recognise its
     * own results.
     */
    private static final int REQUEST_CAMERA = 0x7B01;
    private static final int REQUEST_ALBUM = 0x7B02;

    private static final WebCameraHelper INSTANCE = new WebCameraHelper();

    /**
     * 网页 onShowFileChooser 给出的回调，选择结束后调用一次并清空
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    public static WebCameraHelper getInstance() {
        return INSTANCE;
    }

    /**
     * No output URI is given, so the photo comes back as a bitmap in the result extras, which
     * saveCameraBitmap writes to a file.
     */
    public void toCamera(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void showOptions(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index: 0 is the camera entry, and any other
                        // value opens the album.
                        if (which == 0) {
                            toCamera(activity);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_ALBUM);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 网页需要收到回调才能再次选择
                        deliver(null);
                    }
                })
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent, Activity activity) {
        // Other request codes are ignored, so the activity can forward every result here.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        // A camera result without a data URI falls back to saving the bitmap from its extras and
        // using that file's URI.
        if (uri == null && requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && intent != null) {
            uri = saveCameraBitmap(intent, activity);
        }
        // Cancellation or any failure delivers null, which still completes the page's pending
        // request.
        deliver(uri == null ? null : new Uri[]{uri});
    }

    private Uri saveCameraBitmap(Intent intent, Activity activity) {
        Object data = intent.getExtras() == null ? null : intent.getExtras().get("data");
        if (!(data instanceof Bitmap)) {
            return null;
        }
        // The cache directory plus a millisecond timestamp in the name keeps successive photos in
        // separate files.
        File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) data).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    private void deliver(Uri[] result) {
        // The callback is cleared after one delivery, so later results are dropped until a new
        // callback is set.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result);
            mUploadCallbackAboveL = null;
        }
    }
}
