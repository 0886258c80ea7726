/*
 * Shows one inbound stock bill and lets its creator delete it or send it for approval. The bill id
 * comes from the launching intent, and a request fetches the bill's header and goods lines.
 * Loading, deleting and submitting all go through mHttpTask, and every reply comes back to
 * onHttpSuccess, which branches on the request tag. A successful load fills the screen in setData,
 * a successful delete closes the screen with RESULT_OK, and a successful submit loads the bill
 * again. Purchase bills ("9001") are submitted by a server request; other bill types open a web
 * approval form instead.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.AssetsWareHouseGoodsInStoreDetailAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithoutMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库单详情页
 */
public class AssetsWarehouseInStoreDetailActivity extends BaseActivityUpload {

    private HomeTitleBar hometitle;
    private TextView tv_instore_date;
    private TextView tv_billID;
    private TextView tv_instore_status;
    private TextView tv_house_name;
    private TextView tv_DeptReceiveName;
    private TextView tv_BuyerName;
    private TextView tv_FinancialName;
    private TextView tv_CompanyName;
    private TextView tv_HouseType;
    private TextView tv_BusType;
    private TextView tv_warehouse;
    private TextView tv_gzdh;
    private TextView tv_Invoice;
    private TextView tv_Invoicessdw;
    private TextView tv_ysData;
    private TextView tv_more;

    /**
     * Extra section that starts hidden and is shown or hidden by tapping tv_more.
     */
    private LinearLayout lylt_more;
    private ScrollView scroll_view;

    private FullSizeListView lv_data;
    /**
     * lylt_isgz_false is shown for non-fixed-asset bills, and the two true containers are shown
     * for fixed-asset bills; setData picks which based on isGZRK.
     */
    private LinearLayout lylt_isgz_true;
    private LinearLayout lylt_isgz_false;
    private LinearLayout lylt_isgz_true1;

    private AssetsWareHouseGoodsInStoreDetailAdapter adapter;

    public final int GetMaterials = 99;
    public final String TYPE = "TYPE";
    public final String BillID = "BillID";

    /**
     * A single instance kept for the activity's lifetime and reused by every reply in
     * onHttpSuccess.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Goods lines of the loaded bill; the field gets a new list on each load rather than being
     * filled in place.
     */
    private List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();

    /**
     * Bill header. It starts empty, so the delete button and setData read default values until the
     * first load replaces it.
     */
    private AssetsWarehouseBillDataWithoutMaterialE billDataWithoutMaterialE = new AssetsWarehouseBillDataWithoutMaterialE();

    private Button btn_fqsh;

    // 单据id
    private long ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because findViewById looks views up in it.
        setContentView(R.layout.a_assetswarehouse_in_detail);

