/*
 * Bottom-anchored dialog that collects invoice details for a batch of paid charge orders and hands
 * a filled ChargePayBillE to the caller's OnActionListener. The details are title, tax code,
 * address/phone, bank account, remark, issuer and reviewer names, contact and buyer company type.
 * The four-argument show stores the orders, listener, mode and bill type and calls create, which
 * inflates the layout, wires every view in setDialogView and stretches the window across the
 * screen bottom. One HttpTask, built in initBillTitleView, carries the title-history query, the
 * buyer-type dictionary query and the edit-permission check, and dismiss cancels its requests. The
 * first order in the list supplies customer ID, names and pre-filled values, and updateBillTitle
 * applies a customer chosen in the picker started from the title field.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.widget.NoDoubleClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.bean.charge.B_ChargePay;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSelectCustomerE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicV10E;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import info.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Holds one form per instance; lstOrder, listener, billMode and billType are set by the
 * four-argument show and read throughout setDialogView and submit, so they must be set before
 * create runs.
 */
public class ChargePayBillPrintAlertDialog extends AlertDialog {

    private Activity activity;
    private List<ChargePayOrderDetailE> lstOrder;
    private OnActionListener listener;

    /**
     * Only 1 makes the dialog cancelable and gives it the slide animation; 3 hides the close icon,
     * and any other value behaves like 0.
     */
    private int billMode;//0：不可取消；1：可取消；3:隐藏关闭按钮

    private TextView txvTitle;
    private TextView txvClose;
    private LinearLayout lnlOrderAmount;
    private TextView txvOrderAmount;
    private TextView txvNotBillAmount;
    private ImageView imvNotBillAmount;
    private LinearLayout lnlKPRUserNameAndFHRUserName;
    private EditText edtKPRUserName;
    private EditText edtFHRUserName;
    private AutoCompleteTextView edtBillTitle;
    private AutoCompleteTextView tvBuyType;
    private RelativeLayout rllDownArrow;
    private ImageView imvDownArrow;
    private ImageView imvDownArrow1;
    private EditText edtCustomerTaxCode;
    private EditText edtCustomerAddressPhone;
    private EditText edtCustomerBankAccount;
    private EditText edtBillRemark;
    private EditText edtEmailOrPhone;
    private EditText edtPhone;
    private EditText edtEmail;
    private EditText edtSpec;
    private LinearLayout lnlCustomerTaxCode;
    private LinearLayout lnlEmailOrPhone;
    private LinearLayout lnlBillInfo;
    private LinearLayout llBuyType;

    /**
     * ParamFlag decides electronic-invoice mode in isDianZiFaPiao, ParamValue becomes
     * bill.BillType in submit, and ParamValueName is appended to the title text; it must be
     * non-null before create.
     */
    private ParamDicE billType;
    /**
     * One ChargePayBillE reused for every submit and passed to the listener, so CustomerID and
     * IsCheck from updateBillTitle and ghdwqylx from the buy-type pick stay on it until
     * overwritten.
     */
    private ChargePayBillE bill;
    /**
     * History rows from the 5123 reply; each reply assigns a new list, so an adapter built from it
     * earlier keeps the old rows unless refreshed through notifyDataSetChanged.
     */
    private List<ChargePayBillE> lstBill = new ArrayList<>();
    /**
     * Shared by reference with the buy-type adapter, so filling it in runRunnableGetBuyType
     * changes what that drop-down lists without building a new adapter.
     */
    private List<ChargePayBillE> lstBuyType;

    /**
     * Company and server flags computed once in the constructor; together they decide which fields
     * are shown, editable and required.
     */
    private boolean isHengDa;
    private boolean isHengDa2;
    private boolean isLvCheng;
    private boolean isSaas;

    /**
     * Value of app setting 62; 1 pre-fills issuer and reviewer with the login name and makes both
     * required, 0 hides those rows unless isHengDa.
     */
    private int isShow;
    private boolean isYongSheng;
    private boolean isPopupShowing = false;

    /**
     * Every flag is read here once, so later changes to the stored company ID or app settings do
     * not affect an instance that already exists.
     */
    public ChargePayBillPrintAlertDialog(Activity activity) {
        super(activity, AlertDialog.THEME_TRADITIONAL);
        this.activity = activity;
        this.isHengDa = "197".equals(LocalStoreSingleton.getInstance().getCompanyID());
        this.isHengDa2 = "239".equals(LocalStoreSingleton.getInstance().getCompanyID());
        this.isLvCheng = "2".equals(LocalStoreSingleton.getInstance().getCompanyID());
        this.isSaas = HttpTask.getIsSaasServer();
        this.isYongSheng = GlobalApplication.getInstance().isPackageChargeEasyYS(activity);

        this.isShow = LocalStoreSingleton.getInstance().getAppSettingByIndex(62);

        bill = new ChargePayBillE();
        lstBuyType = new ArrayList<>();
    }

    /**
     * lstOrder must hold at least one order, because setDialogView and runRunnableGetBillHistory
     * both read lstOrder.get(0); billType must not be null.
     */
    public void show(List<ChargePayOrderDetailE> lstOrder, OnActionListener listener,
                     int billMode, ParamDicE billType) {
        this.lstOrder = lstOrder;
        this.listener = listener;
        this.billMode = billMode;
        this.billType = billType;
        create();
    }

