/*
 * Entry screen for public rental housing inspection with two tappable labels, one per plan status.
 * Each opens the plan list activity with the chosen PRHPlanStatusType in a Bundle under
 * PRHInspectionPlanActivity.EXTRA_TYPE. getLayoutId, initView and initData are hooks of the base
 * activity, and initData is left empty here.
 */
package com.brirador.wygljava.activity.publicHouse;

import android.content.Intent;
import android.os.Bundle;

import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.publicHouse.bean.PRHPlanStatusType;

/**
 * 公租房巡检入口（菜单 7721C）：按计划状态进入巡检计划列表
 */
public class PRHInspectionMainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prh_inspection_main;
    }

    @Override
    protected void initView() {
        ((CommonTitleView) findViewById(R.id.title_view)).setTitle("公租房巡检");
        findViewById(R.id.tv_need_inspection).setOnClickListener(v -> openPlanList(PRHPlanStatusType.needInspection));
        findViewById(R.id.tv_already_inspection).setOnClickListener(v -> openPlanList(PRHPlanStatusType.alreadyInspection));
    }

    @Override
    protected void initData() {
    }

    private void openPlanList(PRHPlanStatusType statusType) {
        Intent intent = new Intent(mContext, PRHInspectionPlanActivity.class);
        Bundle bundle = new Bundle();
        // The enum is stored as a Serializable, so the receiving screen has to read it back with
        // getSerializableExtra and cast it.
        bundle.putSerializable(PRHInspectionPlanActivity.EXTRA_TYPE, statusType);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
