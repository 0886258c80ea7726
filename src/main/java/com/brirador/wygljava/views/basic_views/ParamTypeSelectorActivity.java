/*
 * Shows a list of parameter values and returns the tapped one to the caller with result code 1000,
 * not RESULT_OK. Items arrive through setItems, either from the one-shot static list or from a
 * subclass, and oldDetail marks the matching entry. finish applies an optional exit animation.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.ListTitleSelectorAdapter;
import com.brirador.wygljava.agent.data.bean.B_ParamType;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数选择：显示 setMenuListItems 给出的列表，选中后以结果码 1000 返回 ParamValue、ParamValueName、clickPosition
 */
public class ParamTypeSelectorActivity extends BaseActivity {
    /**
     * Static handoff shared by all instances. onCreate consumes and clears it, so it must be set
     * just before the activity is started.
     */
    private static List<B_ParamType> menuListItems;

    /**
     * Backs the adapter; setItems refills it in place.
     */
    protected final List<B_ParamType> items = new ArrayList<B_ParamType>();
    protected ListTitleSelectorAdapter adapter;
    /**
     * Stays empty unless the intent carries oldDetail, in which case it may be null.
     */
    private String oldDetail = "";
    private int exitAnim = 0;

    /**
     * 启动前设置；只用于下一次打开
     */
    public static void setMenuListItems(List<B_ParamType> list) {
        menuListItems = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_param_type);
        Intent intent = getIntent();
        // 0 means no custom exit animation.
        exitAnim = intent.getIntExtra("exitAnim", 0);
        if (intent.hasExtra("oldDetail")) {
            oldDetail = intent.getStringExtra("oldDetail");
        }
        mTitleBar = (HomeTitleBar) findViewById(R.id.param_type_selelctor_title);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle(intent.getStringExtra("title"));

        ListView list = (ListView) findViewById(R.id.param_type_selector_list);
        adapter = new ListTitleSelectorAdapter(this, items, null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                B_ParamType item = items.get(position);
                Intent data = new Intent();
                data.putExtra("ParamValue", item.ParamValue);
                data.putExtra("ParamValueName", item.ParamValueName);
                data.putExtra("clickPosition", position);
                // Callers must check for 1000; RESULT_OK is -1.
                setResult(1000, data);
                finish();
            }
        });
        if (menuListItems != null) {
            setItems(menuListItems);
            menuListItems = null;
        }
    }

    /**
     * 显示列表，名称与 oldDetail 相同的项为选中
     */
    protected void setItems(List<B_ParamType> list) {
        // Uses adapter, so call this only after onCreate has run.
        items.clear();
        items.addAll(list);
        for (int i = 0; i < items.size(); i++) {
            // Matched by name; every match is passed to setSelectItem.
            if (oldDetail != null && oldDetail.equals(items.get(i).ParamValueName)) {
                adapter.setSelectItem(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        if (exitAnim != 0) {
            // Runs after super.finish so the exit animation replaces the default one; there is no
            // enter animation.
            overridePendingTransition(0, exitAnim);
        }
    }
}
