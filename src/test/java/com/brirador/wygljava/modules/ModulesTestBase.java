package com.brirador.wygljava.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.core.http.RetrofitHelper;
import com.brirador.delegate.globle.AppManager;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The module screens against the stand-in server on 127.0.0.1, reached through the app's own
 * server setting, as user admin (1001) of project 101 (阳光花园).
 */
public abstract class ModulesTestBase {
    protected BackendServer server;
    protected Application app;
    private ProxySelector oldSelector;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalStoreSingleton.getInstance().perLoadInfo(app);
        server = BackendServer.start(0);
        LocalStoreSingleton.ServerUrl = server.serverUrl();
        LocalStoreSingleton.Server_ROOT = server.url();
        LocalStoreSingleton.getInstance().storeLoginUserInfo("admin", "123456");
        LocalStoreSingleton.getInstance().storeUserId(1001);
        LocalStoreSingleton.getInstance().updatePrecinctID(101, "阳光花园");
    }

    @After
    public void stopServer() {
        AppManager.getInstance().detachAllActivity();
        if (oldSelector != null) {
            ProxySelector.setDefault(oldSelector);
            dropAppClient();
        }
        server.stop();
    }

    /**
     * Sends plain-http requests for the outside hosts the code names to the stand-in server, through the
     * JVM's proxy selection (everything else goes direct); the app's URLs stay as they are.
     */
    protected void routeToServer(String... hosts) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", URI.create(server.url()).getPort()));
        List<String> named = Arrays.asList(hosts);
        oldSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("http".equals(uri.getScheme()) && named.contains(uri.getHost()) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        dropAppClient();
    }

    /** OkHttp takes the proxy selection when its client is built: the app's shared client is built again. */
    private static void dropAppClient() {
        try {
            java.lang.reflect.Field retrofit = RetrofitHelper.class.getDeclaredField("mRetrofit");
            retrofit.setAccessible(true);
            retrofit.set(RetrofitHelper.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** The TextView under view whose text contains part, or null. */
    protected static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(Activity activity, String part) {
        return findText(activity.getWindow().getDecorView(), part) != null;
    }

    /** The row view of the list's adapter that shows part (rows are made whether or not they fit on screen), or null. */
    protected static View rowShowing(View list, String part) {
        ListView view = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                View row = adapter.getView(i, null, view);
                if (findText(row, part) != null) {
                    return row;
                }
            }
        }
        return null;
    }

    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
