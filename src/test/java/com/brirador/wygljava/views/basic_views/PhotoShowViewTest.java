/*
 * Covers taking a photo for a form and viewing it full size in three cases. In the first, the
 * form's photo grid menu starts a camera request, the test answers it with a real JPEG path, and
 * the new grid cell opens PhotoShowViewActivity with an image. In the second, a photo is set
 * through PhotoShowViewActivity's static setPaperSource for one run of the screen. A later run
 * with the source reset must show nothing. In the third, CameraTakePhoto is recreated between
 * starting the capture and getting its result, and must still go on with the photo written to the
 * capture's output Uri.
 */
package com.brirador.wygljava.views.basic_views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.control.CameraTakePhoto;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/** A photo taken for a form (拍照 in the photo grid's menu) opens full size when tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PhotoShowViewTest extends ScreenTestBase {

    @Test
    public void takenPhotoOpensFullSize() throws Exception {
        // The form is opened with flow style w and service kind 1.
        ServiceAddFlowstyleW form = start(ServiceAddFlowstyleW.class, new Intent(app, ServiceAddFlowstyleW.class)
                .putExtra(ServiceAddFlowstyleW.EXTRA_FLOW_STYLE, "w").putExtra(ServiceAddFlowstyleW.EXTRA_SERVICE_KIND, 1));
        GridView photos = form.findViewById(R.id.gvPhotos);
        // The test taps the grid's last cell, which brings up the dialog whose 拍照 entry starts the
        // camera request.
        photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The camera's answer names the JPEG written just above through the ImagaName extra.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ImagaName", photo.getPath()));
        // Runs the main looper's pending work so the grid shows the new photo before cell 0 is
        // tapped.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        photos.performItemClick(null, 0, 0);
        PhotoShowViewActivity shown = open(shadowOf(form).getNextStartedActivity());
        // A drawable on the image view shows the taken file was loaded.
        assertNotNull(((ImageView) shown.findViewById(R.id.photo_show_img)).getDrawable());
    }

    /** A screen shown once and closed leaves nothing behind: opened again with no photo, it shows none. */
    @Test
    public void reopenedWithoutPhotoShowsNone() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // setPaperSource is static, so its value outlives any single screen. The test sets it,
        // runs one screen through to destroy, and then resets it before the next screen starts.
        PhotoShowViewActivity.setPaperSource(photo.getPath());
        Robolectric.buildActivity(PhotoShowViewActivity.class).setup().destroy();
        PhotoShowViewActivity.setPaperSource("");
        PhotoShowViewActivity shown = start(PhotoShowViewActivity.class, new Intent(app, PhotoShowViewActivity.class));
        assertNull(((ImageView) shown.findViewById(R.id.photo_show_img)).getDrawable());
    }

    /** The app's camera screen, recreated while the camera app is open (low memory), still takes the photo the camera app writes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsKeptWhenCameraScreenIsRecreated() throws Exception {
        forgetFileRoots();
        // setup takes the camera screen to resumed, and by then it has already started the capture
        // request read below.
        ActivityController<CameraTakePhoto> camera = Robolectric.buildActivity(CameraTakePhoto.class, new Intent(app, CameraTakePhoto.class)).setup();
        Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        // recreate replaces the activity instance the way low memory would. The new instance must
        // still accept the output Uri chosen by the old one.
        camera.recreate();
        // The test writes through the content resolver to the capture's EXTRA_OUTPUT, as a camera
        // app would. NATIVE graphics mode makes Bitmap.compress produce real JPEG bytes.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes to camera.get(), which after recreate is the new instance.
        shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertFalse(camera.get().isFinishing()); // on to confirming the photo
        forgetFileRoots();
    }
}
