package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.charge.ChargeWebActivity;
import com.brirador.wygljava.activity.charge.ChargeWebViewActivity;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * The web charging pages MainActivity opens from its menus load from the app's server setting (the
 * stand-in on 127.0.0.1); the page's NFC scan logs in (1SR) and opens the tag reader.
 * ChargeHelpActivity loads a fixed outside help host, so it has no test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeWebTest extends ChargeTestBase {

    /** The page MainActivity opens for a menu of the server's menu list (created only: the menu needs no more). */
    private Intent openMenu(String menuID, String url) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        WorkMenuE menu = new WorkMenuE();
        menu.MenuID = menuID;
        menu.MenuName = "收费";
        menu.URL = url;
        main.gotoWorkDetail(menu);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void webChargingLoadsFromTheServerAndAnswersGetProConfig() throws Exception {
        adminSetting(97, '1'); // 97: web charging
        logInAsAdmin();
        Intent intent = openMenu("7705A", "/H5/dist/index.html?");
        ChargeWebActivity activity = start(ChargeWebActivity.class, intent);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(server.url() + "H5/dist/index.html?account=admin", shadowOf(webView).getLastLoadedUrl());

        // the page asks the app for its configuration through the bridge
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "getProConfig", "", "cb_1");
        await(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        String answer = shadowOf(webView).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleResponse(\"cb_1\","));
        assertTrue(answer, answer.contains(server.serverUrl()) && answer.contains("阳光花园"));
    }

    @Test
    public void nfcScanOfThePageLogsInAndOpensTheTagReader() throws Exception {
        adminSetting(97, '1'); // 97: web charging
        logInAsAdmin();
        ChargeWebActivity activity = start(ChargeWebActivity.class, openMenu("7705A", "/H5/dist/index.html?"));
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("AndroidBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "nfcScan", "", "cb_2");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RecognitionForRFIDActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chargeRecordPageLoadsFromTheServerForTheProjectAndItsMenuReloadsIt() {
        Intent intent = openMenu("7700F", "/H5/ChargeRecord.html");
        ChargeWebViewActivity activity = start(ChargeWebViewActivity.class, intent);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(server.url() + "H5/ChargeRecord.html?PrecinctID=101", shadowOf(webView).getLastLoadedUrl());

        // after following a link, the title bar's menu (刷新) loads the record page again
        webView.loadUrl(server.url() + "H5/other.html");
        click(activity.findViewById(R.id.lnlTopRightSM));
        android.widget.PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        click(findText(menu.getContentView(), "刷新"));
        assertEquals(server.url() + "H5/ChargeRecord.html?PrecinctID=101", shadowOf(webView).getLastLoadedUrl());
        assertTrue(!menu.isShowing());
    }
}
