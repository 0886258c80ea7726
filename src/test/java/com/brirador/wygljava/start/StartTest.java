/*
 * Each test runs a start job against the local server through the helpers of StartTestBase:
 * followSplash, follow, login, open, click, findText, rowShowing, pull and await. loginToMain
 * grants the runtime permissions, passes Launcher and the guide when it shows, and logs in as
 * admin, and most tests begin there. Work-tab tests find WorkFragment among MainActivity's
 * fragments, tap its entries and read the started intents from Robolectric's shadow. V10 tests
 * save a ServerE for the local server and clear both static V10 URLs in finally. Offline login
 * tests log in online once and then stop the server.
 */
package com.brirador.wygljava.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirador.core.permission.PermissionHelper;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.ui.V10MainFragment;
import com.brirador.wygljava.activity.GuideActivity;
import com.brirador.wygljava.activity.Launcher;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.charge.ChargeWebActivity;
import com.brirador.wygljava.activity.equip.EquipInfo;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInfo;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.activity.quality.QualityItems;
import com.brirador.wygljava.activity.service.SelectServiceFlowListActivity;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.system.B_SystemCustomModule_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.ColleagueFragment;
import com.brirador.wygljava.fragment.MatterFragment;
import com.brirador.wygljava.fragment.MyOldFragment;
import com.brirador.wygljava.fragment.WorkFragment;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.NwReply;

