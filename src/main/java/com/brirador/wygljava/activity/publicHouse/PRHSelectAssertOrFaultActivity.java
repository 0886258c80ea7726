/*
 * Lets the user pick an equipment item and then a fault, using this same screen twice. In type 1
 * it lists items from loadPRHAssertList for the given ID. Tapping one opens a second copy in type
 * 2, which lists items from loadPRHFaultList for the tapped item's ID. Choosing in type 2 returns
 * that item under EXTRA_RESULT_FAULT and closes. The type 1 screen then adds the item it kept in
 * mCurrBean under EXTRA_RESULT_EQUIP and returns both to its own caller.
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
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.publicHouse.bean.PRHAssertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc  : 搜寻设备/故障
 */
public class PRHSelectAssertOrFaultActivity extends BaseActivity implements PRHSelectAssertOrFaultContract.View {
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @InjectPresenter
    private PRHSelectAssertOrFaultPresenter mPresenter;
    private SimpleRecyclerAdapter<PRHAssertBean> mAdapter;

    /**
     * Incoming extras carry the title, the mode and the parent ID; outgoing extras carry the
     * chosen equipment and fault.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_RESULT_EQUIP = "extra_result_equip";
    public static final String EXTRA_RESULT_FAULT = "extra_result_fault";

    /**
     * Request code for the nested type 2 screen opened from a type 1 tap.
     */
    private static final int RESULT_SELECT_SUCCESS = 1001;


    /**
     * Backing list given to the adapter; only cleared and refilled after creation.
     */
    private List<PRHAssertBean> mAssertList;

    /**
     * mType : 1 查找设备
     * mType : 2 查找故障
     */
    private int mType = 1;
    /**
     * ID sent to the presenter. It stays 0 if the caller gives no EXTRA_ID; in type 2 it is the ID
     * of the item tapped in type 1.
     */
    private long mId;

    /**
     * Item tapped in type 1, kept until the nested screen returns so it can be sent back with the
     * chosen fault.
     */
    private PRHAssertBean mCurrBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prh_select_assert_or_fault;
    }

    @Override
    protected void initView() {
        titleView.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // The current field values act as defaults, so a missing ID means 0 and a missing type
        // means 1.
        mId = getIntent().getLongExtra(EXTRA_ID, mId);
        mType = getIntent().getIntExtra(EXTRA_TYPE, mType);
        initXRecyclerView(recyclerView, 1, LinearLayoutManager.VERTICAL);
        initAdapter();
    }

    private void initAdapter() {
        mAssertList = new ArrayList<>();
        // Rows are separated by a 1dp divider in color_gray_F2.
        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext, LinearLayoutManager.VERTICAL, UIUtil.getColor(R.color.color_gray_F2), DensityUtil.dp2px(mContext, 1)));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Each row shows only the item's Name.
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<PRHAssertBean>(mContext, mAssertList, R.layout.adapter_prh_select_assert) {
            @Override
            protected void convert(ViewHolder holder, PRHAssertBean bean, int position) {
                holder.setText(R.id.tv_item_name, bean.Name);
            }
        });
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无数据");
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is one past the list index, so tapping position 1 selects
                // mAssertList.get(0).
                PRHAssertBean bean = mAssertList.get(position - 1);
                Intent intent = new Intent();
                Bundle bundle;
                switch (mType) {
                    case 1:
                        // Type 1 does not return yet. It remembers the item and opens this same
                        // screen in type 2 for the item's ID, titled for choosing a fault.
                        mCurrBean = bean;
                        intent.setClass(mContext, PRHSelectAssertOrFaultActivity.class);
                        intent.putExtra(EXTRA_TITLE, "选择故障");
                        intent.putExtra(EXTRA_ID,bean.ID);
                        intent.putExtra(EXTRA_TYPE,2);
                        startActivityForResult(intent, RESULT_SELECT_SUCCESS);
                        break;
                    case 2:
                        // Type 2 returns the chosen item and closes. This reaches onActivityResult
                        // in the type 1 screen that started it.
                        bundle = new Bundle();
                        bundle.putSerializable(EXTRA_RESULT_FAULT, bean);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        AppManager.getInstance().detachLastActivity();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick in the nested screen is handled: its fault is copied across and
        // paired with mCurrBean, so the caller gets both in one result. Backing out of the nested
        // screen leaves this list open.
        if (requestCode == RESULT_SELECT_SUCCESS && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_RESULT_FAULT, data.getSerializableExtra(EXTRA_RESULT_FAULT));
            bundle.putSerializable(EXTRA_RESULT_EQUIP, mCurrBean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            AppManager.getInstance().detachLastActivity();
        }
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        showLoading();

        // mType picks which presenter call fills the same list; both answer through
        // onLoadListSuccess.
        switch (mType) {
            case 1:
                mPresenter.loadPRHAssertList(mId);
                break;
            case 2:
                mPresenter.loadPRHFaultList(mId);
                break;
        }
    }

    @Override
    public void onLoadListSuccess(List<PRHAssertBean> list) {
        // Stops the refresh animation, then refills mAssertList in place before redrawing.
        recyclerView.refreshComplete();
        mAssertList.clear();
        mAssertList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
