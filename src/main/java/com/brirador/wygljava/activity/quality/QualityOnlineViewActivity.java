/*
 * Lists the quality plans for the item ids given in the launching intent and opens
 * QualityOnlineItemActivity for the tapped plan. initView reads the ids and sets up an adapter
 * over mQualityPlanList. initData shows loading and asks the presenter for the plans. The
 * presenter's result arrives in onGetQualitySuccess, which replaces the list contents and
 * refreshes the view.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.ListQualityPlanAdapter;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QualityOnlineViewActivity extends BaseActivity implements QualityOnlineViewContract.View {

    public static final String EXTRA_DATA = "extra_data";

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @InjectPresenter
    private QualityOnlineViewPresenter mPresenter;

    private String mItemIds;
    private List<QualityPlanE> mQualityPlanList;
    private List<QualityPlanDetailE> mPlanDetailList;

    private ListQualityPlanAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quality_online_view;
    }

    public QualityOnlineViewActivity() {
        mPlanDetailList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        // The ids arrive as one string, which is logged and passed to the presenter unchanged.
        mItemIds = getIntent().getStringExtra(EXTRA_DATA);
        LogUtil.d("id = " + mItemIds);
        listView.setEmptyView(tvEmpty);

        initAdapter();
    }

    private void initAdapter() {
        mQualityPlanList = new ArrayList<>();
        mAdapter = new ListQualityPlanAdapter(mContext, mQualityPlanList, null);
        // The adapter is flagged as online before it is attached to the list view.
        mAdapter.isOnline = true;
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, QualityOnlineItemActivity.class);
                Bundle bundle = new Bundle();
                // The tapped plan travels under the item screen's EXTRA_DATA key, which that
                // screen reads back with getSerializableExtra.
                bundle.putSerializable(QualityOnlineItemActivity.EXTRA_DATA, (Serializable) mQualityPlanList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        loadQuality();
    }

    private void loadQuality() {
        // Loading is shown before the presenter request.
        showLoading();
        mPresenter.loadQuality(mItemIds);
    }

    @Override
    public void onGetQualitySuccess(List<QualityPlanE> list) {
        LogUtil.d(list.toString());
        // The list is replaced in place because the adapter holds this same list instance.
        mQualityPlanList.clear();
        mQualityPlanList.addAll(list);
        mPlanDetailList.clear();
        mAdapter.notifyDataSetChanged();
    }
}
