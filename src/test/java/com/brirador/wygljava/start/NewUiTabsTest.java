/*
 * Stores an app setting string whose character at index 25 is '2', then finds MainActivity's tabs
 * among the fragments its support fragment manager holds. The first test checks that the workbench
 * and merged to-do fragments are present and that the to-do list fills from the server. The second
 * opens the My tab and waits for the to-do rows. It then puts in a handler for code 4010 that
 * records the call, taps the version check and tears the activity down before the reply is
 * handled. It has no assertion after settle, so it passes as long as the late reply throws
 * nothing.
 */
package com.brirador.wygljava.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.MyFragment;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoNewFragment;
import com.brirador.wygljava.fragment.NewUI201801.WorkbenchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.NwReply;

/** App setting 25 = 2 (the 2018 UI): MainActivity's first tabs are the workbench and the merged to-do list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class NewUiTabsTest extends ScreenTestBase {

    @Test
    public void newUiShowsWorkbenchAndMergedToDos() {
        // "0".repeat(25) gives 25 zeros, so the stored string is 26 characters long with '2' at
        // index 25.
        LocalStoreSingleton.getInstance().storeAppSetting("0".repeat(25) + "2");
        MainActivity main = start(MainActivity.class, null);
        List<Class<?>> tabs = new ArrayList<>();
        NeedToDoNewFragment toDo = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tabs.add(f.getClass());
            // The ternary keeps the last NeedToDoNewFragment seen, or null if there is none. Every
            // class is still collected, so a failing assertion prints the whole tab list.
            toDo = f instanceof NeedToDoNewFragment ? (NeedToDoNewFragment) f : toDo;
        }
        assertTrue(tabs.toString(), tabs.contains(WorkbenchFragment.class) && toDo != null);
        RecyclerView rows = toDo.getView().findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
    }

    @Test
    public void versionReplyAfterLeavingTheMyTabIsDropped() throws Exception {
        LocalStoreSingleton.getInstance().storeAppSetting("0".repeat(25) + "2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((RadioButton) main.findViewById(R.id.bottombtn_my)).setChecked(true);
        MyFragment my = null;
        NeedToDoNewFragment toDo = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            my = f instanceof MyFragment ? (MyFragment) f : my;
            toDo = f instanceof NeedToDoNewFragment ? (NeedToDoNewFragment) f : toDo;
        }
        RecyclerView rows = toDo.getView().findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Lets replies already on their way be handled before the version code's handler is
        // replaced, so the recorded call comes from the tap.
        settle();
        assertNotNull(my);
        AtomicBoolean asked = new AtomicBoolean();
        server.code("4010", call -> {
            asked.set(true);
            return NwReply.ok(server.store.table("versions").get(0));
        });

        // 检查更新, then the user leaves before the server answers
        my.getView().findViewById(R.id.user_my_menu_checkversion).performClick();
        // Pause, stop and destroy run in lifecycle order right after the tap, while the request is
        // still out.
        controller.pause().stop().destroy();
        // The handler running proves the request reached the server after the activity was gone;
        // settle then delivers its reply.
        await(asked::get);
        settle();
    }

    /** Lets the replies on their way arrive (for a second). */
    private static void settle() throws InterruptedException {
        // Pumps the main looper every 20 ms for one second of wall time. Replies posted from other
        // threads arrive over time, and a single idle only runs what is already queued.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }
}
