/*
 * Shows a paged, searchable list of goods for the warehouse held in LocalStoreSingleton, and opens
 * a Weex detail page when a row is tapped. The TYPE intent extra picks the plain query view (0) or
 * a fixed stock-status view (1 or 2), and only the plain view builds the right-hand filter drawer.
 * Search text, QR scan results, filter choices and pull gestures all write the shared request
 * fields and then call runGetListData, which sends them through mHttpTask. Responses come back in
 * onHttpSuccess and are told apart by request code: "6000200" fills or extends the goods list, and
 * "6000102" replaces the material classes and rebuilds the filter groups.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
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
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.weex.Weex;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品/物料清单
 */
public class WarehouseGoodsListActivity extends BaseActivity {

    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private EditText search_content;
    private TextView search_cancel;
    private ImageView iv_type;
    private PullToRefreshListView lv_data;
    private FilterSliderView filterSliderView;
    private DrawerLayout drawerLayout;

    private WareHouseListAdapter adapter;
    private List<HxPopLeftE> lstFilter;

    /**
     * The adapter is built over this same list object, so clearing or appending here and then
     * calling updateGoodslistActivity is how the list view changes.
     */
    private List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<WarehouseGoodsE>();
    /**
     * Filled by the "6000102" response. getFilter reads it, so the class group in the filter stays
     * empty until that response has arrived.
     */
    private List<MaterialTypeE> materialTypeEs = new ArrayList<MaterialTypeE>();

    //request data

    private int StoreHouseID = -1;
    /**
     * Sent as -1 whenever no class is chosen; selectFilter resets it to -1 before it scans the
     * selections.
     */
    private long MaterialClassID = -1;
    /**
     * initTop sets this to 1 or 2 for the fixed stock views, and the filter sets it to a chosen
     * status id from 1 to 4; otherwise it stays -1.
     */
    private int StockStatus = -1;
    /**
     * Null until a search or scan sets it; the cancel button puts it back to null.
     */
    private String QueryCondition;
    /**
     * 1-based page number. Pull-up raises it, every other reload sets it back to 1, and a failed
     * list request undoes the raise.
     */
    private int PageIndex = 1;

    private ImageView iv_scan;//二维码扫描
    private final int QR_SCAN = 15;//二维码扫描
    private TextView empty_txt;//空的时候
    /**
     * One instance is reused for every response; onHttpSuccess overwrites Code and Summary each
     * time before reading them.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private int Type = 0;//界面类型  0 物品清单查询 1库存过多  2 库存不足

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_list);

        initView();
    }

    /**
     * Type must be read before initTop and initSliderView, since both branch on it. The adapter is
     * attached before the first request, so onHttpSuccess always has an adapter to update. The
     * list and class requests are then sent one after the other.
     */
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
        iv_scan = (ImageView) findViewById(R.id.iv_scam);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        // BOTH turns on pull-down for a page-1 reload and pull-up for the next page; the listener
        // for both is set in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);

        initTop();

