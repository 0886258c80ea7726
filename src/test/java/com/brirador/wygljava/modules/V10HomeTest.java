/*
 * Runs the V10 path end to end. It registers the test server as a ServerE entry, logs in through
 * LoginActivity, opens the MainActivity that login started, and reads menu labels from the
 * V10MainFragment's view. Clicking the work-order entry must start WOMainActivity, and that
 * activity in turn starts SelectPrecinctActivity. Both static V10 server URLs are cleared after
 * each test, so the server set by one login does not carry into other tests in the same run.
 */
package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.ui.SelectPrecinctActivity;
import com.brirador.order.ui.WOMainActivity;
import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.ui.V10MainFragment;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The V10 home: logging in to a V10 server opens MainActivity, whose home tab lists the server's
 * workbench menus; a menu opens its module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class V10HomeTest extends ModulesTestBase {

    /**
     * The app helper and the delegate's LocalManager each keep their own static copy of the V10
     * URL, so both are emptied here.
     */
    @After
    public void forgetV10Server() {
        LocalStoreSingleton.V10_SERVER_URL = "";
        LocalManager.V10_SERVER_URL = "";
    }

    @Test
    public void homeTabListsTheServersMenusAndOneOpensItsModule() throws Exception {
        // The $ anchor removes only one trailing slash at the very end, so the host strings stored
        // in ServerE do not end in '/'.
        String host = server.url().replaceFirst("/$", "");
        new ServerE("本机", host, host, host).save();
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((TextView) login.findViewById(R.id.login_edt_account)).setText("admin");
        ((TextView) login.findViewById(R.id.login_edt_password)).setText("123456");
        click(login.findViewById(R.id.login_btn_login));
        // The next started activity is read only after the login screen is finishing; reading it
        // earlier could find nothing started yet.
        await(login::isFinishing);
        MainActivity main = open(shadowOf(login).getNextStartedActivity());

        // the home tab as MainActivityOfStateAdapter hosts it
        View home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof V10MainFragment).findFirst().get().getView();
        // The menus come from the server, so the test waits for their labels; 工单 then serves both
        // as a presence check and as the entry to click.
        await(() -> findText(home, "工单") != null);
        assertTrue(findText(home, "收费") != null && findText(home, "品质检查") != null);

        // The click goes to the label's parent's parent, the tile that holds the 工单 label, rather
        // than to the TextView itself.
        click((View) findText(home, "工单").getParent().getParent());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WOMainActivity.class.getName(), opened.getComponent().getClassName());
        // the work-order module asks a user new to it for the project first
        WOMainActivity orders = start(WOMainActivity.class, opened);
        // Starting WOMainActivity with the captured intent runs its creation; the assertion reads
        // the first activity it starts in turn.
        assertEquals(SelectPrecinctActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}
