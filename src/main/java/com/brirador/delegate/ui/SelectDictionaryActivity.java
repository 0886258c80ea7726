/*
 * Lets the user pick one dictionary item from a refreshable list and hands it back to the caller
 * as an activity result. startSelectDictionary passes the lookup key and the title, and initView
 * reads them. initData starts the first load through the presenter, then onLoadDictionarySuccess
 * and onHttpFinish update the list and stop the refresh indicator. A tap returns the item as a
 * Serializable under EXTRA_RESULT with RESULT_OK and closes the page.
 */
package com.brirador.delegate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.DictionaryItemBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class SelectDictionaryActivity extends BaseActivity implements SelectDictionaryContract.View {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;


    public static final String EXTRA_TITLE = "extra_title";//界面title
    public static final String EXTRA_PARAM = "extra_param";//搜索字典项的标识
    public static final String EXTRA_RESULT = "extra_result";//选择的字典项

    @InjectPresenter
    private SelectDictionaryPresenter mPresenter;

    private String mTitle;
    private String mParam;//搜索字典项的标识

    private List<DictionaryItemBean> mDictionaryList;//字典项列表
    private SimpleRecyclerAdapter<DictionaryItemBean> mAdapter;//字典项适配器


    /**
     * 启动类
     */
    public static final void startSelectDictionary(Activity activity, String param, String title, int requestCode) {
        // The caller receives the chosen item in onActivityResult under the requestCode it passed,
        // reading EXTRA_RESULT from the returned intent.
        Intent intent = new Intent(activity, SelectDictionaryActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_dictionary;
    }

    @Override
    protected void initView() {
        setStatusBar(UIUtil.getColor(R.color.color_white), false);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mParam = getIntent().getStringExtra(EXTRA_PARAM);

        titleView.setTitle(mTitle);

        initXRecyclerView(recyclerView, 1, 2);
        initAdapter();
    }

    /**
     * 初始化
     */
    private void initAdapter() {
        mDictionaryList = new ArrayList<>();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the full load. onLoadMore is empty and onHttpFinish
                // disables loading more, so the list never pages.
                loadParam();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<DictionaryItemBean>(mContext, mDictionaryList,
                R.layout.adapter_select_dictionary) {
            @Override
            protected void convert(ViewHolder holder, DictionaryItemBean dictionaryItemBean, int position) {
                holder.setText(R.id.tv_item_name, dictionaryItemBean.dictionaryitemItemname);
            }
        });
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Click positions here run one ahead of list indexes, so list item 0 arrives as
                // position 1.
                DictionaryItemBean dictionaryItemBean = mDictionaryList.get(position - 1);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_RESULT, dictionaryItemBean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                AppManager.getInstance().detachLastActivity();
            }
        });
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无数据");
    }

    @Override
    protected void initData() {
        loadParam();
    }

    /**
     * 刷新参数
     */
    private void loadParam() {
        // The loading indicator is shown before every request, including pull-to-refresh.
        showLoading();
        mPresenter.loadDictionary(mParam);
    }


    @Override
    public void onLoadDictionarySuccess(DictionaryBean dictionaryBean) {
        // Replaces the list rather than appending, so a refresh never duplicates items; a null
        // dictionaryitemVos leaves the list empty.
        mDictionaryList.clear();
        if (dictionaryBean.dictionaryitemVos != null){
            mDictionaryList.addAll(dictionaryBean.dictionaryitemVos);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Ends the pull-to-refresh animation and marks the list as complete, so load-more never
        // starts for this single-page list.
        recyclerView.refreshComplete();
        recyclerView.setNoMore(true);
    }
}
