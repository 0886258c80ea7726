package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.userInfo.ServerListActivity;
import com.brirador.wygljava.agent.data.bean.system.B_SystemServer_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Saved servers (服务器设置 → 服务器列表): a long press deletes a saved server, a tap on another
 * switches the app to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest extends OfficeTestBase {

    @Test
    public void deleteOneAndSwitchToAnother() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        B_SystemServer_Sql.destroyInstance();
        B_SystemServer_Sql saved = B_SystemServer_Sql.getInstance(app);
        saved.save(new ServerE("旧服务器", "http://old.example/newseeserver.aspx", "http://old.example/"));
        saved.save(new ServerE("本机", server.serverUrl(), server.url()));
        Utils.setData(app, "Server_ROOT_KEY", "当前");
        Utils.setData(app, "ServerUrl", "http://current.example/newseeserver.aspx");
        Utils.setData(app, "Server_ROOT", "http://current.example/");

        ServerListActivity screen = launch(ServerListActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.lsvServer);
        assertEquals(3, list.getAdapter().getCount());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(listShows(list, "旧服务器"));
        assertEquals(2, saved.getAllByPackageName(app.getPackageName().toLowerCase(), new ReturnCodeE()).size());

        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("本机", Utils.getData(app, "Server_ROOT_KEY"));
        assertTrue(ServerE.isEquals(server.serverUrl(), LocalStoreSingleton.ServerUrl));
    }
}
