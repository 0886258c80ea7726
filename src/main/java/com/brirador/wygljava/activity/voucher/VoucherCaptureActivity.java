/*
 * Shows a voucher-capture screen for one serial number passed in the intent, loads that process's
 * details through the presenter, and lets the user confirm to generate a voucher. initData reads
 * the serial number, shows loading and requests process info. The presenter answers through
 * onGetProcessInfoSuccess, which either fills three text views or, when IsPush is "1", shows a
 * prompt that closes the page. The confirm button opens a dialog whose positive action asks the
 * presenter to generate a voucher, and each branch of onGenerateVoucherSuccess ends with
 * AppManager's detachLastActivity.
 */
package com.brirador.wygljava.activity.voucher;

import android.view.View;
import android.widget.Button;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.NoDoubleClickListener;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;

/**
 * 凭证采集
 */

public class VoucherCaptureActivity extends BaseActivity implements VoucherCaptureContract.View {
    /**
     * Intent extra key for the serial number that both presenter requests use.
     */
    public static final String EXTRA_SERIAL_NUMBER = "extra_serial_number";
    /**
     * Never assigned in this class, so it must already be set when initData or the confirm dialog
     * calls it.
     */
    @InjectPresenter
    private VoucherCapturePresenter mPresenter;
    private String mSerialNumber;
    private XTextView tvFlowNumber;
    private XTextView tvFlowTitle;
    private XTextView tvFlowCategory;
    private Button btConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voucher_capture;
    }

    @Override
    protected void initView() {
        tvFlowNumber = findViewById(R.id.flow_number);
        tvFlowTitle = findViewById(R.id.flow_title);
        tvFlowCategory = findViewById(R.id.flow_category);
        btConfirm = findViewById(R.id.confirm_button);

        initListener();
    }

    @Override
    protected void initData() {
        // Null if the launching intent lacks the extra; the value is passed unchanged to both
        // presenter requests.
        mSerialNumber = getIntent().getStringExtra(EXTRA_SERIAL_NUMBER);
        // The presenter closes this loading state in both its success and failure callbacks.
        showLoading();
        mPresenter.getProcessInfoBySerialNumber(mSerialNumber);
    }

    /**
     * The presenter calls this only with element 0 of a non-empty reply list, so bean is null only
     * when that list holds a null entry.
     */
    @Override
    public void onGetProcessInfoSuccess(ProcessInfoBean bean) {
        if (bean == null) {
            showErrorMsg("流程信息获取失败");
            return;
        }

        // A pushed record skips filling the fields and only offers the close prompt, so the user
        // cannot confirm again from this screen.
        if ("1".equals(bean.IsPush)) {
            showClosePageTips();
        }else{
            tvFlowNumber.setText(bean.Number);
            tvFlowTitle.setText(bean.Title);
            tvFlowCategory.setText(bean.VoucherType);
        }
    }

    /**
     * All three branches end with detachLastActivity, so every reply ends the capture flow.
     */
    @Override
    public void onGenerateVoucherSuccess(GenerateVoucherBean bean) {
        if (bean == null) {
            showErrorMsg("生成凭证失败");
            AppManager.getInstance().detachLastActivity();
        } else if(bean.ReturnCode != null && bean.ReturnMessage != null) {
            ToastUtil.show(bean.ReturnMessage);
            AppManager.getInstance().detachLastActivity();
        }else{
            showErrorMsg("生成凭证失败");
            AppManager.getInstance().detachLastActivity();
        }
    }

    /**
     * Called from initView after btConfirm has been looked up, so the button exists when the
     * listener is attached.
     */
    private void initListener() {
        btConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Confirming dismisses the dialog first and then requests generation for the same
                // serial number that was used to load the process info.
                DialogManager.getInstance().showWOConfirmDialog(mContext, "确定要收单吗？", "确定", "取消", false,
                        (dialog, view1) -> {
                            dialog.dismiss();
                            mPresenter.generateVoucherBySerialNumber(mSerialNumber);
                        }, (dialog, view12) -> {
                            // Cancelling skips generation and calls detachLastActivity without an
                            // explicit dismiss.
                            AppManager.getInstance().detachLastActivity();
                        });

            }
        });

    }

    /**
     * Its single button dismisses the dialog and then calls detachLastActivity.
     */
    private void showClosePageTips() {
        DialogManager.getInstance().showWOConfirmDialog(mContext, "已确认收单，请勿重复操作", "确定", (dialog, view) -> {
            dialog.dismiss();
            AppManager.getInstance().detachLastActivity();
        });
    }
}
