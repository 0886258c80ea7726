/*
 * Shows the pending house-review list for the stored precinct and lets the user pass or refuse
 * each entry. Loading takes two steps. initData asks the presenter to convert the precinct into
 * community info. The presenter answers through convertCommunityId, which stores the project id
 * and requests the customer list, and loadHouseCustomerList then replaces the adapter's data. Pass
 * and refuse clicks go to the presenter, which answers with popPassDialog or popRefuseDialog;
 * closing either dialog reloads the list with the same stored project id.
 */
package com.brirador.wygljava.mvpmodule.houseReview;

import android.view.View;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.bean.hui_guan_jia.HouseCustomerBean;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.BriradorNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋审核
 */
public class HouseReviewActivity extends BaseActivity implements HouseReviewContract.View {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.lv_house_customer)
    PullToRefreshListView lvHouseCustomer;
    @InjectPresenter
    HouseReviewPresenter mPresenter;

    private List<HouseCustomerBean> mData;
    private SimpleListAdapter mAdapter;
    /**
     * Project id from the last convertCommunityId call. It stays 0 until that call, and both
     * result dialogs reuse it to reload the list.
     */
    private long mProjectId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_review;
    }

    @Override
    protected void initView() {
        titleView.setTitle(LocalStoreSingleton.getInstance().getPrecinctName());
        titleView.setTitleDrawableRight(R.drawable.equip_top_down);
        initListView();
    }

    private void initListView() {
        mData = new ArrayList<>();
        // The adapter is built around mData itself, so the rows change by mutating mData and
        // notifying the adapter, not by replacing the field.
        mAdapter = new SimpleListAdapter<HouseCustomerBean>(mContext, mData, R.layout.item_house_review) {
            @Override
            public void convert(ViewHolder viewHolder, final HouseCustomerBean data, int position) {

                HouseCustomerBean.HouseInfoBean houseInfo = data.getHouseInfo();
                // The displayed house name is the community, building, unit and house names joined
                // with no separator.
                String houseName = houseInfo.getCommunityName() + houseInfo.getBuildingName() + houseInfo.getUnitName() + houseInfo.getName();
                // Row numbers are one-based, so position 0 shows 1.
                viewHolder.setText(R.id.tv_num, Integer.valueOf(position + 1));
                viewHolder.setText(R.id.tv_house_name, houseName);
                viewHolder.setText(R.id.tv_status, data.getStatus().getName());
                viewHolder.setText(R.id.tv_customer_name, data.getUserInfo().getName());
                viewHolder.setText(R.id.tv_customer_type, data.getType().getName());
                viewHolder.setText(R.id.tv_mobile_phone, data.getUserInfo().getPhone());

                // Both buttons send the row's id. Pass sends review code 1 and refuse sends 2, and
                // the presenter's reply decides which dialog appears.
                viewHolder.setOnClickListener(R.id.tv_pass, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.startHouseReview(data.getId(), 1);
                    }
                });

                viewHolder.setOnClickListener(R.id.tv_refuse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.startHouseReview(data.getId(), 2);
                    }
                });
            }
        };
        lvHouseCustomer.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The push counter is reset only when the launching intent carries BusinessKind, and its
        // value is used directly as the MsgPushCount index.
        if (getIntent().hasExtra("BusinessKind")) {
            int BusinessKind = getIntent().getIntExtra("BusinessKind", 0);
            //清除推送消息数量
            BriradorNotify.MsgPushCount[BusinessKind] = 0;
        }

        //全小区待审核列表
        mPresenter.getConvertCommunityInfo(0, LocalStoreSingleton.getInstance().getPrecinctID(), 1);
    }

    @Override
    public void loadHouseCustomerList(List<HouseCustomerBean> houseCustomerList) {
        // Clearing before adding makes each response replace the whole list, so the reload after a
        // review shows no duplicate rows.
        mData.clear();
        mData.addAll(houseCustomerList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void popPassDialog() {
        DialogManager.getInstance().showConfirmNoCancelAndTitleDialog(mContext, "已通过", new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View view) {
                // The dialog is dismissed before the reload is requested. The reload skips the
                // community conversion because the project id is already stored.
                dialog.dismiss();
                //成功后刷新当前列表
                mPresenter.getHouseCustomerList(mProjectId);
            }
        });
    }

    @Override
    public void popRefuseDialog() {
        DialogManager.getInstance().showConfirmNoCancelAndTitleDialog(mContext, "已拒绝", new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View view) {
                dialog.dismiss();
                //成功后刷新当前列表
                mPresenter.getHouseCustomerList(mProjectId);
            }
        });
    }

    @Override
    public void convertCommunityId(CommunityBean communityInfo) {
        // The project id is stored before the list request so the refresh after a later review
        // asks for the same project.
        showLoading();
        mProjectId = communityInfo.getPorjectId();
        mPresenter.getHouseCustomerList(mProjectId);
    }

}
