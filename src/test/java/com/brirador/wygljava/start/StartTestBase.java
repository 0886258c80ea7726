package com.brirador.wygljava.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start of the program against the stand-in server on 127.0.0.1: the app's own server
 * setting (ServerE, as the server-setting screen saves it) points at it.
 */
public abstract class StartTestBase extends ScreenTestBase {

    @Override
    protected void connect() {
        LocalStoreSingleton.getInstance().perLoadInfo(app);
        String host = server.url().replace("http://", "").replace("/", "");
        new ServerE("本机", host, host, "").save();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the splash run (its timer, its picture load on other threads) until it starts the next screen. */
    protected static <T extends Activity> T followSplash(Activity launcher) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + 10000;
        while (!launcher.isFinishing() && System.currentTimeMillis() < end) {
            idle(200);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return follow(launcher);
    }

    /** Starts what the activity started last (as Android would), or null when it started nothing. */
    protected static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = null;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null) { // not the permission request
                next = i;
            }
        }
        return next == null ? null : open(next);
    }

    /** Logs in through the login screen and returns the activity it started. */
    protected static Activity login(Activity login, String account, String password) throws Exception {
        ShadowToast.reset();
        ((TextView) login.findViewById(com.brirador.wygljava.R.id.login_edt_account)).setText(account);
        ((TextView) login.findViewById(com.brirador.wygljava.R.id.login_edt_password)).setText(password);
        login.findViewById(com.brirador.wygljava.R.id.login_btn_login).performClick();
        await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return follow(login);
    }

    /** The view tree, one view a line: type, id name, text. */
    protected static String viewTree(View view, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            sb.append(" (hidden)");
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(viewTree(group.getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }

    protected static GlobalApplication app() {
        return GlobalApplication.getInstance();
    }
}
