/*
 * Screen that builds one deposit record (ChargeQueryDepositPayAddE) for the house and customer
 * passed in the starting intent, and returns it to the caller through setResult. initData reads
 * the extras, copies house and customer into the record and requests the charge items for that
 * house. onHttpSuccess stores those items, and the item-pick dialog offers them. Picking an item
 * through selectChargeID copies its ID, name and single-month sum into the record and prefills the
 * amount; the add and minus views step the month count from 1 to 12 and rescale the amount. The
 * amount field's watcher keeps depositPay.Balance in step with the text, and save validates
 * through checkInputData before returning the record.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChargeDepositPayAddNewActivity extends ChargeBaseActivity {
    @BindView(R.id.titleBar)
    HomeTitleBar titleBar;
    @BindView(R.id.tv_charge_item_id)
    TextView tvChargeItemId;
    @BindView(R.id.ll_select_type)
    LinearLayout llSelectType;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.ll_select_date)
    LinearLayout llSelectDate;
    @BindView(R.id.ll_select_month)
    LinearLayout llSelectMonth;
    @BindView(R.id.tv_month_fee)
    TextView tvMonthFee;
    @BindView(R.id.tv_charge_item_name)
    TextView tvChargeItemName;
    @BindView(R.id.et_charge_balance)
    NumberRuleEditText etChargeBalance;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.et_month)
    PreImeEditText etMonth;
    @BindView(R.id.tv_charge_item_id_again)
    TextView tvChargeItemIdAgain;
    /**
     * House and customer source, read from the "ChargeQueryE" extra; initData uses it without a
     * null check.
     */
    private ChargeQueryE chargeQueryE;
    /**
     * Record under edit and the object handed back on save; initData makes it non-null before
     * anything writes to it.
     */
    private ChargeQueryDepositPayAddE depositPay;
    private boolean isEditMode;
    /**
     * Stays 0 unless the company ID is "2", in which case it takes the chosen item's
     * IsDataSyncToCW; a non-zero value shows the date row and changes the picker defaults in
     * selectDate.
     */
    private int isDataSyncToCW;
    /**
     * Charge items from the last "5010" response; it is empty until that response arrives, and the
     * pick dialog shows a toast while it is empty.
     */
    private List<ChargeTempPayChargeIDE> lstChargeItemID;
    private B_Charge bllOn;
    /**
     * Single-month sum of the chosen item; the month buttons multiply it, so with 0 they write
     * "0.0" into the amount.
     */
    private double mChargeSum;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_pre_pay_add_new;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("新增押金");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        llSelectDate.setVisibility(View.GONE);
        // The 6 here matches the six-digit integer threshold checked in the amount watcher.
        etChargeBalance.setIntegerNum(6);
        etChargeBalance.setIsShowToast(false);
    }

    @Override
    protected void initData() {
        chargeQueryE = (ChargeQueryE) getIntent().getSerializableExtra("ChargeQueryE");
        depositPay = (ChargeQueryDepositPayAddE) getIntent().getSerializableExtra("ChargeQueryDepositPayAddE");
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
        // Edit mode swaps the item label views and adds a right title-bar button that returns a
        // result without a record.
        if (isEditMode) {
            titleBar.setCenterTitle("编辑押金");
            titleBar.setRightBtnVisibleXZ(View.VISIBLE);
            titleBar.setRightBtnTextXZ("删除");
            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);
        }
        // An incoming record fills the form; otherwise a fresh one is created so the setters below
        // have a target.
        if (depositPay != null) {
            setDepositPayData(depositPay);
        } else {
            depositPay = new ChargeQueryDepositPayAddE();
        }
        // Both objects must exist before setChargeQuery, because it issues the request through
        // bllOn and the response fills this list.
        lstChargeItemID = new ArrayList<>();
        bllOn = new B_Charge();
        setChargeQuery(chargeQueryE);
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                Intent intent = new Intent();
                // The record is cleared before it is put in the intent, so the caller gets
                // RESULT_OK with a null "ChargeQueryDepositPayAddE" extra.
                depositPay = null;
                intent.putExtra("ChargeQueryDepositPayAddE", depositPay);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        etChargeBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //整数部分超过6位时提示
                String content = etChargeBalance.getText().toString();
                // Runs before the edit, so it checks the text already present: "1234567.8" has its
                // dot at 7, and 7 > 6 shows the toast; "123456" gives 6 and no toast.
                int dotPosition;
                if (content.contains(".")) {
                    dotPosition = content.indexOf(".");
                } else {
                    dotPosition = content.length();
                }
                if (dotPosition > 6) {
                    toastShow("100万及以上金额，请通过其他方式缴款", 0);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change rewrites Balance, so each setText on this field (for example
                // the month buttons or selectChargeID) also updates the record.
                depositPay.Balance = getInputAmount();
            }
        });
    }

    /**
     * Sends no request when the house ID is 0 or less, so the item list stays empty.
     */
    private void runRunnableGetChargeIDAndName(long costHouseID, long customerId) {
        //获取收费项
        if (costHouseID > 0) {
            BaseRequestBean requestBean = new BaseRequestBean();
            requestBean.t = bllOn;
            requestBean.Data = bllOn.getChargeIDAndName(costHouseID, customerId, 3);
            mHttpTask.doRequest(requestBean);
        }
    }

    /**
     * 获取输入的金额
     *
     * @return
     */
    private double getInputAmount() {
        String strMoney = etChargeBalance.getText().toString().trim();
        double result = 0;
        try {
            // Empty or non-numeric text throws and gives 0; "12.50" gives 12.5.
            result = Double.valueOf(strMoney);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result;
    }

    private void selectChargeID(int which) {
        // An index outside the list clears the chosen item and resets isDataSyncToCW, which hides
        // the date row below.
        if (lstChargeItemID == null || which < 0 || which >= lstChargeItemID.size()) {
            depositPay.ChargeID = 0;
            depositPay.ChargeName = "";
            tvChargeItemId.setText("");
            isDataSyncToCW = 0;
        } else {
            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);
            // Clearing first means an item with a zero sum leaves the amount empty and Balance at
            // 0, and the month count restarts at 1.
            etChargeBalance.setText("");
            etMonth.setText("1个月");
            depositPay.ChargeID = lstChargeItemID.get(which).ChargeID;
            depositPay.ChargeName = lstChargeItemID.get(which).ChargeName;
            depositPay.ChargeSum = lstChargeItemID.get(which).ChargeSum;
            llSelectType.setVisibility(View.VISIBLE);
            tvChargeItemName.setText(lstChargeItemID.get(which).ChargeName);
            // A non-zero sum prefills one month's amount and shows the month stepper; a zero sum
            // hides the stepper, so the user types the amount.
            if (lstChargeItemID.get(which).ChargeSum != 0) {
                etChargeBalance.setText(lstChargeItemID.get(which).ChargeSum + "");
            }
            mChargeSum = lstChargeItemID.get(which).ChargeSum;
            if (lstChargeItemID.get(which).ChargeSum != 0) {
                tvMonthFee.setText("（单月" + lstChargeItemID.get(which).ChargeName + lstChargeItemID.get(which).ChargeSum + "元)");
                tvMonthFee.setVisibility(View.VISIBLE);
                llSelectMonth.setVisibility(View.VISIBLE);
            } else {
                tvMonthFee.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.GONE);
            }
            // For any other company, isDataSyncToCW keeps its earlier value.
            if ("2".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                isDataSyncToCW = lstChargeItemID.get(which).IsDataSyncToCW;
            }
        }

        llSelectDate.setVisibility(isDataSyncToCW != 0 ?
                View.VISIBLE : View.GONE);
        // Any change of item clears both dates in the record and restores the placeholder labels.
        setCalcDate(null, true);
        setCalcDate(null, false);
    }

    private void selectDate(final boolean isStartDate) {
        long minTime = 0;
        long maxTime;
        long beDateValue = 0;
        Calendar calendar = Calendar.getInstance();

        // The current time becomes the default date, and maxTime is then replaced by the value
        // from DataUtils.getNextYearStartTime.
        maxTime = new Date().getTime();
        //获取下一年开始日期
        Date nextYearStartDate = DataUtils.getNextYearStartTime();
        beDateValue = maxTime;
        maxTime = nextYearStartDate.getTime();
        //可选最早缴费日期
        if (isStartDate) {
            // With the flag at 1, the start picker opens on the saved start or, if none, on
            // maxTime, and passes maxTime as its bound; otherwise it opens on the saved start or
            // today and passes 0.
            if (isDataSyncToCW == 1) {
                calendar.setTimeInMillis(getTimeValue(depositPay.CalcStartDate, maxTime));
                beDateValue = maxTime;
            } else {
                calendar.setTimeInMillis(getTimeValue(depositPay.CalcStartDate, beDateValue));
                beDateValue = 0;
            }
        } else {
            // For the end date, the saved start date (or a default) is passed as the bound, and
            // the picker opens on the saved end or the same default as for the start.
            if (isDataSyncToCW == 1) {
                beDateValue = getTimeValue(depositPay.CalcStartDate, maxTime);
                calendar.setTimeInMillis(getTimeValue(depositPay.CalcEndDate, maxTime));
            } else {
                calendar.setTimeInMillis(getTimeValue(depositPay.CalcEndDate, beDateValue));
                beDateValue = getTimeValue(depositPay.CalcStartDate, minTime);
            }
        }
        // minTime stays 0 and is passed along with beDateValue.
        DateTimerWheelPicker.showDatePicker((FragmentActivity) mActivity,
                isStartDate ? "开始时间" : "结束时间", calendar.getTimeInMillis(),
                beDateValue, minTime, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millis) {
                        if (isStartDate) {
                            setCalcDate(new Date(millis), true);
                            // Confirming a start date opens the end picker at once, so the end
                            // picker sees the new start.
                            selectDate(false);
                        } else {
                            setCalcDate(new Date(millis), false);
                        }
                    }
                });
    }

    /**
     * 获取时间，年月日
     *
     * @param strDate     格式：yyyy-MM-dd
     * @param defaultTime
     * @return
     */
    private long getTimeValue(String strDate, long defaultTime) {
        // Null or empty text gives the default; other text is parsed as yyyy-MM-dd, for example
        // "2020-03-01" becomes that day's midnight in milliseconds in the default time zone.
        if (TextUtils.isEmpty(strDate)) {
            return defaultTime;
        } else {
            String dateFormat = "yyyy-MM-dd";
            Date date = DataUtils.getDate(strDate, dateFormat);
            return date.getTime();
        }
    }

    private void setCalcDate(Date date, boolean isStart) {
        String chooseDate = null;
        // A null date stores null in the record and shows the placeholder label.
        if (date != null) {
            chooseDate = DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
        }

        if (isStart) {
            depositPay.CalcStartDate = chooseDate;
            tvStartDate.setText(TextUtils.isEmpty(chooseDate) ? "开始时间" : chooseDate);
        } else {
            depositPay.CalcEndDate = chooseDate;
            tvEndDate.setText(TextUtils.isEmpty(chooseDate) ? "结束时间" : chooseDate);
        }
    }

    private void setChargeQuery(ChargeQueryE chargeQueryE) {
        tvHouseName.setText(ChargeBaseActivity.getHouseNameFormatStr(chargeQueryE.HouseName));
        tvCustomerName.setText(chargeQueryE.CustomerName);
        // The request goes out here, and the item list fills later, in onHttpSuccess.
        runRunnableGetChargeIDAndName(chargeQueryE.HouseID, chargeQueryE.CustomerID);
        //初始化房间信息
        depositPay.HouseID = chargeQueryE.HouseID;
        depositPay.HouseName = chargeQueryE.HouseName;
        depositPay.CustomerID = chargeQueryE.CustomerID;
        depositPay.CustomerName = chargeQueryE.CustomerName;
    }

    private void setDepositPayData(ChargeQueryDepositPayAddE depositPay) {
        llSelectType.setVisibility(View.VISIBLE);
        tvChargeItemName.setText(depositPay.ChargeName);
        // Balance is written through double concatenation, so 500 shows as "500.0"; the month
        // count is not restored from the record.
        etChargeBalance.setText(depositPay.Balance + "");
        etRemark.setText(depositPay.Remark);
        mChargeSum = depositPay.ChargeSum;
        // When the sum is non-zero, the fee text is set, but its visibility is left as the layout
        // gives it.
        if (depositPay.ChargeSum != 0) {
            tvMonthFee.setText("（单月" + depositPay.ChargeName + depositPay.ChargeSum + "元)");
        } else {
            tvMonthFee.setVisibility(View.GONE);
            llSelectMonth.setVisibility(View.GONE);
        }
    }


    //保存数据前，校验输入数据是否合理
    public String checkInputData(ChargeQueryDepositPayAddE depositPay) {
        if (depositPay.HouseID <= 0) {
            return "无房产信息";
        }
        // A customer passes with either a positive ID or a non-empty name.
        if (depositPay.CustomerID <= 0 && TextUtils.isEmpty(depositPay.CustomerName)) {
            return "无客户信息";
        }
        if (depositPay.ChargeID <= 0) {
            return "请选择押金类型";
        }
        if (depositPay.Balance <= 0) {
            return "请输入押金金额";
        }
        return null;
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String action) {
        super.onHttpSuccess(responseData, action);
        if (action.equals("5010")) {
            List lstChargeItems = responseData.Record;

            // Each response replaces the list rather than adding to it; a null or empty Record
            // leaves it empty.
            lstChargeItemID.clear();
            if (lstChargeItems != null && !lstChargeItems.isEmpty()) {
                List<ChargeTempPayChargeIDE> speFees =
                        JSON.parseArray(lstChargeItems.toString(), ChargeTempPayChargeIDE.class);
                lstChargeItemID.addAll(speFees);
            }
        }
    }

    @OnClick({R.id.tv_charge_item_id, R.id.tv_charge_item_id_again, R.id.ll_start_date, R.id.ll_end_date, R.id.btn_save, R.id.tv_del, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_del:
                int month_del;
                try {
                    // The text is read as a number after its month suffix is removed; text that
                    // does not parse leaves both fields unchanged.
                    month_del = Integer.valueOf(etMonth.getText().toString().trim().replace("个月", ""));
                } catch (NumberFormatException e) {
                    break;
                }
                // The count never goes below 1: from "3" it becomes 2, and with a sum of 150 the
                // amount becomes "300.0".
                if (month_del > 1) {
                    month_del = month_del - 1;
                    etMonth.setText(month_del + "个月");
                    etChargeBalance.setText((month_del * mChargeSum) + "");
                }
                break;
            case R.id.tv_add:
                int month_add;
                try {
                    month_add = Integer.valueOf(etMonth.getText().toString().trim().replace("个月", ""));
                } catch (NumberFormatException e) {
                    break;
                }
                // The count stops at 12: from 11 it becomes 12, and a further press changes
                // nothing.
                if (month_add < 12) {
                    month_add = month_add + 1;
                    etMonth.setText(month_add + "个月");
                    etChargeBalance.setText((month_add * mChargeSum) + "");
                }
                break;
            case R.id.tv_charge_item_id:
            case R.id.tv_charge_item_id_again:
                if (lstChargeItemID.isEmpty()) {
                    toastShow("无收费标准", 0);
                } else {
                    int size = lstChargeItemID.size();
                    if (size > 0) {
                        // -1 leaves no item checked when the record's ChargeID matches none of the
                        // items.
                        int checkedItem = -1;
                        String[] lstItems = new String[size];
                        for (int i = 0; i < size; i++) {
                            lstItems[i] = lstChargeItemID.get(i).ChargeName;
                            if (depositPay.ChargeID == lstChargeItemID.get(i).ChargeID) {
                                checkedItem = i;
                            }
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setTitle("请选择");
                        builder.setSingleChoiceItems(lstItems, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog closes before the selection is applied.
                                selectChargeID(which);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                }
                break;
            case R.id.ll_start_date:
                selectDate(true);
                break;
            case R.id.ll_end_date:
                selectDate(false);
                break;
            case R.id.btn_save:
                Intent intent = new Intent();
                // Empty text keeps the Balance the watcher last stored, which is 0 once the field
                // was cleared.
                if (!TextUtils.isEmpty(etChargeBalance.getText().toString().trim())) {
                    depositPay.Balance = getInputAmount();
                }
                String errorMessage = checkInputData(depositPay);
                // Remark is read only when validation passes, and only then is the record returned
                // and the screen closed.
                if (TextUtils.isEmpty(errorMessage)) {
                    depositPay.Remark = etRemark.getText().toString().trim();
                    intent.putExtra("ChargeQueryDepositPayAddE", depositPay);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    toastShow(errorMessage, 0);
                }
                break;
        }
    }
}
