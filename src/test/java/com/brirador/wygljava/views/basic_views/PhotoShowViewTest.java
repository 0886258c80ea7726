package com.brirador.wygljava.views.basic_views;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** A photo taken for a form (拍照 in the photo grid's menu) opens full size when tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PhotoShowViewTest extends ScreenTestBase {

    @Test
    public void takenPhotoOpensFullSize() throws Exception {
        ServiceAddFlowstyleW form = start(ServiceAddFlowstyleW.class, new Intent(app, ServiceAddFlowstyleW.class)
                .putExtra(ServiceAddFlowstyleW.EXTRA_FLOW_STYLE, "w").putExtra(ServiceAddFlowstyleW.EXTRA_SERVICE_KIND, 1));
        GridView photos = form.findViewById(R.id.gvPhotos);
        photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ImagaName", photo.getPath()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        photos.performItemClick(null, 0, 0);
        PhotoShowViewActivity shown = open(shadowOf(form).getNextStartedActivity());
        assertNotNull(((ImageView) shown.findViewById(R.id.photo_show_img)).getDrawable());
    }
}
