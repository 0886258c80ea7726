/*
 * Follows a rectifier from the audit home to the server: the home lists one record, its rectify
 * list downloads two failed items, and the first is rectified with a measure and a photo and
 * saved. After the list resumes, the upload is checked on the server: item 31001 passes with its
 * measure and a photo under FileID3, and item 31002 stays unrectified. The local table is read
 * through B_QualityRecord_Recitfy_Sql to know when the download is done.
 */
package com.brirador.wygljava.activity.qualityRecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.quality.QualityTestBase;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Quality audit rectification (menu 7734): the rectifier's record opens from the audit home, its
 * failed items are downloaded, one is rectified on the phone and the upload leaves the
 * rectification on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityRecordRectifyTest extends QualityTestBase {

    @Test
    public void rectifyAFailedItemAndUpload() throws Exception {
        // The home starts on its rectify list and must show exactly one record for this user.
        QualityRecordMainNewActivity home = start(QualityRecordMainNewActivity.class, new Intent()).get();
        ListView records = (ListView) home.findViewById(R.id.listview);
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        records.performItemClick(null, 0, 0);
        // The record opens its rectify list for a result, so its intent comes from the for-result
        // queue.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;

        ActivityController<QualityRecordRectifyDetailList> list = start(QualityRecordRectifyDetailList.class, open);
        B_QualityRecord_Recitfy_Sql sql = new B_QualityRecord_Recitfy_Sql(context);
        GetListByQueryE all = new GetListByQueryE();
        // An SQL fragment appended to the local query; it spans every item of record 3001.
        all.Condition = " and RecordID = 3001";
        click(list.get().findViewById(R.id.lnlDown));
        // Two stored items mean the download of both failed items has finished.
        await(() -> sql.GetByQueryDetail(all, new ReturnCodeE()).size() == 2);

        ListView items = (ListView) list.get().findViewById(R.id.lsvItem);
        // The list redraws from the local store, so this waits for its two rows.
        await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        items.performItemClick(null, 0, 0);
        Intent item = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        QualityRecordRectifyItemMainActivity rectify = start(QualityRecordRectifyItemMainActivity.class, item).get();
        ((EditText) rectify.findViewById(R.id.edtReviseMeasure)).setText("已组织前台礼仪培训");
        // `takePhoto` adds the picture to this screen's grid through the camera and confirm
        // screens.
        takePhoto(rectify, (GridView) rectify.findViewById(R.id.gvPhotos));
        click(rectify.findViewById(R.id.btnSave));
        // The save must end with RESULT_OK before the list is resumed.
        assertEquals(Activity.RESULT_OK, shadowOf(rectify).getResultCode());

        // onPause and onResume, as when the rectify screen closes and the list comes back.
        list.pause().resume();
        click(list.get().findViewById(R.id.lnlUp));
        // The server copy of item 31001 is polled until the upload marks it rectified.
        await(() -> server.store.first("qualityRecordItems", "ID", 31001).get("IsRevisedPass").getAsInt() == 1);
        JsonObject rectified = server.store.first("qualityRecordItems", "ID", 31001);
        assertEquals("已组织前台礼仪培训", rectified.get("ReviseMeasure").getAsString());
        // its photo is the item's rectification group (FileID3), which the re-check screen shows
        await(() -> !server.store.find("files", f -> Store.eq(f, "FileKind", 99)
                && Store.eq(f, "FileID", Store.str(server.store.first("qualityRecordItems", "ID", 31001), "FileID3"))).isEmpty());
        // The item that was not opened must stay unrectified after the upload.
        assertEquals(0, server.store.first("qualityRecordItems", "ID", 31002).get("IsRevisedPass").getAsInt());
    }
}
