/*
 * Shows a paged, pull-to-refresh list of requisition outbound bills (领用出库单) loaded from the
 * server, which can be filtered by approval status from a right-hand drawer and searched by
 * keyword. Every load goes through runGetListData, which sends the current QueryCondition,
 * CheckStatus and PageIndex. The reply arrives in onHttpSuccess and is told apart by action id:
 * page 0 replaces billEs and later pages append to it. A long press can delete or void a bill, and
 * selpos remembers which row to drop once the server confirms. Adding a bill first opens a
 * warehouse picker, whose result opens the add screen, and an OK result from the add or detail
 * screen reloads from page 0.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;
import com.brirador.wygljava.adapter.AssetsWareHouseUseToDoListAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAndBackBillE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 领用出库单
 */
public class AssetsWarehouseAssetsUseToDoListActivity extends BaseActivity {
    /**
     * Looked up in initSliderView and locked closed there, so only a click on iv_type opens it.
     */
    private DrawerLayout drawerLayout;
    private FilterSliderView filterSliderView;
    private ImageView iv_type;

    private PullToRefreshListView lv_data;
    private AssetsWareHouseUseToDoListAdapter adapter;

    /**
     * Shared with the adapter by reference, so every change must be followed by
     * notifyDataSetChanged. A page-0 reply replaces it, later pages append, and a confirmed delete
     * or void removes one row.
     */
    private List<AssetsWarehouseInUseToDoAndBackBillE> billEs = new ArrayList<>();
    private HomeTitleBar homeTitleBar;

