/*
 * Walks a tree of report categories one level at a time and returns the leaf the user picks.
 * mClassStack records the path of non-leaf categories opened so far. Each load sends the id and
 * layerId of the last entry, or nulls at the root, and onLoadTargetSuccess replaces both the shown
 * list and its unfiltered backup. Tapping a leaf sets it as the result and closes the screen.
 * Tapping a branch pushes it and loads its children, and Back pops one level until the stack is
 * empty.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.ReportClassBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：选择报事分类Activity
 */
public class CheckHouseSelectReportClassActivity extends BaseActivity implements CheckHouseSelectReportClassContract.View {

    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";

    public static final String EXTRA_POSITION = "extra_position";

    public static final String EXTRA_HOUSE = "extra_house";

    public static final String EXTRA_RESULT = "extra_result";

    @InjectPresenter
    private CheckHouseSelectReportClassPresenter mPresenter;

    private CommonTitleView titleView;
    private EditText etSearch;
    private XRecyclerView recyclerView;

    private SimpleRecyclerAdapter<ReportClassBean> mAdapter;

    private List<ReportClassBean> mClassList;
    private List<ReportClassBean> mBackUpList;

    /**
     * Path from the root; the last entry is the parent whose children are currently shown.
     */
    List<ReportClassBean> mClassStack = new ArrayList<>();

    private CheckStage mCheckStage;
    private int mPositionId;
    private RoomBean mHouseBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_select_report_class;
    }

    @Override
    protected void initView() {

        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        // When the extra is absent this keeps the field's default of 0.
        mPositionId = getIntent().getIntExtra(EXTRA_POSITION, mPositionId);
        mHouseBean = (RoomBean)getIntent().getSerializableExtra(EXTRA_HOUSE);

        titleView = findViewById(R.id.title_view);
        etSearch = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recycler_view);

        titleView.setTitle("选择报事分类");
        initXRecyclerView(recyclerView, 1, 2);
        initAdapter();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                filterList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void filterList(){

        mClassList.clear();
        String keyWord = etSearch.getText().toString().trim();
        // Restores the full level when the search is empty; otherwise keeps names containing the
        // keyword.
        if(TextUtils.isEmpty(keyWord)){
            mClassList.addAll(mBackUpList);
        } else {
            for(ReportClassBean model : mBackUpList){
                if(model.serviceTypename.contains(keyWord)){
                    mClassList.add(model);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {

        mClassList = new ArrayList<>();
        mBackUpList = new ArrayList<>();

        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext, LinearLayoutManager.VERTICAL, getResources().getColor(R.color.bg_common_color), 1));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                loadTargetList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        final Drawable imgNext = getResources().getDrawable(R.drawable.wo_icon_arrow_right);
        // setCompoundDrawables draws a drawable only within its bounds, so without this the arrow
        // would not appear; one instance serves every row.
        imgNext.setBounds(0, 0, imgNext.getIntrinsicWidth(), imgNext.getIntrinsicHeight());
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<ReportClassBean>(mContext, mClassList, R.layout.adapter_check_house_select_report_class) {

            @Override
            protected void convert(ViewHolder holder, ReportClassBean item, int position) {

                TextView tvItem = (TextView) holder.getView(R.id.tv_item);
                tvItem.setText(item.serviceTypename);
                // The arrow marks categories that can be opened (isLeaf not 1).
                tvItem.setCompoundDrawables(null, null, item.isLeaf == 1 ? null : imgNext, null);
                // The listener is set on the row's text view and replaced on each bind, so it
                // always acts on the item currently shown.
                tvItem.setOnClickListener(view -> {

                    if (item.isLeaf == 1) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(EXTRA_RESULT, item);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        AppManager.getInstance().detachLastActivity();
                    } else {

                        // E.g. tapping a branch with id 5 and layerId 1 makes the next request use
                        // parentId 5 and layerId 1.
                        mClassStack.add(item);
                        loadTargetList();
                    }
                });
            }
        });
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("没有报事分类");
    }

    @Override
    protected void initData() {

        loadTargetList();
    }

    final void loadTargetList(){

        // Clears the old keyword so the new level is not filtered by it; this also fires
        // filterList once on the current list.
        etSearch.setText("");
        showLoading();
        // Both parent values are null when the stack is empty, which the presenter treats as a
        // root request.
        mPresenter.getTargetListByBatchId(mCheckStage.getStage(), mPositionId,
                mHouseBean.houseId, mClassStack.isEmpty() ? null : mClassStack.get(mClassStack.size() - 1).id,
                mClassStack.isEmpty() ? null : mClassStack.get(mClassStack.size() - 1).layerId, mHouseBean.deilverType);
    }

    @Override
    public void onLoadTargetSuccess(List<ReportClassBean> targetList) {

        LogUtil.d(targetList.toString());
        mClassList.clear();
        mBackUpList.clear();
        // mBackUpList keeps the unfiltered level as the source for filterList.
        mBackUpList.addAll(targetList);
        mClassList.addAll(targetList);
        mAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        recyclerView.setNoMore(true);
    }

    @Override
    public void onBackPressed() {

        // E.g. stack [A, B] becomes [A] and reloads A's children; at the root Back behaves
        // normally.
        if(mClassStack.isEmpty()){
            super.onBackPressed();
        } else {
            mClassStack.remove(mClassStack.size() - 1);
            loadTargetList();
        }
    }
}
