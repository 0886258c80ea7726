package com.brirador.wygljava.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.service.EquipFilterBean;
import com.brirador.wygljava.agent.data.bean.service.ResponseUnitBean;
import com.brirador.wygljava.agent.data.entity.service.ServiceEditE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import info.wangchen.simplehud.SimpleHUD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/**
 * Service requests against the stand-in back end on 127.0.0.1 (the app's own server setting), as
 * user 1001 of project 101: the list the menu opens, accepting, sending back, voiding, editing and
 * searching orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ServiceTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        store.perLoadInfo(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        LocalStoreSingleton.ServerUrl = server.serverUrl();
        LocalStoreSingleton.Server_ROOT = server.url();
        LocalStoreSingleton.IsOnline = true;
        store.storeUserId(1001);
        store.updatePrecinctID(101, "阳光花园");
        store.storeCompanyID("");
    }

    @After
    public void stopServer() {
        SimpleHUD.dismiss();
        server.stop();
    }

    @Test
    public void repairMenuOpensTheListOfTheServersOrders() throws Exception {
        // MainActivity.startRepair(0), menu 7710
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceList.class);
        intent.putExtra("extra_repair_type", 0);
        ServiceList screen = Robolectric.buildActivity(ServiceList.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lsvService);
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(shows(list.getAdapter().getView(0, null, list), "夜间楼道施工噪音大"));
        assertTrue(shows(list.getAdapter().getView(1, null, list), "厨房水管接口漏水"));
    }

    @Test
    public void acceptingAnOrderReceivesItOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class);
        intent.putExtra("ServiceID", 9101L);
        intent.putExtra("ViewPagerItem", 0);
        ServiceDetail screen = Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();

        await(() -> screen.findViewById(R.id.lnlReceiveOrder) != null
                && screen.findViewById(R.id.lnlReceiveOrder).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.lnlReceiveOrder).performClick();

        await(() -> Store.eq(server.store.first("serviceOrders", "BusinessID", 9101), "Accepted", 1));
        assertEquals("已接收", Store.str(server.store.first("serviceOrders", "BusinessID", 9101), "ServiceStateName"));
    }

    @Test
    public void yangGuangChengDetailAcceptsTheOrderToo() throws Exception {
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
        intent.putExtra("CurrStepID", 2);
        ServiceBack screen = Robolectric.buildActivity(ServiceBack.class, intent).setup().get();

        ListView steps = screen.findViewById(R.id.lsvList);
        await(() -> steps.getAdapter().getCount() == 1);
        screen.findViewById(R.id.btnTopMore).performClick();
        assertEquals(1, server.store.first("serviceOrders", "BusinessID", 9102).get("StepIndex").getAsInt());

        shadowOf(steps).performItemClick(0);
        ((EditText) screen.findViewById(R.id.edtExplain)).setText("现场无法处理，退回派单");
        screen.findViewById(R.id.btnTopMore).performClick();

        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, server.store.first("serviceOrders", "BusinessID", 9102).get("StepIndex").getAsInt());
        assertEquals("未接收", Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "ServiceStateName"));
    }

    @Test
    public void voidingAnOrderNeedsAReasonAndVoidsItOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCancel.class);
        intent.putExtra(ServiceCancel.EXTRA_SERVICE_ID, 9101L);
        ServiceCancel screen = Robolectric.buildActivity(ServiceCancel.class, intent).setup().get();

        screen.findViewById(R.id.btnTopMore).performClick();
        assertEquals("2", Store.str(server.store.first("serviceOrders", "BusinessID", 9101), "ServiceState"));

        ((EditText) screen.findViewById(R.id.edtExplain)).setText("客户已自行修好");
        screen.findViewById(R.id.btnTopMore).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("已作废", Store.str(server.store.first("serviceOrders", "BusinessID", 9101), "ServiceStateName"));
    }

    @Test
    public void editingAnOrderSavesTheNewDescription() throws Exception {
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

        await(screen::isFinishing);
        assertEquals("厨房水管接口漏水，已关闭总阀", Store.str(server.store.first("serviceOrders", "BusinessID", 9101), "Content"));
    }

    @Test
    public void searchingByKeywordListsTheMatchingOrder() throws Exception {
        ServiceSearch screen = Robolectric.buildActivity(ServiceSearch.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceSearch.class)).setup().get();

        EditText keyword = screen.findViewById(R.id.edtTopTitle);
        keyword.setText("漏水");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lsvService)).getRefreshableView();
        await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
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
        ShadowLooper.idleMainLooper();

        ((EditText) screen.findViewById(R.id.edtDetail)).setText("2栋大堂灯不亮");
        screen.findViewById(R.id.btnNext).performClick();
        Intent chooseUser = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceChooseUser.class.getName(), chooseUser.getComponent().getClassName());

        Intent handler = new Intent();
        handler.putExtra("Users", "1003");
        handler.putExtra("Advice", "");
        shadowOf(screen).receiveResult(chooseUser, Activity.RESULT_OK, handler);

        await(() -> !server.store.find("serviceOrders", r -> "2栋大堂灯不亮".equals(Store.str(r, "Content"))).isEmpty());
        JsonObject order = server.store.find("serviceOrders", r -> "2栋大堂灯不亮".equals(Store.str(r, "Content"))).get(0);
        assertEquals("w", Store.str(order, "StyleID"));
        assertEquals("1003", Store.str(order, "BindUsers"));
        assertEquals("未接收", Store.str(order, "ServiceStateName"));
    }

    @Test
    public void transferGoesToOneChosenHandlerOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceTurn.class);
        intent.putExtra("ServiceID", 9102L);
        intent.putExtra("FlowID", 2L);
        intent.putExtra("CurrStepID", 2);
        intent.putExtra("HouseID", "5002");
        ServiceTurn screen = Robolectric.buildActivity(ServiceTurn.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.edtExplain)).setText("非本班组处理范围");
        screen.findViewById(R.id.btnTopMore).performClick();
        Intent chooseUser = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceChooseUser.class.getName(), chooseUser.getComponent().getClassName());

        Intent two = new Intent();
        two.putExtra("Users", "1002,1003");
        shadowOf(screen).receiveResult(chooseUser, Activity.RESULT_OK, two);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("只能选择一个处理人"));
        assertEquals(null, Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "BindUsers"));

        Intent one = new Intent();
        one.putExtra("Users", "1002");
        shadowOf(screen).receiveResult(chooseUser, Activity.RESULT_OK, one);
        await(() -> "1002".equals(Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "BindUsers")));
        assertEquals("0", Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "Accepted"));
    }

    @Test
    public void equipmentIsPickedThroughItsCategory() throws Exception {
        // ServiceAddFlowstyleW's 关联设备
        EquipFilterBean house = new EquipFilterBean();
        house.HouseId = 101;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectEquipActivity.class);
        intent.putExtra(SelectEquipActivity.EXTRA_TITLE, "新增维修");
        intent.putExtra(SelectEquipActivity.EXTRA_TYPE, 1);
        intent.putExtra(SelectEquipActivity.EXTRA_PARAM, house);
        SelectEquipActivity types = Robolectric.buildActivity(SelectEquipActivity.class, intent).setup().get();

        ListView typeList = types.findViewById(R.id.list_view);
        await(() -> typeList.getAdapter().getCount() == 2);
        shadowOf(typeList).performItemClick(1);
        Intent level = shadowOf(types).getNextStartedActivity();

        SelectEquipActivity equips = Robolectric.buildActivity(SelectEquipActivity.class, level).setup().get();
        ListView equipList = equips.findViewById(R.id.list_view);
        await(() -> equipList.getAdapter().getCount() == 1);
        shadowOf(equipList).performItemClick(0);

        EquipFilterBean picked = (EquipFilterBean) shadowOf(equips).getResultIntent()
                .getSerializableExtra(SelectEquipActivity.EXTRA_SELECT_SUCCESS);
        assertEquals(802, picked.EquipID);
        assertEquals("1栋电梯", picked.EquipName);
    }

    @Test
    public void responsibleUnitIsPickedFromTheServersList() throws Exception {
        SelectResponseUnitActivity screen = Robolectric.buildActivity(SelectResponseUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectResponseUnitActivity.class)).setup().get();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);

        ResponseUnitBean unit = (ResponseUnitBean) shadowOf(screen).getResultIntent()
                .getSerializableExtra(SelectResponseUnitActivity.EXTRA_RESPONSE_UNIT);
        assertEquals("绿城园林公司", unit.PurveyCompanyName);
    }

    @Test
    public void suspendingAnOrderHoldsItOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicePendingActivity.class);
        intent.putExtra(ServicePendingActivity.EXTRA_SERVICE_ID, 9102L);
        intent.putExtra(ServicePendingActivity.EXTRA_TYPE, 1);
        ServicePendingActivity screen = Robolectric.buildActivity(ServicePendingActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.et_reason)).setText("等待业主回家");
        screen.findViewById(com.brirador.delegate.R.id.tv_page_right).performClick();

        await(() -> "3".equals(Store.str(server.store.first("serviceOrders", "BusinessID", 9102), "ServiceState"))
                && screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) screen.findViewById(R.id.edtProcessInfo)).setText("已联系施工方，夜间停工");
        screen.findViewById(R.id.lnlSave).performClick();

        await(() -> !server.store.find("serviceFollows", r -> Store.eq(r, "BusinessID", 9102)).isEmpty());
        JsonObject follow = server.store.find("serviceFollows", r -> Store.eq(r, "BusinessID", 9102)).get(0);
        assertEquals("已联系施工方，夜间停工", Store.str(follow, "ProcessInfo"));
        assertEquals("1", Store.str(follow, "FollowType"));
    }

    /** Runs the main looper until the condition holds (replies arrive on the HTTP threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static boolean shows(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
