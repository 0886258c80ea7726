/*
 * Lets the current user write today's work content and submit it to the server as a single record,
 * closing the screen once the server confirms it.
 */
package com.brirador.wygljava.activity.dailyReport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.dailyReport.dRAddWorkProjectRecord;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报（菜单 7700A）：填写今天的工作内容并提交
 */
public class dailyReportActivity extends BaseActivity {
    private EditText edtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_daily_report);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle("日报");
        edtContent = (EditText) findViewById(R.id.edtContent);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty and is refused
                // with a toast before any request is built.
                String content = edtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toastShow("请填写工作内容", Toast.LENGTH_SHORT);
                    return;
                }
                dRAddWorkProjectRecord record = new dRAddWorkProjectRecord();
                // The record date uses the short format and the creation time uses the long format
                // of the current moment, both taken from DataUtils.
                record.UserID = LocalStoreSingleton.getInstance().getUserId();
                record.RecordDate = DataUtils.getNowToFormatShort();
                record.RecordContent = content;
                record.CreateTime = DataUtils.getNowToFormatLong();
                // Upload takes a list; this screen always sends a list with just the one record.
                List<dRAddWorkProjectRecord> list = new ArrayList<>();
                list.add(record);
                // The screen closes only on success for the upload's type ID, so after a failure
                // the typed text is still there for another try.
                showLoadingMessage();
                mHttpTask.doRequest(record.Upload(list));
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Only the upload response shows the success toast and finishes the screen.
        if ("HR_WorkProject_addWorkProjectRecordList".equals(typeID)) {
            toastShow("提交成功", Toast.LENGTH_SHORT);
            finish();
        }
    }
}
