/*
 * Runs the service-order screens against the server the app's setting points to, building each
 * screen with Robolectric, typing into it, and then reading the server's store (`server.store`) or
 * the local B_Service_Sql tables. Robolectric does not launch the activities a screen starts, so
 * each test pops the started intent, builds that screen itself, and passes results back with
 * `receiveResult` or `callOnActivityResult`. `connect` puts the user, precinct, company and online
 * flag into LocalStoreSingleton, and tests that need another company store their own ID. Replies
 * come on HTTP threads, so `await` polls until a condition holds. The private helpers hold the
 * opening, draft and equipment steps that several tests share.
 */
package com.brirador.wygljava.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.testing.ServerTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargePayCashActivity;
import com.brirador.wygljava.activity.charge.ChargePayOrderDetailActivity;
import com.brirador.wygljava.agent.data.bean.service.EquipFilterBean;
import com.brirador.wygljava.agent.data.bean.service.ResponseUnitBean;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.mvpmodule.bean.ServiceFlowBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.views.basic_views.UnScrollViewPager;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import info.wangchen.simplehud.SimpleHUD;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import backend.Store;

/**
 * Service requests against the stand-in back end on 127.0.0.1 (the app's own server setting), as
 * user 1001 of project 101: the list the menu opens, accepting, sending back, voiding, editing and
 * searching orders; drafts deleted, types searched, staff hours, delays, scanned codes and the
 * offline copy that an order's detail keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ServiceTest extends ServerTestBase {

    /**
     * Replaces the base class's connect instead of calling it: the app is pointed at its server
     * setting, marked online, and given user 1001 in precinct 101.
     */
    @Override
    protected void connect() {
        useServerSetting();
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        // IsOnline is a static field, set directly on the class and not through the instance.
        LocalStoreSingleton.IsOnline = true;
        store.storeUserId(1001);
        store.updatePrecinctID(101, "阳光花园");
        // An empty company ID is the default here; the company-specific tests store 229 or 197
        // themselves.
        store.storeCompanyID("");
    }

    /**
     * SimpleHUD is called statically, so the HUD is dismissed after every test, whether or not the
     * test's screen closed it.
     */
    @After
    public void dismissHud() {
        SimpleHUD.dismiss();
    }

    @Test
    public void repairMenuOpensTheListOfTheServersOrders() throws Exception {
        // MainActivity.startRepair(0), menu 7710
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceList.class);
        // The extra MainActivity.startRepair passes for menu 7710.
        intent.putExtra("extra_repair_type", 0);
        ServiceList screen = Robolectric.buildActivity(ServiceList.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lsvService);
        // Three rows are expected; `getView(pos, null, list)` builds a fresh row from the adapter,
        // so rows can be checked without the list being laid out.
        await(() -> list.getAdapter().getCount() == 3);
        assertTrue(shows(list.getAdapter().getView(1, null, list), "夜间楼道施工噪音大"));
        assertTrue(shows(list.getAdapter().getView(2, null, list), "厨房水管接口漏水"));
    }

    @Test
    public void acceptingAnOrderReceivesItOnTheServer() throws Exception {
        ServiceDetail screen = openDetail(9101L);

        // The button may not exist until the detail page is inflated, so it is null-checked before
        // its visibility is read.
        await(() -> screen.findViewById(R.id.lnlReceiveOrder) != null
                && screen.findViewById(R.id.lnlReceiveOrder).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.lnlReceiveOrder).performClick();

        // `Store.eq` compares the stored field with 1, so the wait ends once the server has
        // recorded the accept.
        await(() -> Store.eq(server.store.first("serviceOrders", "BusinessID", 9101), "Accepted", 1));
        assertEquals("已接收", Store.str(server.store.first("serviceOrders", "BusinessID", 9101), "ServiceStateName"));
    }

    @Test
    public void aLonePointInTheWorkHoursIsStoredAsNoHours() throws Exception {
        // the accepted order's 暂存 with the hours box holding only "."
        B_Service_Sql store = new B_Service_Sql(app);
        // `open` also waits for the local offline copy, which the 暂存 below updates and the
        // assertion reads.
        ServiceDetail screen = open(9101L, store);
        await(() -> screen.findViewById(R.id.lnlReceiveOrder) != null
                && screen.findViewById(R.id.lnlReceiveOrder).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.lnlReceiveOrder).performClick();
        // `isShown` requires the view and every ancestor to be visible, so this waits until
        // accepting has shown the 暂存 bar.
        await(() -> screen.findViewById(R.id.txvStore).isShown());

        ((EditText) screen.findViewById(R.id.edtWorkHour)).setText(".");
        screen.findViewById(R.id.txvStore).performClick();
        // Only part of the message is matched, since the dialog may hold more text.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("数据已暂存至本机"));
        // The local copy is read back: a lone "." is stored as 0 hours; the 0.001 delta compares
        // the doubles.
        assertEquals(0, store.getServiceDetail(9101L, new ReturnCodeE()).WorkHour, 0.001);
    }

    @Test
    public void yangGuangChengDetailAcceptsTheOrderToo() throws Exception {
        // With company ID 229 stored, the detail is built from ServiceID alone, without the
        // ViewPagerItem extra that `openDetail` adds.
        LocalStoreSingleton.getInstance().storeCompanyID("229");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class);
        intent.putExtra("ServiceID", 9101L);
        ServiceDetail screen = Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();

        await(() -> screen.findViewById(R.id.lnlReceiveOrder) != null
                && screen.findViewById(R.id.lnlReceiveOrder).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.lnlReceiveOrder).performClick();

        await(() -> Store.eq(server.store.first("serviceOrders", "BusinessID", 9101), "Accepted", 1));
    }

    @Test
    public void backSendsTheOrderToTheChosenEarlierStep() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceBack.class);
        intent.putExtra("ServiceID", 9102L);
        // Current step 2, so the screen offers the earlier steps to send the order back to.
        intent.putExtra("CurrStepID", 2);
        ServiceBack screen = Robolectric.buildActivity(ServiceBack.class, intent).setup().get();

        ListView steps = screen.findViewById(R.id.lsvList);
        // Exactly one earlier step is offered.
        await(() -> steps.getAdapter().getCount() == 1);
        // Pressing before a step is picked must change nothing: the order stays at step index 1.
        screen.findViewById(R.id.btnTopMore).performClick();
        assertEquals(1, server.store.first("serviceOrders", "BusinessID", 9102).get("StepIndex").getAsInt());

        // The shadow's performItemClick(0) clicks the first row as a user tap would.
        shadowOf(steps).performItemClick(0);
        ((EditText) screen.findViewById(R.id.edtExplain)).setText("现场无法处理，退回派单");
        screen.findViewById(R.id.btnTopMore).performClick();

        // The second press, with a step and an explanation, closes the screen once the server has
        // answered.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The order is back at step index 0 and shows as not received.
        assertEquals(0, server.store.first("serviceOrders", "BusinessID", 9102).get("StepIndex").getAsInt());
        assertEquals("未接收", Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "ServiceStateName"));
    }

    @Test
    public void voidingAnOrderNeedsAReasonAndVoidsItOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCancel.class);
        intent.putExtra(ServiceCancel.EXTRA_SERVICE_ID, 9101L);
        ServiceCancel screen = Robolectric.buildActivity(ServiceCancel.class, intent).setup().get();

        // Pressing with no reason must leave the order's state as it was, "2".
        screen.findViewById(R.id.btnTopMore).performClick();
        assertEquals("2", Store.str(server.store.first("serviceOrders", "BusinessID", 9101), "ServiceState"));

        ((EditText) screen.findViewById(R.id.edtExplain)).setText("客户已自行修好");
        screen.findViewById(R.id.btnTopMore).performClick();
        // The void asks for confirmation; the dialog is awaited because it may show only after a
        // reply.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the work the positive button posts before the result is read.
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("已作废", Store.str(server.store.first("serviceOrders", "BusinessID", 9101), "ServiceStateName"));
    }

    @Test
    public void editingAnOrderSavesTheNewDescription() throws Exception {
        // ServiceEditE carries the order as its caller hands it over under "ServiceEdit"; only the
        // description is changed on the screen.
        ServiceEditE edit = new ServiceEditE();
        edit.BusinessID = 9101;
        edit.StyleID = "w";
        edit.Site = 1;
        edit.ServiceTypeID = 11;
        edit.ServiceTypeName = "水电维修";
        edit.Content = "厨房水管接口漏水，需要上门维修";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceEditActivity.class);
        intent.putExtra("ServiceEdit", edit);
        ServiceEditActivity screen = Robolectric.buildActivity(ServiceEditActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.edtContent)).setText("厨房水管接口漏水，已关闭总阀");
        screen.findViewById(R.id.btnTopMore).performClick();

        // The screen finishes only after the save reply, so the server copy can then be read
        // directly.
        await(screen::isFinishing);
        assertEquals("厨房水管接口漏水，已关闭总阀", Store.str(server.store.first("serviceOrders", "BusinessID", 9101), "Content"));
    }

    @Test
    public void searchingByKeywordListsTheMatchingOrder() throws Exception {
        ServiceSearch screen = Robolectric.buildActivity(ServiceSearch.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceSearch.class)).setup().get();

        EditText keyword = screen.findViewById(R.id.edtTopTitle);
        keyword.setText("漏水");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lsvService)).getRefreshableView();
        // The pull-to-refresh list counts its header and footer views in the adapter, so they are
        // subtracted to count data rows; one order matches.
        await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The first data row sits right after the header views.
        assertTrue(shows(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "厨房水管接口漏水"));
    }

    @Test
    public void raisingARepairCreatesTheOrderOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceAddFlowstyleW.class);
        intent.putExtra(ServiceAddFlowstyleW.EXTRA_FLOW_STYLE, "w");
        intent.putExtra(ServiceAddFlowstyleW.EXTRA_SERVICE_KIND, 1);
        intent.putExtra("PrecinctID", 101L);
        intent.putExtra("PrecinctName", "阳光花园");
        ServiceAddFlowstyleW screen = Robolectric.buildActivity(ServiceAddFlowstyleW.class, intent).setup().get();
        // Idling lets the work the new-order screen posts during setup run before typing.
        ShadowLooper.idleMainLooper();

        ((EditText) screen.findViewById(R.id.edtDetail)).setText("2栋大堂灯不亮");
        screen.findViewById(R.id.btnNext).performClick();
        // btnNext hands over to ServiceChooseUser, which is not run; its answer is built below.
        Intent chooseUser = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceChooseUser.class.getName(), chooseUser.getComponent().getClassName());

        Intent handler = new Intent();
        // Users is a comma-separated ID list; one handler, 1003, and an empty advice.
        handler.putExtra("Users", "1003");
        handler.putExtra("Advice", "");
        shadowOf(screen).receiveResult(chooseUser, Activity.RESULT_OK, handler);

        // A new order's ID is not known beforehand, so it is found by its content.
        await(() -> !server.store.find("serviceOrders", r -> "2栋大堂灯不亮".equals(Store.str(r, "Content"))).isEmpty());
        JsonObject order = server.store.find("serviceOrders", r -> "2栋大堂灯不亮".equals(Store.str(r, "Content"))).get(0);
        assertEquals("w", Store.str(order, "StyleID"));
        assertEquals("1003", Store.str(order, "BindUsers"));
        assertEquals("未接收", Store.str(order, "ServiceStateName"));
        // no caller picked: no house, no room name (the list shows the order)
        assertEquals("", Store.str(order, "CustomerRoomName"));
    }

    @Test
    public void transferGoesToOneChosenHandlerOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceTurn.class);
        intent.putExtra("ServiceID", 9102L);
        intent.putExtra("FlowID", 2L);
        intent.putExtra("CurrStepID", 2);
        // HouseID is passed as a string here, not as a long.
        intent.putExtra("HouseID", "5002");
        ServiceTurn screen = Robolectric.buildActivity(ServiceTurn.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.edtExplain)).setText("非本班组处理范围");
        screen.findViewById(R.id.btnTopMore).performClick();
        Intent chooseUser = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceChooseUser.class.getName(), chooseUser.getComponent().getClassName());

        Intent two = new Intent();
        two.putExtra("Users", "1002,1003");
        // Two handlers in the returned list are refused with a dialog.
        shadowOf(screen).receiveResult(chooseUser, Activity.RESULT_OK, two);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("只能选择一个处理人"));
        // `Store.str` gives null while the field is absent, so the server order has had no handler
        // bound.
        assertEquals(null, Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "BindUsers"));

        Intent one = new Intent();
        one.putExtra("Users", "1002");
        // The same chooseUser intent is answered again, now with one user, as a second pick would.
        shadowOf(screen).receiveResult(chooseUser, Activity.RESULT_OK, one);
        await(() -> "1002".equals(Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "BindUsers")));
        // A transferred order is bound to 1002 and returns to not accepted ("0").
        assertEquals("0", Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "Accepted"));
    }

    @Test
    public void equipmentIsPickedThroughItsCategory() throws Exception {
        ServiceAddFlowstyleW screen = newOrderAskingForEquipment();
        // `newOrderAskingForEquipment` left the picker's for-result request queued; the request
        // code is kept for the hand-back at the end.
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        Intent intent = toPicker.intent;
        SelectEquipActivity types = Robolectric.buildActivity(SelectEquipActivity.class, intent).setup().get();

        ListView typeList = types.findViewById(R.id.list_view);
        // The first level lists two equipment categories.
        await(() -> typeList.getAdapter().getCount() == 2);
        shadowOf(typeList).performItemClick(1);
        // Picking a category starts the same screen again for its equipment.
        Intent level = shadowOf(types).getNextStartedActivity();

        SelectEquipActivity equips = Robolectric.buildActivity(SelectEquipActivity.class, level).setup().get();
        ListView equipList = equips.findViewById(R.id.list_view);
        // The chosen category holds one piece of equipment; tapping it sets the result and ends
        // the second level.
        await(() -> equipList.getAdapter().getCount() == 1);
        shadowOf(equipList).performItemClick(0);

        // The pick travels as a Serializable EquipFilterBean under EXTRA_SELECT_SUCCESS.
        EquipFilterBean picked = (EquipFilterBean) shadowOf(equips).getResultIntent()
                .getSerializableExtra(SelectEquipActivity.EXTRA_SELECT_SUCCESS);
        assertEquals(802, picked.EquipID);
        assertEquals("1栋电梯", picked.EquipName);
        // The first level receives the second's result and passes it on as its own.
        shadowOf(types).receiveResult(level, Activity.RESULT_OK, shadowOf(equips).getResultIntent());
        // under the screen's own request code: receiveResult finds the code by the intent's component, which the
        // picker's second level (the same screen) has since taken
        shadowOf(screen).callOnActivityResult(toPicker.requestCode, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // The new order shows the picked equipment's name.
        assertEquals("1栋电梯", ((TextView) screen.findViewById(R.id.tv_relation_equip)).getText().toString());
    }

    @Test
    public void responsibleUnitIsPickedFromTheServersList() throws Exception {
        SelectResponseUnitActivity screen = Robolectric.buildActivity(SelectResponseUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectResponseUnitActivity.class)).setup().get();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        // Two units remain after header and footer views are subtracted.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // `getHeaderViewsCount() + 1` is the second data row.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);

        ResponseUnitBean unit = (ResponseUnitBean) shadowOf(screen).getResultIntent()
                .getSerializableExtra(SelectResponseUnitActivity.EXTRA_RESPONSE_UNIT);
        assertEquals("绿城园林公司", unit.PurveyCompanyName);
    }

    @Test
    public void suspendingAnOrderHoldsItOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicePendingActivity.class);
        intent.putExtra(ServicePendingActivity.EXTRA_SERVICE_ID, 9102L);
        // Type 1 opens the screen for suspending; the force-close entry opens it with type 2.
        intent.putExtra(ServicePendingActivity.EXTRA_TYPE, 1);
        ServicePendingActivity screen = Robolectric.buildActivity(ServicePendingActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_reason)).setText("等待业主回家");
        // The confirm button belongs to the `delegate` module's layout, hence its R class.
        screen.findViewById(com.brirador.delegate.R.id.tv_page_right).performClick();

        // Both conditions share one wait, so neither is asserted while the other is still pending.
        await(() -> "1".equals(Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "IsHold"))
                && screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server also moves the order's state to "3".
        assertEquals("3", Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "ServiceState"));
    }

    @Test
    public void followUpIsAddedToTheOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceFollowAddActivityYGC.class);
        intent.putExtra("ServiceID", 9102L);
        intent.putExtra("LinkCustomerName", "钱进");
        intent.putExtra("LinkPhone", "13800000002");
        ServiceFollowAddActivityYGC screen = Robolectric.buildActivity(ServiceFollowAddActivityYGC.class, intent).setup().get();

        screen.findViewById(R.id.tv_follow_type).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The first follow-up type is picked; it is stored as "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) screen.findViewById(R.id.edtProcessInfo)).setText("已联系施工方，夜间停工");
        screen.findViewById(R.id.lnlSave).performClick();

        await(() -> !server.store.find("serviceFollows", r -> Store.eq(r, "BusinessID", 9102)).isEmpty());
        JsonObject follow = server.store.find("serviceFollows", r -> Store.eq(r, "BusinessID", 9102)).get(0);
        assertEquals("已联系施工方，夜间停工", Store.str(follow, "ProcessInfo"));
        assertEquals("1", Store.str(follow, "FollowType"));
        assertEquals("张伟", Store.str(follow, "FollowUserName"));
        // A positive ID shows the server assigned one to the new follow-up.
        assertTrue(follow.get("ID").getAsLong() > 0);
    }

    @Test
    public void repairTypeIsPickedFromTheTypeTree() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceAddFlowstyleW.class);
        intent.putExtra(ServiceAddFlowstyleW.EXTRA_FLOW_STYLE, "w");
        intent.putExtra(ServiceAddFlowstyleW.EXTRA_SERVICE_KIND, 1);
        intent.putExtra("PrecinctID", 101L);
        ServiceAddFlowstyleW add = Robolectric.buildActivity(ServiceAddFlowstyleW.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.txvServiceType).performClick();
        Intent open = shadowOf(add).getNextStartedActivity();
        ServiceGetType types = Robolectric.buildActivity(ServiceGetType.class, open).setup().get();

        // The tree's levels load from the server, so each label is awaited before it is used.
        await(() -> findText(types.getWindow().getDecorView(), "房屋维修") != null);
        ((View) findText(types.getWindow().getDecorView(), "房屋维修").getParent()).performClick();
        await(() -> findText(types.getWindow().getDecorView(), "门窗维修") != null);
        ((View) findText(types.getWindow().getDecorView(), "门窗维修").getParent()).performClick();
        // Picking a leaf may close the screen at once; if it does not, lnlTopOp confirms, and
        // either way the result must be RESULT_OK.
        if (!types.isFinishing()) types.findViewById(R.id.lnlTopOp).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        shadowOf(add).receiveResult(open, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("门窗维修", ((TextView) add.findViewById(R.id.txvServiceType)).getText().toString());

        ((EditText) add.findViewById(R.id.edtDetail)).setText("3栋窗户关不上");
        // btnNext may be disabled until the screen has what it needs, so its state is polled.
        await(() -> add.findViewById(R.id.btnNext).isEnabled());
        add.findViewById(R.id.btnNext).performClick();
        Intent chooseUser = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(chooseUser, Activity.RESULT_OK, new Intent().putExtra("Users", "1003").putExtra("Advice", ""));
        await(() -> !server.store.find("serviceOrders", r -> "3栋窗户关不上".equals(Store.str(r, "Content"))).isEmpty());
        // The order is saved with the picked type's ID, "12".
        assertEquals("12", Store.str(server.store.find("serviceOrders", r -> "3栋窗户关不上".equals(Store.str(r, "Content"))).get(0), "ServiceTypeID"));
    }

    @Test
    public void paidServiceIsCollectedInCash() throws Exception {
        // cash is the only pay method (app setting 8)
        LocalStoreSingleton.getInstance().storeAppSetting("000000001");
        // the extras ServiceDetailFragment's 缴费 passes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicePayActivity.class);
        intent.putExtra("CustomerID", 7001L);
        intent.putExtra("HouseID", 5001L);
        intent.putExtra("PrecinctID", 101L);
        intent.putExtra("ServicesID", 9101L);
        ServicePayActivity pay = Robolectric.buildActivity(ServicePayActivity.class, intent).setup().get();
        // The charge name shows once the screen has loaded the order's charge.
        await(() -> "有偿维修费".equals(((TextView) pay.findViewById(R.id.txvChargeID)).getText().toString()));
        ((EditText) pay.findViewById(R.id.edtBalance)).setText("80");
        pay.findViewById(R.id.btnPay).performClick();

        // `peekNextStartedActivityForResult` waits without taking the intent, which is then taken
        // below.
        await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toCash = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(ChargePayCashActivity.class.getName(), toCash.intent.getComponent().getClassName());
        ChargePayCashActivity cash = Robolectric.buildActivity(ChargePayCashActivity.class, toCash.intent).setup().get();
        ((EditText) cash.findViewById(R.id.edtReceive)).setText("100");
        cash.findViewById(R.id.btnConfirm).performClick();
        await(cash::isFinishing);
        // The cash screen's own result code and intent are forwarded unchanged.
        shadowOf(pay).receiveResult(toCash.intent, shadowOf(cash).getResultCode(), shadowOf(cash).getResultIntent());

        ShadowActivity.IntentForResult toDetail = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(ChargePayOrderDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());
        // The order detail is answered with RESULT_OK and no data, which ends the payment screen
        // with RESULT_OK.
        shadowOf(pay).receiveResult(toDetail.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        JsonObject order = server.store.table("chargeOrders").get(0);
        assertEquals("1", Store.str(order, "OrderStatus"));
        assertTrue(server.store.find("chargeUnpaid", r -> Store.eq(r, "ChargeID", 61)).isEmpty());
        // The paid row records the 80 due, not the 100 received; charge 61 is gone from the unpaid
        // list.
        assertEquals("80", Store.str(server.store.find("chargePaid", r -> Store.eq(r, "ChargeID", 61)).get(0), "ChargePaid"));
    }

    @Test
    public void draftIsSavedListedReopenedAndDeleted() throws Exception {
        // A screen that finishes after btnSave has stored its draft.
        assertTrue(saveDraft("阳台地漏堵塞").isFinishing());

        // ServiceList's 暂存 entry
        OffLineSaveListActivity drafts = Robolectric.buildActivity(OffLineSaveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OffLineSaveListActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) drafts.findViewById(R.id.lv_data)).getRefreshableView();
        // Exactly one draft row once header and footer views are subtracted.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(shows(row, "描述:阳台地漏堵塞"));
        // The row built by `getView` carries the adapter's listener, so clicking it reopens the
        // draft.
        row.findViewById(R.id.lylt_all).performClick();
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        assertEquals("w", reopen.getStringExtra("FlowStyleID"));
        ServiceAddFlowstyleW edit = Robolectric.buildActivity(ServiceAddFlowstyleW.class, reopen).setup().get();
        assertEquals("阳台地漏堵塞", ((EditText) edit.findViewById(R.id.edtDetail)).getText().toString());

        // 管理: tick the shown row, 删除, 确定
        drafts.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        ShadowLooper.idleMainLooper();
        // Ticking works on the rows the list has laid out, so its children are scanned rather than
        // fresh `getView` rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "描述:阳台地漏堵塞")) list.getChildAt(i).findViewById(R.id.lylt_all).performClick();
        }
        drafts.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The local draft table is read directly and must be empty.
        assertTrue(new com.brirador.wygljava.agent.data.bean.service.B_Service_Sql(drafts).getServiceCommitEList().isEmpty());
    }

    @Test
    public void staffHoursAreRecordedForTheHandlerAndAHelper() throws Exception {
        // the extras of ServiceDetailFragment's 工时 on order 9102 at its 处理 step
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffHoursActivity.class);
        intent.putExtra("SERVICE_ID", 9102L);
        // The interface ID is passed as the string "18".
        intent.putExtra("PREINTERFACE_ID", "18");
        StaffHoursActivity screen = Robolectric.buildActivity(StaffHoursActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // One row to start with, the handler already on the order.
        await(() -> list.getAdapter().getCount() == 1);

        screen.findViewById(R.id.btn_ok).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The picker is not run; helper 1003 is handed back as it would return them.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("UserID", 1003).putExtra("UserName", "李强"));
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.edtWorkHours)).setText("1.5");
        ((EditText) list.getAdapter().getView(1, null, list).findViewById(R.id.edtWorkHours)).setText("2.25");
        // 1.5 + 2.25 = 3.75, shown with two decimals.
        assertEquals("共计：3.75小时", ((TextView) screen.findViewById(R.id.tv_all_time)).getText().toString());

        // The confirm button is found by its text inside the title bar.
        findText(screen.findViewById(R.id.title_view), "确定").performClick();
        await(screen::isFinishing);
        // The total goes back to the detail as a double under STAFF_HOURS_TIME.
        assertEquals(3.75, shadowOf(screen).getResultIntent().getDoubleExtra("STAFF_HOURS_TIME", 0), 0.001);
        assertEquals("2.25", Store.str(server.store.first("serviceStaffHours", "UserID", 1003), "WorkHours"));
        // The handler's row, user 1001, is also stored for order 9102.
        assertEquals("9102", Store.str(server.store.first("serviceStaffHours", "UserID", 1001), "ServiceID"));
    }

    @Test
    public void hengDaRaisesAnOrderForTheCustomerPickedByName() throws Exception {
        LocalStoreSingleton.getInstance().storeCompanyID("197");
        // The intent's component comes from `getCls()` while the activity built is
        // ServiceAddFlowstyleWHD, with company 197 stored above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceAddFlowstyleW.getCls());
        intent.putExtra(ServiceAddFlowstyleW.EXTRA_FLOW_STYLE, "w");
        intent.putExtra(ServiceAddFlowstyleW.EXTRA_SERVICE_KIND, 0);
        intent.putExtra("PrecinctID", 101L);
        intent.putExtra("PrecinctName", "阳光花园");
        ServiceAddFlowstyleWHD add = Robolectric.buildActivity(ServiceAddFlowstyleWHD.class, intent).setup().get();
        // The level label fills in from a reply, which shows the screen has loaded.
        await(() -> "一般".equals(((TextView) add.findViewById(R.id.txvServiceLevel)).getText().toString()));

        // 联系人 opens the customer search; 钱进 is found by name and picked
        add.findViewById(R.id.edtContactName).performClick();
        Intent toSearch = shadowOf(add).getNextStartedActivity();
        ServiceChooseHouse search = Robolectric.buildActivity(ServiceChooseHouse.class, toSearch).setup().get();
        PullToRefreshListView results = search.findViewById(R.id.lsvSearchResult);
        ((EditText) search.findViewById(R.id.edtSearch)).setText("钱");
        await(() -> results.getRefreshableView().getAdapter().getCount() - results.getRefreshableView().getHeaderViewsCount()
                - results.getRefreshableView().getFooterViewsCount() == 1);
        ListView found = results.getRefreshableView();
        // The first data row lies at the header count.
        found.performItemClick(null, found.getHeaderViewsCount(), 0);
        shadowOf(add).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Picking the customer fills the contact phone on the new order.
        assertEquals("13800000002", ((EditText) add.findViewById(R.id.edtContactPhone)).getText().toString());

        ((EditText) add.findViewById(R.id.edtDetail)).setText("卫生间顶棚渗水");
        add.findViewById(R.id.btnNext).performClick();
        Intent chooseUser = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(chooseUser, Activity.RESULT_OK, new Intent().putExtra("Users", "1003").putExtra("Advice", ""));
        await(() -> !server.store.find("serviceOrders", r -> "卫生间顶棚渗水".equals(Store.str(r, "Content"))).isEmpty());
        JsonObject order = server.store.find("serviceOrders", r -> "卫生间顶棚渗水".equals(Store.str(r, "Content"))).get(0);
        assertEquals("7002", Store.str(order, "CustomerID"));
        assertEquals("钱进", Store.str(order, "ContactName"));
        // The server order carries the picked customer, contact name and room.
        assertEquals("1栋1单元102", Store.str(order, "CustomerRoomName"));
    }

    /** Runs the main looper until the condition holds (replies arrive on the HTTP threads). */
    protected static void await(BooleanSupplier condition) {
        // Being static, this hides any same-signature await of a base class, so every wait in this
        // class goes through `awaitSettled`.
        awaitSettled(condition);
    }

    private static boolean shows(View root, String part) {
        // A substring match, so a row holding more text still counts.
        return findText(root, t -> t.contains(part)) != null;
    }

    @Test
    public void delayIsAddedAndHandedBackToTheDetail() throws Exception {
        // the extras ServiceDetailFragment's 延期 passes for an order at its current step
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDelayDaysActivity.class);
        intent.putExtra("ServiceID", 9101L);
        // IsNow true: the delay applies to the order's current step.
        intent.putExtra("IsNow", true);
        ServiceDelayDaysActivity screen = Robolectric.buildActivity(ServiceDelayDaysActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edtDelayDays)).setText("3");
        ((EditText) screen.findViewById(R.id.edtDelayReason)).setText("配件未到货");
        screen.findViewById(R.id.btnTopMore).performClick();

        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The days go back to the detail as an int extra.
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("DelayDays", 0));
        // The delay row keeps the order ID as a string, so it is compared as "9101".
        JsonObject delay = server.store.find("serviceDelays", r -> Store.eq(r, "ServicesID", "9101")).get(0);
        assertEquals("配件未到货", Store.str(delay, "DelayReason"));
        assertEquals("张伟", Store.str(delay, "DelayUserName"));
        // The order itself records the 3 days too.
        assertEquals("3", Store.str(server.store.first("serviceOrders", "BusinessID", 9101), "DelayDays"));
    }

    @Test
    public void moreMenuOfTheDetailOpensTheForceCloseScreen() throws Exception {
        ServiceDetail screen = openDetail(9102L);

        TextView forceClose = moreEntry(screen, R.id.tv_force_close);
        assertEquals("强制关单", forceClose.getText().toString());
        forceClose.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServicePendingActivity.class.getName(), next.getComponent().getClassName());
        // The same screen as suspending, opened with type 2 instead of 1.
        assertEquals(2, next.getIntExtra("extra_type", 0));
    }

    @Test
    public void moreMenuShowsOnceTheStepHasLoadedAndOpensTheTransferScreen() throws Exception {
        // order 9102 is accepted: its step (602005, step 2) shows the tool bar and with it 暂挂 / 更多操作
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class).putExtra("ServiceID", 9102L).putExtra("ViewPagerItem", 0);
        ServiceDetail from;
        // The lock is held on the serviceFlowSteps table while the screen is built and checked, so
        // the more button is checked before the step's data has arrived.
        synchronized (server.store.table("serviceFlowSteps")) { // the step reply waits until the screen is checked
            from = Robolectric.buildActivity(ServiceDetail.class, detail).setup().get();
            assertFalse(from.findViewById(R.id.tv_operate_more).isShown());
        }
        // Once the lock is released the step loads; `moreEntry` waits for the button and then for
        // the entry.
        moreEntry(from, R.id.tv_transfer_order).performClick();
        Intent turn = shadowOf(from).getNextStartedActivity();
        assertEquals(ServiceTurn.class.getName(), turn.getComponent().getClassName());
        // The transfer starts from the order's current step, 2.
        assertEquals(2, turn.getIntExtra("CurrStepID", 0));
    }

    /** The detail's 更多操作 (shown with the tool bar, once the step has loaded) opens the pop-up; the entry shows once the user's rights (602004) have arrived. */
    private static TextView moreEntry(ServiceDetail screen, int id) {
        // A one-element array lets the lambda hand the found view out.
        TextView[] entry = new TextView[1];
        await(() -> {
            if (!screen.findViewById(R.id.tv_operate_more).isShown()) {
                return false;
            }
            // Every poll taps the button again and reads the latest pop-up, so a pop-up built
            // before the rights arrived is replaced by a later one.
            screen.findViewById(R.id.tv_operate_more).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // No pop-up yet counts as not found.
            entry[0] = pop == null ? null : pop.getContentView().findViewById(id);
            return entry[0] != null && entry[0].getVisibility() == View.VISIBLE;
        });
        return entry[0];
    }

    @Test
    public void copySendPeopleAreListedFromTheDetail() throws Exception {
        // the detail's 更多操作 → 抄送 (the user may copy-send): 李强 picked in the user picker, a reason typed;
        // the copy-send keeps the name the picker shows
        ServiceDetail from = openDetail(9102L);
        moreEntry(from, R.id.tv_copy_send).performClick();
        ServicePendingActivity copySend = Robolectric.buildActivity(ServicePendingActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        copySend.findViewById(R.id.tv_check_user).performClick();
        Intent pick = shadowOf(copySend).getNextStartedActivity();
        ServiceChooseUser picker = Robolectric.buildActivity(ServiceChooseUser.class, pick).setup().get();
        ListView users = picker.findViewById(R.id.lsvUser);
        // The user list loads from a reply, so the row is awaited before its position is searched.
        await(() -> rowShowing(users, "李强") != null);
        int row = 0;
        // Each row is built in turn until the one showing the name; the wait above ensures the
        // scan stops inside the list.
        while (findText(users.getAdapter().getView(row, null, users), "李强") == null) {
            row++;
        }
        // The row index is also passed as its ID.
        users.performItemClick(null, row, row);
        picker.findViewById(R.id.btnTopMore).performClick();
        // The picker's own result code and intent are forwarded to the copy-send screen.
        shadowOf(copySend).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) copySend.findViewById(R.id.et_reason)).setText("请跟进维修进度");
        copySend.findViewById(com.brirador.delegate.R.id.tv_page_right).performClick();
        await(() -> server.store.first("serviceCopySend", "ServicesID", 9102) != null);
        assertEquals("李强", Store.str(server.store.first("serviceCopySend", "ServicesID", 9102), "UserName"));
        // A fresh detail, so its copy-send list is loaded after the record exists.
        ServiceDetail screen = openDetail(9102L);

        Intent[] open = new Intent[1];
        // Tapped on every poll, since a tap before the detail has loaded may start nothing or
        // start with an empty list; the wait ends at a list of one.
        await(() -> {
            screen.findViewById(R.id.tv_copy_send).performClick();
            open[0] = shadowOf(screen).getNextStartedActivity();
            // The list travels as a Serializable extra under "data".
            return open[0] != null && ((java.util.List<?>) open[0].getSerializableExtra("data")).size() == 1;
        });
        ServiceCopySendActivity list = Robolectric.buildActivity(ServiceCopySendActivity.class, open[0]).setup().get();
        assertTrue(rowShowing(list.findViewById(R.id.lsvList), "李强") != null);
    }

    @Test
    public void flowIsPickedAmongTheComplaintStylesFlows() throws Exception {
        // what ServiceAddFlowstyleW's 流程 passes for a complaint (style 8)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectServiceFlowListActivity.class);
        intent.putExtra("extra_flow_style", "8");
        SelectServiceFlowListActivity screen = Robolectric.buildActivity(SelectServiceFlowListActivity.class, intent).setup().get();
        ListView flows = screen.findViewById(R.id.lsvList);
        // Style 8 offers exactly one flow.
        await(() -> flows.getAdapter().getCount() == 1);
        assertTrue(rowShowing(flows, "投诉流程") != null);

        // A tap on the flow sets RESULT_OK at once, with no confirm step.
        flows.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked flow travels as a Serializable ServiceFlowBean under "extra_result".
        ServiceFlowBean flow = (ServiceFlowBean) shadowOf(screen).getResultIntent().getSerializableExtra("extra_result");
        assertEquals("投诉流程", flow.FlowName);
    }
    @Test
    public void transferToTheGroupTakesTheOrderOffTheProject() throws Exception {
        // the detail's 更多操作 → 转单到集团 (app setting 98 = 0): the cancel screen as transfer
        ServiceDetail from = openDetail(9102L);
        TextView toGroup = moreEntry(from, R.id.tv_transfer_to_group);
        assertEquals("转单到集团", toGroup.getText().toString());
        toGroup.performClick();
        // The transfer reuses ServiceCancel, started from the more menu's entry.
        ServiceCancel screen = Robolectric.buildActivity(ServiceCancel.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.edtExplain)).setText("需集团协调处理");
        screen.findViewById(R.id.btnTopMore).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The order's state becomes "5".
        assertEquals("5", Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "ServiceState"));
        // The process rows for 9102 are turned into one string and searched for the entry the
        // transfer wrote.
        assertTrue(server.store.find("serviceProcess", r -> Store.eq(r, "ServiceID", 9102)).toString().contains("转单到集团：需集团协调处理"));
    }

    @Test
    public void returnVisitCompletesTheRepairWhoseStaffHoursShow() throws Exception {
        // order 9103 is at its flow's last step (回访, interface 9); its 处理 step recorded staff hours (27)
        ServiceDetail screen = openDetail(9103L);
        // Both the return-visit step and the recorded staff hours must show before the form is
        // filled.
        await(() -> screen.findViewById(R.id.lnlStep9) != null && screen.findViewById(R.id.lnlStep9).isShown()
                && ((TextView) screen.findViewById(R.id.tv_staff_hours)).getText().toString().contains("王芳"));

        ((android.widget.RatingBar) screen.findViewById(R.id.rtbSatisfaction)).setRating(5);
        ((EditText) screen.findViewById(R.id.edtCustomerIdea)).setText("维修及时");
        screen.findViewById(R.id.txvAction).performClick();
        await(() -> "4".equals(Store.str(server.store.first("serviceOrders", "BusinessID", 9103), "ServiceState")));
        // A five-star rating is stored on the server as "1".
        assertEquals("1", Store.str(server.store.first("serviceOrders", "BusinessID", 9103), "Satisfaction"));
        assertEquals("维修及时", Store.str(server.store.first("serviceOrders", "BusinessID", 9103), "CustomerIdea"));
    }

    @Test
    public void draftsTickedBeforeTheScreenResumesAreAllDeleted() throws Exception {
        // Two drafts saved one after the other.
        for (String content : new String[]{"阳台地漏堵塞", "厨房水龙头漏水"}) {
            saveDraft(content);
        }

        ActivityController<OffLineSaveListActivity> controller = Robolectric.buildActivity(OffLineSaveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OffLineSaveListActivity.class)).setup();
        OffLineSaveListActivity drafts = controller.get();
        ListView list = ((PullToRefreshListView) drafts.findViewById(R.id.lv_data)).getRefreshableView();
        // 管理, tick both rows
        drafts.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        ShadowLooper.idleMainLooper();
        // Children without a tick box are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View tick = list.getChildAt(i).findViewById(R.id.lylt_all);
            if (tick != null) tick.performClick();
        }
        // the user leaves the app and comes back: onResume reloads the list
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        drafts.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Both ticks must survive the reload, so the delete removes both drafts.
        assertEquals(0, new B_Service_Sql(drafts).getServiceCommitEList().size());
    }

    @Test
    public void typeSearchRightAfterAStepBackListsTheFoundType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceGetType.class);
        intent.putExtra("StyleID", "w");
        // MODEL_ONLY_SELECT_END_NODE limits the pick to leaf types.
        intent.putExtra(ServiceGetType.EXTRA_MODEL, ServiceGetType.MODEL_ONLY_SELECT_END_NODE);
        ServiceGetType types = Robolectric.buildActivity(ServiceGetType.class, intent).setup().get();
        View decor = types.getWindow().getDecorView();
        UnScrollViewPager pager = types.findViewById(R.id.viewPager);
        await(() -> findText(decor, "房屋维修") != null);
        ((View) findText(decor, "房屋维修").getParent()).performClick();
        // Opening a category adds a second pager page.
        await(() -> pager.getAdapter().getCount() == 2 && findText(decor, "门窗维修") != null);

        // back to the first level, then a search before the pager has let go of the left page
        types.findViewById(R.id.lnlTopBack).performClick();
        EditText search = types.findViewById(R.id.edtSearchType);
        search.setText("门窗");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result leaves a single page.
        await(() -> pager.getAdapter().getCount() == 1);
        // 600 ms of clock time let the pager finish moving, so a late change of its pages would
        // show in the checks below.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertEquals(1, pager.getAdapter().getCount());
        // The found type is searched for inside the pager only.
        assertNotNull(findText(pager, "门窗维修"));
    }

    @Test
    public void staffHoursAlreadyRecordedAreHandedBackUnedited() throws Exception {
        // order 9103's 处理 step recorded 1.5 hours for 王芳
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffHoursActivity.class);
        intent.putExtra("SERVICE_ID", 9103L);
        intent.putExtra("PREINTERFACE_ID", "18");
        StaffHoursActivity screen = Robolectric.buildActivity(StaffHoursActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // Two rows, both already recorded for order 9103.
        await(() -> list.getAdapter().getCount() == 2);
        // The total shows the stored hours with two decimals.
        assertEquals("共计：1.50小时", ((TextView) screen.findViewById(R.id.tv_all_time)).getText().toString());

        findText(screen.findViewById(R.id.title_view), "确定").performClick();
        await(screen::isFinishing);
        // Confirming without edits hands back the same 1.5 hours.
        assertEquals(1.5, shadowOf(screen).getResultIntent().getDoubleExtra("STAFF_HOURS_TIME", 0), 0.001);
    }

    @Test
    public void aDelayTooLongForDaysIsAskedAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDelayDaysActivity.class);
        intent.putExtra("ServiceID", 9101L);
        intent.putExtra("IsNow", true);
        ServiceDelayDaysActivity screen = Robolectric.buildActivity(ServiceDelayDaysActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.edtDelayDays)).setText("30000000000");
        ((EditText) screen.findViewById(R.id.edtDelayReason)).setText("配件未到货");
        screen.findViewById(R.id.btnTopMore).performClick();

        // Such a value is answered with the toast asking for days, and the screen stays open.
        assertEquals("请输入延期天数", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aScannedCodeOfAnotherKindIsNoEquipment() throws Exception {
        ServiceAddFlowstyleW screen = newOrderAskingForEquipment();
        SelectEquipActivity picker = Robolectric.buildActivity(SelectEquipActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.lnlTopRightAdd).performClick(); // 扫一扫
        // The scanner is not run; its reply is supplied directly.
        ShadowActivity.IntentForResult scan = shadowOf(picker).getNextStartedActivityForResult();

        // A scanned text under "result" that is not an equipment code.
        shadowOf(picker).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "AP∝3∝WIFI-3∝3楼无线∝W2"));
        assertEquals("非设备二维码", ShadowToast.getTextOfLatestToast());
        // The picker stays open after the toast.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void secondOrderOpenedKeepsOneSetOfParameters() throws Exception {
        B_Service_Sql store = new B_Service_Sql(app);
        open(9101L, store);
        // The number of stored parameters after opening the first order.
        int parameters = store.getDataDicE(new ReturnCodeE()).size();
        assertTrue(parameters > 0);

        open(9102L, store);
        // Opening a second order must leave that number the same, not add a second set.
        assertEquals(parameters, store.getDataDicE(new ReturnCodeE()).size());
    }

    /** An order's detail once it has stored its offline copy (暂存 updates that copy). */
    private static ServiceDetail open(long serviceID, B_Service_Sql store) {
        // The detail also stores its offline copy; the wait ends when that copy can be read.
        ServiceDetail screen = openDetail(serviceID);
        await(() -> store.getServiceDetail(serviceID, new ReturnCodeE()) != null);
        return screen;
    }

    /** An order's detail on its first page, as the list opens it. */
    private static ServiceDetail openDetail(long serviceID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class);
        intent.putExtra("ServiceID", serviceID);
        // ViewPagerItem 0 opens the detail on its first page.
        intent.putExtra("ViewPagerItem", 0);
        return Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();
    }

    /** A repair draft (暂存) of content at 1栋1单元101, saved from a new order. */
    private static ServiceAddFlowstyleW saveDraft(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceAddFlowstyleW.class);
        // A new repair order is built without a PrecinctID extra, unlike the other new-order
        // tests.
        intent.putExtra(ServiceAddFlowstyleW.EXTRA_FLOW_STYLE, "w");
        intent.putExtra(ServiceAddFlowstyleW.EXTRA_SERVICE_KIND, 1);
        ServiceAddFlowstyleW add = Robolectric.buildActivity(ServiceAddFlowstyleW.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.edtHomeAddress)).setText("1栋1单元101");
        ((EditText) add.findViewById(R.id.edtDetail)).setText(content);
        // btnSave stores the order as a local draft instead of sending it.
        add.findViewById(R.id.btnSave).performClick();
        return add;
    }

    /** A new repair order (ServiceAddFlowstyleW) in project 101 whose 关联设备 has been tapped. */
    private static ServiceAddFlowstyleW newOrderAskingForEquipment() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), ServiceAddFlowstyleW.class);
        add.putExtra(ServiceAddFlowstyleW.EXTRA_FLOW_STYLE, "w");
        add.putExtra(ServiceAddFlowstyleW.EXTRA_SERVICE_KIND, 1);
        add.putExtra("PrecinctID", 101L);
        add.putExtra("PrecinctName", "阳光花园");
        ServiceAddFlowstyleW screen = Robolectric.buildActivity(ServiceAddFlowstyleW.class, add).setup().get();
        ShadowLooper.idleMainLooper();
        // The tap leaves the equipment picker's for-result intent queued on the shadow, for the
        // caller to take.
        screen.findViewById(R.id.tv_relation_equip).performClick();
        return screen;
    }
}
