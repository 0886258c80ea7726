/*
 * Shows the current user's maintenance-plan history in a list, with an optional date-range filter
 * in a right-hand drawer. initView sets up the title button, the filter drawer and the list
 * adapter. initData then calls loadDate, which passes the user id and the date range to the
 * presenter. The presenter answers through onGetEquipMaintainHistorySuccess, which refills the
 * list the adapter already holds. Tapping a row opens the detail screen with the whole plan object
 * attached and checking turned off.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EquipMaintainPlanHistoryActivity extends BaseActivity implements EquipMaintainPlanHistoryContract.View{

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @InjectPresenter
    private EquipMaintainPlanHistoryPresenter mPresenter;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.filter_slider_view)
    FilterSliderView filterSliderView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Both dates are read each time loadDate runs; an empty string means no bound and is sent to
     * the presenter as null.
     */
    public String mBeginDate = "";
    public String mEndDate = "";
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    /**
     * The adapter keeps this exact list instance, so results must be copied into it with
     * clear/addAll; assigning a new list here would leave the adapter showing the old rows.
     */
    private List<MaintainPlanE> mList;
    private SimpleListAdapter<MaintainPlanE> mAdapter;

    @Override
    protected int getLayoutId() { return R.layout.activity_equip_maintain_plan_history; }

    @Override
    protected void initView()
    {
        titleView.setTitle("历史记录")
                .setRightImage(R.drawable.icon_filter)
                .setRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The drawer is locked closed in initFilter, which blocks only swipe
                        // gestures; opening it from code still works, so this button is the only
                        // way in.
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                });

        initFilter();
        initAdapter();
    }

    private void initAdapter() {
        mList = new ArrayList<>();
        // The empty view also shows before the first response arrives, because mList starts empty.
        listView.setEmptyView(tvEmpty);
        listView.setAdapter(mAdapter = new SimpleListAdapter<MaintainPlanE>(mContext, mList, R.layout.basic_list_item_equip_maintain) {
            @Override
            public void convert(final ViewHolder holder, MaintainPlanE item, final int position) {
                if(item != null){
                    // A plan whose start time is at or before now is shown in red, and a future
                    // one in gray; for example, a BeginDate of yesterday is red.
                    Date startDate = DataUtils.getDate(item.BeginDate);
                    if(startDate.getTime() <= new Date().getTime() ){
                        holder.setTextColor(R.id.txvBeginDate, UIUtil.getColor(R.color.red));
                    }else{
                        holder.setTextColor(R.id.txvBeginDate,UIUtil.getColor(R.color.gray_9));
                    }
                    // The row number is 1-based: position 0 shows 1.
                    holder.setText(R.id.txvIdx, position+1);
                    holder.setText(R.id.txvEquipName, item.EquipName);
                    holder.setText(R.id.txvEquipCode, item.EquipCode);
                    holder.setText(R.id.txvAncestorName, item.AncestorName);
                    holder.setText(R.id.txvClassCycName, item.TypeName);
                    holder.setText(R.id.txvBeginDate, DataUtils.getDateTimeFormatShort(item.BeginDate));
                    holder.setText(R.id.txvChargeUserName, item.ChargeUserName);
                    holder.setText(R.id.txvLocation, item.Location);
                    holder.setText(R.id.tv_plan_name,item.PlanName);
                    // Status "1" shows as new with no background colour. Any other status shows as
                    // finished, green when FinishStatus is "1" and gray otherwise.
                    if("1".equals(item.Status)){
                        holder.setText(R.id.txvStatus, "新建")
                                .setBackgroundColor(Color.TRANSPARENT);
                    }else{
                        if("1".equals(item.FinishStatus)){
                            holder.setText(R.id.txvStatus, "正常完成")
                                    .setBackgroundColor(UIUtil.getColor(R.color.limegreen));
                        }else{
                            holder.setText(R.id.txvStatus, "异常完成")
                                    .setBackgroundColor(UIUtil.getColor(R.color.gray));
                        }
                    }
                }
            }
        });
        //点击明细
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, EquipMaintainPlanDetail.class);
                intent.putExtra("IsCanCheck", false);
                Bundle bundle = new Bundle();
                // Positions line up with mList because the adapter displays that list directly;
                // the full object is sent, not just its ID.
                bundle.putSerializable("EXTRA_MAINTAIN_PLAN", (Serializable) mList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initFilter() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer is three quarters of the screen width, with integer division done first: 1080
        // px gives 1080/4 = 270, and 270*3 = 810.
        filterSliderView.setWidth(getResources().getDisplayMetrics().widthPixels / 4 * 3);
        filterSliderView.showEquipMaintainFragment(this);
        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> selectList) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The filter is confirmed before loadDate runs so that the request uses the newly
                // chosen values.
                filterSliderView.getEquipMaintainFilterFragment().confirmFilter();
                loadDate();
            }
        });
    }

    @Override
    protected void initData() {
        loadDate();
    }

    private void loadDate() {
        showLoading();
        // Each empty date is turned into null, so an unfiltered request sends no date bounds.
        mPresenter.loadEquipMaintainHistory(LocalStoreSingleton.getInstance().getUserId(),TextUtils.isEmpty(mBeginDate)?null:mBeginDate, !TextUtils.isEmpty(mEndDate)? mEndDate:null);
    }

    @Override
    public void onGetEquipMaintainHistorySuccess(List<MaintainPlanE> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
