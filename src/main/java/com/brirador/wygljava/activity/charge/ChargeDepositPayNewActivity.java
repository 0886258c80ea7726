/*
 * Runs the deposit-collection screen. It keeps a list of deposit entries for one house and
 * customer context, and the sum of their Balance values sets the shown total and whether paying is
 * allowed. The context comes from the optional ChargeQueryList intent extra, or else from the
 * current precinct. Every switch of context through setChargeQuery discards the pending entries.
 * Entries are created and edited in ChargeDepositPayAddNewActivity and come back through
 * onActivityResult, routed by request code. On pay, each entry goes through depositToUnpay into
 * ChargePayUtils, which also receives this screen's HTTP responses and activity results; after a
 * successful payment the screen finishes with RESULT_OK.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 收费页面-收款-押金收款
 */
public class ChargeDepositPayNewActivity extends ChargeBaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct so each returning screen reaches its own branch.
     */
    private static final int GOTO_SEARCH = 1;
    private static final int GOTO_ADD_DEPOSIT = 2;
    private static final int GOTO_EDIT_DEPOSIT = 3;
    private final int SELECT_CUSTOMER = 4;

    @BindView(R.id.titleBar)
    HomeTitleBar titleBar;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.lv_order)
    FullSizeListView lvOrder;
    @BindView(R.id.tv_pay_value)
    TextView tvPayValue;
    @BindView(R.id.btnPay)
    Button btnPay;
    @BindView(R.id.iv_reset)
    ImageView ivReset;


    /**
     * The adapter shares mData by reference; code mutates mData and then calls setPayValue, which
     * recomputes the total and refreshes the adapter.
     */
    private SimpleListAdapter mAdapter;
    private List<ChargeQueryDepositPayAddE> mData;

    /**
     * Current house and customer context. It is sent to the add and edit screens and compared by
     * HouseID when the house dialog preselects an item.
     */
    private ChargeQueryE chargeQueryE;
    /**
     * Optional candidate contexts from the caller; when non-empty, the house can only be chosen
     * from this list and the house-tree search is not used.
     */
    private List<ChargeQueryE> lstChargeQuery;
    private OnActionListener listener;
    private ChargePayUtils payUtils;
    //当前编辑的列表位置
    private int editPosition = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_pre_pay_new;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("押金收款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRightBtnVisibleXZ(View.VISIBLE);
        titleBar.setRightBtnTextXZ("+ 新增");

        initListView();
    }

    private void initListView() {

        mData = new ArrayList<>();
        mAdapter = new SimpleListAdapter<ChargeQueryDepositPayAddE>(mContext, mData,
                R.layout.item_pre_pay_new) {
            @Override
            public void convert(ViewHolder holder, ChargeQueryDepositPayAddE chargeQueryDepositPayAddE, int position) {

                CheckBox check = holder.getView(R.id.checkBox);
                // Every row's checkbox is forced on at each bind; the total and the payment both
                // take all entries of mData whatever the box shows.
                check.setChecked(true);

                holder.setText(R.id.tv_charge_item_name, chargeQueryDepositPayAddE.ChargeName);
                // Example: ChargeName 押金 with ChargeSum 500 renders as （单月押金500元).
                holder.setText(R.id.tv_month_fee, "（单月" + chargeQueryDepositPayAddE.ChargeName
                        + chargeQueryDepositPayAddE.ChargeSum + "元)");
                holder.setText(R.id.tv_remark, "备注：" + chargeQueryDepositPayAddE.Remark);
                holder.setText(R.id.tv_balance, chargeQueryDepositPayAddE.Balance);
                // The date view is hidden only when both dates are empty; a single non-empty date
                // is enough to keep it visible.
                if (TextUtils.isEmpty(chargeQueryDepositPayAddE.CalcStartDate) &&
                        TextUtils.isEmpty(chargeQueryDepositPayAddE.CalcEndDate)) {
                    holder.setVisible(R.id.tv_date, View.GONE);
                } else {
                    holder.setVisible(R.id.tv_date, View.VISIBLE);
                }

            }
        };
        lvOrder.setAdapter(mAdapter);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {

        // Built with the activity's HTTP task; initListener dereferences payUtils, so it must
        // exist before listeners are registered.
        payUtils = new ChargePayUtils(mActivity, mHttpTask);

        // Unchecked cast of the serialized extra; the extra may be absent, which leaves the list
        // null.
        lstChargeQuery = (List<ChargeQueryE>) getIntent().getSerializableExtra("ChargeQueryList");
        // With candidates the first one becomes the starting context; otherwise an empty-customer
        // context for the logged-in precinct is used.
        if (getIsLimitChargeQuery()) {
            setChargeQuery(lstChargeQuery.get(0));
        } else {
            resetChargeQuery();
        }
    }

    @Override
    protected void initListener() {

        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                // Adding requires a customer. It is blocked when there is neither a positive
                // CustomerID nor a name, as in the reset context (0, "").
                if (chargeQueryE.CustomerID <= 0 && TextUtils.isEmpty(chargeQueryE.CustomerName)) {
                    toastShow("无客户信息", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, ChargeDepositPayAddNewActivity.class);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                startActivityForResult(intent, GOTO_ADD_DEPOSIT);
            }
        });

        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is kept so the edit result can replace or remove that same row;
                // the entry itself travels to the editor as a Serializable extra.
                editPosition = position;
                Intent intent = new Intent();
                intent.setClass(ChargeDepositPayNewActivity.this, ChargeDepositPayAddNewActivity.class);
                intent.putExtra("isEditMode", true);
                intent.putExtra("ChargeQueryE", chargeQueryE);
                intent.putExtra("ChargeQueryDepositPayAddE", (Serializable) mData.get(position));
                startActivityForResult(intent, GOTO_EDIT_DEPOSIT);
            }
        });

        // Only success is acted on: the caller gets RESULT_OK and this screen closes, while the
        // other callbacks do nothing.
        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            @Override
            public void onPaySuccess() {
                mActivity.setResult(RESULT_OK);
                mActivity.finish();
            }

            @Override
            public void onActionCanceled(String format) {
            }

            @Override
            public void onOrderCancelSuccess() {
            }

            @Override
            public void onOrderRefundsSuccess() {
            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE e) {
            }
        });
    }

    /**
     * 有有效的账单查询结果
     */
    private boolean getIsLimitChargeQuery() {
        return lstChargeQuery != null && !lstChargeQuery.isEmpty();
    }

    /**
     * 重置为当前项目的账单查询信息
     */
    private void resetChargeQuery() {
        // HouseID is set to the precinct ID, so setChargeQuery treats this as the own-precinct
        // context: the customer field is enabled and the reset icon is hidden.
        setChargeQuery(new ChargeQueryE(0, "",
                LocalStoreSingleton.getInstance().getPrecinctID(),
                LocalStoreSingleton.getInstance().getPrecinctName()));
    }

    /**
     * 设置账单查询信息
     */
    private void setChargeQuery(ChargeQueryE queryE) {
        // Entries belong to the previous context, so they are dropped first; setPayValue then
        // shows ¥0 and disables paying.
        mData.clear();
        setPayValue();
        mAdapter.notifyDataSetChanged();
        chargeQueryE = queryE;

        tvHouseName.setText(getHouseNameFormatStr(queryE.HouseName));
        tvCustomerName.setText(queryE.CustomerName);
        // Only a context whose HouseID equals the precinct ID allows picking a customer; for any
        // other house the reset icon appears so the user can return to the precinct context.
        boolean isOwnPrecinct = queryE.HouseID == LocalStoreSingleton.getInstance().getPrecinctID();
        tvCustomerName.setEnabled(isOwnPrecinct);
        tvCustomerName.setHint(isOwnPrecinct ? "请选择客户名称" : "");
        ivReset.setVisibility(isOwnPrecinct ? View.GONE : View.VISIBLE);
    }

    /**
     * Sums Balance over all entries; for example, balances 300 and 200.5 give 500.5, shown to 2
     * decimals. A total of zero or below, including an empty list, disables pay and switches the
     * button to the gray background.
     */
    private void setPayValue() {
        double totalFee = 0;
        for (ChargeQueryDepositPayAddE e : mData) {
            totalFee += e.Balance;

        }
        tvPayValue.setText("¥" + Utils.getRound(totalFee, 2));
        btnPay.setEnabled(totalFee > 0);
        btnPay.setBackgroundResource(totalFee > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);

        // Refreshing the adapter here means every list change needs only a following setPayValue
        // call.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 转换成统一的账单结构
     */
    public static ChargeQueryUnpayE depositToUnpay(ChargeQueryDepositPayAddE depositE) {
        // Maps a deposit entry onto the unpaid-bill shape that payUtils.pay takes. Fields with no
        // deposit counterpart are filled in: a fresh random UUID as ChargeDetailIDList, so every
        // call yields a distinct id; today's date as yyyyMMdd for both ShouldChargeDate and
        // BillDate; and empty contract and presale numbers.
        ChargeQueryUnpayE chargeQueryUnpayE = new ChargeQueryUnpayE();

        chargeQueryUnpayE.ChargeItemTypeID = ChargeQueryUnpayE.DEPOSIT_CHARGE_TYPE;
        chargeQueryUnpayE.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
        chargeQueryUnpayE.ChargeDetailIDList = UUID.randomUUID().toString();
        chargeQueryUnpayE.OrderStatus = 2;
        chargeQueryUnpayE.ShouldChargeDate = DataUtils.getDateStrFormat(new Date(),"yyyyMMdd");
        chargeQueryUnpayE.BillDate = chargeQueryUnpayE.ShouldChargeDate;
        chargeQueryUnpayE.ContractNo = "";
        chargeQueryUnpayE.PreSaleNo = "";

        chargeQueryUnpayE.HouseID = depositE.HouseID;
        chargeQueryUnpayE.HouseName = depositE.HouseName;
        chargeQueryUnpayE.CustomerID = depositE.CustomerID;
        chargeQueryUnpayE.CustomerName = depositE.CustomerName;
        chargeQueryUnpayE.ChargeItemID = depositE.ChargeID;
        chargeQueryUnpayE.ChargeItemName = depositE.ChargeName;
        // BillAmount is the same Balance that setPayValue sums, so the amount charged matches the
        // displayed total.
        chargeQueryUnpayE.BillAmount = depositE.Balance;
        chargeQueryUnpayE.Remark = depositE.Remark;

        return chargeQueryUnpayE;
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String method) {
        // The base class handles the response first, and then it is forwarded to payUtils along
        // with the method name.
        super.onHttpSuccess(result, method);
        payUtils.onHttpSuccess(result, method);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payUtils sees every result before this screen checks its own request codes.
        payUtils.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_SEARCH) {
            //选择房间，刷新当前房间的账单信息
            if (resultCode == Activity.RESULT_OK) {
                // Missing extras fall back to ID 0. The picked house replaces the whole context,
                // which also clears the entries.
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");
                long houseID = data.getLongExtra("HouseID", 0);
                String houseName = data.getStringExtra("HouseName");

                chargeQueryE = new ChargeQueryE(customerID, customerName, houseID, houseName);
                setChargeQuery(chargeQueryE);

            }
        } else if (requestCode == GOTO_ADD_DEPOSIT) {
            if (resultCode == RESULT_OK) {
                ChargeQueryDepositPayAddE addE = (ChargeQueryDepositPayAddE) data
                        .getSerializableExtra("ChargeQueryDepositPayAddE");
                // The new entry is appended and the total recomputed.
                mData.add(addE);
                setPayValue();
            }

        } else if (requestCode == GOTO_EDIT_DEPOSIT) {
            if (resultCode == RESULT_OK) {
                ChargeQueryDepositPayAddE addE = (ChargeQueryDepositPayAddE) data
                        .getSerializableExtra("ChargeQueryDepositPayAddE");
                // A null entry from the editor means delete, so the row at editPosition is
                // removed; otherwise that row is replaced in place.
                if (addE == null) {
                    mData.remove(editPosition);
                } else {
                    mData.set(editPosition, addE);
                }
                setPayValue();
            }
        } else if (requestCode == SELECT_CUSTOMER) {
            if (resultCode == Activity.RESULT_OK) {
                long customerID = data.getLongExtra("CustomerID", 0);
                String customerName = data.getStringExtra("CustomerName");

                // Only the customer fields of the existing context change, and the pending entries
                // are cleared along with the total.
                chargeQueryE.CustomerID = customerID;
                chargeQueryE.CustomerName = customerName;
                tvCustomerName.setText(customerName);
                mData.clear();
                setPayValue();
                mAdapter.notifyDataSetChanged();

                for (ChargeQueryDepositPayAddE addE : mData){
                    addE.CustomerID = customerID;
                    addE.CustomerName = customerName;
                }

            }
        }
    }

    @OnClick({R.id.tv_house_name, R.id.btnPay, R.id.iv_reset, R.id.tv_customer_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_house_name:
                // With candidates, the house is picked in a single-choice dialog, preselected by
                // matching HouseID, or with nothing selected (-1) if none matches; without
                // candidates, the house-tree search opens.
                if (getIsLimitChargeQuery()) {
                    int size = lstChargeQuery.size();
                    int checkedItem = -1; //默认没有选中项
                    if (size > 0) {
                        String[] items = new String[size];
                        for (int i = 0; i < size; i++) {
                            items[i] = lstChargeQuery.get(i).HouseName;
                            if (chargeQueryE.HouseID == lstChargeQuery.get(i).HouseID) {
                                checkedItem = i;
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("请选择");
                        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Choosing a house always resets the context, so entries are
                                // cleared even if the same house is chosen again.
                                setChargeQuery(lstChargeQuery.get(which));
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                } else {
                    startActivityForResult(new Intent(this, ChargeSearchByHouseTreeActivity.class),
                            GOTO_SEARCH);
                }
                break;
            case R.id.tv_customer_name:
                startActivityForResult(new Intent(this, ChargeSearchByKeywordActivity.class),
                        SELECT_CUSTOMER);
                break;
            case R.id.btnPay:
                // Each pending entry becomes one unpaid bill, in list order.
                List<ChargeQueryUnpayE> chargeQueryUnpayList = new ArrayList<>();
                for (ChargeQueryDepositPayAddE e : mData) {
                    chargeQueryUnpayList.add(depositToUnpay(e));
                }
                payUtils.pay(btnPay, chargeQueryUnpayList);
                break;
            case R.id.iv_reset:
                resetChargeQuery();
                break;

        }
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void OnAddPrePayToServer(List<ChargeQueryDepositPayAddE> lstAddOrder);
    }
}
