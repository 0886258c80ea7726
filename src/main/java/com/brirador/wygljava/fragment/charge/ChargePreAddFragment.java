/*
 * Edits one advance-payment record (prePay) for a chosen house and customer, checks it and hands
 * it to an OnActionListener for submission. setData stores the house list and the record, and
 * bindData then selects the first house. Unless isPackageChargeEasyYS is set, that selection
 * requests the house's charge items, and onHttpSuccess picks one through selectChargeID, which
 * also clears the charge period. Click handlers for house, charge item, pre-should-pay entry and
 * dates, and watchers on the amount and remark, write straight into the shared prePay. When the
 * company ID is "2" (isLvCheng), the period is shown and required. The static preToUnpay and
 * unpayToPre convert between this record and ChargeQueryUnpayE.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeSelectChargeIDDialog;
import com.brirador.wygljava.activity.charge.ChargeSelectPreShouldPayDialog;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeEvent;
import com.brirador.wygljava.agent.data.entity.charge.ChargePreShouldPayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 预收款缴纳
 */
public class ChargePreAddFragment extends ChargeBaseFragment {

    private NumberRuleEditText edtBalance;
    private EditText edtRemark;
    private TextView tvPreShouldPay;
    private TextView txvHouseName, txvChargeItemID, txvCalcStartDate, txvCalcEndDate;
    private LinearLayout lnlHouseName,llPreShouldPay, lnlHouseAndCustomer, lnlCalcStartDate, lnlCalcEndDate, lnlSelectDate;

    private List<ChargeQueryE> lstChargeQuery;//费用查询数据
    private ChargeQueryPrePayAddE prePay;//数据信息
    // 应收款信息
    private ChargePreShouldPayE preShouldPay;
    private OnActionListener listener;

    private List<ChargeTempPayChargeIDE> lstChargeItemID;
    /**
     * Copied from the selected charge item only when isLvCheng; a value of 1 makes selectDate use
     * DataUtils.getNextYearStartTime as the lower bound.
     */
    private int isDataSyncToCW;
    private B_Charge bllOn;
    private boolean isLvCheng;
    private ChargeSelectChargeIDDialog dialog;

    /**
     * Reads the "ChargeQuery" and "PrePayAdd" extras; missing extras arrive as null and are
     * replaced with empty defaults by the overload below.
     */
    public void setData(Intent data) {
        this.setData((List<ChargeQueryE>) data.getSerializableExtra("ChargeQuery"), (ChargeQueryPrePayAddE) data.getSerializableExtra("PrePayAdd"));
    }

    /**
     * Calls bindData, which touches the views found in initView, so this must only run after
     * initView. It also needs bllOn and lstChargeItemID to exist, because bindData may start a
     * charge-item request.
     */
    public void setData(List<ChargeQueryE> lstChargeQuery, ChargeQueryPrePayAddE prePay) {
        this.lstChargeQuery = lstChargeQuery;
        if (this.lstChargeQuery == null) {
            this.lstChargeQuery = new ArrayList<>();
        }
        this.prePay = prePay;
        if (this.prePay == null) {
            this.prePay = new ChargeQueryPrePayAddE();
        }
        bindData();
    }

    public ChargeQueryPrePayAddE getPrePay() {
        return prePay;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_pre_add;
    }

