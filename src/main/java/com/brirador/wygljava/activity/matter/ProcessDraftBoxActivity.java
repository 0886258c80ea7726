/*
 * Shows the signed-in user's saved process drafts as a paged, pull-to-refresh list and opens a
 * chosen draft in a web view. initView builds the list, initData asks the injected presenter for a
 * page, and the presenter's callbacks come back to onLoadProcessDraftBoxSuccess. The page counter
 * mPageNum and the page size mPageSize are inherited from the base class. The counter is shared by
 * refresh, load-more and the success handler: refresh resets it to 0, and each success advances it
 * by one.
 */
package com.brirador.wygljava.activity.matter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.utils.DateUtils;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.matter.DraftBoxBean;
import com.brirador.wygljava.application.MenuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程草稿箱
 */
public class ProcessDraftBoxActivity extends BaseActivity implements ProcessDraftBoxContract.View{

    @InjectPresenter
    private ProcessDraftBoxPresenter mPresenter;

    private SimpleRecyclerAdapter<DraftBoxBean> mAdapter;
    private List<DraftBoxBean> mDraftBoxList;
    private CommonTitleView titleView;
    private XRecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_draft_box;
    }

    @Override
    public void onHttpFinish() {}

    @Override
    protected void initView() {
        setStatusBarBackgroundColor(getResources().getColor(R.color.main_color));
        // Page numbers start at 0, and the success handler reads 0 as "replace the list" rather
        // than "append".
        mPageNum = 0;
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);

        titleView.setTitle("流程草稿箱");

        initXRecyclerView(recyclerView, 1, 2);

        initAdapter();
    }

    private void initAdapter(){
        mDraftBoxList = new ArrayList<>();
        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext,
                1,
                getResources().getColor(R.color.bg_common_color),
                DensityUtil.dp2px(mContext,5.0F),
                true));
        // Refresh restarts at page 0. Load-more reuses the current counter, which already points
        // at the next page after a success.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 0;
                loadProcessDraftBox();
            }

            @Override
            public void onLoadMore() {
                loadProcessDraftBox();
            }
        });
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<DraftBoxBean>(
                mContext,mDraftBoxList,R.layout.adapter_process_draft_box) {
            @Override
            protected void convert(ViewHolder holder, DraftBoxBean draftBoxBean, int position) {
                holder.setText(R.id.tv_draft_box_name,draftBoxBean.ProcessName);
                holder.setText(R.id.tv_create_time,"创建日期 :  " + DateUtils.getDateTimeFormatLong(draftBoxBean.CreateDate));
                holder.setText(R.id.tv_modify_time,"修改日期 :  " + DateUtils.getDateTimeFormatLong(draftBoxBean.ModifyDate));
            }
        });
        // This empty view with the text "no processes" is shown while mDraftBoxList has no items.
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无流程");

        mAdapter.setOnItemClickListener((view,vh,position)->{
            // The click position is treated as one ahead of the list index, so position 1 opens
            // mDraftBoxList[0].
            DraftBoxBean draftBoxBean = mDraftBoxList.get(position - 1);
            // Builds a query suffix such as "&BpmVersion=3&md=Draft&pn=Leave&did=42". MenuUtils
            // adds it to menu entry 26 to form the web address that the web view intent opens.
            StringBuffer param = new StringBuffer();
            param.append("&BpmVersion=");
            param.append(draftBoxBean.BpmVersion);
            param.append("&md=Draft");
            param.append("&pn=");
            param.append(draftBoxBean.ProcessName);
            param.append("&did=");
            param.append(draftBoxBean.DraftID);

            LogUtil.d("param = " + param.toString());

            //流程草稿箱跳转
            MenuE menuE = MenuUtils.GetOAMenuUrl(26,param.toString());
            LogUtil.d(menuE.WebURL);
            startActivity(MenuUtils.GetWebviewIntent(ProcessDraftBoxActivity.this, menuE));

        });

    }

    @Override
    protected void initData() {
        loadProcessDraftBox();
    }

    private void loadProcessDraftBox(){
        // The loading indicator is closed by the presenter's success or failure callback.
        showLoading();
        mPresenter.loadProcessDraftBoxList(mPageNum,mPageSize);
    }

    @Override
    public void onLoadProcessDraftBoxSuccess(List<DraftBoxBean> results) {

        // The list is cleared only when a page-0 result arrives. If a refresh fails, the old items
        // stay on screen.
        if(mPageNum == 0){
            mDraftBoxList.clear();
        }

        if(mPageNum == 0){
            //刷新
            recyclerView.refreshComplete();
            // A first page shorter than mPageSize means nothing more is left to load, so load-more
            // is disabled.
            if (results.size() < mPageSize) {
                recyclerView.setNoMore(true);
            }
        }else{
            //加载更多
            if (results.size() == mPageSize) {
                // Only a full page leaves load-more enabled. For example, with a page size of 10,
                // pages of 10 and then 4 end with 14 items and no-more set.
                recyclerView.loadMoreComplete();
            } else {
                recyclerView.setNoMore(true);
            }
        }

        mDraftBoxList.addAll(results);
        mAdapter.notifyDataSetChanged();

        // The counter is advanced only on success, so after a failure the next load-more asks for
        // the same page again.
        mPageNum++;

    }
}