    private ImageView iv_add;
    private TextView tvAdd;
    private EditText search_content;//搜索框
    private TextView search_cancel;//取消搜索
    private TextView empty_txt;
    /**
     * -1 is sent when no approval-status option is selected; otherwise it holds the option id 0–4
     * chosen in the filter drawer.
     */
    private int CheckStatus = -1;
    /**
     * Zero-based page number; a successful reply while it is 0 clears billEs before adding rows.
     */
    private int PageIndex = 0;
    /**
     * Empty when no search is active; set from the trimmed search text.
     */
    private String QueryCondition = "";
    /**
     * Adapter index of the last long-pressed bill, removed from billEs when the delete or void
     * reply succeeds.
     */
    private int selpos = 0;
    /**
     * Reused across replies, and only the three response-code branches in onHttpSuccess overwrite
     * it, so any other code keeps the previous value.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Filter groups shown in the drawer; getFilter builds them and the drawer's Done callback
     * overwrites their selections.
     */
    private List<HxPopLeftE> lstFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assetswarehouse_usettode_list);
        initView();
    }

    private void initView() {
        homeTitleBar = (HomeTitleBar) findViewById(R.id.homeTitleBar);
        search_cancel = (TextView) findViewById(R.id.search_cancel);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        search_content = (EditText) findViewById(R.id.search_content);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        iv_add.setVisibility(View.VISIBLE);
        tvAdd.setVisibility(View.GONE);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);

        // BOTH lets a pull-down reload page 0 and a pull-up fetch the next page.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        lv_data.setEmptyView(empty_txt);
        initTop();

        //数据适配器初始化
        adapter = new AssetsWareHouseUseToDoListAdapter(AssetsWarehouseAssetsUseToDoListActivity.this, billEs, 0);
        lv_data.setAdapter(adapter);
        // This must run before the first load, because it also creates lstFilter through
        // getFilter.
        initSliderView();

        // The first load asks for page 0 with no search text and CheckStatus -1.
        runGetListData(true);
    }

    private void initTop() {
        homeTitleBar.setCenterTitle("领用出库单");
    }

    /**
     * Only builds and sends the request; the rows arrive later in onHttpSuccess, and onHttpFinish
     * hides the loading view. Pull-up passes false, so paging shows only the list's own footer.
     */
    private void runGetListData(boolean isShowLoadingView) { // 获取领用出库单
        if (isShowLoadingView) {
            showLoadingMessage();
        }

        BaseRequestBean bean = new BaseRequestBean();
        BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
        bean.t = bll;
        bean.Data = bll.getAssetsUseToDoList(QueryCondition, CheckStatus, PageIndex, 0);
        mHttpTask.doRequest(bean);
    }

    /**
     * A status of 0 deletes the bill by ID. A status of 1 or 3 sends runBPMByType with 3, the ID
     * and the BPM incident. Any other status shows the loading message but sends no request.
     */
    private void runDataByType(int status, Long ID, String BPMincident) { // 作废和删除
        showLoadingMessage();
        if (status == 0) { // 删除
            BaseRequestBean bean = new BaseRequestBean();
            BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
            bean.t = bll;
            bean.Data = bll.delByID(ID);
            mHttpTask.doRequest(bean);
        } else if (status == 1 || status == 3) { // 作废
            BaseRequestBean bean = new BaseRequestBean();
            BAssetsWarehouseAbout bll = new BAssetsWarehouseAbout();
            bean.t = bll;
            bean.Data = bll.runBPMByType(3, ID, BPMincident);
            mHttpTask.doRequest(bean);
        }
    }

    private void initSliderView() {
        getFilter();

        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is given the current lstFilter as JSON, so it reopens with the last
                // applied choices.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // While locked closed the drawer can't be swiped open; openDrawer from the icon click
        // still opens it.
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
        //筛选栏宽度为屏幕宽度的3/4
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lxPopLeftEList) {

                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The drawer's groups replace lstFilter's contents in the same list object, and
                // then CheckStatus is derived again and page 0 is reloaded.
                lstFilter.clear();
                lstFilter.addAll(lxPopLeftEList);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * Resets CheckStatus to -1 and PageIndex to 0, then scans every option of every group. Only
     * group 1 sets CheckStatus, and if several of its options are selected the last one in list
     * order wins. The back flag doesn't affect the result.
     */
    private void selectFilter(List<HxPopLeftE> lstFilter, boolean back, boolean isNeedLoad) {

        CheckStatus = -1;
        PageIndex = 0;
        for (HxPopLeftE lxPopLeftE : lstFilter) {

            for (HxPopRightE lxPopRightE : lxPopLeftE.rightEs) {
                if (lxPopRightE.isSelect) { // 如果选中了
                    int Code = lxPopRightE.rightItemId;
                    switch (lxPopLeftE.LeftItemId) {

                        case 1: // 审批状态
                            CheckStatus = Code;
                            Log.d("OMG1CheckStatus", CheckStatus + "");
                            break;
                    }
                }
            }
        }
        if (isNeedLoad) {
            runGetListData(true);
        }
    }

    /**
     * Builds a single group, id 1 (审批状态), with five options whose ids 0–4 become CheckStatus
     * values. None of them starts selected.
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();
        HxPopLeftE lxPopLeftE = new HxPopLeftE();
        lxPopLeftE.LeftItemId = 1;
        lxPopLeftE.name = "审批状态";
        lxPopLeftE.rightEs = new ArrayList<>();

        HxPopRightE lxPopRightE = new HxPopRightE();
        lxPopRightE.rightItemId = 0;
        lxPopRightE.name = "未审核";
        lxPopLeftE.rightEs.add(lxPopRightE);

        lxPopRightE = new HxPopRightE();
        lxPopRightE.rightItemId = 1;
        lxPopRightE.name = "已审核";
        lxPopLeftE.rightEs.add(lxPopRightE);

        lxPopRightE = new HxPopRightE();
        lxPopRightE.rightItemId = 2;
        lxPopRightE.name = "审核中";
        lxPopLeftE.rightEs.add(lxPopRightE);

        lxPopRightE = new HxPopRightE();
        lxPopRightE.rightItemId = 3;
        lxPopRightE.name = "已退回";
        lxPopLeftE.rightEs.add(lxPopRightE);

        lxPopRightE = new HxPopRightE();
        lxPopRightE.rightItemId = 4;
        lxPopRightE.name = "已拒绝";
        lxPopLeftE.rightEs.add(lxPopRightE);

        lstFilter.add(lxPopLeftE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are set again on each resume, and each setter replaces the earlier
        // listener, so none are stacked.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 搜索取消
                // Clears only the search text; the current CheckStatus filter stays in place for
                // the reload.
                QueryCondition = "";
                PageIndex = 0;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The picker is asked for asset warehouses only (IsAssets, IsJustGet = 1), and its
            // result comes back under request code 999.
            Intent intent = new Intent(AssetsWarehouseAssetsUseToDoListActivity.this, WarehouseSelectAvtivity.class);
            intent.putExtra("IsAssets", 1);
            intent.putExtra("IsJustGet", 1);
                //启动这个Activity，等待回调
            startActivityForResult(intent, 999);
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
                // Runs for any editor action. Trimmed empty text only shows a toast, and the event
                // is consumed either way.
                String content = search_content.getText().toString().trim();
                if (content.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                    return true;
                } else {
                    PageIndex = 0;
                    QueryCondition = content;
                    runGetListData(true);
                    return true;
                }
            }
        });
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page; the reply is appended because PageIndex is no
                // longer 0.
                PageIndex++;
                runGetListData(false);
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the first bill reports position 1 because of the header, and subtracting
                // 1 gives index 0 in billEs.
                position = position - 1; // 要-1，因为列表带有下拉刷新的头部
                Intent intent = new Intent(AssetsWarehouseAssetsUseToDoListActivity.this, AssetsWarehouseUseToDoDetailActivity.class);
                intent.putExtra("ID", billEs.get(position).ID);
                intent.putExtra("CheckStatus", billEs.get(position).CheckStatus);
                intent.putExtra("BPMIncident", billEs.get(position).BPMIncident);
                // Request code 888 makes an OK result from the detail screen reload the list.
                startActivityForResult(intent, 888);
            }
        });


        lv_data.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final int pos = position - 1;
                String str = "";
                selpos = pos;
                final AssetsWarehouseInUseToDoAndBackBillE billE = billEs.get(pos);
                // Status 0 asks to delete and 3 asks to void. Statuses 1, 2 and 4 consume the
                // press without a dialog, and any other value shows the dialog with an empty
                // message.
                switch (billE.CheckStatus) {
                    case 0:
                        str = "是否需要删除该领用单?";
                        break;
                    case 1:
                        return true;
                    case 2:
                        return true;
                    case 3:
                        str = "是否需要作废该领用单?";
                        break;
                    case 4:
                        return true;
                }
                showConfirmDialog("提示", str, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        // Passes the bill's own CheckStatus, so 0 routes to delete and 3 to void
                        // inside runDataByType.
                        runDataByType(billE.CheckStatus, billE.ID, billE.BPMIncident);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                return true;

            }
        });
    }

    //数据监听
    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // After a 500 ms delay the loading dialog is hidden and the pull-to-refresh spinner is
        // stopped, on every finished request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String actionId) {
        super.onHttpSuccess(data, actionId);
        // "-999" and any records-less reply get a code of zero or below and stop here with a
        // toast. "0000" sets code 1 and continues.
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        } else if (data.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        if (actionId.equals("3050126")) { //1. 获取领用单
            List<AssetsWarehouseInUseToDoAndBackBillE> es = new ArrayList<>();
            // Each record is turned back into JSON text and parsed into bill objects; a null or
            // empty page adds nothing.
            List list = data.Record;
            if (list == null || list.isEmpty()) {
                es.clear();
            } else {
                String jsonArrayStr = list.toString();
                es = JSON.parseArray(jsonArrayStr, AssetsWarehouseInUseToDoAndBackBillE.class);
            }
            // On page 0 the old rows are cleared before the new ones are added. An empty page 0
            // therefore leaves the list empty and shows empty_txt.
            if (PageIndex == 0) {
                billEs.clear();
            }
            billEs.addAll(es);
            adapter.notifyDataSetChanged();
        }

        if (actionId.equals("3050128")) { // 2删除单据
            toastShow("该单据已成功删除", Toast.LENGTH_SHORT);
            // Removes the row the user long-pressed, using the index saved in selpos.
            billEs.remove(selpos);
            adapter.notifyDataSetChanged();
        }
        if (actionId.equals("3050133")) { // 3. 作废单据
            toastShow("该单据已成功作废", Toast.LENGTH_SHORT);
            billEs.remove(selpos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the warehouse picker is handled; a cancelled pick does nothing.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {

            // Missing extras default to 0, and the strings to null.
            int qq = data.getIntExtra("ID", 0); // 获取已选仓库的Id
            int type = data.getIntExtra("StoreHouseTypeId", 0); // 获取已选仓库的类型ID
            String name = data.getStringExtra("StoreHouseName"); // 仓库名称
            String storeHouseManagerID = data.getStringExtra("SHManageUserID");
            String storeHouseManagerName = data.getStringExtra("SHManageUserName");

            Log.d("OMG", name + "-----" + qq);

            Intent intent = new Intent();
            intent.putExtra("TYPE", type);
            intent.putExtra("StoreHouseId", qq);
            intent.putExtra("SHManageUserID", storeHouseManagerID);
            intent.putExtra("SHManageUserName", storeHouseManagerName);
            intent.setClass(AssetsWarehouseAssetsUseToDoListActivity.this, AssetsWarehouseUseToDoAddActivity.class);
            // Opens the add screen with the chosen warehouse and its manager, using 888 so that a
            // successful save reloads the list.
            startActivityForResult(intent, 888);
        }
        // Results from both the add screen and the detail screen use 888, and both reload from
        // page 0.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            PageIndex = 0;
            runGetListData(true);
        }
    }
}
