/*
 * Exercises LoginActivityLogic and V10ToDoFragment directly inside a bare Host activity instead of
 * the full main screen. Login results arrive through Consumer callbacks, which the tests record in
 * one-element arrays so the lambdas given to await can read them. The first test logs in and then
 * adds the to-do fragment. The second overrides the server's code "1" handler with an empty ok
 * reply and expects failure. The third skips login: it stores the account and inserts a to-do of
 * an unknown type directly.
 */
package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.brirador.delegate.bean.V10.AccountInfoBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.logic.LoginActivityLogic;
import com.brirador.wygljava.V10.ui.V10ToDoFragment;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.NwReply;

/**
 * The V10 server: logging in stores the account, and the to-do tab lists that account's to-dos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class V10Test extends ModulesTestBase {

    /** Stands where MainActivity hosts the tab: its to-do badge is looked up in the activity. */
    public static class Host extends FragmentActivity implements LoginActivityLogic.ActivityProvider {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The only content view is a TextView carrying the badge id, so looking up
            // txvMatterUnReadCount in the activity finds it; the fragment is later added next to
            // it in android.R.id.content.
            TextView badge = new TextView(this);
            badge.setId(R.id.txvMatterUnReadCount);
            setContentView(badge);
        }
    }

    @Test
    public void loginThenToDosOfTheAccountAreListed() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // A one-element array serves as a mutable flag, since the anonymous Consumer can capture
        // only effectively final locals.
        boolean[] done = new boolean[1];
        new LoginActivityLogic(host).login("admin", "123456", new LoginActivityLogic.Consumer() {
            @Override
            public void success() {
                done[0] = true;
            }

            @Override
            public void failure() {
            }
        });
        await(() -> done[0]);
        // Success alone is not enough: the stored account must carry UserId 1001, the same id the
        // third test gives its seeded to-do.
        assertEquals(1001, LocalManager.getInstance().getAccountInfo().UserId);

        // commitNow adds the fragment synchronously, so its view exists before the await begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new V10ToDoFragment()).commitNow();
        await(() -> shows(host, "采购申请"));
        assertTrue(shows(host, "月度物业服务例会"));
    }

    @Test
    public void loginWithoutAnAccountInTheReplyFails() {
        // The code "1" handler now answers with a bare ok reply that carries no account, so the
        // login must end in failure rather than success.
        server.code("1", c -> NwReply.ok());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String[] told = new String[1];
        new LoginActivityLogic(host).login("admin", "123456", new LoginActivityLogic.Consumer() {
            @Override
            public void success() {
                told[0] = "success";
            }

            @Override
            public void failure() {
                told[0] = "failure";
            }
        });
        // told stays null until either callback runs, so waiting for non-null and then comparing
        // catches the wrong callback, not only a missing one.
        await(() -> told[0] != null);
        assertEquals("failure", told[0]);
    }

    /** A to-do of a type the app has no icon or place for is listed after the others; one without a maker shows its date alone. */
    @Test
    public void toDoOfAnUnknownTypeIsListed() {
        // The record has a title and createDateTime in lastRecord but no maker field, and its
        // recordType 99 is the type the javadoc calls unknown.
        server.store.insert("v10Todos", null, JsonParser.parseString("{\"userId\": 1001, \"unReadCount\": 1, \"recordType\": 99, "
                + "\"recordTypeName\": \"新类型\", \"lastRecord\": {\"title\": \"新待办\", \"createDateTime\": \"2026-12-11 10:00:00\"}}").getAsJsonObject());
        AccountInfoBean account = new AccountInfoBean();
        account.UserId = 1001;
        // The account is stored directly in place of a login, so the fragment reads user 1001 from
        // LocalManager.
        LocalManager.getInstance().storeAccountInfo(account);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new V10ToDoFragment()).commitNow();
        await(() -> shows(host, "新待办"));
        // 采购申请 is a to-do already on the server and must still be listed; the seeded time must
        // show as its month and day alone.
        assertTrue(shows(host, "采购申请") && shows(host, "12月11日"));
    }
}
