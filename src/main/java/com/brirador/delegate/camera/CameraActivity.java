/*
 * Captures a photo or short video through the system camera app into a timestamped file and
 * reports the outcome to a listener. start picks the target path, launches this activity with it
 * and maps the returned result code to onError, onSelected or onCancel. initData checks that a
 * capture app and the permissions exist, then passes the file's Uri to the camera app and relays
 * its result.
 */
package com.brirador.delegate.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.PermissionUtils;
import com.brirador.delegate.R;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.FileProvider7;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends BaseActivity {

    public static final String INTENT_KEY_IN_FILE = "file";
    public static final String INTENT_KEY_IN_VIDEO = "video";
    public static final String INTENT_KEY_OUT_ERROR = "error";

    /**
     * Custom result code kept apart from RESULT_OK (-1) and RESULT_CANCELED (0), used for launch
     * failures.
     */
    public static final int RESULT_ERROR = -2;

    private static final int CAMERA_ACTION = 100;

    /**
     * 启动相机
     */
    public static void start(final BaseActivity activity, final OnCameraListener listener) {
        // Defaults the flag to true, which records a video rather than a photo.
        start(activity, true, listener);
    }

    /**
     * 启动相机
     */
    @SuppressLint("QueryPermissionsNeeded")
    public static void start(final BaseActivity activity, final boolean camera, final OnCameraListener listener) {

        // Only the path is chosen here, not a file on disk, so the callback below can check
        // afterwards whether anything was written.
        final File file = createCameraFile(camera);
        final Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_KEY_IN_FILE, file);
        intent.putExtra(INTENT_KEY_IN_VIDEO, camera);

        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;

            switch (resultCode) {
                case RESULT_ERROR:
                    String content = "目标地址错误";
                    if (data != null) {
                        final String error = data.getStringExtra(INTENT_KEY_OUT_ERROR);
                        if (error != null) content = error;
                    }
                    listener.onError(content);
                    break;
                case RESULT_OK:
                    // RESULT_OK alone is not enough: if no file exists at the path, the capture
                    // counts as cancelled.
                    if (!file.isFile()) {
                        listener.onCancel();
                        return;
                    }
                    listener.onSelected(file);
                    break;
                default:
                    listener.onCancel();
                    break;
            }
        });
    }

    /**
     * 启动相机
     */
    @SuppressLint("QueryPermissionsNeeded")
    @Override
    protected void initData() {

        final Intent intent = new Intent();
        intent.setAction(getIntent().getBooleanExtra(INTENT_KEY_IN_VIDEO, true)
                ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // Limits video recording to 10 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

        // Fails with RESULT_ERROR when no app handles the capture intent or any of the three
        // permissions is missing; they are not requested here.
        if (intent.resolveActivity(getPackageManager()) == null ||
                !PermissionUtils.isGranted(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )) {
            setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, "无法启动相机"));
            finish();
            return;
        }

        file = (File) getIntent().getExtras().getSerializable(INTENT_KEY_IN_FILE);
        if (file == null) {
            setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_OUT_ERROR, "目标地址错误"));
            finish();
            return;
        }

        final Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider7.getUriForFile(this, file)
                : Uri.fromFile(file);

        // Lets the camera app write its capture through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, (resultCode, data) -> {

            // Scanning makes the new file visible to media apps; the raw result code is forwarded
            // for start's callback to interpret.
            if (resultCode == RESULT_OK)
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, null, null);
            setResult(resultCode);
            finish();

        });
    }

    /**
     * 在相册目录下创建拍摄文件，目录不可用时使用外部存储根目录
     */
    private static File createCameraFile(boolean camera) {
        // Prefers DCIM/Camera; if it is missing and cannot be created, falls back to the external
        // storage root.
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!root.exists() || !root.isDirectory()) if (!root.mkdirs()) root = Environment.getExternalStorageDirectory();
        // Name is VID_ or IMG_, a yyyyMMdd_HHmmss timestamp, then .mp4 or .jpg; two captures
        // started within the same second resolve to the same path.
        return new File(root, (camera ? "VID" : "IMG") + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + (camera ? ".mp4" : ".jpg"));
    }

    /**
     * onCancel has an empty default, so callers may ignore cancellation.
     */
    public interface OnCameraListener {
        void onError(String error);

        default void onCancel() {
        }

        void onSelected(File file);
    }

    /**
     * Set in initData from the launching intent and read again in the capture callback for
     * scanning.
     */
    private File file;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_camera;
    }

    @Override
    protected void initView() {

    }
}
