/*
 * Drives the warehouse pickers and detail screens under Robolectric. Each test starts the calling
 * screen and clicks the field that launches a picker. It then opens the intent that was fired,
 * acts on the picker, and passes the picker's result code and intent back through receiveResult.
 * Robolectric does not deliver such results between activities by itself. Assertions read either
 * what the calling screen shows or the records in the server's store afterwards. Two tests
 * register their own handler for a request code: one forces a failed page, the other serves one
 * bill per page.
 */
package com.brirador.wygljava.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsCheck.AssetsCheckActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseAddCountActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseAssetsUseToDoListActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInAddAndChangeActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInStoreListActivity;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseUseToDoAddActivity;
import com.brirador.wygljava.activity.warehouse.ReturnGoodsApplyAddActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseConfirmForOutStoreActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseInAddAndChangeActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseInStoreVerifyActivity;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xkw.saoma.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Handlers;
import backend.NwReply;
import backend.Store;

/** The warehouse pickers and detail screens, each opened from the screen that starts it (stand-in server as in WarehouseTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class WarehouseMoreTest extends ScreenTestBase {

    /** Out-store confirmation's 成本核算: the picked cost item is shown and goes with every batch row handed back. */
    @Test
    public void outStoreRowsCarryPickedCostItem() throws Exception {
        // The goods handed to the confirmation screen as the GOODE extra. Amount 120 is the stock
        // it is told about, and every quantity typed below stays under it.
        WarehouseGoodsE goods = new WarehouseGoodsE();
        goods.ID = 501;
        goods.MaterialCode = "DJ001";
        goods.MaterialName = "LED灯泡";
        goods.Amount = 120;
        WarehouseConfirmForOutStoreActivity a = start(WarehouseConfirmForOutStoreActivity.class,
                new Intent(app, WarehouseConfirmForOutStoreActivity.class).putExtra("GOODE", goods));
        a.findViewById(R.id.tv_cost).performClick();
        // getNextStartedActivity removes the intent from the queue. The same object is kept so
        // that receiveResult can match it to the request later.
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        Activity picker = open(toPicker);
        ListView lv = picker.findViewById(R.id.lv_data);
        // Group rows load asynchronously, so the test waits until a row shows the area before
        // reaching into its inner list.
        await(() -> rowShowing(lv, "公共区域") != null);
        ((ListView) rowShowing(lv, "公共区域").findViewById(R.id.flv_data)).performItemClick(null, 1, 1);
        // One tap on an inner item finishes the cost picker with its result; there is no confirm
        // button in this flow.
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The label puts the code in parentheses before the name. Code GG02 and name 公共保洁 give
        // (GG02)公共保洁.
        assertEquals("(GG02)公共保洁", ((TextView) a.findViewById(R.id.tv_cost)).getText().toString());
        ((TextView) a.findViewById(R.id.tv_num_out)).setText("2");
        // Confirming with quantity 2 draws the goods from batches and returns the rows as the
        // screen's result.
        a.findViewById(R.id.tv_confirm).performClick();
        await(a::isFinishing);
        // RESULT_LIST comes back as a serializable list with one row per batch drawn; the cast is
        // unchecked.
        List<WarehouseBillDataWithMaterialE> rows = (List<WarehouseBillDataWithMaterialE>) shadowOf(a).getResultIntent().getSerializableExtra("RESULT_LIST");
        // The picked cost item's id and name are copied onto the batch rows, so the first row
        // carries id 2 and its name.
        assertEquals(2, rows.get(0).CostCheckItemID);
        assertEquals("公共保洁", rows.get(0).CostCheckItemName);
    }

    /** A use bill's 添加物品 lists the warehouse's stock; a ticked item comes back with its stock. */
    @Test
    public void useBillPicksStockedGoods() throws Exception {
        // TYPE 2 and StoreHouseId 2 choose the bill kind and the warehouse whose stock the picker
        // lists.
        AssetsWarehouseUseToDoAddActivity a = start(AssetsWarehouseUseToDoAddActivity.class, new Intent(app, AssetsWarehouseUseToDoAddActivity.class)
                .putExtra("TYPE", 2).putExtra("StoreHouseId", 2));
        a.findViewById(R.id.lylt_add).performClick();
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        Activity picker = open(toPicker);
        await(() -> shows(picker, "笔记本电脑"));
        ((ListView) picker.findViewById(R.id.lv_data)).performItemClick(null, 0, 0);
        // The stock picker allows several ticks, so btn_ok is what hands the ticked items back.
        picker.findViewById(R.id.btn_ok).performClick();
        shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Stock is shown as a float with one decimal, so 3 units read 库存：3.0台. The row number
        // comes first, as in 1.笔记本电脑.
        await(() -> shows(a, "1.笔记本电脑") && shows(a, "库存：3.0台"));
    }

    /** A count's 添加: the plan's items are listed; a picked one starts at 1 counted and 暂存 saves it (1 of 60 → 盘亏). */
    @Test
    public void countSavesPickedItem() throws Exception {
        // PlanDetailID 1502 chooses the plan whose items the 添加 picker offers.
        AssetsWarehouseAddCountActivity a = start(AssetsWarehouseAddCountActivity.class,
                new Intent(app, AssetsWarehouseAddCountActivity.class).putExtra("PlanDetailID", 1502L));
        a.findViewById(R.id.iv_add).performClick();
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        Activity picker = open(toPicker);
        await(() -> shows(picker, "垃圾袋"));
        ((ListView) picker.findViewById(R.id.lv_data)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.btn_ok).performClick();
        shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> shows(a, "1.垃圾袋"));
        // The top-bar save opens a choice dialog. Item 0 is the 暂存 choice the test name refers to.
        a.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(a::isFinishing);
        // Count detail 1602 is the picked line. With 1 counted against 60 on the books, it is
        // saved with ActualAmount 1 and InventoryState 2, the 盘亏 case.
        assertEquals("1", Store.str(server.store.first("whCountDetails", "ID", 1602), "ActualAmount"));
        assertEquals("2", Store.str(server.store.first("whCountDetails", "ID", 1602), "InventoryState"));
    }

    /** A tapped use bill opens its detail: number, applicant, status and items. */
    @Test
    public void useBillShowsDetail() throws Exception {
        AssetsWarehouseAssetsUseToDoListActivity a = start(AssetsWarehouseAssetsUseToDoListActivity.class,
                new Intent(app, AssetsWarehouseAssetsUseToDoListActivity.class));
        // Row 0 of the refreshable view is a header, so position 1 below is the first bill.
        await(() -> shows(a, "ZCLY2026001"));
        ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView().performItemClick(null, 1, 1);
        Activity detail = open(shadowOf(a).getNextStartedActivity());
        // The detail joins number, applicant and status with two spaces into one heading line.
        await(() -> shows(detail, "ZCLY2026001  张伟  未审核") && shows(detail, "笔记本电脑"));
    }

    /** Menu 7750 资产盘点: a scanned code that is no asset code is refused; an asset code opens that asset's detail. */
    @Test
    public void assetCheckScanOpensAsset() throws Exception {
        // Menu 7750 opens this screen; btn_ok starts the code scanner.
        AssetsCheckActivity a = start(AssetsCheckActivity.class, new Intent(app, AssetsCheckActivity.class));
        a.findViewById(R.id.btn_ok).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // A bare code without the ∝-separated fields is refused with the 不是资产码 toast.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "ZC001-0001"));
        assertEquals("不是资产码", ShadowToast.getTextOfLatestToast());
        // The accepted code joins five fields with ∝. Its leading 1701 is the ID that
        // WarehouseTest passes to open the same asset's detail.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "1701∝ZC001-0001∝笔记本电脑∝1∝1"));
        Activity detail = open(shadowOf(a).getNextStartedActivity());
        await(() -> shows(detail, "笔记本电脑"));
    }

    /** An asset in-store bill's 添加 lists the asset catalogue; the ticked asset is added to the bill. */
    @Test
    public void assetInBillPicksAsset() throws Exception {
        AssetsWarehouseInAddAndChangeActivity a = start(AssetsWarehouseInAddAndChangeActivity.class,
                new Intent(app, AssetsWarehouseInAddAndChangeActivity.class));
        a.findViewById(R.id.iv_add).performClick();
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        Activity picker = open(toPicker);
        // The asset catalogue loads asynchronously; position 0 is its first row.
        await(() -> shows(picker, "笔记本电脑"));
        ((ListView) picker.findViewById(R.id.lv_data)).performItemClick(null, 0, 0);
        // Ticks only take effect when btn_ok is pressed, which finishes the picker with them.
        picker.findViewById(R.id.btn_ok).performClick();
        shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The ticked asset must appear as a row of the bill's own list, not just as text somewhere
        // on the screen.
        await(() -> rowShowing(a.findViewById(R.id.lv_data), "笔记本电脑") != null);
    }

    /** An in-store bill's 供应商 picker lists the suppliers; the tapped one is shown on the bill. */
    @Test
    public void inBillPicksSupplier() throws Exception {
        WarehouseInAddAndChangeActivity a = start(WarehouseInAddAndChangeActivity.class, new Intent(app, WarehouseInAddAndChangeActivity.class));
        a.findViewById(R.id.tv_instore_businesser).performClick();
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        Activity picker = open(toPicker);
        await(() -> shows(picker, "城南清洁用品商行"));
        ((ListView) picker.findViewById(R.id.lv_data)).performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A single tap in the supplier picker is enough; its result fills the field with the
        // supplier's name.
        assertEquals("城南清洁用品商行", ((TextView) a.findViewById(R.id.tv_instore_businesser)).getText().toString());
    }

    /** 资产入库 list: a next page that fails to load is asked for again by the next pull-up, then paging goes on from it. */
    @Test
    public void failedNextPageOfInStoreBillsIsAskedForAgain() {
        // The list reads the stored warehouse when it starts, so the id is set first.
        LocalStoreSingleton.getInstance().storeWarehouseID(2);
        // Records the PageIndex of every request code 3050015 receives, in order.
        List<Long> pages = new ArrayList<>();
        server.code("3050015", c -> {
            // A request without PageIndex is recorded as -1.
            pages.add(c.num("PageIndex", -1));
            // Only the second request fails, which is the first pull-up.
            if (pages.size() == 2) {
                throw new Handlers.Failure("-1", "服务器繁忙");
            }
            JsonObject bill = new JsonObject();
            // Each page holds one bill numbered RK plus the page asked for, so page 0 gives RK0.
            bill.addProperty("BillNo", "RK" + pages.get(pages.size() - 1));
            bill.addProperty("BusType", "9001");
            return NwReply.ok(bill);
        });
        AssetsWarehouseInStoreListActivity a = start(AssetsWarehouseInStoreListActivity.class,
                new Intent(app, AssetsWarehouseInStoreListActivity.class));
        PullToRefreshListView list = a.findViewById(R.id.lv_data);
        await(() -> shows(a, "RK0"));
        pull(list, false);
        // The test waits for both the toast and the end of refreshing, so the next pull-up is not
        // ignored as a refresh still in progress.
        await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()) && !list.isRefreshing());
        pull(list, false);
        await(() -> shows(a, "RK1") && !list.isRefreshing());
        pull(list, false);
        await(() -> shows(a, "RK2"));
        // Trace: the first load asks for 0 (RK0), the pull-up asks for 1 and fails, and the retry
        // asks for 1 again (RK1), then 2 (RK2). A page index advanced past the failure would have
        // put 2 in third place.
        assertEquals(Arrays.asList(0L, 1L, 1L, 2L), pages);
    }

    /** Out-store confirmation with its quantity field cleared: 确认 asks for a quantity, and + counts from 0. */
    @Test
    public void clearedOutStoreQuantityIsAskedFor() {
        WarehouseGoodsE goods = new WarehouseGoodsE();
        goods.ID = 501;
        goods.MaterialCode = "DJ001";
        goods.MaterialName = "LED灯泡";
        // The stock is 120, so an empty field, not a lack of stock, is what 确认 objects to.
        goods.Amount = 120;
        WarehouseConfirmForOutStoreActivity a = start(WarehouseConfirmForOutStoreActivity.class,
                new Intent(app, WarehouseConfirmForOutStoreActivity.class).putExtra("GOODE", goods));
        TextView amount = a.findViewById(R.id.tv_num_out);
        amount.setText("");
        a.findViewById(R.id.tv_confirm).performClick();
        // The toast is checked at once, with no wait, so the check runs synchronously on the
        // click.
        assertEquals("请选择出库数量", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_add).performClick();
        // + on an empty field starts from 0 and shows a float, so 0 + 1 reads 1.0.
        assertEquals("1.0", amount.getText().toString());
    }

    /** 物料退货 of a picked bill with two lines: each line's + and - count from that line's own amount, and each is saved. */
    @Test
    public void returnAmountsAreCountedPerLine() {
        // Detail 901 becomes returnable up to 10.
        JsonObject returnable = new JsonObject();
        returnable.addProperty("fAmount", 10);
        server.store.update("whBillDetails", "ID", 901, returnable);
        // A copy of detail 902, with its ID removed so the store gives it a new one, becomes a
        // second line of bill 701 with 5 returnable.
        JsonObject bags = server.store.first("whBillDetails", "ID", 902).deepCopy();
        bags.remove("ID");
        bags.addProperty("BillID", 701);
        bags.addProperty("fAmount", 5);
        server.store.insert("whBillDetails", "ID", bags);
        ReturnGoodsApplyAddActivity a = start(ReturnGoodsApplyAddActivity.class, new Intent(app, ReturnGoodsApplyAddActivity.class));
        a.findViewById(R.id.ll_bill).performClick();
        // The bill picker is answered directly with bill 701, its batch number and billType 0.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("ID", 701L).putExtra("BatchNo", "RK2026001").putExtra("billType", "0"));
        await(() -> rowShowing(a.findViewById(R.id.list_view), "垃圾袋") != null);
        View lamps = rowShowing(a.findViewById(R.id.list_view), "LED灯泡");
        // Three presses on the lamp row: 0 → 1 → 2 → 3.
        lamps.findViewById(R.id.tv_num_add).performClick();
        lamps.findViewById(R.id.tv_num_add).performClick();
        lamps.findViewById(R.id.tv_num_add).performClick();
        View bagRow = rowShowing(a.findViewById(R.id.list_view), "垃圾袋");
        // Bag row: + gives 1, tv_num_submit takes it back to 0, and + gives 1 again. Neither row's
        // presses move the other.
        bagRow.findViewById(R.id.tv_num_add).performClick();
        bagRow.findViewById(R.id.tv_num_submit).performClick();
        bagRow.findViewById(R.id.tv_num_add).performClick();
        findText(a.getWindow().getDecorView(), "保存").performClick();
        await(a::isFinishing);
        // The saved return lists its lines in the order shown: lamps first, then bags.
        JsonArray lines = server.store.find("whReturns", r -> true).get(0).getAsJsonArray("Details");
        assertEquals("3", Store.str(lines.get(0).getAsJsonObject(), "ReturnenfAmount"));
        assertEquals("1", Store.str(lines.get(1).getAsJsonObject(), "ReturnenfAmount"));
    }

    /** 入库审核: a bill ticked on the first page is still approved after a pull-up loads the next page. */
    @Test
    public void billTickedBeforeANextPageIsApproved() {
        // Two copies of bill 701 with new numbers and store-given IDs serve as the two pages.
        List<JsonObject> bills = new ArrayList<>();
        for (String no : new String[]{"RK2026101", "RK2026102"}) {
            JsonObject bill = server.store.first("whBills", "ID", 701).deepCopy();
            bill.remove("ID");
            bill.addProperty("BillNo", no);
            bills.add(server.store.insert("whBills", "ID", bill));
        }
        // one bill a page
        server.code("6000306", c -> NwReply.ok(bills.get((int) c.num("PageIndex", 1) - 1)));
        // PageIndex counts from 1, so page 1 serves bills[0] and page 2 serves bills[1].
        WarehouseInStoreVerifyActivity a = start(WarehouseInStoreVerifyActivity.class, new Intent(app, WarehouseInStoreVerifyActivity.class));
        PullToRefreshListView list = a.findViewById(R.id.lv_data);
        await(() -> rowShowing(list, "RK2026101") != null);
        // iv_status ticks the first page's bill before the list grows.
        rowShowing(list, "RK2026101").findViewById(R.id.iv_status).performClick();
        // The pull-up appends page 2; the tick made on page 1 must survive the reload.
        pull(list, false);
        await(() -> rowShowing(list, "RK2026102") != null);
        a.findViewById(R.id.lylt_verify).performClick();
        // Approving sets IsCheck to 1 on the ticked bill only; the untouched second bill stays 0.
        await(() -> "1".equals(Store.str(server.store.first("whBills", "BillNo", "RK2026101"), "IsCheck")));
        assertEquals("0", Store.str(server.store.first("whBills", "BillNo", "RK2026102"), "IsCheck"));
    }
}
