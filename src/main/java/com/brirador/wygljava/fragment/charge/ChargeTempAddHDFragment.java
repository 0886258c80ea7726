/*
 * Loads the charge standards for the house of the first selected charge query and shows one amount
 * row for each standard. It works out each row's amount from the chosen billing period and any
 * discount program, then submits the whole temporary payment to the server. Data flows from
 * setData to bindData, then through the HTTP request to onHttpSuccess, which fills mChargeItemData
 * and appends matching TempList entries. Picking dates rebinds the rows, and each rebind writes
 * amounts back into tempPay.TempList. doCommit then validates and sends tempPay. Rows index
 * TempList by position minus one, so both lists must stay in the same order.
 */
package com.brirador.wygljava.fragment.charge;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * 临时缴费信息 混动详情fragment
 * */
public class ChargeTempAddHDFragment extends ChargeBaseFragment {

    //<editor-fold desc="UI">
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.iv_reset)
    ImageView ivReset;
    @BindView(R.id.ll_end_date)
    LinearLayout llEndDate;
    @BindView(R.id.ll_select_date)
    LinearLayout llSelectDate;
    @BindView(R.id.ll_start_date)
    LinearLayout llStartDate;
    @BindView(R.id.rv_charge_item_id)
    XRecyclerView rvChargeItemId;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    //</editor-fold>

    //<editor-fold desc="Business">
    private B_Charge bllOn;
    private List<ChargeQueryE> lstChargeQuery;//缴费中所有的选中的缴费数据
    /**
     * Renders mChargeItemData; each bind also writes computed and typed amounts into the matching
     * tempPay.TempList entry, so the adapter is a writer of submission state and not only a view.
     */
    private SimpleRecyclerAdapter<ChargeTempPayChargeIDE> mAdapter;
    private ChargeQueryTempPayAddE tempPay;//临时缴费数据
    /**
     * Charge standards returned by the server; onHttpSuccess appends one TempList entry per item
     * in this same order, which the row index arithmetic relies on.
     */
    private List<ChargeTempPayChargeIDE> mChargeItemData;

    /**
     * Set through setOnActionListener; doCommit calls it on the UI thread only when submission
     * produced no error message.
     */
    private OnActionListener listener;

    private int maxFavourable = 0;//最大优惠月份
    //</editor-fold>

    public interface OnActionListener {
        void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> lstTempPayAdd);//临时缴费录入成功

        void OnBalanceChanged(double currentBalance);//当录入临时缴费的金额发生变换时
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_temp_add_hd;
    }

    @Override
    protected void initView(View view) {
        // The list is filled once from a single response, so pull-to-refresh and load-more stay
        // off.
        rvChargeItemId.setPullRefreshEnabled(false);
        rvChargeItemId.setLoadingMoreEnabled(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The adapter is created before setData runs, because the response handler clears
        // mChargeItemData and notifies mAdapter, which must already exist.
        bllOn = new B_Charge();
        mChargeItemData = new ArrayList();
        // Each bind recomputes the row amount from the current end date, because changing the end
        // date calls notifyDataSetChanged to refresh every row.
        mAdapter = new SimpleRecyclerAdapter<ChargeTempPayChargeIDE>(mActivity, mChargeItemData, R.layout.item_charge_temp_add_hd) {
            @Override
            protected void convert(ViewHolder holder, final ChargeTempPayChargeIDE data, final int position) {
                final NumberRuleEditText etBillAmount = (NumberRuleEditText) holder.getView(R.id.et_bill_amount);
                etBillAmount.setIsShowToast(false);
                // Recycled rows keep the watcher of the previous row in the view's tag; removing
                // it first stops the setText calls below from writing into another row's TempList
                // entry.
                Object oldWatcher = etBillAmount.getTag(R.id.et_bill_amount);
                if (oldWatcher instanceof TextWatcher) {
                    etBillAmount.removeTextChangedListener((TextWatcher) oldWatcher);
                }

                // While the end date still shows its placeholder, no amount is computed and the
                // field stays disabled; when a real end date is set, editing is allowed only if it
                // is a month's last day.
                if (!"结束时间".equals(tvEndDate.getText().toString().trim())) {
                    String replaceDate = tvEndDate.getText().toString().trim();
                    if (DataUtils.isLastDayOfMonth(DataUtils.getDate(replaceDate, "yyyy-MM-dd"))) {
                        etBillAmount.setEnabled(true);
                    } else {
                        etBillAmount.setEnabled(false);
                    }

                    String tempRemark = "";
                    int tempFavourate = 0; //优惠月份
                    // Starting at rate 1 means full price and tempFavourate 0 means no free
                    // months, so a row with no qualifying program keeps its plain amount.
                    double rate = 1;//优惠比例
                    try {
                        /*判断是日历月还是非日历月，取决于起止日期*/
                        if (DataUtils.getDate(tempPay.CalcStartDate, "yyyy-MM-dd").getDate() == 1
                                && DataUtils.isLastDayOfMonth(DataUtils.getDate(tempPay.CalcEndDate, "yyyy-MM-dd"))) {
                            //如果带着优惠比例数据，则循环
                            if (data.ChargeDiscountProgram != null && data.ChargeDiscountProgram.size() > 0) {
                                // The number of months in the period is the value each program's
                                // month threshold is compared against.
                                int dateMonth = DataUtils.diffOfMonth(tempPay.CalcStartDate, tempPay.CalcEndDate);  //日历日月
                                for (ChargeTempPayChargeIDE.ChargeDiscountBean bean : data.ChargeDiscountProgram) {

                                    //按比例和优惠月份区分获取最大优惠月份
                                    //ActivityType:月份门槛|优惠比例或优惠月份
                                    String[] s = bean.ActivityType.split("\\|");
                                    // With ActivityType "12|0.9" and a 12-month period, 0.9 is
                                    // below 1, so it is a ratio and rate becomes 0.9; with "6|1"
                                    // and a 6-month period, 1 is not below 1, so it counts as 1
                                    // favourable month.
                                    double rateTemp = Double.valueOf(s[1]);//优惠比例或优惠月份

                                    //按比例优惠
                                    if (rateTemp < 1) {
                                        if (dateMonth >= Integer.valueOf(s[0])) {
                                            if (rateTemp < rate) {
                                                rate = rateTemp;
                                                tempRemark = bean.ActivityRemark;
                                            }
                                        }
                                    } else {//按月份优惠
                                        if (dateMonth >= Integer.valueOf(s[0])) {
                                            if (rateTemp > tempFavourate) {
                                                tempFavourate = (int) rateTemp;
                                                // maxFavourable is raised here and reset when the
                                                // end date changes, so it keeps the largest favourable
                                                // month count seen across all rows for that period.
                                                if (tempFavourate > maxFavourable) {
                                                    maxFavourable = tempFavourate;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            //设置费用
                            double balance = DataUtils.getMoney(tempPay.CalcStartDate,
                                    tempPay.CalcEndDate,
                                    data.ChargeSum * rate).doubleValue();//未取整的费用
                            //记录费用
                            if (tempPay.TempList != null && tempPay.TempList.size() > 0) {
                                // The unrounded amount, favourable months, unit price and rounding
                                // type are stored for doCommit, which recomputes the balance from
                                // them when favourable months differ between rows.
                                tempPay.TempList.get(position - 1).noRoundBalance = balance;
                                tempPay.TempList.get(position - 1).favourable = tempFavourate;//优惠月份
                                tempPay.TempList.get(position - 1).ChargeSum = data.ChargeSum;
                                tempPay.TempList.get(position - 1).roundType = data.RoundType;
                            }

                            // The shown amount is the discounted money value rounded half-up to
                            // RoundType decimals, then formatted to two places; the read-back
                            // below captures exactly this text.
                            holder.setText(R.id.et_bill_amount, Utils.getRound(DataUtils.getMoney(tempPay.CalcStartDate,
                                    tempPay.CalcEndDate,
                                    data.ChargeSum * rate).setScale(data.RoundType, BigDecimal.ROUND_HALF_UP).doubleValue(), 2));
                        } else {
                            // A period that does not run from the 1st to a month end is not a
                            // calendar month, so no discount applies and only the displayed amount
                            // is set, leaving noRoundBalance and favourable untouched.
                            holder.setText(R.id.et_bill_amount, Utils.getRound(DataUtils.getMoney(tempPay.CalcStartDate,
                                    tempPay.CalcEndDate,
                                    data.ChargeSum).setScale(data.RoundType, BigDecimal.ROUND_HALF_UP).doubleValue(), 2));
                        }

                    } catch (Exception e) {
                        // A parse or calculation failure only shows a toast; the code below still
                        // reads whatever text the field holds.
                        toastShow("计算金额时出错！", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }

                    if (tempPay.TempList != null && tempPay.TempList.size() > 0) {
                        // beforeBalance records the computed amount so that checkInputData can
                        // tell whether the user later edited it.
                        tempPay.TempList.get(position - 1).beforeBalance = getInputAmount(etBillAmount.getText().toString().trim());
                        tempPay.TempList.get(position - 1).Balance = tempPay.TempList.get(position - 1).beforeBalance;

                        //只有设置优惠方案，才记录备注
                        if (data.ChargeDiscountProgram != null && data.ChargeDiscountProgram.size() > 0) {
                            // The remark is overwritten only for rows with discount programs,
                            // possibly with an empty string when none qualified.
                            tempPay.TempList.get(position - 1).Remark = tempRemark;
                        }
                    }
                } else {
                    // With no end date chosen there is nothing to price, so the amount cannot be
                    // typed.
                    etBillAmount.setEnabled(false);
                }

                holder.setText(R.id.tv_charge_item_name, Utils.ToDBC(data.ChargeName));
                holder.setText(R.id.tv_charge_item_price, "(单价¥" + Utils.getRound(data.ChargeSum, 2) + ")");
                // Typed amounts replace both Balance and noRoundBalance, so a manual edit also
                // becomes the base for the favourable-month extension in doCommit.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (tempPay.TempList != null && tempPay.TempList.size() > 0) {
                            // Unparsable input such as an empty field is stored as 0, which
                            // checkInputData later rejects as a missing amount.
                            tempPay.TempList.get(position - 1).Balance = getInputAmount(s.toString().trim());
                            tempPay.TempList.get(position - 1).noRoundBalance = getInputAmount(s.toString().trim());
                        }

                    }
                };
                // The watcher is added only after the programmatic setText above, so computed
                // values do not fire it; it is tagged so the next bind can remove it.
                etBillAmount.addTextChangedListener(watcher);
                etBillAmount.setTag(R.id.et_bill_amount, watcher);

            }
        };
        // The layout manager must be set before the adapter so the list can lay out its rows.
        rvChargeItemId.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rvChargeItemId.setAdapter(mAdapter);

        // The first load takes its data from the hosting activity's intent; setData can also be
        // called again from outside.
        setData(mActivity.getIntent());
    }

    public void setData(final Intent intent) {
        // Reads the selected charge queries and an optional existing temporary payment from extras
        // "ChargeQuery" and "TempPayAdd".
        setData((List<ChargeQueryE>) intent.getSerializableExtra("ChargeQuery"),
                (ChargeQueryTempPayAddE) intent.getSerializableExtra("TempPayAdd"));
    }

    public void setData(List<ChargeQueryE> lstChargeQuery, ChargeQueryTempPayAddE tempPay) {
        this.lstChargeQuery = lstChargeQuery;
        // A missing list becomes empty, so bindData then sends no request.
        if (this.lstChargeQuery == null) {
            this.lstChargeQuery = new ArrayList<>();
        }
        this.tempPay = tempPay;
        // A new temporary payment gets an empty TempList, because both the response handler and
        // the adapter read and append to it.
        if (this.tempPay == null) {
            this.tempPay = new ChargeQueryTempPayAddE();
            this.tempPay.TempList = new ArrayList<>();
        }

        bindData();
    }

    public ChargeQueryTempPayAddE getTempPay() {
        return tempPay;
    }

    //region 保存功能
    public void doCommit(boolean isAddToServer) {
        // Wraps the current tempPay in a one-element list; the flag is passed through as
        // showLoading.
        List<ChargeQueryTempPayAddE> lstCharges = new ArrayList<>();
        lstCharges.add(tempPay);
        doCommit(lstCharges, isAddToServer);
    }

    //保存临时缴费数据到服务器
    //showLoading 是否显示加载框
    public void doCommit(final List<ChargeQueryTempPayAddE> lstTempPayAdd, final boolean showLoading) {
        if (showLoading) {
            showLoadingMessage();
        }
        // Validation and the blocking request run on a pool thread, and results are passed back
        // through runOnUiThread.
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String errMessage = null;
                List<ChargeQueryUnpayE> lstResult = null;
                BaseResponseData bResult;

                // Every entry inherits the shared period and FromType 1, and a non-empty form
                // remark overrides the entry's own remark.
                for (ChargeQueryTempPayAddE temp : tempPay.TempList) {
                    temp.CalcStartDate = tempPay.CalcStartDate;
                    temp.CalcEndDate = tempPay.CalcEndDate;
                    temp.FromType = 1;
                    if (!TextUtils.isEmpty(etRemark.getText().toString().trim())) {
                        temp.Remark = etRemark.getText().toString().trim();
                    }

                    // Validation runs before the favourable-month extension, so it checks the
                    // balance and end date as they were bound.
                    errMessage = checkInputData(temp);
                    // Example: with maxFavourable 2, an entry holding 1 favourable month,
                    // noRoundBalance 1200 and ChargeSum 100, the balance becomes 1300 rounded to
                    // roundType, and the end date moves forward by 2 months.
                    if (maxFavourable != 0 && temp.favourable != maxFavourable) {
                        temp.CalcEndDate = DataUtils.addMonth(temp.CalcEndDate, "yyyy-MM-dd", maxFavourable);

                        double balance = temp.noRoundBalance + temp.ChargeSum * (maxFavourable - temp.favourable);
                        temp.Balance = Double.valueOf(Utils.getRound(balance, temp.roundType));
                    }

                    // The loop stops at the first invalid entry, and that message is the one
                    // shown.
                    if (!TextUtils.isEmpty(errMessage)) {
                        break;
                    }
                }

                if (TextUtils.isEmpty(errMessage)) {
                    // The request body is built from tempPay itself, not from lstTempPayAdd; the
                    // list is only handed back to the listener.
                    BaseRequestBean bTempPayAdd = bllOn.AddTempPay(tempPay);
                    bResult = mHttpTask.doSyncRequest(bTempPayAdd);
                    if (bResult != null) {
                        if (bResult.isSuccess()) {
                            if (bResult.Record != null) {
                                List<?> array = bResult.Record;
                                if (array != null && !array.isEmpty()) {
                                    // Success with a non-empty Record is parsed into unpaid items;
                                    // success with an empty record falls through to the
                                    // empty-result message below.
                                    lstResult = JSON.parseArray(array.toString(), ChargeQueryUnpayE.class);
                                }
                            }
                        } else {
                            errMessage = bResult.NWErrMsg;
                        }
                    }

                    // A null response leaves errMessage empty and lstResult null, so it is
                    // reported as the empty-result message.
                    if (lstResult != null) {
                        tempPay.lstTempUnpay = lstResult;
                    } else if (TextUtils.isEmpty(errMessage)) {
                        errMessage = "生成临时缴款项为空";
                    }
                }

                final String finalErrMessage = errMessage;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is dismissed 300 ms later on mHandler, while the
                        // toast or callback runs at once.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                            }
                        }, 300);

                        if (TextUtils.isEmpty(finalErrMessage)) {
                            if (listener != null) {
                                listener.OnAddTempPayToServer(lstTempPayAdd);
                            }
                        } else {
                            toastShow(finalErrMessage, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks run in a fixed order and return the first failure message, or null when the entry
     * passes.
     */
    public String checkInputData(ChargeQueryTempPayAddE queryTempPayAddE) {
        if (queryTempPayAddE.HouseID <= 0) {
            return "无车位信息";
        }

        // For one specific company ID, an entry whose house equals the stored precinct ID is
        // rejected.
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            if (queryTempPayAddE.HouseID == LocalStoreSingleton.getInstance().getPrecinctID()) {
                return "除房间或车位外，其他房产不能录入缴款";
            }
        }

        if (queryTempPayAddE.ChargeID <= 0) {
            return "请选择收费标准";
        }

        if (queryTempPayAddE.Balance <= 0) {
            return "请输入收费金额";
        }

        // Comparing the strings works because both dates use the zero-padded yyyy-MM-dd format,
        // where text order matches date order.
        int startInt = queryTempPayAddE.CalcStartDate.compareTo(queryTempPayAddE.CalcEndDate);
        if (startInt > 0) {
            return "计费周期开始日期不得大于结束日期";
        }

        //是月底，金额被更改时，则提醒填写备注
        String replaceDate = tvEndDate.getText().toString().trim();
        // When the end date shown is a month end, amounts are editable, so an edited amount, one
        // that differs from beforeBalance, needs a remark.
        if (DataUtils.isLastDayOfMonth(DataUtils.getDate(replaceDate, "yyyy-MM-dd"))) {
            if (queryTempPayAddE.Balance != queryTempPayAddE.beforeBalance) {
                if (TextUtils.isEmpty(queryTempPayAddE.Remark)) {
                    return "请填写备注";
                }
            }
        }
        return null;
    }
    //endregion

    public void setOnActionListener(OnActionListener actionListener) {
        listener = actionListener;
    }

    private void bindData() {
        // Only the house of the first selected query is used to load charge standards.
        if (lstChargeQuery != null && !lstChargeQuery.isEmpty()) {
            runRunnableGetChargeIDAndName(lstChargeQuery.get(0).HouseID);
        }
    }

    //<editor-fold desc="数据处理">
    private void runRunnableGetChargeIDAndName(long houseId) {
        BaseRequestBean bean = new BaseRequestBean();
        bean.t = bllOn;
        // The request is asynchronous; its response comes back through onHttpSuccess.
        bean.Data = (bllOn.getChargeIDAndName(houseId, 0L, 5));
        mHttpTask.doRequest(bean);
    }
    //</editor-fold>

    @Override
    public void onHttpSuccess(BaseResponseData m, String methodName) {
        super.onHttpSuccess(m, methodName);
        // Only the response with this method name fills the list; other responses are handled only
        // by the superclass.
        if ("5010".equals(methodName)) {
            List<?> array = m.Record;
            mChargeItemData.clear();
            // With no standards, a dialog's click handler finishes the hosting activity if it is
            // still running.
            if (array == null || array.isEmpty()) {
                DialogManager.getInstance().showConfirmTitleDialog(mActivity,
                        "温馨提醒",
                        "车位还未挂接标准，暂不能进行收费",
                        "确认",
                        "关闭",
                        new OnDialogClickListener() {
                            @Override
                            public void onClick(AlertDialog alertDialog, View v) {
                                alertDialog.dismiss();
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    mActivity.finish();
                                }
                            }
                        });
            } else {
                List<ChargeTempPayChargeIDE> lstTemp = JSON.parseArray(array.toString(), ChargeTempPayChargeIDE.class);
                mChargeItemData.addAll(lstTemp);
            }

            // The adapter is notified before TempList is extended; rows bind against the period
            // only once an end date is set.
            mAdapter.notifyDataSetChanged();

            ChargeQueryTempPayAddE charge;
            // Each standard appends a TempList entry carrying the first query's customer and
            // house, so a repeated response appends duplicates.
            for (int i = 0; i < mChargeItemData.size(); i++) {
                charge = new ChargeQueryTempPayAddE();
                charge.ChargeName = mChargeItemData.get(i).ChargeName;
                charge.ChargeID = mChargeItemData.get(i).ChargeID;
                charge.CustomerID = lstChargeQuery.get(0).CustomerID;
                charge.HouseID = lstChargeQuery.get(0).HouseID;
                charge.IsOrder = 1;
                charge.IsSplit = 1;
                charge.PayType = 1;
                tempPay.TempList.add(charge);
            }
        }
    }

    /**
     * Rounds parsed input to two places; input that cannot be parsed yields 0.
     */
    private double getInputAmount(String originAmount) {
        double amount = 0;
        try {
            amount = Double.valueOf(Utils.getRound(Double.valueOf(originAmount), 2));
        } catch (NumberFormatException e) {
            // 输入无法解析时按0处理
        }
        return amount;
    }

    @OnClick({R.id.ll_start_date, R.id.ll_end_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start_date:
                selectDate(true);
                break;
            case R.id.ll_end_date://选择结束日期
                // The end date cannot be picked while the start still shows its placeholder text.
                if ("开始时间".equals(tvStartDate.getText().toString().trim())) {
                    toastShow("请先选择开始时间！", Toast.LENGTH_SHORT);
                } else {
                    selectDate(false);
                }

                break;

        }
    }

    /**
     * A null or empty argument leaves that side unchanged, so either date can be set on its own.
     */
    private void setCalcDate(String startDate, String endDate) {
        if (!TextUtils.isEmpty(startDate)) {
            tempPay.CalcStartDate = startDate;
            tvStartDate.setText(startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            tempPay.CalcEndDate = endDate;
            tvEndDate.setText(endDate);
        }
    }

    private void selectDate(final boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the currently stored date for the side being chosen.
        calendar.setTime(DataUtils.getDate(isStart ? tempPay.CalcStartDate : tempPay.CalcEndDate, "yyyy-MM-dd"));
        DateTimerWheelPicker.showDatePicker((FragmentActivity) mActivity,
                isStart ? "开始时间" : "结束时间",
                calendar.getTimeInMillis(),
                0L,
                0L, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                        /*手动强制判断开始时间小于结束时间*/
                        if (isStart) {
                            // The start-before-end check applies only once a real end date is
                            // shown; afterwards the end picker opens automatically.
                            if (!"结束时间".equals(tvEndDate.getText().toString().trim())) {
                                if (millseconds > DataUtils.getDate(tempPay.CalcEndDate, "yyyy-MM-dd").getTime()) {
                                    toastShow("开始时间不能大于结束时间", Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                            setCalcDate(getDateStr(new Date(millseconds)), null);

                            //开始时间选择后，调出结束时间
                            selectDate(false);
                        } else {//结束时间
                            if (!"开始时间".equals(tvStartDate.getText().toString().trim())) {
                                if (millseconds < DataUtils.getDate(tempPay.CalcStartDate, "yyyy-MM-dd").getTime()) {
                                    toastShow("结束时间不能小于开始时间", Toast.LENGTH_SHORT);
                                    return;
                                }
                            }

                            // When the first standard is calendar-month based, the end date must
                            // be a month end; otherwise it is rejected with a toast.
                            if (null != mChargeItemData && mChargeItemData.size() > 0) {
                                int naturalMonth = mChargeItemData.get(0).IsNaturalMonth;
                                if (naturalMonth == 1) {//是日历的情况，必须选择月底
                                    if (DataUtils.isLastDayOfMonth(new Date(millseconds))) {
                                        setCalcDate(null, getDateStr(new Date(millseconds)));
                                    } else {
                                        toastShow("计费周期必须选择为月底", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    setCalcDate(null, getDateStr(new Date(millseconds)));
                                }
                                // Resetting maxFavourable before the rebind lets the rows
                                // recompute it from scratch for the new period, since binding only
                                // ever raises it.
                                maxFavourable = 0;
                                mAdapter.notifyDataSetChanged();
                            } else {
                                setCalcDate(null, getDateStr(new Date(millseconds)));
                            }

                        }
                    }
                });
    }

    private String getDateStr(Date date) {
        return DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
    }
}
