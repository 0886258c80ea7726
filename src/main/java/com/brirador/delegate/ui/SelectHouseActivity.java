/*
 * Picks a house through a two-pane browser. The left list holds the houses directly under the
 * precinct, and the right grid holds the children of the folder most recently added to the
 * FolderPathView breadcrumb. The breadcrumb is the shared state: every load passes its last tag as
 * the parent id, with houseType 1 refilling the left list and houseType 2 the grid. Loading starts
 * at the precinct root, then selects the first left entry and loads its children. A leaf tapped in
 * the grid, or a house returned from SearchActivity, becomes this activity's RESULT_OK result
 * under EXTRA_RESULT.
 */
package com.brirador.delegate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.HouseBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.FolderPathView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择房间
 */
public class SelectHouseActivity extends BaseActivity implements SelectHouseContract.View {

    @InjectPresenter
    private SelectHousePresenter mPresenter;
    private RecyclerView recyclerViewList;
    private XRecyclerView recyclerViewGrid;
    private FolderPathView fpvIndicator;
    private TextView tvSearch;

    private List<HouseBean> mHouseList;
    private SimpleRecyclerAdapter<HouseBean> mAdapterList;//房间列表-父级房间适配器
    private List<HouseBean> mHouseGrid;
    private SimpleRecyclerAdapter<HouseBean> mAdapterGrid;//房间列表-当前目录适配器

    /**
     * Index of the highlighted left-list row. It starts at 0 and is set back to 0 after each
     * left-list load that returns entries.
     */
    private int mListPos;

    /**
     * Used as the request code when opening SearchActivity.
     */
    private static final int RESULT_SEARCH_HOUSE_SUCCESS = 1001;//房间搜索成功的返回

