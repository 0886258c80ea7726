/*
 * Exercises the warehouse and asset-warehouse screens under Robolectric. Each test launches a
 * screen with the intent its caller builds, works its views, and checks what it shows or what the
 * server's store holds afterwards. pick shortens a picker round trip by answering the started
 * picker with a ready result. drive opens the real picker and taps the row showing a text. The
 * chosen warehouse is kept in LocalStoreSingleton and is set before screens that read it. await
 * waits with a limit of 15000 passed to its two-argument form; shows and findText match text by
 * substring.
 */
package com.brirador.wygljava.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsCheck.AssetsScanResultActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseAddCountActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseAssetsUseToDoListActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCountDetailActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInAddAndChangeActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInStoreDetailActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInStoreListActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseMainActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseUseToDoAddActivity;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWareEMSAndGZDDataE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;
import com.brirador.wygljava.activity.warehouse.BillVerifyActivity;
import com.brirador.wygljava.activity.warehouse.GoodsApplyAddActivity;
import com.brirador.wygljava.activity.warehouse.ReturnGoodsApplyAddActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseConfirmForOutStoreActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseGoodsListActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseInAddAndChangeActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseInStoreListActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseInStoreVerifyActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseMainActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseOutAddAndChangeActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseOutStoreListActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseOutStoreVerifyActivity;
import com.brirador.wygljava.activity.warehouse.WarehousePickRequisitionActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.fragment.Warehouse.WarehouseSelectGoodsSearchFragment;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Handlers;
import backend.NwReply;
import backend.Store;

