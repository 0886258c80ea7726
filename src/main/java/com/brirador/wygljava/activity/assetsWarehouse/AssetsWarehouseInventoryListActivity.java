/*
 * Configures the shared pick screen to choose several rows of one plan detail's inventory list,
 * passed back as AssetsWarehousePlanDetailwithMaterial objects.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

/**
 * 新增盘点选物品：本盘点明细中未盘的物品，可多选，带回 RESULT_LIST
 */
public class AssetsWarehouseInventoryListActivity extends AssetsWarehousePickActivity {

    @Override
    protected String title() {
        return "选择盘点物品";
    }

    @Override
    protected boolean isMulti() {
        return true;
    }

    @Override
    protected BBase request(BaseRequestBean<BBase> bean) {
        BAssetsWarehouseAbout about = new BAssetsWarehouseAbout();
        // PlanDetailID is a long extra that defaults to -1 when absent; every other argument is a
        // fixed constant, so the list depends only on that id.
        bean.Data = about.getAssetsInventoryList(getIntent().getLongExtra("PlanDetailID", -1), "", "", "", "0", "", 0);
        return about;
    }

    @Override
    protected String resultKey() {
        return "RESULT_LIST";
    }

    @Override
    protected Class<?> resultClass() {
        return AssetsWarehousePlanDetailwithMaterial.class;
    }

    @Override
    protected void convert(ViewHolder holder, JSONObject o) {
        holder.setText(R.id.tv_title, o.getString("MaterialName"));
        // AccountAmount is read with getString, so a record without it prints null after the code.
        holder.setText(R.id.tv_left1, "编号：" + o.getString("MaterialCode") + "  账面：" + o.getString("AccountAmount"));
    }
}
