/*
 * Lets the user walk down a tree of report classifications and return the leaf they pick. The
 * folder path bar holds the chain of parent ids, starting from a root tagged 0. Every load reads
 * the path's last tag as the parent id and asks the presenter for that level's children. A tapped
 * branch is pushed onto the path and its children are loaded. A tapped leaf goes back to the
 * caller under EXTRA_RESULT with RESULT_OK. The presenter answers through
 * onLoadOrderClassifySuccess and onHttpFinish.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.bean.work_order.WOClassifyBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.FolderPathView;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：选择报事分类
 */
public class WOSelectReportClassifyActivity extends WOBaseActivity implements WOSelectReportClassifyContract.View {

    public static final String EXTRA_STYLE_ID = "extra_style_id";
    public static final String EXTRA_RESULT = "extra_result";

    @BindView(R.id.title_view)
    CommonTitleView titleView;//标题栏
    @BindView(R.id.fpv_indicator)
    FolderPathView fpvIndicator;//文件夹路径
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;//列表控件

    @InjectPresenter
    private WOSelectReportClassifyPresenter mPresenter;
    private SimpleRecyclerAdapter<WOClassifyBean> mAdapter;

    private int mStyleId;//专业Id
    private List<WOClassifyBean> mClassifyList;//工单类型集合

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_select_report_classify;
    }

    @Override
    protected void initView() {
        // Falls back to the field's current value, which is still 0 here, so a caller that omits
        // EXTRA_STYLE_ID queries with style id 0.
        mStyleId = getIntent().getIntExtra(EXTRA_STYLE_ID, mStyleId);

        titleView.setRightText("取消").setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().detachLastActivity();
            }
        });

        initIndicator();
        initXRecyclerView(recyclerView, 1, 1);
        initAdapter();
    }

    /**
     * 初始化文件夹路径
     */
    private void initIndicator() {
        fpvIndicator.setRootFolder("报事分类");
        // The root tag 0L is what loadOrderClassify reads as the parent id before any branch is
        // opened, so the first query asks for top-level classifications.
        fpvIndicator.addRootFolderTag(0L);

        fpvIndicator.setFolderItemClickListener(new FolderPathView.OnFolderItemClickListener() {
            @Override
            public void onFolderItemClick(int position, String folderName, Object folderObject, boolean isLastItem) {
                // Reloads using whichever tag is last on the path when this runs; the path itself
                // is kept by FolderPathView.
                loadOrderClassify();
            }
        });
    }

    /**
     * 初始化XRecyclerView控件的Adapter
     */
    private void initAdapter() {
        mClassifyList = new ArrayList<>();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the level currently shown, not the root.
                loadOrderClassify();
            }

            @Override
            public void onLoadMore() {

            }
        });

        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<WOClassifyBean>(mContext, mClassifyList, R.layout.adapter_wo_select_report_classify) {
            @Override
            protected void convert(ViewHolder holder, WOClassifyBean item, int position) {
                TextView tvName = holder.getView(R.id.tv_item_name);
                tvName.setText(item.typeName);

                // The array order is left, top, right, bottom, and only index 2, the right
                // drawable, is changed, so any left, top or bottom drawable from the layout is
                // kept.
                Drawable[] drawables = tvName.getCompoundDrawables();

                // isLeaf == 1 marks an end node and gets no arrow; any other value is treated as a
                // branch and gets the right arrow.
                if (item.isLeaf == 1) {
                    drawables[2] = null;

                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.wo_icon_arrow_right);
                    // setCompoundDrawables draws with the drawable's own bounds, so they must be
                    // set to its intrinsic size or the arrow would not appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawables[2] = drawable;
                }

                tvName.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
        });

        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Subtracts one from the clicked position, so position 1 maps to the first entry
                // of mClassifyList.
                WOClassifyBean classifyBean = mClassifyList.get(position - 1);
                if (classifyBean.isLeaf == 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EXTRA_RESULT, classifyBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    AppManager.getInstance().detachLastActivity();

                } else {
                    // The branch id is pushed onto the path before reloading, so loadOrderClassify
                    // uses it as the new parent.
                    fpvIndicator.addFolder(classifyBean.typeName, classifyBean.id);
                    loadOrderClassify();
                }

            }
        });
    }

    @Override
    protected void initData() {
        loadOrderClassify();
    }

    /**
     * 查询工单类型
     */
    private void loadOrderClassify() {
        // The tag is unboxed as a long, so tags on the path must be Long values, such as the 0L
        // root.
        long parentId = (long) fpvIndicator.getLastTag();
        showLoading();
        mPresenter.loadOrderClassify(LocalManager.getInstance().getWoUserId(), parentId, mStyleId);
    }

    @Override
    public void onHttpFinish() {
        // Called from the presenter when a request ends, to stop the list's refresh indicator.
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadOrderClassifySuccess(List<WOClassifyBean> classifyList) {
        // Refills the same list object that was given to the adapter rather than assigning a new
        // one, then redraws all rows.
        mClassifyList.clear();
        mClassifyList.addAll(classifyList);
        mAdapter.notifyDataSetChanged();
    }
}
