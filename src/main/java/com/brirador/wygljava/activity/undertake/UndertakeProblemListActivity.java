/*
 * Shows a paged, pull-to-refresh list of inspection problems for the current user, filtered by a
 * status taken from the launching intent. The loading listener, initData and a successful return
 * from the detail screen all go through loadUndertakeRectify. Results come back through
 * onLoadProblemSuccess, which replaces or appends rows and advances the page counter. Tapping a
 * row opens the detail screen with the problem's ID and the same status.
 */
package com.brirador.wygljava.activity.undertake;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 承接查验问题单列表
 */
public class UndertakeProblemListActivity extends BaseActivity implements UndertakeProblemListContract.View {

    /**
     * Key for the status filter. It is read in initView, sent with every list request, and
     * forwarded to the detail screen.
     */
    public static final String EXTRA_STATUS = "extra_status";

    /**
     * Used as the request code for the detail screen, not as a result code.
     */
    private static final int RESULT_OPERATE_SUCCESS = 100;
    @InjectPresenter
    private UndertakeProblemListPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    private List<UndertakeProblemBean> mProblemList = new ArrayList<>();
    private SimpleRecyclerAdapter<UndertakeProblemBean> mAdapter;

    /**
     * Stays 0 when the intent has no status extra.
     */
    private int mStatus = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_undertake_problem_list;
    }

    @Override
    protected void initView() {
        mStatus = getIntent().getIntExtra(EXTRA_STATUS, mStatus);
        // mPageNum counts the pages already loaded, so 0 makes the next request fetch the first
        // page.
        mPageNum = 0;
        setStatusBar(getResources().getColor(R.color.main_color), true);
        titleView.setTitle("问题单列表");

        initAdapter();
    }

    private void initAdapter() {
        initXRecyclerView(recyclerView, XRecyclerView.VERTICAL, 2);
        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext, RecyclerView.VERTICAL,
                getResources().getColor(R.color.common_bg), DensityUtil.dp2px(mContext, 6)));
        // Refresh resets to page 0. Load-more reuses mPageNum, which the last successful load has
        // already advanced.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 0;
                loadUndertakeRectify();
            }

            @Override
            public void onLoadMore() {
                loadUndertakeRectify();
            }
        });

        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<UndertakeProblemBean>(
                mContext, mProblemList, R.layout.adapter_undertake_problem) {

            @Override
            protected void convert(ViewHolder holder, UndertakeProblemBean bean, int position) {
                holder.setText(R.id.tv_id, position);
                holder.setText(R.id.tv_problem_state, bean.ProblemStatusText)
                        .setBackgroundColor(UIUtil.getColor(R.color.main_color));
                holder.setText(R.id.tv_problem_name, bean.ItemName);
                XTextView textView = holder.getView(R.id.tv_position_and_type);
                textView.setTagText("承接查验");
                textView.setText(bean.CheckPosition);

                textView = holder.getView(R.id.tv_username_and_time);
                textView.setText(bean.UserName);
                textView.setTagText(bean.CheckDate);

                holder.setText(R.id.tv_plan_name, bean.ScheduleName);

            }
        });

        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无问题单");

        mAdapter.setOnItemClickListener((view, holder, position) -> {
            Intent intent = new Intent(mContext, UndertakeProblemDetailActivity.class);
            // position 含 XRecyclerView 的刷新头
            intent.putExtra("extra_no", mProblemList.get(position - 1).ID);
            // This literal key matches EXTRA_STATUS.
            intent.putExtra("extra_status", mStatus);
            startActivityForResult(intent, RESULT_OPERATE_SUCCESS);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list reloads from the first page only when the detail screen reports RESULT_OK.
        // Otherwise the current rows stay.
        if (requestCode == RESULT_OPERATE_SUCCESS && resultCode == RESULT_OK) {
            mPageNum = 0;
            loadUndertakeRectify();
        }
    }

    @Override
    protected void initData() {
        loadUndertakeRectify();
    }

    private void loadUndertakeRectify() {
        showLoading();
        mPresenter.loadUndertakeRectifyList(LocalStoreSingleton.getInstance().getUserId(), mStatus, mPageNum, mPageSize);
    }

    @Override
    public void onLoadProblemSuccess(List<UndertakeProblemBean> data) {
        // A first-page result replaces the list. Later pages are appended after the existing rows.
        if (mPageNum == 0) {
            recyclerView.refreshComplete();
            mProblemList.clear();
        }

        mProblemList.addAll(data);
        // A page shorter than mPageSize is treated as the last one. With mPageSize 10 and 7 rows,
        // load-more is switched off.
        if (data.size() < mPageSize) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.loadMoreComplete();
        }

        mAdapter.notifyDataSetChanged();
        // The counter advances only on success, so a failed load-more asks for the same page
        // again.
        mPageNum++;
    }

    @Override
    public void onHttpFinish() {
        // A failed load ends the pull-refresh and load-more states; the list and page stay as they were.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }
}
