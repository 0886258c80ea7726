/*
 * Shared Robolectric base for the delegate tests. A BackendServer is started once per test class
 * and stopped after all its tests. Before each test, the library is initialised, the work-order
 * server address and project are stored, a log-in is made against that server, and the local
 * database is opened. After each test, every tracked activity is detached. The helpers poll the
 * main looper until a condition holds, and they find and click a laid-out list row by its text.
 */
package com.brirador.delegate;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.ApiWORetrofit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The app's set-up for the delegate screens: the library initialised as the Application does, the
 * server setting pointed at the stand-in server, a work-order log-in, the local database opened.
 */
public abstract class LibsTestSupport {
    /**
     * Static, so one server lives across all tests of a class; subclasses read and seed its store
     * through it.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpApp() {
        // setServerKey comes first in the chain, so init already sees the key.
        ApplicationHelper.getInstance().setServerKey(BackendServer.KEY).init(RuntimeEnvironment.getApplication());
        // 服务器设置（同 ServerE.save）：V10 地址不带结尾的 /
        String base = server.url().substring(0, server.url().length() - 1);
        // The url ends in '/', which is dropped: an address ending in "port/" is stored ending in
        // "port". Both the stored setting and the static field get it, so code reading either sees
        // the same server.
        LocalManager.getInstance().storeWOV10Url(base);
        LocalManager.V10_SERVER_URL = base;
        // The project starts as id 101; the project picker test expects 102 to replace it.
        LocalManager.getInstance().storeWOPrecinctId(101);
        LocalManager.getInstance().storeWOPrecinctName("阳光花园");
        // blockingFirst waits for the log-in answer, so each test starts logged in; a failed
        // log-in throws and fails the set-up.
        ApiWORetrofit.getInstance().login("admin", "123456").blockingFirst();
        ApplicationHelper.getInstance().initDB(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeScreens() {
        // Detaching every screen keeps the registry that activity(...) reads from holding screens
        // of an earlier test.
        AppManager.getInstance().detachAllActivity();
        // Runs work posted while the screens closed, so it doesn't spill into the next test.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (requests answer on io threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds about 10 ms apart: roughly five seconds plus idling time.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            // Checked right after idling, so results posted back from io threads count in the
            // round they arrive.
            if (condition.call()) return;
            Thread.sleep(10);
        }
        // One last check; if it is still false, the test fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** The laid-out row of a list whose text view shows the text, or null. */
    protected static View rowWithText(ViewGroup list, int textViewId, String text) {
        // A fixed 1080x1920 measure and layout makes the list create its child rows; only rows
        // that fit in that area are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(textViewId);
            // contentEquals compares against any CharSequence, so styled text matches too; the
            // first matching row wins.
            if (tv != null && text.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        return null;
    }

    protected static void clickRow(ViewGroup list, int textViewId, String text) throws Exception {
        // The lambda's row is discarded, so it is looked up again once present.
        waitFor(() -> rowWithText(list, textViewId, text) != null);
        View row = rowWithText(list, textViewId, text);
        // An AdapterView only reaches its OnItemClickListener through performItemClick, so it gets
        // the row's position and id; other lists get a plain click on the row view.
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            int position = adapterView.getPositionForView(row);
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        // Runs work the click posted, such as a finish or a started screen.
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T activity(Class<T> clazz) {
        // Class.cast passes a null from the registry through unchanged.
        return clazz.cast(AppManager.getInstance().getActivity(clazz));
    }

    protected static boolean hasRows(RecyclerView list) {
        // False both before an adapter is set and when it has no items.
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }
}
