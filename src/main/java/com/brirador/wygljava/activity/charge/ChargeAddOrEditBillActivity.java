/*
 * One screen serves two modes, chosen by the IsPushMode extra: editing an invoice title with its
 * tax code, or choosing SMS or email push with a contact. initData fills only the card for that
 * mode from the passed ChargeBillAndPushE, or from a blank one. onCheckedChanged keeps each
 * checkbox pair acting like a radio group. onViewClicked validates input, writes it into
 * billAndPush and sends the matching request. A 5171 or 5173 success hands the edited entity back
 * as the result and closes the screen.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeBillAndPushE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 新增 / 编辑发票抬头（5171），或设置电子发票推送方式（5173）
 */
public class ChargeAddOrEditBillActivity extends ChargeBaseActivity {
    /**
     * initView and initData use these views directly, so they must be bound before those methods
     * run.
     */
    HomeTitleBar titleBar;
    EditText etBillTitle;
    EditText etTaxCode;
    CheckBox cbCompany;
    CheckBox cbPersonal;
    LinearLayout llTaxCode;
    CardView cvBillInfo;
    CardView cvPushMode;
    CheckBox cbShortMessage;
    CheckBox cbEmail;
    TextView tvPushMode;
    EditText etPhoneNumber;

    /**
     * Decides both which card is visible and which request onViewClicked builds.
     */
    private boolean isPushMode;
    /**
     * Defaults to 0 when the caller passes no CustomerID, and is sent as is with either request.
     */
    private long customerID;
    private ChargeBillAndPushE billAndPush;
    private B_Charge bllOn;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_add_or_edit_bill;
    }

    @Override
    protected void initView() {
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isPushMode = intent.getBooleanExtra("IsPushMode", false);
        customerID = intent.getLongExtra("CustomerID", 0);
        billAndPush = (ChargeBillAndPushE) intent.getSerializableExtra("ChargeBillAndPushE");
        // With no entity passed in, a fresh one is used so the field reads below do not hit null.
        if (billAndPush == null) {
            billAndPush = new ChargeBillAndPushE();
        }
        bllOn = new B_Charge();

        cvPushMode.setVisibility(isPushMode ? View.VISIBLE : View.GONE);
        cvBillInfo.setVisibility(isPushMode ? View.GONE : View.VISIBLE);
        if (isPushMode) {
            titleBar.setCenterTitle("推送方式");
            // PushType 1 checks SMS and 2 checks email; any other value leaves both unchecked,
            // which setPushMode then treats as SMS for the label.
            cbShortMessage.setChecked(billAndPush.PushType == 1);
            cbEmail.setChecked(billAndPush.PushType == 2);
            setPushMode();
        } else {
            // EditOrAdd defaults to 1, and only a value of 2 shows the edit title.
            titleBar.setCenterTitle(intent.getIntExtra("EditOrAdd", 1) == 2 ? "编辑发票抬头" : "新增发票抬头");
            etBillTitle.setText(billAndPush.BillTitle);
            etTaxCode.setText(billAndPush.CustomerTaxCode);
            // A new title (BillID 0) starts as company. An existing one is company only if it has
            // a tax code; for example BillID 5 with an empty tax code opens as personal.
            boolean isCompany = billAndPush.BillID == 0 || !TextUtils.isEmpty(billAndPush.CustomerTaxCode);
            cbCompany.setChecked(isCompany);
            cbPersonal.setChecked(!isCompany);
            llTaxCode.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initListener() {
    }

    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking acts. Unchecking a box just leaves both boxes of its pair cleared, which
        // for push mode later becomes PushType 0.
        if (!isChecked) return;
        int id = buttonView.getId();
        // Any id outside the company/personal pair is treated as one of the push-mode boxes.
        if (id == R.id.cb_company || id == R.id.cb_personal) {
            (id == R.id.cb_company ? cbPersonal : cbCompany).setChecked(false);
            llTaxCode.setVisibility(id == R.id.cb_company ? View.VISIBLE : View.GONE);
        } else {
            (id == R.id.cb_short_message ? cbEmail : cbShortMessage).setChecked(false);
            setPushMode();
        }
    }

    private void setPushMode() {
        // Email is shown only when its box is checked; otherwise, including when neither is
        // checked, the field is labeled as a phone number.
        tvPushMode.setText(cbEmail.isChecked() ? "邮箱" : "手机号码");
        // Switching modes reloads the stored value for the new mode, replacing whatever was typed
        // but not yet saved.
        etPhoneNumber.setText(cbEmail.isChecked() ? billAndPush.Email : billAndPush.MobilePhone);
    }

    void onViewClicked() {
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        if (isPushMode) {
            String contact = etPhoneNumber.getText().toString().trim();
            // 1 means SMS, 2 means email and 0 means neither; the checkbox pairing makes both
            // checked impossible.
            billAndPush.PushType = cbShortMessage.isChecked() ? 1 : cbEmail.isChecked() ? 2 : 0;
            // A contact is required only when a mode is chosen. With PushType 0, blank phone and
            // email are sent.
            if (billAndPush.PushType != 0 && TextUtils.isEmpty(contact)) {
                toastShow("请输入" + tvPushMode.getText(), Toast.LENGTH_SHORT);
                return;
            }
            // Only the contact for the chosen mode is kept, and the other is cleared, so for
            // example switching to email wipes the stored phone.
            billAndPush.MobilePhone = billAndPush.PushType == 1 ? contact : "";
            billAndPush.Email = billAndPush.PushType == 2 ? contact : "";
            requestBean.Data = bllOn.getOrModifyPushMode(customerID, billAndPush.MobilePhone, billAndPush.Email);
        } else {
            String title = etBillTitle.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                toastShow("请输入发票抬头", Toast.LENGTH_SHORT);
                return;
            }
            billAndPush.BillTitle = title;
            // A personal title is saved with an empty tax code even if one was typed earlier.
            billAndPush.CustomerTaxCode = cbCompany.isChecked() ? etTaxCode.getText().toString().trim() : "";
            requestBean.Data = bllOn.addoreditBillInfo(customerID, billAndPush.BillID, billAndPush.BillTitle,
                    billAndPush.CustomerTaxCode);
        }
        // The loading dialog is closed in onHttpFinish whether the request succeeds or fails.
        showLoadingMessage();
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestCode) {
        super.onHttpSuccess(responseData, requestCode);
        if ("5171".equals(requestCode) || "5173".equals(requestCode)) {
            Intent intent = new Intent();
            // Returns the locally edited entity rather than anything from the response, so the
            // caller sees exactly what was submitted.
            intent.putExtra("ChargeBillAndPushE", billAndPush);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onHttpFinish() {
        dialogDismiss();
    }
}
