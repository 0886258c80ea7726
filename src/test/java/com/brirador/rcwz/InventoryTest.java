/*
 * Exercises stock-take plans from the start page through shared helpers. openPlan taps a menu row,
 * waits for the single plan in the opened list and opens that plan's detail screen. scan presses
 * the title bar's right button and answers the scanner it started with a code. Material tests scan
 * codes like "0|M001" and asset tests codes like "2|A0001". Results are read from the store's
 * inventory detail rows or from the intent the screen started.
 */
package com.brirador.rcwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.rcwz.dialog.AlertDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stock-takes from the start page: a material plan counted by scanning its code or recounted from
 * the counted tab, and an asset plan whose scanned asset opens its count page.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest extends WZTestBase {

    /** Opens the first plan of the plan list that the start page's menu row opens. */
    private FragmentActivity openPlan(int menuRow) throws Exception {
        Activity main = launch(0);
        clickRow(main.findViewById(R.id.recycler_view), menuRow);
        Activity plans = open(started(main));
        RecyclerView planRows = plans.findViewById(R.id.recycler_view);
        await(() -> planRows.getAdapter().getItemCount() == 1);
        clickRow(planRows, 0);
        // The detail screen is a FragmentActivity, so its pages can be reached by fragment index.
        return open(started(plans));
    }

    private static View page(FragmentActivity detail, int index) {
        // Fragments are taken by position: index 0 is the pending page and index 1 the counted
        // page in these tests.
        return detail.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static void scan(Activity screen, String code) {
        screen.findViewById(R.id.rl_page_right).performClick();
        // started takes the scanner intent the button launched; the scanned text goes back under
        // the "result" extra.
        Intent scanIntent = started(screen);
        shadowOf(screen).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    private static AlertDialog latestDialog() {
        // The cast throws if the top dialog is not the module's AlertDialog, so callers wait for
        // one where timing matters.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void scannedMaterialIsCountedAtItsBookAmount() throws Exception {
        // Menu row 8 opens the material plan list, while the asset test uses row 11.
        FragmentActivity detail = openPlan(8);
        RecyclerView pending = page(detail, 0).findViewById(R.id.detailRecyclerView);
        await(() -> pending.getAdapter().getItemCount() == 2);

        scan(detail, "0|M001");
        // Waits for a dialog that contains a list, so a loading-message AlertDialog alone does not
        // satisfy it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestDialog().getView(R.id.recycler_view) != null);
        latestDialog().getView(R.id.tv_confirm).performClick();

        // The confirmed material leaves the pending list, dropping it from two rows to one.
        await(() -> pending.getAdapter().getItemCount() == 1);
        JsonObject line = server.store.first("wzMaterialInventoryDetails", "ID", 11);
        assertEquals(2, line.get("InventoryResult").getAsInt());
        assertEquals(50, line.get("InventoryAmount").getAsInt());
    }

    /** A scanned material marker with no code after it asks for a material code. */
    @Test
    public void scannedMarkerWithoutACodeAsksForAMaterialCode() throws Exception {
        FragmentActivity detail = openPlan(8);
        scan(detail, "0|");
        // The message is asserted without waiting, so this path must show its dialog synchronously
        // inside the scan result.
        assertEquals("请扫描物料二维码", ((TextView) latestDialog().getView(R.id.tv_dialog_message)).getText().toString());
    }

    @Test
    public void recountBelowTheBookAmountNeedsAReason() throws Exception {
        FragmentActivity detail = openPlan(8);
        ListView counted = page(detail, 1).findViewById(R.id.list_view);
        await(() -> counted.getAdapter().getCount() == 1);

        // An item click with a null view is enough to open the amount dialog.
        counted.performItemClick(null, 0, 0);
        AlertDialog amount = latestDialog();
        // One tap on reduce puts the count below the book amount, which is what makes the reason
        // dialog appear after confirm.
        amount.getView(R.id.iv_reduce).performClick();
        amount.getView(R.id.tv_confirm).performClick();
        AlertDialog reason = latestDialog();
        reason.getView(R.id.btn_confirm).performClick();
        // Confirming with an empty reason must leave the dialog open.
        assertTrue(reason.isShowing());
        ((EditText) reason.getView(R.id.et_content)).setText("包装破损");
        reason.getView(R.id.btn_confirm).performClick();

        // after the save the screen reloads its list: its loading message comes and goes
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !latestDialog().isShowing()
                && "加载中...".equals(((TextView) latestDialog().getView(R.id.tv_dialog_message)).getText().toString()));
        JsonObject line = server.store.first("wzMaterialInventoryDetails", "ID", 13);
        assertEquals(4, line.get("InventoryResult").getAsInt());
        assertEquals(9, line.get("InventoryAmount").getAsInt());
        assertEquals("包装破损", line.get("remarks").getAsString());
    }

    @Test
    public void scannedAssetOfThePlanOpensItsCountPage() throws Exception {
        FragmentActivity detail = openPlan(11);
        RecyclerView pending = page(detail, 0).findViewById(R.id.recycler_view);
        await(() -> pending.getAdapter().getItemCount() == 1);

        scan(detail, "2|A0003");
        // A0003 does not belong to this plan, so the screen only shows a toast and starts nothing.
        await(() -> "此资产不允许在此盘点计划中盘点".equals(ShadowToast.getTextOfLatestToast()));

        scan(detail, "2|A0001");
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent web = started(detail);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        String page = web.getDataString();
        // The asset's count page opens as a VIEW intent to a web page whose query carries the
        // asset code, type 1 and plan 1.
        assertTrue(page, page.contains("#/archivesAssetsDetails?") && page.contains("AssetsCode=A0001&type=1&InventoryPlanID=1"));
    }
}
