/*
 * Screen that lets the user pick houses from a project → building → house tree and download their
 * rectification problems for offline use. initView wires the two lists, the title popup and the
 * search box, while initData and pull-to-refresh call loadTree, whose result comes back through
 * onLoadTreeSuccess. notifyBuilding rebuilds both lists from mRectifyBean and
 * mCurrBuildingPosition, which the title popup, building taps and search all change. Tapped houses
 * build up in mSelectHouseList across buildings and projects, capped by their summed resultCount
 * against mMaxCount. The download button hands their ids to the presenter, and onDownloadSuccess
 * returns RESULT_OK and closes the screen.
 */
package com.brirador.wygljava.house;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.CheckHouseRectifyBean;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.delegate.pop.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家验房加载整改界面
 */
public class CheckHouseRectifyActivity extends BaseActivity implements CheckHouseRectifyContract.View {

    @BindView(R.id.title_view)
    CommonTitleView titleView;

    @BindView(R.id.recycler_view_building)
    XRecyclerView recyclerViewBuilding;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recycler_view_house)
    XRecyclerView recyclerViewHouse;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_download_count)
    TextView tvDownloadCount;

    @InjectPresenter
    private CheckHouseRectifyPresenter mPresenter;

    /**
     * Every project from the last tree load; the title popup lists these.
     */
    private List<CheckHouseRectifyBean> mRectifyList = new ArrayList<>();
    private SimpleRecyclerAdapter<CheckHouseRectifyBean.BuildingBean> mBuildingAdapter;
    private List<CheckHouseRectifyBean.BuildingBean> mBuildingList = new ArrayList<>();

    /**
     * Project currently shown; null until the first non-empty load, which is why the title click
     * checks it before opening the popup.
     */
    private CheckHouseRectifyBean mRectifyBean;

    /**
     * Index into mRectifyBean.houseList of the highlighted building; reset to 0 when the project
     * changes or when a reload no longer finds the shown project.
     */
    private int mCurrBuildingPosition = 0;

    private List<CheckHouseRectifyBean.BuildingBean.HouseListBean> mHouseList = new ArrayList<>();
    private SimpleRecyclerAdapter<CheckHouseRectifyBean.BuildingBean.HouseListBean> mHouseAdapter;

    private CheckStage mCheckStage;
    /**
     * Houses chosen for download, kept across building and project switches and not cleared by
     * reloads; membership is tested by houseId in isContainHouse.
     */
    private List<CheckHouseRectifyBean.BuildingBean.HouseListBean> mSelectHouseList = new ArrayList<>();

    /**
     * Upper bound on the summed resultCount of selected houses, replaced on each tree load.
     */
    private int mMaxCount;
    @Override
    protected void initView() {
        // loadTree and checkParam both call getStage on this value, so the extra must be present
        // before initData runs.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra("extra_check_stage");
        //楼栋
        initXRecyclerView(recyclerViewBuilding, 1, 0);
        //房间
        initXRecyclerView(recyclerViewHouse, 4, 0);
        initBuildingAdapter();
        initHouseAdapter();
        titleView.setTitle("全部").setTitleDrawableRight(R.drawable.equip_top_down).setTitleClickListener(v -> {
            if(mRectifyBean == null){
                return;
            }
            selectChildBatch();

        });


        tvDownload.setOnClickListener(v -> checkParam());

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //搜索
                notifyBuilding(mCurrBuildingPosition);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void checkParam() {
        // With no house selected the button does nothing.
        if(mSelectHouseList.isEmpty()){
            return;
        }

        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "是否确定下载?", (dialog, which) -> {
            dialog.dismiss();

            showLoading("加载问题列表..");

            // Only the ids of selected houses go to the presenter, which closes the loading dialog
            // on success or on error.
            List<Long> houseIds = new ArrayList<>();
            for (CheckHouseRectifyBean.BuildingBean.HouseListBean houseListBean : mSelectHouseList) {
                houseIds.add(houseListBean.houseId);
            }
            mPresenter.download(mCheckStage.getStage(),houseIds);


        });
    }

    private void initHouseAdapter() {
        recyclerViewHouse.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole tree with the current search text;
                // onHttpFinish ends the refresh state.
                loadTree();
            }

            @Override
            public void onLoadMore() {

            }
        });

        recyclerViewHouse.setAdapter(mHouseAdapter = new SimpleRecyclerAdapter<CheckHouseRectifyBean.BuildingBean.HouseListBean>(mContext, mHouseList, R.layout.adapter_check_house_room) {
            @Override
            protected void convert(ViewHolder holder, CheckHouseRectifyBean.BuildingBean.HouseListBean item, int position) {
                holder.setText(R.id.tv_room_name, item.houseName)
                        .setVisible(R.id.dot_view, View.GONE);
                // Selected houses show a check mark at full opacity, the rest are drawn at half
                // alpha.
                if (isContainHouse(item)) {
                    holder.setVisible(R.id.iv_checked, View.VISIBLE);
                    holder.getConvertView().setAlpha(1);
                } else {
                    holder.setVisible(R.id.iv_checked, View.GONE);
                    holder.getConvertView().setAlpha(0.5f);
                }
            }

            @Override
            public void onBindEmptyView(ViewHolder holder) {
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                ViewGroup.LayoutParams par = holder.getConvertView().getLayoutParams();
                // The empty placeholder spans four fifths of the screen, with the division done
                // first: 1080 px gives 1080 / 5 * 4 = 864 px.
                par.width = metric.widthPixels / 5 * 4;
                holder.getConvertView().setLayoutParams(par);
            }
        });

        mHouseAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mHouseAdapter.setEmptyText("暂无房号");
        mHouseAdapter.setOnItemClickListener((view, holder, position) -> {
            // Click positions run one ahead of the mHouseList index, as in the building adapter,
            // so the item is read at position - 1.
            CheckHouseRectifyBean.BuildingBean.HouseListBean houseListBean = mHouseList.get(position - 1);

            // Sum of problems already selected, taken before this tap changes the selection.
            int currentCount = 0;
            for (CheckHouseRectifyBean.BuildingBean.HouseListBean houseListBean1 : mSelectHouseList) {
                currentCount += houseListBean1.resultCount;
            }

            if (isContainHouse(mHouseList.get(position - 1))) {
                mSelectHouseList.remove(mHouseList.get(position - 1));
            } else {
                // Adding is refused when the new total would pass mMaxCount: with houses of 20 and
                // 25 selected and a max of 50, a house of 10 gives 55, so only a toast appears.
                // Removing is never limited.
                if (currentCount + houseListBean.resultCount > mMaxCount) {
                    ToastUtil.show("单次下载问题数量不能超过 " + mMaxCount);
                    return;
                }

                mSelectHouseList.add(mHouseList.get(position - 1));
            }

            // Recount after the change for the badge, which is hidden when the total is zero.
            int CheckedResultCount = 0;
            for (CheckHouseRectifyBean.BuildingBean.HouseListBean houseListBean1 : mSelectHouseList) {
                CheckedResultCount += houseListBean1.resultCount;
            }
            mHouseAdapter.notifyDataSetChanged();
            tvDownloadCount.setVisibility(CheckedResultCount > 0 ? View.VISIBLE : View.GONE);
            tvDownloadCount.setText(CheckedResultCount + "");
        });
    }

    /**
     * Matches by houseId rather than by object, so houses from a reloaded tree still show as
     * selected; a null house returns false.
     */
    @SuppressWarnings("Duplicates")
    private boolean isContainHouse(CheckHouseRectifyBean.BuildingBean.HouseListBean house) {
        if (house != null) {
            for (CheckHouseRectifyBean.BuildingBean.HouseListBean bean : mSelectHouseList) {
                if (bean.houseId == house.houseId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initBuildingAdapter() {
        recyclerViewBuilding.setAdapter(mBuildingAdapter = new SimpleRecyclerAdapter<CheckHouseRectifyBean.BuildingBean>(mContext, mBuildingList, R.layout.adapter_check_house_building) {

            @Override
            protected void convert(ViewHolder holder, CheckHouseRectifyBean.BuildingBean item, int position) {
                XTextView textView = (XTextView) holder.getView(R.id.tv_building_name);
                textView.setText(item.houseName);
                // The building at mCurrBuildingPosition, which is the bind position minus one,
                // uses the theme colour; the others get a white background with grey border and
                // text.
                textView.setBackgroundColor(UIUtil.getColor(mCurrBuildingPosition == position - 1 ? R.color.theme_color : R.color.white));
                textView.setBorderColor(UIUtil.getColor(mCurrBuildingPosition == position - 1 ? R.color.theme_color : R.color.color_gray_36));
                textView.setTextColor(UIUtil.getColor(mCurrBuildingPosition == position - 1 ? R.color.color_white : R.color.color_gray_36));
            }

            @Override
            public void onBindEmptyView(ViewHolder holder) {
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                ViewGroup.LayoutParams par = holder.getConvertView().getLayoutParams();
                // The building column's empty placeholder takes one fifth of the screen width,
                // e.g. 216 px on a 1080 px screen.
                par.width = metric.widthPixels / 5;
                holder.getConvertView().setLayoutParams(par);
            }
        });

        mBuildingAdapter.setEmptyLayout(R.layout.layout_recycler_empty);
        mBuildingAdapter.setEmptyText("暂无楼栋");
        mBuildingAdapter.setOnItemClickListener((view, holder, position) -> {
            // Shifted by one like the house list; the house list is then rebuilt for the newly
            // chosen building.
            mCurrBuildingPosition = position - 1;
            notifyBuilding(mCurrBuildingPosition);
        });
    }

    @Override
    protected void initData() {
        loadTree();
    }


    private void loadTree() {
        showLoading();
        mPresenter.getHouseTreeByUserId(mCheckStage.getStage(),etSearch.getText().toString().trim());
    }

    @Override
    public void onLoadTreeSuccess(List<CheckHouseRectifyBean> result, int maxCount) {
        mMaxCount = maxCount;
        LogUtil.d(result.toString());

        mRectifyList.clear();
        mRectifyList.addAll(result);

        if(result.isEmpty()){
            return;
        }

        CheckHouseRectifyBean current = null;
        if (mRectifyBean != null) {
            for (CheckHouseRectifyBean bean : result) {
                if (bean.projectId == mRectifyBean.projectId) {
                    current = bean;
                    break;
                }
            }
        }
        if (current == null) {
            current = result.get(0);
            mCurrBuildingPosition = 0;
        }
        mRectifyBean = current;
        notifyBuilding(mCurrBuildingPosition);
    }


    @Override
    public void onDownloadSuccess() {
        ToastUtil.show("缓存成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_rectify;
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        recyclerViewHouse.refreshComplete();
    }

    /**
     * Rebuilds both lists from scratch: buildings from mRectifyBean.houseList, and houses from the
     * building at position filtered by the search text. If position is out of range the building
     * list still fills but the house list stays empty, and with no project both lists end up
     * empty. The title is set to the project's houseName.
     */
    private void notifyBuilding(int position) {
        mBuildingList.clear();
        mHouseList.clear();

        if(mRectifyBean != null) {
            //设置title
            titleView.setTitle(mRectifyBean.houseName);

            if (mRectifyBean.houseList != null) {
                mBuildingList.addAll(mRectifyBean.houseList);
                if (mRectifyBean.houseList != null && mRectifyBean.houseList.size() > position) {
                    if (mRectifyBean.houseList.get(position).houseList != null) {
                        //房号
                        String search = etSearch.getText().toString().trim();
                        if (TextUtils.isEmpty(search)) {
                            mHouseList.addAll(mRectifyBean.houseList.get(position).houseList);
                        } else {
                            for (CheckHouseRectifyBean.BuildingBean.HouseListBean houseListBean : mRectifyBean.houseList.get(position).houseList) {
                                if (houseListBean.houseName.contains(search)) {
                                    mHouseList.add(houseListBean);
                                }
                            }
                        }
                    }
                }
            }
        }

        mBuildingAdapter.notifyDataSetChanged();
        mHouseAdapter.notifyDataSetChanged();
    }

    private CustomPopWindow mPopWindow;

    /**
     * Full screen width in pixels, used to size and place the project popup.
     */
    private int getWindowWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    private int getWindowHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    //选择批次
    private void selectChildBatch() {
        if(mRectifyList.isEmpty()){
            ToastUtil.show("项目列表为空");
            return;
        }
        titleView.setTitleDrawableRight(R.drawable.equip_top_up);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_check_house_child_batch, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setAdapter(new SimpleListAdapter<CheckHouseRectifyBean>(mContext, mRectifyList, R.layout.adapter_batch_list) {

            @Override
            public void convert(com.brirador.delegate.adapter.ViewHolder holder, CheckHouseRectifyBean item, int position) {
                holder.setText(R.id.tv_batch_name, item.houseName)
                        .setTextColor(UIUtil.getColor(mRectifyBean.projectId == item.projectId ? R.color.Hd_blue : R.color.gray_3));
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if(mRectifyBean == null || (mRectifyBean.projectId != mRectifyList.get(position).projectId)) {
                mRectifyBean = mRectifyList.get(position);
                mPopWindow.dismiss();
                mCurrBuildingPosition = 0;
                notifyBuilding(mCurrBuildingPosition);
            } else {
                mPopWindow.dismiss();
            }

        });
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(contentView)
                .enableBackgroundDark(true)
                .size(getWindowWidth() / 5 * 3, getWindowHeight() / 2)
                .setBgDarkAlpha(0.88f)
                .create();
        mPopWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the popup reference is dropped, the window alpha goes back to 1 with
                // FLAG_DIM_BEHIND cleared, and the arrow points down again.
                mPopWindow = null;
                WindowManager.LayoutParams l = getWindow().getAttributes();
                l.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(l);
                titleView.setTitleDrawableRight(R.drawable.equip_top_down);
            }
        });

        mPopWindow.showAsDropDown(titleView, getWindowWidth() / 5, 0);
    }
}