    /**
     * True only when ParamFlag equals LOCAL_DIANZIFAPIAO exactly; the result drives field
     * visibility, whether the buy-type row can appear, and the rule that issuer and reviewer must
     * differ.
     */
    private boolean isDianZiFaPiao() {
        if ("LOCAL_DIANZIFAPIAO".equals(billType.ParamFlag)) {
            return true;
        }
        return false;
    }

    /**
     * show() runs before the custom content is set, so the AlertDialog is already on screen when
     * setContentView replaces its content with the inflated form; setDialogView works on the
     * inflated view directly.
     */
    @Override
    public void create() {
        show();
        View view = LayoutInflater.from(activity).inflate(R.layout.basic_dialog_charge_pay_print_bill, null);
        setDialogView(view);
        setContentView(view);
        setViewCancelable(view, billMode);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹出软键盘
        window.setGravity(Gravity.BOTTOM);//从屏幕底部弹出
        window.setWindowAnimations(billMode == 1 ? R.style.PopupMenuAnimBottomInBottomOut : 0);//popup动画
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//避免键盘遮挡

        // Sets the window width to the display width in pixels so the bottom sheet spans the whole
        // screen.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();
        window.setAttributes(params);
    }

    /**
     * Cancels outstanding requests on the shared HttpTask before closing; mHttpTask stays null
     * until initBillTitleView runs, hence the null check.
     */
    @Override
    public void dismiss() {
        if (mHttpTask != null)
            mHttpTask.cancelAllRequests();
        super.dismiss();
    }


    /**
     * Binds every view, then sets visibility from the flags, pre-fills fields from the first
     * order, starts the network queries and wires the click handlers. initBillTitleView must run
     * before the history and buy-type queries because it creates mHttpTask.
     */
    private void setDialogView(View view) {
        // The first order stands for the whole batch: its names, tax data, remark and channel fill
        // the form.
        ChargePayOrderDetailE e = lstOrder.get(0);

        txvTitle = (TextView) view.findViewById(R.id.txvTitle);
        txvClose = (TextView) view.findViewById(R.id.txvClose);
        lnlOrderAmount = (LinearLayout) view.findViewById(R.id.lnlOrderAmount);
        txvOrderAmount = (TextView) view.findViewById(R.id.txvOrderAmount);
        txvNotBillAmount = (TextView) view.findViewById(R.id.txvNotBillAmount);
        imvNotBillAmount = (ImageView) view.findViewById(R.id.imvNotBillAmount);
        lnlKPRUserNameAndFHRUserName = (LinearLayout) view.findViewById(R.id.lnlKPRUserNameAndFHRUserName);
        edtKPRUserName = (EditText) view.findViewById(R.id.edtKPRUserName);
        edtFHRUserName = (EditText) view.findViewById(R.id.edtFHRUserName);

        edtBillTitle = (AutoCompleteTextView) view.findViewById(R.id.edtBillTitle);
        rllDownArrow = (RelativeLayout) view.findViewById(R.id.rllDownArrow);
        imvDownArrow = (ImageView) view.findViewById(R.id.imvDownArrow);

        edtCustomerTaxCode = (EditText) view.findViewById(R.id.edtCustomerTaxCode);
        edtCustomerAddressPhone = (EditText) view.findViewById(R.id.edtCustomerAddressPhone);
        edtCustomerBankAccount = (EditText) view.findViewById(R.id.edtCustomerBankAccount);
        edtBillRemark = (EditText) view.findViewById(R.id.edtBillRemark);
        edtEmailOrPhone = (EditText) view.findViewById(R.id.edtEmailOrPhone);
        edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        edtPhone = (EditText) view.findViewById(R.id.edtPhone);
        edtSpec = (EditText) view.findViewById(R.id.edtSpec);
        lnlCustomerTaxCode = (LinearLayout) view.findViewById(R.id.lnlCustomerTaxCode);
        lnlEmailOrPhone = (LinearLayout) view.findViewById(R.id.lnlEmailOrPhone);
        lnlBillInfo = (LinearLayout) view.findViewById(R.id.lnlBillInfo);
        llBuyType = (LinearLayout) view.findViewById(R.id.ll_buy_type);
        tvBuyType = (AutoCompleteTextView) view.findViewById(R.id.tv_buy_type);
        imvDownArrow1 = (ImageView) view.findViewById(R.id.imvDownArrow1);

        initBillTitleView();

        // When setting 78 is 0 the combined email-or-phone field is hidden, its text stays empty
        // and submit then skips its format check.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(78) == 0) {
            lnlEmailOrPhone.setVisibility(View.GONE);
        }

        // The separate phone, email and spec fields in lnlBillInfo appear only for isLvCheng,
        // matching submit, which reads them only then.
        if (!isLvCheng) {
            lnlBillInfo.setVisibility(View.GONE);
        }

