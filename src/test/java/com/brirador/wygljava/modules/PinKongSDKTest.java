package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.sdk.Callback;
import com.brirador.wygljava.sdk.PinKongSDK;
import com.brirador.wygljava.sdk.bean.MenuBean;
import com.brirador.wygljava.sdk.bean.MenuCountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK entry a host app calls: initLogin logs in on the test server the code names (server type 1,
 * reached through the proxy setting), loads the work menus and hands them to the host's Callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PinKongSDKTest extends ModulesTestBase {

    @Test
    public void loginOnTheTestServerReportsTheMenus() {
        routeToServer("test.server.example");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> menus = new ArrayList<>();
        PinKongSDK.initLogin(host, host.getSupportFragmentManager(), "pinkong", 1, "admin", "app_db", new Callback() {
            @Override
            public void onLoadRealEstateServicesCountSuccess(List<MenuCountBean> countBeans) {
            }

            @Override
            public void onLoadPropertyServiceCountSuccess(List<MenuCountBean> countBeans) {
            }

            @Override
            public void onGetMenuSuccess(List<MenuBean> menuBeans) {
                menuBeans.forEach(m -> menus.add(m.MenuID + m.MenuName));
            }
        });
        await(() -> !menus.isEmpty());

        assertEquals("http://test.server.example/newseeserver/BriradorServer.aspx", LocalStoreSingleton.ServerUrl);
        assertEquals(1001, LocalStoreSingleton.getInstance().getUserId());
        assertEquals("[7701流程待办, 7702待办事项, 7705A收费, 7723设备保养, 7745数据同步, 7799公告]", menus.toString());
    }
}
