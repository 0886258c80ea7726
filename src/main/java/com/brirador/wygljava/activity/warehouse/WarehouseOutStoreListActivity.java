/*
 * Shows a paged, pull-to-refresh list of outbound warehouse bills. It offers keyword search on the
 * bill number, a right-side filter drawer, and ways into a Weex detail page and an add screen.
 * Every list query goes through runGetListData, which sends the current pageIndex, BillNo, date
 * range, BusinessFlag, MaterialIDs and CheckType fields, so each UI path first changes those
 * fields and then calls it. Replies come back asynchronously to onHttpSuccess, which tells the
 * bill list apart from the business-flag lookup by apiCode. Page 1 replaces the shown bills and
 * later pages append to them.
 */
package com.brirador.wygljava.activity.warehouse;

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

public class WarehouseOutStoreListActivity extends BaseActionBarActivity {
    //上方动作栏
    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;

    private PullToRefreshListView lv_data;
    private TextView search_cancel;
    private TextView empty_txt;
    private EditText search_content;

    private WareHouseListAdapter adapter;

    /**
     * Request code for the Weex detail page; a RESULT_OK coming back under it reloads page 1 in
     * onActivityResult.
     */
    private final int GOTO_DETAIL = 1;

    /**
     * Request code for WarehouseOutAddAndChangeActivity, handled the same way as GOTO_DETAIL.
     */
    private final int GOTO_ADD = 2;

    /**
     * 1-based page sent with every list request; search, filter, pull-down and returned results
     * reset it to 1, and pull-up raises it.
     */
    private int pageIndex = 1;

    private ImageView iv_type;
    private ImageView iv_add;

    //筛选
    private DrawerLayout drawerLayout;
    private FilterSliderView filterSliderView;

    /**
     * Filter groups shown in the drawer; getFilter rebuilds them and the drawer's edited copy
     * overwrites them when the user confirms.
     */
    private List<HxPopLeftE> lstFilter;
    private List<BusinessFlagTypeE> businessFlagTypeEs = new ArrayList<>();


    /**
     * Sent as-is to the list request; -1 is what selectFilter leaves when no option in the
     * matching group is selected.
     */
    private int BusinessFlag = -1;
    private int CheckType = -1;

    /**
     * Outcome of a response, reused across calls: a response that matches none of the branches in
     * onHttpSuccess keeps the previous Code.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<>();


    /**
     * Stays null until the filter sets it, and null is passed straight through to the request.
     */
    private String MaterialIDs;

    /**
     * Set only by the search box and cleared by search_cancel.
     */
    private String BillNo;

    /**
     * Null unless set by today's mode in initView or by the first filter group.
     */
    private String StartDate;
    private String EndDate;