        txvTitle.setText("开具" + billType.ParamValueName);
        // Without an electronic invoice, view 1 is always hidden; view 2 is also hidden unless
        // isYongSheng, in which case lnlCustomerTaxCode is hidden instead.
        if (!isDianZiFaPiao()) {
            view.findViewById(R.id.lnlDianZiFaPiaoView1).setVisibility(View.GONE);
            if (!isYongSheng) {
                view.findViewById(R.id.lnlDianZiFaPiaoView2).setVisibility(View.GONE);
            } else {
                lnlCustomerTaxCode.setVisibility(View.GONE);
            }
        }

        // Clears a buy type left from an earlier show of this instance; the row is switched
        // visible only for channel 004 on an electronic invoice and otherwise keeps the layout's
        // own visibility.
        bill.ghdwqylx = null;
        if (!TextUtils.isEmpty(e.channel) && "004".equals(e.channel) && isDianZiFaPiao()) {
            llBuyType.setVisibility(View.VISIBLE);
        }

        // Example: orders of 100 and 20 that allow billing plus one of 30 that does not show ¥
        // with 120 rounded to two places and a not-billable note of 30; with nothing unbillable
        // the note and its icon are hidden.
        double[] canOrNotBillAmount = getCanOrNotBillAmount();
        double canBillAmount = canOrNotBillAmount[0];
        double notBillAmount = canOrNotBillAmount[1];
        txvOrderAmount.setText("¥" + Utils.getRound(canBillAmount, 2));
        if (notBillAmount > 0) {
            txvNotBillAmount.setText(Html.fromHtml("不可开票金额<font color='#FF6600'>"
                    + Utils.getRound(notBillAmount, 2) + "</font>元"));
        } else {
            txvNotBillAmount.setVisibility(View.GONE);
            imvNotBillAmount.setVisibility(View.GONE);
        }

        // Issuer and reviewer rows are hidden only when isShow is 0 and isHengDa is false.
        if (!isHengDa && isShow == 0) {
            lnlKPRUserNameAndFHRUserName.setVisibility(View.GONE);
        }

        // Defaults are written onto the first order object itself, so a later show with the same
        // list already sees the login name there.
        if (isShow == 1 && !isHengDa) {
            if (TextUtils.isEmpty(e.KPRUserName)) {
                e.KPRUserName = LocalStoreSingleton.getInstance().getUserName();//取当前登录账号
            }
            if (TextUtils.isEmpty(e.FHRUserName)) {
                e.FHRUserName = LocalStoreSingleton.getInstance().getUserName();//取当前登录账号
            }
        }
        edtKPRUserName.setText(e.KPRUserName);
        edtFHRUserName.setText(e.FHRUserName);

        // The tag is a Boolean read by BillAdapter's filter: false means the next filter pass only
        // sets it to true instead of querying history.
        edtBillTitle.setTag(false);
        // The title can be typed only when neither isLvCheng nor isHengDa2 holds; with isLvCheng a
        // tap opens the customer picker instead.
        edtBillTitle.setFocusable(!isLvCheng && !isHengDa2);
        edtBillTitle.setFocusableInTouchMode(!isLvCheng && !isHengDa2);

