/*
 * Lists the details of one check task, taken from the intent extra ID, that need rectification,
 * and lets the user toggle them. The OK button sends the toggled entries that are not yet improved
 * to the local SQL store and then reloads the list. bindData replaces the list field with a fresh
 * query result and hands it to the adapter; the checkbox listener and the OK handler both read
 * that field by position.
 */
package com.brirador.wygljava.activity.quality;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.HXQualityChangeListAdapter;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityChange;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起整改：列出一个检查任务中需整改的明细，勾选后发起整改（本地标记，随任务上传）
 */
public class HXQualityChangeActivity extends BaseActivity {

    private ListView listView;
    private Button btnOK;
    private HXQualityChangeListAdapter adapter;
    private List<HX_B_QualityChange> list = new ArrayList<>();
    private Hx_B_QualityPlan_Sql bSql;
    /**
     * Check task ID from the intent; it is 0 when the extra is absent.
     */
    private int ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_change);
        listView = (ListView) findViewById(R.id.listview);
        btnOK = (Button) findViewById(R.id.btnOK);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ID = getIntent().getIntExtra("ID", 0);
        bSql = Hx_B_QualityPlan_Sql.getInstance(this);
        adapter = new HXQualityChangeListAdapter(this, mHttpTask, list);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HXQualityChangeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onCheckChanged(ImageView img, int position) {
                HX_B_QualityChange change = list.get(position);
                // Entries with IsImprove equal to 1 are locked, so tapping them neither flips the
                // flag nor changes the checkbox.
                if (change.IsImprove == 1) {
                    return;
                }
                // The flag is flipped on the shared entry itself, so the OK handler sees the
                // choice without asking the adapter.
                change.isNeedupLoad = !change.isNeedupLoad;
                adapter.setCheckBoxChecked(img, change.isNeedupLoad);
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<HX_B_QualityChange> select = new ArrayList<>();
                for (HX_B_QualityChange change : list) {
                    // IsImprove is tested again here, so an entry with value 1 is skipped even if
                    // its flag is set.
                    if (change.isNeedupLoad && change.IsImprove != 1) {
                        select.add(change);
                    }
                }
                // An empty selection stops here with a prompt and never reaches the store.
                if (select.isEmpty()) {
                    toastShow("请选择需要整改的检查项", Toast.LENGTH_SHORT);
                    return;
                }
                ReturnCodeE rc = bSql.setPlanDetailIsImprove(select, new ReturnCodeE());
                // A positive Code counts as success, and the list is then queried again from the
                // store to show the new state; on failure the store's Summary is shown and the
                // list is left as it is.
                if (rc.Code > 0) {
                    toastShow("已发起整改，请上传", Toast.LENGTH_SHORT);
                    bindData();
                } else {
                    toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
                }
            }
        });
        bindData();
    }

    private void bindData() {
        // Assigns a new list object rather than refilling the old one; the listeners read the
        // field, so they see the new entries after each reload.
        list = bSql.GetPlanDetailIsRevise(ID, 9999, 0, new ReturnCodeE());
        adapter.update(list);
    }
}
