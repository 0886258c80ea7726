/*
 * Loads one important-information report by the string extra "ID" and shows it as a single block
 * of text. onCreate shows the loading message and sends the detail request. onHttpSuccess renders
 * only the reply whose type ID is OA_getImportantMessageByID.
 */
package com.brirador.wygljava.activity.importantInfoReport;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.importantInfoReport.BImportantInfoAbout;
import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantInfoE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 重大信息报告详情（ID 为列表行的 taskID）
 */
public class ImportantInfoDetailActivity extends BaseActivity {
    private TextView txvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_importantinfo_detail);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle("重大信息详情");
        txvDetail = (TextView) findViewById(R.id.txvDetail);
        showLoadingMessage();
        BaseRequestBean<BImportantInfoAbout> request = new BaseRequestBean<>();
        request.t = new BImportantInfoAbout();
        request.Data = request.t.getInfoDetail(getIntent().getStringExtra("ID"));
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Other type IDs, and a null or empty Record, leave the text unchanged. When several
        // records come back, only the first is shown.
        if ("OA_getImportantMessageByID".equals(typeID) && data.Record != null && !data.Record.isEmpty()) {
            // The record is turned back into its JSON text and parsed into ImportantInfoE, so
            // field names in the reply must match that class.
            ImportantInfoE info = JSON.parseObject(data.Record.get(0).toString(), ImportantInfoE.class);
            // The title comes first, then a blank line, then one labelled line each for project,
            // category, report time, occurrence time and status.
            txvDetail.setText(info.title + "\n\n项目：" + info.houseProjectName + "\n类别：" + info.informationTypeName
                    + "\n上报时间：" + info.reportDate + "\n发生时间：" + info.happenDate + "\n状态：" + info.eventStatusName);
        }
    }
}
