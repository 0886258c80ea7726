/*
 * Robolectric tests of the shared media widgets. A photo added to a form passes through the camera
 * screen and the confirm screen back into TakePhotoLayout. A double tap on save in the confirm
 * screen still yields a result file. A held press on AudioRecordView records an .amr file, which
 * MediaManager then plays to its end. An AddAndSubLayout count field keeps typed values and raises
 * a low one to its minimum. Screens are built from the next intent their caller started, and
 * results are fed back with receiveResult.
 */
package com.brirador.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirador.delegate.camera.ConfirmCameraActivity;
import com.brirador.delegate.camera.TakeCameraActivity;
import com.brirador.delegate.camera.TransmitPhotoBean;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.ui.BigImageActivity;
import com.brirador.delegate.utils.MediaManager;
import com.brirador.delegate.widget.AddAndSubLayout;
import com.brirador.delegate.widget.audio.AudioRecordListener;
import com.brirador.delegate.widget.audio.AudioRecordView;
import com.brirador.delegate.widget.photo.DefaultTakePhotoListener;
import com.brirador.delegate.widget.photo.TakePhotoLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A form photo taken through TakePhotoLayout (camera -> confirm), and a voice note recorded and played.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCaptureTest extends LibsTestSupport {

    @Test
    public void takesPhotoIntoForm() throws Exception {
        // Camera and storage permissions are granted on the application before any screen checks
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity form = Robolectric.setupActivity(Activity.class);
        form.setContentView(R.layout.layout_dialog_wo_confirm_edit);
        TakePhotoLayout takePhoto = form.findViewById(R.id.take_photo);
        // The listener is given the form, which is why the camera and big-image screens are read
        // later from the form's started intents.
        takePhoto.addTakePhotoListener(new DefaultTakePhotoListener(form));

        // 添加 -> 拍照
        takePhoto.getChildAt(takePhoto.getChildCount() - 1).performClick();
        // The add tile is the last child; idling lets the choice dialog show before it is read.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getView(R.id.tv_take_photo).performClick();
        // The dialog's take-photo entry starts TakeCameraActivity from the form, and that intent
        // is replayed into a real activity.
        TakeCameraActivity camera = Robolectric.buildActivity(TakeCameraActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();

        // 相机（宿主）写出照片
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The camera screen asks for ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT uri; the test then
        // acts as the camera app.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // FileProvider 路径 external/... 对应外部存储根目录
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        // The "/external/" prefix is cut, so a uri path "/external/a.jpg" becomes a.jpg under
        // external storage, the file the camera screen waits for.
        try (OutputStream out = new FileOutputStream(shot)) {
            // A blank 64x48 bitmap written as JPEG at quality 90 gives a readable photo file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK on the capture request moves the camera screen on to the confirm screen.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

        // 确认照片
        Intent toConfirm = shadowOf(camera).getNextStartedActivityForResult().intent;
        // visible() attaches the window, so the confirm screen's views take clicks.
        ConfirmCameraActivity confirm = Robolectric.buildActivity(ConfirmCameraActivity.class, toConfirm).setup().visible().get();
        ShadowLooper.idleMainLooper();
        confirm.findViewById(R.id.takeTxt).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm screen's result is handed back to the camera screen by hand; the single
        // entry in the file list afterwards shows it reached the form.
        shadowOf(camera).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        assertEquals(1, takePhoto.getFileList().size());
        assertTrue(new File(takePhoto.getFileList().get(0)).exists());

        // 点击照片看大图
        takePhoto.getChildAt(0).findViewById(R.id.iv_item_image).performClick();
        // With one photo, the big-image pager label reads "1/1".
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("1/1", ((TextView) big.findViewById(R.id.tv_page)).getText().toString());
    }

    /**
     * Native graphics gives the bitmaps below real pixel data for the JPEG encode and the confirm
     * screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingSaveTwiceStillReturnsThePhoto() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Posted sticky before the screen is built, so the confirm screen gets the JPEG bytes as
        // soon as it registers.
        EventBus.getDefault().postSticky(new TransmitPhotoBean(jpeg.toByteArray()));
        ActivityController<ConfirmCameraActivity> screen = Robolectric.buildActivity(ConfirmCameraActivity.class).setup().visible();
        ConfirmCameraActivity confirm = screen.get();
        ShadowLooper.idleMainLooper();

        // Both clicks run before the looper does, modelling a double tap; finally destroys the
        // screen even if a click throws.
        try {
            confirm.findViewById(R.id.takeTxt).performClick();
            confirm.findViewById(R.id.takeTxt).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            screen.destroy();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The "result" extra must hold the path of a file that exists.
        assertTrue(new File(shadowOf(confirm).getResultIntent().getStringExtra("result")).exists());
    }

    @Test
    public void recordsAndPlaysVoiceNote() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        AudioRecordView recordView = new AudioRecordView(host);
        // The view fills the host window, so after idling it has a height for the touch position
        // below.
        host.setContentView(recordView, new FrameLayout.LayoutParams(-1, -1));
        ShadowLooper.idleMainLooper();
        // One-element arrays let the anonymous listeners hand results back to the test.
        final String[] file = new String[1];
        recordView.setAudioRecordListener(new AudioRecordListener() {
            @Override
            public void onRecordSuccess(String filePath, float seconds) {
                file[0] = filePath;
            }

            @Override
            public void onRecordFail(int error) {
                // A failure is stored as text, so the .amr assertion fails with the error code in
                // its message.
                file[0] = "fail " + error;
            }
        });

        long down = SystemClock.uptimeMillis();
        // The press lands at x 10, one pixel above the bottom edge, inside the view.
        recordView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, recordView.getHeight() - 1, 0));
        long start = System.currentTimeMillis();
        // Held for over 1.3 s of wall time while the main looper keeps running.
        waitFor(() -> System.currentTimeMillis() - start > 1300);
        // The up event is stamped 1300 ms after the down. The listener must have been called by
        // the time dispatch returns, since the next line reads its result.
        recordView.dispatchTouchEvent(MotionEvent.obtain(down, down + 1300, MotionEvent.ACTION_UP, 10, recordView.getHeight() - 1, 0));
        assertNotNull(file[0]);
        assertTrue(file[0], file[0].endsWith(".amr"));

        // Registers the recorded path with a 2000 ms duration and no preparation delay, so the
        // shadow player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file[0]), new ShadowMediaPlayer.MediaInfo(2000, 0));
        final boolean[] completed = new boolean[1];
        MediaManager.playSound(file[0], new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed[0] = true;
            }
        });
        // Advancing the main looper 3 seconds passes the 2-second clip's end, so completion fires.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(completed[0]);
        // Releases the shared player so it doesn't carry into later tests.
        MediaManager.release();
    }

    /** A count field with minimum 10: 25 is typed digit by digit; 5 is raised to 10 when focus leaves. */
    @Test
    public void countFieldTakesTypedValueAboveItsMinimum() {
        Activity form = Robolectric.setupActivity(Activity.class);
        // The minimum 10 comes from the aasl_input_min attribute; onFinishInflate is called by
        // hand because the view is built in code, not inflated.
        AddAndSubLayout count = new AddAndSubLayout(form, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aasl_input_min, "10").build()) {{ onFinishInflate(); }};
        form.setContentView(count);
        EditText input = count.findViewById(R.id.et_input);
        // Focus is needed because the minimum is applied when focus leaves.
        input.requestFocus();

        input.append("2");
        input.append("5");
        // Typed digits are kept as entered, without decimals.
        assertEquals("25", count.getNumStr());

        input.setText("5");
        input.clearFocus();
        // Leaving focus raises 5 to the minimum, shown with two decimals.
        assertEquals("10.00", count.getNumStr());
    }
}
