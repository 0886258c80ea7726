/*
 * Screen for accepting a work order. It reads the action and the order passed in the intent, lets
 * the user choose a report classification on a second screen, and submits the acceptance through
 * the presenter. The chosen classification id is written back into the order bean. Submitting is
 * refused while that id is still 0. After a successful accept, the screen sets RESULT_OK for the
 * screen that started it.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WOClassifyBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

/**
 * 接单信息提交
 */
public class WOOrderAcceptActivity extends WOBaseActivity implements WOOrderAcceptContract.View {

    @InjectPresenter
    private WOOrderAcceptPresenter mPresenter;

    /////////////////////////////////////////////////////////////////////////
    // Constant
    /////////////////////////////////////////////////////////////////////////

    private static final int RESULT_SELECT_REPORT_CLASSIFY_SUCCESS = 1011;

    /////////////////////////////////////////////////////////////////////////
    // View Fields
    /////////////////////////////////////////////////////////////////////////

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_order_category)
    XTextView tvOrderCategory;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /////////////////////////////////////////////////////////////////////////
    // Private Fields
    /////////////////////////////////////////////////////////////////////////
    private WOActionBean mActionBean;
    private WorkOrderBean mOrderBean;

    /////////////////////////////////////////////////////////////////////////
    // Override Activity Methods
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected void initView() {
        // Both extras must be present: the order bean is dereferenced at once, and the action bean
        // is dereferenced on submit.
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");

        titleView.setTitle("接单");
        // The label starts with the classification the order already carries. A result from the
        // picker replaces it.
        tvOrderCategory.setText(mOrderBean.serviceTypeName);

        tvOrderCategory.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WOSelectReportClassifyActivity.class);
            // The picker gets the order's style id. Request code 1011 lets onActivityResult tell
            // this result apart from others.
            intent.putExtra("extra_style_id", mOrderBean.serviceStyleId);

            startActivityForResult(intent, RESULT_SELECT_REPORT_CLASSIFY_SUCCESS);
        });
        tvSubmit.setOnClickListener(v -> checkParam());
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_order_accept;
    }

    /////////////////////////////////////////////////////////////////////////
    // Private Methods
    /////////////////////////////////////////////////////////////////////////

    /**
     * 校验报事分类后提交接单
     */
    private void checkParam() {
        // A serviceTypeId of 0 means no classification has been chosen, either on the incoming
        // order or through the picker.
        if (mOrderBean.serviceTypeId == 0) {
            ToastUtil.show("请选择报事分类");
            return;
        }

        // On failure the presenter closes the loading state. On success this screen is handed to
        // detachLastActivity instead.
        showLoading();
        // The action's English name is sent as the action type code, together with the
        // classification id the picker may have replaced.
        mPresenter.acceptOrder(mOrderBean.id, mActionBean.id, mActionBean.getActionNameEn(), mOrderBean.serviceTypeId);
    }

    /////////////////////////////////////////////////////////////////////////
    // Implements
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case RESULT_SELECT_REPORT_CLASSIFY_SUCCESS: {
                // A cancelled picker leaves both the label and serviceTypeId unchanged.
                if (resultCode == RESULT_OK) {
                    WOClassifyBean reportCategory = (WOClassifyBean) intent.getSerializableExtra("extra_result");
                    LogUtil.d(reportCategory.toString());

                    // The label shows ancestorName, while the id is saved into the order bean,
                    // where checkParam reads it on the next submit.
                    tvOrderCategory.setText(reportCategory.ancestorName);
                    mOrderBean.serviceTypeId = reportCategory.id;
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Implements WOOrderAcceptContract.View
    /////////////////////////////////////////////////////////////////////////

    @Override
    public void onAcceptOrderSuccess() {
        // RESULT_OK is set before the screen is passed to AppManager, so the caller that started
        // it for a result sees success.
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
