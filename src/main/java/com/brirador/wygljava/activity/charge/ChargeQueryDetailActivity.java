/*
 * Shows the unpaid charges of one customer or house, lets the operator select, split, discount and
 * pay them, and builds a payment order with a QR link that can be printed or shown on screen. The
 * house comes from a search screen: loadData reads the IDs from an intent, and refreshData sends
 * the list request. getChargeList splits the response into base and fines rows in lstCharge, and
 * getChargeGroupList groups those rows per house into lstChargeGroup. That grouped list is one
 * instance shared by both adapters, so every rebuild clears and refills it and then calls bindData
 * to sync the selection and the empty view. Rows added on this screen are kept in lstNew so
 * grouping can flag them, and onBackPressed deletes the rows chosen by getTempUnpayList on the
 * server before finishing.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeQueryDetailAdapter;
import com.brirador.wygljava.adapter.ChargeQueryDetailTimeAdapter;
import com.brirador.wygljava.agent.Factory.IChargeQueryDetailGroupListener;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.bean.charge.B_WY_PayInfoNew;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePreDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDepositPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryTempPayAddE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdQingDongPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYiShengPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYinLianPayUtils;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.charge.ChargeDepositAddFragment;
import com.brirador.wygljava.fragment.charge.ChargePreAddFragment;
import com.brirador.wygljava.fragment.charge.ChargeTempAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.recycleViewHelper.DisableScrollLinearLayoutManager;

import info.wangchen.simplehud.SimpleHUD;
import info.wangchen.simplehud.SimpleHUDDialog;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 缴费二级页面
 */
@SuppressWarnings("ALL")
public class ChargeQueryDetailActivity extends ChargeBaseActivity {


    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so each must
     * stay distinct from the others and from the literal codes 50, 72, 74 and 75 handled there.
     */
    private final int GOTO_SEARCH = 1;
    private final int GOTO_QUERY_LIST = 2;
    private final int GOTO_ORDER_DETAIL = 3;
    private final int ADD_NEW_TEMP_CHARGE = 4;
    private final int ADD_NEW_PRE_CHARGE = 5;
    private final int ADD_NEW_DEPOSIT_CHARGE = 6;
    /**
     * Public so code outside this class can use it; onActivityResult reloads the list only when
     * this request returns RESULT_OK.
     */
    public static final int GOTO_UNPAY_ORDER_DETAIL = 7;

    /**
     * Static, so its value is shared by every instance; initData resets it to false before reading
     * it.
     */
    public static boolean IS_LIMIT_CHARGE_ITEM_IN_TYPE = false;

    /**
     * title
     */
    private HomeTitleBar titleBar;

    /**
     * Pull-to-refresh re-requests the list, and its spinner is stopped at once because the HUD
     * dialog from refreshData shows progress instead.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Taken from the layout, not created in code; runRunnableGetPreCharge clears it before a
     * request and the response tagged 5004 fills it.
     */
    private ChargeQueryDetailPreAlertDialog dlgPreDetail;
    /**
     * Holds the filter sent with every list request; confirming it triggers a select-all reload,
     * and a new house search clears it.
     */
    private ChargeQueryDetailFilterDialog dlgFilter;

    /**
     * fines filter module
     */
    private LinearLayout lnlFilterFines;
    /**
     * 房屋切换模块
     */
    private LinearLayout lnlCustomer;
    private TextView txvCustomerName;

    /**
     * 已缴打印部分
     */
    private TextView txvPaid;
    private TextView txvPrintOrder;
    private LinearLayout lnlPrintOrder;

    /**
     * tab切换模块
     */
    private TabLayout tblGroupType;

    /**
     * 账单列表
     */
    private RecyclerView lsvCharge;
    /**
     * Both adapters wrap the same lstChargeGroup instance, so the list is rebuilt in place and
     * either adapter sees the change; only the one matching the selected tab is attached to the
     * RecyclerView.
     */
    private ChargeQueryDetailAdapter adpChargeGroup;
    private ChargeQueryDetailTimeAdapter adpChargeGroupTime;

    private LinearLayout lnlAddTemp;
    private LinearLayout lnlAddPre;
    private LinearLayout lnlAddDeposit;
    private LinearLayout lnlSyncPay;

    /**
     * Visible when lstChargeGroup is empty; bindData also reads its previous visibility to decide
     * whether to select every row.
     */
    private LinearLayout lnlEmpty;
    private RelativeLayout rllAll;
    /**
     * Shows whether every enabled row is checked, recomputed in onClickEnable; tapping rllAll
     * inverts the selection through the attached adapter.
     */
    private CheckBox cbAll;
    /**
     * Tracks the fines toggle that lnlFilterFines flips.
     */
    private CheckBox checkBox;
    private TextView txvPayValue;
    private Button btnPay;

    private CardView cdvAdd;
    /**
     * 是否显示已缴
     */
    private boolean isShowPaid;

    /**
     * Data
     */
    private List<ChargeQueryUnpayE> lstCharge;
    /**
     * lstCharge above is the flat row list from the last response after fines splitting, plus rows
     * added here, and every grouping is rebuilt from it; this list is its grouped form, one entry
     * per house with the current house first.
     */
    private List<ChargeQueryDetailHouseE> lstChargeGroup;
    /**
     * Rows added on this screen; checkIsNew compares ChargeDetailIDList against it to set IsNew.
     * It is only appended to, so added rows stay flagged for the life of the activity.
     */
    private List<ChargeQueryUnpayE> lstNew;
    /**
     * customerID and houseID are 0 when nothing has been chosen, and the list request is skipped
     * when both are non-positive.
     */
    private long customerID;
    private String customerName;
    private long houseID;
    private String houseName;
    //欠费记录显示条数上限参数
    private ParamDicE maxHouseNumber;
    /**
     * Read from the launching intent and only forwarded to the temporary-charge add screen.
     */
    private String resKind;

    /**
     * Builds the request payloads; the responses come back through onHttpSuccess and onHttpFailure
     * with a request code.
     */
    private B_Charge bllOn;
    private B_WY_PayInfoNew webPay;
    private ParamDicTask paramDicTask;
    /**
     * Receives every HTTP response and activity result before this class handles them, and reports
     * payment outcomes through the result listener set in initListener.
     */
    private ChargePayUtils payUtils;
    private ChargePayOrderShowAlertDialog dialog;

    private ChargeQueryDetailDiscountAlertDialog dlgDiscount;
    private ChargeQueryDetailSplitAlertDialog dlgSplit;
    private ChargeQueryDetailPartPayAlertDialog dlgPartPay;

    /**
     * One-shot flag: set before a reload and consumed by bindData, which then selects every row
     * once.
     */
    private boolean isAutoSelectAll;
    /**
     * True when app setting index 28 is 0; when false, bindData never selects every row on its
     * own.
     */
    private boolean isAutoSelectAllEnable;
    /**
     * From app setting index 37; the value 1 starts on the second tab, and any other value starts
     * on the first.
     */
    private int groupType;

