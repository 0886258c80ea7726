/*
 * Drives the stocktaking screen for one plan detail, with two ViewPager pages that each hold a
 * pull-to-refresh list: fixed/low-value items and material-cost items. The plan context comes from
 * the launching Intent. Each request built here goes through BAssetsWarehouseAbout and mHttpTask,
 * and the replies return to onHttpSuccess, which uses apiCode to fill counts, append a list page
 * or patch a saved row. Paging, the search name, the scanned asset code, the filter state and the
 * material type are shared fields read when a request is sent, so handlers set them before calling
 * runGetListData. Saving a row refreshes the counts, and closing the stocktake is allowed only
 * when the counted total equals the overall total.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.AssetsWareHouseLowValueAdapter;
import com.brirador.wygljava.adapter.AssetsWareHouseMaterialCostAdapter;
import com.brirador.wygljava.adapter.BasicPagerAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseCountE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseSaveMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.assetsWarehouse.AssetsWarehouseProfitDialog;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产盘点
 */
public class AssetsWarehouseCheckActivity extends BaseActionBarActivity {

    /**
     * Views bound by ButterKnife in onCreate; they stay null until bind runs, so any code using
     * them must run after it.
     */
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.filterSliderView)
    FilterSliderView filterSliderView;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(com.brirador.wygl.mingde.R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.lnlSave)
    LinearLayout lnlSave;

    /**
     * Two tab titles that start null and are filled in place by a count response; the array length
     * also sets the pager's offscreen limit.
     */
    private String[] mTitles = new String[2];
    /**
     * Page order matters: index 0 is the low-value page and index 1 the material-cost page,
     * matching the tab positions used for MaterialType and for routing list responses.
     */
    private List<View> mList = new ArrayList<>();
    private BasicPagerAdapter adapter;
    /**
     * Built once by getFilter, then refilled in place from the slider, so the same list object
     * with its selections is shown again next time the drawer opens.
     */
    private List<HxPopLeftE> lstFilter;
    private View view1;
    private View view2;
    private PullToRefreshListView rv_low_value;
    private PullToRefreshListView rv_material_cost;
    private String MaterialName;
    private String StoreHouseName;
    private String SchemeStatus;
    private String PlanName;
    private long PlanDetailID;
    /**
     * Rows queued for the next save request. runSaveCount appends to it, and only a response with
     * apiCode 3050123 clears it, so rows from a save that got no such reply are sent again with
     * the next save.
     */
    private List<AssetsWarehouseSaveMaterialE> saveMaterialEs = new ArrayList<>();

    /**
     * Read from the Intent; when true the save bar is hidden, and the value is passed to both list
     * adapters.
     */
    private Boolean isMoneyCount;

    /**
     * Counted and total item numbers from the latest count response, compared when the user tries
     * to close the stocktake.
     */
    private int InventoryNum;
    private int AllNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        // Binding must come before initView, which uses the bound pager, tabs and drawer.
        ButterKnife.bind(this);
        initView();
        // initData runs after initView because it sets adapters on the lists that initView
        // inflates.
        initData();
    }

    private void initView() {
        view1 = LayoutInflater.from(this).inflate(R.layout.view_low_value, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.view_material_cost, null);
        mList.add(view1);
        mList.add(view2);
        // The two pull-to-refresh lists live inside the inflated pages, not in the activity
        // layout, so they are looked up on each page view.
        rv_low_value = (PullToRefreshListView) view1.findViewById(R.id.rv_low_value);
        rv_material_cost = (PullToRefreshListView) view2.findViewById(R.id.rv_material_cost);
        adapter = new BasicPagerAdapter(mList, mTitles);
        vpPager.setAdapter(adapter);
        tlTab.setupWithViewPager(vpPager);
        // A limit of 2 keeps both pages alive, so switching tabs does not destroy a list or its
        // scroll position.
        vpPager.setOffscreenPageLimit(mTitles.length);
        initSliderView();

    }

    /**
     * Builds a list request from the shared fields as they stand at call time (PlanDetailID,
     * MaterialName, MaterialCode, AssetCode, InventoryState, MaterialType, pageIndex). isShow only
     * decides whether the loading dialog appears; it is dismissed in onHttpFinish or on an error
     * reply.
     */
    public void runGetListData(boolean isShow) {
        if (isShow) {
            showLoadingMessage();
        }
        BaseRequestBean requestBean = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        requestBean.t = bAssetsWarehouseAbout;
        requestBean.Data = bAssetsWarehouseAbout.getAssetsInventoryList(PlanDetailID, MaterialName, MaterialCode, AssetCode, InventoryState, MaterialType, pageIndex);
        mHttpTask.doRequest(requestBean);
    }
    /**
     * Requests the counted/total figures for the plan detail; the reply sets the tab titles and
     * the numbers checked before closing.
     */
    private void runGetAssetsCount(boolean isShow) {
        if (isShow) {
            showLoadingMessage();
        }
        BaseRequestBean requestBean = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        requestBean.t = bAssetsWarehouseAbout;
        requestBean.Data = bAssetsWarehouseAbout.getAssetsCount(PlanDetailID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Copies the amounts, price and remark fields of the row into a save entity and queues it.
     * With a null bean nothing is added, so the request carries whatever is already queued,
     * possibly an empty list, together with the current Action.
     */
    public void runSaveCount(AssetsWarehousePlanDetailwithMaterial bean, String PlanDetailID) {
        BaseRequestBean requestBean = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        requestBean.t = bAssetsWarehouseAbout;
        if (bean != null) {
            AssetsWarehouseSaveMaterialE saveMaterialE = new AssetsWarehouseSaveMaterialE();
            saveMaterialE.ID = bean.ID;
            saveMaterialE.ActualAmount = bean.ActualAmount;
            saveMaterialE.Remark = bean.Remark;
            saveMaterialE.DiffReason = bean.DiffReason;
            saveMaterialE.AccountAmount = bean.AccountAmount;
            saveMaterialE.AccountPrice = bean.AccountPrice;
            saveMaterialE.InventorySurplusUnitPrice = bean.InventorySurplusUnitPrice;
            saveMaterialEs.add(saveMaterialE);
        }

        // The PlanDetailID parameter here is a String and hides the long field of the same name.
        requestBean.Data = bAssetsWarehouseAbout.saveAssetsInventory(PlanDetailID, Action, saveMaterialEs);
        mHttpTask.doRequest(requestBean);
    }


    private void initSliderView() {
        // Builds the filter groups first, because the type icon's click handler below passes
        // lstFilter to the slider.
        getFilter();

        ivType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slider receives a JSON copy of the current filter list, so earlier
                // selections show again.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // Locked closed, so a swipe cannot open the drawer; it opens only through the openDrawer
        // call from the type icon.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Integer division happens first: a 1080-pixel-wide screen gives 1080 / 4 = 270, then 270
        // * 3 = 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> data) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The list is cleared and refilled rather than replaced, so lstFilter keeps the
                // same object.
                lstFilter.clear();
                lstFilter.addAll(data);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * Starts again from page 0 with InventoryState "0", then sets it to the id of a selected
     * option in group 1. With several options selected, the last one in the loop wins. For
     * example, picking the third option (rightItemId 3) sends "3". A list request is sent only
     * when check is true.
     */
    private void selectFilter(List<HxPopLeftE> data, boolean isReset, boolean check) {
        pageIndex = 0;
        InventoryState = "0";
        for (HxPopLeftE item : data) {
            for (HxPopRightE itemRight : item.rightEs) {
                if (itemRight.isSelect) {
                    // This local variable hides the field, which is why the assignment below goes
                    // through this.
                    int InventoryState = itemRight.rightItemId;
                    if (item.LeftItemId == 1) {
                        this.InventoryState = InventoryState + "";
                    }
                }
            }
        }
        if (check) {
            runGetListData(true);
        }

    }
    /**
     * 初始化过滤控件
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();
        // The five status options get ids 1 to 5 in this array order, and those ids become
        // InventoryState in selectFilter.
        String[] array = {"差异数据", "盘亏", "盘盈", "盘实", "未盘物资"};

        HxPopLeftE hxPopLeftE = new HxPopLeftE();
        hxPopLeftE.LeftItemId = 1;
        hxPopLeftE.name = "盘点状态";
        hxPopLeftE.rightEs = new ArrayList<>();
        for (int i = 1; i <= array.length; ++i) {
            HxPopRightE hxPopRightE = new HxPopRightE();
            hxPopRightE.rightItemId = i;
            hxPopRightE.name = array[i - 1];
            hxPopLeftE.rightEs.add(hxPopRightE);
        }
        lstFilter.add(hxPopLeftE);
    }

    /**
     * The adapters hold these lists, so responses change them in place and then call
     * notifyDataSetChanged.
     */
    private List<AssetsWarehousePlanDetailwithMaterial> lowValueData = new ArrayList<>();
    private List<AssetsWarehousePlanDetailwithMaterial> materialCostData = new ArrayList<>();
    private AssetsWareHouseLowValueAdapter lowValueAdapter;
    private AssetsWareHouseMaterialCostAdapter materialCostAdapter;

    private void initData() {
        isMoneyCount = getIntent().getBooleanExtra("IsMoneyCount", false);
        // A missing extra gives -1, which reaches both adapters as the string "-1".
        PlanDetailID = getIntent().getLongExtra("PlanDetailID", -1);
        PlanName = getIntent().getStringExtra("PlanName");
        StoreHouseName = getIntent().getStringExtra("StoreHouseName");
        SchemeStatus = getIntent().getStringExtra("SchemeStatus");
        lowValueAdapter = new AssetsWareHouseLowValueAdapter().setLowValueAdapter(this, lowValueData, PlanDetailID + "", isMoneyCount);
        materialCostAdapter = new AssetsWareHouseMaterialCostAdapter().setMaterialCostAdapter(this, materialCostData, PlanDetailID + "", isMoneyCount);
        rv_low_value.setAdapter(lowValueAdapter);
        rv_material_cost.setAdapter(materialCostAdapter);
        if (isMoneyCount) {
            lnlSave.setVisibility(View.GONE);
        }
        // Only the counts are requested here, without a loading dialog; list pages load through
        // tab selection, refresh or search.
        runGetAssetsCount(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume, so a fresh listener replaces the previous one each time the
        // activity resumes.
        rv_low_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one to index lowValueData, because list item
                // positions here are one ahead of the data list.
                if (lowValueData.get(position - 1).MaterialType == 3) {
                    // The reminder appears only for these two scheme statuses; any other status
                    // does nothing on click.
                    if ("未开盘".equals(SchemeStatus) || "已开盘".equals(SchemeStatus)) {
                        showConfirmDialog("提醒", "已贴码固资或低值,请扫码盘点!\n如资产遗失或损坏，请进行盘亏操作!", "盘亏", "去扫码盘点", true, new OnDialogListener() {
                            @Override
                            public void confirm() {

                                // The confirm path records a counted amount of 0 before opening
                                // the profit dialog with flags false and true.
                                lowValueData.get(position - 1).ActualAmount = 0.0f;
                                new AssetsWarehouseProfitDialog(AssetsWarehouseCheckActivity.this, lowValueData.get(position - 1), PlanDetailID + "", false, true).show();

                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                }
            }
        });
        rv_low_value.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 0 with the loading dialog and drops any scanned
                // asset code; page 0 also clears both lists in onHttpSuccess.
                pageIndex = 0;
                AssetCode = "";
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page without a dialog; since pageIndex is not 0, the
                // reply is appended.
                pageIndex++;
                AssetCode = "";
                runGetListData(false);
            }
        });
        rv_material_cost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Unlike the low-value list, this refresh keeps AssetCode as it is.
                pageIndex = 0;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                runGetListData(false);
            }
        });
        tlTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab 0 asks for material types "2,3" and offers scanning; tab 1 asks for "1,4"
                // and hides the scan icon.
                if (position == 0) {
                    MaterialType = "2,3";
                    ivScan.setVisibility(View.VISIBLE);
                } else {
                    MaterialType = "1,4";
                    ivScan.setVisibility(View.GONE);
                }
                // Switching tabs clears the search name, scanned code and search box, so the new
                // page loads without a filter text.
                pageIndex = 0;
                AssetCode = "";
                MaterialName = "";
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                // When a save reply has just set isSave, this selection skips the reload once; the
                // flag is cleared either way.
                if (!isSave) {
                    runGetListData(true);
                }
                isSave = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                MaterialName = "";
                searchContent.setText("");
                searchCancel.setVisibility(View.GONE);
                runGetListData(true);
            }
        });
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCancel.setVisibility(View.VISIBLE);
            }
        });
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action triggers the search, and returning true consumes the event in
                // both branches.
                String stName = searchContent.getText().toString().trim();
                if (stName.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                } else {
                    // A new name search starts from page 0 and drops any scanned asset code, so
                    // only the typed name filters the list.
                    pageIndex = 0;
                    MaterialName = stName;
                    AssetCode = "";
                    runGetListData(true);
                }
                return true;
            }
        });
        lowValueAdapter.setOnChooseStatusListener(new AssetsWareHouseLowValueAdapter.OnChooseStatusListener() {
            @Override
            public void onChoose(AssetsWarehousePlanDetailwithMaterial data) {
                final AlertDialog.Builder item = new AlertDialog.Builder(AssetsWarehouseCheckActivity.this);
                item.setTitle("请选择盘点结果");
                // Choice indexes map to the cases below: 0 counted as booked, 1 surplus, 2 loss, 3
                // cancel, which falls to default and does nothing.
                item.setItems(new String[]{"盘实", "盘盈", "盘亏", "取消"}, new DialogInterface.OnClickListener() {//添加列表
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {

                                // Counted equals booked, so the row is saved at once with no
                                // further dialog.
                                data.ActualAmount = data.AccountAmount;
                                runSaveCount(data, PlanDetailID + "");
                                break;
                            }
                            case 1: {
                                // A surplus row gets a counted amount of 1.0 before the profit
                                // dialog opens with flags true and false.
                                data.ActualAmount = 1.0f;
                                new AssetsWarehouseProfitDialog(AssetsWarehouseCheckActivity.this, data, PlanDetailID + "", true, false).show();
                                break;
                            }
                            case 2: {
                                // A loss row gets a counted amount of 0 before the dialog opens
                                // with flags false and false.
                                data.ActualAmount = 0.0f;
                                new AssetsWarehouseProfitDialog(AssetsWarehouseCheckActivity.this, data, PlanDetailID + "", false, false).show();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                Dialog dialog = item.create();
                dialog.show();
            }
        });
    }

    /**
     * Request code for the scanner activity, matched again in onActivityResult.
     */
    private static final int QR_SCAN = 0x65;

    @OnClick({R.id.iv_scan, R.id.lnlSave, R.id.lnlTopLeftBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                startActivityForResult(new Intent(this, MipcaActivityCapture.class), QR_SCAN);
                break;
            case R.id.lnlSave: {
                AlertDialog.Builder item = new AlertDialog.Builder(AssetsWarehouseCheckActivity.this);
                item.setTitle("提示").setMessage("确认是否结盘")//设置提示信息
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(AssetsWarehouseCheckActivity.this);
                                // Uses the figures from the last count response. With AllNum 20
                                // and InventoryNum 17 the else branch runs and reports 3/20 items
                                // still open.
                                if (InventoryNum == AllNum) {
                                    builder2.setTitle("结盘成功")
                                            .setMessage(StoreHouseName + PlanName + "所有项目已完成盘点")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The final save runs with Action 2 before the
                                                    // activity returns RESULT_OK and finishes. The activity
                                                    // finishes without waiting for the response.
                                                    Action = 2;
                                                    runSaveCount(null, PlanDetailID + "");
                                                    setResult(RESULT_OK);
                                                    AssetsWarehouseCheckActivity.this.finish();
                                                }
                                            }).setCancelable(false).show();
                                } else {
                                    int num = AllNum - InventoryNum;
                                    builder2.setTitle("提交失败")
                                            .setMessage(StoreHouseName + PlanName + "尚有" + num + "/" + AllNum + "项未盘点完成无法结束盘点")
                                            .setPositiveButton("继续盘点", null).show();
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
            break;
            // The back button finishes without setting a result, unlike a successful close.
            case R.id.lnlTopLeftBack:
                AssetsWarehouseCheckActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String apiCode) {
        super.onHttpSuccess(data, apiCode);
        // Maps the reply to rc: "-999" gives -999, "0000" gives 1, and a null records field gives
        // -998. Any other case leaves rc as the previous reply set it.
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
        // Error codes show the message, close the loading dialog and stop before any apiCode
        // handling.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        List array = new JSONArray();
        List<AssetsWarehousePlanDetailwithMaterial> result = new ArrayList<>();
        // apiCode 3050124 is read as counts from the first record only.
        if (apiCode.equals("3050124")) {
            array = data.Record;
            if (array != null && !array.isEmpty()) {
                AssetsWarehouseCountE assetsWarehouseCountE = JSON.parseObject(((JSONObject) array.get(0)).toString(), AssetsWarehouseCountE.class);
                // With InventoryAssetNum 5 and AllAssetNum 12, the first title reads the label, a
                // line break, then "(5/12)".
                mTitles[0] = "固资低值" + "\n" + "(" + assetsWarehouseCountE.InventoryAssetNum + "/" + assetsWarehouseCountE.AllAssetNum + ")";
                mTitles[1] = "物料成本" + "\n" + "(" + assetsWarehouseCountE.InventoryMaterielNum + "/" + assetsWarehouseCountE.AllMaterielNum + ")";
                InventoryNum = assetsWarehouseCountE.InventoryNum;
                AllNum = assetsWarehouseCountE.AllNum;
                // The pager adapter is notified after the shared title array changes in place.
                adapter.notifyDataSetChanged();
            }
        } else if (apiCode.equals("3050122")) {
            array = data.Record;
            result = new ArrayList<>();
            if (array != null && !array.isEmpty()) {
                result = JSON.parseArray(array.toString(), AssetsWarehousePlanDetailwithMaterial.class);

            }
            // A page-0 reply clears both lists, not only the list of the visible tab.
            if (pageIndex == 0) {
                lowValueData.clear();
                materialCostData.clear();
            }
            if (tlTab.getSelectedTabPosition() == 0) {
                // On the low-value tab, only the first row is marked as scanned, and only when its
                // non-empty AssetCode matches the scanned code; for example, a scan of "A001" that
                // returns "A001" first flags that row.
                if (result.size() > 0 && !"".equals(result.get(0).AssetCode) && AssetCode.equals(result.get(0).AssetCode)) {
                    result.get(0).isQrScan = true;
                }
                lowValueData.addAll(result);
                lowValueAdapter.notifyDataSetChanged();
            } else {
                // Every material-cost row is marked isQrScan, with no scan check.
                for (int i = 0; i < result.size(); i++) {
                    result.get(i).isQrScan = true;
                }
                materialCostData.addAll(result);
                materialCostAdapter.notifyDataSetChanged();
            }

        } else if (apiCode.equals("3050123")) {
            array = data.Record;
            result = new ArrayList<>();
            if (array != null && !array.isEmpty()) {
                result = JSON.parseArray(array.toString(), AssetsWarehousePlanDetailwithMaterial.class);
                if (tlTab.getSelectedTabPosition() == 0) {
                    for (int i = 0; i < lowValueData.size(); i++) {
                        // The first returned record replaces the row with the same ID in the list
                        // of the visible tab; if no ID matches, the list stays as it is.
                        if (lowValueData.get(i).ID == result.get(0).ID) {
                            lowValueData.set(i, result.get(0));
                            lowValueAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < materialCostData.size(); i++) {
                        if (materialCostData.get(i).ID == result.get(0).ID) {
                            materialCostData.set(i, result.get(0));
                            materialCostAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                }

            }
            // After a save the counts are fetched again, isSave suppresses one tab-selection
            // reload, and the queued rows are cleared because they have now been sent.
            runGetAssetsCount(false);
            isSave = true;
            saveMaterialEs.clear();
        }


    }

    @Override
    public void onHttpFinish() {
        // After a 1 second delay, closes the loading dialog and ends the refresh animation on both
        // lists, whichever one started it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();

                rv_low_value.onRefreshComplete();
                rv_material_cost.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Shared request state: pageIndex starts at 0, AssetCode empty means no scan filter, and
     * InventoryState "0" means no status selected.
     */
    private boolean isSave = false;
    private int pageIndex = 0;
    private String AssetCode = "";
    private String InventoryState = "0";
    private String MaterialType;
    private String MaterialCode;
    /**
     * 1 for normal saves; set to 2 only for the final close save.
     */
    private long Action = 1;

    /**
     * Holds the code and message of the last reply checked in onHttpSuccess.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == QR_SCAN) {

                /**
                 * 解析返回内容
                 */
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");

                try {
                    // Spaces are removed, the text is split into lines, and the part after the
                    // first ':' on the second line becomes the asset code with any '\r' removed;
                    // for example, "x\nCode:A001\r" gives "A001".
                    String[] infos = result.replaceAll(" ", "").split("\n");
                    String info = infos[1];
                    String[] materialCode = info.split(":");

                    // A scan clears the name search, so only the asset code filters the request,
                    // which keeps the current pageIndex.
                    MaterialName = "";
                    AssetCode = materialCode[1].replace("\r", "");
                    runGetListData(true);
                } catch (Exception e) {
                    toastShow("信息格式错误", Toast.LENGTH_SHORT);
                }
            }
        }
    }

}
