/*
 * Shows a collection report that is driven by a filter drawer on the right side. The drawer holds
 * a precinct, charge items, a start and end month, a payment month and a fee type. getListData
 * checks these filters and then sends one query through mHttpTask. Replies reach onHttpSuccess by
 * service code: "5010" fills lstChargeID and opens a multi-choice dialog, whose confirmed picks go
 * into chargeList and chargeListName, while "5312" feeds the three HXQualitySheetView panels. The
 * date filters exist only as TextView text, so the checks and the query read the labels back and
 * compare them with the placeholder strings that the cancel button restores.
 */
package com.brirador.wygljava.activity.quality;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.data.entity.quality.HousekeeperPayBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.views.basic_views.HXQualitySheetView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//管家催缴情况
public class HousekeeperPayActivity extends BaseActionBarActivity {
    /**
     * Request code for SettingPrecinctActivity; onActivityResult also requires result code 1
     * before it reads the chosen precinct.
     */
    private static final int REQUEST_CODE_PRECINCT_ID = 100;
    private Unbinder bind;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;//筛选

    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.tv_pay_service)
    TextView tvPayService;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;//第一层界面实时数据
    @BindView(R.id.btn_cancel)
    Button btnCancel;//筛选取消
    @BindView(R.id.btn_ok)
    Button btnOk;//筛选确认
    @BindView(R.id.rb_current)
    RadioButton rbCurrent;//当期
    @BindView(R.id.rb_history)
    RadioButton rbHistory;//历史欠费
    @BindView(R.id.sheetCheck)
    HXQualitySheetView sheetCheck;//第二层
    @BindView(R.id.sheetRevise)
    HXQualitySheetView sheetRevise;//第二层
    @BindView(R.id.sheetReview)
    HXQualitySheetView sheetReview;//第二层

    /**
     * Zero means no precinct is chosen; the pay-service click and getListData both refuse to go on
     * while it is zero.
     */
    private long PrecinctID; //房产项目id
    /**
     * Charge items from the last non-empty "5010" reply; it can hold repeated ChargeItemID values,
     * which selectChargeID collapses.
     */
    private List<ChargeTempPayChargeIDE> lstChargeID;

    /**
     * Time picked in the last start or end picker, passed as the fourth argument of the next month
     * picker; each date label click first resets it to 0.
     */
    long minDate;
    /**
     * Shared by both month pickers and getCurrentYearEndTime, and each of them changes its time.
     */
    Calendar cal;
    private String dateFormat = "yyyy-MM";
    /**
     * Comma-joined ChargeItemID values from the last confirmed dialog, sent as the charge filter;
     * it is empty until a confirm and again after cancel.
     */
    private StringBuffer chargeList = new StringBuffer();
    /**
     * Names that match chargeList in the same order, shown on tvPayService.
     */
    private StringBuffer chargeListName = new StringBuffer();
    /**
     * 1 for the current-period button and 2 for the history button; it is sent with every query
     * and the cancel button leaves it unchanged.
     */
    private int feeType = 1;
    /**
     * Part of the precinct detail before the first "->"; getListData refuses to query while it is
     * empty.
     */
    private String precinctShortName;
    /**
     * Checked state of the charge item dialog, indexed like the de-duplicated item list; it
     * carries over between dialogs while the item count stays the same.
     */
    private boolean[] selects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_housekeeper_pay);
        // Binding must happen before initListener and initData, because both of them use the bound
        // views.
        bind = ButterKnife.bind(this);

        initListener();
        initData();
    }

    private void initData() {
        titleView.setTitle("管家催缴");
        titleView.setRightImage(R.drawable.ic_brush);

        cal = Calendar.getInstance();
        lstChargeID = new ArrayList<>();

        // Loads the stored precinct first, so the getListData call at the end can pass the
        // precinct check without user input.
        getPrecinctData(null);

        // Sets the billing period to the whole current year by default, as text in the yyyy-MM
        // format.
        tvStartTime.setText(DataUtils.getDateStrFormat(DataUtils.getCurrentYearStartTime(), dateFormat));
        tvEndTime.setText(DataUtils.getDateStrFormat(getCurrentYearEndTime(), dateFormat));
        // The payment month takes the first seven characters of the current short date string.
        tvTime.setText(DataUtils.getNowToFormatShort().substring(0, 7));

        // Each sheet is first drawn empty, with one zero rate and one blank value per title, so
        // later updates only replace values; the last argument is the title alignment, 1 for the
        // annual and completion sheets and 0 for the plan sheet.
        initSheetData(sheetCheck, "项目经营数据(年)", "", Arrays.asList("应收金额,1", "收缴率指标,2",  "实收收缴率,3", "实收金额,4"), Arrays.asList("应收金额", "收缴率指标", "实收收缴率", "实收金额"), 1);
        initSheetData(sheetRevise, "收缴计划(月)", "", Arrays.asList("收缴月,5", "收缴率,6", "收缴户数,7", "收缴金额,8"), Arrays.asList("收缴月", "收缴率", "收缴户数", "收缴金额"), 0);
        initSheetData(sheetReview, "完成情况(月)", "", Arrays.asList("收缴户数,9", "收缴金额,10", "收缴率,10", "待收缴户数,11", "待收缴金额,12", "计划差,13", "完成率,14"), Arrays.asList("收缴户数", "收缴金额", "收缴率", "待收缴户数", "待收缴金额", "计划差", "完成率"), 1);

        // Queries at once with the defaults; without a stored precinct this only shows the
        // precinct toast.
        getListData();
    }

    /**
     * Sets PrecinctID and precinctShortName from the picker result, or from LocalStoreSingleton
     * when data is null; empty stored values are skipped and the fields keep their earlier values.
     */
    private void getPrecinctData(Intent data) {
        if (data != null) {
            // Long.parseLong throws if ResIDs is missing or is not a plain number.
            PrecinctID = Long.parseLong(data.getStringExtra("ResIDs"));
            //点击确定
            if (data.getStringExtra("ResNamesDetail").contains("->")) {
                // Keeps only the text before the first "->", so "A->B->C" gives "A".
                precinctShortName = data.getStringExtra("ResNamesDetail").split("->")[0];
            } else {
                precinctShortName = data.getStringExtra("ResNamesDetail");
            }
        } else {
            //页面初始化
            if (!TextUtils.isEmpty(LocalStoreSingleton.getInstance().getResPrecinctIDs())) {
                PrecinctID = Long.parseLong(LocalStoreSingleton.getInstance().getResPrecinctIDs());
            }
            if (!TextUtils.isEmpty(LocalStoreSingleton.getInstance().getResPrecinctNamesDetail())) {

                if (LocalStoreSingleton.getInstance().getResPrecinctNamesDetail().contains("->")) {
                    precinctShortName = LocalStoreSingleton.getInstance().getResPrecinctNamesDetail().split("->")[0];
                } else {
                    precinctShortName = LocalStoreSingleton.getInstance().getResPrecinctNamesDetail();
                }
            }

        }
        // The label is taken from the stored detail in both branches, and it stays as it is when
        // that detail is empty.
        if (!TextUtils.isEmpty(LocalStoreSingleton.getInstance().getResPrecinctNamesDetail())) {
            tvHouse.setText(LocalStoreSingleton.getInstance().getResPrecinctNamesDetail());
        }
    }

    private void initListener() {
        // The brush icon in the title opens the filter drawer from the right edge.
        titleView.setRightImageClickListener(v -> drawerLayout.openDrawer(Gravity.RIGHT));
        rbCurrent.setOnClickListener(v -> {    //当期
            // Re-queries only when the fee type really changes, so tapping the button that is
            // already checked sends nothing.
            if (feeType != 1) {
                feeType = 1;
                getListData();
            }
        });
        rbHistory.setOnClickListener(v -> {       //历史欠费
            if (feeType != 2) {
                feeType = 2;
                getListData();
            }
        });

        tvHouse.setOnClickListener(v -> {       //选择房产项目
            //点击选择房产项目进行选择精确到详细地址的范围
            Intent intent = new Intent();
            intent.setClass(HousekeeperPayActivity.this, SettingPrecinctActivity.class);
            intent.putExtra("isSelectPrecinctDetail", true);
            // The reply is handled in onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_PRECINCT_ID);
        });

        tvStartTime.setOnClickListener(v -> {       //开始日期
            // Resetting minDate means the start picker gets 0 instead of a bound left over from an
            // earlier pick.
            minDate = 0;
            selectCustomDate(true);
        });

        tvEndTime.setOnClickListener(v -> {       //结束日期
            minDate = 0;
            selectCustomDate(false);
        });

        tvTime.setOnClickListener(v -> {       //交费月
            // The picked month is written as year-month without zero padding, and the checks in
            // getListData split that text on "-".
            DateTimerWheelPicker.showMonthPicker((FragmentActivity) mActivity, "选择日期", 0, 0, 0, new OnDateSetListener() {
                @Override
                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                    try {
                        Date d = new Date(millseconds);
                        cal.setTime(d);
                        int nian = cal.get(Calendar.YEAR);// 年份
                        int yue = cal.get(Calendar.MONTH) + 1;// 月份
                        tvTime.setText(nian + "-" + yue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        });

        tvPayService.setOnClickListener(v -> {       //选择关联缴费项目
            // Charge items are loaded per precinct, so this request needs a chosen precinct.
            if (PrecinctID == 0) {
                ToastUtil.show("请先选择房产项目");
            } else {
                runRunnableGetChargeIDAndName(PrecinctID);
            }

        });

        btnOk.setOnClickListener(v -> {       //确定
            // getListData closes the drawer only when every filter passes.
            getListData();
        });

        btnCancel.setOnClickListener(v -> {       //取消选择
            // Restoring the exact placeholder strings makes getListData reject the next query
            // until each filter is set again; feeType and selects keep their values.
            PrecinctID = 0;
            precinctShortName = "";
            tvHouse.setText("请选择");
            tvStartTime.setText("开始日期");
            tvEndTime.setText("结束日期");
            tvTime.setText("选择日期");
            tvPayService.setText("请选择");
            chargeList.delete(0, chargeList.length());
            chargeListName.delete(0, chargeListName.length());
        });

    }

    /**
     * 选择自定义日期
     *
     * @param isBegin 开始日期传true，结束日期传false
     */
    private void selectCustomDate(final boolean isBegin) {
        // A start pick stores its time in minDate and opens the end picker right away with that
        // value, so every start pick leads into an end pick.
        DateTimerWheelPicker.showMonthPicker((FragmentActivity) mActivity, isBegin ? "开始日期" : "结束日期", 0, minDate, 0,
                new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        try {
                            minDate = millseconds;
                            Date d = new Date(millseconds);
                            cal.setTime(d);
                            int nian = cal.get(Calendar.YEAR);// 年份
                            int yue = cal.get(Calendar.MONTH) + 1;// 月份
                            if (isBegin) {
                                tvStartTime.setText(nian + "-" + yue);
                                selectCustomDate(false);
                            } else {
                                //如果开始日期的年份大，不允许
                                if (getStartDate().equals("开始日期")) {
                                    tvEndTime.setText(nian + "-" + yue);
                                } else if (Integer.parseInt(getStartDate().split("-")[0]) > nian) {
                                    ToastUtil.show("结束日期不能小于开始日期");
                                } else if (Integer.parseInt(getStartDate().split("-")[0]) == nian && Integer.parseInt(getStartDate().split("-")[1]) > yue) {
                                    ToastUtil.show("结束日期不能小于开始日期");
                                } else {
                                    tvEndTime.setText(nian + "-" + yue);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is printed and leaves the labels as they were.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Checks the filters in order and stops at the first failure with a toast; only when all of
     * them pass does it close the drawer, show loading and send the query.
     */
    private void getListData() {
        //防呆
        if (PrecinctID == 0 || TextUtils.isEmpty(precinctShortName)) {
            ToastUtil.show("请选择房产项目!");
            return;
        } else if (!getStartDate().equals("开始日期") && !getEndDate().equals("结束日期") && getTime().equals("选择日期")) {
            ToastUtil.show("请选择交费月!");
            return;
        } else if (getStartDate().equals("开始日期") || getEndDate().equals("结束日期") || getTime().equals("选择日期")) {
            ToastUtil.show("请选择计费周期!");
            return;
        } else if (Integer.parseInt(getStartDate().split("-")[0]) > Integer.parseInt(getEndDate().split("-")[0])) {
            ToastUtil.show("结束日期不能小于开始日期");
            return;
        } else if (Integer.parseInt(getStartDate().split("-")[0]) == Integer.parseInt(getEndDate().split("-")[0]) && Integer.parseInt(getStartDate().split("-")[1]) > Integer.parseInt(getEndDate().split("-")[1])) {
            ToastUtil.show("结束日期不能小于开始日期");
            return;
        }

        drawerLayout.closeDrawer(Gravity.RIGHT);
        showLoadingMessage();
        HousekeeperPayBean data1 = new HousekeeperPayBean();
        BaseRequestBean<HousekeeperPayBean> sendData = new BaseRequestBean<>();
        // The request carries the bean as t and the parameters from its getListData as Data, and
        // mHttpTask sends them; the reply comes back in onHttpSuccess.
        sendData.t = data1;
        sendData.Data = data1.getListData(PrecinctID + "", getTime(),
                getStartDate(), getEndDate(),
                precinctShortName, chargeList.toString(), feeType);
        mHttpTask.doRequest(sendData);
    }

    /**
     * Builds a DataE from the titles and info labels, adds placeholder rates and values of the
     * same length, and passes it to setData with the given alignment and false.
     */
    private void initSheetData(HXQualitySheetView sheetView, String sheetTitle, String actionTitle, List<String> lstTitles,
                               List<String> lstValues, int titleAlign) {
        HXQualitySheetView.DataE e = sheetView.new DataE();
        e.title = sheetTitle;
        e.actionName = actionTitle;
        e.lstTypeName = lstTitles;
        e.lstTypeInfo = lstValues;
        e.lstRate = new ArrayList<>();
        e.lstTypeValue = new ArrayList<>();
        // The placeholder lists must match the title count, because updateSheetData later pairs
        // rates and values by index.
        for (int i = 0; i < e.lstTypeName.size(); i++) {
            e.lstRate.add((float) 0);
            e.lstTypeValue.add("");
        }
        sheetView.setData(e, titleAlign, false);
    }

    private void selectChargeID() {
        // A null or empty item list means no dialog is shown.
        if (lstChargeID == null || lstChargeID.isEmpty()) {
            return;
        }
        List<Long> lstHouseID = new ArrayList<>();
        List<String> lstHouseName = new ArrayList<>();


        lstHouseID.clear();
        lstHouseName.clear();
        // Keeps the first name for each ChargeItemID and skips later repeats, so ids and names
        // stay aligned by index.
        for (ChargeTempPayChargeIDE mChargeRecordSelect : lstChargeID) {
            if (!lstHouseID.contains(mChargeRecordSelect.ChargeItemID)) {
                lstHouseID.add(mChargeRecordSelect.ChargeItemID);
                lstHouseName.add(mChargeRecordSelect.ChargeItemName);
            }
        }
        // 缴费项目数量变化（如切换了房产项目）时重新初始化选中状态
        if (selects == null || selects.length != lstHouseName.size()) {
            selects = new boolean[lstHouseName.size()];
            if (!lstHouseName.isEmpty()) {
                // A fresh state starts with the first item checked.
                selects[0] = true;
            }
        }
        // A snapshot, so cancel or back restores the checks from before this dialog.
        final boolean[] lastSelects = selects.clone();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        // The null listener here, with the real handler set after show, keeps the dialog open when
        // the check fails; getButton only returns the button once the dialog has been shown.
        builder.setPositiveButton("确定", null);
        // The dialog starts from selects, and the listener writes every toggle back into that same
        // array.
        builder.setMultiChoiceItems(lstHouseName.toArray(new String[lstHouseName.size()]), selects, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                selects[which] = isChecked;
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selects = lastSelects;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selects = lastSelects;
            }
        });
        // Both buffers are replaced only on a successful confirm, so the next query sends only
        // what is confirmed in this dialog.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the checked entries in list order, so checked ids 11 and 13 give "11,13".
                StringBuffer ids = new StringBuffer();
                StringBuffer names = new StringBuffer();
                for (int i = 0; i < selects.length; i++) {
                    if (selects[i]) {
                        if (ids.toString().length() > 0) {
                            ids.append(",");
                        }
                        if (names.toString().length() > 0) {
                            names.append(",");
                        }
                        ids.append(lstHouseID.get(i));
                        names.append(lstHouseName.get(i));
                    }
                }
                // At least one item must be checked; the toast keeps the dialog open and leaves
                // both buffers untouched.
                if (selects.length > 0 && ids.toString().isEmpty()) {
                    toastShow("至少选中一项", Toast.LENGTH_SHORT);
                    return;
                }
                chargeList.delete(0, chargeList.length()).append(ids);
                chargeListName.delete(0, chargeListName.length()).append(names);
                tvPayService.setText(chargeListName.toString());
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the charge item request for the given precinct with the fixed arguments 0 and 1; the
     * reply is handled in onHttpSuccess.
     */
    private void runRunnableGetChargeIDAndName(long precinctId) {
        showLoadingMessage();
        B_Charge mUserLogin = new B_Charge();
        BaseRequestBean<B_Charge> sendData = new BaseRequestBean<>();
        sendData.t = mUserLogin;
        sendData.Data = mUserLogin.getChargeIDAndName(precinctId, 0, 1);
        mHttpTask.doRequest(sendData);
    }


    @Override
    public void onHttpSuccess(BaseResponseData responseData, String serviceCode) {
        super.onHttpSuccess(responseData, serviceCode);
        // A "5010" reply becomes the charge item list and opens the dialog; an empty record
        // returns without a dialog and keeps the previous list.
        if (serviceCode.equals("5010")) {
            List<?> mListData = responseData.Record;
            if (mListData == null || mListData.isEmpty()) {
                return;
            }
            // The record is turned back into text with toString and parsed by fastjson.
            List<ChargeTempPayChargeIDE> lstCharge = JSON.parseArray(mListData.toString(), ChargeTempPayChargeIDE.class);
            lstChargeID.clear();
            lstChargeID.addAll(lstCharge);
            //弹出框提示选中哪个
            selectChargeID();
        } else if (serviceCode.equals("5312")) {
            List<?> mListData = responseData.Record;
            if (mListData == null || mListData.isEmpty()) {
                return;
            }
            List<HousekeeperPayBean> lstCharge = JSON.parseArray(mListData.toString(), HousekeeperPayBean.class);
            if (lstCharge != null && lstCharge.size() > 0) {
                for (HousekeeperPayBean mHousekeeperPayBeanListData : lstCharge) {
                    // Only rows with AreaID 0 update the sheets, and if several rows match, the
                    // last one wins; rate slots hold Float.valueOf of the rate fields and 0 for
                    // amounts, so a non-numeric rate string throws NumberFormatException.
                    if (mHousekeeperPayBeanListData.AreaID == 0) {
                        //---  项目经营数据(年)
                        List<Float> lstRate1 = Arrays.asList(
                                0f,
                                Float.valueOf(mHousekeeperPayBeanListData.YearPlanChargeRate),
                                Float.valueOf(mHousekeeperPayBeanListData.YearActualChargeRate),
                                0f);
                        List<String> lstTypeValue1 = Arrays.asList(
                                mHousekeeperPayBeanListData.YearActualChargeSum,
                                mHousekeeperPayBeanListData.YearPlanChargeRate,
                                mHousekeeperPayBeanListData.YearActualChargeRate,
                                mHousekeeperPayBeanListData.YearChargePaid
                        );
                        // Values pair by index with the four titles given in initData.
                        updateSheetData(sheetCheck, lstRate1, lstTypeValue1);
                        //---  收缴计划(月)
                        List<Float> lstRate2 = Arrays.asList(
                                0f,
                                Float.valueOf(mHousekeeperPayBeanListData.PlanChargeRate), 0f, 0f);
                        List<String> lstTypeValue2 = Arrays.asList(
                                mHousekeeperPayBeanListData.PaidMonth,
                                mHousekeeperPayBeanListData.PlanChargeRate,
                                mHousekeeperPayBeanListData.PlanChargeNum,
                                mHousekeeperPayBeanListData.PlanChargeSum
                        );

                        updateSheetData(sheetRevise, lstRate2, lstTypeValue2);
                        //---  完成情况(月)
                        List<Float> lstRate3 = Arrays.asList(
                                0f, 0f,
                                Float.valueOf(mHousekeeperPayBeanListData.ActualChargeRate), 0f, 0f,
                                Float.valueOf(mHousekeeperPayBeanListData.ShortOfPlan),
                                Float.valueOf(mHousekeeperPayBeanListData.CompleteRate));
                        List<String> lstTypeValue3 = Arrays.asList(
                                mHousekeeperPayBeanListData.ActualChargeNum,
                                mHousekeeperPayBeanListData.ActualChargeSum,
                                mHousekeeperPayBeanListData.ActualChargeRate,
                                mHousekeeperPayBeanListData.LeftChargeNum,
                                mHousekeeperPayBeanListData.LeftChargeSum,
                                mHousekeeperPayBeanListData.ShortOfPlan,
                                mHousekeeperPayBeanListData.CompleteRate
                        );
                        // The completion sheet gets seven values to match its seven titles.
                        updateSheetData(sheetReview, lstRate3, lstTypeValue3);
                    }
                }
            }
        }
    }

    /**
     * Copies rates and values into new ArrayLists pair by pair; lstData3 must be at least as long
     * as lstRate, or get throws.
     */
    private void updateSheetData(HXQualitySheetView sheetView, List<Float> lstRate, List<String> lstData3) {
        ArrayList<Float> lstRate_update = new ArrayList<>();
        ArrayList<String> lstData_update = new ArrayList<>();
        for (int i = 0; i < lstRate.size(); i++) {
            lstRate_update.add(lstRate.get(i));
            lstData_update.add(lstData3.get(i));
        }
        sheetView.setProgress(lstRate_update, lstData_update);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks for result code 1 rather than RESULT_OK; the new precinct is stored, but no query
        // is sent until the user confirms.
        if (REQUEST_CODE_PRECINCT_ID == requestCode && 1 == resultCode) {
            getPrecinctData(data);
        }
    }

    /**
     * Trimmed label text, which getListData compares with the placeholder "开始日期".
     */
    private String getStartDate() {
        return tvStartTime.getText().toString().trim();
    }

    private String getEndDate() {
        return tvEndTime.getText().toString().trim();
    }

    private String getTime() {
        return tvTime.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            // Releases the view bindings made in onCreate.
            bind.unbind();
        }
    }

    //年份日期
    public Date getCurrentYearEndTime() {
        // Month 12 with day 0 rolls over, through lenient Calendar arithmetic, to the last day of
        // December of the same year at midnight; it also leaves cal set to that time.
        cal.set(cal.get(Calendar.YEAR), 12, 0, 0, 0, 0);
        return cal.getTime();
    }
}
