/*
 * Lists the precincts loaded by the presenter, filters them locally by the search box text, and
 * records the one the user taps in LocalManager. The full result is kept in one list and copied by
 * filterPrecinct into the list the adapter shows, so a reload and a keystroke both end in the same
 * refilter. A tap either returns RESULT_OK and posts a selection event when the precinct changed,
 * or, when a target class name was passed in, opens that activity instead; in both cases
 * AppManager.detachLastActivity is then called.
 */
package com.brirador.delegate.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.bean.PrecinctBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：项目选择
 */

public class SelectPrecinctActivity extends BaseActivity implements SelectPrecinctContract.View {
    /**
     * Intent extra holding a fully qualified class name; when it is present, picking a precinct
     * starts that activity instead of setting a result.
     */
    public static final String EXTRA_TARGET_CLAZZ = "extra_target_clazz";

    private XRecyclerView recyclerView;
    private EditText etSearch;

    @InjectPresenter
    private SelectPrecinctPresenter mPresenter;
    private SimpleRecyclerAdapter<PrecinctBean> mAdapter;
    /**
     * Everything from the last successful load; never bound to the adapter directly.
     */
    private List<PrecinctBean> mPrecinctTotalList;
    /**
     * The filtered rows the adapter is bound to; it is cleared and refilled in place, never
     * replaced, because the adapter keeps this instance.
     */
    private List<PrecinctBean> mPrecinctList;
    private String mTargetClazz; //目标界面

    @Override
    protected void initView() {
        setStatusBar(UIUtil.getColor(R.color.color_white), false);
        if (getIntent().hasExtra(EXTRA_TARGET_CLAZZ)) {
            mTargetClazz = getIntent().getStringExtra(EXTRA_TARGET_CLAZZ);
        }
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        etSearch = (EditText) findViewById(R.id.et_search);
        initAdapter();
        // Each text change refilters the already loaded precincts locally; no new request is sent.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterPrecinct();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mPrecinctTotalList = new ArrayList<>();
        mPrecinctList = new ArrayList<>();
        initXRecyclerView(recyclerView, 1, 1);
        // Pull-to-refresh fetches the list again; load-more does nothing.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPrecinctList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<PrecinctBean>(mContext, mPrecinctList, R.layout.adapter_select_precinct) {
            @Override
            protected void convert(ViewHolder holder, PrecinctBean precinctBean, int position) {
                holder.setText(R.id.tv_item_name, precinctBean.precinctName);
                // The tick appears only on the row whose id equals the stored precinct id,
                // compared as numbers.
                holder.setVisible(R.id.iv_tick, LocalManager.getInstance().getWOPrecinctId() == precinctBean.precinctId ? View.VISIBLE : View.GONE);
            }
        });
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("没有项目");
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // Read before the new id is stored so the change check below compares against the
                // previous choice.
                long lastPrecinctId = LocalManager.getInstance().getWOPrecinctId(); //上次选的项目
                // position - 1 maps the adapter position to a list index, since this recycler view
                // puts its refresh header at position 0.
                LocalManager.getInstance().storeWOPrecinctId(mPrecinctList.get(position - 1).precinctId);
                LocalManager.getInstance().storeWOPrecinctName(mPrecinctList.get(position - 1).precinctName);
                if (TextUtils.isEmpty(mTargetClazz)) {
                    // Re-selecting the same precinct posts no event, but RESULT_OK is still set.
                    if (lastPrecinctId != mPrecinctList.get(position - 1).precinctId) {
                        EventBus.getDefault().post(new EventBean<>(EventBean.TYPE_SELECT_PRECINCT, mPrecinctList.get(position - 1)));
                    }
                    setResult(Activity.RESULT_OK);
                } else {
                    try {
                        // If the class name cannot be resolved, the stack trace is printed,
                        // nothing is started, and the detach call below still runs.
                        Class targetClazz = Class.forName(mTargetClazz);
                        Intent intent = new Intent(mContext, targetClazz);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                AppManager.getInstance().detachLastActivity();
            }
        });
    }

    @Override
    protected void initData() {
        loadPrecinctList();
    }

    /**
     * 加载项目
     */
    private void loadPrecinctList() {
        showLoading();
        // Results arrive through onLoadPrecinctListSuccess and onHttpFinish.
        mPresenter.loadPrecinctList("admin", "PASSWORD_PLACEHOLDER");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_precinct;
    }

    @Override
    public void onLoadPrecinctListSuccess(List<PrecinctBean> precinctList) {
        // The full list is replaced, then the current search text is applied again, so a refresh
        // keeps the filter the user typed.
        mPrecinctTotalList.clear();
        mPrecinctTotalList.addAll(precinctList);
        filterPrecinct();
    }

    @Override
    public void onHttpFinish() {
        // Ends the pull-to-refresh animation when the request finishes.
        recyclerView.refreshComplete();
    }

    /**
     * 过滤项目
     */
    private void filterPrecinct() {
        mPrecinctList.clear();
        // The keyword is trimmed, so blank input shows every precinct; otherwise matching is a
        // case-sensitive substring test, e.g. "East" matches "North East Park" but not "east
        // park".
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mPrecinctList.addAll(mPrecinctTotalList);
        } else {
            for (PrecinctBean precinctBean : mPrecinctTotalList) {
                if (precinctBean.precinctName.contains(keyword)) {
                    mPrecinctList.add(precinctBean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