        initView();
        // initData runs after initView because it uses hometitle, lv_data and the adapter's list
        // view.
        initData();
    }

    private void initView() {
        hometitle = (HomeTitleBar) findViewById(R.id.hometitle);
        lv_data = (FullSizeListView) findViewById(R.id.lv_data);

        lylt_more = (LinearLayout) findViewById(R.id.lylt_more);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        lylt_isgz_true = (LinearLayout) findViewById(R.id.lylt_isgz_true);
        lylt_isgz_false = (LinearLayout) findViewById(R.id.lylt_isgz_false);
        lylt_isgz_true1 = (LinearLayout) findViewById(R.id.lylt_isgz_true1);

        tv_house_name = (TextView) findViewById(R.id.tv_house_name);
        tv_DeptReceiveName = (TextView) findViewById(R.id.tv_DeptReceiveName);
        tv_BuyerName = (TextView) findViewById(R.id.tv_BuyerName);
        tv_FinancialName = (TextView) findViewById(R.id.tv_FinancialName);
        tv_CompanyName = (TextView) findViewById(R.id.tv_CompanyName);
        tv_HouseType = (TextView) findViewById(R.id.tv_HouseType);
        tv_BusType = (TextView) findViewById(R.id.tv_BusType);
        tv_warehouse = (TextView) findViewById(R.id.tv_warehouse);
        tv_gzdh = (TextView) findViewById(R.id.tv_gzdh);
        tv_Invoice = (TextView) findViewById(R.id.tv_Invoice);
        tv_Invoicessdw = (TextView) findViewById(R.id.tv_Invoicessdw);
        tv_ysData = (TextView) findViewById(R.id.tv_ysData);
        tv_more = (TextView) findViewById(R.id.tv_more);

        btn_fqsh = (Button) findViewById(R.id.btn_fqsh);

        tv_instore_date = (TextView) findViewById(R.id.tv_instore_date);
        tv_billID = (TextView) findViewById(R.id.tv_billID);
        tv_instore_status = (TextView) findViewById(R.id.tv_instore_status);
    }

    private void initData() {
        // If the intent has no "ID" extra, ID stays 0 and the load request is still sent with 0.
        ID = getIntent().getLongExtra("ID", 0);
        hometitle.setLeftBtnVisibleFH(View.VISIBLE);
        hometitle.setCenterTitle("入库详情");
        hometitle.requestFocus();
        hometitle.setRightBtnBCText("删除");
        // The delete button sends the bill id and the BusType of the loaded bill; its reply
        // finishes the screen in onHttpSuccess.
        hometitle.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                showLoadingMessage();

                BaseRequestBean<BAssetsWarehouseAbout> httpRequestBean = new BaseRequestBean<>();
                BAssetsWarehouseAbout b = new BAssetsWarehouseAbout();
                httpRequestBean.t = b;
                httpRequestBean.Data = b.delInsStoreDataByID(ID, billDataWithoutMaterialE.BusType);
                mHttpTask.doRequest(httpRequestBean);
            }
        });

        // The adapter starts with the empty initial list. Because the field is later replaced,
        // setData passes the new list in through update.
        adapter = new AssetsWareHouseGoodsInStoreDetailAdapter(this, billDataWithMaterialEs);
        lv_data.setAdapter(adapter);

        //初始化数据
        runGetInsStoreDataByID(ID);
    }

    // 将数据填充
    private void setData() {
        tv_billID.setText(billDataWithoutMaterialE.BillNo);
        tv_instore_date.setText(DataUtils.getDateTimeFormatShort(billDataWithoutMaterialE.InOutStockDate));
        String statusStr = "未审核";
        // Status code to label and buttons. Only unsubmitted (0) and returned (3) bills can be
        // deleted or resubmitted. For any code outside 0–4 the label stays "未审核" and button
        // visibility is left unchanged.
        switch (billDataWithoutMaterialE.CheckStatus) {
            case 0:
                // 0:未提审
                statusStr = "未审核";
                // The submit button is shown only when the bill's creator matches the logged-in
                // user id.
                btn_fqsh.setVisibility(billDataWithoutMaterialE.CreateUserID == LocalStoreSingleton.getInstance().getUserId() ? View.VISIBLE : View.GONE);
                hometitle.setRightBtnVisibleBC(View.VISIBLE);

                break;
            case 1:
                // 1:已审核
                statusStr = "已审核";
                btn_fqsh.setVisibility(View.GONE);
                hometitle.setRightBtnVisibleBC(View.GONE);

                break;
            case 2:
                // 2:审核中
                statusStr = "审核中";
                btn_fqsh.setVisibility(View.GONE);
                hometitle.setRightBtnVisibleBC(View.GONE);

                break;
            case 3:
                // 3:已退回
                statusStr = "已退回";
                btn_fqsh.setVisibility(billDataWithoutMaterialE.CreateUserID == LocalStoreSingleton.getInstance().getUserId() ? View.VISIBLE : View.GONE);
                hometitle.setRightBtnVisibleBC(View.VISIBLE);

                break;
            case 4:
                // 4:已拒绝
                statusStr = "已拒绝";
                btn_fqsh.setVisibility(View.GONE);
                hometitle.setRightBtnVisibleBC(View.GONE);

                break;
        }
        tv_instore_status.setText(statusStr);
        tv_house_name.setText(billDataWithoutMaterialE.HouseName);
        tv_DeptReceiveName.setText(billDataWithoutMaterialE.DeptReceiveName);
        tv_BuyerName.setText(billDataWithoutMaterialE.BuyerName);
        tv_FinancialName.setText(billDataWithoutMaterialE.FinancialName);
        tv_CompanyName.setText(billDataWithoutMaterialE.CompanyName);
        // A HouseType of 1 shows "项目"; any other value shows "本部".
        tv_HouseType.setText(billDataWithoutMaterialE.HouseType == 1 ? "项目" : "本部");

        // Business-type code to label; an unknown or null code shows an empty label.
        String _busType = "";
        if (billDataWithoutMaterialE.BusType != null) {
            switch (billDataWithoutMaterialE.BusType) {
                case "9001":
                    _busType = "购置入库";
                    // 是否固资入库 0否 1是
                    billDataWithoutMaterialE.isGZRK = 1;
                    break;
                case "9101":
                    _busType = "赠品礼品入库";
                    break;
                case "9102":
                    _busType = "盘盈入库";
                    break;
                case "9103":
                    _busType = "自有资产入库";
                    break;
                case "9104":
                    _busType = "跨系统调拨入库";
                    break;
            }
        }
        tv_BusType.setText(_busType);
        tv_warehouse.setText(billDataWithoutMaterialE.StoreHouseName);
        tv_gzdh.setText(billDataWithoutMaterialE.FromBillNo);

        // Any nonzero isGZRK counts as fixed-asset, which shows invoice and acceptance fields. An
        // InvoiceType of 0 shows "物业"; any other value shows "地产".
        if (billDataWithoutMaterialE.isGZRK == 0) {
            lylt_isgz_false.setVisibility(View.VISIBLE);
            lylt_isgz_true.setVisibility(View.GONE);
            lylt_isgz_true1.setVisibility(View.GONE);
        } else {
            lylt_isgz_false.setVisibility(View.GONE);
            lylt_isgz_true.setVisibility(View.VISIBLE);
            lylt_isgz_true1.setVisibility(View.VISIBLE);

            tv_Invoice.setText(billDataWithoutMaterialE.Invoice);
            tv_ysData.setText(DataUtils.getDateTimeFormatShort(billDataWithoutMaterialE.ReceptionTime));
            tv_Invoicessdw.setText(billDataWithoutMaterialE.InvoiceType == 0 ? "物业" : "地产");
        }

        // The adapter receives both the new goods list and the flag, so the rows can match the
        // fixed-asset layout.
        adapter.update(billDataWithMaterialEs, billDataWithoutMaterialE.isGZRK);

        // Returns to the top after the new data changes the list height.
        scroll_view.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listeners read billDataWithoutMaterialE and ID when clicked, so they always act on
        // the most recently loaded bill.
        btn_fqsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("9001".equals(billDataWithoutMaterialE.BusType)) {
                    showLoadingMessage();
                    BaseRequestBean<BAssetsWarehouseAbout> httpRequestBean = new BaseRequestBean<>();
                    httpRequestBean.t = new BAssetsWarehouseAbout();
                    // 已退回的单据沿用原流程实例号，解析失败时按 0 处理
                    int incident = 0;
                    if (billDataWithoutMaterialE.CheckStatus == 3) {
                        try {
                            incident = Integer.valueOf(billDataWithoutMaterialE.BPMIncident);
                        } catch (Exception e) {
                        }
                    }
                    // The request carries the bill id, business type and process instance number;
                    // success reloads the bill.
                    httpRequestBean.Data = httpRequestBean.t.updateInsStoreDataByID(
                            ID, billDataWithoutMaterialE.BusType, incident);
                    mHttpTask.doRequest(httpRequestBean);
                } else {
                    // Non-purchase bills are submitted through a web form whose URL is built from
                    // the server root and the bill id. MenuUtils.getParam then appends its own
                    // text to that URL.
                    String matterUrl = LocalStoreSingleton.getInstance().getServer_ROOT() + "BPMSite/Forms/Post.aspx?pn=资产非购置入库流程&BillID=" + ID;
                    matterUrl += MenuUtils.getParam(matterUrl);

                    Intent rapairIntent = new Intent(AssetsWarehouseInStoreDetailActivity.this, WebViewActivity.class);
                    rapairIntent.putExtra("matterUrl", matterUrl);
                    rapairIntent.putExtra("matterTitle", "非购置入库流程");
                    // The form is started without waiting for a result. onResume only rebinds
                    // listeners, so the status shown here is not reloaded after the form closes.
                    startActivity(rapairIntent);
                }
            }
        });

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lylt_more.getVisibility() == View.VISIBLE) {
                    lylt_more.setVisibility(View.GONE);
                    tv_more.setText("显示更多信息");
                } else {
                    lylt_more.setVisibility(View.VISIBLE);
                    tv_more.setText("隐藏更多信息");
                }
                // The scroll is delayed 200 ms so it runs after the shown or hidden section has
                // been laid out.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll_view.fullScroll(ScrollView.FOCUS_UP);
                    }
                }, 200);
            }
        });
    }

    /**
     * Shows the loading dialog and requests the bill by id; the reply is handled by the "3050016"
     * branch of onHttpSuccess.
     */
    private void runGetInsStoreDataByID(long id) {
        showLoadingMessage();

        BaseRequestBean<BAssetsWarehouseAbout> httpRequestBean = new BaseRequestBean<>();
        BAssetsWarehouseAbout httpRequestBeanDataRequest = new BAssetsWarehouseAbout();
        httpRequestBean.t = httpRequestBeanDataRequest;
        httpRequestBean.Data = httpRequestBeanDataRequest.getInsStoreDataByID(id);
        mHttpTask.doRequest(httpRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String tag) {
        super.onHttpSuccess(baseResponseData, tag);

        // Maps the server code into rc. "-999" becomes -999, "0000" becomes 1, and a reply with
        // null records becomes -998 with "没有记录".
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

        // Any code of zero or below shows its summary as a toast, closes the loading dialog and
        // stops.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            dialogDismiss();
            return;
        } else {

            if (tag.equals("3050016")) {
                // A load reply with no Record entries is ignored, and the screen keeps its
                // previous data.
                if (baseResponseData.Record == null || baseResponseData.Record.isEmpty())
                    return;

                // Only the first record is used; fastjson parses its string form into a header
                // list and a detail list.
                AssetsWarehouseBillDataE billDataE = JSON.parseObject(baseResponseData.Record.get(0).toString(), AssetsWarehouseBillDataE.class);

                // An empty header list gives a blank entity, so setData still runs without a
                // header row.
                if (billDataE.BillJson.size() > 0)
                    billDataWithoutMaterialE = billDataE.BillJson.get(0);
                else
                    billDataWithoutMaterialE = new AssetsWarehouseBillDataWithoutMaterialE();

                billDataWithMaterialEs = billDataE.DetailJson;

                setData();
            }

            if (tag.equals("3050018")) {
                toastShow("删除成功", 0);
                // RESULT_OK tells the caller the bill was deleted before this screen closes.
                setResult(RESULT_OK);

                finish();
            }

            if (tag.equals("3050019")) {
                toastShow("发起审核成功", 0);

                // Reloading updates the status, and setData then hides the submit and delete
                // buttons for the new state.
                runGetInsStoreDataByID(ID);
            }


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
