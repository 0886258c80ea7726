/*
 * Shows a paged list of warehouse inbound bills, with a keyword search box, a right-side filter
 * drawer, pull-down reload and pull-up paging. onCreate builds the views and the filter groups,
 * then sends two requests: the business flag types and page 1 of the bills. Both answers arrive in
 * onHttpSuccess and are told apart by the action codes "6000306" (bills) and "6000100" (flag
 * types). The fields pageIndex, BillNo, StartDate, EndDate, BusinessFlag, IsCheck and MaterialIDs
 * together form the query that runGetListData sends. Each trigger (search, filter, pull, returning
 * child screen) first resets or advances pageIndex and then calls it.
 */
package com.brirador.wygljava.activity.warehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.warehouse.BusinessFlagTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.weex.Weex;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓库入库单列表
 */
public class WarehouseInStoreListActivity extends BaseActionBarActivity {
    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private TextView search_cancel;
    private TextView empty_txt;
    private EditText search_content;
    private ImageView iv_type;
    private ImageView iv_add;
    private PullToRefreshListView lv_data;
    private WareHouseListAdapter adapter;

    /**
     * Request codes for the detail and add screens; onActivityResult reloads page 1 when either
     * returns RESULT_OK.
     */
    private final int GOTO_DETAIL = 0x01;
    private final int GOTO_ADD = 0x02;

