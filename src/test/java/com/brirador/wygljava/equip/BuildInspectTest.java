package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.activity.equip.EquipInspectEquipList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectDesk;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectTaskListActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Building facility inspection (menu 7726): the desk counts the downloaded tasks, its tile lists them
 * and a task opens its equipment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class BuildInspectTest extends EquipTestBase {

    @Test
    public void deskListsTasksAndOpensEquipment() {
        EquipInspectDesk download = Robolectric.buildActivity(EquipInspectDesk.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        B_InspectTask_Sql sql = new B_InspectTask_Sql(download);
        download.findViewById(R.id.lnlDown).performClick();
        await(() -> sql.item_GetByQuery(new GetListByQueryE(""), new ReturnCodeE()).size() == 2);

        EquipBuildInspectDesk desk = Robolectric.buildActivity(EquipBuildInspectDesk.class, new Intent()).setup().get();
        assertEquals("1", text(desk.getWindow().getDecorView(), R.id.txvTaskUnCompCount));
        desk.findViewById(R.id.lnlUnCompTask).performClick();
        Intent tasks = shadowOf(desk).getNextStartedActivity();
        EquipBuildInspectTaskListActivity list = Robolectric.buildActivity(EquipBuildInspectTaskListActivity.class, tasks).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent equips = shadowOf(list).getNextStartedActivity();
        assertEquals(EquipInspectEquipList.class.getName(), equips.getComponent().getClassName());
        assertEquals(501L, equips.getLongExtra("TaskID", 0));
    }
}
