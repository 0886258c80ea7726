package com.brirador.wygljava.activity.quality;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.brirador.testing.ServerTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.control.CameraTakePhoto;
import com.brirador.wygljava.views.basic_views.control.ComfirePhotoView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The quality screens against the stand-in server on 127.0.0.1: the app's own server setting
 * points at it and the user admin (1001) of precinct 101 is logged in.
 */
public abstract class QualityTestBase extends ServerTestBase {
    protected Context context;

    @Override
    protected void connect() throws Exception {
        context = app;
        super.connect();
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Runs the main looper until the condition holds (replies and syncs run on other threads). */
    protected static void await(BooleanSupplier condition) {
        await(15000, condition);
    }

    /**
     * 拍照 in a photo grid, as a person takes a photo: the app's camera asks the camera app for a
     * picture at its file address, the camera app writes a JPEG there, and the picture is confirmed.
     */
    protected static void takePhoto(Activity screen, android.widget.GridView photos) throws Exception {
        forgetFileRoots();
        photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
        click(findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        Intent toCamera = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityController<CameraTakePhoto> cameraScreen = Robolectric.buildActivity(CameraTakePhoto.class, toCamera).setup();
        CameraTakePhoto camera = cameraScreen.get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        try (java.io.OutputStream out = camera.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent toConfirm = shadowOf(camera).getNextStartedActivityForResult().intent;
        ActivityController<ComfirePhotoView> confirmScreen = Robolectric.buildActivity(ComfirePhotoView.class, toConfirm).setup();
        ComfirePhotoView confirm = confirmScreen.get();
        ShadowLooper.idleMainLooper();
        click(confirm.findViewById(R.id.takeTxt));
        await(confirm::isFinishing);
        shadowOf(camera).receiveResult(toConfirm, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        shadowOf(screen).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        confirmScreen.destroy();
        cameraScreen.destroy();
        forgetFileRoots();
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }
}
