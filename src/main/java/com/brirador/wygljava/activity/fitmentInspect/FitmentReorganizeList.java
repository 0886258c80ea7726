/*
 * Shows the rectification orders from fitment inspections as a pull-to-refresh list with two tabs:
 * not yet rectified (status 0) and rectified (status 1). If the intent carries a check item ID,
 * the whole list for that item is fetched in one request and pull-up paging is turned off;
 * otherwise pages of 20 are fetched by page index. reLoadData empties the list and resets
 * pageIndex, runRunnable sends the request through mHttpTask, and onHttpSuccess appends the parsed
 * records and calls bindData. The adapter shares lstReorganize and reads followStatus from the
 * activity when it draws each row.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.B_FitmentInspect;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FitmentReorganizeList extends BaseActivity {
    /**
     * Request code for the detail screen; onActivityResult reloads the list only when that screen
     * returns RESULT_OK.
     */
    private final int GOTO_DETAIL = 10;

    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private RadioButton rb0;
    private RadioButton rb1;
    private PullToRefreshListView lsvReorganize;
    private TextView txvNoReorganize;

    /**
     * pageIndex counts the pages already loaded. It is reset to 0 on reload and advanced only when
     * a response brings records, so an empty page leaves it unchanged for the next pull-up.
     */
    private int pageIndex = 0, pageSize = 20;
    /**
     * Selected tab: 0 lists items not yet rectified and 1 lists rectified ones; it is sent with
     * every request and read by the adapter for every row.
     */
    private int followStatus = 0;

    private ReorganizeAdapter adp;

    /**
     * Zero means no item filter; a positive value, taken from the intent, switches runRunnable to
     * the unpaged per-item request.
     */
    private int fitmentCheckItemID = 0;
    /**
     * Stays true until the first response is bound, so bindData can switch to the rectified tab at
     * most once when the first tab comes back empty.
     */
    private boolean isFirstLoad = true;

    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Backing list shared with the adapter, so it is always changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FitmentInspectReorganizeE> lstReorganize = new ArrayList<FitmentInspectReorganizeE>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_fitmentinspect_reorganize_list);

        initView();
        initData();
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        rb0 = (RadioButton) findViewById(R.id.rb0);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        lsvReorganize = (PullToRefreshListView) findViewById(R.id.lsvReorganize);
        /*************** 拉动触发事件 ****************/
        lsvReorganize.setMode(PullToRefreshBase.Mode.BOTH);
        lsvReorganize.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lsvReorganize.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        txvNoReorganize = (TextView) findViewById(R.id.txvNoReorganize);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("FitmentCheckItemID")) {
            fitmentCheckItemID = intent.getIntExtra("FitmentCheckItemID", 0);
            txvTopTitle.setText(intent.getStringExtra("ItemContent"));

            /**************ListView 禁止上拉加载 *************/
            lsvReorganize.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // The adapter must exist before reLoadData runs, because reLoadData calls
        // notifyDataSetChanged on it.
        adp = new ReorganizeAdapter(this, lstReorganize);
        lsvReorganize.setAdapter(adp);

        reLoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These listeners are set again on every resume; setOnClickListener replaces the old
        // listener rather than adding a second one.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rb0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFollowStatus(0);
            }
        });
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFollowStatus(1);
            }
        });

        /*************** 下拉刷新、上拉加载触发事件 *****************/
        lsvReorganize.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches the page at the current pageIndex without clearing the list, so
                // its records are appended to those already shown.
                runRunnable();
            }
        });


        /****************** listView点击事件 **********************/
        lsvReorganize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(FitmentReorganizeList.this, FitmentReorganizeDetail.class);
                Bundle b = new Bundle();
                // The click position is one past the lstReorganize index, so i - 1 selects the
                // record, which is passed whole as a Serializable extra.
                b.putSerializable("FitmentInspectReorganize", (Serializable) lstReorganize.get(i - 1));
                intent.putExtras(b);
                startActivityForResult(intent, GOTO_DETAIL);
            }
        });
    }

    private void changeFollowStatus(int mFollowStatus) {
        // 0-未整改  1-已整改
        this.followStatus = mFollowStatus;
        // Both radio buttons are set explicitly so their checked state and text colour stay in
        // step, even when the switch comes from code as in bindData.
        rb0.setChecked(mFollowStatus == 0);
        rb0.setTextColor(getResources().getColor(mFollowStatus == 0 ? R.color.white : R.color.MainColor));
        rb1.setChecked(mFollowStatus != 0);
        rb1.setTextColor(getResources().getColor(mFollowStatus != 0 ? R.color.white : R.color.MainColor));

        // Switching tabs always restarts from page 0 with an empty list.
        reLoadData();
    }

    /**
     * 重新加载数据
     */
    private void reLoadData() {
        pageIndex = 0;
        lstReorganize.clear();
        // Notifies at once so the list shows empty while the new request runs.
        adp.notifyDataSetChanged();
        runRunnable();
    }

    private void runRunnable() {
        showLoadingMessage();

        BaseRequestBean body = new BaseRequestBean();
        B_FitmentInspect b = new B_FitmentInspect();
        body.t = b;
        // With an item ID the request carries no paging arguments; otherwise the current pageIndex
        // and the fixed pageSize of 20 are sent.
        if (fitmentCheckItemID > 0)
            body.Data = b.getFitmentReorganizeList(fitmentCheckItemID, followStatus);
        else
            body.Data = b.getFitmentReorganizeList(pageIndex, pageSize, followStatus);
        mHttpTask.doRequest(body);
    }

    @Override
    public void onHttpSuccess(BaseResponseData t, String requestCode) {
        super.onHttpSuccess(t, requestCode);
        // Only the response codes -999 and 0000 set rc. A code of 0 or below shows its summary as
        // a toast and stops before any records are read.
        if (t.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = t.NWErrMsg;
        } else if (t.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = t.NWErrMsg;
        }

        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }

        List jsonObjectList = t.Record;
        // Only these two request codes add records; responses with any other request code skip the
        // list handling.
        if (requestCode.equals("204111") || requestCode.equals("204112")) {
            if (jsonObjectList != null && !jsonObjectList.isEmpty()) {
                for (int i = 0; i < jsonObjectList.size(); i++) {
                    // Each record is written back to a JSON string and then parsed into the entity
                    // class by fastjson.
                    FitmentInspectReorganizeE mFitmentInspectReorganizeE = JSON.parseObject(((JSONObject) jsonObjectList.get(i)).toJSONString(), FitmentInspectReorganizeE.class);
                    lstReorganize.add(mFitmentInspectReorganizeE);
                }

                pageIndex++;
            } else {
                // An empty page after earlier records means paging has run out. An empty first
                // page shows no toast and is left to bindData's empty view.
                if (!lstReorganize.isEmpty())
                    toastShow("没有更多了", Toast.LENGTH_SHORT);
            }

            bindData();
        }
    }

    private void bindData() {
        adp.notifyDataSetChanged();

        if (lstReorganize.isEmpty()) {
            txvNoReorganize.setVisibility(View.VISIBLE);

            //优先判断是否有未整改的，
            //如果有未整改的则进入“未整改”页面
            //如果没有未整改的则进入“已整改”
            if (isFirstLoad) {
                // Clearing the flag before changeFollowStatus, which reloads, means a second empty
                // result only shows the empty text and does not switch tabs again.
                isFirstLoad = false;
                changeFollowStatus(1);
            }
        } else {
            // Any non-empty result also ends the first-load check, so a tab that later comes back
            // empty stays selected.
            isFirstLoad = false;
            txvNoReorganize.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpFinish() {
        // Ending the refresh animation and dismissing the loading dialog are posted on mHandler to
        // run 500 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lsvReorganize.onRefreshComplete();// listview刷新完毕
                dialogDismiss();
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //进入详情处理了相关的数据，返回首页面重新加载
        if (requestCode == GOTO_DETAIL && resultCode == RESULT_OK) {
            reLoadData();
        }
    }

    //==================================================================================
    // 整改单 list适配器
    //==================================================================================
    public class ReorganizeAdapter extends ArrayAdapter<FitmentInspectReorganizeE> {

        List<FitmentInspectReorganizeE> lst;
        private LayoutInflater INFLATER;

        public ReorganizeAdapter(Context context, List<FitmentInspectReorganizeE> objects) {
            // Resource 0 is passed because getView inflates its own row layout; lst is the same
            // list instance as lstReorganize.
            super(context, 0, objects);
            this.lst = objects;
            INFLATER = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FitmentInspectReorganizeE model = getItem(position);

            ViewHolder holder;
            // Rows are recycled. A new row is inflated and its views looked up once, then the
            // holder is stored in the row's tag under the layout ID and read back when the row is
            // reused.
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_fitmentinspect_reorganize,
                        parent, false);
                holder = new ViewHolder();
                //关联ViewHolder
                convertView.setTag(R.layout.basic_list_item_fitmentinspect_reorganize, holder);
                holder.txvIdx = (TextView) convertView.findViewById(R.id.txvIdx);
                holder.txvHouseName = (TextView) convertView.findViewById(R.id.txvHouseName);
                holder.txvFollowStatus = (TextView) convertView.findViewById(R.id.txvFollowStatus);
                holder.txvItemContent = (TextView) convertView.findViewById(R.id.txvItemContent);
                holder.txvCheckByName = (TextView) convertView.findViewById(R.id.txvCheckByName);
                holder.txvCheckDate = (TextView) convertView.findViewById(R.id.txvCheckDate);
            } else {
                // 加载ViewHolder，取UI空间实例对象
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_fitmentinspect_reorganize);
            }

            // 设置内部的值
            holder.txvIdx.setText(position + 1 + "");

            holder.txvHouseName.setText(model.HouseName);

            //房屋状态 0-未整改  1-已整改
            holder.txvFollowStatus.setText(followStatus == 0 ? "未整改" : "已整改");
            // Status text and colour come from the selected tab, not from the record, so every row
            // in a tab shows the same status.
            holder.txvFollowStatus.setTextColor(Color.parseColor(followStatus == 0 ? "#ff0000" : "#999999"));

            holder.txvItemContent.setText(model.ItemContent);
            holder.txvCheckByName.setText(model.CheckByName);

            //当房屋已“未整改”状态时,显示需要整改日期,在快到不合格日期时标黄,超过后标红
            if (followStatus == 0) {
                // For open items the date shown is the rework limit. It is coloured by how close
                // it is: gray until three days before the limit, orange within the last three
                // days, red from the limit on.
                holder.txvCheckDate.setText(DataUtils.getDateTimeFormatShort(model.ReworkLimit));
                String textColor = "#999999";
                long ReworkLimit = DataUtils.getDate(model.ReworkLimit).getTime();
                // Three days is 259,200,000 ms, which fits in an int. Example: a limit at 12:00 on
                // the 10th gives a warning start at 12:00 on the 8th; a current time of 09:00 on
                // the 9th falls between the two, so the date is orange.
                long ReworkLimit_previous = ReworkLimit - (3 * 24 * 60 * 60 * 1000);
                long nowDate = new Date().getTime();
                if (nowDate < ReworkLimit_previous) {
                    textColor = "#999999";
                } else if (nowDate >= ReworkLimit_previous && nowDate < ReworkLimit) {
                    textColor = "#ff9900";
                } else if (nowDate >= ReworkLimit) {
                    textColor = "#ff0000";
                }
                holder.txvCheckDate.setTextColor(Color.parseColor(textColor));
            } else {
                //已整改时以整改完成时间为准
                holder.txvCheckDate.setText(DataUtils.getDateTimeFormatShort(model.ReworkDate));
                holder.txvCheckDate.setTextColor(Color.parseColor("#999999"));
            }

            return convertView;
        }

        /**
         * Holds a row's six text views so recycled rows skip repeated findViewById lookups.
         */
        private class ViewHolder {
            public TextView txvIdx;
            public TextView txvHouseName;
            public TextView txvFollowStatus;
            public TextView txvItemContent;
            public TextView txvCheckByName;
            public TextView txvCheckDate;
        }

    }
}
