package com.brirador.testing;

import android.app.Activity;
import android.app.Application;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ThreadPoolUtil;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

/**
 * A test against the stand-in server on 127.0.0.1: started before each test and the app pointed at it
 * ({@link #connect}), stopped after it with the screens the test left open; and the helpers the
 * areas' tests share.
 */
public abstract class ServerTestBase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        connect();
    }

    @After
    public void stopServer() {
        // work still running on the app's thread pool (an upload's last pages) ends against this server and
        // posts its callback in this test, not into the next one
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.getInstance().getGlobalThreadPool();
        within(10000, () -> pool.getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
        AppManager.getInstance().detachAllActivity();
        LocalStoreSingleton.IsOnline = true;
        if (server != null) {
            server.stop();
        }
    }

    /** Points the app's own server setting at the server; admin (1001) is logged in, in project 阳光花园 (101). */
    protected void connect() throws Exception {
        useServerSetting();
        logIn();
        LocalStoreSingleton.getInstance().updatePrecinctID(101, "阳光花园");
    }

    /** The app's own server setting (LocalStoreSingleton, loaded as the app loads it) points at the server. */
    protected void useServerSetting() {
        LocalStoreSingleton.getInstance().perLoadInfo(app);
        LocalStoreSingleton.ServerUrl = server.serverUrl();
        LocalStoreSingleton.Server_ROOT = server.url();
    }

    /** The store holds admin (1001) as the login screen leaves it. */
    protected static void logIn() {
        LocalStoreSingleton.getInstance().storeLoginUserInfo("admin", "123456");
        LocalStoreSingleton.getInstance().storeUserId(1001);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        await(10000, condition);
    }

    protected static void await(long millis, BooleanSupplier condition) {
        if (!within(millis, condition)) {
            throw new AssertionError("timed out; toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Runs the main looper until the condition holds or millis pass; whether it held (an interrupt ends it as held). */
    private static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return true;
            }
        }
        return false;
    }

    /** As await, then runs the main looper once more and the condition must still hold (a loopj reply may follow its finish). */
    protected static void awaitSettled(BooleanSupplier condition) {
        await(condition);
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not kept");
        }
    }

    /** Each test has a new data folder, while the support FileProvider keeps the roots it read first (for later tests too). */
    protected static void forgetFileRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Taps a view, then lets the main looper run (ButterKnife takes the next tap only after that). */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Drags a pull-to-refresh view down from its top (a refresh) or up from its bottom (the next page). */
    protected static void pull(View refreshable, boolean down) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            refreshable.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, (action == MotionEvent.ACTION_DOWN) == down ? 0 : 2000, 0));
        }
    }

    /** The TextView under view showing text, or null. */
    protected static TextView findText(View view, String text) {
        return findText(view, text::equals);
    }

    /** The first TextView under view whose text matches, or null. */
    protected static TextView findText(View view, Predicate<String> match) {
        if (view instanceof TextView && match.test(((TextView) view).getText().toString())) {
            return (TextView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), match);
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

    /** The row view of the list's adapter that shows text containing part (rows are made whether or not they fit on screen), or null. */
    protected static View rowShowing(View list, String part) {
        ListView view = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                View row = adapter.getView(i, null, view);
                if (findText(row, t -> t.contains(part)) != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The row view of the RecyclerView's adapter with a TextView whose text matches (rows are made whether or not they fit on screen), or null. */
    @SuppressWarnings("unchecked")
    protected static View rowShowing(RecyclerView rows, Predicate<String> match) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (findText(holder.itemView, match) != null) {
                return holder.itemView;
            }
        }
        return null;
    }
}
