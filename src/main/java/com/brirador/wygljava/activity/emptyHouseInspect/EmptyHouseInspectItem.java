/*
 * Plugs the vacant-house inspection data into the shared inspection-item screen. Plans, their
 * items and the saved result all go through the local database bean, and placeName supplies the
 * house name shown for a plan.
 */
package com.brirador.wygljava.activity.emptyHouseInspect;

import android.os.Bundle;

import com.brirador.wygljava.activity.InspectItemBaseActivity;
import com.brirador.wygljava.agent.data.bean.emptyHouseInspect.B_EmptyHouseInspect_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectE;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectItemE;

import java.util.List;

/**
 * 空置房巡查：逐项选择正常/异常（异常填写说明），保存到本地待上传
 */
public class EmptyHouseInspectItem extends InspectItemBaseActivity<EmptyHouseInspectE, EmptyHouseInspectItemE> {

    private B_EmptyHouseInspect_Sql bllOff;

    public EmptyHouseInspectItem() {
        // Passes the screen title, two key strings and the message for when no plan is available
        // to the base class.
        super("空置房巡查", "HouseID", "EmptyHouseInspectID", "你尚未下载巡查或此房屋暂不需巡查！");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it already exists if the base class calls the hooks
        // below during its own onCreate.
        bllOff = new B_EmptyHouseInspect_Sql(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<EmptyHouseInspectE> getPlans(GetListByQueryE query, ReturnCodeE rc) {
        return bllOff.GetByQuery(query, rc);
    }

    @Override
    protected String placeName(EmptyHouseInspectE plan) {
        return plan.HouseName;
    }

    @Override
    protected List<EmptyHouseInspectItemE> getItems(EmptyHouseInspectE plan, ReturnCodeE rc) {
        // Items are looked up by the plan's ID, which is appended to the query's condition text.
        return bllOff.GetByQueryItem(new GetListByQueryE(" and a.EmptyHouseInspectPlanID=" + plan.ID), rc);
    }

    @Override
    protected ReturnCodeE saveResult(EmptyHouseInspectE plan, List<EmptyHouseInspectItemE> items) {
        return bllOff.updateEmptyHouseInspect(plan, items, 0, new ReturnCodeE());
    }
}
