/*
 * Edits one deposit payment record for a house and customer, fed by setData either from the host
 * activity's intent or directly. Binding selects the first house, which fills depositPay and,
 * unless the package check is true, requests charge items whose reply in onHttpSuccess fills the
 * grid and selects a charge item. Text watchers and selection handlers write user input straight
 * into the shared depositPay object, and balance changes are reported through OnActionListener.
 * doCommit validates records with checkInputData and hands them to the listener for upload; static
 * helpers convert between deposit and unpaid-bill entities.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.delegate.widget.NoDoubleClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeSelectChargeIDDialog;
import com.brirador.wygljava.adapter.ChargeTempChargeIDAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeEvent;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ChargeDepositAddFragment extends ChargeBaseFragment {

    /**
     * 房间租客信息
     */
    private LinearLayout lnlHouseAndCustomer;
    private LinearLayout lnlHouseName;
    private TextView txvHouseName;
    private EditText edtCustomerName;

    /**
     * 收费项目列表
     */
    private LinearLayout lnlChargeID;
    private LinearLayout dividerChargeID;
    private TextView txvChargeID;
    private ImageView imvChargeID;
    private RecyclerView gvChargeID;
    private NumberRuleEditText edtBalance;
    private EditText edtRemark;


    /**
     * 收费项目选择弹框
     */
    private ChargeSelectChargeIDDialog dialog;

    /**
     * 收费项目列表
     */
    private B_Charge bllOn;
    /**
     * Charge items shown in the grid; the adapter holds this same list instance, which each
     * charge-item reply clears and refills.
     */
    private List<ChargeTempPayChargeIDE> lstChargeID;
    private ChargeTempChargeIDAdapter adpChargeID;

    /**
     * Candidate houses with their customers; never null after setData, and the house/customer row
     * is shown only when it holds more than one entry.
     */
    private List<ChargeQueryE> lstChargeQuery;
    /**
     * The single record being edited, never null after setData; getDepositPay returns this same
     * instance, so callers see every later edit.
     */
    private ChargeQueryDepositPayAddE depositPay;

    /**
     * Host callbacks: OnBalanceChanged fires after every edit of the amount field,
     * OnAddDepositPayToServer only when doCommit finds no input error.
     */
    public interface OnActionListener {
        void OnBalanceChanged(double balance);

        void OnAddDepositPayToServer(List<ChargeQueryDepositPayAddE> lstPay);
    }

    private OnActionListener listener;


    /**
     * Reads the "ChargeQuery" list and "DepositPayAdd" record extras; a missing extra comes back
     * null and the overload below replaces it with an empty default.
     */
    public void setData(Intent intent) {
        List<ChargeQueryE> lstChargeQuery = (List<ChargeQueryE>) intent.getSerializableExtra("ChargeQuery");
        ChargeQueryDepositPayAddE depositPayAdd = (ChargeQueryDepositPayAddE) intent.getSerializableExtra("DepositPayAdd");
        setData(lstChargeQuery, depositPayAdd);
    }

    /**
     * bindData writes to the views, so this works only after initView has run; initData calls it
     * last for that reason.
     */
    public void setData(List<ChargeQueryE> lstChargeQuery, ChargeQueryDepositPayAddE depositPay) {
        this.lstChargeQuery = lstChargeQuery;
        if (this.lstChargeQuery == null) {
            this.lstChargeQuery = new ArrayList<>();
        }

        this.depositPay = depositPay;
        if (this.depositPay == null) {
            this.depositPay = new ChargeQueryDepositPayAddE();
        }

        bindData();
    }

    public ChargeQueryDepositPayAddE getDepositPay() {
        return depositPay;
    }

    /**
     * Builds an unpaid-bill entry from a deposit: the type is the deposit constant, both dates are
     * today as yyyyMMdd, every call puts a new random UUID in ChargeDetailIDList, contract and
     * presale numbers are empty, and house, customer, charge item, amount and remark are copied.
     */
    public static ChargeQueryUnpayE depositToUnpay(ChargeQueryDepositPayAddE deposit) {
        ChargeQueryUnpayE unpay = new ChargeQueryUnpayE();
        unpay.ChargeItemTypeID = ChargeQueryUnpayE.DEPOSIT_CHARGE_TYPE;
        unpay.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
        unpay.ChargeDetailIDList = UUID.randomUUID().toString();
        unpay.OrderStatus = 2;
        unpay.ShouldChargeDate = DataUtils.getDateStrFormat(new Date(), "yyyyMMdd");
        unpay.BillDate = unpay.ShouldChargeDate;
        unpay.ContractNo = "";
        unpay.PreSaleNo = "";
        unpay.HouseID = deposit.HouseID;
        unpay.HouseName = deposit.HouseName;
        unpay.CustomerID = deposit.CustomerID;
        unpay.CustomerName = deposit.CustomerName;
        unpay.ChargeItemID = deposit.ChargeID;
        unpay.ChargeItemName = deposit.ChargeName;
        unpay.BillAmount = deposit.Balance;
        unpay.Remark = deposit.Remark;
        return unpay;
    }

    /**
     * Reverses depositToUnpay for the eight shared fields, so a deposit converted and converted
     * back keeps its house, customer, charge item, balance and remark.
     */
    public static ChargeQueryDepositPayAddE unpayToDeposit(ChargeQueryUnpayE unpay) {
        ChargeQueryDepositPayAddE deposit = new ChargeQueryDepositPayAddE();
        deposit.HouseID = unpay.HouseID;
        deposit.HouseName = unpay.HouseName;
        deposit.CustomerID = unpay.CustomerID;
        deposit.CustomerName = unpay.CustomerName;
        deposit.ChargeID = unpay.ChargeItemID;
        deposit.ChargeName = unpay.ChargeItemName;
        deposit.Balance = unpay.BillAmount;
        deposit.Remark = unpay.Remark;
        return deposit;
    }

    /**
     * Commits only the record on screen, without the loading message.
     */
    public void doCommit() {
        List<ChargeQueryDepositPayAddE> lstPay = new ArrayList<>();
        lstPay.add(depositPay);
        doCommit(lstPay, false);
    }

    /**
     * upgradeChargeNo为true时显示加载提示
     *
     * @param lstPay
     * @param upgradeChargeNo
     */
    public void doCommit(List<ChargeQueryDepositPayAddE> lstPay, boolean upgradeChargeNo) {
        // 判断输入的信息是否正确
        String result = null;
        // Stops at the first failing record and shows only its message; with two records where
        // only the second has Balance 0, the toast is "请输入收费金额".
        for (ChargeQueryDepositPayAddE pay : lstPay) {
            result = checkInputData(pay);
            if (!TextUtils.isEmpty(result)) {
                break;
            }
        }

        // Nothing is sent unless every record passed; the loading message appears only when
        // upgradeChargeNo is true, before the listener is called.
        if (TextUtils.isEmpty(result)) {
            if (upgradeChargeNo) {
                showLoadingMessage();
            }
            if (listener != null) {
                listener.OnAddDepositPayToServer(lstPay);
            }
        } else {
            toastShow(result, 0);
        }
    }

    /**
     * Checks run in a fixed order and the first failure's message is returned; null means valid. A
     * customer counts as present with either a positive CustomerID or a non-empty name, so HouseID
     * 5, CustomerID 0 and name "" returns "无客户信息".
     */
    public String checkInputData(ChargeQueryDepositPayAddE pay) {
        // 输入的房间是否有效
        if (pay.HouseID <= 0) {
            return "无房产信息";
        }

        // Only when the stored company ID is "197": a record whose HouseID equals the stored
        // precinct ID is rejected.
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) && pay.HouseID == LocalStoreSingleton.getInstance().getPrecinctID()) {
            return "除房间或车位外，其他房产不能录入缴款";
        }

        // 客户信息是否有效
        if (pay.CustomerID <= 0 && TextUtils.isEmpty(pay.CustomerName)) {
            return "无客户信息";
        }

        // 收费项目是否有效
        if (pay.ChargeID <= 0) {
            return "请选择押金类型";
        }

        // 付款金额是否有效
        if (pay.Balance <= 0) {
            return "请输入收费金额";
        }

        return null;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public String deleteFromServer() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_deposit_add;
    }

    @Override
    protected void initView(View view) {
        lnlHouseAndCustomer = (LinearLayout)view.findViewById(R.id.lnlHouseAndCustomer);
        lnlHouseName = (LinearLayout)view.findViewById(R.id.lnlHouseName);
        txvHouseName = (TextView)view.findViewById(R.id.txvHouseName);
        edtCustomerName = (EditText)view.findViewById(R.id.edtCustomerName);

        lnlChargeID = (LinearLayout)view.findViewById(R.id.lnlChargeID);
        dividerChargeID = (LinearLayout)view.findViewById(R.id.dividerChargeID);
        txvChargeID = (TextView)view.findViewById(R.id.txvChargeID);
        imvChargeID = (ImageView) view.findViewById(R.id.imvChargeID);
        gvChargeID = (RecyclerView) view.findViewById(R.id.gvChargeID);
        // Charge items are laid out three per row; the decoration spacing is converted from 2.5 dp
        // and 5 dp to pixels for the device.
        gvChargeID.setLayoutManager(new GridLayoutManager(mActivity, 3));
        gvChargeID.addItemDecoration(new ChargeTempChargeIDAdapter.SpaceItemDecoration(Utils.dp2px(mActivity, 2.5f), Utils.dp2px(mActivity, 5.0f)));

        edtBalance = (NumberRuleEditText) view.findViewById(R.id.edtBalance);
        // Six is passed as the integer-digit setting and the widget's own toast is turned off; the
        // balance watcher in initListener shows its own message past six integer digits.
        edtBalance.setIntegerNum(6);
        edtBalance.setIsShowToast(false);
        edtRemark = (EditText)view.findViewById(R.id.edtRemark);

        // When either application check is true, the grid row is hidden and txvChargeID becomes
        // the clickable selector that opens the charge dialog; otherwise txvChargeID is disabled
        // and the divider hidden, leaving the grid to pick charge items.
        if(GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity) || GlobalApplication.getInstance().isCompanyZhongJun()){
            lnlChargeID.setVisibility(View.GONE);

            txvChargeID.setHint("点击选择押金类型");
            txvChargeID.setTextColor(Color.BLACK);
        }else{
            txvChargeID.setEnabled(false);
            dividerChargeID.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // List, adapter and bllOn must exist before setData, because setData selects the first
        // house and may send the charge-item request whose reply fills lstChargeID.
        lstChargeID = new ArrayList<>();
        adpChargeID = new ChargeTempChargeIDAdapter(mActivity, lstChargeID);
        gvChargeID.setAdapter(adpChargeID);

        bllOn = new B_Charge();

        setData(mActivity.getIntent());
    }

    /**
     * Pushes depositPay and the query list into the views. At first bind it runs from initData
     * before initListener, so the text watchers do not copy these values back; on later setData
     * calls they do.
     */
    private void bindData() {
        lnlHouseAndCustomer.setVisibility(lstChargeQuery.size() > 1 ? View.VISIBLE : View.GONE);

        // Always starts from the first house; with an empty list selectHouse clears house and
        // customer instead.
        selectHouse(0);

        // A zero or negative balance shows as empty text; otherwise the amount is shown rounded to
        // two decimals, then the cursor moves to the end.
        edtBalance.setText(depositPay.Balance <= 0 ? "" : Utils.getRound(depositPay.Balance, 2));
        edtBalance.setSelection(edtBalance.getText().toString().length());
        edtRemark.setText(depositPay.Remark);
    }


    @Override
    protected void initListener() {
        txvChargeID.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posts an event on the default EventBus, then opens the charge-item dialog for
                // the current house; a pick updates depositPay and the label but not the grid's
                // highlighted cell.
                EventBus.getDefault().post(new ChargeEvent<>(1,1));

                dialog = new ChargeSelectChargeIDDialog(getActivity(), depositPay.HouseID, 3);
                dialog.create();
                dialog.setOnSelectChargeIDListener(new ChargeSelectChargeIDDialog.OnSelectChargeIDListener() {
                    @Override
                    public void onSelect(ChargeTempPayChargeIDE select) {
                        depositPay.ChargeID = select.ChargeID;
                        depositPay.ChargeName = select.ChargeName;
                        txvChargeID.setText(select.ChargeName);
                    }
                });
            }
        });

        lnlHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a single-choice list of house names, pre-checking the one whose HouseID
                // matches depositPay (the last match if several do, none when select stays -1). A
                // choice runs selectHouse, which refills the customer and requests that house's
                // charge items.
                int total = lstChargeQuery.size();
                if (total > 0) {
                    String[] houses = new String[total];
                    int select = -1;
                    for (int i = 0; i < total; i++) {
                        houses[i] = lstChargeQuery.get(i).HouseName;
                        if (depositPay.HouseID == lstChargeQuery.get(i).HouseID) {
                            select = i;
                        }
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                    dialog.setTitle("请选择");
                    dialog.setSingleChoiceItems(houses, select, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectHouse(which);
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                }
            }
        });

        imvChargeID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for charge items, used as the full list behind the grid's more
                // cell; a choice goes through selectChargeID so grid, label and depositPay stay in
                // step.
                int total = lstChargeID.size();
                if (total > 0) {
                    String[] chargeIDs = new String[total];
                    int select = -1;
                    for (int i = 0; i < total; i++) {
                        chargeIDs[i] = lstChargeID.get(i).ChargeName;
                        if (depositPay.ChargeID == lstChargeID.get(i).ChargeID) {
                            select = i;
                        }
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                    dialog.setTitle("请选择");
                    dialog.setSingleChoiceItems(chargeIDs, select, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectChargeID(which);
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                }
            }
        });

        gvChargeID.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A cell the adapter marks as the more button opens the full list through
                // imvChargeID; any other cell selects that position directly.
                if (adpChargeID.getIsMoreBtn(position)) {
                    imvChargeID.performClick();
                } else {
                    selectChargeID(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        edtBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String inputString = edtBalance.getText().toString();
                int maxIntegerNum = 6;

                // 整数部分的位数
                int index = inputString.contains(".") ? inputString.indexOf(".") : inputString.length();

                if (index > maxIntegerNum) {
                    toastShow("100万及以上金额，请通过其他方式缴款", 0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes Balance from the whole field and reports it, so the host's
                // figure follows the field.
                depositPay.Balance = getInputAmount();
                if (listener != null) {
                    listener.OnBalanceChanged(depositPay.Balance);
                }
            }
        });
        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so leading or trailing spaces never reach the record.
                depositPay.Remark = edtRemark.getText().toString().trim();
            }
        });
        edtCustomerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText calls in selectHouse also pass through here once listeners are attached,
                // so CustomerName follows the trimmed field either way.
                depositPay.CustomerName = edtCustomerName.getText().toString().trim();
            }
        });
    }


    /**
     * 查询收费项目
     */
    private void runRunnableGetChargeIDAndName(long houseID) {
        // Sends the charge-item query for one house through the inherited mHttpTask with bllOn as
        // the request target; nothing is returned here.
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        baseRequestBean.t = bllOn;
        baseRequestBean.Data = bllOn.getChargeIDAndName(houseID, 0L, 3);

        mHttpTask.doRequest(baseRequestBean);
    }


    @Override
    public void onHttpSuccess(BaseResponseData baseResponse, String requestCode) {
        super.onHttpSuccess(baseResponse, requestCode);
        // Only request code "5010" is handled here; any other code goes only to the base handler.
        switch (requestCode) {
            case "5010":
                List records = baseResponse.Record;
                // Old items are removed first so a reply with no records leaves an empty list; the
                // Record list is turned back into a JSON string and parsed into charge-item
                // entities.
                lstChargeID.clear();
                if (records != null && !records.isEmpty()) {
                    List<ChargeTempPayChargeIDE> lstData = JSON.parseArray(records.toString(), ChargeTempPayChargeIDE.class);
                    lstChargeID.addAll(lstData);
                }

                // A preset charge ID is reselected only if the new list contains it. Otherwise
                // the first item is selected; on an empty list this clears the selection.
                int selectIndex = 0;
                if (depositPay.ChargeID > 0) {
                    for (int i = 0; i < lstChargeID.size(); i++) {
                        if (depositPay.ChargeID == lstChargeID.get(i).ChargeID) {
                            selectIndex = i;
                            break;
                        }
                    }
                }
                // selectChargeID also notifies the adapter, which is what redraws the grid with
                // the new list.
                selectChargeID(selectIndex);

                // Focus moves to the amount field once charge items are in place.
                edtBalance.requestFocus();
                break;
        }
    }

    /**
     * Makes the query entry at index the current house and customer; an out-of-range index, such
     * as 0 on an empty list, clears them. The charge item already in depositPay is kept here and
     * re-checked against the new list when the reply arrives.
     */
    private void selectHouse(int index) {
        if (lstChargeQuery != null && index >= 0 && index < lstChargeQuery.size()) {
            ChargeQueryE query = lstChargeQuery.get(index);

            // 查询收费项目
            if (!GlobalApplication.getInstance().isPackageChargeEasyYS(getActivity())) {
                runRunnableGetChargeIDAndName(query.HouseID);
            }

            depositPay.HouseID = query.HouseID;
            depositPay.HouseName = query.HouseName;
            txvHouseName.setText(query.HouseName);
            depositPay.CustomerID = query.CustomerID;
            depositPay.CustomerName = query.CustomerName;
            edtCustomerName.setText(query.CustomerName);
        } else {
            // Only the customer name field is cleared here; once the listeners are set, its
            // watcher also clears depositPay.CustomerName.
            depositPay.HouseID = 0;
            depositPay.HouseName = "";
            txvHouseName.setText("");
            depositPay.CustomerID = 0;
            edtCustomerName.setText("");
        }
        // The customer name is editable only when the selected house ID equals the stored precinct
        // ID.
        edtCustomerName.setEnabled(depositPay.HouseID == LocalStoreSingleton.getInstance().getPrecinctID());
    }

    /**
     * Copies grid item index into depositPay, the grid highlight and the label; an invalid index
     * such as 0 on an empty list resets ChargeID to 0, which checkInputData reports as "请选择押金类型".
     */
    private void selectChargeID(int index) {
        if (lstChargeID != null && index >= 0 && index < lstChargeID.size()) {
            depositPay.ChargeID = lstChargeID.get(index).ChargeID;
            depositPay.ChargeName = lstChargeID.get(index).ChargeName;
            adpChargeID.notifyDataSetChangedWithSelectedPosition(index);
            txvChargeID.setText(lstChargeID.get(index).ChargeName);
        } else {
            depositPay.ChargeID = 0;
            depositPay.ChargeName = "";
            adpChargeID.notifyDataSetChangedWithSelectedPosition(-1);
            txvChargeID.setText("");
        }
    }

    /**
     * Parses the trimmed field; empty or unparseable text such as "" or "." yields 0.0, which
     * checkInputData rejects as "请输入收费金额".
     */
    private double getInputAmount() {
        String inputString = edtBalance.getText().toString().trim();
        double inputAmount = 0.0;

        try {
            inputAmount = Double.valueOf(inputString);
        } catch (NumberFormatException e) {
        }
        return inputAmount;
    }


}
