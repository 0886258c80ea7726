/*
 * Parking-area inspection screen that plugs a local SQL store into the generic item-inspection
 * base activity. The base class runs the flow and relies on the overrides here to load plans by
 * query, name a plan's place, load a plan's items and save the results, all through the same store
 * object.
 */
package com.brirador.wygljava.activity.parkingInspect;

import android.os.Bundle;

import com.brirador.wygljava.activity.InspectItemBaseActivity;
import com.brirador.wygljava.agent.data.bean.ParkingInspect.B_ParkingInspect_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectE;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectItemE_Upload;

import java.util.List;

/**
 * 园区巡查：逐项选择正常/异常（异常填写说明），保存到本地待上传
 */
public class ParkingInspectItem extends InspectItemBaseActivity<ParkingInspectE, ParkingInspectItemE_Upload> {

    private B_ParkingInspect_Sql bllOff;

    public ParkingInspectItem() {
        // Passes the screen title, two key names and the message text for the case where nothing
        // can be inspected to the base class.
        super("园区巡查", "ParkingID", "ParkingInspectID", "你尚未下载巡查或此处暂不需巡查！");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The store is created before super.onCreate because the base class may call the overrides
        // below during its own onCreate, and each of them uses this field.
        bllOff = new B_ParkingInspect_Sql(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<ParkingInspectE> getPlans(GetListByQueryE query, ReturnCodeE rc) {
        return bllOff.GetByQuery(query, rc);
    }

    @Override
    protected String placeName(ParkingInspectE plan) {
        return plan.ParkingName;
    }

    @Override
    protected List<ParkingInspectItemE_Upload> getItems(ParkingInspectE plan, ReturnCodeE rc) {
        // Narrows the item query by appending a SQL fragment with the plan ID; for plan 42 the
        // filter becomes " and a.ParkingInspectPlanID=42".
        return bllOff.GetByQueryItem_Upload(new GetListByQueryE(" and a.ParkingInspectPlanID=" + plan.ID), rc);
    }

    @Override
    protected ReturnCodeE saveResult(ParkingInspectE plan, List<ParkingInspectItemE_Upload> items) {
        return bllOff.updateParkingInspect(plan, items);
    }
}