/**
 * The jobs of the start, each from the program's start: Launcher, guide and login (online and
 * offline), MainActivity's tabs, the server's work menus opening their screens, the QR dispatch,
 * custom shortcuts kept over a restart, log-out, and the version and clock check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class StartTest extends StartTestBase {

    private MainActivity loginToMain() throws Exception {
        // Granting every permission up front means Launcher has nothing left to request, so
        // followSplash can pass straight on to the guide or login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Activity next = followSplash(launcher);
        if (next instanceof GuideActivity) {
            next.findViewById(R.id.guide_btn_start).performClick();
            next = follow(next);
        }
        // login returns null when the login screen stays, as the wrong-password test shows; the
        // cast expects the admin login to reach MainActivity.
        return (MainActivity) login(next, "admin", "123456");
    }

    @Test
    public void launcherAsksPermissionsThenShowsGuideOnFirstRunAndLoginAfter() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // with a start picture stored the request follows its load
        await(() -> shadowOf(launcher).getLastRequestedPermission() != null);
        // requestedPermissions holds everything Launcher asked for in its last request; CAMERA
        // must be among them.
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));

        // new int[asked.length] is all zeros, and 0 is PERMISSION_GRANTED, so every permission
        // asked for is granted.
        launcher.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, asked, new int[asked.length]);
        GuideActivity guide = followSplash(launcher);
        guide.findViewById(R.id.guide_btn_start).performClick();
        assertTrue(follow(guide) instanceof LoginActivity);

        // the guide is shown once: the next start goes to the login screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The permissions are now granted on the application and the guide has been seen, so a
        // second start must lead straight to LoginActivity.
        Launcher second = Robolectric.buildActivity(Launcher.class).setup().get();
        assertTrue(followSplash(second) instanceof LoginActivity);
    }

    @Test
    public void loginWithWrongPasswordStaysAndRightOneOpensMainActivity() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same LoginActivity is reused: after the refused attempt with its toast, the right
        // password must still log in from it.
        assertNull(login(login, "admin", "wrong"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        MainActivity main = (MainActivity) login(login, "admin", "123456");
        assertNotNull(main);
        // The stored account shows that the login was kept locally, not only that a screen opened.
        assertEquals("admin", LocalStoreSingleton.getInstance().getUserAccount());
    }

    @Test
    public void mainActivityShowsTheOldUiTabs() throws Exception {
        MainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.content_frame_pager);
        List<Class<?>> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tabs.add(f.getClass());
        }
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(tabs.containsAll(java.util.Arrays.asList(MatterFragment.class, WorkFragment.class, ColleagueFragment.class, MyOldFragment.class)));
        assertEquals("工作", ((RadioButton) main.findViewById(R.id.bottombtn_work)).getText().toString());

        ((RadioButton) main.findViewById(R.id.bottombtn_colleague)).setChecked(true);
        // Checking the colleague button moves the pager to index 2 of its 4 pages.
        assertEquals(2, pager.getCurrentItem());

        // the matters tab lists the to-do flows under their type's name
        View matters = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MatterFragment).findFirst().get().getView();
        // The list fills from a server reply, so the test first waits for any row containing "条"
        // and then checks for the full "条待办流程" text.
        await(() -> rowShowing(matters.findViewById(R.id.lv_data), "条") != null);
        assertNotNull(rowShowing(matters.findViewById(R.id.lv_data), "条待办流程"));
    }

    /** Opens the screen the main activity started last (within 3 s: some menus ask the server first); leaves it stopped. */
    private static Activity openStarted(MainActivity main, Intent[] started) throws Exception {
        // The lambda cannot assign a local variable, so the intent is written into the caller's
        // one-slot array. The caller then still has it for a result hand-over. The wait gives up
        // after 3000 ms.
        await(3000, () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        // An ACTION_VIEW intent goes to the browser and names no activity of this app to build, so
        // nothing is opened for it.
        if (Intent.ACTION_VIEW.equals(started[0].getAction())) { // the browser, an app of its own
            return null;
        }
        // Builds the activity named by the intent's component and passes the intent in; asSubclass
        // fails at once if that class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class), started[0]).setup().get();
        // Runs what the new screen posted while it was being set up, such as its first requests.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The project picker's item showing 阳光花园 (laid out first, so that its pager adds its page), or null. */
    private static View projectItem(View root) {
        // Exact 720 by 1280 measure specs and a layout make the pager add its page and the
        // GridViews create their child rows. Before that the search would find no children.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return itemShowing(root);
    }

    private static View itemShowing(View view) {
        // A GridView's children are only the rows it has laid out. The row with the matching text
        // gives back its rllItem view, which is the part that takes the tap.
        if (view instanceof GridView) {
            for (int i = 0; i < ((GridView) view).getChildCount(); i++) {
                View row = ((GridView) view).getChildAt(i);
                if (findText(row, "阳光花园") != null) {
                    return row.findViewById(R.id.rllItem);
                }
            }
        }
        // The instanceof check in the loop condition makes a plain view end the search with null.
        // The search goes depth first, and the first match is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View item = itemShowing(((ViewGroup) view).getChildAt(i));
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * The work tab as a user taps it: every menu of the server's list (request 2513) opens its screen
     * or web page without a crash; the first menu bound to a project asks for the project, and its
     * screen opens once the user has picked one. The exceptions open no screen here by the branch's
     * own design: 77306GX turns to the to-do tab, 7702A is a V10 page, 7700G's learning module and
     * 7710F's WeChat are not installed; 778910 opens the browser. The permission rows 7706B and 7710E
     * are no entries.
     */
    @Test
    public void eachWorkTabMenuOpensItsScreen() throws Exception {
        // Flow: tap each laid-out menu in order and open what MainActivity starts. When that is
        // the project picker, pick a project, hand the picker's result back and open the screen
        // started after it. Then compare the tapped IDs with the server's menus table.
        MainActivity main = loginToMain();
        ViewGroup groups = workFragment(main).getView().findViewById(R.id.lv_work);
        await(() -> groups.getChildCount() > 0);
        // openStarted is skipped for these IDs, so they cost no 3 s wait and record no failure.
        List<String> noScreen = java.util.Arrays.asList("77306GX", "7702A", "7700G", "7710F");
        List<String> tapped = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        for (int g = 0; g < groups.getChildCount(); g++) {
            GridView grid = groups.getChildAt(g).findViewById(R.id.grid_work);
            for (int i = 0; i < grid.getChildCount(); i++) {
                // The adapter item at a child's position is the menu that child shows. This holds
                // as long as the grid lays out its items from position 0.
                WorkMenuE menu = (WorkMenuE) grid.getAdapter().getItem(i);
                tapped.add(menu.MenuID);
                click(grid.getChildAt(i));
                Intent[] started = new Intent[1];
                // Each failure is recorded instead of thrown, so one run names every menu that
                // fails.
                try {
                    Activity screen = noScreen.contains(menu.MenuID) ? null : openStarted(main, started);
                    if (screen instanceof SettingPrecinctActivity) {
                        View root = screen.getWindow().getDecorView();
                        await(() -> projectItem(root) != null);
                        click(projectItem(root));
                        await(screen::isFinishing);
                        // started[0] still holds the intent that opened the picker, which serves
                        // as the request for the result MainActivity receives.
                        shadowOf(main).receiveResult(started[0], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                        // After the result MainActivity starts the menu's own screen, which must
                        // now open.
                        openStarted(main, started);
                    }
                } catch (Throwable e) {
                    // "nothing" means no intent came within the wait; otherwise the message names
                    // the short class name of the started screen.
                    failed.add(menu.MenuID + " " + menu.MenuName + " -> " + (started[0] == null ? "nothing" : started[0].getComponent().getShortClassName()) + ": " + e);
                }
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        List<String> listed = new ArrayList<>();
        for (JsonObject row : server.store.table("menus")) {
            listed.add(row.get("MenuID").getAsString());
        }
        listed.removeAll(java.util.Arrays.asList("7706B", "7710E")); // permissions of the attendance and service-add screens
        // Comparing lists checks order as well as content, so every listed menu must have been
        // laid out and tapped in the table's order.
        assertEquals(listed, tapped);
    }

    /** Taps the work tab's entry showing name; returns what MainActivity started. */
    private static Intent tapWorkEntry(MainActivity main, String name) {
        View work = workFragment(main).getView();
        await(() -> findText(work, name) != null);
        // The entry's text sits two levels inside the view that takes the tap.
        click((View) findText(work, name).getParent().getParent());
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap reads
        // only what it started itself.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent tapWorkEntry(String name) throws Exception {
        return tapWorkEntry((MainActivity) login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "admin", "123456"), name);
    }

    /** 启动流程, 发公告, 写邮件, 看报表 (no URL of their own): the office pages of the server, with the session. */
    @Test
    public void officeMenusOpenTheServersOfficePages() throws Exception {
        // Each pair holds an entry's name and the URL prefix it must load; the user's token
        // follows "session=".
        String[][] pages = {{"启动流程", "Mobile/BPMSite/WorkFlow/PostRequestAll.aspx?session="}, {"发公告", "Mobile/OfficeManagement/news/PublishAdd.aspx?session="},
                {"写邮件", "Mobile/OfficeManagement/Mail/SendMail.aspx?session="}, {"看报表", "Mobile/NewBI/NewBI.aspx?session="}};
        MainActivity main = (MainActivity) login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "admin", "123456");
        for (String[] page : pages) {
            WebViewActivity web = open(tapWorkEntry(main, page[0]));
            String loaded = shadowOf(web.mWebView).getLastLoadedUrl();
            // startsWith lets the page URL carry more parameters after the token.
            assertTrue(loaded, loaded.startsWith(server.url() + page[1] + LocalStoreSingleton.getInstance().getUserToken()));
        }
    }

    /** 市场运营 (778910) opens its page of the server in the browser. */
    @Test
    public void marketMenuOpensItsPageInTheBrowser() throws Exception {
        Intent browser = tapWorkEntry("市场运营");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(server.url() + "Market/Index.aspx?session="));
    }

    /** 员工页面 (77110B) opens its page of the server for the user. */
    @Test
    public void userPageMenuOpensItsPageForTheUser() throws Exception {
        WebViewActivity web = open(tapWorkEntry("员工页面"));
        String loaded = shadowOf(web.mWebView).getLastLoadedUrl();
        // Besides the session prefix, the URL must end with the user id parameter, userId=1001.
        assertTrue(loaded, loaded.startsWith(server.url() + "Mobile/Staff/Index.aspx?session=") && loaded.endsWith("&userId=1001"));
    }

    /** With 7710E among the menus, a complaint's add screen (报事报修 → 投诉) offers the server's complaint flows. */
    @Test
    public void complaintAddScreenOffersTheFlows() throws Exception {
        ServiceList list = open(tapWorkEntry("报事报修"));
        click(findText(list.getWindow().getDecorView(), "投诉"));
        ServiceAddFlowstyleW add = open(shadowOf(list).getNextStartedActivity());
        View flow = add.findViewById(R.id.tv_flow);
        // The flow picker must be shown before it is tapped; the next screen lists the server's
        // complaint flows.
        assertEquals(View.VISIBLE, flow.getVisibility());
        click(flow);
        SelectServiceFlowListActivity flows = open(shadowOf(add).getNextStartedActivity());
        await(() -> rowShowing(flows.findViewById(R.id.lsvList), "投诉流程") != null);
    }

    /** On a V10 server the home tab's web menus (收费, 品质检查) open pages of that server. */
    @Test
    public void v10WebMenusOpenPagesOfTheServer() throws Exception {
        // The trailing slash is removed, and the same host is used for all three addresses of the
        // saved server.
        String host = server.url().replaceFirst("/$", "");
        // With this server saved, login gives MainActivity the V10MainFragment home tab.
        new ServerE("本机", host, host, host).save();
        try {
            MainActivity main = (MainActivity) login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "admin", "123456");
            View home = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof V10MainFragment).findFirst().get().getView();
            await(() -> findText(home, "品质检查") != null);
            String[][] pages = {{"收费", "charge/index.html?account=admin"}, {"品质检查", "quality/index.html?userId="}};
            for (String[] menu : pages) {
                click((View) findText(home, menu[0]).getParent().getParent());
                Intent page = shadowOf(main).getNextStartedActivity();
                assertEquals(ChargeWebActivity.class.getName(), page.getComponent().getClassName());
                // The URL travels as the EXTRA_URL extra and must start with the local server's
                // address and the menu's page.
                assertTrue(page.getStringExtra(ChargeWebActivity.EXTRA_URL), page.getStringExtra(ChargeWebActivity.EXTRA_URL).startsWith(server.url() + menu[1]));
            }
        } finally {
            // The static V10 URLs would otherwise stay set for later tests in the same JVM.
            LocalStoreSingleton.V10_SERVER_URL = "";
            LocalManager.V10_SERVER_URL = "";
        }
    }

    @Test
    public void scannedCodesOpenTheirScreens() throws Exception {
        MainActivity main = loginToMain();
        // Each scanned code is paired with the class of the activity gotoCheck must start for it.
        String[][] codes = {
                {"@aEQ-0001", WebViewActivity.class.getName()},
                {"1001∝a∝b∝c", EquipInfo.class.getName()},
                {"@1∝5∝a∝b", QualityItems.class.getName()},
                {"@3∝2001∝a∝b∝c", EquipBuildInfo.class.getName()},
        };
        for (String[] code : codes) {
            main.gotoCheck(code[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            // The code is the assertion message, so a failure names the code that went wrong.
            assertEquals(code[0], code[1], started.getComponent().getClassName());
        }
        // a code nothing knows is offered for copying
        main.gotoCheck("x∝y");
        // A code that matches no format starts no screen and shows a dialog titled "扫描结果" instead.
        assertEquals("扫描结果", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void versionCheckOffersTheServersNewerVersion() throws Exception {
        // The package info is changed before login, so the version check that runs after login
        // finds the server's version newer than the app's.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = "3.3.20220101";
        MainActivity main = loginToMain();
        await(() -> ShadowDialog.getLatestDialog() != null
                && "发现新版本，是否更新?".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));

        // a server whose clock is 3 hours from the device's: the check stops with the code's message
        server.code("4010", call -> {
            // deepCopy leaves the stored row unchanged. The copy's ServerDatetime is set 3 hours
            // (3 * 3600 * 1000 ms) ahead of the device clock, in yyyy-MM-dd HH:mm:ss form.
            JsonObject row = server.store.table("versions").get(0).deepCopy();
            row.addProperty("ServerDatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() + 3 * 3600 * 1000L)));
            return NwReply.ok(row);
        });
        // Runs the check again directly with MainActivity's HTTP task, so the new handler's reply
        // is used.
        main.checkVersionandTime(main.mHttpTask, false);
        await(() -> "错误提示".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
    }

    private static WorkFragment workFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment) {
                return (WorkFragment) f;
            }
        }
        // Fails the test at once, rather than returning null, when no work tab is present.
        throw new AssertionError("no work tab");
    }

    @Test
    public void customShortcutIsSavedAndShownAfterRestart() throws Exception {
        MainActivity main = loginToMain();
        View work = workFragment(main).getView();
        work.findViewById(R.id.lnlTopRightAdd).performClick(); // 管理
        ShadowLooper.idleMainLooper();
        ViewGroup grid = (ViewGroup) ((ViewGroup) work.findViewById(R.id.lv_work)).getChildAt(0).findViewById(R.id.grid_work);
        // In edit mode the first menu's rllBack adds that menu to the shortcuts.
        grid.getChildAt(0).findViewById(R.id.rllBack).performClick();
        work.findViewById(R.id.lnlTopRightAdd).performClick(); // 完成: saved
        ShadowLooper.idleMainLooper();

        // Emptying the static list makes the shortcuts shown after the restart come from storage,
        // not from memory.
        LocalStoreSingleton.lstCustomMenu = new ArrayList<>(); // a new process
        main.finish();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ((ViewGroup) workFragment(again).getView().findViewById(R.id.lv_work)).getChildCount() > 0);
        workFragment(again).getView().findViewById(R.id.lnlTopRightAdd).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView custom = workFragment(again).getView().findViewById(R.id.work_custom_grid);
        // Exactly one shortcut must come back: the one menu added before saving.
        assertEquals(1, custom.getAdapter().getItemCount());
        assertEquals("待办流程", LocalStoreSingleton.lstCustomMenu.get(0).MenuName);
    }

    @Test
    public void shortcutTappedTwiceInEditModeIsRemovedOnce() throws Exception {
        MainActivity main = loginToMain();
        View work = workFragment(main).getView();
        work.findViewById(R.id.lnlTopRightAdd).performClick(); // 管理
        ShadowLooper.idleMainLooper();
        ViewGroup grid = (ViewGroup) ((ViewGroup) work.findViewById(R.id.lv_work)).getChildAt(0).findViewById(R.id.grid_work);
        grid.getChildAt(0).findViewById(R.id.rllBack).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView custom = work.findViewById(R.id.work_custom_grid);
        View shortcut = custom.getChildAt(0).findViewById(R.id.rllBack);

        // a double tap: the second lands while the shortcut is still leaving the grid
        shortcut.performClick();
        // Both taps come before the looper runs. The second reaches the shortcut while its removal
        // is still queued, and it must not remove a second time.
        shortcut.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(LocalStoreSingleton.lstCustomMenu.isEmpty());
        // Both the static list and the grid's adapter must be empty after the removal.
        assertEquals(0, custom.getAdapter().getItemCount());
    }

    /** A pull-down while editing shortcuts keeps the added menu marked: tapping it again adds no second shortcut. */
    @Test
    public void menuAddedBeforeARefreshInEditModeIsSavedOnce() throws Exception {
        MainActivity main = loginToMain();
        View work = workFragment(main).getView();
        ViewGroup groups = work.findViewById(R.id.lv_work);
        await(() -> groups.getChildCount() > 0);
        work.findViewById(R.id.lnlTopRightAdd).performClick(); // 管理
        ShadowLooper.idleMainLooper();
        GridView grid = groups.getChildAt(0).findViewById(R.id.grid_work);
        // Keeps the first item's object, so that a different object at that position shows the
        // refresh has replaced the menus.
        Object added = grid.getAdapter().getItem(0);
        grid.getChildAt(0).findViewById(R.id.rllBack).performClick(); // 待办流程 joins the shortcuts

        PullToRefreshScrollView scroll = work.findViewById(R.id.work_pull_refresh_scrollview);
        pull(scroll, true);
        // Waits until the refresh has ended and the grid's first item is a new object.
        await(() -> !scroll.isRefreshing() && ((GridView) groups.getChildAt(0).findViewById(R.id.grid_work)).getAdapter().getItem(0) != added);
        // The shortcut check runs on a worker thread and posts back to the main thread, so the
        // test sleeps and then runs the main looper.
        Thread.sleep(300); // the shortcuts are checked against the new menus on a worker thread
        ShadowLooper.idleMainLooper();

        GridView again = groups.getChildAt(0).findViewById(R.id.grid_work);
        again.getChildAt(0).findViewById(R.id.rllBack).performClick(); // 待办流程 once more
        work.findViewById(R.id.lnlTopRightAdd).performClick(); // 完成: saved
        ShadowLooper.idleMainLooper();
        // The saved shortcuts are read back from the local database. One row with MenuID 7701
        // means the second tap did not add the menu again.
        List<WorkMenuE> saved = B_SystemCustomModule_Sql.getInstance(main).getMatterWorkMenus(new ReturnCodeE());
        assertEquals(1, saved.size());
        assertEquals("7701", saved.get(0).MenuID);
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() throws Exception {
        MainActivity main = loginToMain();
        ((RadioButton) main.findViewById(R.id.bottombtn_my)).setChecked(true);
        main.findViewById(R.id.user_my_menu_setting).performClick();
        Activity setting = follow(main);
        setting.findViewById(R.id.btnLogout).performClick();
        // Confirms the logout dialog with its positive button; the idle then runs what the
        // confirmation posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(follow(setting) instanceof LoginActivity);
        // The stored login state must be cleared as well as the screen changed.
        assertFalse(LocalStoreSingleton.getInstance().isLogin());
    }

    @Test
    public void offlineLoginUsesTheLastOnlineLoginOfThatAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login(login, "admin", "123456"));
        // From here every login must use the offline data kept from the online login.
        server.stop(); // no server from here on

        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) offline.findViewById(R.id.login_chk_offline)).setChecked(true);
        // This account never logged in online on the device, so there is no offline data for it
        // and login refuses it.
        assertNull(login(offline, "wangfang", "654321"));
        assertEquals("没有此账号的离线数据", ShadowToast.getTextOfLatestToast());
        // The admin account logs in offline with the password used for the earlier online login.
        assertTrue(login(offline, "admin", "123456") instanceof MainActivity);
    }

    @Test
    public void offlineLoginRefusesAWrongPassword() throws Exception {
        assertNotNull(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "admin", "123456"));
        server.stop();

        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) offline.findViewById(R.id.login_chk_offline)).setChecked(true);
        // The offline check refuses the wrong password with the same toast as an online refusal.
        assertNull(login(offline, "admin", "wrong"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
