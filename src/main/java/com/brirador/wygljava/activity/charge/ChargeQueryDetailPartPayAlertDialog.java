/*
 * Shows a bottom sheet where the user pays part of the selected unpaid charges, either as an
 * amount to pay or as a percentage to pay, and turns that entry into a discount written onto each
 * charge's DiscountSetting. show(list, listener) is the entry point: it sizes the window, inflates
 * and binds the layout, prefills from the charges and wires the type grid. The confirm button
 * turns the entry into a discount on the dialog's working setting. caleDiscount then spreads that
 * discount across the charges, closes the dialog and notifies the listener. Reset clears every
 * charge's setting through the same path.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ChargeTempChargeIDAdapter;
import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountItemE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeDiscountSettingE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.util.Pay.ChargePayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be opened through show(list, listener); the no-argument show() only configures the window
 * and leaves the bound views null.
 */
public class ChargeQueryDetailPartPayAlertDialog extends AlertDialog {
    @BindView(R.id.viewBackground)
    View viewBackground;
    @BindView(R.id.imvClose)
    ImageView imvClose;
    @BindView(R.id.gvPartPayType)
    RecyclerView gvPartPayType;
    @BindView(R.id.txvPartPayTypeName)
    TextView txvPartPayTypeName;
    @BindView(R.id.edtAmount)
    NumberRuleEditText edtAmount;
    @BindView(R.id.rllPartPayTypeAmount)
    RelativeLayout rllPartPayTypeAmount;
    @BindView(R.id.txvRateMinus)
    TextView txvRateMinus;
    @BindView(R.id.edtRate)
    NumberRuleEditText edtRate;
    @BindView(R.id.txvRateAdd)
    TextView txvRateAdd;
    @BindView(R.id.lnlPartPayTypeRate)
    LinearLayout lnlPartPayTypeRate;
    @BindView(R.id.lnlContent)
    LinearLayout lnlContent;
    @BindView(R.id.lnlCommit)
    LinearLayout lnlCommit;

    private OnActionListener listener;
    private Activity mActivity;
    private ChargePartPayAdapter adpPartPayType;
    private Toast toast;

    /**
     * The charges being edited; discount results are written straight into these objects, so the
     * caller sees them once onSubmit fires.
     */
    private List<ChargeQueryUnpayE> lstChargeUnpay;
    /**
     * Working setting filled in by confirm; rebuilt on each open by initData.
     */
    private ChargeDiscountSettingE setting;

    protected ChargeQueryDetailPartPayAlertDialog(Activity activity) {
        super(activity, AlertDialog.THEME_TRADITIONAL);
        this.mActivity = activity;
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(), when the window exists.
        super.show();

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Stretches the sheet to the full display width; without it the dialog keeps the theme's
        // narrower default width.
        p.width = d.getWidth();
        window.setAttributes(p);
    }

    public void show(List<ChargeQueryUnpayE> lstChargeUnpay,OnActionListener listener) {
        // An empty selection never opens the dialog, which lets initData read element 0 without a
        // check.
        if (lstChargeUnpay == null || lstChargeUnpay.isEmpty()) {
            toastShow("请先勾选需要缴款的费用");
            return;
        }

        this.lstChargeUnpay = lstChargeUnpay;
        this.listener = listener;
        // The window is shown before inflating, and initView, initData and initListener all need
        // the ButterKnife fields, so binding must come before them.
        this.show();

        View view = LayoutInflater.from(mActivity).inflate(R.layout.basic_dialog_charge_query_detail_part_pay, null);
        this.setContentView(view);

        ButterKnife.bind(this, view);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        ChargeTempChargeIDAdapter.SpaceItemDecoration spaceItemDecoration = new ChargeTempChargeIDAdapter.SpaceItemDecoration(Utils.dp2px(mActivity, 2.5F), Utils.dp2px(mActivity, 5.0F));
        // The two pay types appear as buttons in a three-column grid.
        gvPartPayType.setLayoutManager(new GridLayoutManager(mActivity, 3));
        gvPartPayType.addItemDecoration(spaceItemDecoration);

        edtAmount.setIntegerNum(4);
        edtAmount.setFloatNum(2);
        edtAmount.setIsShowToast(false);
        // The rate has no decimals, matching the whole-number rounding used when it is prefilled
        // and stepped.
        edtRate.setIntegerNum(3);
        edtRate.setFloatNum(0);
        edtRate.setIsShowToast(false);
    }

