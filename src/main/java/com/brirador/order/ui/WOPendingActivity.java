/*
 * Puts a work order on hold with an optional remark. initView reads the order and action from
 * intent extras. On submit, the remark is trimmed, loading is shown, and the order id and remark
 * go to the injected WOPendingPresenter. That presenter later calls onPendingOrderSuccess, which
 * shows a toast, sets RESULT_OK and closes the screen.
 */
package com.brirador.order.ui;

import android.view.View;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

public class WOPendingActivity extends WOBaseActivity implements WOPendingContract.View {

    CommonTitleView titleView;
    CountEditText etOrderContent;
    /**
     * Never assigned in this class; it is supplied through the InjectPresenter annotation.
     */
    @InjectPresenter
    private WOPendingPresenter mPresenter;

    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;

    @Override
    protected void initView() {

        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_pending_order;
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_submit) {
            checkParam();
        }
    }

    private void checkParam() {
        // An empty remark is sent as an empty string, and no required-field check happens here.
        String content = etOrderContent.getText().toString().trim();

        // The presenter closes this indicator in both its success and failure callbacks.
        showLoading();

        mPresenter.pendingOrder(mOrderBean.id, content);
    }

    @Override
    public void onPendingOrderSuccess() {
        ToastUtil.show("暂挂成功");
        setResult(RESULT_OK);
        // Closes this screen through AppManager after the result is set.
        AppManager.getInstance().detachLastActivity();
    }
}
