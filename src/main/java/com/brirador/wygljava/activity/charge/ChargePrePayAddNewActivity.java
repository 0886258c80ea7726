/*
 * Collects one advance charge for a house and customer and hands it back to the calling screen as
 * a ChargeQueryPrePayAddE in the result Intent. initData reads the house/customer record, an
 * optional existing entry and an edit flag from the launching Intent, then requests the house's
 * charge items, which onHttpSuccess stores in lstChargeItemID for the picker dialog. Choosing an
 * item, the month buttons, the amount field and the date pickers all write into the shared prePay
 * object. The save button checks it with checkInputData before returning it. In edit mode a
 * title-bar button returns a null entry instead.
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
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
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

public class ChargePrePayAddNewActivity extends ChargeBaseActivity {
    @BindView(R.id.titleBar)
    HomeTitleBar titleBar;
    @BindView(R.id.tv_charge_item_id)
    TextView tvChargeItemId;
    @BindView(R.id.ll_select_type)
    LinearLayout llSelectType;
    @BindView(R.id.et_charge_balance)
    NumberRuleEditText etChargeBalance;//预收费用
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.et_remark)
    EditText etRemark;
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
    @BindView(R.id.et_month)
    PreImeEditText etMonth;
    @BindView(R.id.tv_charge_item_id_again)
    TextView tvChargeItemIdAgain;
    @BindView(R.id.tv_charge_item_name)
    TextView tvChargeItemName;

    private ChargeQueryE chargeQueryE; //房产客户信息
    private ChargeQueryPrePayAddE prePay; //收费项信息
    /**
     * Zero hides the date range and skips its validation. When 1, the start picker cannot go
     * earlier than the time from DataUtils.getNextYearStartTime. It is assigned only in
     * selectChargeID.
     */
    private int isDataSyncToCW;//数据是否同步到CW
    /**
     * Single-month amount of the chosen item that the month buttons multiply, e.g. 3 months ×
     * 150.0 puts 450.0 in the amount field.
     */
    private double mChargeSum;
    private B_Charge bllOn;
    private List<ChargeTempPayChargeIDE> lstChargeItemID; //获取所有收费项
    /**
     * Set from the launching Intent. It only changes the title, shows the delete button and swaps
     * which charge-item text view is visible.
     */
    private boolean isEditMode;

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_pre_pay_add_new;
    }

    @Override
    protected void initView() {
        titleBar.setCenterTitle("新增预收款");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        llSelectDate.setVisibility(View.GONE);
        // Six matches the width that the TextWatcher in initListener checks before it shows its
        // own warning.
        etChargeBalance.setIntegerNum(6);
        etChargeBalance.setIsShowToast(false);
    }

    @Override
    protected void initData() {
        // ChargeQueryE must be present, because setChargeQuery reads its fields without a null
        // check.
        chargeQueryE = (ChargeQueryE) getIntent().getSerializableExtra("ChargeQueryE");
        prePay = (ChargeQueryPrePayAddE) getIntent().getSerializableExtra("ChargeQueryPrePayAddE");
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
        if (isEditMode) {
            titleBar.setCenterTitle("编辑预收款");
            titleBar.setRightBtnVisibleXZ(View.VISIBLE);
            titleBar.setRightBtnTextXZ("删除");
            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);
        }
        // An existing entry is shown in the form. Otherwise an empty one is created, so every
        // later step can write into prePay.
        if (prePay != null) {
            setPrePayData(prePay);
        } else {
            prePay = new ChargeQueryPrePayAddE();
        }

        // The list and bllOn must exist before setChargeQuery, which sends the request through
        // bllOn and whose reply is added to this list.
        lstChargeItemID = new ArrayList<ChargeTempPayChargeIDE>();
        bllOn = new B_Charge();
        setChargeQuery(chargeQueryE);
    }

    @Override
    protected void initListener() {
        titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {//删除
                // Delete returns RESULT_OK with a null extra under the same key that save uses for
                // a filled entry.
                Intent mIntent = new Intent();
                prePay = null;
                mIntent.putExtra("ChargeQueryPrePayAddE", prePay);
                ChargePrePayAddNewActivity.this.setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });
        etChargeBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reads the text before the edit, so the warning reflects the previous value. For
                // "1234567.5" the dot is at index 7, 7 > 6, and the toast appears; without a dot
                // the whole length counts.
                String str = etChargeBalance.getText().toString();
                int width = str.contains(".") ? str.indexOf(".") : str.length();
                if (width > 6) {
                    toastShow("100万及以上金额，请通过其他方式缴款", 0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps prePay.Balance in step with every edit. Text that does not parse becomes
                // 0.
                prePay.Balance = getInputAmount();
            }
        });

    }

    /**
     * 获取房产所有收费项目
     */
    private void runRunnableGetChargeIDAndName(long houseID, long customerID) {
        // No request is sent without a positive house ID, so the item list stays empty and the
        // picker reports that there are no items. The reply arrives in onHttpSuccess.
        if (houseID > 0) {
            BaseRequestBean request = new BaseRequestBean<>();
            request.t = bllOn;
            request.Data = bllOn.getChargeIDAndName(houseID, customerID, 4);
            mHttpTask.doRequest(request);
        }
    }

    //获取输入金额
    private double getInputAmount() {
        String inputAmount = etChargeBalance.getText().toString().trim();
        double amount = 0;
        // Empty or malformed text falls into the empty catch and yields 0, which checkInputData
        // rejects as no amount entered.
        try {
            amount = Double.valueOf(inputAmount);
        } catch (NumberFormatException ex) {
        }
        return amount;
    }

    //设置缴费的费用类型
    private void selectChargeID(int selectedItem) {
        // An out-of-range index, including -1, clears the item and sets the sync flag to 0, which
        // also hides the date range.
        if (lstChargeItemID == null || selectedItem < 0 || selectedItem >= lstChargeItemID.size()) {
            prePay.ChargeItemID = 0;
            prePay.ChargeItemName = "";
            tvChargeItemId.setText("");
            isDataSyncToCW = 0;
        } else {
            tvChargeItemId.setVisibility(View.GONE);
            tvChargeItemIdAgain.setVisibility(View.VISIBLE);
            // Amount and month count restart at one month. The amount is prefilled with the item's
            // monthly sum only when that sum is nonzero; otherwise it stays empty for manual
            // entry.
            etChargeBalance.setText("");
            etMonth.setText("1个月");
            prePay.ChargeItemID = lstChargeItemID.get(selectedItem).ChargeItemID;
            prePay.ChargeItemName = lstChargeItemID.get(selectedItem).ChargeItemName;
            prePay.ChargeSum = lstChargeItemID.get(selectedItem).ChargeSum;
            llSelectType.setVisibility(View.VISIBLE);
            tvChargeItemName.setText(lstChargeItemID.get(selectedItem).ChargeItemName);
            if (lstChargeItemID.get(selectedItem).ChargeSum != 0) {
                etChargeBalance.setText(lstChargeItemID.get(selectedItem).ChargeSum + "");
            }
            mChargeSum = lstChargeItemID.get(selectedItem).ChargeSum;
            if (lstChargeItemID.get(selectedItem).ChargeSum != 0) {
                tvMonthFee.setText("（单月" + lstChargeItemID.get(selectedItem).ChargeItemName + lstChargeItemID.get(selectedItem).ChargeSum + "元)");
                tvMonthFee.setVisibility(View.VISIBLE);
                llSelectMonth.setVisibility(View.VISIBLE);
            } else {
                tvMonthFee.setVisibility(View.GONE);
                llSelectMonth.setVisibility(View.GONE);
            }
            // The sync flag is copied from the item only when the stored company ID equals "2".
            // For any other company it stays 0.
            if ("2".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                isDataSyncToCW = lstChargeItemID.get(selectedItem).IsDataSyncToCW;
            }
        }
        llSelectDate.setVisibility(isDataSyncToCW == 0 ? View.GONE : View.VISIBLE);
        // Any change of item clears both dates, so a range picked for another item cannot carry
        // over.
        setCalcDate(null, true);
        setCalcDate(null, false);

    }

    //选择：开始时间|结束时间
    private void selectDate(final boolean isStart) {
        // The start picker with the sync flag at 1 opens on the saved start, or else on the
        // next-year start time, which is also its minimum. The end picker's minimum is the chosen
        // start. With the flag at 0 the start has no minimum, and both pickers default to now.
        Calendar calendar = Calendar.getInstance(); //创建时间对象
        long currentTime = new Date().getTime();
        long selectStartTime = DataUtils.getNextYearStartTime().getTime();
        long minTime = 0;
        if (isStart) {
            if (isDataSyncToCW == 1) {
                minTime = selectStartTime;
                calendar.setTimeInMillis(getTimeValue(prePay.CalcStartDate, selectStartTime));
            } else {
                minTime = 0;
                calendar.setTimeInMillis(getTimeValue(prePay.CalcStartDate, currentTime));
            }
        } else {
            if (isDataSyncToCW == 1) {
                minTime = getTimeValue(prePay.CalcStartDate, selectStartTime);
                calendar.setTimeInMillis(getTimeValue(prePay.CalcEndDate, selectStartTime));
            } else {
                minTime = getTimeValue(prePay.CalcStartDate, 0);
                calendar.setTimeInMillis(getTimeValue(prePay.CalcEndDate, currentTime));
            }
        }
        DateTimerWheelPicker.showDatePicker((FragmentActivity) mActivity, isStart ? "开始时间" : "结束时间", calendar.getTimeInMillis(), minTime, 0, new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                if (isStart) {
                    setCalcDate(new Date(millseconds), true); //设置
                    // After a start date is set, the end picker opens at once with the new start
                    // as its minimum, so the two are chosen as a pair.
                    selectDate(false);
                } else {
                    setCalcDate(new Date(millseconds), false); //设置
                }
            }
        });
    }


    //取日期 毫秒值
    private long getTimeValue(String data, long defaultVal) {
        // Empty text returns the default. Otherwise the text is parsed as yyyy-MM-dd, the same
        // format setCalcDate writes.
        if (TextUtils.isEmpty(data))
            return defaultVal;
        else
            return DataUtils.getDate(data, "yyyy-MM-dd").getTime();
    }

    //设置 时间
    private void setCalcDate(Date date, boolean isStart) {
        // A null date clears the stored value and puts the placeholder label back.
        String strDate = null;
        if (date != null) {
            strDate = DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
        }
        if (isStart) {
            prePay.CalcStartDate = strDate;
            tvStartDate.setText(TextUtils.isEmpty(strDate) ? "开始时间" : strDate);
        } else {
            prePay.CalcEndDate = strDate;
            tvEndDate.setText(TextUtils.isEmpty(strDate) ? "结束时间" : strDate);
        }
    }

    private void setChargeQuery(ChargeQueryE item) {
        tvHouseName.setText(getHouseNameFormatStr(item.HouseName));
        tvCustomerName.setText(item.CustomerName);

        //获取房产所有收费项目
        runRunnableGetChargeIDAndName(item.HouseID, item.CustomerID);

        // House and customer IDs are copied into prePay, where checkInputData requires both to be
        // positive.
        prePay.HouseID = item.HouseID;
        prePay.HouseName = item.HouseName;
        prePay.CustomerID = item.CustomerID;
        prePay.CustomerName = item.CustomerName;
    }

    private void setPrePayData(ChargeQueryPrePayAddE prePay) {
        llSelectType.setVisibility(View.VISIBLE);
        tvChargeItemName.setText(this.prePay.ChargeItemName);
        // The amount is shown as double text, so 150 appears as "150.0". When the monthly sum is
        // 0, the month row and fee label are hidden.
        etChargeBalance.setText(this.prePay.Balance + "");
        etRemark.setText(this.prePay.Remark);
        mChargeSum = this.prePay.ChargeSum;
        if (this.prePay.ChargeSum != 0) {
            tvMonthFee.setText("（单月" + this.prePay.ChargeItemName + this.prePay.ChargeSum + "元)");
        } else {
            tvMonthFee.setVisibility(View.GONE);
            llSelectMonth.setVisibility(View.GONE);
        }
    }

    //Check 输入
    public String checkInputData(ChargeQueryPrePayAddE item) {
        // Returns the message of the first rule that fails, or null when all pass. The order of
        // the checks decides which message the user sees.
        if (item.HouseID <= 0) {
            return "无房产信息";
        }
        if (item.CustomerID <= 0) {
            return "无客户信息";
        }
        //判断 收款金额
        if (item.Balance <= 0) {
            return "请输入预收金额";
        }
        //判断 收费项目
        if (item.ChargeItemID <= 0) {
            return "请选择费用类型";
        }
        if (isDataSyncToCW != 0) {
            //判断 缴费时间
            if (TextUtils.isEmpty(item.CalcStartDate) || TextUtils.isEmpty(item.CalcEndDate)) {
                return "请选择收取区间";
            }
            // String comparison works because zero-padded yyyy-MM-dd text sorts in date order.
            // Equal dates pass.
            if (item.CalcStartDate.compareTo(item.CalcEndDate) > 0) {
                return "收取区间开始日期不得大于结束日期";
            }
        }
        return null;
    }

    @Override//http回调
    public void onHttpSuccess(BaseResponseData response, String requestCode) {
        super.onHttpSuccess(response, requestCode);
        // Only request code "5010" is handled here. The list is cleared on each such reply, so a
        // null or empty Record leaves no items to pick.
        if (requestCode.equals("5010")) {
            List lstData = response.Record;
            lstChargeItemID.clear();
            if (lstData != null && !lstData.isEmpty()) {
                // Record is turned into text and parsed back by fastjson into typed items.
                List<ChargeTempPayChargeIDE> lst = JSON.parseArray(lstData.toString(), ChargeTempPayChargeIDE.class);
                lstChargeItemID.addAll(lst);
            }
        }
    }

    @OnClick({R.id.ll_start_date, R.id.ll_end_date, R.id.tv_charge_item_id, R.id.tv_charge_item_id_again,
            R.id.btn_save, R.id.tv_del, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start_date:
                selectDate(true);
                break;
            case R.id.ll_end_date:
                selectDate(false);
                break;
            case R.id.tv_charge_item_id:
            case R.id.tv_charge_item_id_again:
                if (lstChargeItemID.isEmpty()) {
                    toastShow("无收费标准", 0);
                    return;
                }
                int len = lstChargeItemID.size();
                if (len > 0) {
                    // iSel stays -1 when no item matches the current ID, so the dialog opens with
                    // nothing checked. Row labels come from ChargeName.
                    int iSel = -1;
                    final String[] lstTree = new String[len];
                    for (int i = 0; i < len; i++) {
                        lstTree[i] = lstChargeItemID.get(i).ChargeName;
                        if (prePay.ChargeItemID == lstChargeItemID.get(i).ChargeItemID) {
                            iSel = i;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("请选择");
                    builder.setSingleChoiceItems(lstTree, iSel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes first, then the tapped row's index is applied.
                            dialog.dismiss();
                            selectChargeID(which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
            case R.id.btn_save:
                Intent mIntent = new Intent();
                // An empty field keeps the amount that the TextWatcher already set. The remark is
                // read only after validation passes.
                if (!TextUtils.isEmpty(etChargeBalance.getText().toString().trim())) {
                    prePay.Balance = getInputAmount();
                }
                String errMsg = checkInputData(prePay);
                if (!TextUtils.isEmpty(errMsg)) {
                    toastShow(errMsg, 0);
                    return;
                }
                prePay.Remark = etRemark.getText().toString().trim();
                mIntent.putExtra("ChargeQueryPrePayAddE", prePay);
                ChargePrePayAddNewActivity.this.setResult(Activity.RESULT_OK, mIntent);
                finish();
                break;
            case R.id.tv_del:
                // The count is parsed by stripping the 个月 suffix, and unparsable text ignores the
                // tap. It never drops below 1: "2个月" becomes "1个月" with the amount 1 × mChargeSum.
                String number = etMonth.getText().toString().trim().replace("个月", "");
                int prevMonth;
                try {
                    prevMonth = Integer.valueOf(number);
                } catch (NumberFormatException e) {
                    break;
                }
                if (prevMonth > 1) {
                    etMonth.setText((prevMonth - 1) + "个月");
                    etChargeBalance.setText((prevMonth - 1) * mChargeSum + "");
                }
                break;
            case R.id.tv_add:
                String num = etMonth.getText().toString().trim().replace("个月", "");
                int n;
                try {
                    n = Integer.valueOf(num);
                } catch (NumberFormatException e) {
                    break;
                }
                // The count is capped at 12 months: "3个月" with mChargeSum 150.0 becomes "4个月" and
                // 600.0.
                if (n < 12) {
                    etMonth.setText((n + 1) + "个月");
                    etChargeBalance.setText((n + 1) * mChargeSum + "");
                }
                break;
        }
    }
}
