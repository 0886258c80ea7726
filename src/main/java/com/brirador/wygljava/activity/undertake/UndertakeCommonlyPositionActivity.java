/*
 * Lists the commonly used positions stored in UndertakeSql and returns the one the user taps.
 * initData reads the list on the io thread and fills the adapter on the main thread. A tap records
 * the use through updateCommonlyPosition, returns the bean under "extra_result" with RESULT_OK,
 * and closes the screen. This is the same key the add-problem screen reads for a picked precinct.
 */
package com.brirador.wygljava.activity.undertake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.undertake.bean.UndertakePrecinctBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UndertakeCommonlyPositionActivity extends BaseActivity {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    private SimpleRecyclerAdapter<UndertakePrecinctBean> mAdapter;
    /**
     * Backs the adapter; it is refilled in place, so the adapter keeps pointing at the same list.
     */
    private List<UndertakePrecinctBean> mPrecinctList;
    private UndertakeSql mDb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_undertake_commonly_position;
    }

    @Override
    protected void initView() {
        setStatusBar(getResources().getColor(R.color.main_color), true);
        titleView.setTitle("常用位置");
        mDb = new UndertakeSql(mContext);
        initXRecyclerView(recyclerView, XRecyclerView.VERTICAL, 0);
        initAdapter();
    }

    private void initAdapter() {
        mPrecinctList = new ArrayList<>();
        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<UndertakePrecinctBean>(mContext, mPrecinctList, R.layout.adapter_undertake_precinct) {
            @Override
            protected void convert(ViewHolder holder, UndertakePrecinctBean bean, int position) {
                // Each row shows the ancestor name with a 16dp left padding and no icon.
                TextView textView = (TextView) holder.getView(R.id.tv_item);
                textView.setText(bean.AncestorName);
                textView.setPadding(DensityUtil.dp2px(mContext, 16), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
                holder.setVisible(R.id.iv_icon, View.GONE);
            }
        });
        // Shown with "暂无数据" when the loaded list is empty.
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("暂无数据");
        final UndertakeCommonlyPositionActivity activity = this;
        mAdapter.setOnItemClickListener((view, holder, position) -> {
            // the list has a header row, so item positions start at 1
            UndertakePrecinctBean bean = activity.mPrecinctList.get(position - 1);
            // Records the use of the chosen position before the result is returned.
            activity.mDb.updateCommonlyPosition(bean.ID);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_result", bean);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            // The result set just above reaches the caller when this screen closes.
            AppManager.getInstance().detachLastActivity();
        });
    }

    @Override
    protected void initData() {
        loadCommonlyPosition();
    }

    private void loadCommonlyPosition() {
        showLoading();
        final UndertakeCommonlyPositionActivity activity = this;
        // The database read runs on the io thread, and the result is applied on the main thread.
        Observable.create((ObservableOnSubscribe<List<UndertakePrecinctBean>>) emitter ->
                emitter.onNext(activity.mDb.loadCommonlyPositionList())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            activity.closeLoading();
            // Clears the list before adding, so a reload replaces the rows instead of appending to
            // them.
            activity.mPrecinctList.clear();
            activity.mPrecinctList.addAll(result);
            activity.mAdapter.notifyDataSetChanged();
        }, throwable -> {
            activity.closeLoading();
            activity.showErrorMsg(throwable.getMessage());
        });
    }
}
