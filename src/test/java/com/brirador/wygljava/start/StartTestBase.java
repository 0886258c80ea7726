package com.brirador.wygljava.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.delegate.globle.AppManager;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The start of the program against the stand-in server on 127.0.0.1: the app's own server
 * setting (ServerE, as the server-setting screen saves it) points at it.
 */
public abstract class StartTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        String host = server.url().replace("http://", "").replace("/", "");
        new ServerE("本机", host, host, "").save();
    }

    @After
    public void stopServer() {
        AppManager.getInstance().detachAllActivity();
        LocalStoreSingleton.IsOnline = true;
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("timed out; toast: " + ShadowToast.getTextOfLatestToast());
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
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = null;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null) { // not the permission request
                next = i;
            }
        }
        if (next == null) {
            return null;
        }
        Class<T> clazz = (Class<T>) Class.forName(next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(clazz, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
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
