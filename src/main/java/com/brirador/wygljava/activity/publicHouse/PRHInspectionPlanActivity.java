/*
 * Shows inspection plans filtered by a plan status and a cycle type, loading them through the
 * injected presenter and drawing each plan as a card whose progress border is colored by how many
 * items are done. The starting status comes from the launching intent. Tapping the status or cycle
 * label opens a full-width popup listing every value of that enum, and picking one stores it and
 * reloads. Pull-to-refresh and a RESULT_OK return from the task screen also call loadPlanList,
 * whose answer arrives in onLoadPlanListSuccess and is copied into the list the adapter already
 * holds.
 */
package com.brirador.wygljava.activity.publicHouse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.pop.CustomPopWindow;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.publicHouse.bean.PRHCycleType;
import com.brirador.wygljava.activity.publicHouse.bean.PRHPlanBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHPlanStatusType;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PRHInspectionPlanActivity extends BaseActivity implements PRHInspectionPlanContract.View {
    /**
     * Request code for launching the task screen; onActivityResult reacts only to results carrying
     * this code.
     */
    private static final int RESULT_SUCCESS = 10011;
    /**
     * Key of the PRHPlanStatusType extra read in initView; its name is shown straight away, so the
     * launching intent is expected to carry it.
     */
    public static final String EXTRA_TYPE = "extra_type";
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.tv_plan_status)
    TextView tvPlanStatus;
    @BindView(R.id.tv_cycle)
    TextView tvCycle;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private List<PRHPlanBean> mPlanList;
    private SimpleRecyclerAdapter<PRHPlanBean> mAdapter;
    /**
     * A new popup is built on each label tap; the fields let item clicks dismiss it and let the
     * next tap close one still showing.
     */
    private CustomPopWindow mPlanStatusPop, mCyclePop;
    /**
     * This default is overwritten in initView by the status taken from the intent.
     */
    private PRHPlanStatusType mPlanStatus = PRHPlanStatusType.needInspection;
    /**
     * Starts at the total cycle type and changes only through the cycle popup.
     */
    private PRHCycleType mCycleType = PRHCycleType.total;
    @InjectPresenter
    private PRHInspectionPlanPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prh_inspection_plan;
    }

    @Override
    protected void initView() {
        PRHPlanStatusType statusType = (PRHPlanStatusType) getIntent().getSerializableExtra(EXTRA_TYPE);
        // From here on the popup marks whichever value equals mPlanStatus, and every load sends
        // its code.
        mPlanStatus = statusType;
        tvPlanStatus.setText(statusType.name);
        initXRecyclerView(recyclerView, LinearLayoutManager.VERTICAL, 1);
        initAdapter();
    }

    private void initAdapter() {
        mPlanList = new ArrayList<>();
        recyclerView.addItemDecoration(
                new DefaultItemDecoration(mContext, LinearLayoutManager.VERTICAL, UIUtil.getColor(R.color.common_bg), DensityUtil.dp2px(mContext, 6), true));
        // Only pull-to-refresh reloads; load-more does nothing, because each request returns the
        // whole list.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPlanList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<PRHPlanBean>(mContext,
                mPlanList, R.layout.adapter_prh_inspection_plan) {
            @Override
            protected void convert(ViewHolder holder, PRHPlanBean bean, int position) {
                holder.setText(R.id.tv_num, position)
                        .setText(R.id.tv_house_name, bean.HouseName)
                        .setText(R.id.tv_cycle, bean.CycleTypeName)
                        .setText(R.id.tv_cycle_name, bean.ScheduleName)
                        .setText(R.id.tv_offset, bean.CycErrDaySpanName);
                XTextView progressView = (XTextView) holder.getView(R.id.tv_progress);
                // Progress text is completed over total, for example 3/8.
                progressView.setText(bean.CompleteCount + "/" + bean.ItemCount);
                // Green when every item is done or the plan has no items. Amber when CompleteCount
                // reaches ItemCount%2 + ItemCount/2, which is half the items rounded up: for 7
                // items 1+3=4, so 4 to 6 done is amber and 0 to 3 is red; for 8 items the bar is
                // 0+4=4. Any exception in this block leaves the border color as it was.
                try {
                    //若计划项总数和完成项总数相同为绿色,没有为0不计划巡检为绿色
                    if (bean.CompleteCount == bean.ItemCount || bean.ItemCount == 0) {
                        progressView.setBorderColor(Color.parseColor("#00CC00"));
                    } else if (bean.ItemCount % 2 + (bean.ItemCount >> 1) <= bean.CompleteCount) {
                        //若总数为单数时, 为(总数/2)+1项 完成以上为黄色, 否则为红色
                        progressView.setBorderColor(Color.parseColor("#FF9900"));
                    } else progressView.setBorderColor(Color.parseColor("#FF0000"));
                } catch (Exception e) {
                }
            }
        });
        // This layout and text are shown in place of rows while mPlanList is empty.
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无巡检计划");
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is one ahead of the list index, so position 1 maps to the
                // first plan in mPlanList.
                PRHPlanBean bean = mPlanList.get(position - 1);
                Intent intent = new Intent(mContext, PRHInspectionTaskActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(PRHInspectionTaskActivity.EXTRA_PLAN, bean);
                intent.putExtras(bundle);
                // The task screen is started for a result so that a successful inspection there
                // can refresh this list.
                startActivityForResult(intent, RESULT_SUCCESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. setResult passes the success on to
        // whatever opened this screen, and the reload updates the progress counts.
        if (requestCode == RESULT_SUCCESS && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadPlanList();
        }
    }

    @Override
    protected void initData() {
        // First load; it runs after initView has built the adapter and mPlanList.
        loadPlanList();
    }

    private void loadPlanList() {
        showLoading();
        // Precinct and user come from LocalStoreSingleton, and the codes of both current filters
        // are read on every call, so each reload uses the latest selections.
        mPresenter.loadPlanList(LocalStoreSingleton.getInstance().getPrecinctID(),
                LocalStoreSingleton.getInstance().getUserId(), mPlanStatus.code, mCycleType.code);
    }

    @OnClick({R.id.tv_plan_status, R.id.tv_cycle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_plan_status://计划状态
                selectPlanStatus();
                break;
            case R.id.tv_cycle://周期
                selectCycle();
                break;
        }
    }

    /**
     * Closes a status popup that is still showing, marks the label as open (gray background, up
     * arrow), builds a fresh popup of all PRHPlanStatusType values and shows it under the filter
     * bar. The dismiss listener puts back the white background and down arrow.
     */
    private void selectPlanStatus() {
        if (mPlanStatusPop != null && mPlanStatusPop.getPopupWindow().isShowing()) {
            mPlanStatusPop.dismiss();
        }
        tvPlanStatus.setBackgroundColor(UIUtil.getColor(R.color.gray_d8));
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ph_arrow_up);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the intrinsic size
        // is set first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvPlanStatus.setCompoundDrawables(null, null, drawable, null);
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width read here makes the popup span the full display.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mPlanStatusPop = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(R.layout.layout_prh_plan_pop)
                .size(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.90f)//控制亮度
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.popup_window_from_bottom_anim)
                .setTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tvPlanStatus.setBackgroundColor(UIUtil.getColor(R.color.white));
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ph_arrow_down);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvPlanStatus.setCompoundDrawables(null, null, drawable, null);
                    }
                }).create();
        RecyclerView recyclerView = (RecyclerView) mPlanStatusPop.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new SimpleRecyclerAdapter<PRHPlanStatusType>(mContext,
                Arrays.asList(PRHPlanStatusType.values()), R.layout.adapter_prh_plan_pop) {
            @Override
            protected void convert(ViewHolder holder, PRHPlanStatusType data, int position) {
                holder.setText(R.id.tv_name, data.name)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Store the choice first, then dismiss (which restores the label
                                // style), show the new name and reload with the new status code.
                                mPlanStatus = data;
                                mPlanStatusPop.dismiss();
                                tvPlanStatus.setText(mPlanStatus.name);
                                loadPlanList();
                            }
                        });
                // The check mark appears only on the row whose enum constant is the current
                // selection.
                holder.setVisible(R.id.iv_arrow, data == mPlanStatus ? View.VISIBLE : View.GONE);
            }
        });
        // Anchored under llFilter so the list drops down below both filter labels.
        mPlanStatusPop.showAsDropDown(llFilter);
    }

    /**
     * Works the same way as selectPlanStatus, but for PRHCycleType values, the cycle label and
     * mCycleType.
     */
    private void selectCycle() {
        if (mCyclePop != null && mCyclePop.getPopupWindow().isShowing()) {
            mCyclePop.dismiss();
        }
        tvCycle.setBackgroundColor(UIUtil.getColor(R.color.gray_d8));
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ph_arrow_up);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvCycle.setCompoundDrawables(null, null, drawable, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mCyclePop = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(R.layout.layout_prh_plan_pop)
                .size(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.90f)//控制亮度
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.popup_window_from_bottom_anim)
                .setTouchable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tvCycle.setBackgroundColor(UIUtil.getColor(R.color.white));
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ph_arrow_down);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvCycle.setCompoundDrawables(null, null, drawable, null);
                    }
                }).create();
        RecyclerView recyclerView = (RecyclerView) mCyclePop.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new SimpleRecyclerAdapter<PRHCycleType>(mContext,
                Arrays.asList(PRHCycleType.values()), R.layout.adapter_prh_plan_pop) {
            @Override
            protected void convert(ViewHolder holder, PRHCycleType data, int position) {
                holder.setText(R.id.tv_name, data.name)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same sequence as the status popup: store, dismiss, relabel,
                                // reload with the new cycle code.
                                mCycleType = data;
                                mCyclePop.dismiss();
                                tvCycle.setText(mCycleType.name);
                                loadPlanList();
                            }
                        });
                holder.setVisible(R.id.iv_arrow, data == mCycleType ? View.VISIBLE : View.GONE);
            }
        });
        // Shares the same anchor as the status popup, so both open at the same spot.
        mCyclePop.showAsDropDown(llFilter);
    }

    @Override
    public void onLoadPlanListSuccess(List<PRHPlanBean> list) {
        // Replaces the contents in place and refreshes the adapter; refreshComplete ends the
        // pull-to-refresh indicator.
        mPlanList.clear();
        mPlanList.addAll(list);
        mAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }
}