/**
 * The warehouse screens against the stand-in server on 127.0.0.1 (the app's own server setting points
 * at it; admin 1001 of precinct 101), each opened with the intent its caller builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class WarehouseTest extends ScreenTestBase {

    /** Menu 7746: no warehouse yet, so the hub asks for one; the pick is kept and the in-store bills of it are listed. */
    @Test
    public void menuPicksWarehouseAndListsInStoreBills() {
        // With no warehouse stored, the hub starts the warehouse picker as soon as it opens.
        WarehouseMainActivity main = start(WarehouseMainActivity.class, new Intent(app, WarehouseMainActivity.class));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(WarehouseSelectAvtivity.class.getName(), pick.getComponent().getClassName());

        WarehouseSelectAvtivity select = start(WarehouseSelectAvtivity.class, pick);
        await(() -> shows(select, "阳光花园物料仓"));
        ListView lv = select.findViewById(R.id.lv_data);
        // This picker is a plain ListView with no header, so position 0 is its first warehouse.
        lv.performItemClick(null, 0, 0);
        // The pick is kept as warehouse id 1, which the in-store and out-store lists below read
        // when they load.
        assertEquals(1, LocalStoreSingleton.getInstance().getWarehouseID());
        assertTrue(select.isFinishing());

        WarehouseInStoreListActivity list = start(WarehouseInStoreListActivity.class, new Intent(app, WarehouseInStoreListActivity.class));
        await(() -> shows(list, "RK2026001"));
        WarehouseOutStoreListActivity out = start(WarehouseOutStoreListActivity.class, new Intent(app, WarehouseOutStoreListActivity.class));
        await(() -> shows(out, "CK2026001"));
    }

    /** Asset use bills: a long press on an unaudited bill offers deletion; confirming removes it on the server. */
    @Test
    public void deletesUnauditedUseBill() {
        AssetsWarehouseAssetsUseToDoListActivity a = start(AssetsWarehouseAssetsUseToDoListActivity.class,
                new Intent(app, AssetsWarehouseAssetsUseToDoListActivity.class));
        await(() -> shows(a, "ZCLY2026001"));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
        // The long-click listener is called directly with a null view. Position 1 is the first
        // bill, because the refreshable view's row 0 is a header.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.store.first("whUseBills", "ID", 1401) == null);
        // Bill 1402 must remain, so only the pressed bill is deleted.
        assertTrue(server.store.first("whUseBills", "ID", 1402) != null);
    }

    /** A scanned asset code (MainActivity.gotoAssets) shows that asset's detail. */
    @Test
    public void scannedAssetShowsDetail() {
        Intent intent = new Intent(app, AssetsScanResultActivity.class);
        // The ID extra is passed as a long, 1701, and chooses the asset whose detail loads.
        intent.putExtra("ID", 1701L);
        AssetsScanResultActivity a = start(AssetsScanResultActivity.class, intent);
        await(() -> shows(a, "笔记本电脑"));
    }

    /** A material requisition: category, department, reviewer and goods come back from their pickers; saving stores it. */
    @Test
    public void savesGoodsApply() {
        GoodsApplyAddActivity a = start(GoodsApplyAddActivity.class, new Intent(app, GoodsApplyAddActivity.class));
        // The category picker is answered with result code 1000; the department, reviewer and
        // goods pickers are answered with RESULT_OK.
        pick(a, R.id.tv_category, 1000, new Intent().putExtra("ParamValue", "1").putExtra("ParamValueName", "日常维修"));
        pick(a, R.id.tv_department, Activity.RESULT_OK, new Intent().putExtra("DepartmentID", "12").putExtra("DepartmentName", "工程部"));
        // UserID goes in as a long here, unlike the int used in savesInStoreBill.
        pick(a, R.id.tv_verify, Activity.RESULT_OK, new Intent().putExtra("UserID", 1002L).putExtra("UserName", "王芳"));
        WarehouseGoodsE goods = new WarehouseGoodsE();
        goods.ID = 501;
        goods.MaterialCode = "DJ001";
        goods.MaterialName = "LED灯泡";
        goods.RefPrice = 12.5f;
        // Picked goods travel as an ArrayList under RESULT_LIST, the same extra the goods picker
        // fills.
        pick(a, R.id.ll_add, Activity.RESULT_OK, new Intent().putExtra("RESULT_LIST", new ArrayList<>(Arrays.asList(goods))));
        ((EditText) a.findViewById(R.id.et_remark)).setText("周五前领用");
        findText(a.getWindow().getDecorView(), "保存").performClick();
        await(() -> a.isFinishing());
        // The new requisition is the one whose ID is not 601, the requisition already in the
        // store.
        JsonObject saved = server.store.find("whApplies", r -> !Store.eq(r, "ID", 601)).get(0);
        assertEquals("王芳", Store.str(saved, "CheckUserName"));
        assertEquals("周五前领用", Store.str(saved, "Remark"));
        // Its detail lines are found by BillID set to the saved bill's ID as a string.
        assertEquals("DJ001", Store.str(server.store.first("whApplyDetails", "BillID", Store.str(saved, "ID")), "MaterialCode"));
    }

    /** Menu 7750A, 待盘点计划: a count cannot start while another plan of the warehouse is being counted. */
    @Test
    public void countCannotStartWhileAnotherRuns() {
        // The stored warehouse 2 already has a plan being counted, which is what blocks the start.
        LocalStoreSingleton.getInstance().storeWarehouseID(2);
        AssetsWarehouseMainActivity a = start(AssetsWarehouseMainActivity.class, new Intent(app, AssetsWarehouseMainActivity.class));
        ((ListView) a.findViewById(R.id.lv_data)).performItemClick(null, 2, 2);
        await(() -> shows(a, "2026年度资产盘点"));
        // The plan in progress is not among the plans waiting to be counted.
        assertFalse(shows(a, "12月物料抽盘"));
        findText(a.getWindow().getDecorView(), "开始盘点").performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("正在盘点中"));
        // Refusing opens only the dialog; no count screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Menu 7750A, 待盘点计划: a start-count check that fails leaves the list to its next refresh, which shows the plans again. */
    @Test
    public void failedStartCheckLeavesTheRefreshToTheList() {
        // Warehouse 3 has no count running, so only the failing check stands in the way.
        LocalStoreSingleton.getInstance().storeWarehouseID(3);
        List<String> lists = new ArrayList<>();
        server.code("3050121", c -> {
            // Requests carrying SchemeStatus 1,2,3,5 are the start check and always fail. Every
            // other request is a list load.
            if ("1,2,3,5".equals(c.str("SchemeStatus", ""))) {
                throw new Handlers.Failure("-1", "服务器繁忙");
            }
            lists.add(c.str("SchemeStatus", ""));
            // Each list load names its plan after how many loads came before it, so the first load
            // shows 备品盘点1 and the next 备品盘点2.
            return NwReply.ok(countPlan("备品盘点" + lists.size()));
        });
        AssetsWarehouseMainActivity a = start(AssetsWarehouseMainActivity.class, new Intent(app, AssetsWarehouseMainActivity.class));
        ((ListView) a.findViewById(R.id.lv_data)).performItemClick(null, 2, 2);
        await(() -> shows(a, "备品盘点1"));
        findText(a.getWindow().getDecorView(), "开始盘点").performClick();
        await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));

        // The pull-down on rv_wait_count is what reloads the waiting plans after the failure.
        pull(a.findViewById(R.id.rv_wait_count), true);
        await(() -> shows(a, "备品盘点2"));
        // After the failed check there is no dialog and no count screen, only the toast and the
        // refreshed list.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Builds one waiting plan with PlanDetailID 1503 and status 未开盘, the same plan
     * countStartsAndItsFirstRowIsCounted starts.
     */
    private static JsonObject countPlan(String name) {
        JsonObject plan = new JsonObject();
        plan.addProperty("PlanDetailID", 1503);
        plan.addProperty("PlanName", name);
        plan.addProperty("SchemeStatus", "未开盘");
        plan.addProperty("StoreHouseName", "阳光花园备品仓");
        return plan;
    }

    /** Menu 7750A, 待盘点计划: a plan of a warehouse with no count running starts; its first count opens it (盘点中); its tagged asset is counted once its code is scanned. */
    @Test
    public void countStartsAndItsFirstRowIsCounted() {
        LocalStoreSingleton.getInstance().storeWarehouseID(3);
        AssetsWarehouseMainActivity a = start(AssetsWarehouseMainActivity.class, new Intent(app, AssetsWarehouseMainActivity.class));
        ((ListView) a.findViewById(R.id.lv_data)).performItemClick(null, 2, 2);
        await(() -> shows(a, "2026年度备品盘点"));
        findText(a.getWindow().getDecorView(), "开始盘点").performClick();
        // Starting runs server calls first, so the test waits until the count screen is queued.
        // peek leaves the intent for the next line to take.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        AssetsWarehouseCheckActivity check = start(AssetsWarehouseCheckActivity.class, shadowOf(a).getNextStartedActivity());
        await(() -> shows(check, "办公椅"));
        View row = findText(check.getWindow().getDecorView(), "办公椅");
        // Climbs from the matched text to the row that is a direct child of the ListView, so
        // btn_check is that row's own button.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_check).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_first)).setText("4");
        // Saving the first row also opens the plan, which is why two separate records are awaited
        // below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the stand-in stores the row, then opens the plan: wait for both
        await(() -> "4".equals(Store.str(server.store.first("whCountDetails", "ID", 1603), "InventoryState"))
                && "盘点中".equals(Store.str(server.store.first("whCountPlans", "PlanDetailID", 1503), "SchemeStatus")));
        assertEquals("盘点中", Store.str(server.store.first("whCountPlans", "PlanDetailID", 1503), "SchemeStatus"));
        // The progress counter reads (1/2) once one of the plan's two rows is counted.
        await(() -> shows(check, "(1/2)"));
        // The scan result carries the name on the first line and the code after 资产编码: on the
        // second.
        pick(check, R.id.iv_scan, Activity.RESULT_OK, new Intent().putExtra("result", "笔记本电脑\n资产编码:ZC001-0002"));
        // The laptop's count button is enabled only once its code has been scanned and shown.
        await(() -> shows(check, "ZC001-0002") && countButton(check).isEnabled());
        countButton(check).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_first)).setText("1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Row 1604 is saved with state 4 and the counter reaches (2/2).
        await(() -> "4".equals(Store.str(server.store.first("whCountDetails", "ID", 1604), "InventoryState")) && shows(check, "(2/2)"));
    }

    /** Stock query opened for 库存不足 (TYPE 2) lists only goods below their low mark. */
    @Test
    public void understockListsOnlyLowGoods() {
        WarehouseGoodsListActivity a = start(WarehouseGoodsListActivity.class,
                new Intent(app, WarehouseGoodsListActivity.class).putExtra("TYPE", 2));
        await(() -> shows(a, "吸顶灯"));
        // LED灯泡 is stocked above its mark, so it must not be listed.
        assertFalse(shows(a, "LED灯泡"));
    }

    /** Menu 7750A 资产入库 lists the warehouse's in-store bills; a bill's items are shown and 删除 removes it, and the list with it. */
    @Test
    public void deletesAssetInStoreBill() {
        LocalStoreSingleton.getInstance().storeWarehouseID(2);
        AssetsWarehouseMainActivity main = start(AssetsWarehouseMainActivity.class, new Intent(app, AssetsWarehouseMainActivity.class));
        ((ListView) main.findViewById(R.id.lv_data)).performItemClick(null, 0, 0);
        AssetsWarehouseInStoreListActivity list = start(AssetsWarehouseInStoreListActivity.class, shadowOf(main).getNextStartedActivity());
        await(() -> shows(list, "ZCRK2026001"));
        ((PullToRefreshListView) list.findViewById(R.id.lv_data)).getRefreshableView().performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        AssetsWarehouseInStoreDetailActivity a = start(AssetsWarehouseInStoreDetailActivity.class, open);
        await(() -> shows(a, "笔记本电脑"));
        findText(a.getWindow().getDecorView(), "删除").performClick();
        await(a::isFinishing);
        assertNull(server.store.first("whAssetInBills", "ID", 1101));
        // The detail's result goes back to the list, which then reloads without the deleted bill.
        shadowOf(list).receiveResult(open, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // With its only bill gone, the list shows its 暂无入库单 empty text.
        await(() -> !shows(list, "ZCRK2026001") && shows(list, "暂无入库单"));
    }

    /** Menu 7750A 盘点: a plan's 盘点详情 lists its rows, not yet counted (state 5). */
    @Test
    public void countDetailListsPlanRows() {
        LocalStoreSingleton.getInstance().storeWarehouseID(2);
        AssetsWarehouseMainActivity main = start(AssetsWarehouseMainActivity.class, new Intent(app, AssetsWarehouseMainActivity.class));
        ((ListView) main.findViewById(R.id.lv_data)).performItemClick(null, 3, 3);
        await(() -> shows(main, "盘点详情"));
        findText(main.getWindow().getDecorView(), "盘点详情").performClick();
        AssetsWarehouseCountDetailActivity a = start(AssetsWarehouseCountDetailActivity.class, shadowOf(main).getNextStartedActivity());
        await(() -> shows(a, "笔记本电脑") && shows(a, "垃圾袋"));
        // Neither row has been counted, so every row reads 未盘 and none reads 已盘.
        assertTrue(shows(a, "未盘"));
        assertFalse(shows(a, "已盘"));
    }

    /** The requisition's reviewer picker lists the users and hands back the one tapped. */
    @Test
    public void picksBillReviewer() {
        BillVerifyActivity a = start(BillVerifyActivity.class, new Intent(app, BillVerifyActivity.class));
        await(() -> shows(a, "名字：王芳"));
        ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView().performItemClick(null, 2, 2);
        // A tap alone sets the result; getLongExtra falls back to 0 if UserID were absent.
        assertEquals(1002L, shadowOf(a).getResultIntent().getLongExtra("UserID", 0));
    }

    /** Out-store confirmation: 110 LED灯泡 are taken from the oldest batches, 100 and then 10. */
    @Test
    public void outStoreAmountSplitsOverBatches() {
        // Stock of 120 spread over batches; asking for 110 needs more than the oldest batch holds.
        WarehouseGoodsE goods = new WarehouseGoodsE();
        goods.ID = 501;
        goods.MaterialCode = "DJ001";
        goods.MaterialName = "LED灯泡";
        goods.Amount = 120;
        goods.Unit = "个";
        WarehouseConfirmForOutStoreActivity a = start(WarehouseConfirmForOutStoreActivity.class,
                new Intent(app, WarehouseConfirmForOutStoreActivity.class).putExtra("GOODE", goods));
        ((TextView) a.findViewById(R.id.tv_num_out)).setText("110");
        a.findViewById(R.id.tv_confirm).performClick();
        await(a::isFinishing);
        List<WarehouseBillDataWithMaterialE> rows = (List<WarehouseBillDataWithMaterialE>) shadowOf(a).getResultIntent().getSerializableExtra("RESULT_LIST");
        assertEquals(2, rows.size());
        // Trace: the oldest batch gives all its 100, and the next batch gives the remaining 110 −
        // 100 = 10.
        assertEquals(100f, rows.get(0).Amount, 0);
        assertEquals("B2026002", rows.get(1).BatchNo);
        assertEquals(10f, rows.get(1).Amount, 0);
    }

    /** 入库审核: a ticked bill is approved on the server. */
    @Test
    public void approvesInStoreBill() {
        WarehouseInStoreVerifyActivity a = start(WarehouseInStoreVerifyActivity.class, new Intent(app, WarehouseInStoreVerifyActivity.class));
        await(() -> shows(a, "RK2026001"));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
        // The approve screen shows a list with no other bill to tick, so this single bill is the
        // one approved.
        View row = findText(lv, "RK2026001");
        // Climbs to the direct child of the list, so iv_status is this bill's own tick box.
        while (row.getParent() != lv) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_status).performClick();
        // lylt_verify sends approval for every ticked bill.
        a.findViewById(R.id.lylt_verify).performClick();
        // Store.eq compares against the number 1.
        await(() -> Store.eq(server.store.first("whBills", "ID", 701), "IsCheck", 1));
    }

    /** 出库审核: a ticked, approved out-bill has its approval taken back on the server. */
    @Test
    public void unapprovesOutStoreBill() {
        WarehouseOutStoreVerifyActivity a = start(WarehouseOutStoreVerifyActivity.class, new Intent(app, WarehouseOutStoreVerifyActivity.class));
        await(() -> shows(a, "CK2026001"));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
        View row = findText(lv, "CK2026001");
        while (row.getParent() != lv) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_status).performClick();
        // lylt_unverify takes back approval of the ticked out-bill 702, setting IsCheck to 0.
        a.findViewById(R.id.lylt_unverify).performClick();
        await(() -> Store.eq(server.store.first("whBills", "ID", 702), "IsCheck", 0));
    }

    /** A return against a picked in-store bill lists that bill's goods and is stored on save. */
    @Test
    public void savesReturnAgainstPickedBill() {
        ReturnGoodsApplyAddActivity a = start(ReturnGoodsApplyAddActivity.class, new Intent(app, ReturnGoodsApplyAddActivity.class));
        // billType 0 marks the picked bill as an in-store bill whose goods are loaded for return.
        pick(a, R.id.ll_bill, Activity.RESULT_OK, new Intent().putExtra("ID", 701L).putExtra("BatchNo", "RK2026001").putExtra("billType", "0"));
        await(() -> shows(a, "LED灯泡"));
        findText(a.getWindow().getDecorView(), "保存").performClick();
        await(a::isFinishing);
        // The return stores the picked bill's number as its BillNo.
        assertEquals("RK2026001", Store.str(server.store.find("whReturns", r -> true).get(0), "BillNo"));
    }

    /** Menu 7750A 盘点 → 新增盘点 of the plan in progress: its rows get their counted amounts and 暂存 saves them (1 of 1 → 盘实, 0 of 60 → 盘亏). */
    @Test
    public void savesCountedAmounts() {
        LocalStoreSingleton.getInstance().storeWarehouseID(2);
        AssetsWarehouseMainActivity main = start(AssetsWarehouseMainActivity.class, new Intent(app, AssetsWarehouseMainActivity.class));
        ((ListView) main.findViewById(R.id.lv_data)).performItemClick(null, 3, 3);
        await(() -> shows(main, "新增盘点"));
        findText(main.getWindow().getDecorView(), "新增盘点").performClick();
        // 新增盘点 starts the count screen for a result, so the intent is taken from the for-result
        // queue.
        AssetsWarehouseAddCountActivity a = start(AssetsWarehouseAddCountActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        await(() -> shows(a, "笔记本电脑"));
        View row = findText(a.getWindow().getDecorView(), "笔记本电脑");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ((TextView) row.findViewById(R.id.et_amount)).setText("1");
        findText(a.getWindow().getDecorView(), "保存").performClick();
        // Item 0 of the save dialog is 暂存.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(a::isFinishing);
        // Laptop row 1601 has 1 counted of 1 and is saved as state 4 (盘实). Bag row 1602 has 0 of
        // 60, left at its empty default, and is saved as state 2 (盘亏).
        assertEquals("4", Store.str(server.store.first("whCountDetails", "ID", 1601), "InventoryState"));
        assertEquals("2", Store.str(server.store.first("whCountDetails", "ID", 1602), "InventoryState"));
    }

    /** Stock-take: a tagged asset can be counted only once its code is scanned; 1 of 1 is saved as 盘实. */
    @Test
    public void scansThenCountsAsset() {
        AssetsWarehouseCheckActivity a = start(AssetsWarehouseCheckActivity.class, new Intent(app, AssetsWarehouseCheckActivity.class)
                .putExtra("PlanDetailID", 1502L).putExtra("SchemeStatus", "盘点中"));
        await(() -> shows(a, "笔记本电脑"));
        // Before any scan, the tagged laptop cannot be counted.
        assertFalse(countButton(a).isEnabled());
        scanAndCountTheLaptop(a);
        await(() -> "4".equals(Store.str(server.store.first("whCountDetails", "ID", 1601), "InventoryState")));
    }

    /** Scans the laptop's asset code and counts one of it. */
    private void scanAndCountTheLaptop(AssetsWarehouseCheckActivity a) {
        // The scan result has the name on the first line and the code after 资产编码: on the second.
        pick(a, R.id.iv_scan, Activity.RESULT_OK, new Intent().putExtra("result", "笔记本电脑\n资产编码:ZC001-0001"));
        await(() -> countButton(a).isEnabled());
        // The count dialog's et_first takes the counted amount; 1 of 1 is what the caller expects
        // to see saved as state 4.
        countButton(a).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_first)).setText("1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** 结盘 pressed and cancelled: the next count of the last open row is an ordinary save, so the plan stays open. */
    @Test
    public void cancelledCloseLeavesCountOpen() {
        JsonObject done = new JsonObject();
        // Marking row 1602 as counted leaves the laptop as the plan's last open row.
        done.addProperty("InventoryState", "4");
        server.store.update("whCountDetails", "ID", 1602, done);
        AssetsWarehouseCheckActivity a = start(AssetsWarehouseCheckActivity.class, new Intent(app, AssetsWarehouseCheckActivity.class)
                .putExtra("PlanDetailID", 1502L).putExtra("SchemeStatus", "盘点中"));
        await(() -> shows(a, "笔记本电脑"));
        // lnlSave is the 结盘 button here; it asks for confirmation in a dialog.
        a.findViewById(R.id.lnlSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the cancel settle before the laptop is counted.
        ShadowLooper.idleMainLooper();
        scanAndCountTheLaptop(a);
        // The heading starting 固资低值 ends (1/1) once the last row is counted.
        await(() -> findText(a.getWindow().getDecorView(), t -> t.startsWith("固资低值") && t.endsWith("(1/1)")) != null);
        // Because the close was cancelled, counting the last row only saves it, and the plan stays
        // 盘点中.
        assertEquals("盘点中", Store.str(server.store.first("whCountPlans", "PlanDetailID", 1502), "SchemeStatus"));
    }

    /**
     * Finds the laptop row's count button by climbing from its text to the ListView's direct
     * child.
     */
    private static View countButton(Activity a) {
        View row = findText(a.getWindow().getDecorView(), "笔记本电脑");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.btn_check);
    }

    /** The goods picker starts with the common goods; a tapped one is handed back. */
    @Test
    public void picksCommonGoods() {
        WarehouseSelectGoodsMainActivity a = start(WarehouseSelectGoodsMainActivity.class, new Intent(app, WarehouseSelectGoodsMainActivity.class));
        await(() -> shows(a, "LED灯泡"));
        ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView().performItemClick(null, 1, 1);
        // tv_all sums up the picks as the first name followed by 等N件商品, here with N = 1.
        assertEquals("LED灯泡等1件商品", a.tv_all.getText().toString());
        a.findViewById(R.id.btn_ok).performClick();
        List<WarehouseGoodsE> picked = (List<WarehouseGoodsE>) shadowOf(a).getResultIntent().getSerializableExtra("RESULT_LIST");
        assertEquals("DJ001", picked.get(0).MaterialCode);
        // RESULT_IDS carries the picked ids as a string; one pick gives just 501.
        assertEquals("501", shadowOf(a).getResultIntent().getStringExtra("RESULT_IDS"));
    }

    /** Menu 7750A, 盘点: the plans being counted or done are listed. */
    @Test
    public void listsCountsInProgress() {
        LocalStoreSingleton.getInstance().storeWarehouseID(2);
        AssetsWarehouseMainActivity a = start(AssetsWarehouseMainActivity.class, new Intent(app, AssetsWarehouseMainActivity.class));
        ((ListView) a.findViewById(R.id.lv_data)).performItemClick(null, 3, 3);
        // The plan in progress is shown on this tab, and the waiting plan is not.
        await(() -> shows(a, "12月物料抽盘"));
        assertFalse(shows(a, "2026年度资产盘点"));
    }

    /** A new in-store bill with inspector, business type, source, supplier and goods is stored as 未审核. */
    @Test
    public void savesInStoreBill() {
        WarehouseInAddAndChangeActivity a = start(WarehouseInAddAndChangeActivity.class, new Intent(app, WarehouseInAddAndChangeActivity.class));
        // UserID goes in as an int here, unlike the long used for the requisition's reviewer.
        pick(a, R.id.tv_instore_people, Activity.RESULT_OK, new Intent().putExtra("UserID", 1001).putExtra("UserName", "张伟"));
        // Business type and source pickers are answered with result code 1000.
        pick(a, R.id.tv_instore_business_type, 1000, new Intent().putExtra("ParamValue", "1").putExtra("ParamValueName", "采购入库"));
        pick(a, R.id.tv_instore_come_from, 1000, new Intent().putExtra("ParamValue", "1").putExtra("ParamValueName", "采购"));
        // PurveyID 32 is the key the test later uses to find the saved bill.
        pick(a, R.id.tv_instore_businesser, Activity.RESULT_OK, new Intent().putExtra("PurveyID", 32).putExtra("PurveyCompanyName", "城南清洁用品商行"));
        WarehouseGoodsE goods = new WarehouseGoodsE();
        goods.ID = 503;
        goods.MaterialCode = "QJ001";
        goods.MaterialName = "垃圾袋";
        goods.RefPrice = 6f;
        pick(a, R.id.iv_add, Activity.RESULT_OK, new Intent().putExtra("RESULT_LIST", new ArrayList<>(Arrays.asList(goods))));
        // The top-bar button saves the bill; no confirmation dialog is answered here.
        a.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        await(a::isFinishing);
        JsonObject bill = server.store.find("whBills", r -> Store.eq(r, "PurveyID", 32)).get(0);
        // A new bill is stored unapproved, with IsCheck 0.
        assertEquals("0", Store.str(bill, "IsCheck"));
        assertEquals("QJ001", Store.str(server.store.first("whBillDetails", "BillID", Store.str(bill, "ID")), "MaterialCode"));
    }

    /** A repair use bill (type 3): approvers, an item with its use place; saving stores it as 未审核. */
    @Test
    public void savesRepairUseBill() {
        AssetsWarehouseUseToDoAddActivity a = start(AssetsWarehouseUseToDoAddActivity.class, new Intent(app, AssetsWarehouseUseToDoAddActivity.class)
                .putExtra("TYPE", 3).putExtra("StoreHouseId", 2));
        AssetsWareEMSAndGZDDataE person = new AssetsWareEMSAndGZDDataE();
        person.ACCOUNT = "wangfang";
        person.USERNAME = "王芳";
        // BACKDATE carries the chosen people; the same answer fills both approver fields.
        Intent people = new Intent().putExtra("BACKDATE", new ArrayList<>(Arrays.asList(person)));
        pick(a, R.id.tv_assetser0, Activity.RESULT_OK, people);
        pick(a, R.id.tv_deptLeader0, Activity.RESULT_OK, people);
        AssetsWarehouseMaterialE m = new AssetsWarehouseMaterialE();
        m.MaterialID = "1201";
        m.MaterialCode = "ZC001";
        m.MaterialName = "笔记本电脑";
        m.MaterialType = "1";
        m.Price = "5000";
        m.Amount = 3f;
        // Picked assets come back under RESULTS, each with its id, code, type, price and amount.
        pick(a, R.id.lylt_add, Activity.RESULT_OK, new Intent().putExtra("RESULTS", new ArrayList<>(Arrays.asList(m))));
        View row = findText(a.getWindow().getDecorView(), "笔记本电脑");
        // Climbs from the asset's name until the enclosing view holds et_place, the row's
        // use-place field.
        while (row.findViewById(R.id.et_place) == null) {
            row = (View) row.getParent();
        }
        ((TextView) row.findViewById(R.id.et_place)).setText("客服中心");
        a.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        await(a::isFinishing);
        // The bill is found by AssetManageName, which the first approver field fills.
        JsonObject bill = server.store.find("whUseBills", r -> Store.eq(r, "AssetManageName", "王芳")).get(0);
        // CheckStatus 0 is the 未审核 state the test name expects.
        assertEquals("0", Store.str(bill, "CheckStatus"));
        assertEquals("客服中心", Store.str(bill.getAsJsonArray("DetailJson").get(0).getAsJsonObject(), "UsePlace"));
    }

    /** An out-store bill for a maintenance task: picked goods go through the stock confirmation, then the bill is stored with the task. */
    @Test
    public void savesOutStoreBillForTask() {
        WarehouseOutAddAndChangeActivity a = start(WarehouseOutAddAndChangeActivity.class, new Intent(app, WarehouseOutAddAndChangeActivity.class)
                .putExtra("ServiceID", 77L).putExtra("serviceType", 1L));
        WarehouseGoodsE goods = new WarehouseGoodsE();
        goods.ID = 501;
        goods.MaterialCode = "DJ001";
        goods.MaterialName = "LED灯泡";
        // Handing back picked goods starts the stock confirmation screen straight away, which the
        // next lines answer.
        pick(a, R.id.tv_head, Activity.RESULT_OK, new Intent().putExtra("RESULT_LIST", new ArrayList<>(Arrays.asList(goods))));
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(WarehouseConfirmForOutStoreActivity.class.getName(), confirm.getComponent().getClassName());
        WarehouseBillDataWithMaterialE line = new WarehouseBillDataWithMaterialE();
        line.MaterialID = 501;
        line.MaterialCode = "DJ001";
        line.MaterialName = "LED灯泡";
        line.BatchNo = "B2026001";
        line.Amount = 2;
        // The confirmation is answered with one batch row: 2 of batch B2026001.
        shadowOf(a).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("RESULT_LIST", new ArrayList<>(Arrays.asList(line))));
        a.findViewById(R.id.btn_ok).performClick();
        await(a::isFinishing);
        JsonObject bill = server.store.find("whBills", r -> Store.eq(r, "ServiceID", 77)).get(0);
        // The bill is stored with BillType 1 and the batch number of its line.
        assertEquals("1", Store.str(bill, "BillType"));
        assertEquals("B2026001", Store.str(server.store.first("whBillDetails", "BillID", Store.str(bill, "ID")), "BatchNo"));
    }

    /** The return bill's bill picker lists in/out bills; the tapped one goes back and its goods are listed. */
    @Test
    public void picksBillForReturn() {
        ReturnGoodsApplyAddActivity a = start(ReturnGoodsApplyAddActivity.class, new Intent(app, ReturnGoodsApplyAddActivity.class));
        a.findViewById(R.id.ll_bill).performClick();
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        WarehousePickRequisitionActivity picker = start(WarehousePickRequisitionActivity.class, toPicker);
        await(() -> shows(picker, "RK2026001"));
        ListView lv = ((PullToRefreshListView) picker.findViewById(R.id.lv_data)).getRefreshableView();
        // Looks through the first four data rows for the bill. Adapter index i + 1 skips the
        // header row, and 1 + i is the matching list position.
        int row = 1 + Arrays.asList(0, 1, 2, 3).stream().filter(i -> findText(lv.getAdapter().getView(i + 1, null, lv), "RK2026001") != null)
                .findFirst().get();
        lv.performItemClick(null, row, 0);
        // lnlTopRightAdd confirms the tapped bill and finishes the picker with its number as
        // BatchNo.
        picker.findViewById(R.id.lnlTopRightAdd).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("RK2026001", shadowOf(picker).getResultIntent().getStringExtra("BatchNo"));
        shadowOf(a).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> shows(a, "LED灯泡"));
    }

    /** The picker's 分类 tab: a category without sub-categories lists its goods, and a tapped one is picked. */
    @Test
    public void picksGoodsByCategory() {
        WarehouseSelectGoodsMainActivity a = start(WarehouseSelectGoodsMainActivity.class, new Intent(app, WarehouseSelectGoodsMainActivity.class));
        // tv_tab_search switches to the category tab, a fragment whose own view holds its list.
        a.findViewById(R.id.tv_tab_search).performClick();
        View search = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WarehouseSelectGoodsSearchFragment).findFirst().get().getView();
        await(() -> findText(search, "清洁用品") != null);
        ListView lv = ((PullToRefreshListView) search.findViewById(R.id.lv_data)).getRefreshableView();
        // Position 2 of the fragment's list is the 清洁用品 category.
        assertTrue(findText(lv.getAdapter().getView(2, null, lv), "清洁用品") != null);
        lv.performItemClick(null, 2, 2);
        // A category without sub-categories lists its goods in the same list, so position 1 is now
        // its first good.
        await(() -> findText(search, "垃圾袋") != null);
        lv.performItemClick(null, 1, 1);
        assertEquals("垃圾袋等1件商品", a.tv_all.getText().toString());
    }

    /** The asset goods picker: a category lists its assets, and a tapped one is picked. */
    @Test
    public void picksAssetGoodsByCategory() {
        AssetsWarehouseSelectGoodsMainActivity a = start(AssetsWarehouseSelectGoodsMainActivity.class,
                new Intent(app, AssetsWarehouseSelectGoodsMainActivity.class));
        await(() -> shows(a, "办公设备"));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
        // Position 1 is the first category; tapping it replaces the rows with its assets.
        lv.performItemClick(null, 1, 1);
        await(() -> shows(a, "笔记本电脑"));
        // The same position now picks the first asset in the list.
        lv.performItemClick(null, 1, 1);
        assertEquals("笔记本电脑等1件商品", a.tv_all.getText().toString());
    }

    /** Menu 7750A 入库: a purchase bill's assets (3050009) are filled in with a photo each; saving uploads the photos, stores the bill and counts the amount as stocked; the list row and the detail show its 项目 and 仓库. */
    @Test
    public void savesAssetInBillFromPurchase() throws Exception {
        LocalStoreSingleton.getInstance().storeWarehouseID(2);
        AssetsWarehouseMainActivity main = start(AssetsWarehouseMainActivity.class, new Intent(app, AssetsWarehouseMainActivity.class));
        ((ListView) main.findViewById(R.id.lv_data)).performItemClick(null, 0, 0);
        AssetsWarehouseInStoreListActivity list = start(AssetsWarehouseInStoreListActivity.class, shadowOf(main).getNextStartedActivity());
        list.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        AssetsWarehouseInAddAndChangeActivity a = start(AssetsWarehouseInAddAndChangeActivity.class, new Intent(add)); // the screen reuses its intent for a picker
        // Answered with result code 1000; the project picker next is answered with result code 1.
        pick(a, R.id.tv_is_gzrk, 1000, new Intent().putExtra("ParamValue", "1").putExtra("ParamValueName", "是"));
        pick(a, R.id.tv_instore_projectName, 1, new Intent().putExtra("PrecinctID", 101).putExtra("PrecinctName", "阳光花园"));
        // One department answer fills both the owning-company and department fields.
        Intent dept = new Intent().putExtra("DepartmentID", "12").putExtra("DepartmentName", "工程部");
        pick(a, R.id.tv_instore_dqcompany, Activity.RESULT_OK, dept);
        pick(a, R.id.tv_instore_department, Activity.RESULT_OK, dept);
        // These fields are answered through their real pickers, tapping the row that shows the
        // given text.
        drive(a, R.id.tv_instore_come_from, "阳光花园资产仓");
        drive(a, R.id.tv_instore_person1, "张伟");
        drive(a, R.id.tv_instore_person2, "王芳");
        drive(a, R.id.tv_instore_person3, "王芳");
        a.findViewById(R.id.tv_ysdate).performClick();
        // The positive button accepts the date the picker offers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Picking the purchase bill loads its assets; the first one shows 可入库数量：2.
        drive(a, R.id.tv_instore_gzd, "GZD2026001");
        await(() -> shows(a, "可入库数量：2"));
        ((TextView) a.findViewById(R.id.et_amount)).setText("2");
        ((TextView) a.findViewById(R.id.et_price)).setText("5000");
        ((TextView) a.findViewById(R.id.et_unit)).setText("台");
        ((TextView) a.findViewById(R.id.et_rate)).setText("1");
        // The class dialog's item 2 is saved as AssetClass 3.
        a.findViewById(R.id.tv_class).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Idling lets the dialog's choice reach the form before the photo grid is tapped.
        ShadowLooper.idleMainLooper();
        ((GridView) a.findViewById(R.id.gv_photos)).performItemClick(null, 0, 0);
        findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "拍照").performClick();
        // A three-byte file in the cache stands as the taken photo, so there is real content to
        // upload.
        File photo = new File(app.getCacheDir(), "asset.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The camera answer carries the file path under the ImagaName extra.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("ImagaName", photo.getPath()));
        // Idling for 200 milliseconds lets the photo be added and the total refreshed.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The total is the amount times the price: 2 × 5000 = 10000, shown as ￥10000.00.
        assertEquals("￥10000.00", ((TextView) a.findViewById(R.id.tv_instore_allworth)).getText().toString());
        a.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        await(a::isFinishing);
        JsonObject bill = server.store.find("whAssetInBills", r -> Store.eq(r, "FromBillNo", "GZD2026001")).get(0);
        // BuyerAccount holds the account of the person picked for one of the person fields.
        assertEquals("wangfang", Store.str(bill, "BuyerAccount"));
        JsonObject item = bill.getAsJsonArray("Details").get(0).getAsJsonObject();
        assertEquals("3", Store.str(item, "AssetClass"));
        // A non-empty PicFileID shows the photo was uploaded before the bill was stored.
        assertTrue(Store.str(item, "PicFileID").length() > 0);
        // Purchase bill detail 52 now counts all 2 assets as stocked.
        assertEquals("2", Store.str(server.store.first("whGZDDetails", "ID", 52), "InStockAmount"));
        // back on the list: the new bill's row and its detail show the project and warehouse the server gives
        shadowOf(list).receiveResult(add, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // The list reloads after the result and must show the new bill's number.
        await(() -> rowShowing(list.findViewById(R.id.lv_data), Store.str(bill, "BillNo")) != null);
        // tv_left3 on the row shows the project the server gives for the bill.
        assertEquals("阳光花园", ((TextView) rowShowing(list.findViewById(R.id.lv_data), Store.str(bill, "BillNo")).findViewById(R.id.tv_left3)).getText().toString());
        ((PullToRefreshListView) list.findViewById(R.id.lv_data)).getRefreshableView().performItemClick(null, 2, 2);
        // Position 2 opens the new bill's detail, which must show its number, warehouse and
        // project.
        AssetsWarehouseInStoreDetailActivity detail = start(AssetsWarehouseInStoreDetailActivity.class, shadowOf(list).getNextStartedActivity());
        await(() -> shows(detail, Store.str(bill, "BillNo")));
        assertEquals("阳光花园资产仓", ((TextView) detail.findViewById(R.id.tv_warehouse)).getText().toString());
        assertEquals("阳光花园", ((TextView) detail.findViewById(R.id.tv_house_name)).getText().toString());
    }

    /** Clicks the field, opens the picker it started, taps the row showing the text (and 确定 if it picks several) and hands its result back. */
    private static void drive(Activity a, int viewId, String text) throws Exception {
        // The click starts the picker, and its intent is opened as a real activity.
        a.findViewById(viewId).performClick();
        Intent to = shadowOf(a).getNextStartedActivity();
        Activity picker = open(to);
        await(() -> shows(picker, text));
        ListView lv = picker.findViewById(R.id.lv_data);
        View row = findText(lv, text);
        while (row.getParent() != lv) {
            row = (View) row.getParent();
        }
        // Taps the row through its real view and its position.
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        // A single-pick picker finishes on the tap; a picker that is still open needs btn_ok to
        // hand back its ticks.
        if (!picker.isFinishing()) {
            picker.findViewById(R.id.btn_ok).performClick();
        }
        shadowOf(a).receiveResult(to, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling lets the caller apply the result before the next step.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the field, then answers the picker it started. */
    private static void pick(Activity a, int viewId, int resultCode, Intent result) {
        a.findViewById(viewId).performClick();
        // Idling first ensures the picker's start has been queued before getNextStartedActivity
        // reads it.
        ShadowLooper.idleMainLooper();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), resultCode, result);
        // The second idle lets the screen show the answer before the next field is used.
        ShadowLooper.idleMainLooper();
    }

    protected static void await(BooleanSupplier condition) {
        // The limit of 15000 is passed to the two-argument await.
        await(15000, condition);
    }

    protected static boolean shows(Activity activity, String part) {
        // Searches the activity's whole window, including dialogs' parents in the decor view, for
        // any text containing the part.
        return findText(activity.getWindow().getDecorView(), part) != null;
    }

    protected static TextView findText(View view, String part) {
        // Matches by substring, so a part such as RK0 also matches longer text that contains it.
        return findText(view, t -> t.contains(part));
    }
}
