/*
 * Shows the unpaid bills passed in through the intent as one payment screen: the total, the
 * customer, and per house the amounts summed by charge item. The items are grouped by house, then
 * merged per charge item, and the sorted house names drive a nested list. On start it fetches the
 * customer's recent invoice and push settings, which the two picker screens can replace. The
 * chosen invoice ID and push type are written onto the first bill entry before that list goes to
 * ChargePayUtils. Payment responses and activity results are passed to the pay helper before this
 * screen handles its own.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeBillAndPushE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 未交账单列表
 */
public class ChargeUnPayDetailActivity extends ChargeBaseActivity {

    /**
     * Request codes for the two picker screens; onActivityResult tells the returned results apart
     * by these values.
     */
    private static final int SELECT_BILL_INFO = 101;//选择发票
    private static final int SELECT_PUSH_INFO = 102;//设置推送信息
    @BindView(R.id.titleBar)
    HomeTitleBar titleBar;
    @BindView(R.id.lv_charge_order)
    FullSizeListView lvChargeOrder;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_bill_date)
    TextView tvBillDate;
    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(R.id.tv_ticket)
    TextView tvTicket;
    @BindView(R.id.tv_auto_push)
    TextView tvAutoPush;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.tv_pay_value)
    TextView tvPayValue;

    /**
     * Bills from the intent; the code reads the customer and writes the invoice and push choice
     * only on element 0, so the list needs at least one entry.
     */
    private List<ChargeQueryUnpayE> lstCharge;
    /**
     * Backs the outer adapter by reference, so initData must fill this same instance rather than
     * assign a new list.
     */
    private List<String> lstHouseName;
    private B_Charge chargeBean;
    /**
     * House name mapped to that house's bills merged per charge item; read by the outer adapter's
     * convert for each house row.
     */
    private HashMap<String, List<ChargeQueryUnpayE>> map;
    private SimpleListAdapter mAdapter;
    /**
     * Latest invoice and push settings, from the "5174" response or the picker screens; stays null
     * until one of them supplies it.
     */
    private ChargeBillAndPushE billAndPush;

    private ChargePayUtils payUtils;//支付


    @Override
    protected int getContentView() {
        return R.layout.activity_charge_unpay_detail;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("账单详情");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        initListView();
    }

    private void initListView() {
        lstCharge = new ArrayList<ChargeQueryUnpayE>();
        lstHouseName = new ArrayList<String>();
        // Each outer row shows a house name and sets a fresh inner adapter over that house's
        // merged items from map.
        mAdapter = new SimpleListAdapter<String>(mContext, lstHouseName, R.layout.item_unpay_house) {
            @Override
            public void convert(ViewHolder holder, String data, int position) {
                FullSizeListView lv_charge_item = (FullSizeListView) holder.getView(R.id.lv_charge_item);

                holder.setText(R.id.tv_house_name, "房号名称：   " + data);
                // This local list shadows the lstCharge field and holds the merged items, not the
                // raw bills.
                List<ChargeQueryUnpayE> lstCharge = map.get(data);
                lv_charge_item.setAdapter(new SimpleListAdapter<ChargeQueryUnpayE>(mContext, lstCharge, R.layout.item_unpay_house) {
                    @Override
                    public void convert(ViewHolder holder, ChargeQueryUnpayE data, int position) {
                        // Shows the item name and its summed amount rounded to two decimals.
                        holder.setText(R.id.tv_house_name, data.ChargeItemName + "：" + "   " + Utils.getRound(data.BillAmount, 2) + "元");
                    }
                });
            }
        };
        lvChargeOrder.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Depends on initData having already created payUtils.
        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPaySuccess() {
                // Pay success and cancel success both return RESULT_OK to the caller and close the
                // screen.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onActionCanceled(String OrderID) {
                // With an order ID the server order is cancelled through payUtils. Without one
                // there is nothing to cancel, so it goes straight to the cancel-success path.
                if (!TextUtils.isEmpty(OrderID)) {
                    payUtils.cancelOrder(OrderID);
                } else {
                    onOrderCancelSuccess();
                }
            }

            @Override
            public void onOrderCancelSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onOrderRefundsSuccess() {

            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE info) {

            }
        });
    }

    @Override
    protected void initData() {
        payUtils = new ChargePayUtils(ChargeUnPayDetailActivity.this, mHttpTask);

        chargeBean = new B_Charge();
        // The total comes from ChargePayUtils.getPayAmount over all bills and is shown twice, as a
        // plain amount and with the currency sign.
        lstCharge = (List<ChargeQueryUnpayE>) getIntent().getSerializableExtra("lstCharge");
        double payAmount = ChargePayUtils.getPayAmount(lstCharge);
        tvPayAmount.setText(Utils.getRound(payAmount, 2) + "元");
        tvPayValue.setText("¥" + Utils.getRound(payAmount, 2));
        //可收款金额大于0 则可以进行收款
        btnPay.setEnabled(payAmount > 0);
        btnPay.setBackgroundResource(payAmount > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);

        tvCustomerName.setText("客户姓名：   " + lstCharge.get(0).CustomerName);
        tvBillDate.setText("收款时间：   " + DataUtils.getNowToFormatChinese());
        // HashMap key order is unspecified, so the house names are copied out and sorted before
        // the list is refreshed.
        map = getOrderGroupByHouse(lstCharge);
        for (String key : map.keySet()) {
            lstHouseName.add(key);
        }
        Collections.sort(lstHouseName);
        mAdapter.notifyDataSetChanged();

        // Started last, so the "5174" handler can find lstCharge already loaded.
        runRunnableBillInfoList();//获取发票信息
    }

    /**
     * 按房号组合订单信息
     */
    private HashMap<String, List<ChargeQueryUnpayE>> getOrderGroupByHouse(List<ChargeQueryUnpayE> lstOrder) {
        // First pass buckets bills by HouseName, creating each bucket the first time its house is
        // seen.
        HashMap<String, List<ChargeQueryUnpayE>> map = new HashMap<String, List<ChargeQueryUnpayE>>();
        for (ChargeQueryUnpayE order : lstOrder) {
            String key = order.HouseName;
            List<ChargeQueryUnpayE> value = map.get(key);

            if (value == null) {
                value = new ArrayList<ChargeQueryUnpayE>();
                map.put(key, value);
            }

            value.add(order);
        }

        //按项目名称分组订单
        for (String key : map.keySet()) {
            List<ChargeQueryUnpayE> value = map.get(key);
            List<ChargeQueryUnpayE> orderGroups = getOrderGroup(value);
            map.put(key, orderGroups);
        }

        return map;
    }

    /**
     * Merges bills whose ChargeItemID and ChargeItemName both match, summing BillAmount. For
     * example, (3, "Water", 10.5), (3, "Water", 4.5) and (5, "Power", 20) give [Water 15.0, Power
     * 20]. New entries are copies, so the input bills' amounts are never changed. The inner search
     * is linear, so the cost grows with items times distinct groups.
     */
    private static List<ChargeQueryUnpayE> getOrderGroup(List<ChargeQueryUnpayE> lst) {
        List<ChargeQueryUnpayE> lstOrder = new ArrayList<ChargeQueryUnpayE>();

        for (ChargeQueryUnpayE item : lst) {
            ChargeQueryUnpayE value = null;

            for (ChargeQueryUnpayE g : lstOrder) {
                if (item.ChargeItemID == g.ChargeItemID && item.ChargeItemName.equals(g.ChargeItemName)) {
                    value = g;
                    break;
                }
            }

            if (value == null) {
                ChargeQueryUnpayE item2 = new ChargeQueryUnpayE();
                item2.ChargeItemID = item.ChargeItemID;
                item2.ChargeItemName = item.ChargeItemName;
                item2.BillAmount = item.BillAmount;
                lstOrder.add(item2);
            } else {
                value.BillAmount += item.BillAmount;
            }
        }

        return lstOrder;
    }

    /**
     * 获取最近的发开票和推送信息
     */
    private void runRunnableBillInfoList() {
        showLoadingMessage();
        BaseRequestBean task = new BaseRequestBean<ChargeQueryUnpayE>();
        task.t = chargeBean;
        // Queries by the first bill's CustomerID; the response arrives in onHttpSuccess under
        // "5174".
        task.Data = chargeBean.getRecentBillAndPush(lstCharge.get(0).CustomerID);
        mHttpTask.doRequest(task);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String Url) {
        super.onHttpSuccess(responseData, Url);

        // Every response goes to payUtils first so it can handle its own requests; this screen
        // then acts only on "5174".
        payUtils.onHttpSuccess(responseData, Url);
        switch (Url) {
            case "5174":
                List lstO = responseData.Record;
                // Uses only the first record. An empty or missing record list leaves the invoice
                // and push fields untouched.
                if (lstO != null && !lstO.isEmpty()) {
                    billAndPush = JSON.parseObject(
                            ((JSONObject) lstO.get(0)).toString(), ChargeBillAndPushE.class);
                    if (!TextUtils.isEmpty(billAndPush.BillTitle)) {
                        tvTicket.setText(billAndPush.BillTitle);
                        // BillID is copied onto the first bill only when a title exists; PushType
                        // is copied regardless.
                        lstCharge.get(0).BillID = billAndPush.BillID;
                    }
                    lstCharge.get(0).PushType = billAndPush.PushType;
                    switch (billAndPush.PushType) {
                        case 0://不设置推送信息
                            tvAutoPush.setText("");
                            break;
                        case 1://推送短信
                            if (!TextUtils.isEmpty(billAndPush.MobilePhone)) {
                                tvAutoPush.setText(billAndPush.MobilePhone);
                            }
                            break;
                        case 2://推送邮件
                            if (!TextUtils.isEmpty(billAndPush.Email)) {
                                tvAutoPush.setText(billAndPush.Email);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtils sees every result first, which lets it handle results from its own screens.
        payUtils.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_BILL_INFO:
                if (resultCode == RESULT_OK) {
                    // The returned invoice updates the label and the first bill, then is merged
                    // into billAndPush, which is created if no settings were loaded yet, keeping
                    // any push fields already there.
                    ChargeBillAndPushE billAndPush = (ChargeBillAndPushE) data.getSerializableExtra("ChargeBillAndPushE");
                    tvTicket.setText(billAndPush.BillTitle);
                    lstCharge.get(0).BillID = billAndPush.BillID;
                    if (this.billAndPush == null) {
                        this.billAndPush = new ChargeBillAndPushE();
                    }
                    this.billAndPush.BillTitle = billAndPush.BillTitle;
                    this.billAndPush.BillID = billAndPush.BillID;
                    this.billAndPush.CustomerTaxCode = billAndPush.CustomerTaxCode;
                }
                break;
            case SELECT_PUSH_INFO:
                if (resultCode == RESULT_OK) {
                    ChargeBillAndPushE billAndPush = (ChargeBillAndPushE) data.getSerializableExtra("ChargeBillAndPushE");

                    // The push type goes onto the first bill so that it is sent with the payment,
                    // and the push fields are merged into the stored settings.
                    lstCharge.get(0).PushType = billAndPush.PushType;

                    this.billAndPush.PushType = billAndPush.PushType;
                    this.billAndPush.Email = billAndPush.Email;
                    this.billAndPush.MobilePhone = billAndPush.MobilePhone;

                    switch (billAndPush.PushType) {
                        case 0://不设置推送信息
                            tvAutoPush.setText("");
                            break;
                        case 1://推送短信
                            if (!TextUtils.isEmpty(billAndPush.MobilePhone)) {
                                tvAutoPush.setText(billAndPush.MobilePhone);
                            }
                            break;
                        case 2://推送邮件
                            if (!TextUtils.isEmpty(billAndPush.Email)) {
                                tvAutoPush.setText(billAndPush.Email);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_ticket, R.id.ll_auto_push, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_ticket:
                //选择发票
                Intent res = new Intent(this, ChargeBillListActivity.class);
                res.putExtra("CustomerID", lstCharge.get(0).CustomerID);
                // Passes the current settings, possibly null, so the picker can start from them.
                res.putExtra("ChargeBillAndPushE", billAndPush);
                startActivityForResult(res, SELECT_BILL_INFO);
                break;
            case R.id.ll_auto_push:
                //设置推送信息
                Intent res2 = new Intent(this, ChargeAddOrEditBillActivity.class);
                // IsPushMode opens the edit screen for push settings rather than invoice details.
                res2.putExtra("IsPushMode", true);
                res2.putExtra("CustomerID", lstCharge.get(0).CustomerID);
                res2.putExtra("ChargeBillAndPushE", billAndPush);
                startActivityForResult(res2, SELECT_PUSH_INFO);
                break;
            case R.id.btn_pay:
                // Hands over the bill list, whose first entry now carries the chosen BillID and
                // PushType.
                payUtils.pay(view, lstCharge);
                break;
        }
    }
}
