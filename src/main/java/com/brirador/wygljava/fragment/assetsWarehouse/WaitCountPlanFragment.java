/*
 * Shows a paged, searchable and filterable list of count plans for the current warehouse, and lets
 * a row start a count. Every list load goes through runGetListData, which builds a request from
 * the search text, type, status, date and page fields. onHttpSuccess merges the reply into data,
 * which the adapter shows. A row's start-count check is answered under the same trade code, so
 * isStartCountRun and mPosition tell onHttpSuccess whether a reply is a list page or a check
 * result. Filter choices from a right-hand drawer are turned back into the request fields by
 * selectFilter.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygl.mingde.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseCheckActivity;
import com.brirador.wygljava.adapter.WaitCountPlanAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCheckDataE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.util.ArrayList;
import java.util.List;

public class WaitCountPlanFragment extends BaseFragment {
    @BindView(com.brirador.wygljava.R.id.rv_wait_count)
    PullToRefreshListView rvWaitCount;
    @BindView(com.brirador.wygljava.R.id.empty_txt)
    TextView emptyTxt;
    @BindView(com.brirador.wygljava.R.id.search_content)
    EditText searchContent;
    @BindView(com.brirador.wygljava.R.id.search_cancel)
    TextView searchCancel;
    @BindView(com.brirador.wygljava.R.id.iv_type)
    ImageView ivType;
    @BindView(com.brirador.wygljava.R.id.filterSliderView)
    FilterSliderView filterSliderView;
    /**
     * Looked up through the mingde R class, unlike the other views; the binding class uses the
     * same id.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;/*侧滑布局*/

    private Unbinder mUnbinder;
    private WaitCountPlanAdapter adapter;
    /**
     * Built once by getFilter and then refilled in place by the drawer, so each time the drawer
     * opens it is handed the last selection.
     */
    private List<HxPopLeftE> lstFilter;/*过滤器所需数据源*/
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Zero-based page of the list request; when it is 0, the next list reply replaces data instead
     * of appending to it.
     */
    private int pageIndex = 0;
    private String SchemeName;
    /**
     * Sent as a comma-separated string; a filter choice narrows it to the single selected id.
     */
    private String inventoryType = "1,2,3,4,5,6,7";/*1:年度盘点, 2:年中盘点, 3:月度盘点, 4:管理抽检盘点, 5:工作交接盘点, 6:异常数据盘点, 7:季度盘点*/
    private String SchemeStatus = "0,1";/*0:未开盘 1:已开盘*/
    private String StoreHouseId;
    private String BeginDate;
    private String EndDate;
    /**
     * Set while a start-count check is in flight so its reply is not merged into the list; cleared
     * by the success path or undoFailedListRequest.
     */
    private boolean isStartCountRun = false;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * replaced.
     */
    private List<AssetsWarehouseCheckDataE> data = new ArrayList<>();
    /**
     * Row tapped for the start-count check, read back when its reply arrives.
     */
    private int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.brirador.wygljava.R.layout.fragment_wait_count_plan, container, false);

        mUnbinder = ButterKnife.bind(this, view);
        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pull-down restarts at page 0; pull-up asks for the next page and appends it.
        rvWaitCount.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request is sent; undoFailedListRequest steps it back if the
                // page fails, e.g. from 2 back to 1.
                pageIndex++;
                runGetListData(false);
            }
        });
        //搜索取消按钮
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box makes runGetListData send an empty name, so the full list comes
                // back from page 0.
                pageIndex = 0;
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });

        //搜索点击事件
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCancel.setVisibility(View.VISIBLE);
            }
        });

        //搜索内容键盘事件
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = searchContent.getText().toString().trim();
                if (keyword.isEmpty()) {
                    toastShow("请输入关键字", 0);
                } else {
                    pageIndex = 0;
                    SchemeName = keyword;
                    runGetListData(true);
                }
                // Returning true consumes every editor action, including an empty-keyword one,
                // which only shows a toast.
                return true;
            }
        });

        adapter.setOnStartCountListener(new WaitCountPlanAdapter.OnStartCountListener() {
            @Override
            public void onClick(int position) {
                isStartCountRun = true;
                mPosition = position;
                showLoadingMessage();
                // The check asks for all types with status 1,2,3,5 in this warehouse, with no
                // dates, page 0; any record in the reply means the start is refused.
                BaseRequestBean bean = new BaseRequestBean<>();
                BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
                bean.t = bAssetsWarehouseAbout;
                bean.Data = bAssetsWarehouseAbout.getAssetsCheckList("", "1,2,3,4,5,6,7", "1,2,3,5", StoreHouseId, null, null, 0);
                mHttpTask.doRequest(bean);
            }
        });
    }

    private void initView() {
        // Stored as a string for the request; the empty string appended forces the conversion.
        StoreHouseId = LocalStoreSingleton.getInstance().getWarehouseID() + "";
        adapter = new WaitCountPlanAdapter().setWaitCountPlanAdapter(this, getActivity(), data);
        rvWaitCount.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        rvWaitCount.setEmptyView(emptyTxt);

        initSliderView();
        // Loads the first page as soon as the view exists, before onResume installs the listeners.
        runGetListData(true);
    }

    public void runGetListData(boolean clean) {
        // Re-read on every call, so paging keeps the current search and an empty box sends an
        // empty name.
        if (!searchContent.getText().toString().trim().equals("")) {
            SchemeName = searchContent.getText().toString().trim();
        } else {
            SchemeName = "";
        }

        // Only controls the loading dialog; whether data is cleared depends on pageIndex in
        // onHttpSuccess.
        if (clean) {
            showLoadingMessage();
        }
        BaseRequestBean bean = new BaseRequestBean<>();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        bean.t = bAssetsWarehouseAbout;
        bean.Data = bAssetsWarehouseAbout.getAssetsCheckList(SchemeName, inventoryType, SchemeStatus, StoreHouseId, BeginDate, EndDate, pageIndex);
        mHttpTask.doRequest(bean);
    }


    private void initSliderView() {
        getFilter();

        ivType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serialised fresh on each open so the slider shows the selection last saved into
                // lstFilter.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // Locked closed, so swiping cannot open it; only the ivType tap opens it, through
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterSliderView.showWareHouseFragment(getActivity(), this, false);
        // Integer division runs first: 1080 px gives 1080 / 4 * 3 = 810, and 1079 gives 269 * 3 =
        // 807.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> hxPopLeftEList) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Refilled rather than reassigned, so the list instance passed to the slider stays
                // the same.
                lstFilter.clear();
                lstFilter.addAll(hxPopLeftEList);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * 重新选择过滤条件
     */
    private void selectFilter(List<HxPopLeftE> selectWareHouse, boolean bool, boolean isDoHttpRequest) {
        // Dates come from the first group only; an empty list leaves the previous dates in place.
        if (selectWareHouse.size() > 0) {
            BeginDate = selectWareHouse.get(0).StartDate;
            EndDate = selectWareHouse.get(0).EndDate;
        }

        // Type and status go back to their full defaults, so a group with nothing selected means
        // all.
        pageIndex = 0;
        SchemeStatus = "0,1";
        inventoryType = "1,2,3,4,5,6,7";
        // Within a group the last selected item wins; selecting type 3 and status 1 sends "3" and
        // "1".
        for (HxPopLeftE h : selectWareHouse) {
            for (HxPopRightE j : h.rightEs) {
                if (j.isSelect) {
                    int id = j.rightItemId;
                    switch (h.LeftItemId) {
                        case 1:
                            inventoryType = id + "";
                            break;
                        case 2:
                            SchemeStatus = id + "";
                            break;
                    }
                }
            }
        }

        if (isDoHttpRequest) {
            runGetListData(true);
        }
    }

    /**
     * 盘点类型和盘点状态
     */
    private void getFilter() {
        //盘点类型
        lstFilter = new ArrayList<>();
        // Array order defines the ids given below, matching the id lists in inventoryType and
        // SchemeStatus.
        String inventoryTypes[] = {"年度盘点", "年中盘点", "月度盘点", "管理抽检盘点", "工作交接盘点", "异常数据盘点", "季度盘点"};
        String status[] = {"未开盘", "已开盘"};
        //左
        HxPopLeftE left = new HxPopLeftE();
        left.LeftItemId = 1;
        left.name = "盘点类型";
        left.rightEs = new ArrayList<>();
        for (int i = 0; i < inventoryTypes.length; i++) {
            //右
            HxPopRightE right = new HxPopRightE();
            // Types get ids 1 to 7, one more than their index.
            right.rightItemId = i + 1;
            right.name = inventoryTypes[i];
            left.rightEs.add(right);
        }

        //左
        HxPopLeftE leftSatus = new HxPopLeftE();
        leftSatus.LeftItemId = 2;
        leftSatus.name = "盘点状态";
        leftSatus.rightEs = new ArrayList<>();
        for (int i = 0; i < status.length; i++) {
            //右
            HxPopRightE right = new HxPopRightE();
            // Statuses keep their index, 0 or 1, as their id.
            right.rightItemId = i;
            right.name = status[i];
            leftSatus.rightEs.add(right);
        }

        lstFilter.add(left);
        lstFilter.add(leftSatus);
    }

    @Override
    public void onHttpSuccess(BaseResponseData resData, String TradeCode) {
        super.onHttpSuccess(resData, TradeCode);
        // "-999" maps to -999 and "0000" to 1; a null records field maps to -998. Any other reply
        // keeps the Code left in rc by the previous reply.
        if (resData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = resData.NWErrMsg;
        } else if (resData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = resData.NWErrMsg;
        } else if (resData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        // Any non-positive code rolls back the page or check flag, shows the summary and drops the
        // loading dialog.
        if (rc.Code <= 0) {
            undoFailedListRequest();
            toastShow(rc.Summary, 0);
            dialogDismiss();
            return;
        }

        if (TradeCode.equals("3050121")) {
            List records = resData.Record;
            List<AssetsWarehouseCheckDataE> arr = new ArrayList<>();
            // A missing or empty Record leaves arr empty, which for a check means the start goes
            // ahead.
            if (records != null && !records.isEmpty()) {
                arr = JSON.parseArray(records.toString(), AssetsWarehouseCheckDataE.class);
            }

            // A start-count check that gets this far clears its flag here.
            if (isStartCountRun) {
                if (!arr.isEmpty()) {
                    showConfirmDialog("提醒", "您要开始盘点的仓库正在盘点中，暂不能开始盘点!", null);
                } else {
                    Intent intent = new Intent();
                    // mPosition indexes data as it is when the reply arrives.
                    AssetsWarehouseCheckDataE assetsWarehouseCheckDataE = data.get(mPosition);
                    intent.setClass(getActivity(), AssetsWarehouseCheckActivity.class);
                    intent.putExtra("PlanDetailID", assetsWarehouseCheckDataE.PlanDetailID);
                    intent.putExtra("PlanName", assetsWarehouseCheckDataE.PlanName);
                    intent.putExtra("StoreHouseName", assetsWarehouseCheckDataE.StoreHouseName);
                    intent.putExtra("SchemeStatus", assetsWarehouseCheckDataE.SchemeStatus);
                    getActivity().startActivityForResult(intent, 110);
                }
                isStartCountRun = false;
            } else {
                // Page 0 replaces the list; later pages are appended after the rows already shown.
                if (pageIndex == 0) {
                    data.clear();
                }
                data.addAll(arr);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData resData, String TradeCode) {
        super.onHttpFailure(resData, TradeCode);
        // A failed page is asked for again by the next pull-up, and a failed start-count check
        // leaves the next 3050121 response to the list.
        if (TradeCode.equals("3050121")) {
            undoFailedListRequest();
        }
    }

    /** Steps a failed page back so it is asked for again, and clears the start-count flag. */
    private void undoFailedListRequest() {
        // A check never advanced pageIndex, so only a list page is stepped back, and never below
        // 0.
        if (!isStartCountRun && pageIndex > 0) {
            pageIndex--;
        }
        isStartCountRun = false;
    }

    @Override
    public void onHttpFinish() {
        // Waits 500 ms, then drops the loading dialog and ends the pull-to-refresh animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                rvWaitCount.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the binder is created again on the next
        // onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
