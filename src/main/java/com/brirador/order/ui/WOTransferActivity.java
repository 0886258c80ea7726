/*
 * Collects what is needed to transfer a work order to another handler and submits it. The order
 * and action arrive as intent extras. Tapping the recipient field opens the user picker for a
 * result, which fills mToUserBean. Submit checks that a recipient and a non-empty remark exist
 * before asking the presenter to transfer. On success the screen reports RESULT_OK and is
 * detached.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import java.util.List;

public class WOTransferActivity extends WOBaseActivity implements WOTransferContract.View {

    /**
     * Request code for the recipient picker; onActivityResult matches on the same value.
     */
    private static final int RESULT_SELECT_TRANSFER_SUCCESS = 1001;

    @BindView(R.id.title_view)
    CommonTitleView titleView;//标题栏
    @BindView(R.id.tv_receive_order_user)
    XTextView tvReceiveOrderUser;//接单人
    @BindView(R.id.tv_transfer_reason)
    XTextView tvTransferReason;//转单说明文字
    @BindView(R.id.et_order_content)
    CountEditText etOrderContent;//转单内容
    @InjectPresenter
    private WOTransferPresenter mPresenter;

    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;
    private UserBean mToUserBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_transfer_order;
    }

    @Override
    protected void initView() {
        // Both extras are needed before any click, since the picker and submit read mOrderBean.id
        // and mActionBean.id.
        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_receive_order_user, R.id.tv_transfer_reason, R.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_receive_order_user) {//选择接单人
            // Passes the order and action ids, true and this request code; the chosen user comes
            // back in onActivityResult.
            WOSelectDealUserActivity.startWoSelectDealUser(this, mOrderBean.id, mActionBean.id, true, RESULT_SELECT_TRANSFER_SUCCESS);

        } else if (id == R.id.tv_transfer_reason) {//转单说明

        } else if (id == R.id.tv_submit) {//提交
            checkParam();
        }
    }

    /**
     * 校验转单参数
     */
    private void checkParam() {
        if (mToUserBean == null) {
            // The recipient is checked first, so with neither a recipient nor a remark only this
            // message is shown.
            ToastUtil.show("请选择接单人");

        } else {
            String content = etOrderContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                // The field's hint doubles as the missing-remark message.
                ToastUtil.show(etOrderContent.getHint().toString().trim());

            } else {
                showLoading();
                // Sends the action's English name, the order id, the current user's id as sender,
                // the picked user's id as receiver and the trimmed remark; closing the loading is
                // left to the presenter.
                mPresenter.transferOrder(mActionBean.getActionNameEn(), mOrderBean.id, LocalManager.getInstance().getWoUserId(), mToUserBean.userId, content);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SELECT_TRANSFER_SUCCESS://选择接单人

                    @SuppressWarnings("unchecked")
                    List<UserBean> users = (List<UserBean>) data.getSerializableExtra("extra_result");
                    // Only the first user of the returned list is kept, so the picker must return
                    // at least one.
                    mToUserBean = users.get(0);
                    tvReceiveOrderUser.setText(mToUserBean.userName);
                    break;

            }
        }
    }

    @Override
    public void onTransferOrderSuccess() {
        ToastUtil.show("转单成功");
        // Reports RESULT_OK without data, so the caller learns only that the transfer succeeded.
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
