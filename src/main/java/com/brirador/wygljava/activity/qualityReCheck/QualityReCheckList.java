/*
 * Shows the current user's recheck sheets fetched from the server and opens the parent-item screen
 * for the tapped sheet. onCreate builds a request for page 0 with up to 99 sheets and sends it
 * through the shared HTTP task. The reply arrives in onHttpSuccess, which accepts only type 6312,
 * parses the record JSON into lstReCheck and renders one two-line row per sheet.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质抽查：我的抽查单（6312），点击进入抽查项
 */
public class QualityReCheckList extends BaseActivity {

    private ListView listView;
    /**
     * Kept in row order so a tapped position indexes it; it stays empty until the reply arrives.
     */
    private List<QualityReCheckE> lstReCheck = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_quality_simple_list);
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QualityReCheckE e = lstReCheck.get(position);
                Intent intent = new Intent(QualityReCheckList.this, QualityReCheckParentList.class);
                intent.putExtra("ReCheckID", e.ID);
                // The whole sheet is passed along as JSON as well as its ID.
                intent.putExtra("Json", JSON.toJSONString(e));
                startActivity(intent);
            }
        });
        // The request type is an inner class, so it needs an enclosing QualityReCheckE instance to
        // be created.
        QualityReCheckE.QualityReCheckE_GetByUserID get = new QualityReCheckE().new QualityReCheckE_GetByUserID();
        get.ReCheckUserID = LocalStoreSingleton.getInstance().getUserId();
        get.PageIndex = 0;
        // With page 0 and size 99, only the first 99 sheets can be listed.
        get.PageSize = 99;
        showLoadingMessage();
        mHttpTask.doRequest(new B_QualityReCheck().getReCheckList(get));
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Replies to other request types are left to the base class.
        if (!"6312".equals(typeID)) return;
        // A null Record is parsed as "[]", which gives an empty list instead of parsing null.
        lstReCheck = JSON.parseArray(data.Record == null ? "[]" : data.Record.toString(), QualityReCheckE.class);
        List<String> rows = new ArrayList<>();
        for (QualityReCheckE e : lstReCheck) {
            rows.add(e.QualityCheckStandardName + "\n" + e.DepartmentName + "  " + DataUtils.getDateTimeFormatShort(e.CheckDate));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
