/*
 * Shows one status tab of material requisition slips as a paged list whose row controls and tap
 * targets depend on the fragment's MaterialStatus. Loading is lazy: initData and
 * setUserVisibleHint refresh only on the first call or when the tab is visible, and only until the
 * first request has gone out. A refresh resets mPageIndex to 0 and replaces the rows, while
 * load-more appends. Each success advances mPageIndex, so both paths share one counter. Slips
 * awaiting submission can be deleted or opened for editing; a successful delete or an OK result
 * from a launched screen reloads from page 0.
 */
package com.brirador.rcwz.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseFragment;
import com.brirador.rcwz.bean.MaterialReceiveBean;
import com.brirador.rcwz.bean.MaterialStatus;
import com.brirador.rcwz.dialog.AlertDialog;
import com.brirador.rcwz.dialog.DialogManager;
import com.brirador.rcwz.dialog.listener.OnDialogClickListener;
import com.brirador.rcwz.global.LocalManager;
import com.brirador.rcwz.global.WZHelper;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.ui.AddMaterialReceiveActivity;
import com.brirador.rcwz.ui.MaterialReceiveActivity;
import com.brirador.rcwz.ui.MaterialReceiveDetailActivity;
import com.brirador.rcwz.ui.ProcessActivity;
import com.brirador.rcwz.ui.ShowBigImageActivity;
import com.brirador.rcwz.ui.qrcode.QRCodeManager;
import com.brirador.rcwz.utils.ScreenUtil;
import com.brirador.rcwz.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 材料申领
 */
public class MaterialReceiveFragment extends BaseFragment implements MaterialReceiveContract.View {

    @InjectPresenter
    private MaterialReceivePresenter mPresenter;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    public static final String EXTRA_STATUS = "extra_status";       //待领用、待提交……
    public static final String EXTRA_STORE_HOUSE_TYPE = "extra_store_house_type";
    /**
     * Last visibility reported by setUserVisibleHint; initData refreshes only while this is true,
     * except on its first call.
     */
    private boolean mIsResume;
    private List<MaterialReceiveBean> mMaterialList;
    private MaterialStatus mMaterialStatus;
    private SimpleRecyclerAdapter<MaterialReceiveBean> mAdapter;
    /**
     * True until initData first runs, which makes that first call refresh whatever the visibility.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Set when the first request goes out; from then on, visibility changes no longer call
     * initData.
     */
    private boolean mHasLoad = false;
    /**
     * Decides whether the next response replaces (true) or appends to (false) the current rows.
     */
    private boolean mIsRefresh = true;
    /**
     * Zero-based page for the next request: reset to 0 by a refresh and incremented after every
     * successful response.
     */
    private int mPageIndex;
    private int mPageSize = 50;
    private String mStoreHouseType;
    /**
     * Request code shared by the edit screen and the process screen; an OK result with it reloads
     * the list.
     */
    private static final int RESULT_ADD_MATERIAL_SUCCESS = 100;

    @Override
    protected void initView() {
        // Arguments are required: the status selects the row controls and the server filter, and
        // the storehouse type goes into every request and into opened screens.
        mMaterialStatus = (MaterialStatus) getArguments().getSerializable(EXTRA_STATUS);
        mStoreHouseType = getArguments().getString(EXTRA_STORE_HOUSE_TYPE);
        initRecycler();
        initAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wz_fragment_material_receive;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsResume = isVisibleToUser;
        // Example: the fragment exists but has not loaded yet; becoming visible sets mIsResume
        // true and calls initData, which refreshes. After any load mHasLoad stays true, so
        // switching tabs does not reload.
        if (!mIsFirstLoad && !mHasLoad) {
            initData();
        }
    }

    @Override
    protected void initData() {
        if (mIsResume || mIsFirstLoad) {
            // Goes through the pull-refresh listener, which resets to page 0 before loading.
            recyclerView.refresh();
        }
        mIsFirstLoad = false;
    }

    private void initAdapter() {
        mMaterialList = new ArrayList<>();
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<MaterialReceiveBean>(mContext, mMaterialList, R.layout.wz_adapter_material_receive) {

            @Override
            protected void convert(ViewHolder holder, final MaterialReceiveBean data, final int i) {
                holder.setText(R.id.tv_apply_order_no, data.BillNo);
                holder.setText(R.id.tv_outbound_warehouse, data.StoreHouseName);
                // Every row shares the fragment's status, so the visibility set here is the same
                // for all rows.
                if (mMaterialStatus == MaterialStatus.NEED_TO_RECEIVE) {
                    // The QR image is encoded at 50dp from the bill number on each bind; a tap
                    // opens ShowBigImageActivity with the same generated content.
                    holder.setVisible(R.id.iv_qr_code, View.VISIBLE)
                            .setImageBitmap(QRCodeManager.syncEncodeQRCode(WZHelper.generateQRCodeDetail(3, data.BillNo), ScreenUtil.dp2px(mContext, 50.0F)))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                                    intent.putExtra("extra_has_qr_code", true);
                                    intent.putExtra("extra_can_click_close", true);
                                    intent.putExtra("extra_qr_code_detail", WZHelper.generateQRCodeDetail(3, data.BillNo));
                                    startActivity(intent);
                                }
                            });
                }

