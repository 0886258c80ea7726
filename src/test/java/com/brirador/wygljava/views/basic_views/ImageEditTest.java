/*
 * Walks the avatar change from the profile screen to the server and back. The profile starts
 * ImageEditActivity for a result, and the test picks 拍照 in its dialog. The test then answers both
 * the camera request and the crop request itself by writing JPEG files and handing back RESULT_OK.
 * Once the edit screen finishes, the test checks the server's files and users records for the
 * returned GroupID. It then feeds that result back to the profile, which must report RESULT_OK in
 * turn.
 */
package com.brirador.wygljava.views.basic_views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.UserSettingActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Store;

/** My profile's avatar (头像): a photo taken and cropped is uploaded to the server and handed back as the new head image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ImageEditTest extends ScreenTestBase {

    @Test
    public void takenAndCroppedPhotoBecomesTheHeadImage() throws Exception {
        UserSettingActivity profile = start(UserSettingActivity.class, new Intent(app, UserSettingActivity.class));
        click(profile.findViewById(R.id.my_info_setting_headicon_rely));
        Intent toEdit = shadowOf(profile).getNextStartedActivityForResult().intent;
        ImageEditActivity edit = open(toEdit);
        click(edit.findViewById(R.id.btn_change));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)); // 拍照

        // ImageIO writes an actual 40×40 JPEG, so the path handed back as the camera's result
        // names a readable image file.
        File photo = File.createTempFile("head", ".jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The extra name is spelled ImagaName, matching the key the edit screen reads the taken
        // photo's path from.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("ImagaName", photo.getPath()));
        // The camera result must lead straight to a crop request, checked by its action.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is not run, so the test writes the cropped image itself at the path of the
        // request's output Uri. It first creates the folders that path needs.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The upload after cropping is not finished when receiveResult returns, so the test waits
        // for the screen to close.
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // GroupID defaults to 0 when the extra is missing, and then no FileID below would match.
        long fileId = shadowOf(edit).getResultIntent().getLongExtra("GroupID", 0);
        // Exactly one files record must carry the returned ID, so a repeated upload would fail
        // here too.
        assertEquals(1, server.store.find("files", r -> Store.str(r, "FileID").equals(String.valueOf(fileId))).size());
        // User 1001's NewPhotoUrl must be the imgshow address built from that same file ID.
        assertEquals("/OfficeManagement/SystemManager/system/imgshow.aspx?FileID=" + fileId, Store.str(server.store.first("users", "UserID", 1001), "NewPhotoUrl"));
        // Hands the edit screen's result to the profile as Android would, since Robolectric does
        // not deliver it on its own.
        shadowOf(profile).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }
}
