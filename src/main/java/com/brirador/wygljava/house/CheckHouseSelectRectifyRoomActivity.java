/*
 * Lets the user pick rooms for rectification, searching by building or room name, while capping
 * the summed question count of the picked rooms. initView seeds mSelectRoomList from the intent,
 * and initData or a pull-to-refresh asks the presenter for the room list. onLoadHouseListSuccess
 * stores the full list in mTotalList and the server's cap in mMaxCount, then filterAdapter copies
 * the rooms that match the search text into mRoomList, which the adapter shows. Item clicks toggle
 * selection by houseId, and the title's right button returns mSelectRoomList as the activity
 * result.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.SearchRoomBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 名称：选择整改房间列表Activity
 */
public class CheckHouseSelectRectifyRoomActivity extends BaseActivity implements CheckHouseSelectRectifyRoomContract.View {

    /**
     * Intent extra holding rooms already chosen, so they show as checked when the screen opens.
     */
    public static final String EXTRA_ROOM_LIST = "extra_room_list";
    /**
     * Key under which the confirm button returns the chosen rooms.
     */
    public static final String EXTRA_RESULT = "extra_result";
    @InjectPresenter
    private CheckHouseSelectRectifyRoomPresenter mPresenter;

    private CommonTitleView titleView;
    private EditText etSearch;
    private XRecyclerView recyclerView;

    private SimpleRecyclerAdapter<SearchRoomBean> mAdapter;

    /**
     * Backing list of the adapter; filterAdapter refills it in place so the adapter keeps the same
     * reference.
     */
    private List<SearchRoomBean> mRoomList;
    /**
     * Selection survives filtering and reloads because entries are matched by houseId, not by list
     * position.
     */
    private List<SearchRoomBean> mSelectRoomList = new ArrayList<>();
    private List<SearchRoomBean> mTotalList;

    private CheckStage mCheckStage;
    /**
     * Cap on the summed resultCount of selected rooms; 50 applies only until
     * onLoadHouseListSuccess replaces it.
     */
    private int mMaxCount = 50;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_select_rectify_room;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        etSearch = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recycler_view);

        titleView.setTitle("选择整改房间").setRightText("确定").setRightTextClickListener(view -> {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The cast holds because the field is always an ArrayList; the result may be an empty
            // list.
            bundle.putSerializable(EXTRA_RESULT, (Serializable) mSelectRoomList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            AppManager.getInstance().detachLastActivity();
        });
        etSearch.setHint("请输入楼栋或房号搜索");

        // Clearing first stops a repeated initView from doubling the preselected rooms.
        mSelectRoomList.clear();
        if(getIntent().hasExtra(EXTRA_ROOM_LIST)){
            mSelectRoomList.addAll((List<SearchRoomBean>)getIntent().getSerializableExtra(EXTRA_ROOM_LIST));
        }

        // Must be present: loadRoomList calls getStage() on it.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra("extra_check_stage");
        initXRecyclerView(recyclerView, 1, 2);
        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext, LinearLayoutManager.VERTICAL, getResources().getColor(R.color.bg_common_color), DensityUtil.dp2px(mContext, 1), true));
        initAdapter();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters on every keystroke against the last loaded full list.
                filterAdapter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initAdapter() {
        // Both lists must exist before the adapter is built, since the adapter binds to mRoomList.
        mTotalList = new ArrayList<>();
        mRoomList = new ArrayList<>();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh reloads the whole list; load-more stays empty because
                // setNoMore(true) is set after each load.
                loadRoomList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<SearchRoomBean>(mContext, mRoomList, R.layout.adapter_check_house_select_rectify_room) {

            @Override
            protected void convert(ViewHolder holder, SearchRoomBean item, int position) {

                String houseName = item.houseName;
                String keyWord = etSearch.getText().toString().trim();

                String highKeyWord = "<font color='#FF6600'>" + keyWord +"</font>";
                // Wraps every occurrence of the trimmed keyword in an orange font tag; e.g.
                // keyword "3" in "A3" gives "A<font color='#FF6600'>3</font>".
                String highName = houseName.replace(keyWord, highKeyWord);
                holder.setText(R.id.tv_house_name, Html.fromHtml(highName));
                holder.setText(R.id.tv_count, item.resultCount);
                holder.setImageRes(R.id.iv_checked, isContainRoom(item) ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal);
            }
        });
        mAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mAdapter.setEmptyText("没有找到房间");
        mAdapter.setOnItemClickListener((view, holder, position) -> {

            // Click positions run one ahead of mRoomList indexes because of XRecyclerView's
            // refresh header row, so position 1 maps to index 0.
            SearchRoomBean room = mRoomList.get(position - 1);
            LogUtil.d(room.toString());
            if (isContainRoom(room)) {
                // Removes only the first entry with the same houseId; isContainRoom has already
                // confirmed one exists.
                for(int i = 0; i < mSelectRoomList.size(); i++){
                    if(room.houseId == mSelectRoomList.get(i).houseId){
                        mSelectRoomList.remove(i);
                        break;
                    }
                }
            } else {

                // Sums the question counts already selected. E.g. selected 30 + 15 = 45 with
                // mMaxCount 50: a room with 10 gives 55 and is rejected, while a room with 5
                // reaches exactly 50 and is allowed.
                int count = 0;
                for(SearchRoomBean bean : mSelectRoomList){
                    count += bean.resultCount;
                }

                if(count + room.resultCount > mMaxCount){
                    ToastUtil.show("单次下载问题数量不能超过 " + mMaxCount);
                    return;
                }
                mSelectRoomList.add(room);
            }
            // Full refresh so the checkbox icon of the clicked row is rebound.
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Compares houseId only, so beans from a fresh load match the ones passed in through the
     * intent.
     */
    private boolean isContainRoom(SearchRoomBean room){

        for(SearchRoomBean bean : mSelectRoomList){
            if(bean.houseId == room.houseId){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initData() {

        loadRoomList();
    }

    private void loadRoomList() {

        showLoading();
        mPresenter.getHouseListByUserId(mCheckStage.getStage(), "");
    }

    @Override
    public void onLoadHouseListSuccess(int maxCount, List<SearchRoomBean> houseList) {

        recyclerView.refreshComplete();
        recyclerView.setNoMore(true);
        // The server-supplied cap overrides the default for all later selections.
        mMaxCount = maxCount;

        mTotalList.clear();
        mTotalList.addAll(houseList);
        // Reapplies the current search text so a refresh keeps the visible filter.
        filterAdapter();
    }

    private void filterAdapter(){

        mRoomList.clear();
        String keyWord = etSearch.getText().toString().trim();
        for(SearchRoomBean house : mTotalList){
            // An empty keyword matches every house, so clearing the search shows the full list.
            if(house.houseName.contains(keyWord)){
                mRoomList.add(house);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
