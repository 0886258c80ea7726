/*
 * Confirms a work order, with an optional responsibility choice. initView reads the order, the
 * action and the field-template list from intent extras. initData looks for an enabled kind-2
 * template whose English name matches the responsibility view's tag, and uses its alias and
 * default value as that view's label and hint. Tapping the responsibility row opens a picker that
 * stores the chosen index. Submit checks whether the field is required, then calls
 * WOCommonModel.confirmOrder and closes the screen on success.
 */
package com.brirador.order.ui;

import android.text.TextUtils;
import android.view.View;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import java.util.List;

public class WOOrderConfirmActivity extends WOBaseActivity {

    /**
     * Assigned by WOOrderConfirmActivity_ViewBinding, which is why these fields are
     * package-visible rather than private.
     */
    CommonTitleView titleView;
    XTextView tvResponsibility;

    private WOFlowTemplateBean mResponsibilityBean;
    private WorkOrderBean mOrderBean;
    private WOActionBean mActionBean;
    private List<WOFlowTemplateBean> mTemplateList;

    @Override
    protected void initView() {

        mOrderBean = (WorkOrderBean) getIntent().getSerializableExtra("extra_work_order");
        mActionBean = (WOActionBean) getIntent().getSerializableExtra("extra_action");
        // The cast is unchecked, so this extra must hold a serialized List of WOFlowTemplateBean
        // for the loops below to read it.
        mTemplateList = (List<WOFlowTemplateBean>) getIntent().getSerializableExtra("extra_template");

    }

    @Override
    protected void initData() {
        // The loop has no break, so the last match wins. For example, two enabled kind-2 entries
        // with the same tag leave the second one as mResponsibilityBean.
        for (WOFlowTemplateBean item : mTemplateList) {
            if (item.fieldNameEn.equals(tvResponsibility.getTag())
                    && item.fieldKind == 2
                    && item.isEnable == 1) {
                mResponsibilityBean = item;
                tvResponsibility.setTagText(item.fieldAlias);
                tvResponsibility.setHint(item.defaultValue);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_confirm_order;
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            checkParam();
        } else if (id == R.id.tv_responsibility && mResponsibilityBean != null) {
            DialogManager.getInstance().showWOSelectParamDialog(mContext, mResponsibilityBean, position -> {
                mResponsibilityBean.showValue = mResponsibilityBean.valueList.get(position);
                // The picked index is what gets sent as the responsibility value; the shown text
                // is used only for display.
                mResponsibilityBean.uploadValue = position;
                tvResponsibility.setText(mResponsibilityBean.showValue);
            });
        }
    }

    /**
     * Returns the required flag of the first template whose English name equals enName. A null
     * list, or no match, counts as optional.
     */
    private boolean isMandatory(String enName) {
        if (null != mTemplateList) {
            for (WOFlowTemplateBean item : mTemplateList) {
                if (item.fieldNameEn.equals(enName)) {
                    return item.isRequired == 1;
                }
            }
        }
        return false;
    }

    private void checkParam() {
        if (isMandatory((String) tvResponsibility.getTag())
                && TextUtils.isEmpty(tvResponsibility.getText().toString().trim())) {
            // The hint doubles as the error message, so the user sees the template default value
            // that initData set.
            ToastUtil.show(tvResponsibility.getHint().toString().trim());
            return;
        }
        // This indicator is closed in both callbacks below.
        showLoading();

        WOCommonModel model = new WOCommonModel();
        // When no responsibility template was found, null is sent in place of the index.
        model.confirmOrder(mOrderBean.id, mActionBean.id, mActionBean.getActionNameEn(),
                mResponsibilityBean == null ? null : Long.valueOf(mResponsibilityBean.uploadValue),
                new HttpObserver() {
                    @Override
                    public void onSuccess(Object object) {
                        closeLoading();
                        ToastUtil.show("操作成功");
                        setResult(RESULT_OK);
                        // Closes this screen through AppManager once RESULT_OK has been set.
                        AppManager.getInstance().detachLastActivity();
                    }

                    @Override
                    public void onFailure(String code, Throwable e) {
                        closeLoading();

                        showErrorMsg(code, e.getMessage());
                    }
                });
    }

}