    /**
     * Page 1 makes onHttpSuccess replace the whole list; any higher page appends to it.
     */
    private int pageIndex = 1;//默认第一页
    private String BillNo;//单号关键字
    /**
     * -1 for BusinessFlag and IsCheck means no filter; selectFilter resets both to -1 before
     * applying the current selections.
     */
    private int BusinessFlag = -1;//默认-1全部
    private int IsCheck = -1;//-1全状态
    /**
     * One ReturnCodeE is reused by every response; onHttpSuccess writes Code and Summary only in
     * the branch that matches.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private DrawerLayout drawerLayout;
    /**
     * Either set from the first filter group or, when Type is 1, built once in initView in the
     * "/Date(ms+0800)/" text form.
     */
    private String StartDate;
    private String EndDate;
    /**
     * Read from the intent extra "TYPE"; 1 switches to the today view, which has no filter or add
     * button.
     */
    private int Type = 0;
    /**
     * The same list object is handed to the adapter, so it must be cleared and refilled in place
     * rather than reassigned.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<>();
    private FilterSliderView filterSliderView;
    /**
     * Two groups built by getFilter: LeftItemId 1 is the audit status and LeftItemId 2 is the
     * business flag.
     */
    private List<HxPopLeftE> lstFilter;//筛选集合
    /**
     * Filled by the "6000100" response; until then the business flag group has no items.
     */
    private List<BusinessFlagTypeE> businessFlagTypeEs = new ArrayList<BusinessFlagTypeE>();
    private String MaterialIDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_in_list);
        initView();
    }

    private void initView() {
        // Without the extra, Type stays 0 and the full list with filter and add button is shown.
        if (getIntent().hasExtra("TYPE")) {
            Type = getIntent().getIntExtra("TYPE", 0);
        }
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        search_content = (EditText) findViewById(R.id.search_content);

        iv_type = (ImageView) findViewById(R.id.iv_type);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page), handled by the listener
        // set in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);


        txvTopTitle.setText("入库");
        if (Type == 1) {
            txvTopTitle.setText("今日入库");
            iv_type.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            // Wraps the millisecond values returned by DataUtils in the "/Date(ms+0800)/" text the
            // list request takes.
            StartDate = "/Date(" + DataUtils.getTimesmorning().getTime() + "+0800)/";
            EndDate = "/Date(" + DataUtils.getTimesnight().getTime() + "+0800)/";
        }
        txvTopTitle.setCompoundDrawables(null, null, null, null);
        // The last argument, 1, selects how the adapter shows these bills.
        adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(this, warehouseInOutStoreBillEs, 1);
        lv_data.setAdapter(adapter);
        // getFilter runs here before any business flag types have arrived, so group 2 starts empty
        // and is rebuilt when the "6000100" answer comes.
        initSliderView();
        runGetBusinessType();
        runGetListData(true);

    }

    private void initSliderView() {
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current lstFilter is sent to the drawer as JSON each time it opens, so
                // earlier selections show again.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // Locked closed so a swipe can't open the drawer; only the iv_type click opens it, by
        // calling openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
        filterSliderView.showWareHouseFragment(this);

        // Three quarters of the screen width, with integer division first: a 1080 px screen gives
        // 1080 / 4 * 3 = 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);

        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> _lstFilter) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Copies the chosen filter into the existing list object rather than replacing it.
                lstFilter.clear();
                lstFilter.addAll(_lstFilter);

                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * Rebuilds the query from the filter groups: dates and MaterialIDs come from the first group,
     * then every selected item sets IsCheck (group 1) or BusinessFlag (group 2). If several items
     * in one group are selected, the last one in list order wins. For example, selecting "未审核"
     * (rightItemId 0) gives IsCheck 0.
     */
    private void selectFilter(List<HxPopLeftE> _lstFilter, boolean isReset, boolean refreshData) {
        // With an empty list the previous dates and MaterialIDs are kept.
        if (_lstFilter.size() > 0) {
            StartDate = _lstFilter.get(0).StartDate;
            EndDate = _lstFilter.get(0).EndDate;
            MaterialIDs = _lstFilter.get(0).MaterialIDs;
        }
        pageIndex = 1;
        BusinessFlag = -1;
        IsCheck = -1;
        for (HxPopLeftE leftChoose : _lstFilter) {
            for (HxPopRightE rightChoose : leftChoose.rightEs) {
                if (rightChoose.isSelect == true) {
                    int SID = rightChoose.rightItemId;
                    switch (leftChoose.LeftItemId) {
                        case 1:
                            Log.d("OMG1", "" + SID);
                            IsCheck = SID;
                            break;
                        case 2:
                            BusinessFlag = SID;
                            Log.d("OMG2", "" + SID);
                            break;
                    }
                }

            }
        }
        if (refreshData) {
            runGetListData(true);
        }

    }

    /**
     * 本地数据构造筛选
     */
    private void getFilter() {
        // Every call assigns a new list in which no item is selected, so the rebuild after the
        // flag types arrive starts with no selections.
        lstFilter = new ArrayList<>();
        HxPopLeftE testFilterItem0 = new HxPopLeftE();
        testFilterItem0.LeftItemId = 1;
        testFilterItem0.name = "状态";
        testFilterItem0.rightEs = new ArrayList<>();
        HxPopRightE testFilterSubItem0 = new HxPopRightE();
        // The rightItemId of a status item becomes IsCheck: 1 for audited, 0 for not audited.
        testFilterSubItem0.rightItemId = 1;
        testFilterSubItem0.name = "已审核";
        testFilterItem0.rightEs.add(testFilterSubItem0);
        HxPopRightE testFilterSubItem1 = new HxPopRightE();
        testFilterSubItem1.rightItemId = 0;
        testFilterSubItem1.name = "未审核";
        testFilterItem0.rightEs.add(testFilterSubItem1);
        lstFilter.add(testFilterItem0);

        HxPopLeftE testFilterItem1 = new HxPopLeftE();
        testFilterItem1.LeftItemId = 2;
        testFilterItem1.name = "业务标志";
        testFilterItem1.rightEs = new ArrayList<>();
        // Each flag type becomes one choice, using ParamValueID as the value later sent as
        // BusinessFlag.
        for (BusinessFlagTypeE businessFlagTypeE : businessFlagTypeEs) {
            HxPopRightE testFilterSubItemx = new HxPopRightE();
            testFilterSubItemx.rightItemId = businessFlagTypeE.ParamValueID;
            testFilterSubItemx.name = businessFlagTypeE.ParamValueName;
            testFilterItem1.rightEs.add(testFilterSubItemx);
        }
        lstFilter.add(testFilterItem1);

    }


    private void runGetListData(boolean isShowLoading) {
        // BillNo is always taken from the box at send time; blank text sends null, meaning no
        // keyword.
        if (!search_content.getText().toString().trim().equals("")) {
            BillNo = search_content.getText().toString().trim();
        } else {
            BillNo = null;
        }
        // Pull-up paging passes false, so no loading dialog covers the list while the next page
        // loads.
        if (isShowLoading) {
            showLoadingMessage();
        }

        BaseRequestBean<BWarehouseAbout> bean = new BaseRequestBean<>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        bean.t = bWarehouseAbout;
        bean.Data = bean.t.getInStoreList(BillNo, pageIndex, StartDate, EndDate, BusinessFlag, MaterialIDs,IsCheck);
        // The answer comes back through onHttpSuccess or onHttpFailure with action "6000306".
        mHttpTask.doRequest(bean);
    }

    /**
     * 获取入库单业务标识
     */
    private void runGetBusinessType() {
        BaseRequestBean<BWarehouseAbout> bean = new BaseRequestBean<>();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        bean.t = bWarehouseAbout;
        bean.Data = bean.t.getBusinessType("1");
        // The answer is handled under action "6000100" in onHttpSuccess.
        mHttpTask.doRequest(bean);

    }

    /**
     * 注册事件
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume, so each resume sets the listeners again and replaces the earlier ones.
        search_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel clears the keyword and the box, hides itself and reloads page 1 without a
                // keyword.
                pageIndex = 1;
                BillNo = null;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });
        //点击搜索框时显示取消按钮
        search_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                search_cancel.setVisibility(View.VISIBLE);
            }
        });
        //输入法点击按钮搜索
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String key = search_content.getText().toString().trim();
                if (key.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    pageIndex = 1;
                    BillNo = key;
                    runGetListData(true);
                }
                // Returns true for every editor action, so the key counts as handled even when
                // only the empty-key toast is shown.
                return true;
            }
        });
        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex moves forward before the request; onHttpFailure steps it back if the
                // "6000306" request fails.
                pageIndex++;
                runGetListData(false);
            }

        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of the data list, so position 1 maps to index 0.
                // The Weex path is filled with the bill ID, the authority control ID and 0.
                String path = String.format(Weex.getPath(11), warehouseInOutStoreBillEs.get(position - 1).ID, LocalStoreSingleton.getInstance().getAuthorityControlID(), 0);
                Weex.startActivityForResult(WarehouseInStoreListActivity.this, path, true, GOTO_DETAIL);
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WarehouseInStoreListActivity.this, WarehouseInAddAndChangeActivity.class), GOTO_ADD);

            }
        });
    }


    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // After every request, the pull-to-refresh indicator is closed 500 ms later, whatever the
        // outcome.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String action) {
        super.onHttpSuccess(baseResponseData, action);
        // "-999" gives Code -999 and "0000" gives Code 1; otherwise a null records field gives
        // -998 with the text "没有记录".
        if (baseResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // Any Code of 0 or less shows the summary, dismisses the dialog and skips both action
        // branches.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }


        if (action.equals("6000306")) {//入库列表查询接口
            List<?> tempOwners = baseResponseData.Record;
            List<WarehouseInOutStoreBillE> items = new ArrayList<>();
            // A null or empty Record leaves items as an empty list, so page 1 then shows the empty
            // text.
            if (tempOwners == null || tempOwners.isEmpty()) {
                items.clear();
            } else {
                // Record is parsed through its toString output as a JSON array of bills.
                items = JSON.parseArray(tempOwners.toString(), WarehouseInOutStoreBillE.class);
            }

            // Page 1 replaces the list and shows empty_txt only if nothing came back; a later page
            // that returns 0 items appends nothing and keeps the text hidden.
            if (pageIndex == 1) {
                warehouseInOutStoreBillEs.clear();
                if (items.size() == 0) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }
            } else {
                empty_txt.setVisibility(View.GONE);
            }

            // 添加item条目
            warehouseInOutStoreBillEs.addAll(items);
            // The adapter is handed the same list object it already holds.
            adapter.updateBillslistActivity(warehouseInOutStoreBillEs);
        }
        if (action.equals("6000100")) {//业务标识查询接口
            List<?> tempOwners = baseResponseData.Record;
            if (tempOwners != null && !tempOwners.isEmpty()) {
                // The flag types are replaced and the filter groups rebuilt; an empty answer keeps
                // the previous types.
                businessFlagTypeEs = JSON.parseArray(tempOwners.toString(), BusinessFlagTypeE.class);
                getFilter();
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData baseResponseData, String action) {
        super.onHttpFailure(baseResponseData, action);
        // A next page that failed to load is asked for again by the next pull-up.
        if (action.equals("6000306") && pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are first forwarded to the warehouse fragment inside the filter drawer, so it
        // receives its own results through this activity.
        if (filterSliderView.getSliderViewWarehouseFragment() != null) {
            filterSliderView.getSliderViewWarehouseFragment().onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case GOTO_DETAIL:
            case GOTO_ADD:
                // Returning from the detail or add screen with RESULT_OK reloads page 1 with the
                // current query.
                if (resultCode == Activity.RESULT_OK) {
                    pageIndex = 1;
                    runGetListData(true);
                }
                break;
            default:

                break;
        }
    }
}
