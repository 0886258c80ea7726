/*
 * Lists either the user's rectification records or review to-do records, chosen by a radio group,
 * and opens the matching detail list for a tapped record. isReview decides which request load
 * sends, which reply type onHttpSuccess accepts (6401 for review, 6405 for rectification), which
 * entity class the JSON is parsed into, and which screen and extra key a tap uses. records holds
 * the parsed entities in row order, typed as Object so that both kinds fit. Returning from a
 * detail screen reloads the list whatever the result was.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质核查：我的整改（6405）与复查（6401）待办，点击进入整改或复查明细
 */
public class QualityRecordMainNewActivity extends BaseActivity {

    /**
     * Request code for the detail screens; any return under it triggers a reload.
     */
    private static final int GOTO_DETAIL = 1;
    private ListView listView;
    /**
     * False at start, so the first load fetches rectification records.
     */
    private boolean isReview;
    /**
     * Cleared and refilled on each accepted reply, and never reassigned.
     */
    private final List<Object> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_quality_record_main_new);
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((RadioGroup) findViewById(R.id.rdgType)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isReview = checkedId == R.id.rbReview;
                // Removes the previous type's rows at once while the other list loads.
                listView.setAdapter(null);
                load();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object record = records.get(position);
                Intent intent = new Intent(QualityRecordMainNewActivity.this,
                        isReview ? QualityRecordReviewDetailList.class : QualityRecordRectifyDetailList.class);
                Bundle bundle = new Bundle();
                // The cast throws unless the entity implements Serializable; the key tells the
                // detail screen which kind of record it receives.
                bundle.putSerializable(isReview ? "QualityRecordReviewE" : "QualityRecordRectifyE", (Serializable) record);
                intent.putExtras(bundle);
                startActivityForResult(intent, GOTO_DETAIL);
            }
        });
        load();
    }

    private void load() {
        B_QualityRecord bll = new B_QualityRecord();
        BaseRequestBean request = new BaseRequestBean();
        request.t = bll;
        // Both requests are built with the same zero and null arguments; only the method called
        // differs.
        request.Data = isReview ? bll.getQualityRecordReviewList(0, 0, 0L, null, null)
                : bll.getQualityRecordRectifyList(0, 0, 0L, null, null);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Drops a reply whose type does not match the current mode, for example a 6405 reply that
        // arrives after the user has switched to review.
        if (!(isReview ? "6401" : "6405").equals(typeID)) return;
        records.clear();
        List<String> rows = new ArrayList<>();
        String json = data.Record == null ? "[]" : data.Record.toString();
        // After the check above, this typeID test always agrees with isReview.
        if ("6401".equals(typeID)) {
            for (QualityRecordReviewE e : JSON.parseArray(json, QualityRecordReviewE.class)) {
                records.add(e);
                rows.add(e.QualityCheckStandardName + "\n" + e.DepartmentName + "  " + DataUtils.getDateTimeFormatShort(e.CheckDate));
            }
        } else {
            for (QualityRecordRectifyE e : JSON.parseArray(json, QualityRecordRectifyE.class)) {
                records.add(e);
                rows.add(e.QualityCheckStandardName + "\n" + e.DepartmentName + "  " + DataUtils.getDateTimeFormatShort(e.CheckDate));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads regardless of resultCode, so a cancelled detail screen also causes a refresh.
        if (requestCode == GOTO_DETAIL) load();
    }
}