    /**
     * Read from the TYPE intent extra; 1 switches to today's mode, and any other value keeps the
     * full list.
     */
    private int Type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_out_list);
        initView();
    }

    private void initView() {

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
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page, see the
        // listener in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);

        txvTopTitle.setText("出库");
        // Today's mode hides the filter and add buttons, so the date range set here is what every
        // request sends.
        if (Type == 1) {

            txvTopTitle.setText("今日出库");
            iv_type.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            // Both bounds are wrapped as /Date(<milliseconds>+0800)/ strings built from the
            // DataUtils timestamps.
            StartDate = "/Date(" + DataUtils.getTimesmorning().getTime() + "+0800)/";
            EndDate = "/Date(" + DataUtils.getTimesnight().getTime() + "+0800)/";
        }
        txvTopTitle.setCompoundDrawables(null, null, null, null);

        // The adapter gets the same list instance that onHttpSuccess clears and fills.
        adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(this, warehouseInOutStoreBillEs, 2);
        lv_data.setAdapter(adapter);

        // initSliderView builds lstFilter and the drawer before either request is sent; the
        // business-type reply may arrive after the first list.
        initSliderView();
        runGetBusinessType();
        runGetListData(true);
    }


    private void initSliderView() {


        // Builds the filter groups now; the business-flag group stays empty until the
        // business-type reply calls getFilter again.
        getFilter();

        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer receives a JSON string of lstFilter each time it opens, so edits
                // there only reach lstFilter through the done listener.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });


        drawerLayout = (DrawerLayout) findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open; it opens only through iv_type calling
        // openDrawer.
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
        int width = getResources().getDisplayMetrics().widthPixels;
        // Integer division runs first: a 1080-pixel screen gives 1080 / 4 = 270, times 3 = 810
        // pixels, and a 1082-pixel screen gives the same 810.
        filterSliderView.setWidth(width / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick( List<HxPopLeftE> lstData) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // lstFilter is refilled in place rather than replaced; selectFilter then reads the
                // new selections and reloads page 1.
                lstFilter.clear();
                lstFilter.addAll(lstData);
                selectFilter(lstFilter, false, true);
            }
        });

    }

    private void runGetBusinessType() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BWarehouseAbout bean = new BWarehouseAbout();
        baseRequestBean.t = bean;
        // Asks for the business-flag options; onHttpSuccess parses the reply into
        // businessFlagTypeEs.
        baseRequestBean.Data = bean.getBusinessType("2");
        mHttpTask.doRequest(baseRequestBean);
    }

    private void runGetListData(boolean isShowLoading) {
        if (isShowLoading) {
            // Pull-up calls pass false, so loading a further page shows no loading message.
            showLoadingMessage();
        }
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BWarehouseAbout warehouseAbout = new BWarehouseAbout();
        baseRequestBean.t = warehouseAbout;
        // The two long arguments are fixed at 0 and -1; every other argument is a field changed by
        // search, filter or paging.
        baseRequestBean.Data = warehouseAbout.getOutStoreList(BillNo, pageIndex, 0L, -1L, StartDate, EndDate, BusinessFlag, MaterialIDs, CheckType);
        mHttpTask.doRequest(baseRequestBean);
    }

    private void selectFilter(List<HxPopLeftE> lstData, boolean change, boolean isFilter) {

        // Only the first group's StartDate, EndDate and MaterialIDs are read, and an empty list
        // keeps the previous values.
        if (lstData.size() > 0) {
            StartDate = lstData.get(0).StartDate;
            EndDate = lstData.get(0).EndDate;
            MaterialIDs = lstData.get(0).MaterialIDs;
        }


        // Every filter change starts again from page 1 with both selections cleared, so a group
        // with nothing selected sends -1.
        pageIndex = 1;
        BusinessFlag = -1;
        CheckType = -1;

        // Group 1 sets CheckType and group 2 sets BusinessFlag; other group ids are ignored, and
        // if several options in a group are selected the last one wins. Example: selecting 已审核
        // gives CheckType 1, and selecting 未审核 gives 0.
        for (HxPopLeftE leftE : lstData) {
            for (HxPopRightE rightE : leftE.rightEs) {
                if (rightE.isSelect) {
                    int rightItemId = rightE.rightItemId;
                    switch (leftE.LeftItemId) {
                        case 1:
                            CheckType = rightItemId;
                            Log.d("OMG1", rightItemId + "");
                            break;
                        case 2:
                            BusinessFlag = rightItemId;
                            Log.d("OMG2", rightItemId + "");
                            break;
                    }
                }
            }
        }

        // 网络请求 - 获取数据列表
        if (isFilter) {
            runGetListData(true);
        }
    }

    private void getFilter() {

        // A new list replaces lstFilter, so earlier drawer selections are dropped when the
        // business-type reply rebuilds it.
        lstFilter = new ArrayList<>();
        HxPopLeftE e1 = new HxPopLeftE();
        e1.LeftItemId = 1;
        e1.name = "状态";
        e1.rightEs = new ArrayList<>();
        HxPopRightE rightE_1 = new HxPopRightE();
        rightE_1.rightItemId = 1;
        rightE_1.name = "已审核";
        e1.rightEs.add(rightE_1);

        HxPopRightE rightE_2 = new HxPopRightE();
        rightE_2.rightItemId = 0;
        rightE_2.name = "未审核";
        e1.rightEs.add(rightE_2);

        lstFilter.add(e1);


        HxPopLeftE e2 = new HxPopLeftE();
        e2.LeftItemId = 2;
        e2.name = "业务标志";
        e2.rightEs = new ArrayList<>();

        // Empty on the first call from initSliderView; filled once the business-type reply has
        // been parsed.
        for (BusinessFlagTypeE businessFlagTypeE : businessFlagTypeEs) {
            HxPopRightE rightE = new HxPopRightE();
            rightE.rightItemId = businessFlagTypeE.ParamValueID;
            rightE.name = businessFlagTypeE.ParamValueName;
            e2.rightEs.add(rightE);
        }

        lstFilter.add(e2);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Listeners are set on every resume, and each call replaces the previous listener on the
        // same view.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search drops BillNo and reloads page 1 with the remaining filters.
                BillNo = null;
                pageIndex = 1;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });

        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search_cancel.setVisibility(View.VISIBLE);

            }
        });

        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any editor action runs the search; a blank box only shows a toast and sends
                // nothing, and returning true consumes the action either way.
                String keyWords = search_content.getText().toString().trim();
                if (keyWords.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    pageIndex = 1;
                    BillNo = keyWords;
                    runGetListData(true);
                }

                return true;
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Raised before the request, so onHttpSuccess sees a pageIndex above 1 and appends
                // instead of replacing.
                pageIndex++;
                runGetListData(false);
            }
        });

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The pull-to-refresh list counts its header row in position, hence position - 1
                // into warehouseInOutStoreBillEs. The Weex path template is filled with the bill
                // ID, the authority control id and 0.
                String url = String.format(Weex.getPath(12), warehouseInOutStoreBillEs.get(position - 1).ID, LocalStoreSingleton.getInstance().getAuthorityControlID(), 0);
                Weex.startActivityForResult(
                        WarehouseOutStoreListActivity.this, url, true, GOTO_DETAIL);
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WarehouseOutStoreListActivity.this, WarehouseOutAddAndChangeActivity.class);
                startActivityForResult(intent, GOTO_ADD);
            }
        });

    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        // The refresh indicator is closed 500 ms after every response, whether or not a pull
        // started it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }


    @Override
    public void onHttpSuccess(BaseResponseData responseData, String apiCode) {
        super.onHttpSuccess(responseData, apiCode);

        // -999 carries the server message, 0000 maps to success (1), and any other code with a
        // null records field becomes -998.
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        // Any non-positive code ends here after a toast, so neither branch below runs.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        // Bill-list reply: Record is parsed into bills, or left as an empty list when it is null
        // or empty.
        if (apiCode.equals("6000325")) {

            List<WarehouseInOutStoreBillE> warehouseBills = new ArrayList<>();
            List recordList = responseData.Record;
            if (recordList != null && !recordList.isEmpty()) {
                warehouseBills = JSON.parseArray(recordList.toString(), WarehouseInOutStoreBillE.class);
            } else {
                warehouseBills.clear();
            }

            // Page 1 replaces the shown list and toggles the empty text; later pages only append,
            // so an empty later page changes nothing on screen.
            if (pageIndex == 1) {

                warehouseInOutStoreBillEs.clear();
                if (warehouseBills.isEmpty()) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }

            }

            warehouseInOutStoreBillEs.addAll(warehouseBills);
            adapter.updateBillslistActivity(warehouseInOutStoreBillEs);

        }

        if (apiCode.equals("6000100")) {

            List recordList = responseData.Record;
            if (recordList != null && !recordList.isEmpty()) {
                // businessFlagTypeEs is replaced and lstFilter rebuilt, which discards earlier
                // drawer selections; a null or empty Record keeps the old options.
                businessFlagTypeEs = JSON.parseArray(recordList.toString(), BusinessFlagTypeE.class);
                getFilter();
            }

        }


    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String apiCode) {
        super.onHttpFailure(responseData, apiCode);
        // A next page that failed to load is asked for again by the next pull-up.
        if (apiCode.equals("6000325") && pageIndex > 1) {
            pageIndex--;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed to the drawer's warehouse fragment first, whatever the request code.
        if (filterSliderView.getSliderViewWarehouseFragment() != null) {
            filterSliderView.getSliderViewWarehouseFragment().onActivityResult(requestCode, resultCode, data);
        }

        // Only a RESULT_OK from the detail page or the add screen reloads page 1; any other result
        // leaves the list unchanged.
        if (requestCode == GOTO_DETAIL || requestCode == GOTO_ADD) {
            if (resultCode == RESULT_OK) {
                pageIndex = 1;
                runGetListData(true);
            }
        }
    }

}
