package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK entry a host app calls: initLogin logs in on the test server the code names (server type 1,
 * reached through the proxy setting) as the account it is given, or is refused; after a log-in it loads
 * the work menus (the house-check stages as one 验房管理 entry) and hands them to the host's Callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PinKongSDKTest extends ModulesTestBase {

    private static void initLogin(FragmentActivity host, String account, List<String> menus) {
        PinKongSDK.initLogin(host, host.getSupportFragmentManager(), "pinkong", 1, account, "app_db", new Callback() {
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
    }

    @Test
    public void logsInAsTheGivenAccountOrIsRefused() {
        routeToServer("test.server.example");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> menus = new ArrayList<>();

        // wangfang's password is not the SDK's: refused, nobody else logged in in her place
        ShadowToast.reset();
        initLogin(host, "wangfang", menus);
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(menus.isEmpty());
        assertEquals("admin", LocalStoreSingleton.getInstance().getUserAccount());

        initLogin(host, "admin", menus);
        await(() -> !menus.isEmpty());
        assertEquals("http://test.server.example/newseeserver/BriradorServer.aspx", LocalStoreSingleton.ServerUrl);
        assertEquals("admin", LocalStoreSingleton.getInstance().getUserAccount());
        assertTrue(menus.toString(), menus.contains("7770验房管理") && !menus.contains("7770A细部检查"));
    }
}
