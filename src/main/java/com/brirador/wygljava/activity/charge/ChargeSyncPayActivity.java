/*
 * Lists the pending sync-pay records of one customer and lets the operator settle a record through
 * ChargePayUtils. The customer comes from the "customerID" extra, or else from the house-tree
 * picker started in initData. The picker's result sets both the current IDs and the pre* copies,
 * and every search reset falls back to those copies. Each load goes through
 * runRunnablegetSyncPayList. onHttpSuccess then refills the list the adapter shares, and
 * onHttpFinish closes the loading dialog. payUtils shares mHttpTask, and it receives every HTTP
 * success and activity result before this class acts on them.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeQueryListSyncPayAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQuerySyncPayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChargeSyncPayActivity extends ChargeBaseActivity {

    private HomeTitleBar titleBar;
    private PullToRefreshListView lsvSyncPay;
    private ChargeQueryListSyncPayAdapter adapter;
    private LinearLayout lnlEmpty;
    private EditText edtSearch;
    private ImageView imvSearchReset;

    /**
     * Serves as both the request's target t and the builder of the request payload for each list
     * load.
     */
    private B_Charge bllOn;

    /**
     * The same instance is handed to the adapter, so reloads clear and refill it in place and then
     * call notifyDataSetChanged instead of replacing it.
     */
    private List<ChargeQuerySyncPayE> list;

    /**
     * A value of 0 is sent when a bill-number search is active. preCustomerID and preHouseID keep
     * the picked values so that clearing the search can restore them.
     */
    private long customerID;
    private long houseID;
    private long preCustomerID;
    private long preHouseID;
    /**
     * Stays null until a search or a reset assigns it, and it is passed unchanged into every
     * request.
     */
    private String billNum;
    private final int GOTO_SEARCH = 1;

    private ChargePayUtils payUtils;
    /**
     * Holds the single entry handed to payUtils per tap; it is cleared before each payment.
     */
    private List<ChargeQueryUnpayE> lstCharge;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_sync_pay;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("挂账销账");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        lsvSyncPay = findViewById(R.id.lsvSyncPay);
        lnlEmpty = findViewById(R.id.lnlEmpty);
        edtSearch = findViewById(R.id.edtSearch);
        imvSearchReset = findViewById(R.id.imvSearchReset);
    }

    @Override
    protected void initData() {
        // Without the extra, customerID stays 0 and the house picker is launched below.
        if (getIntent().hasExtra("customerID")) {
            customerID = getIntent().getLongExtra("customerID", 0);
            preCustomerID = customerID;
        }

        bllOn = new B_Charge();

        list = new ArrayList<>();
        lstCharge = new ArrayList<>();
        // Built with this activity's mHttpTask, so payment responses come back through
        // onHttpSuccess here and are forwarded.
        payUtils = new ChargePayUtils(this, mHttpTask);
        adapter = new ChargeQueryListSyncPayAdapter(this, list);
        lsvSyncPay.setAdapter(adapter);
        // With no customer known, the user must pick one first; cancelling the picker finishes
        // this screen in onActivityResult.
        if (customerID == 0) {
            // 选择房屋
            Intent intent = new Intent(mActivity, ChargeSearchByHouseTreeActivity.class);
            startActivityForResult(intent, GOTO_SEARCH);
        } else {
            runRunnablegetSyncPayList();
        }
    }

    @Override
    protected void initListener() {
        adapter.setOnReceiptListener(new ChargeQueryListSyncPayAdapter.OnReceiptListener() {
            @Override
            public void onClick(final View btnReceipt, ChargeQuerySyncPayE e) {
                // Clearing first means each tap pays exactly one record.
                lstCharge.clear();
                ChargeQueryUnpayE queryUnpayE = new ChargeQueryUnpayE();
                // The record's Balance becomes the amount to pay, and each tap gets a fresh UUID
                // as its order number.
                queryUnpayE.BillAmount = e.Balance;
                queryUnpayE.OrderNo = Utils.getUUID();
                queryUnpayE.CustomerName = e.CustomerName;
                queryUnpayE.ChargeItemName = "";
                queryUnpayE.BillDate = "";
                queryUnpayE.HouseName = e.HouseName;
                // Marked with IsSyncPay 1; in that case ContractNo carries the detail IDs rather
                // than a contract number.
                queryUnpayE.IsSyncPay = 1;
                queryUnpayE.ContractNo = "";
                // Joins the detail IDs with commas. For example, IDs 11 and 12 give "11,12," and
                // then "11,12". Flag ends up taken from the last detail. With no details,
                // ContractNo stays "".
                if (e.Detail.size() > 0) {
                    for (ChargeQuerySyncPayE.ChargeSyncDetailE model : e.Detail) {
                        queryUnpayE.ContractNo += model.ID + ",";
                        queryUnpayE.Flag = model.Flag;
                    }
                    // Drops the trailing comma; this is kept inside the size check because
                    // substring(0, -1) on "" would throw.
                    queryUnpayE.ContractNo = queryUnpayE.ContractNo.substring(0, queryUnpayE.ContractNo.length() - 1);
                }
                lstCharge.add(queryUnpayE);
                payUtils.pay(btnReceipt, lstCharge);
            }
        });
        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPaySuccess() {
                // Reloads after a successful payment so the list reflects the settled balance.
                runRunnablegetSyncPayList();
            }

            @Override
            public void onOrderCancelSuccess() {
                // ignore
            }

            @Override
            public void onActionCanceled(String tag) {
                // ignore
            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE model) {
                // ignore
            }

            @Override
            public void onOrderRefundsSuccess() {
                // ignore
            }
        });
        // Only pulling down reloads; pulling up does nothing.
        lsvSyncPay.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                runRunnablegetSyncPayList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // ignore
            }
        });
        // 輸入框变化
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text shows the reset icon. Blank text, whether typed or set by the
                // reset icon, restores the picked customer and house and reloads.
                if (!TextUtils.isEmpty(edtSearch.getText().toString().trim())) {
                    imvSearchReset.setVisibility(View.VISIBLE);
                } else {
                    imvSearchReset.setVisibility(View.GONE);
                    // 重置搜索
                    customerID = preCustomerID;
                    houseID = preHouseID;
                    billNum = "";
                    runRunnablegetSyncPayList();
                }
            }
        });
        // 搜索框回车
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search goes by bill number alone. customerID and houseID are zeroed so the
                // request is not limited to the picked customer. Returning false lets the default
                // editor action still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    customerID = 0;
                    houseID = 0;
                    billNum = edtSearch.getText().toString().trim();
                    // 搜索 调入接口
                    runRunnablegetSyncPayList();
                }
                return false;
            }
        });
        imvSearchReset.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Drops requests still in flight before the reset
                                                  // reload is issued.
                                                  mHttpTask.cancelAllRequests();
                                                  // Setting "" also fires the text watcher above,
                                                  // which restores the same IDs and sends its own
                                                  // request.
                                                  edtSearch.setText("");
                                                  customerID = preCustomerID;
                                                  houseID = preHouseID;
                                                  billNum = "";
                                                  runRunnablegetSyncPayList();
                                              }
                                          }

        );
    }

    /*-------------------------------------------- Http Task -----------------------------------------------*/

    public void runRunnablegetSyncPayList() {
        // The loading dialog shown here is closed in onHttpFinish. The request carries customerID,
        // the stored user ID, two empty strings and billNum; houseID is not part of it.
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getSyncPayList(customerID, LocalStoreSingleton.getInstance().getUserId(), "", "", billNum);
        mHttpTask.doRequest(requestBean);
    }

    /* ------------------------------------------ 回调 ----------------------------------------------------------- */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtils sees every result first, since the payment flow can start its own activities;
        // only GOTO_SEARCH is handled below.
        payUtils.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_SEARCH) {
            // A picked house sets both the current and the pre* IDs; any other result leaves no
            // customer, so the screen closes.
            if (resultCode == RESULT_OK) {
                customerID = data.getLongExtra("CustomerID", 0);
                houseID = data.getLongExtra("HouseID", 0);
                preCustomerID = customerID;
                preHouseID = houseID;
                runRunnablegetSyncPayList();
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String url) {
        super.onHttpSuccess(data, url);
        payUtils.onHttpSuccess(data, url);
        // Only responses with this URL key are parsed here; the rest are left to super and
        // payUtils.
        if (url.equals("500202")) {
            List tempList = data.Record;
            List modelList;
            if (tempList == null || tempList.isEmpty()) {
                modelList = new ArrayList<>();
            } else {
                // Record is turned back into JSON text with toString and parsed by fastjson into
                // ChargeQuerySyncPayE rows.
                modelList = JSON.parseArray(tempList.toString(), ChargeQuerySyncPayE.class);
            }
            if (!list.isEmpty() && list != null) {
                list.clear();
            }
            list.addAll(modelList);
            adapter.notifyDataSetChanged();
            // The empty view shows only when the reload produced no rows.
            lnlEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Waits 500 ms before ending the pull-to-refresh and closing the loading dialog.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lsvSyncPay.onRefreshComplete();
                dialogDismiss();
            }
        }, 500L);
    }
}
