/*
 * Walks one spot-check from the list to the server: the list screen opens record 4001, the parent
 * screen downloads its two items into the local tables, the first item is checked with a photo on
 * the abnormal screen, and the upload is read back from `server.store`. Robolectric does not
 * launch the activities the app starts, so each step pops the started intent from the shadow,
 * builds that screen with `start`, and hands results back with `receiveResult`. The steps must run
 * in this order, since each screen is built from the intent its predecessor started. `detail`
 * reads one item from the uploaded record so the assertions can check each item's flags.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.quality.QualityTestBase;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Quality spot-check (menu 7735): a spot-check is opened from the list, its items downloaded, one
 * item found conforming with a photo, and the upload leaves the result and the photo on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityReCheckTest extends QualityTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void spotCheckAnItemAndUpload() throws Exception {
        // `start` sets the screen up and idles the main looper once; the list is filled by a
        // server reply, so its adapter can still be empty or null here.
        QualityReCheckList home = start(QualityReCheckList.class, new Intent()).get();
        ListView rechecks = (ListView) home.findViewById(R.id.listview);
        // The adapter is checked for null first because it is only set once the reply has arrived;
        // a count of exactly 1 means the user has a single spot-check to open.
        await(() -> rechecks.getAdapter() != null && rechecks.getAdapter().getCount() == 1);
        rechecks.performItemClick(null, 0, 0);
        // The list starts the next screen with a plain `startActivity`, so the intent is taken
        // with `getNextStartedActivity` and not the for-result variant.
        Intent open = shadowOf(home).getNextStartedActivity();
        // The default of 0 makes a missing or differently typed `ReCheckID` extra fail the
        // assertion instead of matching by accident.
        assertEquals(4001, open.getLongExtra("ReCheckID", 0));

        ActivityController<QualityReCheckParentList> parents = start(QualityReCheckParentList.class, open);
        // the screen's own count request must be answered first, or its reply starts a second download
        await(() -> ((TextView) parents.get().findViewById(R.id.txvDownCount)).length() > 0);
        // The query goes straight to the local tables, so the wait below tracks the download
        // itself and not what the screen happens to show.
        B_QualityReCheck_Sql sql = new B_QualityReCheck_Sql(context);
        GetListByQueryE all = new GetListByQueryE();
        // `Condition` is an SQL fragment appended to the query, hence the leading " and"; `a` is
        // the alias the query gives its table.
        all.Condition = " and a.ReCheckID=4001";
        click(parents.get().findViewById(R.id.lnlDown));
        // The download writes on another thread; two rows (items 41001 and 41002) mean both items
        // of spot-check 4001 are stored.
        await(() -> sql.Detail_GetByQuery(all, new ReturnCodeE()).size() == 2);

        ListView parentList = (ListView) parents.get().findViewById(R.id.lsvParent);
        // The parent list refreshes from the local store after the download, so this waits for
        // that one parent row to appear.
        await(() -> parentList.getAdapter() != null && parentList.getAdapter().getCount() == 1);
        parentList.performItemClick(null, 0, 0);
        QualityReCheckDetailList items = start(QualityReCheckDetailList.class, shadowOf(parents.get()).getNextStartedActivity()).get();
        ((ListView) items.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // Kept as a for-result intent: the same intent is passed back to `receiveResult` so the
        // detail list matches the reply to its request.
        Intent recheck = shadowOf(items).getNextStartedActivityForResult().intent;
        QualityReCheckAbnormal abnormal = start(QualityReCheckAbnormal.class, recheck).get();
        // `takePhoto` runs the camera and confirm screens and returns the picture to the abnormal
        // screen's photo grid.
        takePhoto(abnormal, abnormal.findViewById(R.id.gvPhotos));
        click(abnormal.findViewById(R.id.lnlTopOp));
        // The abnormal screen must finish with RESULT_OK; otherwise the detail list would get no
        // result to store.
        assertEquals(Activity.RESULT_OK, shadowOf(abnormal).getResultCode());
        shadowOf(items).receiveResult(recheck, Activity.RESULT_OK, shadowOf(abnormal).getResultIntent());

        // The parent screen goes through onPause and onResume, as when the user comes back to it
        // from the item screens.
        parents.pause().resume();
        click(parents.get().findViewById(R.id.lnlUp));
        confirmDialog(); // one item is not spot-checked yet: upload anyway
        // The upload is an HTTP request, so the server record is polled until item 41001 is marked
        // as spot-checked.
        await(() -> detail(41001).get("IsReChecked").getAsInt() == 1);
        assertEquals(1, detail(41001).get("IsConform").getAsInt());
        // Item 41002 was never opened, so it must still be unchecked after the upload the dialog
        // allowed.
        assertEquals(0, detail(41002).get("IsReChecked").getAsInt());
        // the spot-check photo is on the server, under the item
        await(() -> server.store.first("files", "TableID", "41001") != null);
        // The file kind is compared as the string the server stores.
        assertEquals("85", server.store.first("files", "TableID", "41001").get("FileKind").getAsString());
    }

    /**
     * Finds the first `qualityReCheckParents` record with ReCheckID 4001 and scans its
     * `RecordDetailList` for the item with this ID.
     */
    private JsonObject detail(long id) {
        for (com.google.gson.JsonElement e : server.store.first("qualityReCheckParents", "ReCheckID", 4001).getAsJsonArray("RecordDetailList")) {
            if (e.getAsJsonObject().get("ID").getAsLong() == id) return e.getAsJsonObject();
        }
        // An AssertionError that names the ID makes a missing item fail the test with a readable
        // message.
        throw new AssertionError("no item " + id);
    }
}
