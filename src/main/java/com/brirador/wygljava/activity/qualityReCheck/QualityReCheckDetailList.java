/*
 * Lists the spot-check items of one parent under one recheck sheet, read from the local database,
 * and lets the user mark each item as conforming or not. Tapping an item opens a two-choice
 * dialog, which launches the abnormal-detail screen with the item's current fields and the chosen
 * result. When that screen returns OK, the item with the returned ID is updated in memory and in
 * the local database, the list is rebuilt, and this screen reports OK to its own caller. ReCheckID
 * and ParentID come from the launching Intent and default to 0.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.B_QualityReCheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质抽查：一个父项下的抽查项（本地），点击抽查，结果保存在本地待上传
 */
public class QualityReCheckDetailList extends BaseActivity {

    /**
     * Request code for the detail screen; onActivityResult ignores results under any other code.
     */
    private static final int GOTO_ABNORMAL = 1;
    private ListView listView;
    private B_QualityReCheck_Sql bll;
    private long ReCheckID, ParentID;
    /**
     * Holds the items in adapter order, so a list position indexes it directly; bindData replaces
     * it on each rebuild.
     */
    private List<QualityReCheckDetailE> lstDetail = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_quality_simple_list);
        ReCheckID = getIntent().getLongExtra("ReCheckID", 0);
        ParentID = getIntent().getLongExtra("ParentID", 0);
        bll = new B_QualityReCheck_Sql(this);
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so that the dialog's listener can still read it after this tap
                // handler has returned.
                new AlertDialog.Builder(QualityReCheckDetailList.this).setTitle(lstDetail.get(position).ItemName)
                        .setItems(new String[]{"符合", "不符合"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choice index 0 (符合) becomes IsConform 1, and index 1 (不符合)
                                // becomes IsConform 0.
                                openReCheck(lstDetail.get(position), (short) (which == 0 ? 1 : 0));
                            }
                        }).show();
            }
        });
        bindData();
    }

    /** 抽查一项：符合（1）或不符合（0，须选原因、写描述、拍照） */
    private void openReCheck(QualityReCheckDetailE d, short isConform) {
        Intent intent = new Intent(QualityReCheckDetailList.this, QualityReCheckAbnormal.class);
        intent.putExtra("ID", d.ID);
        intent.putExtra("ItemName", d.ItemName);
        intent.putExtra("IsPass", d.IsPass);
        intent.putExtra("CheckRemark", d.CheckRemark);
        intent.putExtra("IsReChecked", d.IsReChecked);
        intent.putExtra("ReCheckRemark", d.ReCheckRemark);
        intent.putExtra("IsConform", isConform);
        intent.putExtra("ConformCause", d.ConformCause);
        intent.putExtra("CheckFileID", d.CheckFileID);
        startActivityForResult(intent, GOTO_ABNORMAL);
    }

    private void bindData() {
        GetListByQueryE g = new GetListByQueryE();
        // The condition is appended to an existing where clause, hence the leading "and". For
        // example, ReCheckID 12 and ParentID 3 give " and a.ReCheckID=12 and a.ParentID=3".
        g.Condition = " and a.ReCheckID=" + ReCheckID + " and a.ParentID=" + ParentID;
        // A fresh ReturnCodeE is passed in and is not read afterwards.
        lstDetail = bll.Detail_GetByQuery(g, new ReturnCodeE());
        List<String> rows = new ArrayList<>();
        for (QualityReCheckDetailE d : lstDetail) {
            // Each row shows the item name above its status: 未抽查 unless IsReChecked is 1,
            // otherwise 符合 or 不符合 depending on IsConform.
            rows.add(d.ItemName + "\n" + (d.IsReChecked == 1 ? (d.IsConform == 1 ? "已抽查：符合" : "已抽查：不符合") : "未抽查"));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves both the list and the database
        // untouched.
        if (requestCode != GOTO_ABNORMAL || resultCode != RESULT_OK || data == null) return;
        for (QualityReCheckDetailE d : lstDetail) {
            // Matching by ID rather than by position ties the result to the item that was opened.
            if (d.ID == data.getLongExtra("ID", 0)) {
                // Extras that are missing fall back to rechecked, not conforming and cause 0; a
                // missing ReCheckRemark becomes null.
                d.IsReChecked = data.getShortExtra("IsReChecked", (short) 1);
                d.IsConform = data.getShortExtra("IsConform", (short) 0);
                d.ConformCause = data.getShortExtra("ConformCause", (short) 0);
                d.ReCheckRemark = data.getStringExtra("ReCheckRemark");
                bll.Detail_Update(d);
            }
        }
        // OK is reported whenever a result came back OK, even if no item matched its ID.
        setResult(RESULT_OK);
        // Reloads from the database, so the row texts show the update that was just saved.
        bindData();
    }
}
