/*
 * Base search page that shows either recent keywords or search results in one ListView, and leaves
 * the request and row layout to subclasses. Keywords arrive over EventBus from the hosting search
 * screen or from a tapped history row. onKeyword saves each non-empty keyword, shows the loading
 * dialog and calls search, and the subclass's SearchObserver hands the reply to showResult.
 * mItemList holds Strings for history and T for results, told apart by instanceof, so T must not
 * be String.
 */
package com.brirador.delegate.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.bean.HistoryRecordBean;
import com.brirador.delegate.db.DaoSupport;
import com.brirador.delegate.db.DaoSupportFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * SearchActivity 中的搜索页：关键字为空时列出搜索历史（点击后回填关键字并搜索），否则列出搜索结果。
 * 关键字由 SearchActivity 以 EventBean 类别2 发来，回填以类别3 发回
 */
public abstract class SearchFragment<T> extends BaseFragment {
    /**
     * The most distinct keywords the history list shows.
     */
    private static final int HISTORY_SIZE = 10;

    private TextView tvHistory;
    /**
     * The adapter wraps this same list, so it is always refilled in place.
     */
    private final List<Object> mItemList = new ArrayList<>();
    private SimpleListAdapter<Object> mAdapter;

    /** HistoryRecordBean 的类别 */
    protected abstract int getHistoryType();

    /** 查询该类别历史的SQL */
    protected abstract String getHistorySql();

    protected abstract void search(String keyword);

    protected abstract void bindResult(ViewHolder holder, T t);

    protected abstract void onResultClick(T t);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so every live SearchFragment receives
        // keyword posts, even while not visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        tvHistory = mRootView.findViewById(R.id.tv_history);
        ListView listView = mRootView.findViewById(R.id.list_view);
        listView.setEmptyView(mRootView.findViewById(R.id.tv_empty));
        listView.setAdapter(mAdapter = new SimpleListAdapter<Object>(mContext, mItemList, R.layout.adapter_search_item) {
            @Override
            @SuppressWarnings("unchecked")
            public void convert(ViewHolder holder, Object item, int position) {
                if (item instanceof String) {
                    holder.setText(R.id.tv_item_name, (String) item);
                    holder.setText(R.id.tv_item_type, "");
                } else {
                    // Any non-String item is a result of the subclass's type.
                    bindResult(holder, (T) item);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = mItemList.get(position);
                if (item instanceof String) {
                    // 回填到搜索框并搜索
                    EventBus.getDefault().post(new EventBean<>(EventBean.TYPE_PAGE_FRAGMENT_2_SEARCH, (String) item));
                    onKeyword((String) item);
                } else {
                    onResultClick((T) item);
                }
            }
        });
    }

    @Override
    protected void initData() {
        showHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeywordEvent(EventBean<String> event) {
        // Only TYPE_PAGE_SEARCH_2_FRAGMENT events start a search. Other EventBean<String> posts
        // reach this method too and are ignored.
        if (event.mType == EventBean.TYPE_PAGE_SEARCH_2_FRAGMENT) {
            onKeyword(event.mValue);
        }
    }

    private void onKeyword(String keyword) {
        // An empty or null keyword, as from a cleared search box, switches back to the history
        // list instead of searching.
        if (TextUtils.isEmpty(keyword)) {
            showHistory();
            return;
        }
        // Every search adds a record, even for a repeated keyword. Duplicates are folded only when
        // showHistory lists them.
        getDao().insert(new HistoryRecordBean(getHistoryType(), keyword, keyword));
        showLoading();
        search(keyword);
    }

    private DaoSupport<HistoryRecordBean> getDao() {
        return DaoSupportFactory.getInstance().getDao(HistoryRecordBean.class);
    }

    private void showHistory() {
        Set<String> keywords = new LinkedHashSet<>();
        // getHistorySql returns records newest first, so the LinkedHashSet keeps each keyword at
        // its newest position. For records a, b, a, c the list shows a, b, c.
        for (HistoryRecordBean bean : getDao().select(getHistorySql())) {
            // The size check comes before add, so the loop stops as soon as 10 distinct keywords
            // are held. Repeats do not count toward the limit.
            if (keywords.size() == HISTORY_SIZE) break;
            keywords.add(bean.getValue(String.class));
        }
        // The history header is hidden when there is nothing to list.
        tvHistory.setVisibility(keywords.isEmpty() ? View.GONE : View.VISIBLE);
        mItemList.clear();
        mItemList.addAll(keywords);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索结果到达
     */
    protected void showResult(List<T> resultList) {
        tvHistory.setVisibility(View.GONE);
        mItemList.clear();
        // A null result list is shown as an empty list, so the empty view appears.
        if (resultList != null) mItemList.addAll(resultList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索请求的回调：失败提示，结束关闭加载框
     */
    protected abstract class SearchObserver<R> extends HttpObserver<R> {
        @Override
        public void onFailure(String code, Throwable t) {
            // A failure only shows a message; the list keeps what it showed before.
            showErrorMsg(code, t.getMessage());
        }

        @Override
        public void onFinish() {
            // Subclasses' onSuccess does not close the dialog; it is closed only here.
            closeLoading();
        }
    }
}