                //待提交
                if (mMaterialStatus == MaterialStatus.NEED_TO_SUBMIT) {
                    //删除
                    holder.setVisible(R.id.ll_layout_dtj, View.VISIBLE);
                    // Deletion asks for confirmation first; the presenter runs only from the
                    // dialog button, and onDelSuccess then reloads page 0.
                    holder.setVisible(R.id.tv_del, View.VISIBLE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().showMessageDialog(getActivity(), "请选择", "确定删除?",
                                    new OnDialogClickListener() {
                                        @Override
                                        public void onClick(AlertDialog dialog, View view) {
                                            dialog.dismiss();
                                            mPresenter.onDelData(data.ID);
                                        }
                                    });
                        }
                    });
                    // The process button appears only when LocalManager reports an empty mode; it
                    // opens ProcessActivity for this bill with a fixed form name, using the reload
                    // request code.
                    if (TextUtils.isEmpty(LocalManager.getInstance().getMode())) {
                        //流程
                        holder.setVisible(R.id.tv_process, View.VISIBLE)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, ProcessActivity.class);
                                        intent.putExtra("extra_bill_no", data.BillNo);
                                        intent.putExtra("extra_bpmname", "MaterialApplyApprovalForm");
                                        startActivityForResult(intent, RESULT_ADD_MATERIAL_SUCCESS);
                                    }
                                });
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                //待提交列表点击跳转待提交详情
                if (mMaterialStatus == MaterialStatus.NEED_TO_SUBMIT) {
                    Intent intent = new Intent(mContext, AddMaterialReceiveActivity.class);
                    Bundle b = new Bundle();
                    // i - 1 maps the click position to the list index; the slip and the storehouse
                    // type travel in the extras.
                    b.putSerializable("bean", (Serializable) mMaterialList.get(i - 1));
                    b.putString(EXTRA_STORE_HOUSE_TYPE, mStoreHouseType);
                    intent.putExtras(b);
                    // The edit screen is started for a result so an OK return reloads the list;
                    // the detail screen below is started without one.
                    startActivityForResult(intent, RESULT_ADD_MATERIAL_SUCCESS);
                } else {//详情界面
                    Intent intent = new Intent(mContext, MaterialReceiveDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("bean", (Serializable) mMaterialList.get(i - 1));
                    b.putString(EXTRA_STORE_HOUSE_TYPE, mStoreHouseType);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
    }


    private void initRecycler() {
        // A one-column grid, so rows lay out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.setRefreshProgressStyle(25);
        recyclerView.setLoadingMoreProgressStyle(25);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setLoadingMoreEnabled(true);
        // tvEmpty is given to XRecyclerView as its empty view instead of being toggled by hand.
        recyclerView.setEmptyView(tvEmpty);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mIsRefresh = true;
                // A refresh always restarts at page 0; load-more keeps the index that the previous
                // success already advanced.
                mPageIndex = 0;
                loadMaterial();
            }

            @Override
            public void onLoadMore() {
                mIsRefresh = false;
                loadMaterial();
            }
        });
    }

    @Override
    public void notifyData(Object obj) {
        // Reload requested from outside: resets the page and goes through the refresh path.
        mPageIndex = 0;
        recyclerView.refresh();
    }

    private void loadMaterial() {
        mHasLoad = true;
        showLoading();
        // The host must be a MaterialReceiveActivity, whose current keyword filters the list; id,
        // bill number and department are sent as 0L, empty and 0L.
        MaterialReceiveActivity tmpActivity = (MaterialReceiveActivity) getActivity();
        mPresenter.loadMaterialReceiveList(0L, LocalManager.getInstance().getUserId(), "", 0L,
                mMaterialStatus.mStatus, tmpActivity.getKeyword(), mStoreHouseType, mPageIndex, mPageSize);
    }

    @Override
    public void showErrorMsg(String errorCode, String msg) {
        super.showErrorMsg(errorCode, msg);
        // Both indicators are stopped because the failed request may have come from either path;
        // mPageIndex is left as is, so a retry asks for the same page.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void onGetMaterialReceiveSuccess(List<MaterialReceiveBean> result) {
        if (mIsRefresh) {
            mMaterialList.clear();
        } else {
            // Example: with mPageSize 50, a load-more returning 20 rows shows the all-loaded
            // toast, still appends the 20 rows and advances mPageIndex.
            if (result.isEmpty() || result.size() < mPageSize) {
                ToastUtil.show("已加载所有数据");
            }
        }

        mMaterialList.addAll(result);
        mAdapter.notifyDataSetChanged();
        // Advanced even for a short or empty page, so a further load-more asks for the next index.
        mPageIndex++;
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();

        FragmentActivity tmpActivity = getActivity();
        // The count is the first row's TotalRecordCount, or 0 when the page is empty; the
        // instanceof check also skips a detached fragment.
        if (tmpActivity instanceof MaterialReceiveActivity) {
            ((MaterialReceiveActivity) tmpActivity).notifyTabCount(mMaterialStatus, result == null || result.isEmpty() ? 0 : result.get(0).TotalRecordCount);
        }
    }

    @Override
    public void onDelSuccess() {
        // Called by the presenter after the server confirms the deletion.
        ToastUtil.show("删除申领单成功!");
        // reload from the first page
        mIsRefresh = true;
        mPageIndex = 0;
        loadMaterial();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the edit screen and the process screen use this request code; any other result
        // leaves the list untouched.
        if (requestCode == RESULT_ADD_MATERIAL_SUCCESS && resultCode == Activity.RESULT_OK) {
            mIsRefresh = true;
            mPageIndex = 0;
            loadMaterial();
        }
    }
}
