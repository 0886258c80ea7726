package com.brirador.wygljava.office;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Office screens against the stand-in back end on 127.0.0.1, reached through the app's own server
 * setting, as user 1001 (张伟) of project 101.
 */
@Config(application = GlobalApplication.class)
public abstract class OfficeTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        store.perLoadInfo(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        LocalStoreSingleton.ServerUrl = server.serverUrl();
        LocalStoreSingleton.Server_ROOT = server.url();
        LocalStoreSingleton.IsOnline = true;
        store.storeUserId(1001);
        store.ORIGIN_PASSWORD = "123456";
        store.storeUserName("张伟", "13800000001");
        store.updatePrecinctID(101, "阳光花园");
        store.storeDepartmentID("11");
        store.storeDepartmentName("客服部");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (replies arrive on loopj's threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A tap (ButterKnife's listeners ignore a second tap until the main looper has run). */
    protected static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the screen started (and takes it off the queue). */
    protected static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Whether some row the list's adapter makes shows text containing part (rows are made whether or not they fit on screen). */
    protected static boolean listShows(View list, String part) {
        ListView view = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && shows(adapter.getView(i, null, view), part)) {
                return true;
            }
        }
        return false;
    }

    /** Whether some TextView under root shows text containing part. */
    protected static boolean shows(View root, String part) {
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
