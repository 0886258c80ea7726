/*
 * A form for one temporary charge record (a ChargeQueryTempPayAddE) that validates the record and
 * can submit it to the server. initData creates the lists and the B_Charge request builder, then
 * setData fills the views from the activity's intent. From then on, the listeners set in
 * initListener copy every edit back into the shared tempPay field. Lookups work in two ways: some
 * are asynchronous mHttpTask requests answered in onHttpSuccess by response key, and others run
 * blocking requests on ThreadPoolHelper and post their results back with runOnUiThread. doCommit
 * validates each record, optionally sends it, and reports to the OnActionListener.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.delegate.widget.NoDoubleClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeSelectChargeIDDialog;
import com.brirador.wygljava.adapter.ChargeTempChargeIDAdapter;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeEvent;
import com.brirador.wygljava.agent.data.entity.charge.ChargeMonthCardE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicV10E;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateCalculator2;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.RecyclerItemClickListener;

import info.wangchen.simplehud.SimpleHUDDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChargeTempAddFragment extends ChargeBaseFragment {

    /**
     * Callbacks to the host. OnAddTempPayToServer runs on the UI thread only after doCommit ends
     * with no error message. OnBalanceChanged fires on every edit of the amount field and carries
     * the parsed value.
     */
    public interface OnActionListener {
        /**
         * 提交完成
         */
        void OnAddTempPayToServer(List<ChargeQueryTempPayAddE> lstTempPayAdd);

        /**
         * 收费金额改变
         */
        void OnBalanceChanged(double balance);
    }

    /**
     * May be null; every call site checks it before use.
     */
    private OnActionListener listener;
    /**
     * The record being edited. Every listener, lookup and validation reads or writes this one
     * object, so setData must have run before the user touches the form.
     */
    ChargeQueryTempPayAddE tempPay;

    /**
     * Created anew on each tap of the charge field, and given the current house ID.
     */
    ChargeSelectChargeIDDialog dialogChargeID;
    /**
     * Month-card info from the last successful runRunnableGetCardInfo. It stays null until then.
     * When its isMonthCardHandleItem is 1, it changes how dates and amounts are filled.
     */
    ChargeMonthCardE monthCardE;

    /**
     * Builds request payloads. It is created in initData, so the instance deleteFromServer and
     * doCommit depend on initData having run.
     */
    private B_Charge bllOn;
    /**
     * Set to true only by the parameter lookup in initView when the server is SaaS. When true,
     * checkInputData demands a standard, and selectDate may compute month-card amounts.
     */
    private boolean standardIsMustChoose;

    /*控件*/
    private LinearLayout lnlHouseAndCustomer, lnlHouseName;
    private TextView txvHouseName;
    private EditText edtCustomerName;
    private LinearLayout lnlChargeID;
    private LinearLayout dividerChargeID;
    private TextView txvChargeTitle;
    /**
     * Shows the chosen charge name; in SaaS mode, tapping it opens ChargeSelectChargeIDDialog.
     */
    TextView txvChargeID;
    private ImageView imvChargeID;
    private RecyclerView gvChargeID;
    /**
     * Shows the chosen standard name; its text being empty is also used in selectDate as the
     * no-standard test.
     */
    TextView txvStandard;
    /**
     * Quantity field; while tempPay.price is above 0, its watcher derives the balance from it.
     */
    NumberRuleEditText edtAmount;
    private LinearLayout lnlSelectDate1, lnlCalcStartDate, lnlCalcEndDate;
    private TextView txvCalcStartDate, txvCalcEndDate;
    private ImageView imvResetDate;
    private LinearLayout lnlSelectDate2;
    private CheckBox ckbToday, ckbLastDay;
    private TextView txvSelectDate;
    /**
     * Total amount; its watcher parses it into tempPay.Balance.
     */
    NumberRuleEditText edtBalance;
    private ToggleButton tgbIsSplit;
    private EditText edtRemark;
    private LinearLayout lnlIsSplit;
    /**
     * Visible while a calcAmount request is pending; the "5012" response branch hides it.
     */
    private ProgressBar pbLoading;

    /*控件*/
    private LinearLayout lnlCarNum, lnlAmount, lnlStandard;
    /**
     * Car number, stored into tempPay.AutoID; checkInputData reads it directly for one company.
     */
    private EditText edtCarNum;

    /*acticity传过来的源数据*/
    private List<ChargeQueryE> lstChargeQuery;
    /**
     * lstChargeID backs the grid adapter and is refilled by the "5010" response; lstCalcAmount
     * holds the "5012" response; lstStandard is cleared and filled on a worker thread by
     * runRunnableGetChargeStandard.
     */
    private List<ChargeTempPayChargeIDE> lstChargeID, lstCalcAmount, lstStandard;

    private ChargeTempChargeIDAdapter adpChargeID;

    public ChargeTempAddFragment() {
    }

    /**
     * Reads the extras "ChargeQuery" and "TempPayAdd". A missing extra arrives as null, and the
     * other overload handles null.
     */
    public void setData(Intent intent) {
        setData((List<ChargeQueryE>) intent.getSerializableExtra("ChargeQuery")
                , (ChargeQueryTempPayAddE) intent.getSerializableExtra("TempPayAdd"));
    }

    /**
     * A null list becomes empty. A null record becomes a new record with PayType, IsOrder and
     * IsSplit set to 1. bindData then writes into the views, so initView must already have run.
     */
    public void setData(List<ChargeQueryE> lstChargeQuery, ChargeQueryTempPayAddE tempPay) {
        this.lstChargeQuery = lstChargeQuery;
        if (this.lstChargeQuery == null) {
            this.lstChargeQuery = new ArrayList<>();
        }

        this.tempPay = tempPay;
        /*新增*/
        if (this.tempPay == null) {
            this.tempPay = new ChargeQueryTempPayAddE();
            this.tempPay.PayType = 1;
            this.tempPay.IsOrder = 1;
            this.tempPay.IsSplit = 1;
        }

        // Binding here means an edited record passed in later replaces the form contents, not just
        // the fields.
        bindData();
    }

    public ChargeQueryTempPayAddE getTempPay() {
        return tempPay;
    }

    /**
     * Wraps the current record in a one-item list for the batch overload.
     */
    public void doCommit(boolean isAddToServer) {
        List<ChargeQueryTempPayAddE> lstTempPayAdd = new ArrayList<>();
        lstTempPayAdd.add(tempPay);
        doCommit(lstTempPayAdd, isAddToServer);
    }

    /**
     * 保存输入的数据，并增加到服务器
     */
    public void doCommit(final List<ChargeQueryTempPayAddE> lstTempPayAdd, final boolean isAddToServer) {
        // The HUD is shown only when submitting. Validation-only calls run without it, although
        // dialogDismiss is still posted at the end.
        if (isAddToServer) {
            showLoadingMessage();
        }

        // Work runs on a pool thread because doSyncRequest blocks until the server answers.
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String errMsg = null;
                // Stops at the first error. Records already sent keep their new lstTempUnpay.
                // Example: with three records where the second fails validation, the first is
                // sent, the loop breaks, and the listener is not called.
                for (ChargeQueryTempPayAddE tempPay : lstTempPayAdd) {
                    errMsg = checkInputData(tempPay);
                    if (!TextUtils.isEmpty(errMsg)) {
                        break;
                    }

                    // In validation-only mode each record is checked and nothing is sent.
                    if (!isAddToServer) {
                        continue;
                    }

                    // FromType is set to 1 on the record itself before the request is built, so
                    // the caller's object changes.
                    tempPay.FromType = 1;
                    BaseRequestBean addRequest = bllOn.AddTempPay(tempPay);
                    BaseResponseData response = mHttpTask.doSyncRequest(addRequest);
                    List<ChargeQueryUnpayE> record = null;
                    // A null response leaves errMsg null and record null, so the generic message
                    // below is used.
                    if (response != null) {
                        if (response.isSuccess()) {
                            if (response.Record != null && !response.Record.isEmpty()) {
                                record = JSON.parseArray(response.Record.toString(), ChargeQueryUnpayE.class);
                            }
                        } else {
                            errMsg = response.NWErrMsg;
                        }
                    }

                    // A success with an empty Record also lands here and counts as a failure.
                    if (record == null) {
                        if (TextUtils.isEmpty(errMsg))
                            errMsg = "生成临时缴款项为空";
                        break;
                    }

                    tempPay.lstTempUnpay = record;
                }

                // Copied into a final local so the UI-thread runnable can read it.
                final String finalErrorMsg = errMsg;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The HUD closes 300 ms later through mHandler, while the listener or
                        // toast runs at once.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                            }
                        }, 300L);

                        if (TextUtils.isEmpty(finalErrorMsg)) {
                            if (listener != null) {
                                listener.OnAddTempPayToServer(lstTempPayAdd);
                            }
                        } else {
                            toastShow(finalErrorMsg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses this fragment's bllOn and mHttpTask; both exist only after initData.
     */
    public String deleteFromServer(List<ChargeQueryUnpayE> lstTempUnpay) {
        return deleteFromServer(lstTempUnpay, this.bllOn, this.mHttpTask);
    }

    /**
     * Synchronous delete of the given unpaid items on the calling thread. It returns null for a
     * null or empty list, for success, for a logout response, and for codes "4000" and "710". It
     * returns the server's message for other failures, and "操作失败" when no response comes back.
     */
    public static String deleteFromServer(List<ChargeQueryUnpayE> lstTempUnpay,
                                          B_Charge bllOn,
                                          HttpTask mHttpTask) {
        String errMsg = null;
        if (lstTempUnpay != null && !lstTempUnpay.isEmpty()) {
            String chargDetailIDs = "";
            for (ChargeQueryUnpayE unpay : lstTempUnpay) {
                // Joins each ChargeDetailIDList with commas. Example: "11" and then "12,13" give
                // "11,12,13". The first item adds no leading comma because the string is still
                // empty.
                chargDetailIDs += (chargDetailIDs.isEmpty() ? "" : ",")
                        + unpay.ChargeDetailIDList;
            }

            BaseRequestBean _deleteRequest = new BaseRequestBean();
            // The request carries bllOn as its type and the delete payload as its data, the same
            // shape as the other requests here.
            _deleteRequest.t = bllOn;
            _deleteRequest.Data = bllOn.deleteTempChargeUnpay(chargDetailIDs);
            BaseResponseData _deleteResponseData = mHttpTask.doSyncRequest(_deleteRequest);

            // The listed response codes and logout are all treated as no error for the caller.
            if (_deleteResponseData != null) {
                if (_deleteResponseData.isSuccess()) {
                    errMsg = null;
                } else if (_deleteResponseData.isLogout()
                        || "4000".equals(_deleteResponseData.NWRespCode)
                        || "710".equals(_deleteResponseData.NWRespCode)) {
                    errMsg = null;
                } else {
                    errMsg = _deleteResponseData.NWErrMsg;
                }
            } else {
                errMsg = "操作失败";
            }
        }
        return errMsg;
    }

    /**
     * Returns the message of the first rule that fails, or null when all pass. The do/while(false)
     * runs once, so the order of the branches decides which message wins. It also reads edtCarNum,
     * so the views must exist.
     */
    public String checkInputData(ChargeQueryTempPayAddE tempPay) {
        String errMsg = null;
        do {
            if (tempPay.HouseID <= 0) {
                errMsg = "无房产信息";
            } else if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())
                    && tempPay.HouseID == LocalStoreSingleton.getInstance().getPrecinctID()) {
                errMsg = "除房间或车位外，其他房产不能录入缴款";
            } else if (tempPay.ChargeID <= 0) {
                if (HttpTask.getIsSaasServer()) {
                    errMsg = "请选择收费科目";
                } else{
                    errMsg = "请选择收费标准";
                }
            } else if (standardIsMustChoose && tempPay.standardId <= 0) {
                errMsg = "请选择收费标准";
            } else if (tempPay.Balance <= 0) {
                errMsg = "请输入收费金额";
            } else if (TextUtils.isEmpty(tempPay.CalcStartDate) || TextUtils.isEmpty(tempPay.CalcEndDate)) {
                errMsg = "请选择计费周期";
            } else if (tempPay.CalcStartDate.compareTo(tempPay.CalcEndDate) > 0) {
                errMsg = "计费周期开始日期不得大于结束日期";
            } else if (HttpTask.getIsSaasServer()
                    && tempPay.CustomerID <= 0) {
                errMsg = "请选择客户";
            } else if (GlobalApplication.getInstance().isCompanyYaTai()
                    && tempPay.Quota > 0 && tempPay.Balance > tempPay.Quota) {
                errMsg = "该收费项目单笔金额超过" + tempPay.Quota + "，不允许缴款，请在电脑端上传合同并开具发票";
            } else if (GlobalApplication.getInstance().isCompanyXinNanBei()
                    && TextUtils.isEmpty(edtCarNum.getText().toString()) && (
                    tempPay.ChargeName.contains("车位管理费") ||
                            tempPay.ChargeName.contains("地面泊位费") ||
                            tempPay.ChargeName.contains("地下泊位费"))) {
                errMsg = "请输入车牌号";
            }
        } while (false);

        return errMsg;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_temp_add;
    }

    @Override
    protected void initView(View v) {
        lnlHouseAndCustomer = (LinearLayout) v.findViewById(R.id.lnlHouseAndCustomer);
        lnlHouseName = (LinearLayout) v.findViewById(R.id.lnlHouseName);
        txvHouseName = (TextView) v.findViewById(R.id.txvHouseName);
        edtCustomerName = (EditText) v.findViewById(R.id.edtCustomerName);
        lnlChargeID = (LinearLayout) v.findViewById(R.id.lnlChargeID);
        dividerChargeID = (LinearLayout) v.findViewById(R.id.dividerChargeID);
        txvChargeTitle = (TextView) v.findViewById(R.id.txvChargeTitle);
        txvChargeID = (TextView) v.findViewById(R.id.txvChargeID);
        imvChargeID = (ImageView) v.findViewById(R.id.imvChargeID);
        gvChargeID = (RecyclerView) v.findViewById(R.id.gvChargeID);
        // The charge-ID grid shows three columns; the decoration adds spacing of 2.5 dp and 5 dp.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, 3);
        gvChargeID.setLayoutManager(linearLayoutManager);
        gvChargeID.addItemDecoration(new ChargeTempChargeIDAdapter.SpaceItemDecoration(Utils.dp2px(mActivity, 2.5f), Utils.dp2px(mActivity, 5)));
        lnlStandard = (LinearLayout) v.findViewById(R.id.lnlStandard);
        txvStandard = (TextView) v.findViewById(R.id.txvStandard);
        lnlAmount = (LinearLayout) v.findViewById(R.id.lnlAmount);
        edtAmount = (NumberRuleEditText) v.findViewById(R.id.edtAmount);
        edtAmount.setIsShowToast(false);
        lnlSelectDate1 = (LinearLayout) v.findViewById(R.id.lnlSelectDate1);
        lnlCalcStartDate = (LinearLayout) v.findViewById(R.id.lnlCalcStartDate);
        lnlCalcEndDate = (LinearLayout) v.findViewById(R.id.lnlCalcEndDate);
        txvCalcStartDate = (TextView) v.findViewById(R.id.txvCalcStartDate);
        txvCalcEndDate = (TextView) v.findViewById(R.id.txvCalcEndDate);
        imvResetDate = (ImageView) v.findViewById(R.id.imvResetDate);
        lnlSelectDate2 = (LinearLayout) v.findViewById(R.id.lnlSelectDate2);
        ckbToday = (CheckBox) v.findViewById(R.id.ckbToday);
        ckbLastDay = (CheckBox) v.findViewById(R.id.ckbLastDay);
        txvSelectDate = (TextView) v.findViewById(R.id.txvSelectDate);
        edtBalance = (NumberRuleEditText) v.findViewById(R.id.edtBalance);
        edtBalance.setIntegerNum(100);
        edtBalance.setIsShowToast(false);
        tgbIsSplit = (ToggleButton) v.findViewById(R.id.tgbIsSplit);
        lnlCarNum = (LinearLayout) v.findViewById(R.id.lnlCarNum);
        edtCarNum = (EditText) v.findViewById(R.id.edtCarNum);
        edtRemark = (EditText) v.findViewById(R.id.edtRemark);
        lnlIsSplit = (LinearLayout) v.findViewById(R.id.lnlIsSplit);
        pbLoading = (ProgressBar) v.findViewById(R.id.pb_loading);

        // SaaS mode hides the grid row, relabels the field, and fetches the "standardIsMustChoose"
        // parameter.
        if (HttpTask.getIsSaasServer()) {
            lnlChargeID.setVisibility(View.GONE);
            txvChargeTitle.setText("收费科目");
            txvChargeID.setHint("点击选择收费科目");
            txvChargeID.setTextColor(Color.BLACK);

            ParamDicTask paramDicTask = new ParamDicTask(mActivity, mHttpTask);
            paramDicTask.getV10ParamList("standardIsMustChoose", 0, new ParamDicTask.OnReceiveDataV10Listener() {
                @Override
                public void onReceive(List<ParamDicV10E> data) {
                    // Each step guards against an empty list or a null level. Only an item code of
                    // "1" in the first dictionary item turns the flag on and shows the standard
                    // and quantity rows.
                    if (!data.isEmpty() &&
                            data.get(0).standardIsMustChoose != null &&
                            data.get(0).standardIsMustChoose.getDictionaryitemVos() != null &&
                            !data.get(0).standardIsMustChoose.getDictionaryitemVos().isEmpty()) {
                        ParamDicV10E.DxcmpTypeBean.DictionaryitemVosBean isMustChoose = data.get(0).standardIsMustChoose.getDictionaryitemVos().get(0);
                        if ("1".equals(isMustChoose.getDictionaryitemItemcode())) {
                            standardIsMustChoose = true;
                            lnlStandard.setVisibility(View.VISIBLE);
                            lnlAmount.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            // The other mode disables the text field, so charges are picked through the grid or
            // the imvChargeID list.
            txvChargeID.setEnabled(false);
            dividerChargeID.setVisibility(View.GONE);
        }
        // The car-number row is shown only for the company checked by isCompanyXinNanBei.
        if (GlobalApplication.getInstance().isCompanyXinNanBei()) {
            lnlCarNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        lstChargeID = new ArrayList<>();
        lstCalcAmount = new ArrayList<>();
        adpChargeID = new ChargeTempChargeIDAdapter(mActivity, lstChargeID);
        gvChargeID.setAdapter(adpChargeID);
        lstStandard = new ArrayList<>();

        /*数据*/
        bllOn = new B_Charge();

        setData(mActivity.getIntent());
    }

    /**
     * 绑定数据信息
     */
    private void bindData() {
        lnlIsSplit.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(46) == 0 ? View.VISIBLE : View.GONE);
        lnlHouseAndCustomer.setVisibility(lstChargeQuery.size() > 1 ? View.VISIBLE : View.GONE);
        // Always takes the first house, overwriting the record's HouseID and CustomerID; an empty
        // list clears them to 0.
        selectHouse(0);

        String calcStartDate = TextUtils.isEmpty(tempPay.CalcStartDate) ? DataUtils.getNowToFormatShort() : tempPay.CalcStartDate;
        String calcEndDate = TextUtils.isEmpty(tempPay.CalcEndDate) ? DataUtils.getNowToFormatShort() : tempPay.CalcEndDate;
        setCalcDate(calcStartDate, calcEndDate);
        edtBalance.setText(tempPay.Balance <= 0 ? "" : Utils.getRound(tempPay.Balance, 2));
        // Moves the cursor to the end of the new balance text.
        edtBalance.setSelection(edtBalance.getText().toString().length());

        tgbIsSplit.setChecked(tempPay.IsSplit == 1);
        edtRemark.setText(tempPay.Remark);
    }

    @Override
    protected void initListener() {
        txvChargeID.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posts ChargeEvent(1, 1) on the default EventBus before opening the selector.
                EventBus.getDefault().post(new ChargeEvent<>(1, 1));

                dialogChargeID = new ChargeSelectChargeIDDialog(getActivity(), tempPay.HouseID, 2);
                dialogChargeID.create();
                // When a charge is picked, the record gets its ID and name. Card info is then
                // fetched. The standard, price, quantity and balance reset below runs right away,
                // before the card-info callback, because the fetch only queues work.
                dialogChargeID.setOnSelectChargeIDListener(iDE -> {
                    tempPay.ChargeID = iDE.ChargeID;
                    tempPay.ChargeName = iDE.ChargeName;
                    txvChargeID.setText(iDE.ChargeName);

                    runRunnableGetCardInfo(tempPay.HouseID + "", iDE.ChargeID, new Runnable() {
                        @Override
                        public void run() {
                            // For a month-card item that has a card, the start becomes the day
                            // after the card's end and the end is cleared. With no card, both
                            // dates are cleared. Either way the quantity and balance fields lock,
                            // because selectDate computes them.
                            if (monthCardE != null && monthCardE.isMonthCardHandleItem == 1) {
                                if (monthCardE.cardInfo != null && !monthCardE.cardInfo.isEmpty()){
                                    Date cardEndDate =  monthCardE.cardInfo.get(0).cardEndDate;
                                    // Adds 24 hours in milliseconds, 1000 × 60 × 60 × 24 =
                                    // 86,400,000.
                                    Date nextDay = new Date(cardEndDate.getTime() + 1000 * 60 * 60 * 24);

                                    tempPay.CalcEndDate = null;
                                    // The end is nulled first because setCalcDate skips null
                                    // arguments; clearing the field ensures the display shows it
                                    // empty.
                                    setCalcDate(getDateStr(nextDay), tempPay.CalcEndDate);
                                }else{
                                    tempPay.CalcStartDate = null;
                                    tempPay.CalcEndDate = null;
                                    setCalcDate(null, null);
                                }
                                edtAmount.setEnabled(false);
                                edtBalance.setEnabled(false);
                            }
                        }
                    });

                    tempPay.standardId = 0;
                    tempPay.price = 0;
                    txvStandard.setText("");
                    edtAmount.setText("");
                    edtBalance.setText("");
                    // Re-enabled here, but the card-info callback may disable it again afterwards.
                    edtBalance.setEnabled(true);
                });
            }
        });

        txvStandard.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes null as the house when the house is the precinct itself, and otherwise
                // the house ID as a string.
                runRunnableGetChargeStandard(tempPay.HouseID == LocalStoreSingleton.getInstance().getPrecinctID() ? null : tempPay.HouseID + "", tempPay.ChargeID, new Runnable() {
                    @Override
                    public void run() {
                        // checkedItem is the index whose standardId matches the record, or -1 so
                        // that no item starts checked.
                        int size = lstStandard.size();
                        if (size > 0) {
                            String[] lstDisStandard = new String[size];
                            int checkedItem = -1;
                            for (int i = 0; i < size; i++) {
                                lstDisStandard[i] = lstStandard.get(i).standardName;
                                if (tempPay.standardId == lstStandard.get(i).standardId) {
                                    checkedItem = i;
                                }
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("请选择");
                            builder.setSingleChoiceItems(lstDisStandard, checkedItem, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // Stores the chosen standard and its unit price; the price
                                    // then drives the quantity watcher.
                                    tempPay.standardId = lstStandard.get(which).standardId;
                                    tempPay.price = lstStandard.get(which).price;
                                    txvStandard.setText(lstStandard.get(which).standardName);

                                    //月卡收费科目且无月卡信息时，计费开始日期为今天
                                    if (monthCardE != null && monthCardE.isMonthCardHandleItem == 1) {
                                        if (monthCardE.cardInfo.isEmpty()) {
                                            Date today = new Date();
                                            tempPay.CalcEndDate = null;
                                            setCalcDate(getDateStr(today), tempPay.CalcEndDate);
                                        }
                                    }

                                    // Clears both fields so that no amount from an earlier
                                    // standard remains.
                                    edtAmount.setText("");
                                    edtBalance.setText("");
                                    //收费标准有单价时，金额由数量计算，不能手动输入
                                    if (tempPay.price > 0) {
                                        edtBalance.setEnabled(false);
                                    }
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        } else {
                            // Also shown when the lookup failed, because the worker runs the
                            // callback even with an empty list.
                            toastShow("无收费标准", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });

        // Active only while a standard with a price is chosen. Example: price 12.5 and quantity
        // "3" give 37.5, rounded by Utils.getRound to two places. An empty quantity clears the
        // balance.
        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tempPay.price > 0) {
                    String amount = edtAmount.getText().toString().trim();
                    if (!TextUtils.isEmpty(amount)) {
                        edtBalance.setText(Utils.getRound(tempPay.price * Float.parseFloat(amount), 2));
                    } else {
                        edtBalance.setText("");
                    }
                }
            }
        });

        lnlHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists house names, marks the current HouseID, and passes the chosen index to
                // selectHouse.
                int size = lstChargeQuery.size();
                if (size > 0) {
                    String[] lstDisStandard = new String[size];
                    int checkedItem = -1;
                    for (int i = 0; i < size; i++) {
                        lstDisStandard[i] = lstChargeQuery.get(i).HouseName;
                        if (tempPay.HouseID == lstChargeQuery.get(i).HouseID) {
                            checkedItem = i;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("请选择");
                    builder.setSingleChoiceItems(lstDisStandard, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            selectHouse(which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
        });

        imvChargeID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full charge list; the grid may show only some entries plus a more
                // button.
                int size = lstChargeID.size();
                if (size > 0) {
                    String[] lstDisStandard = new String[size];
                    int checkedItem = -1;
                    for (int i = 0; i < size; i++) {
                        lstDisStandard[i] = lstChargeID.get(i).ChargeName;
                        if (tempPay.ChargeID == lstChargeID.get(i).ChargeID) {
                            checkedItem = i;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("请选择");
                    builder.setSingleChoiceItems(lstDisStandard, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            selectChargeID(which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
        });
        gvChargeID.addOnItemTouchListener(new RecyclerItemClickListener(mActivity,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter's more cell opens the full list through imvChargeID's click
                        // handler; other cells select directly by position.
                        if (adpChargeID.getIsMoreBtn(position)) {
                            //更多
                            imvChargeID.performClick();
                        } else {
                            selectChargeID(position);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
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
        // Resets both dates to today.
        imvResetDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String today = getDateStr(new Date());
                setCalcDate(today, today);
            }
        });
        ckbToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String today = getDateStr(new Date());
                setCalcDate(today, today);
            }
        });
        ckbLastDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both the start and the end to the day before today.
                String lastDay = getDateStr(DataUtils.getDateBefore(new Date(), 1));
                setCalcDate(lastDay, lastDay);
            }
        });
        txvSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(true);
            }
        });
        // An empty or non-numeric entry is stored as 0, and the host is told the new value on
        // every edit.
        edtBalance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tempPay.Balance = getInputAmount();

                if (listener != null) {
                    listener.OnBalanceChanged(tempPay.Balance);
                }
            }
        });
        tgbIsSplit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as 1 or 0, matching the default IsSplit of 1 set in setData.
                tempPay.IsSplit = isChecked ? 1 : 0;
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
                tempPay.Remark = edtRemark.getText().toString().trim();
            }
        });
        edtCarNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The car number is kept in the record's AutoID field.
                tempPay.AutoID = edtCarNum.getText().toString().trim();//车牌号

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
                tempPay.CustomerName = edtCustomerName.getText().toString().trim();
            }
        });
    }

    /**
     * Asynchronous; the result arrives in onHttpSuccess and fills lstChargeID.
     */
    private void runRunnableGetChargeIDAndName(final long houseID) {
        BaseRequestBean request = new BaseRequestBean();
        request.t = bllOn;
        request.Data = bllOn.getChargeIDAndName(houseID, 0, 2);
        mHttpTask.doRequest(request);
    }

    /**
     * Shows the HUD, then on a pool thread clears lstStandard and fills it from
     * chargeStandardResponse inside the first Record entry. On the UI thread it closes the HUD and
     * always runs the callback, so the callback handles the empty case.
     */
    private void runRunnableGetChargeStandard(final String houseID, final long chargeID, final Runnable runnable) {
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(() -> {
            lstStandard.clear();
            BaseRequestBean _request = new BaseRequestBean();
            _request.t = bllOn;
            _request.Data = bllOn.getChargeStandard(houseID, chargeID);
            BaseResponseData data = mHttpTask.doSyncRequest(_request);
            if (data != null && data.Record != null && !data.Record.isEmpty()) {
                lstStandard.addAll(JSON.parseArray(((JSONObject) data.Record.get(0)).get
                        ("chargeStandardResponse").toString(), ChargeTempPayChargeIDE.class));
            }

            /*放到UI线程中操作*/
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();

                    runnable.run();
                }
            });
        });
    }

    /**
     * Asynchronous calculation of the amount for the current charge, house and dates. The progress
     * bar stays visible until the "5012" branch hides it.
     */
    private void runRunnableGetCalcAmount(final String chargeID, final String houseID, final String calcStartDate, final String calcEndDate) {
        pbLoading.setVisibility(View.VISIBLE);
        BaseRequestBean request = new BaseRequestBean();
        request.t = bllOn;
        request.Data = bllOn.calcAmount(chargeID, houseID, calcStartDate, calcEndDate);
        mHttpTask.doRequest(request);
    }

    /**
     * Each Record entry is parsed into monthCardE, so with several entries the last one is kept.
     * On failure a toast shows, the callback is skipped, and monthCardE keeps its earlier value.
     */
    final void runRunnableGetCardInfo(final String houseID, final long chargeID, final Runnable runnable) {
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(() -> {
            BaseRequestBean _request = new BaseRequestBean();
            _request.t = bllOn;
            _request.Data = bllOn.findCardInfo(houseID, chargeID);
            BaseResponseData data = mHttpTask.doSyncRequest(_request);
            String errMsg;
            if (data != null && data.Record != null && !data.Record.isEmpty()) {
                for (int i = 0; i < data.Record.size(); i++) {
                    monthCardE = JSON.parseObject(((JSONObject)data.Record.get(i)).toJSONString(), ChargeMonthCardE.class);
                }
                errMsg = "";
            } else {
                errMsg = "获取月卡信息失败";
            }

            mActivity.runOnUiThread(() -> {
                dialogDismiss();

                if (!errMsg.isEmpty()) {
                    toastShow(errMsg, Toast.LENGTH_SHORT);
                } else {
                    runnable.run();
                }
            });
        });
    }

    /**
     * Dispatches asynchronous responses by key after the base class has handled them.
     */
    @Override
    public void onHttpSuccess(BaseResponseData response, String key) {
        super.onHttpSuccess(response, key);

        // Replaces the charge list, then selects a charge by the rule described below.
        if (key.equals("5010")) {
            List<ChargeTempPayChargeIDE> lstRecord;
            lstRecord = response.Record;
            lstChargeID.clear();
            if (lstRecord != null && !lstRecord.isEmpty()) {
                List<ChargeTempPayChargeIDE> records = JSON.parseArray(lstRecord.toString(), ChargeTempPayChargeIDE.class);
                lstChargeID.addAll(records);
            }

            // Keeps an existing selection when the new list still contains it. Otherwise the
            // first item is picked; an empty list clears the selection instead.
            int selectIndex = 0;
            if (tempPay.ChargeID > 0) {
                for (int i = 0; i < lstChargeID.size(); i++) {
                    if (tempPay.ChargeID == lstChargeID.get(i).ChargeID) {
                        selectIndex = i;
                        break;
                    }
                }
            }
            selectChargeID(selectIndex);
        } else if (key.equals("5012")) {
            List<ChargeTempPayChargeIDE> lstRecord;
            lstRecord = response.Record;
            lstCalcAmount.clear();
            pbLoading.setVisibility(View.GONE);
            if (lstRecord != null && !lstRecord.isEmpty()) {
                List<ChargeTempPayChargeIDE> records = JSON.parseArray(lstRecord.toString(), ChargeTempPayChargeIDE.class);
                lstCalcAmount.addAll(records);

                if (lstCalcAmount.get(0).ChargeSum == 0) {
                    edtBalance.setText("");
                } else {
                    edtBalance.setText("" + Utils.getRound(lstCalcAmount.get(0).ChargeSum, 2));
                }
            }
        } else if (key.equals("5901")) {
            List<ChargeMonthCardE> lstRecord;
            lstRecord = response.Record;
            if (lstRecord != null && !lstRecord.isEmpty()) {
                JSON.parseArray(lstRecord.toString(), ChargeMonthCardE.class);
                pbLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An index outside the list clears the house and customer. In the non-SaaS mode a valid house
     * triggers a charge-ID reload. The customer name can be edited only when the house ID equals
     * the precinct ID.
     */
    private void selectHouse(int index) {
        if (lstChargeQuery != null && index >= 0 && index < lstChargeQuery.size()) {
            ChargeQueryE house = lstChargeQuery.get(index);

            if (!HttpTask.getIsSaasServer()) {
                runRunnableGetChargeIDAndName(house.HouseID);
            }

            tempPay.HouseID = house.HouseID;
            txvHouseName.setText(house.HouseName);
            tempPay.CustomerID = house.CustomerID;
            edtCustomerName.setText(house.CustomerName);
        } else {
            tempPay.HouseID = 0;
            txvHouseName.setText("");
            tempPay.CustomerID = 0;
            edtCustomerName.setText("");
        }

        edtCustomerName.setEnabled(tempPay.HouseID == LocalStoreSingleton.getInstance().getPrecinctID());
    }

    /**
     * Copies the charge's ID, name, meter type and quota into the record and highlights it. An
     * invalid index clears the charge and passes -1 to the adapter.
     */
    private void selectChargeID(int index) {
        if (lstChargeID != null && index >= 0 && index < lstChargeID.size()) {
            tempPay.ChargeID = lstChargeID.get(index).ChargeID;
            tempPay.ChargeName = lstChargeID.get(index).ChargeName;
            tempPay.MeterType = lstChargeID.get(index).MeterType;
            tempPay.Quota = lstChargeID.get(index).Quota;

            adpChargeID.notifyDataSetChangedWithSelectedPosition(index);
            txvChargeID.setText(lstChargeID.get(index).ChargeName);

            // For the company checked by isCompanyZhengHong, picking a charge requests a
            // calculated amount for the current dates.
            if (GlobalApplication.getInstance().isCompanyZhengHong()) {
                runRunnableGetCalcAmount(tempPay.ChargeID + "", tempPay.HouseID + "", tempPay.CalcStartDate, tempPay.CalcEndDate);
            }
        } else {
            tempPay.ChargeID = 0;
            tempPay.ChargeName = "";

            adpChargeID.notifyDataSetChangedWithSelectedPosition(-1);
            txvChargeID.setText("");//还原
        }
    }

    /**
     * Empty or null arguments leave the stored date unchanged, so a caller clears a date by
     * nulling tempPay first. It always shows the first date layout and hides the reset icon.
     */
    final void setCalcDate(final String calcStartDate, final String calcEndDate) {
        if (!TextUtils.isEmpty(calcStartDate)) {
            tempPay.CalcStartDate = calcStartDate;
        }

        if (!TextUtils.isEmpty(calcEndDate)) {
            tempPay.CalcEndDate = calcEndDate;
        }

        lnlSelectDate1.setVisibility(View.VISIBLE);
        lnlSelectDate2.setVisibility(View.GONE);

        txvCalcStartDate.setText(tempPay.CalcStartDate);
        txvCalcEndDate.setText(tempPay.CalcEndDate);

        imvResetDate.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens a picker preset to the current start or end date. Picking a start sets it and chains
     * straight into the end picker. After each pick, the amount may be recalculated.
     */
    private void selectDate(final boolean isStart) {
        String date = isStart ? tempPay.CalcStartDate : tempPay.CalcEndDate;

        Calendar calendar = Calendar.getInstance();
        Date date1 = DataUtils.getDate(date, "yyyy-MM-dd");
        calendar.setTime(date1);

        DateTimerWheelPicker.showDatePicker((FragmentActivity) mActivity,
                isStart ? "开始时间" : "结束时间",
                calendar.getTimeInMillis(), 0, 0, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long timeMillSeconds) {
                        if (isStart) {
                            setCalcDate(getDateStr(new Date(timeMillSeconds)), null);

                            selectDate(false);
                        } else {
                            setCalcDate(null, getDateStr(new Date(timeMillSeconds)));
                        }

                        if (GlobalApplication.getInstance().isCompanyZhengHong()) {
                            runRunnableGetCalcAmount(tempPay.ChargeID + "", tempPay.HouseID + "", tempPay.CalcStartDate, tempPay.CalcEndDate);
                        }
                        // Month-card amount path. With no card and no standard chosen, both dates
                        // are blanked. An end date before the start blanks the end. Otherwise the
                        // quantity becomes the day count from DateCalculator2, and the balance is
                        // priced from the standard price, or from cardPrice in cents when a card
                        // exists. Example: "3000" becomes 30.
                        if (standardIsMustChoose && monthCardE != null && monthCardE.isMonthCardHandleItem == 1) {
                            String calcStartDate = txvCalcStartDate.getText().toString();
                            String calcEndDate = txvCalcEndDate.getText().toString();
                            Date _startDate = DataUtils.getDate(calcStartDate, "yyyy-MM-dd");
                            Date _endDate = DataUtils.getDate(calcEndDate, "yyyy-MM-dd");
                            LogUtils.d("EyeOfGod " +txvStandard.getText());
                            if (monthCardE.cardInfo.isEmpty() && TextUtils.isEmpty(txvStandard.getText())) {
                                toastShow("请先选择收费标准", Toast.LENGTH_SHORT);
                                txvCalcStartDate.setText("");
                                txvCalcEndDate.setText("");
                            } else if (_endDate.compareTo(_startDate) < 0) {
                                toastShow("结束日期必须大于开始日期", Toast.LENGTH_SHORT);
                                txvCalcEndDate.setText("");
                            } else {
                                DateCalculator2 calc2 = new DateCalculator2(_startDate, _endDate);
                                double curAmount = monthCardE.cardInfo.isEmpty() ? tempPay.price : Double.parseDouble(changeF2Y(Integer.parseInt(monthCardE.cardInfo.get(0).cardPrice)));
                                String totalAmount = calc2.calcPrice(curAmount);
                                edtAmount.setText(calc2.calcDays().toString());
                                edtAmount.setEnabled(false);
                                edtBalance.setText(totalAmount);
                                edtBalance.setEnabled(false);
                            }
                        }
                    }
                });
    }

    /**
     * Formats as yyyy-MM-dd, the format that selectDate parses and checkInputData compares.
     */
    final String getDateStr(Date date) {
        return DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
    }

    /**
     * Example: "12.50" gives 12.5, while "" or "abc" throw NumberFormatException and give 0.
     */
    private double getInputAmount() {
        String balance = edtBalance.getText().toString().trim();
        double dTotalPay = 0;

        try {
            dTotalPay = Double.valueOf(balance);
        } catch (NumberFormatException e) {
            dTotalPay = 0;
        }
        return dTotalPay;
    }

    // ==========================================提示信息===============================================//

    private SimpleHUDDialog dialog;

    @Override
    public void showLoadingMessage() {
        if (dialog == null) {
            dialog = SimpleHUDDialog.createDialog(mActivity);
            dialog.setMessage("请求中,请稍候...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

        dialog.setImage(mActivity, R.drawable.simplehud_spinner);
        dialog.show();
    }

    @Override
    public void dialogDismiss() {
        // Skips dismissing when the activity is finishing or the dialog is not showing, so
        // repeated calls do nothing.
        if (dialog != null && dialog.isShowing() && !mActivity.isFinishing())
            dialog.dismiss();
    }

    /**
     * 将指定的金额(分)转换为元
     * amount 金额
     *
     * @return 转换后的金额，以元为单位
     */
    public static String changeF2Y(int amount) {
        BigDecimal bigDecimalAmount = BigDecimal.valueOf(amount);
        // Dividing by 100 always gives a finite decimal, so divide without a scale cannot throw.
        // Example: 3050 gives "30.5" and 3000 gives "30".
        bigDecimalAmount = bigDecimalAmount.divide(BigDecimal.valueOf(100));

        return bigDecimalAmount.toString();
    }
}
