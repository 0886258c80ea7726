/*
 * Screen for charging a work order: the user picks a payment type from a dictionary list and
 * enters labor, material and other costs, and the sum is recomputed after every edit. Three text
 * watchers, attached in initData, call calculateTotalCost, which parses each field into the
 * BigDecimal fields and shows their total. Submit checks that a payment type is chosen and that
 * the total is positive, then calls the presenter's orderPayment with the three costs as strings.
 * showChargeSuccess returns the payment type name and the returned order URL to the caller.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.bean.DictionaryItemBean;
import com.brirador.delegate.bean.work_order.WOChargeBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.ui.SelectDictionaryActivity;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.NumberRuleEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import java.math.BigDecimal;

public class WOChargeActivity extends WOBaseActivity implements WOChargeContract.View {


    /**
     * Request code matched in onActivityResult to recognise the reply from the payment type
     * picker.
     */
    private static final int RESULT_SELECT_PAY_TYPE_SUCCESS = 10001;
    /**
     * Result extra keys that the caller reads after this screen finishes with RESULT_OK.
     */
    public static final String EXTRA_PAYMENT_TYPE = "payment_type";
    public static final String EXTRA_PAYMENT_URL = "payment_url";
    @InjectPresenter
    private WOChargePresenter mPresenter;

    XTextView tvPayType;
    XTextView tvLaborCost;
    XTextView tvMaterialCost;
    XTextView tvOtherCost;
    XTextView tvTotalCost;
    CountEditText etChargeRemark;
    NumberRuleEditText etLaborCost;
    NumberRuleEditText etMaterialCost;
    NumberRuleEditText etOtherCost;

    private DictionaryItemBean mPaymentType;
    private WorkOrderBean mOrderBean;
    /**
     * The costs start at zero and change only in calculateTotalCost, so a submit with no edits
     * sees a total of 0 and is rejected.
     */
    private BigDecimal laborCost = new BigDecimal(0);
    private BigDecimal materialCost = new BigDecimal(0);
    private BigDecimal otherCost = new BigDecimal(0);
    private BigDecimal totalCost = new BigDecimal(0);

    @Override
    protected void initData() {
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        etLaborCost.addTextChangedListener(textChangedWatcher());
        etMaterialCost.addTextChangedListener(textChangedWatcher());
        etOtherCost.addTextChangedListener(textChangedWatcher());
    }

    /**
     * Each field gets its own watcher, and each one acts only after the text has changed.
     */
    private TextWatcher textChangedWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calculateTotalCost();
            }
        };
    }

    private void calculateTotalCost() {

        // An empty field counts as 0. For example, 12.5, an empty field and 3 give 12.5 + 0 + 3 =
        // 15.5 in the total view. Non-empty text goes straight to the BigDecimal string
        // constructor, so what it accepts depends on what NumberRuleEditText lets the user type.
        laborCost = new BigDecimal(TextUtils.isEmpty(etLaborCost.getText().toString()) ? "0" : etLaborCost.getText().toString());
        materialCost = new BigDecimal(TextUtils.isEmpty(etMaterialCost.getText().toString()) ? "0" : etMaterialCost.getText().toString());
        otherCost = new BigDecimal(TextUtils.isEmpty(etOtherCost.getText().toString()) ? "0" : etOtherCost.getText().toString());
        totalCost = laborCost.add(materialCost).add(otherCost);
        tvTotalCost.setText(totalCost.toString());
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_charge;
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_pay_type) {
            // Opens the dictionary picker with the squareType key, and its reply arrives in
            // onActivityResult under this request code.
            SelectDictionaryActivity.startSelectDictionary(this, "squareType", "选择支付类型", RESULT_SELECT_PAY_TYPE_SUCCESS);
        } else if (id == R.id.tv_submit) {
            checkParam();
        }
    }

    private void checkParam() {
        if (mPaymentType == null) {
            ToastUtil.show("请选择支付类型");
            return;
        }

        // compareTo is used rather than equals so that values such as 0 and 0.00 both count as
        // zero.
        if (totalCost.compareTo(BigDecimal.ZERO) <= 0) {
            ToastUtil.show("总费用不能小于等于0");
            return;
        }

        showLoading();
        // The payment type is sent as its item code, while its item name is what the screen
        // displays and returns to the caller.
        mPresenter.orderPayment(mOrderBean.id,
                laborCost.toString(),
                materialCost.toString(),
                otherCost.toString(),
                mPaymentType.dictionaryitemItemcode,
                etChargeRemark.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RESULT_SELECT_PAY_TYPE_SUCCESS) {
            mPaymentType = (DictionaryItemBean) data.getSerializableExtra("extra_result");
            tvPayType.setText(mPaymentType.dictionaryitemItemname);
        }
    }

    @Override
    public void showChargeSuccess(WOChargeBean data) {
        Intent intent = new Intent();
        // mPaymentType is set here, because submit only proceeds once a type has been chosen.
        intent.putExtra(EXTRA_PAYMENT_TYPE,mPaymentType.dictionaryitemItemname);
        intent.putExtra(EXTRA_PAYMENT_URL,data.orderUrl);
        setResult(RESULT_OK,intent);
        finish();
    }
}
