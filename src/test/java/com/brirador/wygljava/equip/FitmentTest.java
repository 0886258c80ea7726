/*
 * Drives the renovation patrol screens under Robolectric against the test server, signed in
 * through the base class. Each test builds an activity and clicks through it. An activity started
 * for a result is built by hand from the intent its parent launched, and its result is passed back
 * with receiveResult. Work that runs off the main thread is waited for with await. Each test then
 * checks either the visible text or the record the server holds.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.ToggleButton;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.fitmentInspect.FitmentInspectAbnormal;
import com.brirador.wygljava.activity.fitmentInspect.FitmentInspectActivity;
import com.brirador.wygljava.activity.fitmentInspect.FitmentInspectInOutCardActivity;
import com.brirador.wygljava.activity.fitmentInspect.FitmentInspectItem;
import com.brirador.wygljava.activity.fitmentInspect.FitmentReorganizeDetail;
import com.brirador.wygljava.activity.fitmentInspect.FitmentReorganizeList;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.JsonObject;

/**
 * Renovation patrol (menu 7707): the chosen projects' patrols download into the local list; a
 * rectification order is followed up and closed, and the server then holds the follow-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FitmentTest extends EquipTestBase {

    @Test
    public void downloadPatrols() {
        // Project 101 is written to the local store as the chosen project before the list screen
        // is built, so the download has a project to fetch.
        LocalStoreSingleton.getInstance().updateResPrecinctIDs("101", "阳光花园", "阳光花园");
        FitmentInspectActivity list = Robolectric.buildActivity(FitmentInspectActivity.class, new Intent()).setup().get();
        // Runs the main-thread work posted during setup before the download button is clicked.
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        // The download finishes asynchronously, so the test waits until the house row's text
        // appears anywhere in the window.
        await(() -> findText(list.getWindow().getDecorView(), "1栋1单元102") != null);
        // the row's permit link lists the house's entry/exit permits
        ListView rows = list.findViewById(R.id.lsvFitment);
        // getView(0, null, rows) inflates a fresh view for row 0 rather than the one on screen,
        // and clicking its permit link starts the permit screen.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.lnlInspect).performClick();
        // getNextStartedActivity returns the intent the list launched, so the permit screen is
        // built with the same extras.
        FitmentInspectInOutCardActivity cards = Robolectric.buildActivity(FitmentInspectInOutCardActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits for a permit row, shown as a name followed by the permit code in brackets.
        await(() -> findText(cards.getWindow().getDecorView(), "李师傅(ZX-001)") != null);
    }

    /** A patrol's items are judged one by one (one with a fault, no rectification), saved with "next stage" and uploaded. */
    @Test
    public void patrolRecordedWithNextStepAndUploaded() {
        LocalStoreSingleton.getInstance().updateResPrecinctIDs("101", "阳光花园", "阳光花园");
        FitmentInspectActivity list = Robolectric.buildActivity(FitmentInspectActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        await(() -> findText(list.getWindow().getDecorView(), "1栋1单元102") != null);
        ((ListView) list.findViewById(R.id.lsvFitment)).performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        FitmentInspectItem patrol = Robolectric.buildActivity(FitmentInspectItem.class, open).setup().get();
        ListView items = patrol.findViewById(R.id.lsvItem);
        // Judges the first two items. Item 0 is confirmed with the judge screen's defaults, and
        // item 1 is recorded as a fault.
        for (int i = 0; i < 2; i++) {
            items.performItemClick(null, i, i);
            Intent judge = shadowOf(patrol).getNextStartedActivityForResult().intent;
            FitmentInspectAbnormal result = Robolectric.buildActivity(FitmentInspectAbnormal.class, judge).setup().get();
            // Item 1 is marked as a fault with rectification off. Confirming it with no
            // description is refused with a toast, so the description is typed and confirmed again
            // below.
            if (i == 1) {
                ((RadioButton) result.findViewById(R.id.rdbBug)).setChecked(true);
                ((ToggleButton) result.findViewById(R.id.tglIsReorganize)).setChecked(false);
                result.findViewById(R.id.lnlTopOp).performClick();
                assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
                ((EditText) result.findViewById(R.id.edtContent)).setText("强弱电同管敷设");
            }
            // Confirming finishes the judge screen. Its result code and data are passed to the
            // patrol screen, which is what updates that item.
            result.findViewById(R.id.lnlTopOp).performClick();
            shadowOf(patrol).receiveResult(judge, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        }
        // Save opens a popup; its next-stage choice raises a confirmation dialog, and the positive
        // button accepts it.
        patrol.findViewById(R.id.txvSave).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Saving closes the patrol screen; the list then receives its result code with no data.
        assertTrue(patrol.isFinishing());
        shadowOf(list).receiveResult(open, shadowOf(patrol).getResultCode(), null);

        list.findViewById(R.id.lnlUp).performClick();
        // The upload is asynchronous, so the test waits until server record 2501 reaches
        // PlanStatus 2.
        await(() -> server.store.first("fitmentInspects", "ID", 2501).get("PlanStatus").getAsInt() == 2);
        assertEquals(2, server.store.first("fitmentInspects", "ID", 2501).get("NextStepFlag").getAsInt());
        // Index 1 of ItemList is the second item, the one judged faulty. Its ItemResult of 2 and
        // its description show the fault reached the server.
        JsonObject fault = server.store.first("fitmentInspects", "ID", 2501).getAsJsonArray("ItemList").get(1).getAsJsonObject();
        assertEquals(2, fault.get("ItemResult").getAsInt());
        assertEquals("强弱电同管敷设", fault.get("Content").getAsString());
    }

    /** A scanned code in three parts whose house part is no number gets the format message. */
    @Test
    public void scannedCodeWithoutAHouseNumberIsRefused() {
        // No project is chosen here; the check concerns only how the scanned code is read.
        FitmentInspectActivity list = Robolectric.buildActivity(FitmentInspectActivity.class, new Intent()).setup().get();
        list.findViewById(R.id.txvScan).performClick();
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        // -1 is Activity.RESULT_OK. The code has three parts split by ∝, and the toast quotes the
        // whole code after its prefix.
        shadowOf(list).receiveResult(scan, -1, new Intent().putExtra("result", "A∝1栋∝101"));
        assertEquals("二维码格式不正确:A∝1栋∝101", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followUpAndCloseARectification() {
        // resume() is needed here as well as setup() so the list loads. The list is a
        // pull-to-refresh view, so getRefreshableView gives the inner ListView that holds the
        // rows.
        FitmentReorganizeList list = Robolectric.buildActivity(FitmentReorganizeList.class, new Intent()).setup().resume().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lsvReorganize)).getRefreshableView();
        await(() -> findText(list.getWindow().getDecorView(), "强弱电同管敷设") != null);
        rows.performItemClick(null, 1, 1); // row 0 is the pull-to-refresh header
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(FitmentReorganizeDetail.class.getName(), open.getComponent().getClassName());

        FitmentReorganizeDetail detail = Robolectric.buildActivity(FitmentReorganizeDetail.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) detail.findViewById(R.id.edtContent)).setText("已重新分管敷设");
        ((CheckBox) detail.findViewById(R.id.chkDone)).setChecked(true);
        // Save is asynchronous. The test waits for the server to mark rectification 2701 followed,
        // then for the detail's follow list to show the single new entry.
        detail.findViewById(R.id.btnSave).performClick();
        await(() -> server.store.first("fitmentReorganizes", "ID", 2701).get("FollowStatus").getAsInt() == 1);
        await(() -> ((ListView) detail.findViewById(R.id.lsvFollow)).getAdapter().getCount() == 1);
        // The follow record is looked up by FitmentCheckDetailID 2701, and its user name must be
        // the one connect() stored in the base class.
        assertEquals("张伟", server.store.first("fitmentFollows", "FitmentCheckDetailID", 2701).get("FollowUserName").getAsString());
    }
}