    /**
     * BillDate joins both period dates without dashes, so yyyy-MM-dd and yyyy-MM-dd become
     * yyyyMMdd-yyyyMMdd. If either date is empty, BillDate falls back to today's yyyyMMdd. Each
     * call gets a fresh random ChargeDetailIDList.
     */
    public static ChargeQueryUnpayE preToUnpay(ChargeQueryPrePayAddE prePayAddE) {
        ChargeQueryUnpayE unpayE = new ChargeQueryUnpayE();
        unpayE.ChargeItemTypeID = ChargeQueryUnpayE.PRE_CHARGE_TYPE;
        unpayE.PrecinctShortName = LocalStoreSingleton.getInstance().getPrecinctName();
        unpayE.ChargeDetailIDList = UUID.randomUUID().toString();
        unpayE.OrderStatus = 2;
        unpayE.ShouldChargeDate = DataUtils.getDateStrFormat(new Date(), "yyyyMMdd");
        if (!TextUtils.isEmpty(prePayAddE.CalcStartDate) && !TextUtils.isEmpty(prePayAddE.CalcEndDate)) {
            unpayE.BillDate = prePayAddE.CalcStartDate.replace("-", "") + "-" + prePayAddE.CalcEndDate.replace("-", "");
        } else {
            unpayE.BillDate = unpayE.ShouldChargeDate;
        }
        unpayE.ContractNo = "";
        unpayE.PreSaleNo = "";
        unpayE.HouseID = prePayAddE.HouseID;
        unpayE.HouseName = prePayAddE.HouseName;
        unpayE.CustomerID = prePayAddE.CustomerID;
        unpayE.CustomerName = prePayAddE.CustomerName;
        unpayE.ChargeItemID = prePayAddE.ChargeItemID;
        unpayE.ChargeItemName = prePayAddE.ChargeItemName;
        unpayE.BillAmount = prePayAddE.Balance;
        unpayE.Remark = prePayAddE.Remark;
        unpayE.PreShouldPaymentID = prePayAddE.PreShouldPaymentID;
        return unpayE;
    }

    /**
     * Reverses preToUnpay. The period is restored only when BillDate splits into exactly two
     * parts, so a single-date BillDate (the fallback above) leaves CalcStartDate and CalcEndDate
     * unset.
     */
    public static ChargeQueryPrePayAddE unpayToPre(ChargeQueryUnpayE unpayE) {
        ChargeQueryPrePayAddE prePayAddE = new ChargeQueryPrePayAddE();
        prePayAddE.HouseID = unpayE.HouseID;
        prePayAddE.HouseName = unpayE.HouseName;
        prePayAddE.CustomerID = unpayE.CustomerID;
        prePayAddE.CustomerName = unpayE.CustomerName;
        prePayAddE.ChargeItemID = unpayE.ChargeItemID;
        prePayAddE.ChargeItemName = unpayE.ChargeItemName;
        prePayAddE.Balance = unpayE.BillAmount;
        prePayAddE.Remark = unpayE.Remark;
        prePayAddE.PreShouldPaymentID = unpayE.PreShouldPaymentID;
        if (!TextUtils.isEmpty(unpayE.BillDate)) {
            String[] strings = unpayE.BillDate.split("-");
            if (strings.length == 2) {
                prePayAddE.CalcStartDate = DataUtils.getDateStrFormat(strings[0], "yyyyMMdd", "yyyy-MM-dd");
                prePayAddE.CalcEndDate = DataUtils.getDateStrFormat(strings[1], "yyyyMMdd", "yyyy-MM-dd");
            }
        }
        return prePayAddE;
    }

    /**
     * Submits only the fragment's own record, without the loading message.
     */
    public void doCommit() {
        List<ChargeQueryPrePayAddE> lstPrePay = new ArrayList<>();
        lstPrePay.add(prePay);
        doCommit(lstPrePay, false);
    }

