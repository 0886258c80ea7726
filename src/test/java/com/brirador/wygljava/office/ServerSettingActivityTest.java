/*
 * Checks that saving a hand-entered server address, once the confirmation dialog is accepted,
 * replaces the stored server address and adds the entry to the saved server list.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.userInfo.ServerListActivity;
import com.brirador.wygljava.activity.userInfo.ServerSettingActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Server address (我的 → 服务器设置): a new address entered by hand, once confirmed, becomes the
 * app's server and is kept in the saved list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingActivityTest extends OfficeTestBase {

    @Test
    public void enteredAddressBecomesTheServer() throws Exception {
        // Points the stored server at an address other than the test server's, so the later
        // startsWith check can only pass if the save replaced it.
        LocalStoreSingleton.ServerUrl = "http://server.example/newseeserver.aspx";
        LocalStoreSingleton.Server_ROOT = "http://server.example/";
        ServerSettingActivity screen = launch(ServerSettingActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.txtName)).setText("本机");
        ((EditText) screen.findViewById(R.id.txtServer)).setText(server.serverUrl());
        ((EditText) screen.findViewById(R.id.txtWyglServer)).setText(server.url());
        // Saving only raises a dialog, so its positive button must be clicked before anything is
        // stored.
        screen.findViewById(R.id.btnSave).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(screen::isFinishing);
        // The stored address is the assertion message, so a failure shows what was actually kept.
        assertTrue(LocalStoreSingleton.ServerUrl, LocalStoreSingleton.ServerUrl.startsWith(server.url()));
        // The saved list is checked on a freshly launched list screen, so the entry has to have
        // been stored, not just shown.
        ServerListActivity saved = launch(ServerListActivity.class, new Intent());
        assertTrue(listShows(saved.findViewById(R.id.lsvServer), "本机"));
    }
}