    public static final String EXTRA_RESULT = "result";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_house;
    }

    @Override
    protected void initView() {
        setStatusBar(UIUtil.getColor(R.color.color_white), false);

        recyclerViewList = findViewById(R.id.recycler_view_list);
        recyclerViewGrid = findViewById(R.id.recycler_view_grid);
        fpvIndicator = findViewById(R.id.fpv_indicator);
        tvSearch = findViewById(R.id.tv_search);


        // The root crumb carries the precinct id as its tag, so the first load asks for the
        // precinct's top-level houses.
        fpvIndicator.setRootFolder(LocalManager.getInstance().getWOPrecinctName());
        fpvIndicator.addRootFolderTag(LocalManager.getInstance().getWOPrecinctId());
        fpvIndicator.setFolderItemClickListener(new FolderPathView.OnFolderItemClickListener() {
            @Override
            public void onFolderItemClick(int position, String folderName, Object folderTag, boolean isRootFolder) {//当选择根目录时，刷新左侧；选择其他目录时，刷新右侧
                // Tapping the root reloads the left list with houseType 1. Any other crumb reloads
                // the grid for whatever tag getLastTag then returns.
                loadHouseList(isRootFolder ? 1 : 2);
            }
        });

        initAdapterList();

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra(SearchActivity.EXTRA_SEARCH_TYPE, SearchActivity.SEARCH_HOUSE);
                // The chosen house comes back through onActivityResult and is forwarded unchanged
                // as this page's result.
                startActivityForResult(intent, RESULT_SEARCH_HOUSE_SUCCESS);
            }
        });

    }

    /**
     * 初始化左侧父级目录
     */
    private void initAdapterList() {
        mHouseList = new ArrayList<>();
        recyclerViewList.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewList.setAdapter(mAdapterList = new SimpleRecyclerAdapter<HouseBean>(mContext, mHouseList, R.layout.adapter_select_house_list) {
            @Override
            protected void convert(ViewHolder holder, HouseBean houseBean, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_item_name);
                textView.setText(houseBean.houseName);
                textView.setBackgroundColor(UIUtil.getColor(mListPos == position ? R.color.color_white : R.color.color_common_bg));
                textView.setTextColor(UIUtil.getColor(mListPos == position ? R.color.color_0e7df9 : R.color.color_gray_6));
            }
        });
        mAdapterList.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // A tap on the row that is already highlighted does nothing, which avoids a
                // repeated grid load.
                if (position == mListPos) {
                    return;
                }
                mListPos = position;
                // Clearing and then adding one folder makes the tapped row's houseId the last tag,
                // so loadHouseList(2) fetches that house's children.
                fpvIndicator.clearFolders();
                mAdapterList.notifyDataSetChanged();
                fpvIndicator.addFolder(mHouseList.get(position).houseName, Long.valueOf(mHouseList.get(position).houseId));
                loadHouseList(2);
            }
        });
    }

    /**
     * 初始化右侧
     */
    private void initAdapterGrid(int spanCount) {
        // Called on every grid load, so the grid's layout, loading listener and adapter are
        // rebuilt from mHouseGrid each time instead of being notified.
        initXRecyclerView(recyclerViewGrid, spanCount, 1);
        recyclerViewGrid.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadHouseList(2);
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerViewGrid.setAdapter(mAdapterGrid = new SimpleRecyclerAdapter<HouseBean>(mContext, mHouseGrid, R.layout.adapter_select_house_grid) {
            @Override
            protected void convert(ViewHolder holder, HouseBean houseBean, int position) {
                holder.setText(R.id.tv_item_name, houseBean.houseName);
            }
        });
        mAdapterGrid.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapterGrid.setEmptyText("暂无房间");
        mAdapterGrid.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // The grid is an XRecyclerView whose click positions run one ahead of list
                // indexes. The plain RecyclerView on the left uses position directly.
                HouseBean houseBean = mHouseGrid.get(position - 1);
                // A house with children becomes a new crumb and the grid drills into it; a house
                // without children is returned as the selection.
                if (houseBean.isHasChild) {
                    fpvIndicator.addFolder(houseBean.houseName, Long.valueOf(houseBean.houseId));
                    loadHouseList(2);
                } else {
                    ToastUtil.show("选择成功");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EXTRA_RESULT, houseBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    AppManager.getInstance().detachLastActivity();
                }
            }
        });
    }

    /***半角转全角的方法*/
    public static String ToSBC(String input) {
        // Maps printable ASCII to full-width forms. A space (32) becomes 12288, and each char from
        // 33 to 126 is shifted by 65248, so 'A' (65) becomes 65313. All other chars are kept.
        // input must not be null.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] > 32 && c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    @Override
    protected void initData() {
        loadHouseList(1);
    }

    /**
     * getLastTag is cast to Long, so a tag of any other type fails here. The tags added in this
     * class wrap houseId with Long.valueOf.
     */
    private void loadHouseList(int houseType) {
        showLoading();
        mPresenter.loadHouseList((Long) fpvIndicator.getLastTag(), houseType);
    }


    @Override
    public void onLoadHouseListSuccess(List<HouseBean> houseList, int houseType) {
        switch (houseType) {
            case 1: {
                mHouseList.clear();
                mHouseList.addAll(houseList);
                mAdapterList.notifyDataSetChanged();
                // When the left list has entries, the first one is selected and its children are
                // fetched. With no entries no grid load follows, so closeLoading is called here
                // instead.
                if (!mHouseList.isEmpty()){
                    mListPos = 0;
                    fpvIndicator.addFolder(mHouseList.get(mListPos).houseName, Long.valueOf(mHouseList.get(mListPos).houseId));
                    loadHouseList(2);//选择第一个父级目录，刷新room列表
                } else {
                    closeLoading();
                }
                break;
            }
            case 2: {
                mHouseGrid = new ArrayList<>();
                mHouseGrid.addAll(houseList);
                // One column when the grid is empty, three otherwise.
                initAdapterGrid(mHouseGrid.isEmpty() ? 1 : 3);
                recyclerViewGrid.refreshComplete();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This page closes only when the search returns RESULT_OK under the search request code;
        // cancelling the search leaves it open.
        if (resultCode == RESULT_OK) {//子页搜索成功，返回所选房间
            switch (requestCode) {
                case RESULT_SEARCH_HOUSE_SUCCESS: {
                    ToastUtil.show("选择成功");
                    setResult(RESULT_OK, data);
                    AppManager.getInstance().detachLastActivity();
                    break;
                }
            }
        }
    }
}
