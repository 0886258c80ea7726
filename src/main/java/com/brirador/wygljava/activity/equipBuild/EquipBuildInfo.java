/*
 * Looks up one building facility on the server by the EquipID extra, shows its building and
 * project names, and offers a repair button that opens ServiceAddFlowstyleW with the loaded info.
 * buildInfo stays null until a successful response is parsed, so the button does nothing before
 * that or after a failed lookup.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask;
import com.brirador.wygljava.agent.data.entity.equipBuild.EquipInfoE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;

/**
 * 扫描楼宇设施二维码后：显示楼宇及所属项目，可对其报修
 */
public class EquipBuildInfo extends BaseActivity {

    private EquipInfoE buildInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_build_info);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("楼宇设施");
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnRepair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buildInfo == null)
                    return;
                Intent i = new Intent(EquipBuildInfo.this, ServiceAddFlowstyleW.class);
                // The whole EquipInfoE object is passed as an extra under
                // ServiceAddFlowstyleW.EXTRA_BUILD_REPAIR, together with the FlowStyleID "w".
                i.putExtra(ServiceAddFlowstyleW.EXTRA_BUILD_REPAIR, buildInfo);
                i.putExtra("FlowStyleID", "w");
                startActivity(i);
            }
        });
        B_InspectTask bll = new B_InspectTask();
        BaseRequestBean<B_InspectTask> request = new BaseRequestBean<>();
        request.t = bll;
        // A missing EquipID sends 0 to getBuildInfo.
        request.Data = bll.getBuildInfo(getIntent().getLongExtra("EquipID", 0));
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Three failures share one toast. A server error shows NWErrMsg, while a successful reply
        // with a null or empty Record shows "未找到此楼宇设施".
        if (!data.isSuccess() || data.Record == null || data.Record.isEmpty()) {
            toastShow(data.isSuccess() ? "未找到此楼宇设施" : data.NWErrMsg, Toast.LENGTH_SHORT);
            return;
        }
        // Only the first record is used; it is converted through JSON text into an EquipInfoE.
        buildInfo = JSON.parseObject(JSON.toJSONString(data.Record.get(0)), EquipInfoE.class);
        ((TextView) findViewById(R.id.txvBuildName)).setText(buildInfo.BuildName);
        ((TextView) findViewById(R.id.txvHouseName)).setText(buildInfo.HouseName);
    }
}
