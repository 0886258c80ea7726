/*
 * Lists warehouse bills so the user can pick one, then returns it to the calling screen through
 * setResult. The Route extra sets the mode. When Route is empty, requisition bills are loaded with
 * runGetListData and shown with adapter style 6. Otherwise Route becomes the title, bills come
 * from getInOutListData and the adapter uses style 7. Every load reads the search box and sends a
 * paged request through mHttpTask; onHttpSuccess parses the records into
 * warehouseInOutStoreBillEs, replacing the list on page 1 and appending on later pages. Row clicks
 * toggle one selection held in ID and related fields, which the title bar's confirm button packs
 * into the result Intent.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WareHouseListAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 领料选择单据
 */
public class WarehousePickRequisitionActivity extends BaseActivity {
    private EditText search_content;//搜索
    private TextView search_cancel;
    private TextView empty_txt;
    private PullToRefreshListView listView;
    private HomeTitleBar titleBar;
    private WareHouseListAdapter adapter;

    /**
     * Backing list shared with the adapter; onHttpSuccess clears it on page 1 and appends later
     * pages, and row clicks index straight into it.
     */
    private List<WarehouseInOutStoreBillE> warehouseInOutStoreBillEs = new ArrayList<>();
    //ID 物料ID ，订单编号 OrderType   服务商ServiceUserIDS/单据状态checkStatus   工单类型   TaskCheckStatus  关键词Keyword    开始时间StartDate 结束时间EndDate  类别MaterialApplyClassify 领取仓库  WarehouseID 页号PageIndex  页大小PageSize
    private String  materialIDs = "",BatchNo;

