/*
 * Lets the user search quality check points by keyword, mark points in a list and hand the
 * selection back to the calling screen. onCreate builds the views and the selection adapter from
 * the launching intent, and onResume wires the search box, the cancel link, list taps and the save
 * button. Each search replaces checkRightList with the database query result and pushes that same
 * list into the adapter, so tapped positions match the rows shown. The adapter holds the
 * selection: it is seeded from the intent, changed by taps, and returned on save under the key
 * Point.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HxQualityAddPointSearchActivity extends BaseActivity {

    private HomeTitleBar title_lay;
    private ListView listView;
    private TextView search_cancel;
    private SearchView search_content;
    private HxAddPointRightListAdapter rightListAdapter;
    private Button btnSave;


    /**
     * Read from the intent in initView and passed to the adapter along with the seeded selection.
     */
    private boolean isMultiSelect;
    private String KeyWord = "";
    /**
     * -99 is the fallback when the intent lacks ItemID or ID; both values go unchanged into every
     * point query.
     */
    private int ItemID = -99;
    private int QualityTaskID = -99;
    private int PointType;

    private Hx_B_QualityPlan_Sql bSql;

    /**
     * Starts empty so the adapter has a list before any search. Each search replaces it with a new
     * list, and item taps index into it by position.
     */
    private List<HxCheckPoint> checkRightList = new ArrayList<>();
    private List<HxCheckPoint> lstSelect;
    private String existPointGuids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_add_searchpoint);
        bSql = Hx_B_QualityPlan_Sql.getInstance(this);
        initView();

    }

    void initView() {
        isMultiSelect = getIntent().getBooleanExtra("IsMultiSelect", false);
        // Unchecked cast of the extra. It is null when the caller sends no LstSelect, and it is
        // handed to the adapter as it is.
        lstSelect = (List<HxCheckPoint>) getIntent().getSerializableExtra("LstSelect");
        ItemID = getIntent().getIntExtra("ItemID", -99);
        QualityTaskID = getIntent().getIntExtra("ID", -99);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default of the field.
        existPointGuids = getIntent().getStringExtra("existPointGuids");
        title_lay = (HomeTitleBar) findViewById(R.id.title_lay);
        title_lay.setLeftBtnVisibleFH(View.VISIBLE);
        title_lay.setCenterTitle("选择检查点");

        // Focus is requested and the soft keyboard is shown at once, so the user can type a
        // keyword as soon as the screen opens.
        search_content = (SearchView) this.findViewById(R.id.search_content);
        search_content.setCursorVisible(true);
        search_content.setHint("请输入搜索关键字 ");
        search_content.setFocusable(true);
        search_content.setFocusableInTouchMode(true);
        search_content.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                search_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(search_content, 0);
        search_cancel = (TextView) this.findViewById(R.id.search_cancel);
        search_cancel.setVisibility(View.VISIBLE);
        btnSave = (Button) findViewById(R.id.btnSave);
        listView = (ListView) findViewById(R.id.listview);
        //检查项右侧列表更新
        rightListAdapter = new HxAddPointRightListAdapter(
                HxQualityAddPointSearchActivity.this, checkRightList, isMultiSelect);
        // Seeds the adapter's selection with the caller's list before any results load.
        rightListAdapter.setSelect(lstSelect);
        listView.setAdapter(rightListAdapter);
    }

    /**
     * Runs the query on the calling thread, which is the UI thread when called from the editor
     * action. It then refreshes the list and closes the keyboard.
     */
    void runRunnable(String keyword) {
        ReturnCodeE returnCodeE = new ReturnCodeE();
        checkRightList = bSql.getPointListByType(keyword, PointType, QualityTaskID, ItemID, existPointGuids, returnCodeE);
        // Must follow the reassignment above. The click handler reads checkRightList by position,
        // so the adapter has to show this same list.
        rightListAdapter.update(checkRightList);
        PublicFunction.closeKeyBoard(HxQualityAddPointSearchActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set in onResume. Each set call replaces the previous listener, so
        // returning to the screen does not stack handlers.
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String search = search_content.getText().toString().trim();
                // An empty or blank keyword is rejected with a toast and no query runs. The action
                // is consumed either way, because the handler returns true.
                if (search.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    KeyWord = search;
                    runRunnable(KeyWord);
                }
                return true;
            }
        });

        search_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                search_content.setText("");
                search_content.setCursorVisible(false);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(search_content.getWindowToken(), 0);
                search_cancel.setVisibility(View.GONE);
                // Finishes without setResult, so the caller gets RESULT_CANCELED and no Point.
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                                // Passes the tapped point to the adapter's
                                                // selection; notifyDataSetChanged then redraws the
                                                // rows to reflect it.
                                                rightListAdapter.setSelect(checkRightList.get(position));
                                                rightListAdapter.notifyDataSetChanged();

                                            }
                                        }
        );

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The adapter's selection is cast to Serializable for the bundle, so whatever
                // getSelect returns must be serializable at runtime.
                bundle.putSerializable("Point", (Serializable) rightListAdapter.getSelect());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
