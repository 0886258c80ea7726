package com.brirador.wygljava.start;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoNewFragment;
import com.brirador.wygljava.fragment.NewUI201801.WorkbenchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** App setting 25 = 2 (the 2018 UI): MainActivity's first tabs are the workbench and the merged to-do list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class NewUiTabsTest extends ScreenTestBase {

    @Test
    public void newUiShowsWorkbenchAndMergedToDos() {
        LocalStoreSingleton.getInstance().storeAppSetting("0".repeat(25) + "2");
        MainActivity main = start(MainActivity.class, null);
        List<Class<?>> tabs = new ArrayList<>();
        NeedToDoNewFragment toDo = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tabs.add(f.getClass());
            toDo = f instanceof NeedToDoNewFragment ? (NeedToDoNewFragment) f : toDo;
        }
        assertTrue(tabs.toString(), tabs.contains(WorkbenchFragment.class) && toDo != null);
        RecyclerView rows = toDo.getView().findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
    }
}