    private void initData() {
        // Reset first so a reopened dialog does not keep the previous choice. Stored values are
        // prefilled only when every selected charge has an equal DiscountSetting, or all have
        // none. Otherwise the dialog starts in amount mode (type 1). When prefilled, setting is
        // a copy of the charges' setting, so a refused confirm leaves the charges' own unchanged.
        setting = null;
        ChargeDiscountSettingE firstDiscount = lstChargeUnpay.get(0).DiscountSetting;
        boolean isAverage = true;
        for (ChargeQueryUnpayE unpay : lstChargeUnpay) {
            if ((unpay.DiscountSetting != null && firstDiscount != null && unpay.DiscountSetting.equals(firstDiscount))
                    || (unpay.DiscountSetting == null && firstDiscount == null)) {
//                与第一条费用的缴款设置相同
            } else {
                isAverage = false;
                break;
            }
        }
        if (isAverage) {
            setting = firstDiscount == null ? null : firstDiscount.clone();
        }
        if (setting == null) {
            setting = new ChargeDiscountSettingE();
//            默认缴款类型为按金额
            setting.DiscountType = 1;
        }

        List<ChargeDiscountItemE> list = new ArrayList<>();
        list.add(new ChargeDiscountItemE(1, "按金额"));
        list.add(new ChargeDiscountItemE(2, "按比例"));
        adpPartPayType = new ChargePartPayAdapter(mActivity, list, setting.DiscountType);
        gvPartPayType.setAdapter(adpPartPayType);
        setPartPayType(setting.DiscountType);

        // The field holds what is left to pay, not the discount: total 300 with DiscountAmount 100
        // shows 200.
        if (setting.DiscountAmount > 0) {
            edtAmount.setText(Utils.getRound(getTotalAmount() - setting.DiscountAmount, 2));
        }
        // Likewise the rate field shows the share to pay, so a stored DiscountRate of 30 shows 70.
        if (setting.DiscountRate  > 0) {
            edtRate.setText(Utils.getRound(100 - setting.DiscountRate , 0));
        }
    }

