/*
 * Opens WebViewActivity on a page of a local BackendServer and checks BaseActivity's loading and
 * confirm dialogs. Unlike the other screen tests, it runs its own server: setUp starts a fresh one
 * on a free port and points LocalStoreSingleton.Server_ROOT at it, and tearDown stops it.
 */
package com.brirador.wygljava.views.basic_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Job 6: the in-app web page opens a page of the server; the base activity's loading and message
 * dialogs show and close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class WebViewActivityTest {
    /**
     * A new server is created for each test and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Server_ROOT is assigned after perLoadInfo, so this server's URL is the value in place
        // when the test runs.
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and server.url() then reports the one in use.
        server = BackendServer.start(0);
        LocalStoreSingleton.Server_ROOT = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void webPageOfTheServerOpensWithItsTitle() {
        String url = server.url() + "Mobile/IndexForDing.aspx";
        Intent intent = WebViewActivity.getIntent(RuntimeEnvironment.getApplication(), "待办流程", url);
        // setup takes the activity through create, start and resume, so the page load has been
        // requested by the time of the checks.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // mWebView is read straight from the activity's field.
        WebView webView = activity.mWebView;
        // The shadow records the last URL given to loadUrl, which must be the exact URL put in the
        // intent.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void loadingAndConfirmDialogsShowAndClose() {
        // BaseActivity is built on its own, so the dialogs are checked with no subclass screen
        // around them.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        activity.showLoadingMessage();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // dialogDismiss must close the very dialog that showLoadingMessage opened.
        activity.dialogDismiss();
        assertFalse(loading.isShowing());

        // A one-element array lets the anonymous listener set a flag the test can read afterwards.
        final boolean[] confirmed = new boolean[1];
        activity.showConfirmDialog("提示", "确认提交？", new BaseActivity.OnDialogListener() {
            public void confirm() {
                confirmed[0] = true;
            }

            public void cancel() {
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the dismissal and the confirm callback posted by the click have
        // happened before the asserts.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(confirmed[0]);
    }
}
