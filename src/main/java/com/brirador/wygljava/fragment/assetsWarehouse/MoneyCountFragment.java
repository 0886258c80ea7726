/*
 * Shows a paged, pull-to-refresh list of warehouse check records that can be narrowed by a search
 * keyword, a check type, a status and a date range. onCreateView binds the views, attaches the
 * adapter and builds the filter drawer. onResume registers listeners that set pageIndex and call
 * runGetListData, which sends one request built from the current filter fields. onHttpSuccess
 * replaces the list when pageIndex is 0 and appends to it otherwise. onHttpFinish hides the
 * loading indicators. The data list is the same instance the adapter displays, so it is changed in
 * place.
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
import android.widget.AdapterView;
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
import com.brirador.wygljava.adapter.MoneyCountAdapter;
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

public class MoneyCountFragment extends BaseFragment {
    /**
     * The list's click positions count one row ahead of the data rows, which is why onItemClick
     * reads data.get(position - 1).
     */
    @BindView(com.brirador.wygljava.R.id.rv_money_count)
    PullToRefreshListView rvMoneyCount;
    @BindView(com.brirador.wygljava.R.id.iv_type)
    ImageView ivType;
    /**
     * Unlike the other ids here, this one resolves through com.brirador.wygl.mingde.R.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(com.brirador.wygljava.R.id.filterSliderView)
    FilterSliderView filterSliderView;
    @BindView(com.brirador.wygljava.R.id.search_content)
    EditText searchContent;
    @BindView(com.brirador.wygljava.R.id.empty_txt)
    TextView emptyTxt;
    @BindView(com.brirador.wygljava.R.id.search_cancel)
    TextView searchCancel;
    private Unbinder mUnbinder;

    private MoneyCountAdapter adapter;
    /**
     * The adapter receives this same list in initView, and onHttpSuccess clears and fills it in
     * place rather than replacing it.
     */
    private List<AssetsWarehouseCheckDataE> data = new ArrayList<>();
    /**
     * Zero-based page number sent with each request; 0 also tells onHttpSuccess to clear the list
     * before adding results.
     */
    private int pageIndex = 0;
    /**
     * The defaults cover every id that getFilter creates: types 1 to 7 and statuses 2 to 6.
     * selectFilter restores them before it applies selections.
     */
    private String inventoryType = "1,2,3,4,5,6,7";
    private String SchemeStatus = "2,3,4,5,6";
    /**
     * The dates stay null until a filter is applied, and they are passed to the request as they
     * are.
     */
    private String BeginDate;
    private String EndDate;
    private String SchemeName;
    private String StoreHouseId;
    /**
     * Reused for every response, and only overwritten by a matching branch in onHttpSuccess, so a
     * response that matches none of the branches keeps the previous Code and Summary.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    private List<HxPopLeftE> lstFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.brirador.wygljava.R.layout.fragment_money_count, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        // initView must run after binding because it uses the bound views.
        initView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        rvMoneyCount.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 0 with a loading dialog, so the response replaces the list.
                pageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances to the next page without a dialog; the response is appended to the
                // list.
                pageIndex++;
                runGetListData(false);
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is cleared first, so runGetListData sends an empty SchemeName.
                pageIndex = 0;
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCancel.setVisibility(View.VISIBLE);
            }
        });
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty keyword only shows a toast and sends no request; returning true
                // consumes the editor action in both cases.
                String keyWords = searchContent.getText().toString().trim();
                if (keyWords.isEmpty()) {
                    toastShow("请输入关键字", 0);
                } else {
                    pageIndex = 0;
                    SchemeName = keyWords;
                    runGetListData(true);
                }
                return true;
            }
        });
        rvMoneyCount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent toAssetsCheckPlan = new Intent();
                toAssetsCheckPlan.setClass(getActivity(), AssetsWarehouseCheckActivity.class);
                // A shift of one aligns the clicked position with the data rows; position 1 maps
                // to data.get(0).
                toAssetsCheckPlan.putExtra("PlanDetailID", data.get(position - 1).PlanDetailID);
                toAssetsCheckPlan.putExtra("PlanName", data.get(position - 1).PlanName);
                toAssetsCheckPlan.putExtra("StoreHouseName", data.get(position - 1).StoreHouseName);
                toAssetsCheckPlan.putExtra("SchemeStatus", data.get(position - 1).SchemeStatus);
                toAssetsCheckPlan.putExtra("IsMoneyCount", true);
                startActivity(toAssetsCheckPlan);
            }
        });
    }

    private void initView() {
        // The warehouse id is read once per view creation and sent as a string in every request.
        StoreHouseId = LocalStoreSingleton.getInstance().getWarehouseID() + "";
        adapter = new MoneyCountAdapter().setMoneyCountAdapter(getActivity(), data);
        rvMoneyCount.setAdapter(adapter);
        // Puts the adapter on the same data list the fragment fills later.
        adapter.notifyDataSetChanged();
        rvMoneyCount.setEmptyView(emptyTxt);

        initSliderView();
    }

    /**
     * 获取list数据
     */
    public void runGetListData(boolean iff) {
        // SchemeName is always taken from the current search box, so a pull refresh also uses text
        // that was typed but never submitted. iff only decides whether a loading dialog is shown.
        if (!searchContent.getText().toString().trim().equals("")) {
            SchemeName = searchContent.getText().toString().trim();
        } else {
            SchemeName = "";
        }
        if (iff) {
            showLoadingMessage();
        }
        BaseRequestBean caT = new BaseRequestBean();
        BAssetsWarehouseAbout abouts = new BAssetsWarehouseAbout();
        caT.t = abouts;
        // The request carries every current filter field and pageIndex; the result comes back
        // through onHttpSuccess.
        caT.Data = abouts.getAssetsCheckList(SchemeName, inventoryType, SchemeStatus, StoreHouseId, BeginDate, EndDate, pageIndex);
        mHttpTask.doRequest(caT);
    }

    private void initSliderView() {
        // lstFilter must exist before the click and done handlers below can use it.
        getFilter();
        ivType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is reloaded from lstFilter each time it opens, so it shows the
                // selections that were last applied.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // Locked closed, so the drawer cannot be opened by swiping; it only opens through the
        // ivType click.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterSliderView.showWareHouseFragment(getActivity(), this, false);
        // The drawer takes three quarters of the screen width, with integer division done first:
        // 1080 / 4 * 3 = 810 pixels.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstResult) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The results are copied into the existing list instance rather than replacing it.
                lstFilter.clear();
                lstFilter.addAll(lstResult);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * 筛选项选择
     */
    private void selectFilter(List<HxPopLeftE> datas, boolean reset, boolean isRequest) {
        // Only the first group supplies the dates; with an empty list, BeginDate and EndDate keep
        // their old values.
        if (datas.size() > 0) {
            BeginDate = datas.get(0).StartDate;
            EndDate = datas.get(0).EndDate;
        }
        pageIndex = 0;
        // Defaults are restored first, so clearing all selections widens the query again; each
        // selected item then overwrites its field, so the last selection in a group wins. For
        // example, a selected type id 3 gives inventoryType "3".
        inventoryType = "1,2,3,4,5,6,7";
        SchemeStatus = "2,3,4,5,6";
        for (HxPopLeftE dataE : datas) {
            for (HxPopRightE rightE : dataE.rightEs) {
                if (rightE.isSelect) {
                    int selectId = rightE.rightItemId;
                    // Group 1 sets inventoryType and group 2 sets SchemeStatus; items in any other
                    // group are ignored.
                    switch (dataE.LeftItemId) {
                        case 1://盘点类型
                            inventoryType = selectId + "";
                            break;
                        case 2:
                            SchemeStatus = selectId + "";
                            break;
                    }
                }
            }
        }
        if (isRequest) {
            runGetListData(true);
        }
    }

    /**
     * 筛选
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();

//盘点类型
        String[] inventoryTypes = {"年度盘点", "年中盘点", "月度盘点", "管理抽检盘点", "工作交接盘点", "异常数据盘点", "季度盘点"};
//盘点状态
        String[] planStatuss = {"已结盘待提交", "已提交", "已审批", "已撤回", "已作废"};

        HxPopLeftE typeFilter = new HxPopLeftE();
        typeFilter.LeftItemId = 1;
        typeFilter.name = "盘点类型";
        typeFilter.rightEs = new ArrayList<>();
        // Type ids run from 1 to 7, matching the default inventoryType string.
        for (int i = 1; i <= inventoryTypes.length; i++) {
            HxPopRightE rightItem = new HxPopRightE();
            rightItem.rightItemId = i;
            rightItem.name = inventoryTypes[i - 1];
            typeFilter.rightEs.add(rightItem);
        }

        HxPopLeftE statusFilter = new HxPopLeftE();
        statusFilter.LeftItemId = 2;
        statusFilter.name = "盘点状态";
        statusFilter.rightEs = new ArrayList<>();
        // Status ids start at 2, so i = 2 labels planStatuss[0] and i = 6 labels planStatuss[4].
        // This matches the default "2,3,4,5,6".
        for (int i = 2; i <= planStatuss.length + 1; i++) {
            HxPopRightE rightItem = new HxPopRightE();
            rightItem.rightItemId = i;
            rightItem.name = planStatuss[i - 2];
            statusFilter.rightEs.add(rightItem);
        }

        lstFilter.add(typeFilter);
        lstFilter.add(statusFilter);
    }

    @Override
    public void onHttpSuccess(BaseResponseData rep, String requestCode) {
        super.onHttpSuccess(rep, requestCode);
        // "-999" maps to Code -999, "0000" maps to 1, and null records map to -998. Any Code of 0
        // or less shows the summary as a toast, closes the dialog and stops.
        if (rep.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = rep.NWErrMsg;
        } else if (rep.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = rep.NWErrMsg;
        } else if (rep.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            dialogDismiss();
            return;
        }
        // Only this request code fills the list.
        if (requestCode.equals("3050121")) {
            List array = rep.Record;
            List<AssetsWarehouseCheckDataE> rlist1 = new ArrayList<AssetsWarehouseCheckDataE>();
            if (array != null && !array.isEmpty()) {
                // A null or empty Record leaves rlist1 empty, so a page with no results still runs
                // the clear or append step below.
                rlist1 = JSON.parseArray(array.toString(), AssetsWarehouseCheckDataE.class);
            }
            // pageIndex is read here when the response arrives, not when the request was sent.
            if (pageIndex == 0) {
                data.clear();
            }
            data.addAll(rlist1);
            adapter.updateInventorylist(data);
        }
    }

    @Override
    public void onHttpFinish() {
        // Both the loading dialog and the refresh animation end 500 ms later, posted through
        // mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                rvMoneyCount.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null, so no view field may be used after this
        // point.
        mUnbinder.unbind();
    }
}
