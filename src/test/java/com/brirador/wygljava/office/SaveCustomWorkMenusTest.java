package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.userInfo.SaveCustomWorkMenusActivity;
import com.brirador.wygljava.agent.data.bean.system.B_SystemCustomModule_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Customising the work menus (the workbench's "常用应用" edit button): a menu tapped among all the
 * user's menus joins the custom menus, which are kept on the device when editing is completed; a
 * saved menu the server no longer hands out is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveCustomWorkMenusTest extends OfficeTestBase {

    @Test
    public void tappedMenuIsKeptAsCustomMenu() throws Exception {
        SaveCustomWorkMenusActivity screen = launch(SaveCustomWorkMenusActivity.class, new Intent());
        ListView groups = screen.findViewById(R.id.lv_work);
        await(() -> listShows(groups, "办公"));
        Thread.sleep(300); // the saved menus are checked against the loaded ones on a worker thread
        ShadowLooper.idleMainLooper();

        GridView menus = groups.getAdapter().getView(0, null, groups).findViewById(R.id.grid_work);
        tap(menus.getAdapter().getView(1, null, menus).findViewById(R.id.rllBack));
        tap(screen.findViewById(R.id.ll_right_complete));
        List<WorkMenuE> saved = B_SystemCustomModule_Sql.getInstance(screen).getMatterWorkMenus(new ReturnCodeE());
        assertEquals("7702", saved.get(saved.size() - 1).MenuID);
    }

    @Test
    public void aMenuNoLongerGrantedIsNotSavedBack() throws Exception {
        // saved earlier: 待办流程 and a menu the server no longer hands out
        B_SystemCustomModule_Sql db = B_SystemCustomModule_Sql.getInstance(app);
        List<WorkMenuE> earlier = new ArrayList<>();
        for (String id : new String[]{"7701", "7790"}) {
            WorkMenuE menu = new WorkMenuE();
            menu.MenuID = id;
            menu.MenuName = "菜单" + id;
            earlier.add(menu);
        }
        db.saveMatterWorkMenus(earlier, new ReturnCodeE());

        SaveCustomWorkMenusActivity screen = launch(SaveCustomWorkMenusActivity.class, new Intent());
        ListView groups = screen.findViewById(R.id.lv_work);
        await(() -> listShows(groups, "办公") && db.getMatterWorkMenus(new ReturnCodeE()).size() == 1);

        tap(screen.findViewById(R.id.ll_right_complete));
        List<WorkMenuE> saved = db.getMatterWorkMenus(new ReturnCodeE());
        assertEquals(1, saved.size());
        assertEquals("7701", saved.get(0).MenuID);
    }
}
