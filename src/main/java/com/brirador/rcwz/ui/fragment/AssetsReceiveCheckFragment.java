/*
 * Shows a list of asset requisitions and lets the user act on them: with status 0 a tap opens a
 * review dialog, and with any other status a tap asks the user to confirm the asset's return.
 * initData shows a loading indicator and asks the presenter for the list. The presenter closes the
 * indicator and hands back either the list or a check result. After a successful action, the host
 * activity refreshes every tab if it is AssetsReceiveCheckActivity; otherwise only this list
 * reloads.
 */
package com.brirador.rcwz.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseFragment;
import com.brirador.rcwz.bean.AssetsApplyBean;
import com.brirador.rcwz.dialog.AlertDialog;
import com.brirador.rcwz.dialog.DialogManager;
import com.brirador.rcwz.ui.AssetsReceiveCheckActivity;
import com.brirador.rcwz.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产领用单列表：EXTRA_ASSETS_STATUS 0 为待处理申领单（点击审核：通过、退回、拒绝），
 * 1 为待归还资产（点击确认归还）
 */
public class AssetsReceiveCheckFragment extends BaseFragment implements AssetsReceiveCheckContract.View {
    public static final String EXTRA_ASSETS_STATUS = "EXTRA_ASSETS_STATUS";

    @InjectPresenter
    private AssetsReceiveCheckPresenter mPresenter;

    private TextView tvEmpty;
    /**
     * Backing list shared with the adapter, so updates clear and refill it in place instead of
     * replacing the reference.
     */
    private final List<AssetsApplyBean> mApplyList = new ArrayList<>();
    private SimpleRecyclerAdapter<AssetsApplyBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_fragment_assets_list;
    }

    /**
     * Read from the fragment arguments, so the fragment needs arguments carrying
     * EXTRA_ASSETS_STATUS unless a subclass overrides this method.
     */
    protected int getStatus() {
        return getArguments().getInt(EXTRA_ASSETS_STATUS);
    }

    @Override
    protected void initView() {
        tvEmpty = mRootView.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<AssetsApplyBean>(mContext, mApplyList, R.layout.wz_adapter_simple_list) {
            @Override
            protected void convert(ViewHolder holder, AssetsApplyBean bean, int position) {
                holder.setText(R.id.tv_name, bean.AssetsName + "（" + bean.AssetsCode + "）");
                holder.setText(R.id.tv_desc, bean.BillNo + "  " + bean.ApplyUserName + "  " + bean.ApplyDate);
            }
        });
        mAdapter.setOnItemClickListener((View view, RecyclerView.ViewHolder holder, int position) -> {
            // position indexes mApplyList directly because the adapter renders that same list.
            AssetsApplyBean bean = mApplyList.get(position);
            if (getStatus() == 0) {
                showCheckDialog(bean);
            } else {
                DialogManager.getInstance().showMessageDialog(mContext, "归还资产", "确认" + bean.AssetsName + "已归还?",
                        (AlertDialog dialog, View v) -> {
                            dialog.dismiss();
                            showLoading();
                            // Result 4 confirms the return, and no remark is sent.
                            mPresenter.checkAssetsApply(bean.ID, 4, "");
                        });
            }
        });
    }

    /**
     * Reads the dialog's choice when its confirm button is pressed: rb_rollback maps to 2,
     * rb_refuse to 3 and anything else to 1. For 2 or 3 a remark is required. If the remark is
     * blank, the field's hint is shown as a toast and the dialog stays open, because dismissal
     * only happens after this check.
     */
    private void showCheckDialog(AssetsApplyBean bean) {
        DialogManager.getInstance().showAssetsCheckDialog(mContext, (AlertDialog dialog, View v) -> {
            EditText etContent = dialog.getView(R.id.et_content);
            // Trimmed, so a remark made only of spaces counts as empty in the check below.
            String remark = etContent.getText().toString().trim();
            int result;
            if (((RadioButton) dialog.getView(R.id.rb_rollback)).isChecked()) {
                result = 2;
            } else if (((RadioButton) dialog.getView(R.id.rb_refuse)).isChecked()) {
                result = 3;
            } else {
                result = 1;
            }
            if (result != 1 && remark.isEmpty()) {
                ToastUtil.show(etContent.getHint().toString());
                return;
            }
            dialog.dismiss();
            showLoading();
            mPresenter.checkAssetsApply(bean.ID, result, remark);
        });
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.loadAssetsApplyList(getStatus());
    }

    @Override
    public void notifyData(Object obj) {
        // Any notification just reloads the list; the passed object is not read.
        initData();
    }

    @Override
    public void onGetAssetsApplyListSuccess(List<AssetsApplyBean> list) {
        mApplyList.clear();
        mApplyList.addAll(list);
        mAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckSuccess() {
        ToastUtil.show("操作成功");
        // 审核通过的资产进入待归还列表，所有页签一起刷新
        if (getActivity() instanceof AssetsReceiveCheckActivity) {
            ((AssetsReceiveCheckActivity) getActivity()).notifyFragment();
        } else {
            // Outside that activity only this fragment's own list is reloaded.
            initData();
        }
    }
}