    /**
     * HUD for the list request, dismissed after 500 ms on either success or failure of request
     * 5001.
     */
    private SimpleHUDDialog dlgGetCharge;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_query_detail;
    }

    @Override
    protected void initView() {
        //title
        titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitle("收费");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setRighBackgroundSM(R.drawable.charge_help);
        titleBar.setRighVisibleSM(View.VISIBLE);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        dlgPreDetail = (ChargeQueryDetailPreAlertDialog) findViewById(R.id.dlgPreDetail);
        dlgFilter = (ChargeQueryDetailFilterDialog) findViewById(R.id.dlgFilter);

        lnlFilterFines = (LinearLayout) findViewById(R.id.lnlFilterFines);
        // For the literal company ID "197" the filter dialog is hidden and the fines toggle shown;
        // for any other company the toggle is hidden, and the dialog is hidden only when
        // isPackageChargeEasyYS is true.
        dlgFilter.setVisibility(("197".equals(LocalStoreSingleton.getInstance().getCompanyID()) || GlobalApplication
          .getInstance().isPackageChargeEasyYS(mContext)) ? View.GONE : View.VISIBLE);
        lnlFilterFines.setVisibility(!"197".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);

        lnlCustomer = (LinearLayout) findViewById(R.id.lnlCustomer);
        txvCustomerName = (TextView) findViewById(R.id.txvCustomerName);

        txvPaid = (TextView) findViewById(R.id.txvPaid);
        txvPrintOrder = (TextView) findViewById(R.id.txvPrintOrder);
        lnlPrintOrder = (LinearLayout) findViewById(R.id.lnlPrintOrder);
        // Each visibility below reads a numbered app setting, and the polarity differs: print
        // order shows when index 34 is non-zero, while add temp, add pre and add deposit show when
        // indexes 68, 30 and 29 are zero.
        lnlPrintOrder.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(34) == 0 ? View.GONE : View.VISIBLE);

        tblGroupType = (TabLayout) findViewById(R.id.tblGroupType);

        lsvCharge = (RecyclerView) findViewById(R.id.lsvCharge);
        DisableScrollLinearLayoutManager linearLayoutManager = new DisableScrollLinearLayoutManager(this);//创建布局管理
        lsvCharge.setLayoutManager(linearLayoutManager);//给RecyclerView设置布局管理器
        ChargeQueryDetailAdapter.closeDefaultAnimator(lsvCharge);

        lnlAddTemp = (LinearLayout) findViewById(R.id.lnlAddTemp);
        lnlAddTemp.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(68) == 0 ? View.VISIBLE : View.GONE);

        lnlAddPre = (LinearLayout) findViewById(R.id.lnlAddPre);
        lnlAddPre.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(30) == 0 ? View.VISIBLE : View.GONE);

        lnlAddDeposit = (LinearLayout) findViewById(R.id.lnlAddDeposit);
        lnlAddDeposit.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(29) == 0 ? View.VISIBLE : View.GONE);

        lnlSyncPay = (LinearLayout) findViewById(R.id.lnlSyncPay);
        // The sync-pay entry appears only for the literal company ID "2".
        lnlSyncPay.setVisibility(!"2".equals(LocalStoreSingleton.getInstance().getCompanyID()) ? View.GONE : View.VISIBLE);

        lnlEmpty = (LinearLayout) findViewById(R.id.lnlEmpty);

        rllAll = (RelativeLayout) findViewById(R.id.rllAll);
        cbAll = (CheckBox) findViewById(R.id.cbAll);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        txvPayValue = (TextView) findViewById(R.id.txvPayValue);
        btnPay = (Button) findViewById(R.id.btnPay);

        cdvAdd = (CardView) findViewById(R.id.cdvAdd);
        // The add card is hidden only when app setting index 87 equals 1.
        cdvAdd.setVisibility(LocalStoreSingleton.getInstance().getAppSettingByIndex(87) == 1 ? View.GONE : View.VISIBLE);

    }

    /**
     * Lists and adapters are created before the tab is selected and the adapter attached, because
     * setGroupAdapter uses the adapters and loadData passes lstCharge to the filter dialog.
     */
    @Override
    protected void initData() {
        //Data
        lstCharge = new ArrayList<>();
        lstChargeGroup = new ArrayList<>();
        adpChargeGroup = new ChargeQueryDetailAdapter(mActivity, lstChargeGroup);
        adpChargeGroupTime = new ChargeQueryDetailTimeAdapter(mActivity, lstChargeGroup);

        isAutoSelectAllEnable = LocalStoreSingleton.getInstance().getAppSettingByIndex(28) == 0;
        groupType = LocalStoreSingleton.getInstance().getAppSettingByIndex(37);
        IS_LIMIT_CHARGE_ITEM_IN_TYPE = false;

        //不适用新服务并且可以针对缴费项目分类
        if (IS_LIMIT_CHARGE_ITEM_IN_TYPE && !HttpTask.getIsSaasServer()) {
            isAutoSelectAllEnable = false;
            groupType = 0;
            tblGroupType.removeTabAt(1);
            rllAll.setVisibility(View.GONE);
        } else if (GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)) {
            // With isPackageChargeEasyYS the second tab is removed and grouping is forced to
            // charge item, so getIsGroupByChargeItem returns true on that package.
            groupType = 0;
            tblGroupType.removeTabAt(1);
        }

        TabLayout.Tab tab;
        // Selects tab 1 only when groupType is 1, otherwise tab 0; setGroupAdapter then attaches
        // the matching adapter.
        tab = tblGroupType.getTabAt(groupType == 1 ? 1 : 0);
        tab.select();

        //Adapter
        setGroupAdapter();

        lstNew = new ArrayList<>();
        bllOn = new B_Charge();
        payUtils = new ChargePayUtils(this, mHttpTask);
        webPay = new B_WY_PayInfoNew();
        paramDicTask=new ParamDicTask(mActivity, mHttpTask);

        Intent intent = getIntent();
        // Defaults to true, so the paid-orders link is hidden only when the caller passes false
        // explicitly.
        isShowPaid = intent.getBooleanExtra("IsShowPaid", true);
        if (!isShowPaid) {
            txvPaid.setVisibility(View.GONE);
        }

        // loadData copies the IDs and requests the list, but sends no request when both IDs are 0;
        // the house search opens instead, and cancelling it finishes the activity.
        loadData(true, intent);

        if (houseID == 0 && customerID == 0) {
            startActivityForResult(new Intent(mActivity, ChargeSearchByHouseTreeActivity.class), GOTO_SEARCH);
        }
    }

    @Override
    protected void initListener() {
        lnlFilterFines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the fines toggle and passes the new state to the item-grouped adapter
                // only.
                checkBox.setChecked(!checkBox.isChecked());
                adpChargeGroup.selectItemFines(checkBox.isChecked());
            }
        });

        titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {

            @Override
            public void onAction() {
                onBackPressed();
            }
        });

        titleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
            @Override
            public void onAction() {
                ChargeHelpActivity.open(mActivity, ChargeHelpActivity.HelpUrlEnum.CHARGE_HELP);
            }
        });

        lnlCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A house picked here returns through GOTO_SEARCH, which clears expansion and
                // filter state and reloads for the new IDs.
                Intent intent = new Intent(mActivity, ChargeSearchByHouseTreeActivity.class);
                startActivityForResult(intent, GOTO_SEARCH);
            }
        });

        txvPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order list for this customer; a RESULT_OK return reloads this screen
                // and passes RESULT_OK on to the caller.
                Intent intent = new Intent(mActivity, ChargeOrderListActivity.class);
                intent.putExtra("IsHiddenOrderStatusBar", true);
                intent.putExtra("CustomerID", customerID);
                startActivityForResult(intent, GOTO_QUERY_LIST);
            }
        });


        txvPrintOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while no grouped rows are loaded. A SaaS server builds the pay
                // URL directly, while other servers take the base URL from parameter list
                // 30355010.
                if (!lstChargeGroup.isEmpty()) {
                    if (HttpTask.getIsSaasServer()){
                        buildV10PayUrl();
                        return;
                    }

                    //勾选项中包含临时新增收费项目时不生成缴费二维码
                    if (GlobalApplication.getInstance().isCompanyYaTai()) {
                        // For isCompanyYaTai, a selected row with IsAlipayCharge 1 and
                        // ChargeItemTypeID 3 or 2 blocks the order; onActivityResult sets
                        // IsAlipayCharge to 1 on every row added here.
                        for (ChargeQueryUnpayE val : adpChargeGroup.getSelectList()) {
                            if (val.IsAlipayCharge == 1 && (val.ChargeItemTypeID == 3 || val.ChargeItemTypeID == 2)) {
                                toastShow("勾选项中包含临时新增收费项目，请取消勾选后再进行操作", 1);
                                return;
                            }
                        }
                    }
                    paramDicTask.getParamList("30355010", new ParamDicTask.OnReceiveDataListener() {
                        @Override
                        public void onReceive(List<ParamDicE> list) {
                            // The entry whose ParamValueID is "1" supplies the base URL; if
                            // several match, the last one wins, and if none match, url stays null
                            // and is passed on as null.
                            String url = null;
                            if (list != null && !list.isEmpty()) {
                                for (ParamDicE val : list) {
                                    if ("1".equals(val.ParamValueID)) {
                                        url = val.ParamValue;
                                    }
                                }
                            }
                            final B_WY_PayInfoNew payInfo = new B_WY_PayInfoNew();
                            payInfo.Url = url;
                            // The precinct short name comes from the first loaded row.
                            payInfo.PrecinctShortName = lstCharge.get(0).PrecinctShortName;
                            payInfo.HouseID = houseID;
                            payInfo.HouseName = houseName;
                            payInfo.MD5Key = "YOUR_MD5_KEY";
                            payInfo.CustomerID = customerID;
                            payInfo.CustomerName = customerName;
                            payInfo.NWPartner = "000001";

                            // The bundle ID lookup is a blocking request, so it runs on a pool
                            // thread, and the URL is then built and printed from a runnable posted
                            // to mHandler.
                            ThreadPoolHelper.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The bundle ID is attached only when app setting index 86 is
                                    // 1; otherwise payInfo keeps its default value.
                                    if (LocalStoreSingleton.getInstance().getAppSettingByIndex(86) == 1){
                                        payInfo.ChargeBundleID = runRunnableGetChargeBundleID();
                                    }

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            String payUrl = webPay.getPayUrl(payInfo);
                                            printOrder(payUrl);
                                        }
                                    });
                                }
                            });
                        }
                    });

                }
            }
        });

        tblGroupType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tab swaps the attached adapter and rebinds; both adapters already hold
                // the same data, so no request is sent.
                setGroupAdapter();
                bindData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        dlgFilter.setOnActionListener(new ChargeQueryDetailFilterDialog.OnActionListener() {
            @Override
            public void onConfirm(ChargeQueryDetailFilterDialog.ChargeQueryDetailFilterE filter) {
                // Sets the one-shot flag so the list reloaded with the new filter comes back fully
                // selected.
                isAutoSelectAll = true;

                refreshData();
            }

            @Override
            public void onCancel() {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();

                swipeRefreshLayout.setRefreshing(false);
            }
        });

        IChargeQueryDetailGroupListener listener = (new IChargeQueryDetailGroupListener() {
            @Override
            public void onClickEnable(List<ChargeQueryUnpayE> lstChecked) {
                // payUtils computes the sum of the checked rows, shown rounded to 2 decimals; the
                // pay button is enabled only for a positive total, so a zero or negative total
                // disables it.
                double payAmount = payUtils.getPayAmount(lstChecked);
                txvPayValue.setText("¥" + Utils.getRound(payAmount, 2));
                // Select-all shows checked only when at least one row is enabled and the checked
                // count reaches the enabled count; for example, 3 enabled and 3 checked checks it,
                // and 0 enabled leaves it unchecked.
                int enable = getIsGroupByChargeItem() ? adpChargeGroup.getIsEnableListSize() : adpChargeGroupTime.getIsEnableListSize();
                cbAll.setChecked(enable > 0 && lstChecked.size() >= enable);
                btnPay.setEnabled(payAmount > 0);
                btnPay.setBackgroundResource(payAmount > 0 ? R.drawable.matter_owner_pay_button_main_bg :
                        R.drawable.matter_owner_pay_button_gray_bg);
            }

            @Override
            public void onClickNotEnable(ChargeQueryUnpayE val) {
                // A non-empty reason from the adapter is shown as a toast. Otherwise the order
                // detail opens for the first ID in the comma-separated ChargeDetailIDList, so
                // "812,813" gives 812; a null or non-numeric list leaves the ID at 0.
                String reason = adpChargeGroup.getNotEnableReason(val);
                if (!TextUtils.isEmpty(reason)) {
                    toastShow(reason, 0);
                } else {
                    long chargeDetailID = 0;
                    try {
                        String id = val.ChargeDetailIDList.split(",")[0];
                        chargeDetailID = Long.parseLong(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(mActivity, ChargePayOrderDetailActivity.class);
                    intent.putExtra("ChargeDetailID", chargeDetailID);
                    startActivityForResult(intent, GOTO_ORDER_DETAIL);
                }
            }

            @Override
            public void onLongClick(final ChargeQueryUnpayE val) {
                // Rows with ChargeItemTypeID -98 or -99 are only removed from the local list, and
                // the grouping is rebuilt; any other row is deleted on the server through
                // runRunnableDeleteTempChargeUnpay.
                boolean isSpecial98 = val.ChargeItemTypeID == -98;
                boolean isSpecial99 = val.ChargeItemTypeID == -99;

                if (isSpecial98 || isSpecial99) {
                    lstCharge.remove(val);
                    lstChargeGroup.clear();
                    lstChargeGroup.addAll(getChargeGroupList(lstCharge));

                    bindData();
                } else {
                    List<ChargeQueryUnpayE> lstItem = new ArrayList<>();
                    lstItem.add(val);

                    // With isPackageChargeEasyHD, every loaded row sharing the pressed row's
                    // non-empty CreateBatch is sent for deletion with it.
                    if (GlobalApplication.getInstance().isPackageChargeEasyHD(mActivity)) {
                        for (ChargeQueryUnpayE item : lstCharge) {
                            if (!TextUtils.isEmpty(item.CreateBatch) && !TextUtils.isEmpty(val.CreateBatch) && item.CreateBatch
                              .equals(val.CreateBatch)) {
                                lstItem.add(item);
                            }
                        }
                    }
                    runRunnableDeleteTempChargeUnpay(lstItem);
                }
            }

            @Override
            public void onSplitClick(final ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE typeAndYear) {
                // Each of these dialogs is created once and reused; an instance already on screen
                // is dismissed before it is shown again with new data.
                if (dlgSplit == null) {
                    dlgSplit = new ChargeQueryDetailSplitAlertDialog(mActivity);
                } else {
                    dlgSplit.dismiss();
                }

                dlgSplit.show(typeAndYear, adpChargeGroup.getSelectList(),
                  new ChargeQueryDetailSplitAlertDialog.OnActionListener() {
                      @Override
                      public void onSubmit(Dialog dlg, Date selectYYMM, List<ChargeQueryUnpayE> result) {
                          dlg.dismiss();

                          // Only the first result row's ChargeDetailIDList and BillAmount go to
                          // the split request.
                          runRunnableDoSplit(selectYYMM, result.get(0).ChargeDetailIDList, result.get(0).BillAmount);
                      }
                  });
            }

            @Override
            public void onDiscount(final ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE typeAndYear) {
                if (dlgDiscount == null) {
                    dlgDiscount = new ChargeQueryDetailDiscountAlertDialog(mActivity);
                } else {
                    dlgDiscount.dismiss();
                }

                // Discount and part-pay act only on the rows of this group that adpChargeGroup
                // reports as selected; after the dialog submits, bindData refreshes the display
                // without a server request.
                List<ChargeQueryUnpayE> lstSelectedData = new ArrayList<>();
                for (ChargeQueryUnpayE val : typeAndYear.lstChargeUnpay) {
                    if (adpChargeGroup.getIsSelected(val)) {
                        lstSelectedData.add(val);
                    }
                }
                dlgDiscount.show(lstSelectedData, new ChargeQueryDetailDiscountAlertDialog.OnActionListener() {
                    @Override
                    public void onSubmit(Dialog dlg) {
                        dlg.dismiss();

                        bindData();
                    }
                });
            }

            @Override
            public void onPartPay(final ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE typeAndYear) {
                if (dlgPartPay == null) {
                    dlgPartPay = new ChargeQueryDetailPartPayAlertDialog(mActivity);
                } else {
                    dlgPartPay.dismiss();
                }

                List<ChargeQueryUnpayE> lstSelectedData = new ArrayList<>();
                for (ChargeQueryUnpayE val : typeAndYear.lstChargeUnpay) {
                    if (adpChargeGroup.getIsSelected(val)) {
                        lstSelectedData.add(val);
                    }
                }
                dlgPartPay.show(lstSelectedData, new ChargeQueryDetailPartPayAlertDialog.OnActionListener() {
                    @Override
                    public void onSubmit(Dialog dlg) {
                        dlg.dismiss();

                        bindData();
                    }
                });
            }

        });

        // One listener serves both adapters, so the callbacks behave the same whichever tab is
        // active.
        adpChargeGroup.setOnActionListener(listener);
        adpChargeGroupTime.setOnActionListener(listener);

        rllAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the current select-all state through whichever adapter is attached.
                if (getIsGroupByChargeItem()) {
                    adpChargeGroup.selectItemList(!cbAll.isChecked());
                } else {
                    adpChargeGroupTime.selectItemList(!cbAll.isChecked());
                }
            }
        });

        // 临时单项收费新增的收费项，在退出缴费流程时通过专用接口删除
        lnlAddTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each add screen gets the current house first and then the other loaded houses,
                // built by getChargeQueryList.
                ChargeTempAddActivity.startForResult(mActivity, ADD_NEW_TEMP_CHARGE, getChargeQueryList(), resKind, true);
            }
        });

        lnlAddPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargePreAddActivity.startForResult(mActivity, ADD_NEW_PRE_CHARGE, getChargeQueryList());
            }
        });

        lnlAddDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeDepositAddActivity.startForResult(mActivity, ADD_NEW_DEPOSIT_CHARGE, getChargeQueryList());
            }
        });

        lnlSyncPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ChargeSyncPayActivity.class);
                intent.putExtra("customerID", customerID);
                startActivity(intent);
            }
        });

        btnPay.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {

                //要求同客户内缴费需同科目
                if (GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)) {
                    // With isPackageChargeEasyYS, paying is refused when the adapter reports that
                    // the selected rows cannot be paid together.
                    boolean canPay = adpChargeGroup.isCanPayNegative();
                    if (!canPay) {
                        toastShow("请选择同科目同客户的费用", 0);
                        return;
                    }
                }

                // When app setting index 56 equals 1, the overload without the view is called; any
                // other value also passes the clicked view.
                if (LocalStoreSingleton.getInstance().getAppSettingByIndex(56) == 1) {
                    if (getIsGroupByChargeItem()) {
                        payUtils.pay(adpChargeGroup.getSelectList());
                    } else {
                        payUtils.pay(adpChargeGroupTime.getSelectList());
                    }
                } else {
                    if (getIsGroupByChargeItem()) {
                        payUtils.pay(v, adpChargeGroup.getSelectList());
                    } else {
                        payUtils.pay(v, adpChargeGroupTime.getSelectList());
                    }
                }
            }
        });

        payUtils.setOnResultListener(new ChargePayUtils.OnResultListener() {
            // After a payment succeeds or an order is cancelled, the list reloads and RESULT_OK is
            // set so the caller knows the data changed.
            @Override
            public void onPaySuccess() {
                refreshData();
                setResult(RESULT_OK);
            }

            @Override
            public void onActionCanceled(String chargeOrderNO) {
                // A cancelled action that has an order number cancels that order through payUtils;
                // without a number, it goes straight to onOrderCancelSuccess.
                if (!TextUtils.isEmpty(chargeOrderNO)) {
                    payUtils.cancelOrder(chargeOrderNO);
                } else {
                    onOrderCancelSuccess();
                }
            }

            @Override
            public void onOrderCancelSuccess() {
                refreshData();
                setResult(RESULT_OK);
            }

            @Override
            public void onOrderRefundsSuccess() {

            }

            @Override
            public void onPrintBillSuccess(ChargePayOrderBillE chargePayOrderBillE) {

            }
        });

    }

    /**
     * Works with any intent, either the launching one or a search result, so missing extras become
     * 0 or null. The filter dialog is initialised with the current lstCharge before the reload
     * replaces that list's contents.
     */
    private void loadData(boolean needRefresh, Intent intent) {
        customerID = intent.getLongExtra("CustomerID", 0);
        customerName = intent.getStringExtra("CustomerName");
        houseID = intent.getLongExtra("HouseID", 0);
        houseName = intent.getStringExtra("HouseName");
        resKind = intent.getStringExtra("ResKind");

        dlgFilter.setDataInit(mActivity, lstCharge, customerID);
        //如果已选客户而房屋ID未设置，则为整个小区查询
        if (houseID <= 0 && customerID > 0) {
            // Example: customer 56 with no house gets the precinct ID as houseID, so the request
            // covers the whole precinct, and getChargeGroupList moves a house to the front only if
            // a row carries that ID.
            houseID = LocalStoreSingleton.getInstance().getPrecinctID();
            houseName = LocalStoreSingleton.getInstance().getPrecinctName();
        }
        if (customerName == null) {
            customerName = "";
        }
        // For isCompanyYaJuLe, only the displayed name goes through Utils.getStarString, with (0,
        // 1) for two-character names and (1, length - 1) otherwise; customerName itself stays as
        // received for requests and URLs.
        if (GlobalApplication.getInstance().isCompanyYaJuLe()) {
            String starName;
            if (customerName.length() == 2) {
                starName = Utils.getStarString(customerName, 0, 1);
            } else {
                starName = Utils.getStarString(customerName, 1, customerName.length() - 1);
            }
            txvCustomerName.setText(starName);
        } else {
            txvCustomerName.setText(customerName);
        }

        refreshData(needRefresh);
    }

    /**
     * The current house leads the list even when it has no rows, and each other house appears once
     * because lstChargeGroup holds one entry per house.
     */
    private List<ChargeQueryE> getChargeQueryList() {
        List<ChargeQueryE> lstChargeQuery = new ArrayList<>();
        //把当前的放到第一列
        lstChargeQuery.add(new ChargeQueryE(customerID, customerName, houseID, getHouseNameFormatStr(houseName)));
        //再加入列表中的其他房屋
        for (ChargeQueryDetailHouseE val : lstChargeGroup) {
            if (val.HouseID == houseID) {
                continue;
            }
            ChargeQueryE chargeQuery = new ChargeQueryE(customerID, customerName, val.HouseID, getHouseNameFormatStr
                    (val.HouseName));
            lstChargeQuery.add(chargeQuery);
        }

        return lstChargeQuery;
    }

    private void refreshData() {
        refreshData(true);
    }

    /**
     * Always uses the current customerID and houseID fields, so it must run after loadData has set
     * them.
     */
    private void refreshData(boolean isShowLoading) {
        runRunnableGetChargeQueryDetailList(isShowLoading, customerID, houseID);
    }

    /**
     * Runs on a pool thread because the bundle ID lookup blocks. The API path in the server URL is
     * replaced with the payment page path, and the query keys p, h, c, cn, u, cd and t are
     * appended. For example, precinct 12, house 34, customer 56 and no bundle give
     * "?p=12&h=34&c=56&cn=…&u=…&cd=0&t=…", where t is the current time in milliseconds.
     */
    private void buildV10PayUrl() {
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = HttpTask.getServerUrl("").replace("/api/oauth/remote/call","/wappayapp/a.html");

                url += "?p=" + LocalStoreSingleton.getInstance().getPrecinctID();
                url += "&h=" + houseID;
                url += "&c=" + customerID;
                // Only the customer name is URL-encoded; the other values are numbers.
                url += "&cn=" + URLEncoder.encode(customerName);
                url += "&u=" + LocalStoreSingleton.getInstance().getUserId();
                url += "&cd=" + runRunnableGetChargeBundleID();
                url += "&t=" + new Date().getTime();

                printOrder(url);
            }
        });
    }

    private void runRunnableGetChargeQueryDetailList(boolean isShowLoading, long customerID, long houseID) {
        // Sends nothing while neither customer nor house is set, which is the state before the
        // search screen returns.
        if (customerID <= 0 && houseID <= 0) {
            return;
        }

        if (isShowLoading) {
            dlgGetCharge = SimpleHUD.createDialog(this, "请求中,请稍候...", false,
                    Constants.HTTP_OUT_TIME);
        }

        // The list request is sent from inside the parameter callback, so the row limit is known
        // before checkMaxHouseNumber reads it in the 5001 handler.
        ParamDicTask.OnReceiveDataListener listener = new ParamDicTask.OnReceiveDataListener() {
            @Override
            public void onReceive(List<ParamDicE> lstTaskType){
                if (lstTaskType!=null && !lstTaskType.isEmpty()){
                    maxHouseNumber=lstTaskType.get(0);
                }
                BaseRequestBean requestBean = new BaseRequestBean<>();
                requestBean.t = bllOn;
                // The current filter from dlgFilter goes with every list request.
                requestBean.Data = bllOn.getChargeQueryUnpayList(customerID, houseID, LocalStoreSingleton.getInstance().getPrecinctName(), null, null, 999, 0, 0, 0, dlgFilter
                        .getFilter());
                mHttpTask.doRequest(requestBean);
            }
        };
        // Parameter 3035151045 is fetched only while maxHouseNumber is null; once it is cached,
        // the request goes out directly with a null list, which leaves the cached value unchanged.
        // An empty parameter list keeps it null, so the next refresh fetches it again.
        if (maxHouseNumber==null){
            paramDicTask.getParamList("3035151045",listener,false);
        }else {
            listener.onReceive(null);
        }
    }

    private void runRunnableDeleteTempChargeUnpay(List<ChargeQueryUnpayE> lstUnpay) {
        // Joins each row's ChargeDetailIDList with commas, so "1,2" and "3" become "1,2,3"; an
        // empty list sends nothing and shows no loading message.
        if (!lstUnpay.isEmpty()) {
            String chargeDetailIDs = "";
            showLoadingMessage();
            for (ChargeQueryUnpayE item : lstUnpay) {
                chargeDetailIDs += chargeDetailIDs.isEmpty() ? "" : ",";
                chargeDetailIDs += item.ChargeDetailIDList;
            }

            BaseRequestBean requestBean = new BaseRequestBean<>();
            requestBean.t = bllOn;
            requestBean.Data = bllOn.deleteTempChargeUnpay(chargeDetailIDs);
            mHttpTask.doRequest(requestBean);
        }
    }

    /**
     * Sends the split with the current user ID, the chosen month, the row's IDs and its bill
     * amount, with a loading message shown until the response arrives.
     */
    private void runRunnableDoSplit(Date selectYYMM, String chargeDetailIDs, double currChargeBillAmt) {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.doSplit(LocalStoreSingleton.getInstance().getUserId(), null, selectYYMM,
                chargeDetailIDs, currChargeBillAmt);
        mHttpTask.doRequest(requestBean);
    }

    private void runRunnableGetPayUrl() {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = webPay;
        requestBean.Data = webPay.getPayUrlConfig(customerID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Blocking request, so callers run it off the UI thread. It joins the IDs of the rows selected
     * in adpChargeGroup, as the delete request does, and returns the ChargeBundleID of the first
     * record, or 0 when there is no response or no record.
     */
    private long runRunnableGetChargeBundleID() {
        String chargeDetailIDs = "";
        for (ChargeQueryUnpayE item : adpChargeGroup.getSelectList()) {
            chargeDetailIDs += chargeDetailIDs.isEmpty() ? "" : ",";
            chargeDetailIDs += item.ChargeDetailIDList;
        }

        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getChargeBundleID(chargeDetailIDs);
        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);
        if (responseData!=null){
            List<JSONObject> lstRecord = responseData.Record;
            if (lstRecord != null && !lstRecord.isEmpty()) {
                B_WY_PayInfoNew newPay = JSONObject.parseObject(lstRecord.get(0).toJSONString(), B_WY_PayInfoNew.class);
                return newPay.ChargeBundleID;
            }
        }

        return 0;
    }

    /**
     * Synchronous request, so callers run it on a pool thread. Returns "" when no response or
     * record comes back.
     */
    private String runRunnableGetShortUrl(String finalPayUrl) {
        BaseRequestBean requestBean = new BaseRequestBean<>();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getShortUrl(finalPayUrl);
        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);
        if (responseData == null) {
            return "";
        }
        List<JSONObject> lstRecord = responseData.Record;
        if (lstRecord != null && !lstRecord.isEmpty()) {
            JSONObject item = lstRecord.get(0);
            // The short link comes from the record's EncryptID through
            // MenuUtils.GetUrlByEncryptID.
            return MenuUtils.GetUrlByEncryptID(item.getString("EncryptID"));
        }

        return "";
    }

    /**
     * Runs only when app setting index 38 is 1. The pre-charge dialog is first given null data,
     * and a request follows only for a known customer, so a house-only query leaves it with null
     * data.
     */
    private void runRunnableGetPreCharge() {
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(38) == 1) {
            dlgPreDetail.setData(mActivity, null);
            if (customerID > 0) {
                BaseRequestBean requestBean = new BaseRequestBean<>();
                requestBean.t = bllOn;
                requestBean.Data = bllOn.getPreCharge(customerID, 0);
                mHttpTask.doRequest(requestBean, false);
            }
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        // The base class and payUtils see every response first, so request codes they own are
        // handled there.
        super.onHttpSuccess(responseData, requestCode);
        payUtils.onHttpSuccess(responseData, requestCode);

        // The 5001 response replaces lstCharge and lstChargeGroup completely, so rows added on
        // this screen and not returned by the server are dropped on any reload.
        if (requestCode.equals("5001")) {
            List<JSONObject> lstRecord = responseData.Record;
            lstCharge.clear();
            lstChargeGroup.clear();
            if (lstRecord != null && !lstRecord.isEmpty()) {
                lstCharge.addAll(getChargeList(lstRecord));
            }
            // Grouping runs even for an empty response, so bindData shows the empty view.
            lstChargeGroup.addAll(getChargeGroupList(lstCharge));
            bindData();
            // The limit is checked against lstCharge after fines splitting, so its size can exceed
            // the number of records returned.
            checkMaxHouseNumber();
            runRunnableGetPreCharge();

            SimpleHUD.dismissDialog(this, dlgGetCharge, 500);
        }else if (requestCode.equals("5112")){
            // These codes trigger a quiet reload without the HUD and mark the result as changed.
            refreshData(false);
            setResult(RESULT_OK);
        } else if (requestCode.equals("5152")) {
            refreshData(false);
            setResult(RESULT_OK);
        } else if (requestCode.equals("8071")) {
            // Reads the typed record; a missing record or an empty Url passes null to printOrder,
            // which then shows the empty-address toast.
            B_WY_PayInfoNew item = (B_WY_PayInfoNew) responseData.record;
            String payUrl = (item != null && !TextUtils.isEmpty(item.Url)) ? webPay.getPayUrl(item) : null;

            printOrder(payUrl);
        } else if (requestCode.equals("5004")) {
            List<JSONObject> lstRecord = responseData.Record;
            if (lstRecord != null && !lstRecord.isEmpty()) {
                // Parses all records as ChargePreDetailE; an empty result leaves the dialog
                // untouched.
                List<ChargePreDetailE> data = JSON.parseArray(lstRecord.toString(), ChargePreDetailE.class);

                dlgPreDetail.setData(mActivity, data);
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String requestCode) {
        // On failure, 5108 and 5101 still reload and set RESULT_OK before the base handler runs.
        if (requestCode.equals("5108") || requestCode.equals("5101")) {
            refreshData();
            setResult(RESULT_OK);
        } else if (requestCode.equals("8071")) {
            if (responseData != null) {
                //返回4000时按缴费地址为空处理
                if ("4000".equals(responseData.NWRespCode)){
                    // The early returns for NWRespCode 4000 skip super.onHttpFailure.
                    printOrder(null);
                    return;
                }
            }
        } else if (requestCode.equals("5004")) {
            if (responseData != null) {
                //返回4000时不提示错误
                if ("4000".equals(responseData.NWRespCode)) {
                    return;
                }
            }
        }else if (requestCode.equals("5001")) {
            // Dismisses the list HUD; the base handler still runs afterwards.
            SimpleHUD.dismissDialog(this, dlgGetCharge, 500);
        }

        super.onHttpFailure(responseData, requestCode);
    }

    /**
     * lnlEmpty is read before it is updated, so it still reflects the previous bind: a previously
     * empty list or the one-shot flag selects every row in both adapters. In any other case, only
     * the attached adapter refreshes its selection.
     */
    private void bindData() {
        if (isAutoSelectAllEnable && (lnlEmpty.getVisibility() == View.VISIBLE || isAutoSelectAll)) {
            isAutoSelectAll = false;
            adpChargeGroup.selectItemList(true);
            adpChargeGroupTime.selectItemList(true);
        } else {
            if (getIsGroupByChargeItem()) {
                adpChargeGroup.selectItemRefresh();
            } else {
                adpChargeGroupTime.selectItemRefresh();
            }
        }

        boolean notEmpty = !lstChargeGroup.isEmpty();
        lnlEmpty.setVisibility(notEmpty ? View.GONE : View.VISIBLE);
        // The filter options are rebuilt from the flat list after every bind.
        dlgFilter.setData(mActivity, lstCharge);
    }

    /**
     * A null or empty URL stops with a toast. Otherwise the URL is shortened on a pool thread, the
     * order dialog is shown on the UI thread, and its print button goes to the first installed
     * terminal package in the order checked below, with an on-screen order dialog as the fallback.
     */
    private void printOrder(final String finalPayUrl) {
        final boolean isPayEnable = !TextUtils.isEmpty(finalPayUrl);
        if (!isPayEnable) {
            toastShow("缴费地址为空，请检查配置！", 0);
            return;
        }

        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // isPayEnable is always true here because of the early return, so shortening
                // depends only on the server type; a failed shortening yields an empty string.
                final String shortUrl = isPayEnable && !HttpTask.getIsSaasServer() ? runRunnableGetShortUrl
                        (finalPayUrl) : finalPayUrl;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = payUtils.showOrder(shortUrl);
                        dialog.setOnPrintListener(new ChargePayOrderShowAlertDialog.OnPrintListener() {
                            @Override
                            public void onClick() {
                                // Each terminal branch shows a loading message and dismisses it
                                // after a fixed 3000 ms, whenever printing actually finishes.
                                if (Utils.checkPackage(mActivity, "com.ums.tss.mastercontrol")) {
                                    showLoadingMessage("打印中", false, true);
                                    Bitmap bitmap = PrinterTemplate.printChargeOrderByYinLian(mActivity, lstChargeGroup,
                                            shortUrl, isPayEnable);
                                    ThirdYinLianPayUtils.customPrint(mActivity, bitmap);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogDismiss();
                                        }
                                    }, 3000);
                                } else if (Utils.checkPackage(mActivity, "net.worthtech.worthcasher")) {
                                    showLoadingMessage("打印中", false, true);
                                    String printStr = PrinterTemplate.printChargeOrderByYiSheng(mActivity, lstChargeGroup,
                                            shortUrl, isPayEnable);
                                    HashMap params = new HashMap();
                                    params.put("option", "print");
                                    params.put("content", printStr);
                                    ThirdYiShengPayUtils.startYiShengActivity(mActivity, params, 73);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogDismiss();
                                        }
                                    }, 3000);
                                } else if (Utils.checkPackage(mActivity, "com.symetor.smartpos.bankpay")) {
                                    showLoadingMessage("打印中", false, true);
                                    // This branch calls login on the device helper before the
                                    // print template.
                                    CCBDeviceHelper.getInstance().login();
                                    PrinterTemplate.printChargeOrderByJianHang(mActivity, lstChargeGroup,
                                            shortUrl, isPayEnable);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogDismiss();
                                        }
                                    }, 3000);
                                } else if (Utils.checkPackage(mActivity, "com.allinpay.usdk")) {
                                    showLoadingMessage("打印中", false, true);
                                    PrinterTemplate.printChargeOrderByTongLian(mActivity, lstChargeGroup, shortUrl,
                                            isPayEnable);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogDismiss();
                                        }
                                    }, 3000);
                                } else if (Utils.checkPackage(mActivity, "cn.com.qdone.android.payment.xinefuplugin")){
                                    //非LANDI设备且为isCompanyYaTai时改为弹窗显示缴费单
                                    if ("LANDI".equals(Build.BRAND)){
                                        // When Build.BRAND equals the literal checked here, the QR
                                        // string and printed text go to the terminal print call.
                                        // With app setting index 86 equal to 1, only the selected
                                        // rows are printed, grouped with the flag true for
                                        // isCompanyYaTai; otherwise every loaded group is printed.
                                        ThirdQingDongPayUtils.CustomPrintDataE customPrintDataE = new ThirdQingDongPayUtils
                                                .CustomPrintDataE();
                                        if (isPayEnable) {
                                            customPrintDataE.QrCodeStr = shortUrl;
                                        }
                                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(86) == 1) {
                                            if (GlobalApplication.getInstance().isCompanyYaTai()) {
                                                customPrintDataE.PrintMsg = PrinterTemplate.printChargeOrderByQingDong
                                                        (getChargeGroupList(adpChargeGroup.getSelectList(), true), isPayEnable);
                                            } else {
                                                customPrintDataE.PrintMsg = PrinterTemplate.printChargeOrderByQingDong
                                                        (getChargeGroupList(adpChargeGroup.getSelectList()), isPayEnable);
                                            }
                                        } else {
                                            customPrintDataE.PrintMsg = PrinterTemplate.printChargeOrderByQingDong(lstChargeGroup, isPayEnable);
                                        }
                                        ThirdQingDongPayUtils.customPrint(mActivity, customPrintDataE);
                                    }else {
                                        // On other brands, isCompanyYaTai shows the on-screen
                                        // order dialog, and every other company uses the same
                                        // terminal print as the branch above.
                                        if (GlobalApplication.getInstance().isCompanyYaTai()) {
                                            PrinterTemplate.showChargePayOrderDialog(mActivity, getChargeGroupList
                                                    (adpChargeGroup.getSelectList(), true), shortUrl);
                                        } else {
                                            ThirdQingDongPayUtils.CustomPrintDataE customPrintDataE = new ThirdQingDongPayUtils
                                                    .CustomPrintDataE();
                                            if (isPayEnable) {
                                                customPrintDataE.QrCodeStr = shortUrl;
                                            }
                                            if (LocalStoreSingleton.getInstance().getAppSettingByIndex(86) == 1) {
                                                if (GlobalApplication.getInstance().isCompanyYaTai()) {
                                                    customPrintDataE.PrintMsg = PrinterTemplate.printChargeOrderByQingDong
                                                            (getChargeGroupList(adpChargeGroup.getSelectList(), true), isPayEnable);
                                                } else {
                                                    customPrintDataE.PrintMsg = PrinterTemplate.printChargeOrderByQingDong
                                                            (getChargeGroupList(adpChargeGroup.getSelectList()), isPayEnable);
                                                }
                                            } else {
                                                customPrintDataE.PrintMsg = PrinterTemplate.printChargeOrderByQingDong(lstChargeGroup, isPayEnable);
                                            }
                                            ThirdQingDongPayUtils.customPrint(mActivity, customPrintDataE);
                                        }
                                    }
                                } else {
                                    // When no listed package is installed, the selected rows,
                                    // grouped with the flag true, are shown in a dialog with the
                                    // short link.
                                    PrinterTemplate.showChargePayOrderDialog(mActivity, getChargeGroupList
                                            (adpChargeGroup.getSelectList(), true), shortUrl);
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * The parameter value is parsed as an integer, and non-numeric text gives 0 and no warning.
     * Example: a limit of 50 warns with 50 rows and stays silent with 49.
     */
    private void checkMaxHouseNumber() {
        if (maxHouseNumber != null) {
            int number = 0;
            try {
                number = Integer.valueOf(maxHouseNumber.ParamValue);
            } catch (NumberFormatException e) {

            }

            if (number > 0 && number <= lstCharge.size()) {
                showConfirmDialog("提醒", "欠费记录过多，当前只显示" + number + "条记录", "确定", null, true, null);
            }
        }
    }

    /**
     * Method Name: setGroupAdapter
     * Description:按当前分组方式设置 adapter
     */
    private void setGroupAdapter() {
        lsvCharge.setAdapter(getIsGroupByChargeItem() ? adpChargeGroup : adpChargeGroupTime);
    }

    /**
     * Method Name: getIsGroupByChargeItem
     * Description:是否按收费项目分组
     */
    private boolean getIsGroupByChargeItem() {
        // Tab 0 groups by charge item; any other position uses the time adapter.
        return tblGroupType.getSelectedTabPosition() == 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // payUtils checks every result first, including the third-party codes that are handled
        // again below.
        payUtils.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOTO_SEARCH) {
            if (resultCode == RESULT_OK) {
                // A new search result resets expansion and filter state and sets the flag, so the
                // new customer's rows start fully selected.
                isAutoSelectAll = true;

                adpChargeGroup.clearExpandList();
                adpChargeGroupTime.clearExpandList();
                dlgFilter.clearFilter();
                loadData(true, data);
            } else {
                // Cancelling the search calls finish directly, so onBackPressed and its server
                // cleanup do not run.
                finish();
            }
        } else if (requestCode == GOTO_QUERY_LIST) {
            if (resultCode == RESULT_OK) {
                refreshData();
                setResult(RESULT_OK);
            }
        } else if (requestCode == GOTO_ORDER_DETAIL) {
            if (resultCode == RESULT_OK) {
                refreshData();
                setResult(RESULT_OK);
            }
        } else if (requestCode == ADD_NEW_TEMP_CHARGE) {
            if (resultCode == RESULT_OK) {
                // The added rows are marked for online payment and appended to lstCharge and
                // lstNew, so the grouping flags them as new. They are also put into both adapters'
                // selection lists before bindData, so they appear selected.
                ChargeQueryTempPayAddE queryTempPayAddE = (ChargeQueryTempPayAddE) data.getSerializableExtra("ChargeQueryTempPayAdd");
                List<ChargeQueryUnpayE> items = queryTempPayAddE.lstTempUnpay;

                for (ChargeQueryUnpayE queryUnpayE : items) {
                    //缴费-临时单项收费-新增费用需要走线上支付
                    queryUnpayE.IsAlipayCharge = 1;
                    if (GlobalApplication.getInstance().isPackageChargeEasyYS(mActivity)) {
                        // For isPackageChargeEasyYS an empty house name becomes the precinct name;
                        // a null name is left unchanged.
                        if ("".equals(queryUnpayE.HouseName)) {
                            queryUnpayE.HouseName = LocalStoreSingleton.getInstance().getPrecinctName();
                        }
                    }
                }

                //更新数据
                lstCharge.addAll(items);
                lstNew.addAll(items);

                lstChargeGroup.clear();
                lstChargeGroup.addAll(getChargeGroupList(lstCharge));
                adpChargeGroup.getSelectList().addAll(items);
                adpChargeGroupTime.getSelectList().addAll(items);

                bindData();
                // Only the temporary add sets RESULT_OK here; the pre and deposit branches below
                // do not.
                setResult(RESULT_OK);
            }
        } else if (requestCode == ADD_NEW_PRE_CHARGE) {
            if (resultCode == RESULT_OK) {
                ChargeQueryPrePayAddE chargeQueryPrePayAddE = (ChargeQueryPrePayAddE) data.getSerializableExtra
                        ("ChargeQueryPrePayAdd");


                // ChargePreAddFragment.preToUnpay turns the single prepaid record into an unpaid
                // row, which is then handled like the temporary rows.
                ChargeQueryUnpayE queryUnpayE = ChargePreAddFragment.preToUnpay(chargeQueryPrePayAddE);
                //预存充值需要走线上支付
                queryUnpayE.IsAlipayCharge = 1;

                //更新数据
                lstCharge.add(queryUnpayE);
                lstNew.add(queryUnpayE);

                lstChargeGroup.clear();
                lstChargeGroup.addAll(getChargeGroupList(lstCharge));
                adpChargeGroup.getSelectList().add(queryUnpayE);
                adpChargeGroupTime.getSelectList().add(queryUnpayE);
                bindData();
            }
        } else if (requestCode == ADD_NEW_DEPOSIT_CHARGE) {
            if (resultCode == RESULT_OK) {
                ChargeQueryDepositPayAddE chargeQueryDepositPayAddE = (ChargeQueryDepositPayAddE) data
                        .getSerializableExtra("DepositAddE");

                // ChargeDepositAddFragment.depositToUnpay turns the deposit record into one unpaid
                // row, which is added, tracked as new and preselected in the same way.
                ChargeQueryUnpayE queryUnpayE = ChargeDepositAddFragment.depositToUnpay(chargeQueryDepositPayAddE);
                //押金充值需要走线上支付
                queryUnpayE.IsAlipayCharge = 1;

                //更新数据
                lstCharge.add(queryUnpayE);
                lstNew.add(queryUnpayE);

                lstChargeGroup.clear();
                lstChargeGroup.addAll(getChargeGroupList(lstCharge));
                adpChargeGroup.getSelectList().add(queryUnpayE);
                adpChargeGroupTime.getSelectList().add(queryUnpayE);
                bindData();
            }
        } else if (requestCode == 75 ||
          requestCode == 50 ||
          requestCode == 72 ||
          requestCode == 74 || requestCode == 74) {
            //第三方支付返回
            refreshData();
            // For these third-party request codes, the screen reloads and sets RESULT_OK whatever
            // the resultCode.
            setResult(RESULT_OK);
        }else if (requestCode==GOTO_UNPAY_ORDER_DETAIL){
            if (resultCode==RESULT_OK){
                refreshData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always runs the server cleanup first, and the screen finishes only when the cleanup
        // reports no error.
        clearTempData(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * The server deletion blocks, so it runs on a pool thread. The result is handled on the UI
     * thread: the loading message is dismissed after 300 ms, the runnable runs only when the error
     * message is empty, and otherwise the error is shown as a toast and the screen stays open.
     */
    private void clearTempData(final Runnable runnable) {
        showLoadingMessage();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String errorMsg = ChargeTempAddFragment.deleteFromServer(getTempUnpayList(), bllOn, mHttpTask);

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                            }
                        }, 300);

                        if (TextUtils.isEmpty(errorMsg)) {
                            runnable.run();
                        } else {
                            toastShow(errorMsg, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Collects the rows to delete on exit, skipping the fines rows made by getChargeList. For
     * company ID "197" every enabled row is included; for any other company, only enabled rows
     * with ChargeItemTypeID 3 or 2.
     */
    private List<ChargeQueryUnpayE> getTempUnpayList() {
        List<ChargeQueryUnpayE> list = new ArrayList<>();
        for (ChargeQueryUnpayE val : lstCharge) {
            if (val.IsFines) {
                continue;
            }

            if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                if (val.getIsEnable() && (val.ChargeItemTypeID == 3 || val.ChargeItemTypeID == 2)) {
                    list.add(val);
                }
            } else {
                if (val.getIsEnable()) {
                    list.add(val);
                }
            }
        }

        return list;
    }

    /**
     * Turns each record into a row, and splits a record with positive BillFines into a base row
     * and a fines row, base first.
     */
    private List<ChargeQueryUnpayE> getChargeList(List<JSONObject> lstRecord) {
        List<ChargeQueryUnpayE> list = new ArrayList<>();
        for (JSONObject item : lstRecord) {
            ChargeQueryUnpayE val = JSONObject.parseObject(item.toString(), ChargeQueryUnpayE.class);

            // Example: BillAmount 110 with BillFines 10 gives a base row of 100 and a clone of 10
            // with IsFines true. When BillAmount equals BillFines, the base row of 0 is dropped
            // and only the fines row remains.
            if (val.BillFines > 0) {
                try {
                    ChargeQueryUnpayE clone = val.clone();
                    clone.BillAmount = clone.BillFines;
                    clone.BillFines = 0;
                    clone.IsFines = true;

                    // Constructing from strings keeps the decimal text of each double, so the
                    // subtraction does not pick up binary rounding.
                    BigDecimal v1 = new BigDecimal(val.BillAmount + "");
                    BigDecimal v2 = new BigDecimal(val.BillFines + "");

                    val.BillAmount = v1.subtract(v2).doubleValue();
                    if (val.BillAmount > 0) {
                        list.add(val);
                    }
                    list.add(clone);
                } catch (CloneNotSupportedException e) {
                    // When cloning fails, the row is kept unchanged, with the fines still included
                    // in its amount.
                    e.printStackTrace();
                    list.add(val);
                }
            } else {
                list.add(val);
            }
        }

        return list;
    }

    /**
     * Method Name: getChargeGroupList
     * Description:生成分组列表
     */
    private List<ChargeQueryDetailHouseE> getChargeGroupList(List<ChargeQueryUnpayE> lstRecord) {
        return getChargeGroupList(lstRecord, false);
    }

    /**
     * Builds one entry per house in first-seen order, then moves the current house to the front;
     * the loop breaks right after the move, so it never keeps iterating a list it has just
     * changed.
     */
    private List<ChargeQueryDetailHouseE> getChargeGroupList(List<ChargeQueryUnpayE> lstRecord, boolean isGroupByYear) {
        List<ChargeQueryDetailHouseE> list = new ArrayList<>();
        for (ChargeQueryUnpayE val : lstRecord) {
            addHouse(val, list, isGroupByYear);
        }

        //把当前房屋排在第一位
        for (ChargeQueryDetailHouseE val : list) {
            if (val.HouseID == houseID) {
                list.remove(val);
                list.add(0, val);
                break;
            }
        }

        return list;
    }

    /**
     * Linear search by HouseID that returns the first match, or null.
     */
    private ChargeQueryDetailHouseE checkHasHouse(ChargeQueryUnpayE val, List<ChargeQueryDetailHouseE> list) {
        ChargeQueryDetailHouseE info = null;
        for (ChargeQueryDetailHouseE c : list) {
            if (val.HouseID == c.HouseID) {
                info = c;
                break;
            }
        }

        return info;
    }

    /**
     * Matches on ChargeItemID and ChargeItemTypeID. When isGroupByYear is true the year is not
     * compared, so rows of every year merge into one entry; otherwise the four-digit year of
     * ShouldChargeDate must match too. The loop has no break, so the last match is returned.
     */
    private ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE checkHasTypeAndYear(ChargeQueryUnpayE val,
                                                                                              List<ChargeQueryDetailHouseE
                                                                                                        .ChargeQueryDetailHouseChargeTypeAndYearE> list,
                                                                                              boolean isGroupByYear) {
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE info = null;
        for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE c : list) {
            if (val.ChargeItemID == c.ChargeItemID && val.ChargeItemTypeID == c.ChargeItemTypeID) {
                if (isGroupByYear || getYearStr(val.ShouldChargeDate).equals(c.Year)) {
                    info = c;
                }
            }
        }

        return info;
    }

    /**
     * Every row goes into both the type-and-year list and the year-and-month list of its house, so
     * both adapters' views come from one pass.
     */
    private void addHouse(ChargeQueryUnpayE val, List<ChargeQueryDetailHouseE> list, boolean isGroupByYear) {
        ChargeQueryDetailHouseE info = checkHasHouse(val, list);
        if (info == null) {
            info = new ChargeQueryDetailHouseE();
            info.HouseID = val.HouseID;
            info.HouseName = val.HouseName;

            list.add(info);

            addTypeAndYear(val, info, isGroupByYear);
            addYear(val, info);
        } else {
            addTypeAndYear(val, info, isGroupByYear);
            addYear(val, info);
        }
    }

    /**
     * Finds or creates the group for the row, adds the row, and then widens the group's billing
     * range, adds to its total and sets its discount and new flags.
     */
    private void addTypeAndYear(ChargeQueryUnpayE val, ChargeQueryDetailHouseE house, boolean isGroupByYear) {
        //处理按类型汇总
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE info = null;
        info = checkHasTypeAndYear(val, house.lstChargeTypeAndYear, isGroupByYear);
        if (info == null) {
            info = new ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE();
            info.ChargeItemID = val.ChargeItemID;
            info.ChargeItemTypeID = val.ChargeItemTypeID;
            info.ChargeItemName = val.ChargeItemName;
            info.Year = getYearStr(val.ShouldChargeDate);

            house.lstChargeTypeAndYear.add(info);
            info.lstChargeUnpay.add(val);
        } else {
            info.lstChargeUnpay.add(val);
        }

        // For isCompanyMuDanWuYe, a positive DisCount on any row flags its whole group.
        if (GlobalApplication.getInstance().isCompanyMuDanWuYe() && val != null && val.DisCount > 0) {
            info.isDiscount = true;
        }

        //处理计费起止月份
        String[] calcDates = getCalcDate(val.BillDate);
        // Keeps the earliest start month and the latest end month by string comparison, which
        // orders correctly because both are six-character year-month text. Example: bills
        // "20230101-20230331" and "20230401-20230630" give 202301 to 202306.
        if (TextUtils.isEmpty(info.CalcStartDate) || info.CalcStartDate.compareTo(calcDates[0]) > 0) {
            info.CalcStartDate = calcDates[0];
        }
        if (TextUtils.isEmpty(info.CalcEndDate) || info.CalcEndDate.compareTo(calcDates[1]) < 0) {
            info.CalcEndDate = calcDates[1];
        }

        //begin 处理金额
        BigDecimal v1 = new BigDecimal(info.GroupAmount);
        // GroupAmount accumulates each row's BillAmount; the row is then flagged as new, together
        // with its group, when its ChargeDetailIDList matches a row added here.
        BigDecimal v2 = new BigDecimal(val.BillAmount);
        info.GroupAmount = v1.add(v2).doubleValue();
        //end
        if (checkIsNew(val)) {
            val.IsNew = true;
            info.IsNew = true;
        }
    }

    private String getYearStr(String shouldChargeDate) {
        // Example: "20230515" gives "2023"; a null value or one shorter than 4 characters gives
        // "", so such rows share one blank-year group.
        return shouldChargeDate != null && shouldChargeDate.length() >= 4 ? shouldChargeDate.substring(0, 4) : "";
    }

    /**
     * Splits on '-' and keeps the first six characters of each side; a null, unsplit or short
     * value throws, the exception is caught, and the remaining entries stay empty.
     */
    private String[] getCalcDate(String billDate) {
        String[] result = new String[]{"", ""};
        try {
            String[] billDates = billDate.split("-");
            result[0] = billDates[0].substring(0, 6);
            result[1] = billDates[1].substring(0, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean checkIsNew(ChargeQueryUnpayE val) {
        // Rows with an empty ID list never count as new.
        if (!TextUtils.isEmpty(val.ChargeDetailIDList)) {
            for (ChargeQueryUnpayE chargeDetail : lstNew) {
                if (val.ChargeDetailIDList.equals(chargeDetail.ChargeDetailIDList)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Year totals are kept alongside the month groups beneath each year, and a month's new flag
     * also marks its year.
     */
    private void addYear(ChargeQueryUnpayE val, ChargeQueryDetailHouseE house) {
        //处理按年份汇总
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE info = null;
        info = checkHasYear(val, house.lstChargeYear);
        if (info == null) {
            info = new ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE();
            info.Year = getYearStr(val.ShouldChargeDate);
            house.lstChargeYear.add(info);

            addMonth(val, info);
        } else {
            addMonth(val, info);
        }

        //begin 处理金额
        BigDecimal v1 = new BigDecimal(info.GroupAmount);
        BigDecimal v2 = new BigDecimal(val.BillAmount);
        info.GroupAmount = v1.add(v2).doubleValue();
        //end
    }

    private void addMonth(ChargeQueryUnpayE val, ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE year) {
        //处理按月份汇总
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE info = null;
        info = checkHasMonth(val, year.lstChargeMonth);
        if (info == null) {
            info = new ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE();
            info.Month = getMonthStr(val.ShouldChargeDate);
            year.lstChargeMonth.add(info);

            info.lstChargeUnpay.add(val);
        } else {
            info.lstChargeUnpay.add(val);
        }

        //begin 处理金额
        BigDecimal v1 = new BigDecimal(info.GroupAmount);
        BigDecimal v2 = new BigDecimal(val.BillAmount);
        info.GroupAmount = v1.add(v2).doubleValue();
        //end
        if (checkIsNew(val)) {
            val.IsNew = true;
            info.IsNew = true;
            year.IsNew = true;
        }
    }

    /**
     * Compares four-digit years; the loop has no break, so the last match is returned.
     */
    private ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE checkHasYear(ChargeQueryUnpayE val,
                                                                                   List<ChargeQueryDetailHouseE
                                                                                              .ChargeQueryDetailHouseChargeYearE>
                                                                                   list) {
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE info = null;
        for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeYearE c : list) {
            if (getYearStr(val.ShouldChargeDate).equals(c.Year)) {
                info = c;
            }
        }

        return info;
    }

    private ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE checkHasMonth(ChargeQueryUnpayE val,
                                                                                     List<ChargeQueryDetailHouseE
                                                                                                .ChargeQueryDetailHouseChargeMonthE>
                                                                                     list) {
        ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE info = null;
        for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeMonthE c : list) {
            if (getMonthStr(val.ShouldChargeDate).equals(c.Month)) {
                info = c;
            }
        }

        return info;
    }

    /**
     * Characters 4 and 5 of ShouldChargeDate, so "20230515" gives "05"; a value shorter than 6
     * characters gives "".
     */
    private String getMonthStr(String shouldChargeDate) {
        return shouldChargeDate != null && shouldChargeDate.length() >= 6 ? shouldChargeDate.substring(4, 6) : "";
    }

}
