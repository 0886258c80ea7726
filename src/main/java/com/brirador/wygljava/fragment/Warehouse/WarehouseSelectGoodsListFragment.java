/*
 * Lists warehouse goods for picking inside WarehouseSelectGoodsMainActivity. It first shows a
 * paged common-use list, and switches to a searched or filtered list once a keyword, scan result
 * or drawer filter is applied. Each request goes through mHttpTask with a BWarehouseAbout payload
 * built from shared query fields (StoreHouseID, MaterialClassID, QueryCondition, StockStatus,
 * PageIndex). onHttpSuccess routes replies by request ID, either refilling warehouseGoodsEs or
 * rebuilding the filter options from material classes. Row taps write the picked goods into the
 * host activity's IDs list and summary text, and the listeners set in onResume need the views
 * found in initView.
 */
package com.brirador.wygljava.fragment.Warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.data.entity.warehouse.MaterialTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class WarehouseSelectGoodsListFragment extends BaseFragment {
    private TextView empty_txt;


    private EditText search_content;


    private ImageView iv_type, iv_scan;
    /**
     * Request code passed to startActivityForResult for the scanner and matched again in
     * onActivityResult.
     */
    private final int QR_SCAN = 15;
    private WarehouseSelectGoodsMainActivity activity;
    private DrawerLayout drawerLayout;
    private FilterSliderView filterSliderView;
    /**
     * Drawer filter groups built by getFilter: group 1 holds material classes, group 2 holds the
     * four stock states.
     */
    private List<HxPopLeftE> lstFilter;

    /**
     * Read once when the fragment object is created; every search request sends this warehouse ID.
     */
    private int StoreHouseID = LocalStoreSingleton.getInstance().getWarehouseID();
    /**
     * Stays -1 when selectFilter finds no selected option in group 1, and -1 is then sent as the
     * class filter; StockStatus works the same way for group 2.
     */
    private long MaterialClassID = -1;
    private String QueryCondition;
    private int StockStatus = -1;

    public WareHouseListAdapter adapter;
    private PullToRefreshListView lv_data;

    private List<MaterialTypeE> materialTypeEs = new ArrayList<>();
    public List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<>();
    /**
     * Status of the latest response, set in onHttpSuccess and checked there before any result is
     * used.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * One-based page number: replies for page 1 replace the list, higher pages are appended.
     */
    private int PageIndex = 1;

    private TextView search_cancel;

    private int type = 0;//0代表常用物品列表，1代表搜索/筛选结果

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warehouse_goods_list, container, false);

        initView(view);
        // The fragment must be hosted by WarehouseSelectGoodsMainActivity, or this cast throws
        // ClassCastException; row taps read SelectType, IDs and tv_all from it.
        activity = (WarehouseSelectGoodsMainActivity) getActivity();

        return view;
    }


    private void initView(View view) {
        search_cancel = (TextView) view.findViewById(R.id.search_cancel);
        empty_txt = (TextView) view.findViewById(R.id.empty_txt);
        search_content = (EditText) view.findViewById(R.id.search_content);
        iv_type = (ImageView) view.findViewById(R.id.iv_type);
        iv_scan = (ImageView) view.findViewById(R.id.iv_scan);

        lv_data = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        // BOTH turns on pull-down (reload from page 1) and pull-up (next page), whose handlers are
        // set in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);

        // The adapter gets the same list object that onHttpSuccess clears and refills, so row
        // positions index warehouseGoodsEs directly.
        adapter = new WareHouseListAdapter().SetWareHouseGoodsListAdapter(getActivity(), warehouseGoodsEs, 3);
        lv_data.setAdapter(adapter);

        initSliderView();
        // Until the 6000102 reply with material classes arrives, group 1 of the filter has no
        // options.
        runGetMaterialTypeWithoutPickMaterial();
        // type is still 0 when the view is created, so the common-use list is what loads first.
        if (type == 0) {
            runGetCommonData();
        }

    }

    private void initSliderView() {
        // Runs before the material classes are loaded, so the first lstFilter has an empty class
        // group.
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is handed the current lstFilter on every open, so options rebuilt
                // after the class list arrives show up.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        //获取drawerLayout
        drawerLayout = (DrawerLayout) getActivity().findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // Locked closed so it cannot be swiped open; iv_type opens it, onDrawerOpened unlocks it
        // so it can be dragged shut, and onDrawerClosed locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        filterSliderView = (FilterSliderView) getActivity().findViewById(R.id.filterSliderView);
        // Three quarters of screen width, with integer division first: 1080 px gives 1080 / 4 * 3
        // = 810, and 1081 px also gives 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);

        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> list) {
                drawerLayout.closeDrawer(Gravity.RIGHT);

                // Copies the drawer's choices into the existing list object instead of replacing
                // the field.
                lstFilter.clear();
                lstFilter.addAll(list);

                //根据filter重新刷新
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * Turns the selected drawer options into MaterialClassID and StockStatus, resetting both to -1
     * and PageIndex to 1 first, and runs a search when isSearch is true.
     */
    private void selectFilter(List<HxPopLeftE> list, boolean isClose, boolean isSearch) {
        PageIndex = 1;
        MaterialClassID = -1;
        StockStatus = -1;

        // Every selected option is visited in order, so if two classes in group 1 are selected,
        // the one listed later overwrites MaterialClassID.
        for (HxPopLeftE filterE : list) {
            for (HxPopRightE rightE : filterE.rightEs) {
                if (rightE.isSelect) {
                    int rightItemId = rightE.rightItemId;
                    switch (filterE.LeftItemId) {
                        case 1:
                            MaterialClassID = rightItemId;
                            Log.d("OMG1", rightItemId + "");

                            break;
                        case 2:
                            StockStatus = rightItemId;
                            Log.d("OMG2", rightItemId + "");
                            break;

                        default:
                            break;
                    }
                }
            }
        }

        // Setting type to 1 makes later pull-to-refresh calls page through the search list, not
        // the common list.
        if (isSearch) {
            type = 1;
            runGetListData(true);
        }
    }

    /**
     * 领料出库搜索界面
     *
     * @param isProgress 是否显示加载框
     */
    private void runGetListData(boolean isProgress) {
        // Pull-up paging passes false, so only the list's own indicator shows while the next page
        // loads.
        if (isProgress) {
            showLoadingMessage();
        }
        BaseRequestBean bean = new BaseRequestBean();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        bean.t = bWarehouseAbout;
        // Sends the current keyword, class, stock state and page together, so a filter change
        // keeps any keyword already in QueryCondition.
        bean.Data = bWarehouseAbout.getGoodsListPickData(StoreHouseID, MaterialClassID, QueryCondition, StockStatus, PageIndex);
        mHttpTask.doRequest(bean);
    }


    private void runGetCommonData() {
        showLoadingMessage();
        BaseRequestBean bean = new BaseRequestBean();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        bean.t = bWarehouseAbout;
        // Only PageIndex is sent here; keyword and filters do not affect the common-use list.
        bean.Data = bWarehouseAbout.getGoodsCommonUseData(PageIndex);
        mHttpTask.doRequest(bean);

    }


    private void runGetMaterialTypeWithoutPickMaterial() {
        BaseRequestBean bean = new BaseRequestBean();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        bean.t = bWarehouseAbout;
        bean.Data = bWarehouseAbout.getMaterialTypeWithoutPickMaterial(0);
        mHttpTask.doRequest(bean);

    }

    /**
     * Rebuilds lstFilter from scratch each call, so any earlier selection marks are dropped; it
     * runs again whenever a non-empty class list arrives.
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();

        HxPopLeftE at = new HxPopLeftE();
        at.LeftItemId = 1;
        at.name = "物品/物料分类";

        at.rightEs = new ArrayList<>();
        // Each material class becomes an option whose rightItemId is the class ID, later copied
        // into MaterialClassID.
        for (MaterialTypeE abnormalPriceE : materialTypeEs) {
            HxPopRightE aa = new HxPopRightE();
            aa.rightItemId = abnormalPriceE.ID;
            aa.name = abnormalPriceE.ClassName;
            at.rightEs.add(aa);
        }
        lstFilter.add(at);

        HxPopLeftE bt = new HxPopLeftE();
        bt.LeftItemId = 2;
        bt.name = "库存状况";

        bt.rightEs = new ArrayList<>();
        HxPopRightE bb = new HxPopRightE();
        // The stock options carry ids 1 to 4, which selectFilter copies into StockStatus.
        bb.rightItemId = 1;
        bb.name = "超出上限";
        bt.rightEs.add(bb);
        HxPopRightE cc = new HxPopRightE();
        cc.rightItemId = 2;
        cc.name = "低于下限";
        bt.rightEs.add(cc);
        HxPopRightE dd = new HxPopRightE();
        dd.rightItemId = 3;
        dd.name = "负库存";
        bt.rightEs.add(dd);

        HxPopRightE ee = new HxPopRightE();
        ee.rightItemId = 4;
        ee.name = "正常";
        bt.rightEs.add(ee);

        lstFilter.add(bt);
    }


    @Override
    public void onResume() {
        super.onResume();


        // Listeners are attached on every resume; each setter replaces the previous listener.
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN);

            }
        });

        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the keyword and reloads page 1 through runGetListData, keeping the
                // current drawer filters and type.
                QueryCondition = null;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                PageIndex = 1;
                runGetListData(true);
            }
        });

        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_cancel.setVisibility(View.VISIBLE);
            }
        });


        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on the box searches; an empty or whitespace-only entry only
                // shows a toast and sends nothing.
                String trim = search_content.getText().toString().trim();
                if (trim.isEmpty()) {
                    toastShow("请输入关键字", 0);
                } else {
                    PageIndex = 1;
                    QueryCondition = trim;

                    type = 1;
                    runGetListData(true);
                }
                // Returning true consumes the editor action in both branches.
                return true;
            }
        });

        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1 of whichever list type is active.
                PageIndex = 1;
                if (type == 0) {
                    runGetCommonData();
                } else {
                    runGetListData(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, for example 2 after the first load; the reply is
                // appended because PageIndex is no longer 1.
                PageIndex += 1;
                if (type == 0) {
                    runGetCommonData();
                } else {
                    runGetListData(false);
                }
            }
        });


        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh ListView counts its header row before the data, so the first
                // goods row arrives as position 1 and maps to index 0.
                position = position - 1;
                // SelectType 0 toggles each tapped row in and out of activity.IDs, allowing
                // several picks.
                if (activity.SelectType == 0) {
                    warehouseGoodsEs.get(position).isSelect = !warehouseGoodsEs.get(position).isSelect;
                    if (warehouseGoodsEs.get(position).isSelect) {
                        activity.IDs.add(warehouseGoodsEs.get(position));
                    } else {
                        activity.IDs.remove(warehouseGoodsEs.get(position));
                    }
                } else {
                    // Any other SelectType keeps one pick: all marks are cleared, the tapped row
                    // is marked, and IDs is reset to just that row.
                    for (int i = 0; i < warehouseGoodsEs.size(); i++) {
                        warehouseGoodsEs.get(i).isSelect = false;
                    }
                    warehouseGoodsEs.get(position).isSelect = true;
                    activity.IDs.clear();
                    activity.IDs.add(warehouseGoodsEs.get(position));
                }
                adapter.updateGoodslistActivity(warehouseGoodsEs);
                // Multi-pick shows the first picked name with the count, so picks A then B give
                // "A等2件商品"; single-pick shows "已选择" plus the name, and no picks clear the text.
                if (activity.IDs.size() > 0) {
                    activity.tv_all.setText(activity.SelectType == 0 ? activity.IDs.get(0).MaterialName + "等" + activity.IDs.size() + "件商品" : "已选择" + activity.IDs.get(0).MaterialName);
                } else {
                    activity.tv_all.setText("");
                }
            }
        });

    }


    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Half a second after each request ends the pull indicator is reset, whether or not the
        // request came from a pull.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData NWResponseObject, String requestID) {
        super.onHttpSuccess(NWResponseObject, requestID);
        // "-999" maps to Code -999 and "0000" to Code 1; any other code sets -998 only when
        // records is null.
        if (NWResponseObject.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = NWResponseObject.NWErrMsg;
        } else if (NWResponseObject.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = NWResponseObject.NWErrMsg;
        } else {
            if (NWResponseObject.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }
        }
        // A non-positive code shows its summary, closes the loading dialog and skips all parsing
        // below.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);

            dialogDismiss();
            return;
        }
        // Replies to 6000107 and 6000108 are parsed as goods rows for warehouseGoodsEs.
        if (requestID.equals("6000107") || requestID.equals("6000108")) {
            List record = NWResponseObject.Record;
            List<WarehouseGoodsE> list = new ArrayList<WarehouseGoodsE>();
            // A null or empty Record leaves list empty, which on page 1 empties the shown list and
            // shows empty_txt.
            if (record != null && !record.isEmpty()) {
                list = JSON.parseArray(record.toString(), WarehouseGoodsE.class);
            }
            // Only a page-1 reply clears the list and updates the empty notice; an empty later
            // page just adds nothing.
            if (PageIndex == 1) {
                warehouseGoodsEs.clear();
                if (list.size() == 0) {
                    empty_txt.setVisibility(View.VISIBLE);
                } else {
                    empty_txt.setVisibility(View.GONE);
                }
            }
            warehouseGoodsEs.addAll(list);
            adapter.updateGoodslistActivity(warehouseGoodsEs);

        }
        // A 6000102 reply holds material classes; a non-empty one replaces materialTypeEs and
        // rebuilds the filter groups.
        if (requestID.equals("6000102")) {
            List record = NWResponseObject.Record;
            if (record != null && !record.isEmpty()) {
                materialTypeEs = JSON.parseArray(record.toString(), MaterialTypeE.class);
                getFilter();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed scans change nothing; only RESULT_OK results are handled.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {

                case QR_SCAN:
                    // The scanned text becomes the keyword, is shown in the box, and starts a
                    // search from page 1.
                    QueryCondition = data.getStringExtra("result");
                    search_content.setText(QueryCondition);
                    PageIndex = 1;
                    type = 1;
                    runGetListData(true);
                    break;
            }
        }
    }

}