    /**
     * These filters, down to materialApplyClassify, are only assigned here, so every requisition
     * query sends the same fixed values apart from keyword and paging.
     */
    private long id = 0,serviceID = 0,serviceType = 0;//单据ID,订单编号 ，服务商/单据状态
    private String taskCheckStatus = "";//工单类型
    private String startDate = "",endDate = "";//开始时间 结束时间
    private long materialApplyClassify = 0;//物料类别
    /**
     * pageIndex starts at 1. Pull-up advances it, pull-down and new searches reset it to 1, and a
     * failed request steps it back.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Reused for every response, so a response matching none of the codes in onHttpSuccess is
     * judged by the Code an earlier response left behind.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private String keyWord;
    /**
     * ID is the selected bill, -1 when nothing is selected. DrawUserID is read from the Intent and
     * sent with requisition queries, unlike drawUserID below, which is copied from the selected
     * row.
     */
    private long ID = -1, DrawUserID = -1;//单据ID
    private String billType = "";//单据类型
    private String Route = "";
    private long drawUserID = -1;//领取人ID
    private String drawUserName = "";//领取人姓名
    private String drawDepartmentID = "";//领取人所属部门ID
    private String drawDepartmentName = "";//领取人所属部门名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_pick_bill);
        initView();
    }

    public void initView() {
        // Both extras may be absent: DrawUserID then stays -1, and a null Route counts as empty,
        // which selects requisition mode.
        DrawUserID = getIntent().getLongExtra("DrawUserID", -1);//领料人ID 物料下放
        Route = getIntent().getStringExtra("Route");//入库/放库

        titleBar = findViewById(R.id.title_lay);
        empty_txt = findViewById(R.id.empty_txt);
        search_cancel = findViewById(R.id.search_cancel);
        search_content = findViewById(R.id.search_content);
        listView = findViewById(R.id.lv_data);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page, handled by
        // the listener set in onResume.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        if(TextUtils.isEmpty(Route)){
            titleBar.setCenterTitle("申领单选择");
            // The request is sent before the adapter is created, and onHttpSuccess calls
            // adapter.updateBillslistActivity, so the adapter must exist by the time the response
            // is handled.
            runGetListData(true);
            adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(this, warehouseInOutStoreBillEs,  6,ID);//6 领料
            listView.setAdapter(adapter);
        }else{
            titleBar.setCenterTitle(Route);
            getInOutListData(true);
            adapter = new WareHouseListAdapter().SetWareHouseBillsListAdapter(this, warehouseInOutStoreBillEs,  7,ID);//7 物料下放保管人入库
            listView.setAdapter(adapter);
        }
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnTextXZ("确定");
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                if(TextUtils.isEmpty(Route)){
                    // Requisition mode requires a selection and asks for confirmation before
                    // returning anything.
                    if(ID == -1){
                        toastShow("请先选择申领单",0);
                    }else{
                        showConfirmDialog("提醒", "选择该申领单后将覆盖已选物料", new OnDialogListener() {
                            @Override
                            public void confirm() {
                                // Returns the bill's ID and number plus the draw user and
                                // department copied from the selected row.
                                Intent intent = new Intent();
                                intent.putExtra("ID",ID);
                                intent.putExtra("BatchNo",BatchNo);
                                intent.putExtra("DrawUserID",drawUserID);
                                intent.putExtra("DrawUserName",drawUserName);
                                intent.putExtra("DrawDepartmentID",drawDepartmentID);
                                intent.putExtra("DrawDepartmentName",drawDepartmentName);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                    }
                }else{
                    // Route mode returns at once with whatever is selected; with no pick, ID is -1
                    // and BatchNo is null, or empty after a deselect.
                    Intent intent = new Intent();
                    intent.putExtra("ID",ID);
                    intent.putExtra("BatchNo",BatchNo);//入库单号
                    intent.putExtra("billType",billType);//物料下放/物料回收
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Loads one page of requisition bills. The keyword is re-read from the search box on every
     * call, so the box text, not an earlier keyWord value, decides the search.
     */
    private void runGetListData(boolean isLoad) {
        if(!search_content.getText().toString().trim().equals("")){
            keyWord = search_content.getText().toString().trim();
        }else{
            keyWord = "";
        }
        if (isLoad) showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BWarehouseAbout mLibrary = new BWarehouseAbout();
        baseRequestBean.t = mLibrary;
        baseRequestBean.Data = mLibrary.getOutStoreBillList(materialIDs, id, serviceID, serviceType, taskCheckStatus, keyWord, startDate, endDate, materialApplyClassify,
                0, pageIndex, pageSize,DrawUserID);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * Same flow as runGetListData, but the in/out query takes only the keyword and paging.
     */
    private void getInOutListData(boolean isLoad) {
        if(!search_content.getText().toString().trim().equals("")){
            keyWord = search_content.getText().toString().trim();
        }else{
            keyWord = "";
        }
        // Every caller in this class passes true, so each load shows the loading message.
        if (isLoad) showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        BWarehouseAbout mLibrary = new BWarehouseAbout();
        baseRequestBean.t = mLibrary;
        baseRequestBean.Data = mLibrary.getInOutListData(keyWord,pageIndex, pageSize);//查询
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered in onResume, so the listeners are set again each time the screen resumes,
        // replacing the previous ones.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                position = position - 1;// 列表头部占一个位置
                // Tapping the selected row clears every selection field; tapping another row
                // copies its fields. With ID 5 selected, tapping that row resets ID to -1, while
                // tapping a row with ID 8 switches the selection to 8.
                if(ID == warehouseInOutStoreBillEs.get(position).ID){
                    ID = -1;
                    BatchNo = "";
                    billType = "";
                    drawUserID = -1;
                    drawUserName = "";
                    drawDepartmentID = "";
                    drawDepartmentName = "";
                }else{
                    ID = warehouseInOutStoreBillEs.get(position).ID;
                    BatchNo = warehouseInOutStoreBillEs.get(position).BillNo;
                    billType = warehouseInOutStoreBillEs.get(position).BillType;
                    drawUserID = warehouseInOutStoreBillEs.get(position).DrawUserID;
                    drawUserName = warehouseInOutStoreBillEs.get(position).DrawUName;
                    drawDepartmentID = warehouseInOutStoreBillEs.get(position).DrawDepartmentID;
                    drawDepartmentName = warehouseInOutStoreBillEs.get(position).DrawDepartmentName;
                }
                // Hands the list and the new ID to the adapter after every tap, whether the tap
                // selected or cleared.
                adapter.updateBillslistActivity(warehouseInOutStoreBillEs,ID);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes onHttpSuccess replace the list rather than append to
                // it.
                pageIndex = 1;
                if(TextUtils.isEmpty(Route)){
                    runGetListData(true);
                }else{
                    getInOutListData(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page. If that request fails, onHttpFailure steps back: from 2
                // to 3, a failure returns it to 2, so the next pull asks for 3 again.
                pageIndex++;
                if(TextUtils.isEmpty(Route)){
                    runGetListData(true);
                }else{
                    getInOutListData(true);
                }
            }
        });

        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null keyWord does not last: both loaders rebuild keyWord from the box, which
                // is cleared next, so the query goes out with an empty keyword on page 1.
                keyWord = null;
                pageIndex = 1;
                search_content.setText("");
                search_cancel.setVisibility(View.GONE);
                if(TextUtils.isEmpty(Route)){
                    runGetListData(true);
                }else{
                    getInOutListData(true);
                }

            }
        });
        // 输入框获得焦点
        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the cancel control as soon as the box is tapped, even before anything is
                // typed.
                search_cancel.setVisibility(View.VISIBLE);
            }
        });
        //软键盘搜索
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action, not only search. An empty box gives a toast and
                // sends no request, and returning true consumes the action either way.
                String s = search_content.getText().toString().trim();
                if (s.isEmpty()) {
                    toastShow("请输入关键字",0);
                } else {
                    keyWord = s;
                    pageIndex = 1;
                    if(TextUtils.isEmpty(Route)){
                        runGetListData(true);
                    }else{
                        getInOutListData(true);
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Delays closing the pull indicator by 500 ms after each request ends; mHandler is
        // inherited, since this class does not declare it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String url) {
        super.onHttpSuccess(result, url);
        // Maps the response code into rc: -999 stays an error, 0000 becomes 1, and a null records
        // field becomes -998 with a no-records message. Any other case leaves rc as set before.
        if (result.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = result.NWErrMsg;
        } else if (result.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = result.NWErrMsg;
        } else if (result.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        // A Code of zero or below shows the message, dismisses the loading dialog and skips list
        // handling.
        if (rc.Code <= 0) {
            toastShow(rc.Summary,0);
            dialogDismiss();
            return;
        }
        // Only these two request codes update the list; other successful responses change nothing
        // here.
        if (url.equals("6000330") || url.equals("6000452")) {
            List list = result.Record;
            List<WarehouseInOutStoreBillE> warehouseOutBillES = new ArrayList<>();
            if(list != null && !list.isEmpty()){
                // Record is turned into text with toString and reparsed by fastjson into bill
                // entities; a null or empty Record yields an empty page.
                warehouseOutBillES = JSON.parseArray(list.toString(), WarehouseInOutStoreBillE.class);
            }else{
                warehouseOutBillES.clear();
            }
            // Page 1 replaces the list and shows or hides the empty message. Later pages only
            // append, so an empty later page leaves both the list and the message unchanged.
            if (pageIndex == 1){
                warehouseInOutStoreBillEs.clear();
                if(warehouseOutBillES.isEmpty()){
                    empty_txt.setVisibility(View.VISIBLE);
                }else{
                    empty_txt.setVisibility(View.GONE);
                }
            }
            warehouseInOutStoreBillEs.addAll(warehouseOutBillES);
            // Called without an ID, unlike the click handler, so the adapter is not given the
            // current selection here.
            adapter.updateBillslistActivity(warehouseInOutStoreBillEs);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData result, String url) {
        super.onHttpFailure(result, url);
        // Undoes the page advance from pull-up so a retry requests the same page; page 1 is never
        // decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
