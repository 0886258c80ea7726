/*
 * Shows one charge payment order, loaded from the server by order number and detail ID, and offers
 * cancel, refund, pay, print, invoice and signature-upload actions that depend on its status.
 * initData reads the intent extras, builds the printer and ChargePayUtils helpers and both list
 * adapters, then requests the detail. onHttpSuccess parses the rows into lstOrder, and bindData
 * fills the header, the grouped bill list and the action buttons. Before most actions,
 * checkOrderStatus compares the server status with a locally stored copy of the order and may
 * re-submit a payment or refund first. ChargePayUtils reports outcomes through OnResultListener,
 * which mostly reloads the detail through onSubmitDone.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge_Sql;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeWenZhouPayDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdQingDongPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdWenZhouPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYiShengPayUtils;
import com.brirador.wygljava.agent.util.Printer.PrintDataService;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Printer.PrinterUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.VpSwipeRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 收费支付订单详情
 */
public class ChargePayOrderDetailActivity extends ChargeBaseActivity {
    /* Classes */
    public class BillListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * The same list object as the activity's lstBill, so collectBills refills it in place and
         * bindData then calls notifyDataSetChanged instead of building a new adapter.
         */
        private List<ChargePayOrderBillE> lst;

        public BillListAdapter(Context context, List<ChargePayOrderBillE> data) {
            this.inflater = LayoutInflater.from(context);

            this.context = context;
            this.lst = data;
        }

        @Override
        public int getCount() {
            return lst.size();
        }

        @Override
        public Object getItem(int position) {
            return lst.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through the ViewHolder stored in its tag, and inflates the layout
         * only when no view is passed in.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChargePayOrderBillE itemObj = lst.get(position);

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.basic_list_item_charge_pay_order_bill, null);

                viewHolder.lnlItem = (LinearLayout) convertView.findViewById(R.id.lnlItem);

                viewHolder.txvBillNum = (TextView) convertView.findViewById(R.id.txvBillNum);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Binds the listener on every call, so a recycled row always opens the bill at its
            // current position, not at the position it was first built for.
            viewHolder.txvBillNum.setText(itemObj.BillNum);

