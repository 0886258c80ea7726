/*
 * Marks item 31001 as rectified on the server, then runs a re-inspection through the audit home's
 * review tab, the review list and the item's review screen. The item is passed with a note and a
 * photo; the camera is not run, and a JPEG written to the cache stands in its place. The upload is
 * awaited through its toast, and the server item is checked for the result, the note and one photo
 * in its FileID4 group.
 */
package com.brirador.wygljava.activity.qualityRecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.quality.QualityTestBase;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Quality audit re-inspection (整改复查, menu 7734): a rectified item is downloaded, passed on the
 * phone with a note and a photo, and the upload leaves the review and its photo on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityRecordReviewTest extends QualityTestBase {

    @Test
    public void reviewARectifiedItemAndUpload() throws Exception {
        // Fields written onto item 31001 before any screen starts, so the review list finds the
        // item as rectified.
        JsonObject rectified = new JsonObject();
        rectified.addProperty("IsRevisedPass", 1);
        rectified.addProperty("ReviseMeasure", "已组织前台礼仪培训");
        server.store.update("qualityRecordItems", "ID", 31001, rectified);

        QualityRecordMainNewActivity home = start(QualityRecordMainNewActivity.class, new Intent()).get();
        // rbReview switches the home to the records waiting for review.
        click(home.findViewById(R.id.rbReview));
        ListView records = (ListView) home.findViewById(R.id.listview);
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        records.performItemClick(null, 0, 0);
        ActivityController<QualityRecordReviewDetailList> list = start(QualityRecordReviewDetailList.class,
                shadowOf(home).getNextStartedActivityForResult().intent);
        // Downloads the record's items; only the rectified one shows.
        click(list.get().findViewById(R.id.lnlDown));
        ListView items = (ListView) list.get().findViewById(R.id.lsvItem);
        await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);

        items.performItemClick(null, 0, 0);
        Intent open = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        QualityRecordReviewItemMainActivity review = start(QualityRecordReviewItemMainActivity.class, open).get();
        click(review.findViewById(R.id.rb1));
        ((EditText) review.findViewById(R.id.edtReviewResult)).setText("礼仪已规范");
        // the photo grid's add cell -> 拍照 -> the camera returns its picture
        GridView photos = (GridView) review.findViewById(R.id.gvPhotos);
        // The last grid position, count minus one, is the add cell.
        photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        // Here the camera request is answered directly, without the camera screens that
        // `takePhoto` runs.
        ShadowActivity.IntentForResult camera = shadowOf(review).getNextStartedActivityForResult();
        File shot = new File(context.getCacheDir(), "review.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 32 by 24 bitmap compressed as JPEG at quality 90 gives a real picture file for the
            // screen to attach.
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path is handed back under "ImagaName", the extra this screen reads.
        shadowOf(review).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("ImagaName", shot.getPath()));
        // lnlTopOp saves the review and sets the screen's result.
        click(review.findViewById(R.id.lnlTopOp));
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        // The review's result goes to the list under the same intent that opened it.
        shadowOf(list.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(review).getResultIntent());

        click(list.get().findViewById(R.id.lnlUp));
        // The toast text signals that the upload reply has arrived, so the server fields can be
        // read without polling.
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.first("qualityRecordItems", "ID", 31001).get("IsReviewedPass").getAsInt());
        JsonObject item = server.store.first("qualityRecordItems", "ID", 31001);
        assertEquals("礼仪已规范", item.get("ReviewResult").getAsString());
        // the re-check photo is the item's (FileID4), so a reopened review downloads it
        assertEquals(1, item.get("FileID4Count").getAsInt());
        // Exactly one file of kind 94 must carry the item's FileID4, so a duplicate upload would
        // fail the test.
        assertEquals(1, server.store.find("files", f -> Store.eq(f, "FileKind", 94)
                && Store.eq(f, "FileID", Store.str(item, "FileID4"))).size());
    }
}
