/*
 * Lets the user walk a tree of inspection points one level at a time and return one chosen point
 * to the caller. mIds is a stack of parent IDs, and its top entry decides which level loadPrecinct
 * shows. loadPrecinct queries UndertakeSql on an IO thread and replaces the list on the main
 * thread. Tapping a row selects it and descends, back climbs a level, and search text turns taps
 * into plain toggles. The Done button, or a pick from UndertakeCommonlyPositionActivity, ends in
 * gotoResult.
 */
package com.brirador.wygljava.activity.undertake;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.undertake.bean.UndertakePrecinctBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UndertakeSelectPrecinctActivity extends BaseActivity {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_commonly_position)
    XTextView tvCommonlyPosition;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    public static final String EXTRA_RESULT = "extra_result";
    public static final String EXTRA_PARENT_ID = "extra_parent_id";
    /**
     * Request code for the common-position screen. 10001+10 evaluates to 10011, and
     * onActivityResult reacts only to this value.
     */
    private static final int RESULT_COMMONLY_POSITION_SUCCESS = 10001+10;

    private QualityRecordDetailE mRecordDetail;

    /**
     * Stack of parent IDs for the levels entered, with -1 at the bottom for the root. Search
     * resets it to just [-1], and onBackPressed never pops below that entry.
     */
    private List<Long> mIds = new ArrayList<Long>() {{
        add(-1L);
    }};

    private List<UndertakePrecinctBean> mPrecinctList;
    SimpleRecyclerAdapter<UndertakePrecinctBean> mAdapter;

    private UndertakeSql mDb;

    /**
     * Currently selected point, or null. It is shared by the row renderer, both click handlers,
     * the Done button and gotoResult.
     */
    UndertakePrecinctBean mPrecinctBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_undertake_select_precinct;
    }

    @Override
    protected void initView() {
        setStatusBar(getResources().getColor(R.color.main_color),true);
        // Its RecordID scopes every tree query in loadPrecinct, so it must be present before the
        // first load.
        mRecordDetail = (QualityRecordDetailE) getIntent().getSerializableExtra("QualityRecordDetail");
        mDb = new UndertakeSql(mContext);
        initXRecyclerView(recyclerView, 1, 0);
        initAdapter();

        titleView.setRightText("完成").setRightTextClickListener(v -> {
            // Done requires a selection. The chosen point is stored as a common position before it
            // is returned.
            if (mPrecinctBean == null) {
                ToastUtil.show("请选择检查点");
            } else {
                mDb.updateCommonlyPosition(mPrecinctBean.ID);
                gotoResult();
            }
        });

        etSearch.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) &&
                    event.getAction() == KeyEvent.ACTION_UP) {
                // A new search restarts at the root with no selection, so the key is matched from
                // the top level.
                mPrecinctBean = null;
                this.mIds.clear();
                this.mIds.add(-1L);
                this.loadPrecinct();
            }
            // Returning false lets the key event carry on to the EditText.
            return false;
        });

        tvCommonlyPosition.setOnClickListener(v -> {
            startActivityForResult(new Intent(mContext,UndertakeCommonlyPositionActivity.class),RESULT_COMMONLY_POSITION_SUCCESS);
        });

    }

    /**
     * Puts the selected point into the result under EXTRA_RESULT with RESULT_OK, then calls
     * AppManager's detachLastActivity.
     */
    private void gotoResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RESULT, mPrecinctBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RESULT_COMMONLY_POSITION_SUCCESS && resultCode == RESULT_OK){
            // "extra_result" is the same key as EXTRA_RESULT. A point picked there bypasses the
            // Done button and updateCommonlyPosition.
            mPrecinctBean = (UndertakePrecinctBean)data.getSerializableExtra("extra_result");
            gotoResult();
        }
    }

    private void initAdapter() {

        mPrecinctList = new ArrayList<>();

        // Pull-to-refresh reloads the current level with the current key. Load-more does nothing
        // because each level is loaded whole.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPrecinct();
            }

            @Override
            public void onLoadMore() { }
        });

        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<UndertakePrecinctBean>(mContext, mPrecinctList, R.layout.adapter_undertake_precinct) {
            @Override
            protected void convert(ViewHolder holder, UndertakePrecinctBean s, int position) {
                try {
                    holder.setText(R.id.tv_item, s.Position);
                    // Rows are matched to the selection by ID, not by object identity.
                    int res = ((mPrecinctBean != null && mPrecinctBean.ID == s.ID)
                            ? R.drawable.wo_icon_checkbox_oval_checked
                            : R.drawable.wo_icon_checkbox_oval_normal);
                    // Tapping the icon toggles the selection without descending. The full redraw
                    // clears the check on the previously selected row.
                    holder.setImageRes(R.id.iv_icon, res)
                            .setOnClickListener(v -> {
                                if (mPrecinctBean != null && mPrecinctBean.ID == s.ID) {
                                    mPrecinctBean = null;
                                } else {
                                    mPrecinctBean = s;
                                }
                                mAdapter.notifyDataSetChanged();
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无数据");
        mAdapter.setOnItemClickListener((v, vh, position) -> {
            // Subtracts one to map the click position to an mPrecinctList index.
            UndertakePrecinctBean parent = mPrecinctList.get(position - 1);
            // With a search key, a tap only toggles the result. Without one, the tap selects the
            // row and pushes its ID, and loadPrecinct then decides whether the row has children.
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                if (mPrecinctBean != null && mPrecinctBean.ID == parent.ID) {
                    mPrecinctBean = null;
                } else {
                    mPrecinctBean = parent;
                }
                mAdapter.notifyDataSetChanged();
            } else {
                mPrecinctBean = parent;
                mIds.add(parent.ID);
                loadPrecinct();
            }
        });
    }

    @Override
    protected void initData() {
        loadPrecinct();
    }

    private void loadPrecinct() {
        // The key and pid are captured on the main thread before the IO work starts, and the query
        // uses these values.
        String key = etSearch.getText().toString().trim();
        long pid = mIds.get(mIds.size() - 1);
        // Filled on the IO thread and read only in the main-thread callback after onNext.
        List<UndertakePrecinctBean> loaded = new ArrayList<>();
        Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                        // 选中的是叶子节点时 退回上一级且不刷新列表 否则查询下级
                        if (pid != -1 && mDb.isLeaf(pid, mRecordDetail.RecordID)) {
                            emitter.onNext(true);
                        } else {
                            loaded.addAll(mDb.getPrecinctByParentId(pid, mRecordDetail.RecordID, key));
                            emitter.onNext(false);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isRealLeaf -> {
                    closeLoading();
                    // 如果是叶子节点 不切换列表项  否则 反选之前
                    if (isRealLeaf) {
                        // Example: the stack is [-1, 5] and the user taps leaf 9, which pushes it
                        // to [-1, 5, 9]. isLeaf is true, so 9 is popped back to [-1, 5]. The list
                        // stays as it is, and mPrecinctBean keeps the bean for 9 that the click
                        // set.
                        mIds.remove(mIds.size() - 1);
                    } else {
                        mPrecinctList.clear();
                        mPrecinctList.addAll(loaded);
                        // A real descent clears the selection, so the parent tapped to open this
                        // level is no longer the chosen point.
                        mPrecinctBean = null;
                    }
                    mAdapter.notifyDataSetChanged();
                }, e -> {
                    closeLoading();
                    ToastUtil.show(e.getMessage());
                });
    }

    @Override
    public void onBackPressed() {
        // Back climbs one level, clears the selection and reloads. Only at the root does it leave
        // the screen.
        if (mIds.size() > 1) {
            mPrecinctBean = null;
            mIds.remove(mIds.size() - 1);
            loadPrecinct();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void closeLoading() {
        super.closeLoading();
        recyclerView.refreshComplete();
    }

}