    /**
     * Validates every record and stops at the first failure. Only that message is toasted, and
     * nothing is sent. The listener is called only when all records pass.
     */
    public void doCommit(List<ChargeQueryPrePayAddE> lstPrePay, boolean showLoading) {
        String errorMsg = null;
        for (ChargeQueryPrePayAddE prePay : lstPrePay) {
            String error = checkInputData(prePay);
            if (!TextUtils.isEmpty(error)) {
                errorMsg = error;
                break;
            }
        }

        if (TextUtils.isEmpty(errorMsg)) {
            if (showLoading) {
                showLoadingMessage();
            }
            if (listener != null) {
                listener.OnAddPrePayToServer(lstPrePay);
            }
        } else {
            toastShow(errorMsg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks run in order and the first failure is returned; null means valid. The period is
     * checked only when isLvCheng. Comparing the strings gives date order for zero-padded
     * yyyy-MM-dd values, as written by setCalcDate.
     */
    public String checkInputData(ChargeQueryPrePayAddE prePay) {
        if (prePay.HouseID <= 0) {
            return "无房产信息";
        }
        if (prePay.CustomerID <= 0) {
            return "无客户信息";
        }
        if (prePay.Balance <= 0) {
            return "请输入预收金额";
        }
        if (prePay.ChargeItemID <= 0) {
            return "请选择费用类型";
        }

        if (isLvCheng) {
            if (TextUtils.isEmpty(prePay.CalcStartDate) || TextUtils.isEmpty(prePay.CalcEndDate)) {
                return "请选择收取区间";
            }

            if (prePay.CalcStartDate.compareTo(prePay.CalcEndDate) > 0) {
                return "收取区间开始日期不得大于结束日期";
            }
        }

        return null;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(View rootView) {
        //房产信息
        lnlHouseAndCustomer = rootView.findViewById(R.id.lnlHouseAndCustomer);
        lnlHouseName = rootView.findViewById(R.id.lnlHouseName);
        txvHouseName = rootView.findViewById(R.id.txvHouseName);
        //金额
        edtBalance = rootView.findViewById(R.id.edtBalance);
        edtBalance.setIntegerNum(6);
        edtBalance.setIsShowToast(false);
        //选择预应收款
        llPreShouldPay = rootView.findViewById(R.id.ll_pre_should_pay);
        tvPreShouldPay = rootView.findViewById(R.id.tv_pre_should_pay);
        //费用项
        txvChargeItemID = rootView.findViewById(R.id.txvChargeItemID);
        //选择日期
        lnlSelectDate = rootView.findViewById(R.id.lnlSelectDate);
        // Hidden until selectChargeID runs; that method shows it only when isLvCheng.
        lnlSelectDate.setVisibility(View.GONE);
        lnlCalcStartDate = rootView.findViewById(R.id.lnlCalcStartDate);
        lnlCalcEndDate = rootView.findViewById(R.id.lnlCalcEndDate);
        txvCalcStartDate = rootView.findViewById(R.id.txvCalcStartDate);
        txvCalcEndDate = rootView.findViewById(R.id.txvCalcEndDate);

        edtRemark = rootView.findViewById(R.id.edtRemark);

        // These two flags send the charge-item click to ChargeSelectChargeIDDialog instead of the
        // locally fetched list, so the hint reflects that path.
        if(GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity) || GlobalApplication.getInstance().isCompanyZhongJun()){
            txvChargeItemID.setHint("点击选择费用类型");
        }
    }

    @Override
    protected void initData() {
        // Must be set before setData below, since checkInputData, selectChargeID and the
        // pre-should-pay row depend on it.
        isLvCheng = "2".equals(LocalStoreSingleton.getInstance().getCompanyID());
        if (!isLvCheng) {
            llPreShouldPay.setVisibility(View.GONE);
        }
        // Created before setData because selectHouse may immediately call
        // runRunnableGetChargeIDAndName, which uses bllOn and, on response, lstChargeItemID.
        lstChargeItemID = new ArrayList<>();
        bllOn = new B_Charge();
        setData(mActivity.getIntent());
    }

    private void bindData() {
        // The house row is shown only when there is more than one house to choose from.
        lnlHouseAndCustomer.setVisibility(lstChargeQuery.size() > 1 ? View.VISIBLE : View.GONE);

        // Defaults to the first house; with an empty list, selectHouse clears the house and
        // customer instead.
        selectHouse(0);
        // A zero or negative balance shows an empty field rather than 0.
        edtBalance.setText(prePay.Balance <= 0 ? "" : Utils.getRound(prePay.Balance, 2));
        edtBalance.setSelection(edtBalance.getText().toString().length());
        edtRemark.setText(prePay.Remark);
    }

    @Override
    protected void initListener() {
        lnlHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = lstChargeQuery.size();
                if (size > 0) {
                    String[] items = new String[size];
                    // Stays -1 when prePay's house is not in the list, so the dialog opens with
                    // nothing checked.
                    int position = -1;
                    for (int i = 0; i < size; i++) {
                        items[i] = lstChargeQuery.get(i).HouseName;
                        if (prePay.HouseID == lstChargeQuery.get(i).HouseID) {
                            position = i;
                        }
                    }

                    AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity);
                    builder2.setTitle("请选择");
                    builder2.setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectHouse(which);
                        }
                    });
                    builder2.setNegativeButton("取消", null);
                    builder2.show();
                }
            }
        });

        tvPreShouldPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An event is posted on EventBus before the dialog opens; it carries the values 1
                // and 1.
                EventBus.getDefault().post(new ChargeEvent<>(1, 1));
                final ChargeSelectPreShouldPayDialog dialog = new ChargeSelectPreShouldPayDialog(mActivity, prePay);
                dialog.create();
                dialog.setOnSelectListener(new ChargeSelectPreShouldPayDialog.OnSelectPreShouldListener() {
                    @Override
                    public void onSelect(ChargePreShouldPayE item) {
                        // Copies the entry's house, customer, charge item, amount and period into
                        // prePay. The setText on edtBalance below also fires afterTextChanged,
                        // which stores the amount again and notifies the listener.
                        preShouldPay = item;
                        prePay.ChargeItemID = item.ChargeItemID;
                        prePay.ChargeItemName = item.ChargeItemName;
                        prePay.HouseID = item.HouseID;
                        prePay.CustomerID = item.CustomerID;
                        prePay.Balance = item.Balance;
                        prePay.PreShouldPaymentID = item.ID;

                        prePay.CalcStartDate = item.CalcStartDate;
                        prePay.CalcEndDate = item.CalcEndDate;

                        txvChargeItemID.setText(item.ChargeItemName);
                        txvCalcStartDate.setText(TextUtils.isEmpty(item.CalcStartDate) ? "开始时间" : item.CalcStartDate);
                        txvCalcEndDate.setText(TextUtils.isEmpty(item.CalcEndDate) ? "结束时间" : item.CalcEndDate);
                        edtBalance.setText("" + item.Balance);
                        edtRemark.setText(item.Remark);
                    }
                });
            }
        });


        txvChargeItemID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog path: the chosen item sets only ChargeItemID and ChargeItemName. Unlike
                // selectChargeID, it leaves PreShouldPaymentID and the period dates unchanged.
                if (GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity) || GlobalApplication.getInstance().isCompanyZhongJun()) {
                    EventBus.getDefault().post(new ChargeEvent<>(1,1));
                    dialog = new ChargeSelectChargeIDDialog(getActivity(), prePay.HouseID,1);
                    dialog.create();
                    dialog.setOnSelectChargeIDListener(new ChargeSelectChargeIDDialog.OnSelectChargeIDListener() {
                        @Override
                        public void onSelect(ChargeTempPayChargeIDE lst) {
                            prePay.ChargeItemID = lst.ChargeItemID;
                            prePay.ChargeItemName = lst.ChargeItemName;
                            txvChargeItemID.setText(lst.ChargeItemName);
                        }
                    });

                } else {
                    // Uses the list filled by onHttpSuccess; if no items have arrived, the click
                    // does nothing.
                    int size = lstChargeItemID.size();
                    if (size > 0) {
                        String[] items = new String[size];
                        int position = -1;
                        for (int i = 0; i < size; i++) {
                            items[i] = lstChargeItemID.get(i).ChargeItemName;
                            if (prePay.ChargeItemID == lstChargeItemID.get(i).ChargeItemID) {
                                position = i;
                            }
                        }

                        AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity);
                        builder2.setTitle("请选择");
                        builder2.setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                selectChargeID(which);
                            }
                        });
                        builder2.setNegativeButton("取消", null);
                        builder2.show();
                    }
                }
            }
        });


        lnlCalcStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(true);
            }
        });

        lnlCalcEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(false);
            }
        });

        edtBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reads the text before the pending edit is applied. For "1234567.5" the dot sits
                // at index 7, which is over 6, so the toast appears once the integer part has 7 or
                // more digits, that is, one million or more.
                String f = edtBalance.getText().toString();
                int position = f.contains(".") ? f.indexOf(".") : f.length();
                if (position > 6) {
                    toastShow("100万及以上金额，请通过其他方式缴款", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When a pre-should-pay entry is linked, a larger input is replaced by the entry's
                // balance. For a balance of 500, typing 600 rewrites the text to "500.0". That
                // setText re-enters this method, which then stores 500.0, so the return here skips
                // the store for the rejected value.
                if (preShouldPay != null && prePay.PreShouldPaymentID != 0) {
                    if (getInputAmount() > preShouldPay.Balance) {
                        edtBalance.setText("" + preShouldPay.Balance);
                        return;
                    }
                }
                prePay.Balance = getInputAmount();
                if (listener != null) {
                    listener.OnBalanceChanged(prePay.Balance);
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
                // The remark is stored trimmed, so leading and trailing spaces are not kept in
                // prePay.
                prePay.Remark = edtRemark.getText().toString().trim();
            }
        });
    }

    /**
     * Houses with an ID of 0 or less send no request. The third argument is 4 for company ID "197"
     * and 1 otherwise. The result arrives later through onHttpSuccess.
     */
    private void runRunnableGetChargeIDAndName(long houseID, long customerID) {
        if (houseID > 0) {
            int rokid = "197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? 4 : 1;
            BaseRequestBean baseRequestBean = new BaseRequestBean();
            baseRequestBean.t = bllOn;
            baseRequestBean.Data = bllOn.getChargeIDAndName(houseID, customerID, rokid);

            mHttpTask.doRequest(baseRequestBean);
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String requestCode) {
        super.onHttpSuccess(baseResponseData, requestCode);
        switch (requestCode) {
            case "5010":
                // Record is turned back into JSON text with toString and parsed by fastjson into
                // charge items; a null or empty record leaves the list empty.
                List<?> lstTemp = (List<?>) baseResponseData.Record;
                lstChargeItemID.clear();
                if (lstTemp != null && !lstTemp.isEmpty()) {
                    List<ChargeTempPayChargeIDE> lstChargeIDE = JSON.parseArray(lstTemp.toString(),
                            ChargeTempPayChargeIDE.class);
                    lstChargeItemID.addAll(lstChargeIDE);
                }

                // Keeps the previously chosen charge item if the new list contains it, otherwise
                // selects index 0. With an empty list, selectChargeID(0) is out of range and
                // clears the charge item.
                int selectIndex = 0;
                if (prePay.ChargeItemID > 0) {
                    for (int i = 0; i < lstChargeItemID.size(); i++) {
                        if (prePay.ChargeItemID == lstChargeItemID.get(i).ChargeItemID) {
                            selectIndex = i;
                            break;
                        }
                    }
                }
                selectChargeID(selectIndex);
                edtBalance.requestFocus();
                break;
        }
    }

    /**
     * An out-of-range position clears house and customer. Both branches reset PreShouldPaymentID,
     * so changing the house removes the amount cap set by the pre-should-pay entry.
     */
    private void selectHouse(int position) {
        if (lstChargeQuery != null && position >= 0 && position < lstChargeQuery.size()) {
            ChargeQueryE item = lstChargeQuery.get(position);
            if(!GlobalApplication.getInstance().isPackageChargeEasyYS(getActivity())){
                runRunnableGetChargeIDAndName(item.HouseID, item.CustomerID);
            }

            prePay.HouseID = item.HouseID;
            prePay.HouseName = item.HouseName;
            txvHouseName.setText(item.HouseName);
            prePay.CustomerID = item.CustomerID;
            prePay.CustomerName = item.CustomerName;
            prePay.PreShouldPaymentID = 0;
        } else {
            prePay.HouseID = 0;
            prePay.HouseName = "";
            txvHouseName.setText("");
            prePay.CustomerID = 0;
            prePay.CustomerName = "";
            prePay.PreShouldPaymentID = 0;
        }
    }

    /**
     * Both branches reset PreShouldPaymentID. The period dates are cleared on every call, so the
     * user must pick them again after each charge-item change.
     */
    private void selectChargeID(int position) {
        if (lstChargeItemID != null && position >= 0 && position < lstChargeItemID.size()) {
            prePay.ChargeItemID = lstChargeItemID.get(position).ChargeItemID;
            prePay.ChargeItemName = lstChargeItemID.get(position).ChargeItemName;
            prePay.PreShouldPaymentID = 0;
            txvChargeItemID.setText(lstChargeItemID.get(position).ChargeItemName);

            if (isLvCheng) {
                isDataSyncToCW = lstChargeItemID.get(position).IsDataSyncToCW;
            }
        } else {
            prePay.ChargeItemID = 0;
            prePay.ChargeItemName = "";
            txvChargeItemID.setText("");
            prePay.PreShouldPaymentID = 0;
            isDataSyncToCW = 0;
        }

        lnlSelectDate.setVisibility(isLvCheng ? View.VISIBLE : View.GONE);
        setCalcDate(null, true);
        setCalcDate(null, false);
    }

    /**
     * For the start date, the minimum is the next-year start time when isDataSyncToCW is 1, and
     * otherwise 0. For the end date, the minimum is the chosen start date, falling back to the
     * next-year start or 0. The picker opens on the stored date, or on that fallback or now when
     * none is stored.
     */
    private void selectDate(final boolean isStart) {
        Calendar _initCalendar = Calendar.getInstance();
        long _currentTime = new Date().getTime();
        long _nextYearTime = DataUtils.getNextYearStartTime().getTime();

        long minDate;
        if (isStart) {
            if (isDataSyncToCW == 1) {
                minDate = _nextYearTime;
                long date = getTimeValue(prePay.CalcStartDate, _nextYearTime);
                _initCalendar.setTimeInMillis(date);
            } else {
                minDate = 0;
                long date = getTimeValue(prePay.CalcStartDate, _currentTime);
                _initCalendar.setTimeInMillis(date);
            }
        } else {
            if (isDataSyncToCW == 1) {
                minDate = getTimeValue(prePay.CalcStartDate, _nextYearTime);
                long date = getTimeValue(prePay.CalcEndDate, _nextYearTime);
                _initCalendar.setTimeInMillis(date);
            } else {
                minDate = getTimeValue(prePay.CalcStartDate, 0);
                long date = getTimeValue(prePay.CalcEndDate, _currentTime);
                _initCalendar.setTimeInMillis(date);
            }
        }

        DateTimerWheelPicker.showDatePicker((FragmentActivity) mActivity, isStart ? "开始时间" : "结束时间",
                _initCalendar.getTimeInMillis(), minDate, 0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        if (isStart) {
                            setCalcDate(new Date(millseconds), true);

                            //自动设置结束时间
                            selectDate(false);
                        } else {
                            setCalcDate(new Date(millseconds), false);
                        }
                    }
                });
    }

    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds; an empty or null string returns
     * defaultTime.
     */
    private long getTimeValue(String timeStr, long defaultTime) {
        if (TextUtils.isEmpty(timeStr)) {
            return defaultTime;
        }
        return DataUtils.getDate(timeStr, "yyyy-MM-dd").getTime();
    }

    /**
     * A null date stores null in prePay and shows the placeholder text in the view.
     */
    private void setCalcDate(Date calcDate, boolean isStart) {
        String dateStr = calcDate == null ? null : DataUtils.getDateStrFormat(calcDate, "yyyy-MM-dd");
        if (isStart) {
            prePay.CalcStartDate = dateStr;
            txvCalcStartDate.setText(TextUtils.isEmpty(dateStr) ? "开始时间" : dateStr);
        } else {
            prePay.CalcEndDate = dateStr;
            txvCalcEndDate.setText(TextUtils.isEmpty(dateStr) ? "结束时间" : dateStr);
        }
    }

    /**
     * Empty or non-numeric input gives 0, so checkInputData then rejects it as a missing amount.
     */
    private double getInputAmount() {
        String input = edtBalance.getText().toString().trim();
        double amount = 0;
        try {
            amount = Double.valueOf(input);
        } catch (NumberFormatException ex) {
        }
        return amount;
    }

    public String deleteFromServer(List<ChargeQueryUnpayE> lstUnpay) {
        return null;
    }

    /**
     * OnBalanceChanged fires after each accepted amount edit; OnAddPrePayToServer fires only after
     * every record passes checkInputData.
     */
    public interface OnActionListener {
        void OnBalanceChanged(double balance);

        void OnAddPrePayToServer(List<ChargeQueryPrePayAddE> lstPrePay);
    }
}