        if (isLvCheng) {
            edtBillTitle.setBackgroundResource(R.drawable.all_click_selector);//点击抬头弹出“搜索客户”界面
            edtBillTitle.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(activity, ChargeSelectCustomerActivity.class);
                    // The picker's result returns to the hosting activity with request code
                    // SELECT_BILL_CUSTOMER.
                    activity.startActivityForResult(intent, SELECT_BILL_CUSTOMER);
                }
            });//不可编辑

            //备注最多230个字符
            InputFilter[] filters = {new InputFilter.LengthFilter(230)};
            edtBillRemark.setFilters(filters);
        }

        edtCustomerTaxCode.setText(e.CustomerTaxCode);
        edtCustomerAddressPhone.setText(e.CustomerAddressPhone);
        edtCustomerBankAccount.setText(e.CustomerBankAccount);
        edtBillRemark.setText(e.BillRemark);
        // Moves each cursor to the end of its pre-filled text; the title may still be empty at
        // this point because it is filled just below or by the history reply.
        edtBillTitle.setSelection(edtBillTitle.getText().length());
        edtCustomerTaxCode.setSelection(edtCustomerTaxCode.getText().length());
        edtCustomerAddressPhone.setSelection(edtCustomerAddressPhone.getText().length());
        edtCustomerBankAccount.setSelection(edtCustomerBankAccount.getText().length());
        edtBillRemark.setSelection(edtBillRemark.getText().length());

        //非Saas下不查询抬头历史记录，抬头默认为户名
        if (!isSaas) {
            rllDownArrow.setVisibility(View.GONE);
            // Falls back to the customer name when the first order has no BillRise.
            String billTitle = TextUtils.isEmpty(e.BillRise) ? e.CustomerName : e.BillRise;
            edtBillTitle.setText(billTitle);
        } else {
            // In SaaS mode an empty title is sent, and the reply pre-fills the form from the first
            // history row or, when there is none, from the customer name.
            runRunnableGetBillHistory("");
        }
        // Started after the history query, which cancels everything in flight on mHttpTask.
        if (llBuyType.getVisibility() == View.VISIBLE) {
            runRunnableGetBuyType();
        }

        //没有编辑抬头的权限时不可编辑
        setBillInfoEditPermission(new View[]{edtBillTitle, edtCustomerTaxCode,
                edtCustomerAddressPhone, edtCustomerBankAccount});

        // Tapping the amount opens a separate dialog listing the orders in this batch.
        lnlOrderAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChargePayBillPrintInfoAlertDialog(activity).show(lstOrder);
            }
        });

        // txvClose acts as the confirm button: it validates and hands the bill to the listener but
        // never dismisses the dialog itself.
        txvClose.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submit();
            }
        });

        // Builds a fresh adapter over the current lstBill on every tap, so the latest reply's rows
        // are listed; 270 turns the arrow to open and the dismiss listener below turns it back to
        // 90.
        rllDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imvDownArrow.setRotation(270);
                BillAdapter adapter = new BillAdapter(activity, lstBill, edtBillTitle);
                edtBillTitle.setAdapter(adapter);
                edtBillTitle.showDropDown();
            }
        });

        // Dismiss listeners need API 17; below that the title arrow is never turned back, and the
        // buy-type arrow and isPopupShowing are reset only by the toggle and the item click.
        if (Build.VERSION.SDK_INT >= 17) {
            edtBillTitle.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imvDownArrow.setRotation(90);
                }
            });
            tvBuyType.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imvDownArrow1.setRotation(90);
                    isPopupShowing = false;
                }
            });
        }

        //购买方企业类型
        llBuyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPopupShowing is kept by this toggle, the item click and the dismiss listener.
                // An arrow rotation of 270 means open and 90 means closed.
                if (!isPopupShowing) {
                    imvDownArrow1.setRotation(270);
                    tvBuyType.showDropDown();
                } else {
                    imvDownArrow1.setRotation(90);
                    tvBuyType.dismissDropDown();
                }
                // Reads back the real popup state rather than assuming the show or dismiss call
                // took effect.
                isPopupShowing = tvBuyType.isPopupShowing();
            }
        });
        tvBuyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the text itself are passed to the row so both share one toggle.
                llBuyType.performClick();
            }
        });
    }

    /**
     * CustomerKind 2 sets IsCheck to 1 and any other value sets 0; CustomerID is kept on the bill
     * for submit. Address and phone are joined as address,phone only when both are present, e.g. A
     * and 123 give A,123; otherwise that field keeps its previous text.
     */
    public void updateBillTitle(ChargeSelectCustomerE customer) {
        if ("2".equals(customer.CustomerKind))
            bill.IsCheck = "1";
        else
            bill.IsCheck = "0";

        bill.CustomerID = customer.CustomerID;

        edtBillTitle.setText(customer.CustomerName);
        edtCustomerTaxCode.setText(customer.CustomerTaxCode);

        if (!TextUtils.isEmpty(customer.CustomerAddress) && !TextUtils.isEmpty(customer.CustomerAddressPhone)) {
            edtCustomerAddressPhone.setText(customer.CustomerAddress + "," + customer.CustomerAddressPhone);
        }

        edtCustomerBankAccount.setText(customer.CustomerBankAccount);
    }

    /**
     * Copies every field into the shared bill, then checks in order: title present, buy type
     * chosen when its row shows, issuer and reviewer present and, for electronic invoices,
     * different, then the contact format. The first failing check shows a toast and returns
     * without calling the listener.
     */
    private void submit() {
        bill.KPRUserName = edtKPRUserName.getText().toString().trim();
        bill.FHRUserName = edtFHRUserName.getText().toString().trim();
        bill.BillRise = edtBillTitle.getText().toString().trim();
        bill.CustomerTaxCode = edtCustomerTaxCode.getText().toString().trim();
        bill.CustomerAddressPhone = edtCustomerAddressPhone.getText().toString().trim();
        bill.CustomerBankAccount = edtCustomerBankAccount.getText().toString().trim();
        bill.BillRemark = edtBillRemark.getText().toString().trim();
        bill.BillType = billType.ParamValue;
        bill.GmfLxfs = edtEmailOrPhone.getText().toString().trim();

        // With isLvCheng the dedicated phone field replaces the combined contact, and email and
        // spec are added.
        if (isLvCheng) {
            bill.GmfLxfs = edtPhone.getText().toString().trim();
            bill.Email = edtEmail.getText().toString().trim();
            bill.ListStandard = edtSpec.getText().toString().trim();
        }

        if (TextUtils.isEmpty(bill.BillRise)) {
            Toast.makeText(activity, "发票抬头不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        //显示购买方企业类型时为必录项
        if (llBuyType.getVisibility() == View.VISIBLE) {
            // ghdwqylx is set only by picking an item from the buy-type list; text typed into
            // tvBuyType is never read.
            if (TextUtils.isEmpty(bill.ghdwqylx)) {
                Toast.makeText(activity, "请选择购买方企业类型", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Same condition under which the names are pre-filled and kept visible in setDialogView.
        if (isShow == 1 || isHengDa) {
            if (TextUtils.isEmpty(bill.KPRUserName) || TextUtils.isEmpty(bill.FHRUserName)) {
                Toast.makeText(activity, "开票人和复核人不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (isDianZiFaPiao()) {
                // Comparison is case-sensitive on trimmed text, so A and a count as different
                // people.
                if (bill.KPRUserName.equals(bill.FHRUserName)) {
                    Toast.makeText(activity, "开票人和复核人不能相同", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // The value passes if it matches either the phone or the email pattern; an empty contact
        // skips the check, and isLvCheng skips it entirely.
        if (!isLvCheng && !TextUtils.isEmpty(bill.GmfLxfs)) {
            if (!Pattern.matches(Constants.REG_PHONE, bill.GmfLxfs)) {
                if (!Pattern.matches(Constants.REG_EMAIL, bill.GmfLxfs)) {
                    Toast.makeText(activity, "请输入正确的邮箱或手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Without a listener the validated bill is not passed anywhere.
        if (listener != null)
            listener.confirm(bill);
    }

    /**
     * Sums PaidChargeSum into index 0 for orders whose getIsBillEnable is true and into index 1
     * for the rest; a negative amount lowers the sum it falls into.
     */
    private double[] getCanOrNotBillAmount() {
        double canBillAmount = 0.00d;//总共可开具发票的金额
        double notBillAmount = 0.00d;//不可开具发票的金额
        double[] value = new double[]{canBillAmount, notBillAmount};
        for (ChargePayOrderDetailE order : lstOrder) {
            if (order.getIsBillEnable())
                value[0] += order.PaidChargeSum;
            else
                value[1] += order.PaidChargeSum;
        }
        return value;
    }

    /**
     * Only mode 1 lets the back key, a background tap and the close icon dismiss directly;
     * otherwise the background ignores taps and the close icon asks for confirmation first. Mode 3
     * hides the close icon, so the dialog then closes only when code calls dismiss.
     */
    private void setViewCancelable(View view, int mode) {
        final boolean isCancelable = mode == 1;
        setCancelable(isCancelable);
        View viewBackground = view.findViewById(R.id.viewBackground);
        ImageView imvClose = (ImageView) view.findViewById(R.id.imvClose);
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCancelable)
                    dismiss();
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCancelable) {
                    dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提醒").
                            setMessage("确定要关闭吗？").
                            setNegativeButton("取消", null).
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dismiss();
                                }
                            }).show();
                }
            }
        });
        if (mode == 3)
            imvClose.setVisibility(View.GONE);
    }

    /**
     * Called each time the confirm button passes validation, possibly several times with the same
     * bill object.
     */
    public interface OnActionListener {
        void confirm(ChargePayBillE bill);
    }


    /**
     * Passed to startActivityForResult when the title field is tapped in isLvCheng mode.
     */
    public static final int SELECT_BILL_CUSTOMER = 100;//选择抬头客户


    /**
     * Builds text of the form house:item,S-E per house after dropping offset negative charges,
     * with no separator between items. Example: house H with Water from S1 to E1 and a Fee with no
     * dates gives H:Water,S1-E1Fee, in some order.
     */
    private String concactRemark(List<ChargePayOrderDetailE> lstCharge) {
        String remark = "";
        //剔除缴费负的处理
        lstCharge = deleteNegChargeBill(lstCharge);
        //相同房屋名，费项合并
        HashMap<String, Map<String, String>> mapHouse = groupPayOrderByHouseName(lstCharge);

        // HashMap key order is unspecified, so houses and items appear in no fixed order.
        Set<String> keys = mapHouse.keySet();
        for (String houseName : keys) {
            remark += houseName + ":";
            Map<String, String> mapChargeItem = mapHouse.get(houseName);
            Set<String> keyChargeItem = mapChargeItem.keySet();
            for (String chargeItemName : keyChargeItem) {
                remark += chargeItemName + "," + mapChargeItem.get(chargeItemName);
            }
        }
        return remark;
    }


    /**
     * 缴费单按房屋名-时间段汇总
     *
     * @param lstCharge
     * @return
     */
    private HashMap<String, Map<String, String>> groupPayOrderByHouseName(List<ChargePayOrderDetailE> lstCharge) {
        // First buckets orders by house name, keeping input order inside each bucket, then reduces
        // each bucket to a map from item name to its merged date range.
        HashMap<String, Map<String, String>> mapHouse = new HashMap<>();
        HashMap<String, List<ChargePayOrderDetailE>> mapTotal = new HashMap<>();
        for (ChargePayOrderDetailE order : lstCharge) {
            //根据房屋名
            String houseName = order.getHouseName();
            List<ChargePayOrderDetailE> lstCurrent = mapTotal.get(houseName);
            if (lstCurrent == null) {
                lstCurrent = new ArrayList<>();
                mapTotal.put(houseName, lstCurrent);
            }
            lstCurrent.add(order);
        }
        //每个房屋再按费项汇总
        for (String houseName : mapTotal.keySet()) {
            Map<String, String> mapOrder = groupPayOrderByChargeItemName(mapTotal.get(houseName));
            mapHouse.put(houseName, mapOrder);
        }
        return mapHouse;
    }

    /**
     * 收费单按费项汇总起止日期
     *
     * @param lstOrder
     * @return
     */
    private HashMap<String, String> groupPayOrderByChargeItemName(List<ChargePayOrderDetailE> lstOrder) {
        // Pass one collects, per item name, a comma-joined list of start-end pairs; an undated
        // order adds an empty entry only when the item has no entry yet.
        HashMap<String, String> mapData = new HashMap<>();
        for (ChargePayOrderDetailE order : lstOrder) {
            if (TextUtils.isEmpty(order.CalcStartDate) || TextUtils.isEmpty(order.CalcEndDate)) {
                if (!mapData.containsKey(order.ChargeItemName)) {
                    //没有起止日期的显示为：“费项名称：-”
                    mapData.put(order.ChargeItemName, "");
                }
            } else {
                if (mapData.containsKey(order.ChargeItemName)) {
                    String date = mapData.get(order.ChargeItemName) + "," +
                            DataUtils.getDateNormalFormat(order.CalcStartDate) + "-" +
                            DataUtils.getDateNormalFormat(order.CalcEndDate);
                    mapData.put(order.ChargeItemName, date);
                } else {
                    String date = DataUtils.getDateNormalFormat(order.CalcStartDate) + "-" +
                            DataUtils.getDateNormalFormat(order.CalcEndDate);
                    mapData.put(order.ChargeItemName, date);
                }
            }
        }

        // Pass two splits each list on '-' and ',' so starts sit at even indexes and ends at odd
        // ones, then keeps the smallest start and largest end by string comparison; empty entries
        // are left as they are.
        Set<String> keys = mapData.keySet();
        for (String key : keys) {
            String startAndEnd = mapData.get(key);
            if (TextUtils.isEmpty(startAndEnd)) continue;
            // Example: B1-B9,A1-A5 splits into B1, B9, A1, A5; the starts B1 and A1 give A1, the
            // ends B9 and A5 give B9, so the item becomes A1-B9.
            String[] dates = startAndEnd.split("-|,");
            String min = "";
            String max = "";
            for (int i = 0; i < dates.length; i++) {
                if (i % 2 == 0) {//偶数位为开始日期，取最小的放min中
                    if (TextUtils.isEmpty(min)) {
                        min = dates[i];
                    } else {
                        if (dates[i].compareTo(min) < 0) {//Start Date
                            min = dates[i];
                        }
                    }
                } else {//奇数位为结束日期，取最大的放max中
                    if (TextUtils.isEmpty(max)) {
                        max = dates[i];
                    } else {
                        if (dates[i].compareTo(max) > 0) {//End Date
                            max = dates[i];
                        }
                    }
                }
            }
            mapData.put(key, min + "-" + max);
        }

        return mapData;
    }

    /**
     * Works on a copy, so the caller's list is untouched. For each negative order it sums every
     * order with the same item ID, order type and start and end date, collecting them in lstDel; a
     * sum of zero or more removes lstDel from the copy. Example: 50 and -50 for one item and
     * period sum to 0 and both drop out. A negative order's CalcStartDate and CalcEndDate must be
     * non-null because equals is called on them.
     */
    private List<ChargePayOrderDetailE> deleteNegChargeBill(List<ChargePayOrderDetailE> lstCharge) {
        List<ChargePayOrderDetailE> lstNew = new ArrayList<>();
        List<ChargePayOrderDetailE> lstDel = new ArrayList<>();
        lstNew.addAll(lstCharge);
        for (ChargePayOrderDetailE order : lstCharge) {
            if (order.PaidChargeSum < 0) {//若某条订单中收费记录中有负的，则先去掉此负的，若为0，则把多有这些去掉
                double sum = 0;
                for (ChargePayOrderDetailE order1 : lstCharge) {
                    if (order.ChargeItemID == order1.ChargeItemID && order.OrderType == order1.OrderType
                            && order.CalcStartDate.equals(order1.CalcStartDate) && order.CalcEndDate.equals(order1.CalcEndDate)) {
                        // Utils.doubleAdd accumulates the group total so offsetting amounts can be
                        // compared against exactly 0.
                        sum = Utils.doubleAdd(sum, order1.PaidChargeSum);
                        lstDel.add(order1);
                    }
                }
                if (sum == 0) {
                    lstNew.remove(order);
                    lstNew.removeAll(lstDel);
                } else if (sum > 0) {
                    lstNew.removeAll(lstDel);
                }
            }
        }
        return lstNew;
    }


    /*-------------------------------Saas查询过往记录 START------------------------------*/

    private HttpTask mHttpTask;
    /**
     * Builds the payload for the title-history query; created together with mHttpTask in
     * initBillTitleView.
     */
    private B_ChargePay bllOn;

    /**
     * Serves both drop-downs: history rows show BillTitle and buy-type rows show buyTypeName, each
     * with the field's current text highlighted. It holds the list it is given by reference.
     */
    private class BillAdapter extends BaseAdapter implements Filterable {

        private Context context;
        private List<ChargePayBillE> list;
        private AutoCompleteTextView acTextView;

        public BillAdapter(Context context, List<ChargePayBillE> list, AutoCompleteTextView acTextView) {
            this.context = context;
            this.list = list;
            this.acTextView = acTextView;
        }

        /**
         * Copies the new rows into the adapter's own list rather than swapping references, so the
         * list passed at construction is the one refreshed.
         */
        public void notifyDataSetChanged(List<ChargePayBillE> list) {
            this.list.clear();
            this.list.addAll(list);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public ChargePayBillE getItem(int i) {
            return list.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ChargePayBillE bill = getItem(i);

            // A new TextView is built for every row and the recycled view is not used; rows are at
            // least 40dp tall with 10dp side and 5dp vertical padding.
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setMinHeight(Utils.dp2px(context, 40));
            int padding = Utils.dp2px(context, 5);
            textView.setPadding(padding * 2, padding, padding * 2, padding);

            // A non-empty buyTypeName marks a buy-type row; history rows from the 5123 reply leave
            // it empty.
            if (!TextUtils.isEmpty(bill.buyTypeName)) {//购买方企业类型
                textView.setText(Utils.highLightKeyText(context.getResources()
                        .getColor(R.color.text_action_bar_color), bill.buyTypeName, acTextView.getText().toString().trim()));
            } else {
                textView.setText(Utils.highLightKeyText(context.getResources()
                        .getColor(R.color.text_action_bar_color), bill.BillTitle,
                        acTextView.getText().toString().trim()));
            }

            LinearLayout layout = new LinearLayout(context);
            layout.addView(textView);
            return layout;
        }

        @Override
        public Filter getFilter() {
            // performFiltering returns no results, so typed text never narrows either list;
            // publishResults serves only as a hook that runs after each filter pass.
            Filter filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    return null;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Both adapters, for the title and for the buy type, use this Filter. Filter
                    // passes on tvBuyType are ignored here.
                    if (acTextView != edtBillTitle) return;
                    // The tag gate means the first pass after the tag is reset to false only sets
                    // it back to true; later passes, outside SaaS and isLvCheng, query history
                    // again with the trimmed text.
                    if ((boolean) edtBillTitle.getTag() && !isSaas && !isLvCheng) {//Saas并不需要解决该问题或解决后会出现查询该条件的订单次数异常
                        //如果发现无记录，下一次点击下拉框仍可以重新查询那个
                        if (!TextUtils.isEmpty(acTextView.getText().toString().trim()))
                            runRunnableGetBillHistory(acTextView.getText().toString().trim());
                    } else
                        edtBillTitle.setTag(true);
                }
            };
            return filter;
        }
    }

    /**
     * 初始化
     */
    private void initBillTitleView() {
        //最少输入一个字符就开始
        edtBillTitle.setOverScrollMode(AutoCompleteTextView.OVER_SCROLL_NEVER);
        edtBillTitle.setThreshold(1);
        // Starts with an empty private list; history reaches it through notifyDataSetChanged, or
        // the adapter is replaced when the arrow is tapped.
        BillAdapter adapter = new BillAdapter(activity, new ArrayList<ChargePayBillE>(), edtBillTitle);
        edtBillTitle.setAdapter(adapter);
        edtBillTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BillAdapter adapter = (BillAdapter) edtBillTitle.getAdapter();
                if (adapter != null) {//不需要查询数据进行过滤
                    ChargePayBillE bill = adapter.getItem(i);
                    // Resets the tag before setText so the filter pass triggered by this
                    // programmatic text only re-arms the gate instead of querying again.
                    edtBillTitle.setTag(false);
                    edtBillTitle.setText(bill.BillTitle);
                    edtBillTitle.setSelection(edtBillTitle.getText().length());

                    edtCustomerTaxCode.setText(bill.CustomerTaxCode);
                    edtCustomerAddressPhone.setText(bill.CustomerAddressPhone);
                    edtCustomerBankAccount.setText(bill.CustomerBankAccount);
                }
            }
        });

        /*************************buyType***********************************/

        tvBuyType.setOverScrollMode(AutoCompleteTextView.OVER_SCROLL_NEVER);
        tvBuyType.setThreshold(1);
        BillAdapter adapter1 = new BillAdapter(activity, lstBuyType, tvBuyType);
        tvBuyType.setAdapter(adapter1);
        tvBuyType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking an item stores its code in bill.ghdwqylx, which submit requires while
                // the row is shown; the flag is flipped because choosing an item closes the popup.
                imvDownArrow1.setRotation(90);
                if (lstBuyType != null && lstBuyType.size() > 0) {
                    ChargePayBillE type = lstBuyType.get(i);
                    bill.ghdwqylx = type.ghdwqylx;
                    tvBuyType.setText(type.buyTypeName);
                    tvBuyType.setSelection(tvBuyType.getText().length());
                }
                isPopupShowing = !isPopupShowing;
            }
        });

        // One HttpTask carries every request of this dialog; replies are routed by request code,
        // and only 5123 is handled in onHttpSuccess.
        bllOn = new B_ChargePay();
        mHttpTask = new HttpTask(activity, new HttpTask.HttpTaskImplements() {

            @Override
            public void onHttpSuccess(BaseResponseData baseData, String requestCode) {
                if (requestCode.equals("5123")) {
                    List<JSONObject> lstObj = baseData.Record;
                    if (lstObj != null && !lstObj.isEmpty()) {
                        // Record rows are serialised back to JSON text and parsed into
                        // ChargePayBillE; a missing or empty Record yields an empty list.
                        lstBill = JSON.parseArray(lstObj.toString(), ChargePayBillE.class);
                    } else {
                        lstBill = new ArrayList<>();
                    }
                    // In SaaS mode the first history row fills all four fields, replacing whatever
                    // is typed there; with no rows the title falls back to the first order's
                    // customer name.
                    if (isSaas && lstBill.size() > 0) {
                        ChargePayBillE bill = lstBill.get(0);//取第一个
                        edtBillTitle.setText(bill.BillTitle);
                        edtCustomerTaxCode.setText(bill.CustomerTaxCode);
                        edtCustomerAddressPhone.setText(bill.CustomerAddressPhone);
                        edtCustomerBankAccount.setText(bill.CustomerBankAccount);
                    } else if (isSaas) {//没有历史记录时抬头填入户名
                        edtBillTitle.setText(lstOrder.get(0).CustomerName);
                    }
                    BillAdapter adapter = (BillAdapter) edtBillTitle.getAdapter();
                    // Outside SaaS an open dialog's title adapter is refreshed in place; in SaaS
                    // mode the rows are shown only when the arrow is tapped.
                    if (adapter != null && isShowing() && !isSaas) {
                        //仅仅更新数据，不触发任何查询
                        adapter.notifyDataSetChanged(lstBill);
                    }
                }


            }

            @Override
            public void onHttpFinish() {
                // Dismisses the loading HUD shown for SaaS queries once the request finishes.
                SimpleHUD.dismiss();
            }

            @Override
            public void onHttpFailure(BaseResponseData baseData, String requestCode) {

            }

        });
    }

    /**
     * Cancels everything still running on the shared task before sending, so only the latest
     * query's reply arrives; the first order's CustomerID scopes the history.
     */
    private void runRunnableGetBillHistory(String billTitle) {
        mHttpTask.cancelAllRequests();
        if (isSaas)
            SimpleHUD.showLoadingMessage(activity, "请求中,请稍候...", false, false);
        BaseRequestBean baseRequest = new BaseRequestBean<>();
        baseRequest.t = bllOn;
        //CustomerID取第一个CustomerID即可
        baseRequest.Data = bllOn.getBillHistory(billTitle, lstOrder.get(0).CustomerID);
        mHttpTask.doRequest(baseRequest);
    }

    /*-------------------------------Saas查询过往记录 END--------------------------------*/


    /*-------------------------------购买方企业类型 START--------------------------------*/

    /**
     * 获取购买方企业类型
     */
    private void runRunnableGetBuyType() {

        // Items are appended to lstBuyType, the buy-type adapter's own list, without notifying the
        // adapter. Entries lacking dxcmpType or its item list are skipped. Each reply replaces
        // the entries of an earlier call.
        ParamDicTask task = new ParamDicTask(activity, mHttpTask);
        task.getV10ParamList("dxcmpType", 0, new ParamDicTask.OnReceiveDataV10Listener() {
            @Override
            public void onReceive(List<ParamDicV10E> list) {
                lstBuyType.clear();
                for (ParamDicV10E paramDicV10E : list) {
                    if (paramDicV10E.getDxcmpType() == null ||
                            paramDicV10E.getDxcmpType().getDictionaryitemVos() == null) {
                        continue;
                    }
                    for (ParamDicV10E.DxcmpTypeBean.DictionaryitemVosBean dictionaryitemVosBean : paramDicV10E.getDxcmpType().getDictionaryitemVos()) {
                        ChargePayBillE item = new ChargePayBillE();
                        // Concatenating with an empty string turns the item code, whatever its
                        // type, into the text stored in ghdwqylx and later checked by submit.
                        item.ghdwqylx = ""+dictionaryitemVosBean.getDictionaryitemItemcode();
                        item.buyTypeName = dictionaryitemVosBean.getDictionaryitemItemname();
                        lstBuyType.add(item);
                    }
                }
            }
        });

    }

    /*-------------------------------购买方企业类型 END---------------------------------*/

    /**
     * 设置账单信息可编辑性
     * 没有编辑抬头的权限时不可编辑
     */
    private void setBillInfoEditPermission(final View[] views) {
        // Runs only when isCompanyLangShi is true. A pool thread asks whether the current user may
        // edit bill info; a failed call, an empty Record or a TypeValue other than 1 counts as no
        // permission. The views are locked on the UI thread because view changes must happen
        // there; with permission nothing changes.
        if (GlobalApplication.getInstance().isCompanyLangShi()) {
                ThreadPoolHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        {
                            BaseRequestBean baseRequest = new BaseRequestBean<>();
                            final B_Charge b_charge = new B_Charge();
                            baseRequest.t = b_charge;
                            baseRequest.Data = b_charge.getBillInfoEditPermission(LocalStoreSingleton.getInstance()
                                    .getUserId());
                            // Blocking request, which is why this check runs on a pool thread
                            // instead of the main thread.
                            BaseResponseData baseData = mHttpTask.doSyncRequest(baseRequest);

                            boolean isBillEdit = false;
                            if (baseData != null && baseData.isSuccess()) {
                                List<JSONObject> lstObj = baseData.Record;
                                if (lstObj != null && !lstObj.isEmpty()) {
                                    JSONObject jobj = lstObj.get(0);
                                    String typeValue = jobj.getString("TypeValue");
                                    isBillEdit = "1".equals(typeValue);//1:有编辑权限
                                }
                            }
                            if (!isBillEdit) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (View v : views) {
                                            v.setFocusable(false);
                                            v.setFocusableInTouchMode(false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
        }
    }

}