    private void initListener() {
        adpPartPayType.setOnItemClickListener(new ChargePartPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(long disChargeDiscountItemID) {
                setPartPayType(disChargeDiscountItemID);
            }
        });
    }

    private void setPartPayType(long disChargeDiscountItemID) {
        // Type 2 is rate mode; any other id, including the default 1, shows the amount field.
        if (disChargeDiscountItemID == 2) {
            txvPartPayTypeName.setText("缴款比例");

            rllPartPayTypeAmount.setVisibility(View.GONE);
            lnlPartPayTypeRate.setVisibility(View.VISIBLE);
            edtRate.requestFocus();
        } else {
            txvPartPayTypeName.setText("缴款金额");

            lnlPartPayTypeRate.setVisibility(View.GONE);
            rllPartPayTypeAmount.setVisibility(View.VISIBLE);
            edtAmount.requestFocus();
        }
    }

    private void caleDiscount(ChargeDiscountSettingE setting) {
        // A null setting means reset: every charge loses its discount, and the dialog still closes
        // and notifies the listener.
        if (setting == null) {
//            还原缴款方式
            for (ChargeQueryUnpayE unpay : lstChargeUnpay) {
                unpay.DiscountSetting = null;
            }
        } else if (setting.DiscountType == 2) {
            if (setting.IsAverage == 1) {
                caleRateAvg(setting);
            } else {
                caleRate(setting);
            }
        } else {
            // A failed average split returns before dismiss, so the dialog stays open with the
            // user's input after the toast.
            if (setting.IsAverage == 1) {
                if (!caleAmountAvg(setting)) {
                    return;
                }
            } else {
                caleAmount(setting);
            }
        }
        this.dismiss();
        if (listener != null) {
            listener.onSubmit(this);
        }
    }

    private void caleAmount(ChargeDiscountSettingE setting) {
        // An amount discount is used as is; discountDesc then splits it across the charges.
        setting.finalAmount = setting.DiscountAmount;
        discountDesc(setting);
    }

    private boolean caleAmountAvg(ChargeDiscountSettingE setting) {
        // The average split gives every charge the same share and refuses when any bill is smaller
        // than that share.
        double amountAvg = setting.DiscountAmount / lstChargeUnpay.size();

        for (ChargeQueryUnpayE unpay : lstChargeUnpay) {
            if (unpay.BillAmount < amountAvg) {
                toastShow("无法分摊处理，建议不使用平均分摊！\n原因：分摊后的平均减免金额大于某条费用金额");
                return false;
            }
        }

        String amountAvgStr = amountAvg + "";
        // Counts digits after the decimal point in the double's text: 100 over 4 gives "25.0", one
        // place, accepted; 100 over 3 gives "33.333333333333336", rejected so the shares do not
        // drift from the total.
        int decimalPlace = amountAvgStr.length() - amountAvgStr.indexOf(".") - 1;
        if (decimalPlace > 2) {
            toastShow("无法分摊处理，建议不使用平均分摊！\n原因：减免金额平均分摊后小数位数过多，会造成误差");
            return false;
        }

        for (int i = lstChargeUnpay.size() - 1; i >= 0; i--) {
            ChargeQueryUnpayE unpay = lstChargeUnpay.get(i);

            // Each charge gets its own clone so that setting finalAmount per charge does not touch
            // the shared setting.
            unpay.DiscountSetting = setting.clone();
            unpay.DiscountSetting.finalAmount = amountAvg;

        }
        return true;
    }

    private void caleRate(ChargeDiscountSettingE setting) {
        // The rate applies to the total: total 250 at rate 30 gives a finalAmount of 75, which
        // discountDesc then splits.
        setting.finalAmount = Double.valueOf(Utils.getRound(getTotalAmount() * setting.DiscountRate / 100, 2));
        discountDesc(setting);
    }

    private void caleRateAvg(ChargeDiscountSettingE setting) {
        for (int i = 0; i < lstChargeUnpay.size(); i++) {
            ChargeQueryUnpayE unpay = lstChargeUnpay.get(i);

            unpay.DiscountSetting = setting.clone();
            // The averaged rate is applied to each charge's own bill instead of the total: bill
            // 120 at rate 25 gives 30.
            unpay.DiscountSetting.finalAmount = Double.valueOf(Utils.getRound(unpay.BillAmount * unpay.DiscountSetting.DiscountRate/ 100, 2));
        }
    }

    private void discountDesc(ChargeDiscountSettingE setting) {
        // Fills the charges in list order, each up to its own bill, carrying the rest forward and
        // consuming setting.finalAmount as it goes. With 150 over bills of 100, 80 and 50, the
        // charges get 100, 50 and 0.
        for (int i = 0; i < lstChargeUnpay.size(); i++) {
            ChargeQueryUnpayE unpay = lstChargeUnpay.get(i);

            if (setting.finalAmount > 0) {
                unpay.DiscountSetting = setting.clone();
                if (unpay.BillAmount >= setting.finalAmount) {
                    unpay.DiscountSetting.finalAmount = setting.finalAmount;
                    setting.finalAmount = 0;
                } else {
                    unpay.DiscountSetting.finalAmount = unpay.BillAmount;
                    // The subtraction goes through BigDecimal built from the text of the doubles,
                    // so 0.3 minus 0.1 gives 0.2 instead of 0.19999999999999998.
                    setting.finalAmount = new BigDecimal("" + setting.finalAmount).subtract(new BigDecimal("" + unpay.DiscountSetting.finalAmount)).doubleValue();
                }
            } else {
//            剩余金额已分配完
                unpay.DiscountSetting = setting.clone();
                // Charges after the discount runs out still get a setting copy, but with a zero
                // amount.
                unpay.DiscountSetting.finalAmount = 0;
            }
        }
    }

    private double getTotalAmount() {
        // Recomputed from the selected charges on each call; it is the base for the amount
        // prefill, amount validation and rate mode.
        return ChargePayUtils.getPayAmount(lstChargeUnpay,false);
    }

    private void toastShow(String msg) {
        // A single Toast is reused so a new message replaces the one on screen instead of queueing
        // behind it.
        if (toast == null) {
            toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @OnClick({R.id.viewBackground, R.id.imvClose, R.id.txvRateMinus, R.id.txvRateAdd, R.id.btn_reset, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Background and close dismiss without touching the charges or calling the listener.
            case R.id.viewBackground:
            case R.id.imvClose:
                dismiss();
                break;
            // Minus and plus step the pay rate by 10 and clamp it to 0 through 100, with an empty
            // field read as 0: 5 minus 10 gives 0, 95 plus 10 gives 100.
            case R.id.txvRateMinus: {
                String rateStr = edtRate.getText().toString().trim();
                double rate = TextUtils.isEmpty(rateStr) ? 0 : Double.valueOf(rateStr);
                rate -= 10;
                if (rate <= 0) {
                    rate = 0;
                }
                edtRate.setText(Utils.getRound(rate, 0));
                // Moves the cursor to the end of the new text.
                edtRate.setSelection(edtRate.getText().toString().length());
            }
                break;
            case R.id.txvRateAdd: {
                String rateStr = edtRate.getText().toString().trim();
                double rate = TextUtils.isEmpty(rateStr) ? 0 : Double.valueOf(rateStr);
                rate += 10;
                if (rate >= 100) {
                    rate = 100;
                }
                edtRate.setText(Utils.getRound(rate, 0));
                edtRate.setSelection(edtRate.getText().toString().length());
            }
            break;
            // Reset asks for confirmation first; only the positive button clears the charges.
            case R.id.btn_reset:
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("提醒");
                builder.setMessage("确定重置缴款？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        caleDiscount(null);
                    }
                });
                builder.show();
                break;
            case R.id.btn_confirm:
                setting.DiscountMode = 2;
                // The type comes from the grid selection, so switching types and confirming uses
                // the visible field.
                setting.DiscountType = adpPartPayType.getSelected();
                if (setting.DiscountType == 2) {
                    String rateStr = edtRate.getText().toString().trim();
                    // The field holds the share to pay, so the stored discount rate is 100 minus
                    // it: an entry of 70 stores 30. An entry of 100 leaves a discount of 0 and is
                    // rejected as invalid.
                    setting.DiscountRate = TextUtils.isEmpty(rateStr) ? 0 : (100 - Double.valueOf(rateStr));
                    setting.DiscountAmount = 0;
                    if (TextUtils.isEmpty(rateStr)) {
                        toastShow("请输入缴款比例");
                        return;
                    } else if (setting.DiscountRate <= 0 || setting.DiscountRate > 100) {
                        toastShow("无效的缴款比例");
                        return;
                    }
                } else {
                    String amountStr = edtAmount.getText().toString().trim();
                    // The field holds the amount to pay, so the discount is the total minus it:
                    // total 500 with 350 entered stores 150. An entry equal to or above the total
                    // gives a discount of 0 or less and is rejected, and a negative entry makes
                    // the discount exceed the total.
                    setting.DiscountAmount = TextUtils.isEmpty(amountStr) ? 0 : (getTotalAmount() - Double.valueOf(amountStr));
                    setting.DiscountRate = 0;
                    if (TextUtils.isEmpty(amountStr)) {
                        toastShow("请输入缴款金额");
                        return;
                    } else if (setting.DiscountAmount <= 0) {
                        toastShow("无效的缴款金额");
                        return;
                    } else if (setting.DiscountAmount > getTotalAmount()) {
                        toastShow("缴款金额不可超过总金额");
                        return;
                    }
                }
                // Confirm always asks for the sequential split, so caleDiscount takes caleAmount
                // or caleRate.
                setting.IsAverage = 0;
                caleDiscount(setting);
                break;
        }
    }

    public interface OnActionListener {
        void onSubmit(Dialog dialog);
    }

    /**
     * Grid of pay-type options that tracks one selected type id, which confirm reads through
     * getSelected.
     */
    public static class ChargePartPayAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private Context context;
        private List<ChargeDiscountItemE> list;
        private long selectedChargeDiscountItemID;
        private OnItemClickListener listener;

        public ChargePartPayAdapter(Context context, List<ChargeDiscountItemE> list, long selectedChargeDiscountItemID) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
            this.selectedChargeDiscountItemID = selectedChargeDiscountItemID;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.basic_grid_item_charge_temp_charge_id, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final ChargeDiscountItemE item = list.get(position);

            // An item is highlighted only when its type id matches the stored selection.
            if (this.getIsSelected(item)) {
                showSelectedView(viewHolder, item.DiscountTypeName);
            } else {
                showUnSelectedView(viewHolder, item.DiscountTypeName);
            }

            viewHolder.cdvBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the id first, then rebinds every item so the previous choice loses
                    // its highlight, then notifies the dialog to switch fields.
                    selectedChargeDiscountItemID = list.get(position).DiscountTypeID;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(selectedChargeDiscountItemID);
                    }
                }
            });
        }

        private void showUnSelectedView(ViewHolder holder, String name) {
            holder.cdvBackground.setBackgroundResource(R.drawable.basic_text_corner_boder_666);
            holder.txvName.setTextColor(Color.parseColor("#333333"));
            holder.txvName.setText(name);
        }

        private void showSelectedView(ViewHolder holder, String name) {
            holder.cdvBackground.setBackgroundResource(R.drawable.tab_bg_with_main_color);
            holder.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
            holder.txvName.setText(name);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        private boolean getIsSelected(ChargeDiscountItemE item) {
            // A null item is never treated as selected.
            if (item == null || item.DiscountTypeID != selectedChargeDiscountItemID) {
                return false;
            }
            return true;
        }

        public long getSelected() {
            return selectedChargeDiscountItemID;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Holds the card that takes the click and the label that shows the type name.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            public CardView cdvBackground;
            public TextView txvName;

            public ViewHolder(View itemView) {
                super(itemView);
                cdvBackground = (CardView) itemView.findViewById(R.id.cdvBackground);
                txvName = (TextView) itemView.findViewById(R.id.txvName);
            }
        }

        public interface OnItemClickListener {
            void onItemClick(long disChargeDiscountItemID);
        }

    }
}
