/*
 * A Robolectric test of logging arrival on an order in status 20. The main screen is awaited until
 * its list shows. The arrive screen then refuses to submit without a remark, and again without a
 * file. A photo is picked from the device album through the image picker, and the submit goes
 * through. The server is checked for the arrival step and for a file under that log entry's file
 * group.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.ui.WOArriveActivity;
import com.brirador.order.ui.WOMainActivity;

import net.yazeed44.imagepicker.ui.PickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOArriveActivityTest extends WOTestBase {

    /** Arrival on site is logged; the module's parameters (isPhotoWhenArrive 1, loaded by its main screen) ask for a remark and a photo. */
    @Test
    public void recordsArrival() throws Exception {
        WOMainActivity main = start(WOMainActivity.class, new Intent(app, WOMainActivity.class));
        await(() -> texts(main.getWindow().getDecorView()).contains("待分派"));
        WOArriveActivity screen = startAction(WOArriveActivity.class, "arrive", order(20));
        EditText remark = screen.findViewById(R.id.et_arrive_remark);
        click(screen.findViewById(R.id.tv_submit));
        // With no remark, the toast repeats the remark field's hint, trimmed.
        assertEquals(remark.getHint().toString().trim(), ShadowToast.getTextOfLatestToast());
        remark.setText("已到达现场");
        click(screen.findViewById(R.id.tv_submit));
        // With a remark but no photo, the attachment toast shows instead.
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());

        // 添加 -> 相册: the device's album holds one photo, which is picked
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "arrive.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // A JPEG is written into the media store, so the album holds one image.
        Uri shot = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (OutputStream out = app.getContentResolver().openOutputStream(shot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TakePhotoLayout photos = screen.findViewById(R.id.take_photo);
        // The add tile is the last child; its dialog's pick-photo entry starts the picker.
        click(photos.getChildAt(photos.getChildCount() - 1));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getView(R.id.tv_pick_photo));
        ActivityController<PickerActivity> picker = Robolectric.buildActivity(PickerActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        // The picker's content holds the image list as its first child and the confirm control as
        // its second.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) content.getChildAt(0)).performItemClick(null, 0, 0);
        // The image at position 0 is selected by item click, then the second child confirms.
        click(content.getChildAt(1));
        // The picker goes through the rest of its lifecycle before the arrive screen submits.
        picker.pause().stop().destroy();

        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        assertEquals("到场", lastStep());
        // The arrival log's opFileGroupid must match a stored file's FileID.
        String group = Store.str(server.store.find("woLogs", l -> Store.eq(l, "opStepname", "到场")).get(0), "opFileGroupid");
        assertNotNull(server.store.first("files", "FileID", group));
    }
}
