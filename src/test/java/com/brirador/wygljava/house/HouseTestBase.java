package com.brirador.wygljava.house;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.delegate.globle.AppManager;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The inspection screens against the stand-in server on 127.0.0.1: the app's own server setting
 * points at it and the user admin (1001) is logged in, so the check-house SSO log-in succeeds.
 */
public abstract class HouseTestBase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalStoreSingleton.getInstance().perLoadInfo(app);
        server = BackendServer.start(0);
        LocalStoreSingleton.ServerUrl = server.serverUrl();
        LocalStoreSingleton.Server_ROOT = server.url();
        LocalStoreSingleton.getInstance().storeLoginUserInfo("admin", "123456");
        LocalStoreSingleton.getInstance().storeUserId(1001);
    }

    @After
    public void stopServer() {
        AppManager.getInstance().detachAllActivity();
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
        throw new AssertionError("timed out; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The TextView under view showing text, or null. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
