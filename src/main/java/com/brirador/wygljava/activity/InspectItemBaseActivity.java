/*
 * Generic inspection screen: subclasses supply the plan and item types and four data hooks, and
 * this class drives the flow. onCreate builds a query from the intent, loads the first matching
 * plan and its items, and lists them. Tapping an item opens a chooser. save checks that every item
 * has a result, stamps the plan as done with the operator and times, then hands plan and items to
 * saveResult. When no plan is found, the tip is shown and the screen closes.
 */
package com.brirador.wygljava.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.InspectItemBaseE;
import com.brirador.wygljava.agent.data.entity.common.InspectPlanBaseE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 巡查项页（空置房巡查、园区巡查）：打开扫到的位置（附加名 placeKey）或选中的计划（附加名 planKey）的计划，
 * 逐项选择正常/异常（异常填写说明），保存到本地待上传
 */
public abstract class InspectItemBaseActivity<P extends InspectPlanBaseE, I extends InspectItemBaseE> extends BaseActivity {

    /**
     * title and notFoundTip are fixed by each subclass through the constructor: the screen title
     * and the tip shown when no plan matches.
     */
    private final String title;
    /** 位置ID的附加名，也是计划表的列名 */
    private final String placeKey;
    /** 计划ID的附加名 */
    private final String planKey;
    private final String notFoundTip;
    private P plan;
    private List<I> lstItem;
    private SimpleListAdapter<I> adapter;

    protected InspectItemBaseActivity(String title, String placeKey, String planKey, String notFoundTip) {
        this.title = title;
        this.placeKey = placeKey;
        this.planKey = planKey;
        this.notFoundTip = notFoundTip;
    }

    /**
     * Returns the plans matching the query; it must return an empty list rather than null when
     * nothing matches, since onCreate checks the result with isEmpty.
     */
    protected abstract List<P> getPlans(GetListByQueryE query, ReturnCodeE rc);

    protected abstract String placeName(P plan);

    /**
     * ItemResult values read by this class: 0 unchecked, 1 normal, 2 abnormal.
     */
    protected abstract List<I> getItems(P plan, ReturnCodeE rc);

    /**
     * Persists the finished plan and items; a Code above 0 counts as success, otherwise Summary is
     * shown.
     */
    protected abstract ReturnCodeE saveResult(P plan, List<I> items);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_inspect_item_list);
        ((TextView) findViewById(R.id.txvTopTitle)).setText(title);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ReturnCodeE rc = new ReturnCodeE();
        // With the place extra the query filters by place and the user's precinct, otherwise by
        // plan ID. Example: place value 15 and precinct 3 give " and a.<placeKey>=15 and
        // a.PrecinctID=3", and plan ID 8 gives " and a.ID=8". A missing value reads as 0.
        String condition = getIntent().hasExtra(placeKey)
                ? " and a." + placeKey + "=" + getIntent().getLongExtra(placeKey, 0) + " and a.PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID()
                : " and a.ID=" + getIntent().getIntExtra(planKey, 0);
        // Ordering by PlanStatus ascending puts the lowest status first, and only that first plan
        // is used.
        List<P> plans = getPlans(new GetListByQueryE(condition, " a.PlanStatus asc"), rc);
        if (plans.isEmpty()) {
            toastShow(notFoundTip, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        plan = plans.get(0);
        ((TextView) findViewById(R.id.txvHouseName)).setText(placeName(plan));
        lstItem = getItems(plan, rc);

        adapter = new SimpleListAdapter<I>(this, lstItem, R.layout.basic_list_item_inspect_item) {
            @Override
            public void convert(ViewHolder holder, I item, int position) {
                holder.setText(R.id.txvItemName, item.ItemName);
                // An abnormal item shows the inspector's description in place of the item's
                // standard content.
                holder.setText(R.id.txvItemContent, item.ItemResult == 2 ? item.Content : item.ItemContent);
                holder.setText(R.id.txvItemResult, item.ItemResult == 1 ? "正常" : (item.ItemResult == 2 ? "异常" : "未检"));
            }
        };
        ListView lsvItem = (ListView) findViewById(R.id.lsvItem);
        lsvItem.setAdapter(adapter);
        lsvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseResult(lstItem.get(position));
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void chooseResult(final I item) {
        new AlertDialog.Builder(this).setTitle(item.ItemName).setItems(new String[]{"正常", "异常"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing normal sets the result at once and keeps any earlier description in
                // Content, though it is no longer displayed.
                if (which == 0) {
                    item.ItemResult = 1;
                    adapter.notifyDataSetChanged();
                    return;
                }
                final EditText edt = new EditText(InspectItemBaseActivity.this);
                edt.setText(item.Content);
                // Abnormal is recorded only when the description dialog is confirmed; cancelling
                // leaves the item as it was.
                new AlertDialog.Builder(InspectItemBaseActivity.this).setTitle("问题描述").setView(edt)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int w) {
                                item.ItemResult = 2;
                                // The description is trimmed, and an empty one is accepted.
                                item.Content = edt.getText().toString().trim();
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        }).show();
    }

    private void save() {
        // The first item still at 0 stops the save with a prompt naming it; the plan is not
        // changed before this check passes.
        for (I item : lstItem) {
            if (item.ItemResult == 0) {
                toastShow("请检查“" + item.ItemName + "”", Toast.LENGTH_SHORT);
                return;
            }
        }
        plan.PlanStatus = 2;
        plan.PlanStatusName = "已巡查";
        plan.OpUserID = LocalStoreSingleton.getInstance().getUserId();
        plan.OpUserName = LocalStoreSingleton.getInstance().getUserName();
        // An existing start time is kept and only a missing or empty one is set to now, while the
        // end time is always set to now.
        if (plan.OpStartTime == null || plan.OpStartTime.isEmpty())
            plan.OpStartTime = DataUtils.getNowToFormatLong();
        plan.OpEndTime = DataUtils.getNowToFormatLong();
        ReturnCodeE rc = saveResult(plan, lstItem);
        if (rc.Code > 0) {
            // RESULT_OK tells the opener that the plan was saved.
            setResult(RESULT_OK);
            finish();
        } else {
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
        }
    }
}
