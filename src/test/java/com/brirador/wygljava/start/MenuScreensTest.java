package com.brirador.wygljava.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.yazhushou.YazhushouLoginActivity;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Work menus whose screens have no server data of their own: a menu of the third-party system
 * (7700Z...) goes through the YaZhuShou entry to its page of the server in the in-app web view (its
 * QR-code screen opens only in the YaZhuShou package); 轨迹 and 外出管理 open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class MenuScreensTest extends ScreenTestBase {

    private static <T extends Activity> T openMenu(String menuID, String name, String url) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        WorkMenuE menu = new WorkMenuE();
        menu.MenuID = menuID;
        menu.MenuName = name;
        menu.URL = url;
        main.gotoWorkDetail(menu);
        return open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void thirdPartyMenuOpensItsServerPageThroughTheEntry() throws Exception {
        YazhushouLoginActivity entry = openMenu("7700ZH", "业主报事", "/H5/report.html");
        assertTrue(entry.isFinishing());

        Intent toWeb = shadowOf(entry).getNextStartedActivity();
        WebViewActivity web = open(toWeb);
        assertEquals("业主报事", toWeb.getStringExtra("matterTitle"));
        assertEquals(server.url() + "H5/report.html", shadowOf(web.mWebView).getLastLoadedUrl());
    }

    @Test
    public void traceAndOutingMenusOpenTheirScreens() throws Exception {
        assertTrue(shows(openMenu("7700D", "轨迹", ""), "轨迹"));
        assertTrue(shows(openMenu("7700B", "外出管理", ""), "外出管理"));
    }
}
