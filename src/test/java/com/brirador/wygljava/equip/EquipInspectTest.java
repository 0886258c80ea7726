package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Equipment inspection (menu 7721): the desk downloads today's tasks, plans and items into the
 * local store; results recorded on the phone go up with the desk's upload and the server then holds them.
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
        await(() -> sql.item_GetByQuery(new GetListByQueryE(""), new ReturnCodeE()).size() == 2);
        await(() -> "1".equals(text(desk.getWindow().getDecorView(), R.id.txvTaskUnCompCount)));

        // both items normal, as the item list saves them
        InspectPlanE plan = sql.plan_GetByEquipID(701, new ReturnCodeE());
        List<CheckItemInspectE> items = sql.item_GetByQuery(new GetListByQueryE(" and a.InspectPlanID=" + plan.ID), new ReturnCodeE());
        for (CheckItemInspectE item : items) {
            item.ItemResult = 1;
            item.OpUserID = LocalStoreSingleton.getInstance().getUserId();
            item.OpDate = DataUtils.getNowToFormatLong();
        }
        plan.CompleteCount = 2;
        plan.OpUserID = 1001;
        plan.OpStartTime = DataUtils.getNowToFormatLong();
        plan.OpEndTime = DataUtils.getNowToFormatLong();
        assertEquals(1, sql.SaveResult(items, plan).Code);
        assertEquals(1, sql.plan_GetUpCount(new ReturnCodeE()));

        desk.findViewById(R.id.lnlUp).performClick();
        await(() -> server.store.first("eqPlans", "ID", 601).get("PlanStatus").getAsInt() == 2);
        await(() -> server.store.first("eqItems", "ID", 802).get("ItemResult").getAsInt() == 1);
        await(() -> sql.plan_GetUpCount(new ReturnCodeE()) == 0);
        assertEquals(2, server.store.first("eqTasks", "ID", 501).get("InspectStatus").getAsInt());
    }
}