        adapter = new WareHouseListAdapter().SetWareHouseGoodsListAdapter(this, warehouseGoodsEs, 0);
        lv_data.setAdapter(adapter);
        // For types 1 and 2, iv_type is hidden and drawerLayout and filterSliderView are never
        // looked up, so nothing may touch them in those views.
        if (Type == 0) {
            initSliderView();
        }
        runGetListData(true);
        runGetMaterialTypeWithoutPickMaterial();
    }

    /**
     * The title shows the stored warehouse name, or "全部" when that name is an empty string. Types
     * 1 and 2 replace the title and preset StockStatus, so every list request in those views
     * carries that status.
     */
    private void initTop() {
        StoreHouseID = LocalStoreSingleton.getInstance().getWarehouseID();
        txvTopTitle.setCompoundDrawables(null, null, null, null);
        txvTopTitle.setText(LocalStoreSingleton.getInstance().getWarehouseName().equals("") ? "全部" : LocalStoreSingleton.getInstance().getWarehouseName());
        switch (Type) {
            case 1:
                txvTopTitle.setText("库存过多");
                iv_type.setVisibility(View.GONE);
                StockStatus = 1;
                break;
            case 2:
                txvTopTitle.setText("库存不足");
                iv_type.setVisibility(View.GONE);
                StockStatus = 2;
                break;
        }
    }

    /**
     * Reads the request fields at call time, so callers set PageIndex, QueryCondition and the
     * filter values first. Pull-up passes false so that loading the next page does not show the
     * loading dialog. The result arrives later in onHttpSuccess or onHttpFailure.
     */
    private void runGetListData(boolean showDialog) {

        if (showDialog)
            showLoadingMessage();
        BaseRequestBean mBaseRequestBean = new BaseRequestBean();
        BWarehouseAbout mBWarehouseAbout = new BWarehouseAbout();
        mBaseRequestBean.t = mBWarehouseAbout;
        mBaseRequestBean.Data = mBWarehouseAbout.getGoodsListData(StoreHouseID, MaterialClassID, QueryCondition, StockStatus, PageIndex);
        mHttpTask.doRequest(mBaseRequestBean);
    }

    /**
     * 获取物料分类
     */
    private void runGetMaterialTypeWithoutPickMaterial() {
        BaseRequestBean mBaseRequestBean = new BaseRequestBean();
        BWarehouseAbout mBWarehouseAbout = new BWarehouseAbout();
        mBaseRequestBean.t = mBWarehouseAbout;
        mBaseRequestBean.Data = mBWarehouseAbout.getMaterialTypeWithoutPickMaterial(0);
        mHttpTask.doRequest(mBaseRequestBean);
    }

    /**
     * 筛选查询
     */
    private void initSliderView() {
        getFilter();

        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current lstFilter is serialised on every open, so the drawer shows the
                // latest groups as rebuilt after the class response.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // Locked closed stops the user from opening the drawer by swiping; openDrawer from the
        // iv_type click still opens it.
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
        // The integer division runs before the multiply: on a 1080 px wide screen, 1080 / 4 = 270
        // and 270 * 3 = 810 px.
        filterSliderView.setWidth((getResources().getDisplayMetrics().widthPixels / 4) * 3);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {

            @Override
            public void onClick(List<HxPopLeftE> lst) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Clearing and refilling keeps the same list object in lstFilter instead of
                // storing the list passed in.
                lstFilter.clear();
                lstFilter.addAll(lst);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * 筛选
     */
    private void selectFilter(List<HxPopLeftE> lst, boolean isFirstInit, boolean isCallback) {

        StockStatus = -1;
        MaterialClassID = -1;
        PageIndex = 1;

        for (HxPopLeftE ins : lst) {

            for (HxPopRightE childrenIns : ins.rightEs) {
                if (childrenIns.isSelect) {

                    int filterItemId = childrenIns.rightItemId;

                    switch (ins.LeftItemId) {
                        case 1:
                            // The int item id is widened to the long field, for example class id 7
                            // becomes 7L.
                            MaterialClassID = filterItemId;
                            Log.d("OMG1", filterItemId + "");
                            break;
                        case 2:
                            StockStatus = filterItemId;
                            Log.d("OMG2", filterItemId + "");
                            break;
                    }
                }
            }
        }
        if (isCallback)
            runGetListData(true);
    }

    /**
     * 处理数据加入filter
     */
    private void getFilter() {
        lstFilter = new ArrayList<HxPopLeftE>();
        HxPopLeftE filterIns = new HxPopLeftE();
        filterIns.LeftItemId = 1;
        filterIns.name = "物品/物料分类";
        filterIns.rightEs = new ArrayList<HxPopRightE>();
        for (MaterialTypeE materialIns : materialTypeEs) {
            HxPopRightE materialFilterChildrenIns = new HxPopRightE();
            materialFilterChildrenIns.rightItemId = materialIns.ID;
            materialFilterChildrenIns.name = materialIns.ClassName;
            filterIns.rightEs.add(materialFilterChildrenIns);
        }
        lstFilter.add(filterIns);
        HxPopLeftE filterIns1 = new HxPopLeftE();
        filterIns1.LeftItemId = 2;
        filterIns1.name = "库存状况";
        filterIns1.rightEs = new ArrayList<HxPopRightE>();
        HxPopRightE
                materialFilterChildrenIns = new HxPopRightE();
        materialFilterChildrenIns.rightItemId = 1;
        materialFilterChildrenIns.name = "超出上限";
        filterIns1.rightEs.add(materialFilterChildrenIns);

        HxPopRightE
                materialFilterChildrenIns1 = new HxPopRightE();
        materialFilterChildrenIns1.rightItemId = 2;
        materialFilterChildrenIns1.name = "低于下限";
        filterIns1.rightEs.add(materialFilterChildrenIns1);

        HxPopRightE
                materialFilterChildrenIns21 = new HxPopRightE();
        materialFilterChildrenIns21.rightItemId = 3;
        materialFilterChildrenIns21.name = "负库存";
        filterIns1.rightEs.add(materialFilterChildrenIns21);

        HxPopRightE
                materialFilterChildrenIns211 = new HxPopRightE();
        materialFilterChildrenIns211.rightItemId = 4;
        materialFilterChildrenIns211.name = "正常";
        filterIns1.rightEs.add(materialFilterChildrenIns211);

        lstFilter.add(filterIns1);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // These listeners are set again on every resume, and each call replaces the previous
        // listener on the same view.
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WarehouseGoodsListActivity.this, MipcaActivityCapture.class);
                // QR_SCAN is the code that onActivityResult checks before it uses the scanned
                // text.
                startActivityForResult(i, QR_SCAN);
            }
        });

        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryCondition = null;
                PageIndex = 1;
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
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Empty or blank input only shows a toast and sends nothing. Returning true in
                // both cases consumes the editor action.
                String code = search_content.getText().toString().trim();
                if (code.isEmpty()) {
                    toastShow("请输入关键字", 0);
                } else {
                    PageIndex = 1;
                    QueryCondition = code;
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
                PageIndex = 1;
                runGetListData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request is sent; onHttpFailure lowers it again, so
                // a failed page is asked for again on the next pull-up.
                PageIndex += 1;
                runGetListData(false);
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list reports positions shifted by its header row, so the
                // first goods row arrives as 1 and maps to index 0.
                WarehouseGoodsE de = warehouseGoodsEs.get(i - 1);
                // The Weex path template is filled with the goods ID, the current warehouse ID and
                // the authority control ID, in that order.
                String weexUrl = String.format(Weex.getPath(10), de.ID,
                        LocalStoreSingleton.getInstance().getWarehouseID(),
                        LocalStoreSingleton.getInstance().getAuthorityControlID());
                Weex.startActivity(WarehouseGoodsListActivity.this, weexUrl, true);
            }
        });
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Ends the pull indicator half a second after any request finishes, including the class
        // request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData m, final String RequestCode) {
        super.onHttpSuccess(m, RequestCode);

        if (m.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = m.NWErrMsg;
        } else if (m.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = m.NWErrMsg;
        } else if (m.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        } else {
            rc.Code = 1;
            rc.Summary = m.NWErrMsg;
        }
        // rc is a field, but every branch above sets its Code. A response code other than "-999"
        // or "0000" with non-null records is one of the other success codes HttpTask hands on.
        if (rc.Code > 0) {
            if (RequestCode.equals("6000200")) {
                List list = m.Record;
                List<WarehouseGoodsE> lst = new ArrayList<WarehouseGoodsE>();
                // 判断数据是否为空 ---- 为空 则 清空数据源 ， 不为空 ，就赋值给数据源
                if (list != null && !list.isEmpty()) {
                    lst = JSON.parseArray(list.toString(), WarehouseGoodsE.class);
                } else {
                    lst.clear();
                }

                // Only page 1 replaces the list and updates the empty hint. A later page that
                // comes back empty appends nothing and leaves the hint as it was.
                if (PageIndex == 1) {
                    warehouseGoodsEs.clear(); // 第一页 需要全部数据更新
                    if (lst.size() == 0) {
                        empty_txt.setVisibility(View.VISIBLE);
                    } else {
                        empty_txt.setVisibility(View.GONE);
                    }
                }
                warehouseGoodsEs.addAll(lst);
                adapter.updateGoodslistActivity(warehouseGoodsEs);
            }
            if (RequestCode.equals("6000102")) {
                List list = m.Record;
                if (list != null && !list.isEmpty()) {
                    // Replaces the class list and rebuilds the filter groups, so the next drawer
                    // open lists the classes.
                    materialTypeEs = JSON.parseArray(list.toString(), MaterialTypeE.class);
                } else {
                    materialTypeEs.clear();
                }

                getFilter();
            }
        } else {
            // Shows the mapped message and dismisses the loading dialog.
            toastShow(rc.Summary, 0);
            dialogDismiss();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData m, String RequestCode) {
        super.onHttpFailure(m, RequestCode);
        // A next page that failed to load is asked for again by the next pull-up.
        if (RequestCode.equals("6000200") && PageIndex > 1) {
            PageIndex -= 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == QR_SCAN) {

            QueryCondition = data.getStringExtra("result");
            search_content.setText(QueryCondition);
            PageIndex = 1;
            runGetListData(true);
        }
    }
}
