package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.DictionaryItemBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.Constant;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.order.ui.WOCommonModel;
import com.brirador.testing.ScreenTestBase;

import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/**
 * The work-order module against the stand-in server on 127.0.0.1: the library is set up as the
 * app sets it up (ApplicationHelper.init), the module's server setting (the V10 address) points at
 * the server, and the host's identity logs the module in (Constant.initWO, then the module's SSO
 * log-in), for the project 阳光花园 (101).
 */
public abstract class WOTestBase extends ScreenTestBase {

    @Override
    protected void connect() {
        if (app.getClass() == Application.class) {
            // no application class of the app's own is declared: set the library up as it does
            ApplicationHelper.getInstance().init(app);
        }
        LocalManager.V10_SERVER_URL = server.url().replaceFirst("/$", "");
        LocalManager.getInstance().storeWOV10Url(server.url());
        Constant.initWO(1001, "admin", "1");
        LocalManager.getInstance().storeWOPrecinctId(101);
        LocalManager.getInstance().storeWOPrecinctName("阳光花园");
        final boolean[] done = new boolean[2];
        new WOCommonModel().login("admin", "", new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                done[0] = done[1] = true;
            }

            @Override
            public void onFailure(String code, Throwable e) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        assertTrue("log-in", done[1]);
    }

    @After
    public void forgetServer() {
        LocalManager.V10_SERVER_URL = "";
    }

    /** The seeded order 9001, put in the given status (12 待分派 ... 30 待回访), as the app holds it. */
    protected WorkOrderBean order(int status) {
        JsonObject change = new JsonObject();
        change.addProperty("serviceStatus", status);
        server.store.update("woOrders", "id", 9001, change);
        return JSON.parseObject(server.store.first("woOrders", "id", 9001).toString(), WorkOrderBean.class);
    }

    /** The extras WOOrderDetailActivity.parseAction gives an action's screen: the action and the order. */
    protected Bundle startIntent(String actionNameEn, WorkOrderBean order) {
        Bundle extras = new Bundle();
        extras.putSerializable("extra_action", JSON.parseObject(server.store.first("woActions", "actionNameEn", actionNameEn).toString(), WOActionBean.class));
        extras.putSerializable("extra_work_order", order);
        return extras;
    }

    protected <T extends Activity> T startAction(Class<T> clazz, String actionNameEn, WorkOrderBean order) {
        return start(clazz, new Intent(app, clazz).putExtras(startIntent(actionNameEn, order)));
    }

    /** The template fields of one kind (2 completion, 5 return visit) as the detail screen passes them. */
    protected ArrayList<WOFlowTemplateBean> templates(int fieldKind) {
        return new ArrayList<>(JSON.parseArray(server.store.find("woFields",
                f -> Store.eq(f, "fieldKind", fieldKind)).toString(), WOFlowTemplateBean.class));
    }

    /** What the server holds of order 9001: its status and the last step of its log. */
    protected String status() {
        return Store.str(server.store.first("woOrders", "id", 9001), "serviceStatus");
    }

    protected String lastStep() {
        List<JsonObject> logs = server.store.find("woLogs", l -> Store.eq(l, "serviceId", 9001));
        return logs.isEmpty() ? null : Store.str(logs.get(logs.size() - 1), "opStepname");
    }

    /** Answers the picker the activity opened last with data, as the picker would. */
    protected static void pick(Activity activity, String pickerClass, Intent data) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(pickerClass, picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    protected static UserBean user(long id, String name) {
        UserBean user = new UserBean();
        user.userId = id;
        user.userName = name;
        return user;
    }

    protected static DictionaryItemBean item(int code, String name) {
        DictionaryItemBean item = new DictionaryItemBean();
        item.dictionaryitemItemcode = code;
        item.dictionaryitemItemname = name;
        return item;
    }

    /** Taps what shows text: the view itself or the nearest ancestor that listens for taps. */
    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps what shows text in the dialog on top. */
    protected static void tapDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View view = findText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        click(view);
    }

    /** The texts of the visible TextViews under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
