/*
 * Shows the entry/exit cards of one house as a refreshable list. The house ID comes from the
 * launching Intent, and initView builds the list. Both initData and each pull-to-refresh ask the
 * injected presenter to load cards for that ID. Results come back through the contract callbacks:
 * onLoadInOutCardSuccess swaps in the new list contents, and onHttpFinish ends the loading
 * indicator and refresh state. The adapter and this activity share mInOutCardList, so that list
 * object must never be replaced, only refilled.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.support.v4.content.ContextCompat;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.adapter.recycler.decoration.DefaultItemDecoration;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.utils.DateUtils;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.FitmentInspectInOutBean;

import java.util.ArrayList;
import java.util.List;

public class FitmentInspectInOutCardActivity extends BaseActivity implements FitmentInspectInOutCardContract.View {

    /**
     * Intent key read in initView for the long house ID that is passed to the presenter.
     */
    public static final String EXTRA_HOUSE_ID = "extra_house_id";

    private long mHouseId;

    /**
     * Backing list handed to the adapter by reference. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing updates.
     */
    private List<FitmentInspectInOutBean> mInOutCardList = new ArrayList<>();

    private SimpleRecyclerAdapter<FitmentInspectInOutBean> mAdapter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    @InjectPresenter
    private FitmentInspectInOutCardPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fitment_inspect_in_out_card;
    }

    @Override
    protected void initView() {
        // When the extra is absent, this falls back to the field's current value, which is 0 on
        // first start.
        mHouseId = getIntent().getLongExtra(EXTRA_HOUSE_ID, mHouseId);

        titleView.setTitle("出入证");

        initAdapter();
    }

    private void initAdapter() {
        initXRecyclerView(recyclerView, 1, 2);

        recyclerView.addItemDecoration(new DefaultItemDecoration(mContext,
                1, ContextCompat.getColor(mContext, R.color.common_bg),
                DensityUtil.dp2px(mContext, 5), true));
        // Pull-to-refresh repeats the same full load that initData performs.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadInOutCard();
            }

            @Override
            public void onLoadMore() {

            }
        });

        recyclerView.setAdapter(mAdapter = new SimpleRecyclerAdapter<FitmentInspectInOutBean>(mContext, mInOutCardList,
                R.layout.adapter_fitment_inspection_in_out_card) {
            @Override
            protected void convert(ViewHolder holder, FitmentInspectInOutBean bean, int position) {
                // The title line is the name followed by the card ID in parentheses, so name A
                // with InOutID 12 shows "A(12)".
                holder.setText(R.id.tv_name, bean.Name + "(" + bean.InOutID + ")");

                XTextView tvWorkTypeAndTime = (XTextView) holder.getView(R.id.tv_work_type_and_time);
                tvWorkTypeAndTime.setTagText(bean.WorkTypeName);
                // The validity period is shown as the start and end dates, each formatted with the
                // yyyyMMdd pattern and joined by a tilde.
                tvWorkTypeAndTime.setText(new StringBuffer().append(
                        DateUtils.getDateTimeFormatCustom(bean.FromDate, "yyyyMMdd")).append(
                        "~").append(DateUtils.getDateTimeFormatCustom(bean.ToDate, "yyyyMMdd")).toString());

                XTextView tvIdNumberAndPhone = (XTextView) holder.getView(R.id.tv_id_number_and_phone);
                tvIdNumberAndPhone.setTagText(bean.PersonalID);
                tvIdNumberAndPhone.setText(bean.Contact);
            }
        });

        ((SimpleRecyclerAdapter) mAdapter).setEmptyLayout(R.layout.layout_recycler_empty);
        ((SimpleRecyclerAdapter) mAdapter).setEmptyText("暂无数据");
    }

    @Override
    protected void initData() {
        loadInOutCard();
    }

    /**
     * Shows the loading indicator before the request; onHttpFinish closes it again.
     */
    private void loadInOutCard() {
        showLoading();
        mPresenter.loadFitmentInspectionInOutCard(mHouseId);
    }

    @Override
    public void onHttpFinish() {
        closeLoading();
        // Also ends the pull-to-refresh animation, because the first load and a refresh both
        // finish through this callback.
        refreshComplete(recyclerView);
    }

    @Override
    public void onLoadInOutCardSuccess(List<FitmentInspectInOutBean> list) {
        // Replaces the contents in place so the adapter's shared list reference stays valid, then
        // redraws every row.
        mInOutCardList.clear();
        mInOutCardList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // marks the list as having loaded data
        recyclerView.setTag(-101, true);
    }
}
