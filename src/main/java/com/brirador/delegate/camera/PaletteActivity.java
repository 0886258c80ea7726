/*
 * An activity where the user draws on a PaletteView and saves the drawing as a JPEG, then returns
 * the file path in a result Intent and through a static callback. The launcher calls draw(), and
 * onCreate builds the canvas and a button bar in code. The confirm button runs drawFinish, which
 * renders and writes the bitmap on a background thread and posts the outcome back to the main
 * thread. A loading dialog stays up while the save runs. The static callback is shared between the
 * caller and the activity, and finish() clears it.
 */
package com.brirador.delegate.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.utils.StatusBarHelper;
import com.brirador.delegate.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaletteActivity extends AppCompatActivity {

    /**
     * Created in setView; both the clear button and drawFinish read it.
     */
    private PaletteView paletteView;
    private int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;

    private AlertDialog mDialog;
    /**
     * Static, so it outlives a single activity instance; finish() resets it to null so that a
     * later launch without a new callback does not reuse an old listener.
     */
    private static Callback callback;


    /**
     * Assigning the callback right after startActivity still works because it is only read in
     * saveSuccess, after the user confirms a drawing.
     */
    public static void draw(Context context, Callback callback) {
        context.startActivity(new Intent(context, PaletteActivity.class));
        PaletteActivity.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        setView(contentView);
        setContentView(contentView,
                new LinearLayout.LayoutParams(matchParent, matchParent));

        //设置相关属性
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarHelper.setStatusBarLightMode(this);

        // Both the framework and the support action bars are hidden so the canvas and button bar
        // fill the window.
        if (getActionBar()!=null){
            getActionBar().hide();
        }
        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
    }


    private void setView(ViewGroup parent) {
        paletteView = new PaletteView(this);
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setBackgroundColor(Color.parseColor("#E6E6E6"));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        setButtonView(buttonLayout);
        // Height 0 with weight 1 makes the canvas take all space left after the 1px divider and
        // the 45dp button bar.
        parent.addView(paletteView,
                new LinearLayout.LayoutParams(matchParent, 0, 1.0f));
        addDivider(parent, true);
        parent.addView(buttonLayout,
                new LinearLayout.LayoutParams(matchParent,
                        DensityUtil.dp2px(this, 45)));
    }

    private void setButtonView(ViewGroup parent) {
        // The three buttons share the bar equally through weight 1, separated by 1px vertical
        // dividers.
        addButton(parent, "返回", (Runnable) PaletteActivity.this::finish);

        addDivider(parent, false);

        addButton(parent, "清除", (Runnable) () -> paletteView.clear());

        addDivider(parent, false);

        addButton(parent, "确定", this::drawFinish);
    }

    private void addButton(ViewGroup parent, final String s,
                           final Runnable listener) {
        final int backgroundColor = Color.parseColor("#E6E6E6");
        final int pressColor = Color.parseColor("#D6D6D6");
        Button button = new Button(this);
        button.setGravity(android.view.Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#666666"));
        button.setBackgroundColor(backgroundColor);
        button.setText(s);
        // The listener is checked at click time, so passing null gives a button that does nothing.
        button.setOnClickListener(v -> {
            if (listener != null) listener.run();
        });
        // Only recolours the background for press feedback; returning false leaves the event
        // unconsumed so the click listener still fires.
        button.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(pressColor);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(backgroundColor);
                    break;
            }
            return false;
        });
        parent.addView(button,
                new LinearLayout.LayoutParams(0, matchParent, 1.0f));
    }

    private void addDivider(ViewGroup parent, boolean parallel) {
        View divider = new View(this);
        divider.setBackgroundColor(Color.parseColor("#CCCCCC"));
        parent.addView(divider,
                new LinearLayout.LayoutParams(parallel ? matchParent : 1, parallel ? 1 : matchParent));
    }

    /**
     * 显示Loading
     */
    private void showLoading(String loadingMsg) {
        // If a dialog is already showing, only its message text changes, so repeated calls never
        // stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            TextView mTV = (TextView) mDialog.getView(R.id.tv_dialog_message);
            mTV.setText(loadingMsg);
            return;
        }
        mDialog = DialogManager.getInstance().showLoading(this, loadingMsg);
    }

    /**
     * 关闭Loading
     */
    private void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        // Cleared even when not showing, so the next showLoading always creates a fresh dialog.
        mDialog = null;
    }

    private void drawFinish() {
        showLoading("处理中,请稍候...");
        // Created on the main thread, so the posts made from the worker thread in saveSuccess and
        // showError run on the UI thread.
        Handler mHandler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread; a null bitmap goes straight to the generic failure
                // toast.
                Bitmap bitmap = paletteView.buildBitmap();
                if (bitmap != null) {
                    File file = getFile();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.close();
                        // On success the bitmap is recycled only after compress has written the
                        // JPEG at quality 80. It must not be touched after this line.
                        bitmap.recycle();
                        System.gc();
                        saveSuccess(mHandler, file.getAbsolutePath());
                    } catch (Exception e) {
                        // The stream may already be closed if the failure came after fos.close();
                        // a second close error is swallowed.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                        if (!bitmap.isRecycled()) bitmap.recycle();
                        // The toast shows the exception message, which may be null.
                        showError(mHandler, e.getMessage());
                    }

                } else {
                    showError(mHandler, "保存失败");
                }
            }
        }).start();

    }

    private void saveSuccess(Handler mHandler, final String filePath) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                Intent data = new Intent();
                data.putExtra("FilePath", filePath);
                // The result carries the absolute path under the extra key "FilePath" for callers
                // that started this activity for a result.
                PaletteActivity.this.setResult(RESULT_OK, data);
                if (callback != null) {
                    callback.onSuccess(filePath);
                }
                finish();
            }
        });
    }

    private void showError(Handler mHandler, final String message) {
        mHandler.post(() -> {
            dismissLoading();
            ToastUtil.show(message);
        });
    }

    /**
     * Builds the target path but only creates the month folder, not the file itself. Names have
     * one-second resolution, so two saves in the same second get the same name and the later write
     * replaces the earlier file.
     */
    private File getFile() {
        Date date = new Date();
        // Default root is the external storage directory with a trailing separator.
        String PARENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        try {
            // Reads a static PARENT_PATH field by reflection; if the class or field is missing, or
            // the value is empty, the default root stays. The value is joined with no separator
            // added, so it must end with one.
            Class<?> constans = Class.forName("com.brirador.wygljava.application.Constants");
            Field parentPath = constans.getDeclaredField("PARENT_PATH");
            parentPath.setAccessible(true);
            String path = (String) parentPath.get(constans);
            LogUtil.d(path);

            if (!TextUtils.isEmpty(path)) {
                PARENT_PATH = path;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 目录：BriraDor/TakePhoto/yyyyMM/
        File mFile = new File(PARENT_PATH + "BriraDor/TakePhoto/" + new SimpleDateFormat("yyyyMM").format(date) + "/");
        // mkdirs creates any missing parents; its result is not checked, so a failure shows up
        // later when the FileOutputStream is opened.
        if (!mFile.exists()) {
            mFile.mkdirs();
        }

        // 照片命名
        String picName = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(date) + ".jpg";
        mFile = new File(mFile, picName);

        return mFile;
    }

    public interface Callback {
        void onSuccess(String tmpImgPath);
    }

    @Override
    public void finish() {
        // Although written through the instance, this assigns the static field, and it runs on
        // every exit: back, success, or the return button.
        PaletteActivity.this.callback = null;
        super.finish();
    }
}
