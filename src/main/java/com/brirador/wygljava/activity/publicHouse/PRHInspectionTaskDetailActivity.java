/*
 * Lists the inspection items of the task passed in under EXTRA_TASK. It asks the presenter for
 * them by the task's PlanID and EquipID, and redraws the list when onLoadTaskDetailSuccess
 * answers. Loading relies on mTaskBean, mDetailList and mAdapter, which initView sets, so initView
 * has to run before any load. Tapping an item opens PRHInspectionTaskResultActivity with the task
 * and that item. When that screen returns RESULT_OK, the list reloads and this screen reports
 * RESULT_OK to whoever started it.
 */
package com.brirador.wygljava.activity.publicHouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc  : 公租房巡检详情
 */
public class PRHInspectionTaskDetailActivity extends BaseActivity implements PRHInspectionTaskDetailContract.View {
    /**
     * Key under which the caller passes the serialized task; every load uses its PlanID and
     * EquipID, and the title uses its EquipName.
     */
    public static final String EXTRA_TASK = "extra_task";

    /**
     * Request code used when opening an item's result screen; onActivityResult reacts only to this
     * code paired with RESULT_OK.
     */
    private static final int RESULT_INSPECTION_SUCCESS = 10001;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    @InjectPresenter
    private PRHInspectionTaskDetailPresenter mPresenter;
    private SimpleRecyclerAdapter<PRHTaskDetailBean> mAdapter;

    /**
     * Backing list handed to the adapter at construction; after that it is only cleared and
     * refilled, never reassigned, so the adapter keeps drawing from the same list object.
     */
    private List<PRHTaskDetailBean> mDetailList;
    private PRHTaskBean mTaskBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prh_inspection_task_detail;
    }

    @Override
    protected void initView() {
        mTaskBean = (PRHTaskBean) getIntent().getSerializableExtra(EXTRA_TASK);

        titleView.setTitle(mTaskBean.EquipName);

        initXRecyclerView(recyclerView, 1, LinearLayoutManager.VERTICAL);
        initAdapter();
    }

    private void initAdapter() {
        mDetailList = new ArrayList<>();
        // Pull-to-refresh reloads the whole list; load-more does nothing, so all items come back
        // in one request.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadTaskDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Separates rows with a 6dp gap in the common background color.
        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext, LinearLayoutManager.VERTICAL, UIUtil.getColor(R.color.common_bg), DensityUtil.dp2px(mContext, 6), true));
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<PRHTaskDetailBean>(mContext, mDetailList, R.layout.adapter_prh_inspection_task_detail) {
            @Override
            protected void convert(ViewHolder holder, PRHTaskDetailBean bean, int position) {

                XTextView view = (XTextView) holder.getView(R.id.tv_name_and_status);
                // The item name goes in the main text, and the tag beside it shows the inspection
                // status in a matching color.
                view.setText(bean.ItemName);
                //0：未巡检，1：正常，2：异常
                switch (bean.ItemResult) {
                    case 0:
                        view.setTagText("未巡检");
                        view.setTagTextColor(UIUtil.getColor(R.color.gray_6));
                        break;
                    case 1:
                        view.setTagText("正常");
                        view.setTagTextColor(UIUtil.getColor(R.color.color_green_pass));
                        break;
                    case 2:
                        view.setTagText("异常");
                        view.setTagTextColor(UIUtil.getColor(R.color.red));
                        break;
                }
                holder.setText(R.id.tv_content, bean.ItemContent);
            }
        });
        // Layout and text shown when the list holds no items.
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无巡检项");
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, PRHInspectionTaskResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(PRHInspectionTaskResultActivity.EXTRA_TASK, mTaskBean);
                // The click position is one more than the list index, so tapping position 1 opens
                // mDetailList.get(0). The whole task is sent along because the result screen needs
                // its isFromScan flag.
                bundle.putSerializable(PRHInspectionTaskResultActivity.EXTRA_DETAIL, mDetailList.get(position - 1));
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_INSPECTION_SUCCESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result was saved on the opened screen, so the list is reloaded to show the new status,
        // and RESULT_OK is passed on to this screen's own caller.
        if (requestCode == RESULT_INSPECTION_SUCCESS && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadTaskDetail();
        }
    }

    @Override
    protected void initData() {
        loadTaskDetail();
    }

    /**
     * Shows the loading indicator and requests the items for the task's plan and equipment; the
     * presenter answers through onLoadTaskDetailSuccess.
     */
    private void loadTaskDetail() {
        showLoading();
        mPresenter.loadTaskDetailList(mTaskBean.PlanID, mTaskBean.EquipID);
    }

    @Override
    public void onLoadTaskDetailSuccess(List<PRHTaskDetailBean> list) {
        // Stops the pull-to-refresh animation first, then replaces the list contents in place and
        // redraws.
        recyclerView.refreshComplete();
        mDetailList.clear();
        mDetailList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
