package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.activity.userInfo.ServerListActivity;
import com.brirador.wygljava.activity.userInfo.ServerSettingActivity;
import com.brirador.wygljava.agent.data.bean.system.B_SystemServer_Sql;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * Saved servers (登录 → 服务器 → 选择): a long press deletes a saved server; a tap on another
 * switches the app to it (a V10 server too, after the list was opened while it was the current one),
 * and the next log-in goes to that server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest extends OfficeTestBase {

    @After
    public void forgetV10Server() {
        LocalStoreSingleton.V10_SERVER_URL = "";
        LocalManager.V10_SERVER_URL = "";
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ServerSettingActivity openSetting(LoginActivity login) throws Exception {
        login.findViewById(R.id.login_txv_server).performClick();
        ServerSettingActivity setting = launch(ServerSettingActivity.class, started(login));
        if (LocalStoreSingleton.getInstance().getIsFirstRun()) {
            setting.onBackPressed(); // the first-run mask fades and frees the form
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return setting;
    }

    /** 服务器 → 选择: taps the saved server at position and confirms; the list and the setting close. */
    private static void pick(LoginActivity login, int position) throws Exception {
        ServerSettingActivity setting = openSetting(login);
        setting.findViewById(R.id.btnSelect).performClick();
        Intent toList = started(setting);
        ServerListActivity list = launch(ServerListActivity.class, toList);
        ((ListView) list.findViewById(R.id.lsvServer)).performItemClick(null, position, 0);
        confirm();
        shadowOf(setting).receiveResult(toList, shadowOf(list).getResultCode(), null);
    }

    @Test
    public void deleteOneAndSwitchBackToASavedV10ServerThenLogInThere() throws Exception {
        BackendServer v10 = BackendServer.start(0);
        try {
            B_SystemServer_Sql.destroyInstance();
            B_SystemServer_Sql saved = B_SystemServer_Sql.getInstance(app);
            saved.save(new ServerE("旧服务器", "http://old.example/newseeserver.aspx", "http://old.example/"));
            saved.save(new ServerE("本机", server.serverUrl(), server.url()));
            new ServerE("本机", server.url(), server.url(), "").save();

            // a V10 server entered by hand (the form keeps 本机's addresses)
            LoginActivity login = launch(LoginActivity.class, new Intent());
            ServerSettingActivity setting = openSetting(login);
            ((EditText) setting.findViewById(R.id.txtName)).setText("V10");
            ((EditText) setting.findViewById(R.id.etV10Server)).setText(v10.url());
            setting.findViewById(R.id.btnSave).performClick();
            confirm();

            // the list opened while V10 is current: 旧服务器 deleted, 本机 picked
            setting = openSetting(login);
            setting.findViewById(R.id.btnSelect).performClick();
            ServerListActivity list = launch(ServerListActivity.class, started(setting));
            ListView rows = list.findViewById(R.id.lsvServer);
            rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
            confirm();
            assertFalse(listShows(rows, "旧服务器"));
            rows.performItemClick(null, 0, 0);
            confirm();
            assertEquals("", LocalStoreSingleton.V10_SERVER_URL);

            pick(login, 1); // V10 again
            server.stop(); // a log-in that still went to 本机 would fail
            ((EditText) login.findViewById(R.id.login_edt_account)).setText("admin");
            ((EditText) login.findViewById(R.id.login_edt_password)).setText("123456");
            login.findViewById(R.id.login_btn_login).performClick();
            await(login::isFinishing);
            assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        } finally {
            v10.stop();
        }
    }
}
