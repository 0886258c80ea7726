/*
 * Searches check points in the local database by keyword and returns the selection to the caller.
 * The launcher passes an item ID, a task ID, a string of existing point GUIDs that the query
 * receives, an optional preselection, and whether several points may be chosen. The adapter keeps
 * the selection state. Submitting a keyword replaces the list, tapping a row changes the
 * selection, and the save button returns the adapter's selection under "Point" with RESULT_OK.
 */
package com.brirador.wygljava.activity.qualitySupervise;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.HxAddPointRightListAdapter;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质监督：按关键字搜索检查点，选中后以 "Point" 返回
 */
public class QualitySuperviseAddPointSearchActivity extends BaseActivity {

    private SearchView search_content;
    private ListView listView;
    private HxAddPointRightListAdapter rightListAdapter;
    private List<HxCheckPoint> checkRightList = new ArrayList<>();
    /**
     * Both are -99 when the extra is absent, and both are passed to the query unchanged.
     */
    private int ItemID, QualityTaskID;
    private String existPointGuids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_add_searchpoint);
        ItemID = getIntent().getIntExtra("ItemID", -99);
        QualityTaskID = getIntent().getIntExtra("ID", -99);
        existPointGuids = getIntent().getStringExtra("existPointGuids");
        HomeTitleBar title_lay = (HomeTitleBar) findViewById(R.id.title_lay);
        title_lay.setLeftBtnVisibleFH(View.VISIBLE);
        title_lay.setCenterTitle("选择检查点");
        search_content = (SearchView) findViewById(R.id.search_content);
        search_content.setHint("请输入搜索关键字 ");
        listView = (ListView) findViewById(R.id.listview);
        // The adapter starts with the empty list; search results reach it later through update.
        rightListAdapter = new HxAddPointRightListAdapter(this, checkRightList, getIntent().getBooleanExtra("IsMultiSelect", false));
        // getSerializableExtra yields null when the launcher sent no "LstSelect".
        rightListAdapter.setSelect((List<HxCheckPoint>) getIntent().getSerializableExtra("LstSelect"));
        listView.setAdapter(rightListAdapter);

        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = search_content.getText().toString().trim();
                // A blank keyword shows a prompt and runs no query.
                if (keyword.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    // The field is replaced rather than refilled, so the click handler below reads
                    // the latest results by position.
                    checkRightList = Hx_B_QualityPlan_Sql.getInstance(QualitySuperviseAddPointSearchActivity.this)
                            .getSupervisePointListByType(keyword, 0, QualityTaskID, ItemID, existPointGuids, new ReturnCodeE());
                    rightListAdapter.update(checkRightList);
                }
                // Returning true consumes every editor action, including the blank-keyword case.
                return true;
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes without setting a result, so the caller sees RESULT_CANCELED.
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter holds the selection, and the redraw shows the change.
                rightListAdapter.setSelect(checkRightList.get(position));
                rightListAdapter.notifyDataSetChanged();
            }
        });
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast fails unless the runtime type that getSelect returns is Serializable.
                bundle.putSerializable("Point", (Serializable) rightListAdapter.getSelect());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
