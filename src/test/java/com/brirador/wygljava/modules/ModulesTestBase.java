package com.brirador.wygljava.modules;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brirador.core.http.RetrofitHelper;
import com.brirador.testing.ScreenTestBase;

import org.junit.After;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The module screens against the stand-in server on 127.0.0.1, reached through the app's own
 * server setting, as user admin (1001) of project 101 (阳光花园).
 */
public abstract class ModulesTestBase extends ScreenTestBase {
    private ProxySelector oldSelector;

    @After
    public void restoreProxySelector() {
        if (oldSelector != null) {
            ProxySelector.setDefault(oldSelector);
            dropAppClient();
        }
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

    /** The TextView under view whose text contains part, or null. */
    protected static TextView findText(View view, String part) {
        return findText(view, t -> t.contains(part));
    }

    protected static boolean shows(Activity activity, String part) {
        return findText(activity.getWindow().getDecorView(), part) != null;
    }
}
