package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.activity.equip.EquipInspectItemList;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Equipment inspection (menu 7721): the desk downloads today's tasks, plans and items into the
 * local store; results recorded on the item screen go up with the desk's upload and the server then holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class EquipInspectTest extends EquipTestBase {

    @Test
    public void downloadInspectAndUpload() {
        EquipInspectDesk desk = Robolectric.buildActivity(EquipInspectDesk.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        B_InspectTask_Sql sql = new B_InspectTask_Sql(desk);
        desk.findViewById(R.id.lnlDown).performClick();
        await(() -> sql.item_GetByQuery(new GetListByQueryE(""), new ReturnCodeE()).size() == 3);
        await(() -> "2".equals(text(desk.getWindow().getDecorView(), R.id.txvTaskUnCompCount)));

        // on the item screen, as EquipInspectEquipList opens it: all normal, a reading in range, save
        Intent open = new Intent(desk, EquipInspectItemList.class).putExtra("EquipID", 701L)
                .putExtra("EquipCode", "EQ-0701").putExtra("EquipName", "1号生活水泵")
                .putExtra("TASKDATE", DataUtils.getNowToFormatShort());
        EquipInspectItemList screen = Robolectric.buildActivity(EquipInspectItemList.class, open).setup().get();
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("操作失败！原因：你还需要2项巡检！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnAgreeAll).performClick();
        ListView rows = screen.findViewById(R.id.lstItem);
        ((EditText) rows.getAdapter().getView(1, null, rows).findViewById(R.id.txtItemValue)).setText("0.4");
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        assertEquals(1, sql.plan_GetUpCount(new ReturnCodeE()));

        desk.findViewById(R.id.lnlUp).performClick();
        await(() -> server.store.first("eqPlans", "ID", 601).get("PlanStatus").getAsInt() == 2);
        await(() -> server.store.first("eqItems", "ID", 802).get("ItemResult").getAsInt() == 1);
        await(() -> sql.plan_GetUpCount(new ReturnCodeE()) == 0);
        assertEquals(0.4, server.store.first("eqItems", "ID", 802).get("ItemValue").getAsDouble(), 0.001);
        assertEquals(2, server.store.first("eqTasks", "ID", 501).get("InspectStatus").getAsInt());
    }
}