            viewHolder.lnlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole bill list plus the tapped index, so showBill receives every
                    // bill and knows which one was tapped.
                    payUtils.showBill(lst, position);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            public TextView txvBillNum;
            public LinearLayout lnlItem;
        }
    }
    public class OrderListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Shares the activity's lstOrder, which onHttpSuccess clears and refills on each detail
         * response.
         */
        private List<ChargePayOrderDetailE> lst;

        public OrderListAdapter(Context context, List<ChargePayOrderDetailE> data) {
            this.inflater = LayoutInflater.from(context);

            this.context = context;
            this.lst = data;
        }

        @Override
        public int getCount() {
            return lst.size();
        }

        @Override
        public Object getItem(int position) {
            return lst.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChargePayOrderDetailE itemObj = lst.get(position);

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.basic_list_item_charge_pay_order_detail, null);

                viewHolder.txvChargeItemName = (TextView) convertView.findViewById(R.id.txvChargeItemName);
                viewHolder.txvCalcDate = (TextView) convertView.findViewById(R.id.txvCalcDate);
                viewHolder.txvOrderAmount = (TextView) convertView.findViewById(R.id.txvOrderAmount);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.txvChargeItemName.setText(itemObj.ChargeItemName);
            // A ContractNo that starts with a lowercase "s" adds the " (预)" suffix; for example,
            // ContractNo "s12" shows the date range followed by " (预)". An empty or null
            // ContractNo adds nothing.
            String depositFlag = "";
            if (!TextUtils.isEmpty(itemObj.ContractNo))
				if (itemObj.ContractNo.startsWith("s"))
					depositFlag = " (预)";
            viewHolder.txvCalcDate.setText(itemObj.CalcStartDate + "-" + itemObj.CalcEndDate + depositFlag);
            // Rows for which isDeposit() is true hide the period line completely, whatever suffix
            // was built above.
            viewHolder.txvCalcDate.setVisibility(itemObj.isDeposit() ? View.GONE : View.VISIBLE);
            // Shows PaidChargeSum for this row rounded to two places, not the order total.
            viewHolder.txvOrderAmount.setText("¥" + Utils.getRound(itemObj.PaidChargeSum, 2));

            return convertView;
        }

        private class ViewHolder {
            public TextView txvChargeItemName;
            public TextView txvCalcDate;
            public TextView txvOrderAmount;
        }
    }

    /* Fields */
    // 控件
    private HomeTitleBar titleBar;
    private FullSizeListView lsvOrder;
    private TextView txvGetDZBill, txvOrderStatus, txvOrderNo, txvOrderPayTime, txvCustomerName, txvHouseName, txvUserName, txvPayTypeName, txvPaidChargeSum, txvPaidChargeSum2;
    private LinearLayout lnlOrderNo, lnlPatch;
    private CardView cdvAction;
    private Button btnCancel, btnConfirm, btnCenter, btnPatch;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private FullSizeListView lsvBill;

    // 页面传值
    private String orderNo, DzIDs;
    /**
     * chargeDetailID defaults to 0 when the extra is absent and goes to getOrderDetail together
     * with orderNo on every reload.
     */
    private long chargeDetailID;
    /**
     * orderStatus is copied from the first row in bindData: 0 means unpaid, 1 paid, 2 cancelled
     * and 3 refunded; any other value is shown as an abnormal state. billMode comes from app
     * setting index 21; above 0 it allows invoices, and 2 or 3 also makes an invoice be issued
     * automatically after payment.
     */
    private int orderStatus, billMode;
    /**
     * isShowBill and isAutoPrint are one-shot flags that bindData clears once it has acted on
     * them. isAutoCheckStatus lets the first resync prompt run without a dialog. IsUnusual comes
     * from the intent and changes both the empty-result path and the unpaid path.
     */
    private boolean isShowBill = false, isAutoPrint = false, isAutoCheckStatus = true, IsUnusual = false;

    // 业务逻辑
    private B_ChargePay bllOn; // 线上
    /**
     * bllOn builds the request bodies sent through mHttpTask. bllOff reads and clears the locally
     * stored copy of an order that checkOrderStatus compares against.
     */
    private B_Charge_Sql bllOff; // 线下
    private OrderListAdapter adpOrder;
    private List<ChargePayOrderDetailE> lstOrder;
    private BillListAdapter adpBill;
    private List<ChargePayOrderBillE> lstBill;

    private PrinterUtils printerUtils;
    private ChargePayUtils payUtils;

    // 重置签名按钮接收广播
    private BroadcastReceiver updateSignBtnReceiver;

    /* Overrides */
    @Override
    protected int getContentView() {
        return R.layout.a_charge_pay_order_detail;
    }

    @Override
    protected void onDestroy() {
        // printerUtils is created in initData, so this call relies on initData having run before
        // the activity is destroyed.
        printerUtils.destroy();
        if (updateSignBtnReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(updateSignBtnReceiver);
		}
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // 标题
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("详情");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        // 布局
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        txvOrderStatus = (TextView) findViewById(R.id.txvOrderStatus);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnCenter = (Button) findViewById(R.id.btnCenter);
        btnPatch = (Button) findViewById(R.id.btnPatch);

        cdvAction = (CardView) findViewById(R.id.cdvAction);
        // Stays hidden until bindData has at least one row and the order is unpaid or paid.
        // Because of that, the button handlers can call lstOrder.get(0) without finding an empty
        // list.
        cdvAction.setVisibility(View.GONE);
        lnlOrderNo = (LinearLayout) findViewById(R.id.lnlOrderNo);
        lnlPatch = (LinearLayout) findViewById(R.id.lnlPatch);
        txvGetDZBill = (TextView) findViewById(R.id.txvGetDZBill);
        txvOrderNo = (TextView) findViewById(R.id.txvOrderNo);
        txvCustomerName = (TextView) findViewById(R.id.txvCustomerName);
        txvHouseName = (TextView) findViewById(R.id.txvHouseName);
        txvOrderPayTime = (TextView) findViewById(R.id.txvOrderPayTime);
        txvUserName = (TextView) findViewById(R.id.txvUserName);
        txvPayTypeName = (TextView) findViewById(R.id.txvPayTypeName);
        txvPaidChargeSum = (TextView) findViewById(R.id.txvPaidChargeSum);
        lsvBill = (FullSizeListView) findViewById(R.id.lsvBill);

        lsvOrder = (FullSizeListView) findViewById(R.id.lsvOrder);
        txvPaidChargeSum2 = (TextView) findViewById(R.id.txvPaidChargeSum2);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("OrderNo");
        IsUnusual = intent.getBooleanExtra("IsUnusual", false);
        chargeDetailID = intent.getLongExtra("ChargeDetailID", 0l);
        isAutoPrint = intent.getBooleanExtra("IsAutoPrint", false);
        // Read once per screen; an invoice issued later uses this cached mode.
        billMode = LocalStoreSingleton.getInstance().getAppSettingByIndex(21);

        // 打印数据公共处理
        printerUtils = new PrinterUtils(this, new PrinterUtils.OnPrintListener() {
            @Override
            public void sunmiPrintFunc(IWoyouService woyouService, ICallback callback) {
                // Both print callbacks read lstOrder when the print runs, so they print whatever
                // rows the last detail response left in the list.
                PrinterTemplate.printOwnerPayOrderBySunmi(woyouService, callback, lstOrder);
            }

            @Override
            public void bluetoothPrintFunc(PrintDataService printDataService, Activity activity, int printerID) {
                PrinterTemplate.printOwnerPayOrderByBluetooth(printDataService, lstOrder, activity, printerID);
            }
        });

        // Shares this activity's mHttpTask, which is why onHttpSuccess passes every response on to
        // payUtils.
        payUtils = new ChargePayUtils(this, mHttpTask);

        // 订单列表
        lstOrder = new ArrayList<>();
        // Both adapters are bound to lists that are only ever cleared and refilled, never
        // replaced.
        adpOrder = new OrderListAdapter(this, lstOrder);
        lsvOrder.setAdapter(adpOrder);
        // 发票列表
        lstBill = new ArrayList<>();
        adpBill = new BillListAdapter(this, lstBill);
        lsvBill.setAdapter(adpBill);

        bllOn = new B_ChargePay();
        bllOff = B_Charge_Sql.getInstance(mActivity);

        // The first load starts here. The broadcast receiver registered next triggers the same
        // request later.
        runRunnableGetOrderDetail();
        registerUpdateSignBtnReceiver();
    }

    @Override
    protected void initListener() {
        // 去领取发票
        txvGetDZBill.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sends the DzIDs string that the last bindData built. The link is visible only
                // when that string is not empty.
                runRunnableGetDzBill();
            }
        });

        // 补传电签
        btnPatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current rows so that payUtils can upload the electronic signature for
                // this order.
                payUtils.patchSign(ChargePayOrderDetailActivity.this, lstOrder);
            }
        });
        // 撤销退款
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 雅居乐、厦门优征仅可撤销当日交易
                if ("撤销".equals(btnCancel.getText().toString().trim())
                        && ((GlobalApplication.getInstance().isCompanyYaJuLe() || GlobalApplication.getInstance().isCompanyXiaMenYouZheng()) && DataUtils.getDateNormalFormatShort(lstOrder.get(0).OrderPayTime.replace(".", "/")).equals(DataUtils.getNowToFormatShort()) == false)) {
                    // Reached only when the button reads "撤销" (set for paid orders) and one of the
                    // two company checks is true, and the pay date differs from today.
                    // OrderPayTime has its dots replaced by slashes before it is parsed.
                    toastShow("无法撤销非当日交易！", Toast.LENGTH_SHORT);
                    return;
                }
                // checkOrderStatus returns false when the local copy disagrees with the server and
                // a resync was started, so the tap does nothing else.
                if (!checkOrderStatus(lstOrder.get(0)))
                    return;
                // The same button refunds a paid order and cancels an unpaid one; bindData set its
                // label to match.
                if (orderStatus == 1) {
                    payUtils.refundsOrder(lstOrder);// 退款订单
                } else if (orderStatus == 0) {
                    payUtils.cancelOrder(lstOrder);// 撤销订单
                }
            }
        });
        // 打印票据
        btnConfirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The action follows the label that bindData set. "查询支付结果" replaces "去支付" on
                // unpaid orders for certain terminals and company ID 197.
                if ("查询支付结果".equals(btnConfirm.getText().toString().trim())) {
                    payUtils.queryOrderStatus(mActivity, lstOrder.get(0));
                } else {
                    if (!checkOrderStatus(lstOrder.get(0)))
                        return;
                    if (orderStatus == 1) {// 打印小票
                        // 易生，打印小票时收据重打
                        if (payUtils.isYiSheng() && lstOrder.get(0).PayType != 4) {
                            // Applies when isYiSheng is true and the first row's PayType is not 4;
                            // every other paid case falls through to a normal print.
                            payUtils.reprintTicket(ChargePayOrderDetailActivity.this, lstOrder, true);
                        } else {
                            payUtils.print(printerUtils, lstOrder, false);
                        }
                    } else if (orderStatus == 0) {// 去支付订单
                        // An unpaid order is paid again from its rows after getChargeList converts
                        // them to ChargeQueryUnpayE.
                        payUtils.pay(v, getChargeList(), true);
                    }
                }
            }
        });
        // 发票
        btnCenter.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The invoice button uses mode 1 whatever billMode is set to. Automatic issuing
                // after payment uses billMode instead.
                if (!checkOrderStatus(lstOrder.get(0)))
                    return;
                payUtils.issueBill(lstOrder, "", 1);
            }
        });

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the loading message shown by
                // runRunnableGetOrderDetail covers the wait and is dismissed in onHttpFinish.
                runRunnableGetOrderDetail();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // All follow-up outcomes of payUtils actions come back through this listener.
        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPaySuccess() {
                // Setting isAutoPrint before the reload makes the next bindData print and issue
                // invoices automatically for the paid order.
                isAutoPrint = true;
                onSubmitDone();
            }

            @Override
            public void onActionCanceled(String errorCustom) {
                // For these payment channels, or company ID 197, a cancelled payment action also
                // cancels the order itself.
                if (payUtils.isYiSheng() || "197".equals(LocalStoreSingleton.getInstance().getCompanyID()) || payUtils.isUSDKTongLian()) {
                    payUtils.cancelOrder(lstOrder);// 撤销此次支付
                }
            }

            @Override
            public void onOrderCancelSuccess() {
                // Reports RESULT_OK to the calling screen and closes, because a cancelled order
                // has no further actions.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onOrderRefundsSuccess() {
                // Chooses the message from the bills: no bills gives the first text; all bills
                // with a BillJPGUrl give the second; otherwise the third. For example, two bills
                // where one has an empty URL give the third text.
                boolean lstBillIsEmpty = lstBill.isEmpty();
                boolean lstBillAllInvoiced = true;
                for (ChargePayOrderBillE item : lstBill)
                    if (TextUtils.isEmpty(item.BillJPGUrl)) {
                        lstBillAllInvoiced = false;
                        break;
                    }
                String message = lstBillIsEmpty ? "退款成功，欠费冲销成功！" : lstBillAllInvoiced ? "退款成功，发票红冲成功！" : "退款成功，账务处理请去电脑端操作！";
                // On the SaaS server, an order paid on an earlier day or with isDayClosing "1"
                // shows the refund-application message instead. Here OrderPayTime has dashes
                // replaced by slashes before it is parsed.
                if (HttpTask.getIsSaasServer()) {
                    // 隔日订单或已日结的订单，提示提交了退款申请
                    if ((DataUtils.getDateNormalFormatShort(lstOrder.get(0).OrderPayTime.replace("-", "/")).equals(DataUtils.getNowToFormatShort()) == false) || "1".equals(lstOrder.get(0).isDayClosing))
                        message = "已提交退款申请，请至应收中台退款管理处理！";
                }
                // The reload runs only after the operator confirms the dialog.
                showConfirmDialog("提醒", message, "确定", null, true, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        onSubmitDone();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE billE) {
                // 开票成功后按设置自动弹出发票
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(78) == 0) {
					// App setting index 78 equal to 0 makes the next bindData open the first bill
					// once.
					isShowBill = true;
				}
                // Reloads the detail so that the new BillNum and bill image reach the bill list.
                runRunnableGetOrderDetail();
            }
        });
    }

    /* Logic processing */
    public void runRunnableGetOrderDetail() {
        // The loading message is dismissed in onHttpFinish when the request ends.
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getOrderDetail(orderNo, chargeDetailID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Sends DzIDs, a comma-joined list such as "12,15" of bills that have a DzID but no image URL
     * yet. Response code 5113 from this request is followed by a detail reload.
     */
    public void runRunnableGetDzBill() {
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getDzBill(DzIDs);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * 得到ChargeQueryUnpayE列表
     *
     * @return
     */
    private List<ChargeQueryUnpayE> getChargeList() {
        // Builds one ChargeQueryUnpayE per detail row, in the same order, so payUtils.pay can
        // treat an unpaid order like a list of unpaid charges.
        List<ChargeQueryUnpayE> result = new ArrayList<>();
        for (ChargePayOrderDetailE item : lstOrder) {
            ChargeQueryUnpayE itemUnpay = new ChargeQueryUnpayE();

            itemUnpay.ContractNo = item.ContractNo;
            // Each charge is billed at the row's PaidChargeSum, and the order number and amount
            // are copied so the payment stays tied to the existing order.
            itemUnpay.BillAmount = item.PaidChargeSum;
            itemUnpay.ChargeItemName = item.ChargeItemName;
            // Uses the same start-end joining as the period shown in the order list row.
            itemUnpay.BillDate = item.CalcStartDate + "-" + item.CalcEndDate;

            itemUnpay.PrecinctShortName = item.PrecinctShortName;
            itemUnpay.PrecinctName = item.PrecinctName;
            itemUnpay.HouseName = item.HouseName;
            itemUnpay.CustomerName = item.CustomerName;
            itemUnpay.PreSaleNo = item.PreSaleNo;

            itemUnpay.OrderNo = item.OrderNo;
            itemUnpay.OrderAmount = item.OrderAmount;

            itemUnpay.ChargeID = item.ChargeID;
            itemUnpay.Mantissa = item.Mantissa;
            itemUnpay.ChargeRoundType = item.ChargeRoundType;

            itemUnpay.CW_CompanyCode = item.CW_CompanyCode;
            itemUnpay.CW_Code = item.CW_Code;
            itemUnpay.CustomerCode = item.CustomerCode;

            result.add(itemUnpay);
        }

        return result;
    }

    /**
     * 注册重置签名按钮广播，收到后刷新订单详情
     */
    private void registerUpdateSignBtnReceiver() {
        // Any local broadcast with this action reloads the detail, so the signature button state
        // follows the server. The receiver is unregistered in onDestroy.
        updateSignBtnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 当收到广播时，重置按钮（即刷新订单详情界面）
                runRunnableGetOrderDetail();
            }
        };

        // 注册接收用的广播
        IntentFilter filter = new IntentFilter();
        // The action string must match the one used by the sender exactly.
        filter.addAction("UpdateQingDongSignBtn");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateSignBtnReceiver, filter);
    }

    @Override
    public void onHttpSuccess(BaseResponseData jsonObject, String RequestCode) {
        // The base class handles the response first; this class then works on the parsed Record
        // list.
        super.onHttpSuccess(jsonObject, RequestCode);// 注意基类已经做了一部分数据处理

        // payUtils receives every response, including those for its own requests, before the
        // checks on the request code below.
        payUtils.onHttpSuccess(jsonObject, RequestCode);

        // Code 5106 carries the order detail rows.
        if (RequestCode.equals("5106")) {
            List rptList = jsonObject.Record;

            // Clearing the list first means an empty or null Record leaves lstOrder empty, so
            // bindData takes its not-found or IsUnusual path.
            lstOrder.clear();
            if (rptList != null && !rptList.isEmpty()) {
                for (JSONObject row : (List<JSONObject>) rptList) {
                    ChargePayOrderDetailE itemObj = JSON.parseObject(row.toString(), ChargePayOrderDetailE.class);

                    // Cuts TransSerial at its last dash; for example, "A-B-C" becomes "A-B". A
                    // serial with no dash is kept as it is.
                    String billNo = itemObj.TransSerial;
                    if (!TextUtils.isEmpty(billNo) && billNo.contains("-"))
                        itemObj.TransSerial = billNo.substring(0, billNo.lastIndexOf("-"));// 去掉最后一个"-"之后的部分
                    // 青岛东软已支付但没有交易单号时，支付方式显示为智能POS
                    if (itemObj.OrderStatus == 1 && payUtils.isQingDong(itemObj) && TextUtils.isEmpty(itemObj.TransSerial)) {
                        // Applies only to paid rows for which isQingDong is true and whose
                        // TransSerial is empty after trimming.
                        itemObj.PayTypeName = "智能POS";
                    }
                    lstOrder.add(itemObj);
                }
            }

            bindData(lstOrder);// 绑定主表数据
        } else if (RequestCode.equals("5113")) {
            // Code 5113 is followed by a fresh detail load.
            runRunnableGetOrderDetail();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData jsonObject, String RequestCode) {
        // The special cases apply only when the failure body has both a response code and an error
        // message; otherwise the base class handles it.
        if (jsonObject != null && jsonObject.NWRespCode != null && jsonObject.NWErrMsg != null) {
            // Code 5106 with NWRespCode 4000 binds whatever lstOrder already holds. On the first
            // load that list is empty, so bindData shows the not-found dialog or queries the
            // status.
            if (RequestCode.equals("5106") && jsonObject.NWRespCode.equals("4000")) {
                bindData(lstOrder);// 绑定主表数据
            } else if (RequestCode.equals("5109")) {
                // Code 5109 shows its error message without closing the screen.
                showErrorData(jsonObject.NWErrMsg, false);
            } else {
                super.onHttpFailure(jsonObject, RequestCode);
            }
        } else {
            super.onHttpFailure(jsonObject, RequestCode);
        }
    }

    @Override
    public void onHttpFinish() {
        // Runs after every request, which ends the loading message started by
        // runRunnableGetOrderDetail.
        dialogDismiss();
    }

    /**
     * 绑定主表数据
     *
     * @param lst
     */
    private void bindData(List<ChargePayOrderDetailE> lst) {
        // No rows: an unusual order is queried again using a stub that holds only orderNo and the
        // current time; otherwise the not-found dialog closes the screen on confirm.
        if (lst == null || lst.isEmpty()) {
            if (IsUnusual) { // 异常状态的 查询结果
                ChargePayOrderDetailE orderE = new ChargePayOrderDetailE();
                orderE.OrderNo = orderNo;
                orderE.OrderTime = DataUtils.getNowToFormatChargeV8();
                payUtils.queryOrderStatus(mActivity, orderE);
            } else
                showErrorData("该订单在系统中不存在！", true);
            return;
        }

        // Read once per bind; these flags control which action buttons appear below.
        boolean DWZX_IsShowBill = GlobalApplication.getInstance().isPackageHengDa(mActivity);
        boolean isQingDongSofa = GlobalApplication.getInstance().isPackageChargeEasy(mActivity);
        boolean is172 = "172".equals(LocalStoreSingleton.getInstance().getCompanyID());

        // Resets the pending-invoice IDs and hides their link before the bill list is rebuilt, so
        // stale IDs never carry over between loads.
        DzIDs = "";
        txvGetDZBill.setVisibility(View.GONE);
        ChargePayOrderDetailE itemObj = lst.get(0);

        // The header always follows the first row, and its OrderNo replaces orderNo for later
        // reloads.
        orderNo = itemObj.OrderNo;
        orderStatus = itemObj.OrderStatus;
        // May start a resync of a payment or refund here. Its return value is ignored because this
        // call only binds data.
        checkOrderStatus(itemObj);

        // The transaction-number row is hidden when the trimmed TransSerial is empty.
        lnlOrderNo.setVisibility(TextUtils.isEmpty(itemObj.TransSerial) ? View.GONE : View.VISIBLE);
        txvOrderNo.setText(itemObj.TransSerial);
        // A null name is set to "" so that the length checks for company ID 172 cannot fail.
        if (itemObj.CustomerName == null)
            itemObj.CustomerName = "";
        if (is172) {// 172公司隐藏部分业主姓名
            // A two-character name passes 0 and 1 to getStarString; any other length passes 1 and
            // length minus 1, so a three-character name passes 1 and 2.
            txvCustomerName.setText(itemObj.CustomerName.length() == 2 ? Utils.getStarString(itemObj.CustomerName, 0, 1) : Utils.getStarString(itemObj.CustomerName, 1, itemObj.CustomerName.length() - 1));
        } else {
            txvCustomerName.setText(itemObj.CustomerName);
        }
        String houseName = itemObj.HouseName;
        // When isCompanyYaTai is true, a non-empty OrderAddress is formatted; otherwise the raw
        // HouseName is shown.
        if (GlobalApplication.getInstance().isCompanyYaTai()) {
            if (!TextUtils.isEmpty(itemObj.OrderAddress)) {
                houseName = getHouseNameFormatStr(itemObj.OrderAddress);
            }
        } else {
            if (houseName != null) {
                houseName = getHouseNameFormatStr(itemObj.HouseName);
                // Only when isCompanyYaJuLe is true and the formatted name is longer than two
                // characters is getStarString called with 1 and 3.
                if (GlobalApplication.getInstance().isCompanyYaJuLe()) {
                    if (houseName.length() > 2) {
                        houseName = Utils.getStarString(houseName, 1, 3);// 雅居乐隐藏部分房号
                    }
                }
            }
        }
        txvHouseName.setText(houseName);
        // Shows OrderTime here; for paid orders the status branch overwrites it with OrderPayTime.
        txvOrderPayTime.setText(itemObj.OrderTime);
        txvUserName.setText(itemObj.UserName);
        // Joins the distinct pay type names with commas; for example, rows "A", "B", "A" give
        // "A,B". The check uses substring search, so a name already contained in the text is not
        // added again.
        String payTypeNameTmp = "";
        for (int i = 0; i < lst.size(); i++) {
            if (payTypeNameTmp.indexOf(lst.get(i).PayTypeName) == -1) {
				payTypeNameTmp += lst.get(i).PayTypeName + ",";
			}
        }
        if (payTypeNameTmp.length() > 0) {
            if (payTypeNameTmp.endsWith(",")) {
                payTypeNameTmp = payTypeNameTmp.substring(0, payTypeNameTmp.length() - 1);
            }
        }
        txvPayTypeName.setText(payTypeNameTmp);
        // The first amount is the first row's OrderAmount, while the second is the sum of
        // PaidChargeSum over all rows.
        txvPaidChargeSum.setText("¥" + Utils.getRound(itemObj.OrderAmount, 2));
        // Sums through BigDecimal built from each double's string form, so 0.1 plus 0.2 gives 0.3
        // rather than a binary rounding remainder.
        BigDecimal sum = new BigDecimal("0");
        for (ChargePayOrderDetailE itemO : lst) {
            sum = sum.add(new BigDecimal("" + itemO.PaidChargeSum));
        }
        txvPaidChargeSum2.setText("¥" + Utils.getRound(sum.doubleValue(), 2));

        // 本次支付发票列表
        collectBills(lst);
        // Collects the DzID of each bill that has no image URL yet and shows the fetch link; for
        // example, IDs 12 and 15 give "12,15".
        for (ChargePayOrderBillE item : lstBill)
            if (item.DzID > 0 && item.BillJPGUrl.isEmpty()) {
                DzIDs += (item.DzID + ",");
				txvGetDZBill.setVisibility(View.VISIBLE);
            }
        // Drops the trailing comma; the check keeps an empty string unchanged.
        if (!DzIDs.isEmpty())
            DzIDs = DzIDs.substring(0, DzIDs.length() - 1);
        // Both adapters are notified after their shared lists were refilled above.
        adpBill.notifyDataSetChanged();
        // 本次支付订单费项明细列表
        adpOrder.notifyDataSetChanged();

        // 判断是否可以开发票
        boolean isInvoiceEnable = getIsBillEnable(lst);
        // Paid orders show the pay time, the green status and the cancel, invoice and print
        // buttons, depending on settings.
        if (orderStatus == 1) {
            txvOrderPayTime.setText(itemObj.OrderPayTime);
            txvOrderStatus.setText("已支付");
            txvOrderStatus.setTextColor(Color.parseColor("#36b96e"));

            // 判断是否允许撤销的设置项
            btnCancel.setText("撤销");
            btnConfirm.setText("打印小票");
            // App setting index 16 equal to 0 allows the cancel button.
            btnCancel.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(16) == 0 ? View.VISIBLE : View.GONE);
            // App setting index 47 equal to 1 shows the invoice button whenever the first row has
            // no BillNum, isPackageChargeEasyYS is false and isPackageHengDa is false, even if
            // getIsBillEnable returned false.
            if (LocalStoreSingleton.getInstance().getAppSettingByIndex(47) == 1 && !GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity) && !DWZX_IsShowBill && TextUtils.isEmpty(itemObj.BillNum)) {
				btnCenter.setVisibility(View.VISIBLE);
			} else {
				btnCenter.setVisibility(isInvoiceEnable && !DWZX_IsShowBill ? View.VISIBLE : View.GONE);
			}
            // The print button is shown only when isPackageChargeEasy is true and isPackageHengDa
            // is false.
            btnConfirm.setVisibility(DWZX_IsShowBill || !isQingDongSofa ? View.GONE : View.VISIBLE);
            cdvAction.setVisibility(View.VISIBLE);
            // A non-zero refOrderID or a negative total hides cancel and invoice, overriding the
            // settings above.
            if (itemObj.refOrderID != 0 || sum.doubleValue() < 0) {// 退款订单或金额为负时隐藏相关按钮
				btnCancel.setVisibility(View.GONE);
				btnCenter.setVisibility(View.GONE);
            }

        } else if (orderStatus == 0) {
            // Unpaid orders offer cancel and pay, never an invoice.
            txvOrderStatus.setText("未支付");
            txvOrderStatus.setTextColor(Color.RED);

            btnCancel.setText("取消订单");
            btnConfirm.setText("去支付");
            btnCancel.setVisibility(View.VISIBLE);
            btnCenter.setVisibility(View.GONE);
            cdvAction.setVisibility(View.VISIBLE);
            // 部分收银终端显示查询支付结果
            if (Utils.checkPackage(this, "net.worthtech.worthcasher") || "197".equals(LocalStoreSingleton.getInstance().getCompanyID()) || Utils.checkPackage(this, "com.echase.cashier")
                    || Utils.checkPackage(this, "com.allinpay.usdk") || Utils.checkPackage(this, "com.landicorp.android.allinpay") || Utils.checkPackage(this, "com.symetor.smartpos.bankpay")
                    || (Utils.checkPackage(this, "cn.com.qdone.android.payment.xinefuplugin") && GlobalApplication.getInstance().isCompanyYaTai())) {
				// For the listed terminal packages, for company ID 197, or for the listed plugin
				// package when isCompanyYaTai is true, the pay button becomes a status query.
				btnConfirm.setText("查询支付结果");
			}
            // For company ID 197, or when that cashier package is installed, the order cannot be
            // cancelled from this screen.
            if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) || Utils.checkPackage(this, "com.echase.cashier")) {
				btnCancel.setVisibility(View.GONE);
			}
            // An unusual unpaid order is queried at once on each bind.
            if (IsUnusual) { // 异常状态的 查询结果
                payUtils.queryOrderStatus(mActivity, lst.get(0));
            }
        } else if (orderStatus == 2) {
            // Cancelled, refunded and unknown statuses offer no actions, so the action card is
            // hidden.
            txvOrderStatus.setText("已取消");
            txvOrderStatus.setTextColor(Color.parseColor("#666666"));
            cdvAction.setVisibility(View.GONE);
        } else if (orderStatus == 3) {
            txvOrderStatus.setText("已退款");
            txvOrderStatus.setTextColor(Color.parseColor("#666666"));
            cdvAction.setVisibility(View.GONE);
        } else {
            // Covers any status other than 0 through 3.
            txvOrderStatus.setText("异常状态");
            txvOrderStatus.setTextColor(Color.parseColor("#666666"));
            cdvAction.setVisibility(View.GONE);
        }

        // Cleared before showBill runs, so the bill is opened only once per invoice success.
        if (isShowBill) {
            isShowBill = false;
            payUtils.showBill(lstBill, 0);
        }

        // 补传电签 标识
        if (GlobalApplication.getInstance().isCompanyLangShi()) {
            // When isCompanyLangShi is true and any signature is not uploaded, the upload row is
            // shown; the automatic block below may hide it again.
            if (!ThirdYiShengPayUtils.getSignPicIsUpload(lst)) {
                lnlPatch.setVisibility(View.VISIBLE);
                btnPatch.setText("上传电签");
            }
        }
        // 支付后自动打印小票、开发票
        if (isAutoPrint && orderStatus == 1) {
            // Cleared first so that a later reload does not print or issue invoices a second time.
            isAutoPrint = false;
            // Automatic printing is skipped for company ID 132, when isTongLian is true, and when
            // isPackageChargeEasyYS is true.
            if (!"132".equals(LocalStoreSingleton.getInstance().getCompanyID()) && !payUtils.isTongLian() && !GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)) {
                // 判断是否打印，默认自动打印小票
                int printerSetting = LocalStoreSingleton.getInstance().getAppSettingByIndex(70);
                // App setting index 70 equal to 0 means print. For unusual orders where isYiSheng
                // is true, the ticket is reprinted in both cases, with the flag showing whether
                // the setting allows printing.
                if (payUtils.isYiSheng() && IsUnusual) {
                    // 易生异常订单重打小票
                    if (printerSetting == 0) {
                        payUtils.reprintTicket(ChargePayOrderDetailActivity.this, lst, true);
                    } else {
                        payUtils.reprintTicket(ChargePayOrderDetailActivity.this, lst, false);
                    }
                } else {
                    // Other orders print only when setting index 70 is 0.
                    if (printerSetting == 0)
                        payUtils.print(printerUtils, lst, true);
                }
            }
            // Invoices are issued automatically only in billMode 2 or 3, and with that same mode.
            if (isInvoiceEnable && !DWZX_IsShowBill) {
				if (billMode == 2 || billMode == 3) {
					payUtils.issueBill(lst, "", billMode);
				}
			}

            // 电签未上传时自动补传电签，并隐藏补传电签按钮
            if (GlobalApplication.getInstance().isCompanyLangShi()) {
                // Uploads the missing signature right away and hides the manual row.
                if (!ThirdYiShengPayUtils.getSignPicIsUpload(lst)) {
                    payUtils.patchSign(mActivity, lst);
                    lnlPatch.setVisibility(View.GONE);
                }
            }
        }

        // 根据第三方交易数据中的电签结果决定是否显示补传电签
        if (!TextUtils.isEmpty(itemObj.ThirdTransData) && Utils.checkPackage(this, "cn.com.qdone.android.payment.xinefuplugin")) {
            // Runs last, so for the plugin package the IsSign value decides the row's visibility.
            // Only the exact string "true" hides it.
            if ("true".equals(JSON.parseObject(itemObj.ThirdTransData).getString("IsSign")))
                lnlPatch.setVisibility(View.GONE);
            else
                lnlPatch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断当前订单是否可开发票
     *
     * @param lst
     * @return
     */
    private boolean getIsBillEnable(List<ChargePayOrderDetailE> lst) {
        // Becomes true only through the loop below, so an empty list always gives false.
        boolean isAllHasSet = false;

        // Invoices also need billMode above 0, whatever the rows say.
        boolean isAllowDz = billMode > 0;//是否允许开发票

        // When isPackageChargeEasyYS is true, every row must lack a BillNum; otherwise a single
        // row whose getIsBillEnable is true is enough.
        for (ChargePayOrderDetailE itemObj : lst) {
            if (GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)) {
                // 所有明细都没有发票号时才可开发票
                if (TextUtils.isEmpty(itemObj.BillNum)) {
                    // A row without a BillNum keeps the result true and moves on to the next row.
                    isAllHasSet = true;
                    continue;
                }
                isAllHasSet = false;
            } else {
                // 任一明细可开发票即可
                if (!itemObj.getIsBillEnable())
                    continue;
                // The first row that allows an invoice sets true and ends the loop.
                isAllHasSet = true;
            }
            // A row with a BillNum in the first mode, or an allowing row in the second, ends the
            // loop with the value set just above.
            break;
        }

        return isAllowDz && isAllHasSet;
    }

    /**
     * 根据发票代码、发票号码做发票筛选、汇总显示
     *
     * @param lst
     */
    private void collectBills(List<ChargePayOrderDetailE> lst) {
        // Rebuilds lstBill in place, since the bill adapter holds this same list.
        lstBill.clear();

        /* 根据发票号汇总 */
        for (ChargePayOrderDetailE itemOrder : lst) {
            // Rows without a BillNum belong to no bill. For example, rows with A, A, B and none
            // give bill A with two rows and bill B with one.
            if (!TextUtils.isEmpty(itemOrder.BillNum)) {
                ChargePayOrderBillE itemBill = null;
                // Searches by linear scan for a bill that was already created for this number.
                for (ChargePayOrderBillE itemBill2 : lstBill) {
                    if (itemOrder.BillNum.equals(itemBill2.BillNum)) {
                        itemBill = itemBill2;
                        break;
                    }
                }

                // The first row that carries a number supplies that bill's DzID and image fields;
                // later rows are only attached to it.
                if (itemBill == null) {
                    itemBill = new ChargePayOrderBillE();
                    itemBill.BillNum = itemOrder.BillNum;
                    itemBill.DzID = itemOrder.DzID;
                    itemBill.BillJPG = itemOrder.BillJPG;
                    itemBill.BillJPGUrl = itemOrder.BillJPGUrl;

                    lstBill.add(itemBill);
                }

                itemBill.lstOrder.add(itemOrder);
            }
        }
    }

    /**
     * 是否允许操作更新列表
     *
     * @param itemO
     * @return
     */
    private boolean checkOrderStatus(ChargePayOrderDetailE itemO) {
        // 标记
        boolean isUpdate = true;

        // 本地订单
        ChargePayOrderSyncE itemOffline = bllOff.readOrder(itemO.OrderNo);
        // With no local record there is nothing to resync, and the action may go ahead.
        if (itemOffline == null)
            return isUpdate;
        // 同步订单
        if (itemO.OrderStatus == itemOffline.OrderStatus) {
            // When both sides match, the local record is deleted and the next mismatch resyncs
            // without asking.
            isAutoCheckStatus = true;
            bllOff.clearOrder(itemO.OrderNo);
        } else {
            // 补同步支付
            if (itemOffline.OrderStatus == 1) {
                // When the local copy is paid but the server copy is not, the payment is
                // re-submitted through the order's channel; for channels outside this list nothing
                // is sent.
                if (payUtils.isQingDong(itemO))
                    trySubmitPayOnQingDong(itemOffline);
                else if (payUtils.isWenZhou())
                    trySubmitPayOnWenZhou(itemOffline);
                else if (payUtils.isYinLian() || payUtils.isBaiFu(itemO) || payUtils.isTongLian() || payUtils.isYiSheng() || payUtils.isUSDKTongLian() || payUtils.isJianHang() || payUtils.isNongHang()) {
                    // These channels need no extra query before the payment is re-submitted.
                    trySubmitPay(itemOffline);
                }
            }
            // 补同步退款
            else if (itemOffline.OrderStatus == 3) {
                // The refund is not resent when the server shows the order cancelled, or on the
                // SaaS server; in those cases the action goes ahead and the local record stays.
                if (itemO.OrderStatus == 2 || HttpTask.getIsSaasServer())
                    return isUpdate;
                // When the local copy is refunded and the server copy differs, the refund is
                // resent.
                tryDoRefunds(itemO);
            }

            // Any other mismatch blocks the action, including local statuses other than 1 and 3.
            isUpdate = false;
        }

        return isUpdate;
    }

    /**
     * 尝试继续青东交易
     *
     * @param itemOrder 同步脏订单
     */
    private void trySubmitPayOnQingDong(final ChargePayOrderSyncE itemOrder) {
        // Casts the shared instance to the type that isQingDong selected for this order.
        ThirdQingDongPayUtils utils = (ThirdQingDongPayUtils) ThirdPayUtils.getInstance(mActivity);
        // Queries the order by number; the empty second argument is passed exactly as given.
        utils.queryOrderStatus(mActivity, itemOrder.OrderNo, "", new ThirdQingDongPayUtils.OnQueryOrderStatusListener() {
            @Override
            public void onSuccess(ThirdQingDongPayUtils.QingDongOrderStatusE.BusiTransOrderListE data) {
                // Copies the transaction ID and settlement type from the query into the local
                // record before re-submitting it. Only the success callback continues.
                itemOrder.BillNo = data.transId;
                itemOrder.SquareTypeID = data.getSquareTypeID();
                itemOrder.Remark = "callback notification timeout";// 回调通知超时场景
                trySubmitPay(itemOrder);
            }
        });
    }

    /**
     * 尝试继续温州支付交易
     *
     * @param itemOrder 同步脏订单
     */
    private void trySubmitPayOnWenZhou(final ChargePayOrderSyncE itemOrder) {
        // Works like the path above, using the transaction ID and settlement type from the queried
        // payment detail.
        ThirdWenZhouPayUtils.queryOrderStatus(mActivity, itemOrder.OrderNo, new ThirdWenZhouPayUtils.OnQueryOrderStatusListener() {

            @Override
            public void onSuccess(ChargeWenZhouPayDetailE queryData) {
                // Fills the fields that submitPaySuccess sends with the local record.
                itemOrder.BillNo = queryData.getTrxid();
                itemOrder.SquareTypeID = ThirdWenZhouPayUtils.getSquareTypeID(queryData);
                itemOrder.Remark = "callback notification timeout";// 回调通知超时场景
                trySubmitPay(itemOrder);
            }
        });
    }

    /**
     * 尝试继续支付交易
     *
     * @param itemOrder 同步脏订单
     */
    private void trySubmitPay(final ChargePayOrderSyncE itemOrder) {
        // 得到提示
        String message = "支付成功但数据未同步，请点击同步！";
        // The button label and message are used only when syncStatus shows a dialog.
        String button = "同步";

        // 判断提示
        syncStatus(message, button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // After the server accepts the payment, the reload prints automatically and
                // reports RESULT_OK.
                ThirdPayUtils.submitPaySuccess(mActivity, itemOrder, new Runnable() {
                    @Override
                    public void run() {
                        // Set before onSubmitDone so that the next bindData prints.
                        isAutoPrint = true;
                        onSubmitDone();
                    }
                });
            }
        });
    }

    /**
     * 尝试继续退款交易
     *
     * @param itemO 用户插入订单
     */
    private void tryDoRefunds(final ChargePayOrderDetailE itemO) {
        // 得到提示
        String message = "退款成功但数据未同步，请点击同步！";
        // Works like trySubmitPay, but confirming resends the refund.
        String button = "同步";

        // 判断提示
        syncStatus(message, button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the short precinct name when present, falling back to PrecinctName.
                payUtils.runRunnableDoOrderRefunds(itemO.OrderNo, itemO.OrderAmount, TextUtils.isEmpty(itemO.PrecinctShortName) ? itemO.PrecinctName : itemO.PrecinctShortName, itemO.PayType);
            }
        });
    }

    /**
     * 同步状态
     *
     * @param message
     * @param button
     * @param listener
     */
    private void syncStatus(String message, String button, DialogInterface.OnClickListener listener) {
        // The first mismatch after a match, or after opening the screen, runs the action directly
        // with a null dialog and 0. Later ones ask first.
        if (isAutoCheckStatus) {
            isAutoCheckStatus = false;
            // Clearing the flag first means a mismatch that still remains after this attempt asks
            // the operator next time.
            listener.onClick(null, 0);
        } else {
            // The dialog cannot be dismissed by tapping outside. Pressing cancel leaves the local
            // record, so the prompt comes back on the next check.
            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
            dialog.setCancelable(false);
            dialog.setTitle("提醒");
            dialog.setMessage(message);
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton(button, listener);
            // Showing a dialog on an activity that is finishing fails on Android, so it is
            // skipped.
            if (!isFinishing()) {
				dialog.show();
			}
        }
    }

    /**
     * 显示错误
     *
     * @param message
     * @param isFinish
     */
    private void showErrorData(String message, final boolean isFinish) {
        // With isFinish true, confirming closes the screen; the not-found path uses this, while
        // code 5109 keeps the screen open.
        showConfirmDialog("提醒", message, "确定", null, true, new OnDialogListener() {
            @Override
            public void confirm() {
                // Only the confirm button acts; cancel does nothing.
                if (isFinish) {
                    finish();
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * 提交完毕
     */
    private void onSubmitDone() {
        // Reloads the detail and marks the result as changed for the calling screen.
        runRunnableGetOrderDetail();
        // RESULT_OK is set even though the activity stays open.
        setResult(RESULT_OK);
    }

    /* Activity events */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to payUtils after the base class has handled it.
        payUtils.onActivityResult(requestCode, resultCode, data);
    }
}
