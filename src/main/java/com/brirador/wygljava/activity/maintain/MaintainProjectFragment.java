/*
 * Lists the items of one maintenance order held by the host MaintainDetailActivity and lets the
 * user mark an unfinished item as complete. The adapter wraps the bean's ItemList directly, so
 * update() and the success handler change that same list. A tap on an unchecked item of an
 * unfinished order asks for confirmation, records the row in mCurrPos and sends a status update. A
 * "203033" success flips that item's IsChecked locally and calls the host's updateMaintain.
 */
package com.brirador.wygljava.activity.maintain;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.maintain.MaintainBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.Date;

public class MaintainProjectFragment extends BaseFragment {
    @BindView(R.id.list_view)
    PullToRefreshListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private Unbinder mUnbinder;
    private SimpleListAdapter<MaintainBean.MaintainProject> mAdapter;
    private MaintainBean mMaintainBean;
    /**
     * -1 means no update is pending; it is set on confirm and cleared when a "203033" response
     * arrives.
     */
    private int mCurrPos = -1;
    /**
     * Taken anew when each status update is sent, so the server gets the completion time.
     */
    private Date mLocalDate = new Date();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned view
        // itself.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_maintain_project, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refresh is disabled; rows change only through update() or a status response.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setEmptyView(tvEmpty);
        // The host must be a MaintainDetailActivity, or this cast throws; its bean's ItemList must
        // be non-null for the adapter.
        mMaintainBean = ((MaintainDetailActivity) getActivity()).getMaintainBean();
        initAdapter();
    }

    private void initAdapter() {
        listView.setAdapter(mAdapter = new SimpleListAdapter<MaintainBean.MaintainProject>(
                getContext(),
                mMaintainBean.ItemList,
                R.layout.adapter_maintain_project
        ) {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void convert(ViewHolder helper, MaintainBean.MaintainProject item, int position) {
                helper.setText(R.id.tv_order, position + 1 + "");
                helper.setText(R.id.tv_maintain_item_name, item.ItemName);
                TextView tvStatus = (TextView) helper.getView(R.id.tv_maintain_item_status);
                GradientDrawable drawable = new GradientDrawable();
                // IsChecked 0 means unfinished and 1 means finished. Any other value sets only the
                // number, name and a plain background.
                if (item.IsChecked == 0) {
                    // For a finished order, the "完成" action and the arrow are hidden, which
                    // matches the click guard below.
                    if (mMaintainBean.Status.equals(String.valueOf(MaintainListActivity.STATUS_FINISH))) {
                        helper.setVisible(R.id.tv_do_item_status, View.GONE);
                        helper.setVisible(R.id.iv_arrow, View.GONE);
                    } else {
                        helper.setVisible(R.id.tv_do_item_status, View.VISIBLE);
                        helper.setVisible(R.id.iv_arrow, View.VISIBLE);
                        helper.setText(R.id.tv_do_item_status, "完成");
                    }
                    helper.setText(R.id.tv_maintain_item_status, "未完成");
                    helper.setText(R.id.tv_operate_user, "未完成");
                    helper.setText(R.id.tv_operate_time, "未完成");
                    tvStatus.setTextColor(getResources().getColor(R.color.white));
                    drawable.setColor(getResources().getColor(R.color.text_action_bar_color));
                    drawable.setCornerRadius(10);
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setStroke(2, getResources().getColor(R.color.text_action_bar_color));
                } else if (item.IsChecked == 1) {
                    helper.setText(R.id.tv_do_item_status, "");
                    helper.setVisible(R.id.tv_do_item_status, View.GONE);
                    helper.setVisible(R.id.iv_arrow, View.GONE);
                    helper.setText(R.id.tv_maintain_item_status, "已完成");
                    helper.setText(R.id.tv_operate_user, item.ProjectCompletorName);
                    helper.setText(R.id.tv_operate_time, item.ProjectCompletTime);
                    tvStatus.setTextColor(getResources().getColor(R.color.gray_6));
                    drawable.setColor(getResources().getColor(R.color.white));
                    drawable.setCornerRadius(10);
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setStroke(2, getResources().getColor(R.color.gray_8));
                }
                tvStatus.setBackground(drawable);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Row 0 is the pull-to-refresh header, so the data index is position - 1.
                final MaintainBean.MaintainProject bean = mMaintainBean.ItemList.get(position - 1);
                if (bean.IsChecked == 0) {
                    if (!mMaintainBean.Status.equals(String.valueOf(MaintainListActivity.STATUS_FINISH))) {
                        showConfirmDialog("完成操作不可撤销", "确认", "取消", new OnDialogListener() {
                            @Override
                            public void confirm() {
                                // The row is recorded only on confirm, so cancelling leaves no
                                // pending update.
                                mCurrPos = position - 1;
                                int status = 1;
                                if (bean.IsChecked != 0) {
                                    status = 2;//改为未完成
                                }
                                // Status 1 is sent to mark the item complete, keyed by the item's
                                // ID.
                                runUpdateStatus(status, bean.ID);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String url) {
        super.onHttpSuccess(baseResponseData, url);
        // "203033" marks the item-status response.
        if (url.equals("203033")) {
            if (mCurrPos != -1) {
                // The item is flipped in memory instead of being fetched again, using the row
                // saved at confirm time.
                if (mMaintainBean.ItemList.get(mCurrPos).IsChecked == 0) {
                    mMaintainBean.ItemList.get(mCurrPos).IsChecked = 1;
                } else {
                    mMaintainBean.ItemList.get(mCurrPos).IsChecked = 0;
                }
                ((MaintainDetailActivity) getActivity()).updateMaintain();
            }
            // Cleared on every "203033" response, whether or not a row was pending.
            mCurrPos = -1;
        }

    }

    private void runUpdateStatus(int status, int itemID) {
        dialogDismiss();
        showLoadingMessage();
        // The time is formatted as "yyyy-MM-dd HH:mm:ss" with a 24-hour clock, so 2:05 pm gives a
        // time part of "14:05:00".
        mLocalDate = new Date();
        BaseRequestBean requestBean = new BaseRequestBean();
        MaintainBean bean = new MaintainBean();
        requestBean.t = bean;
        requestBean.Data = bean.updateMaintainItemStatus(itemID,
                LocalStoreSingleton.getInstance().UserId,
                status,
                DataUtils.getDateStrFormat(mLocalDate, "yyyy-MM-dd HH:mm:ss"));
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpFailure(BaseResponseData baseResponseData, String url) {
        super.onHttpFailure(baseResponseData, url);
        // mCurrPos is not reset on failure; the next confirm overwrites it.
        dialogDismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed nulls the bound fields, so the list and empty view
        // are not kept alive by the fragment.
        mUnbinder.unbind();
    }

    /**
     * Copies the given bean's items into the adapter's list in place and redraws; bean.ItemList
     * must be non-null.
     */
    public void update(MaintainBean bean) {
        mMaintainBean.ItemList.clear();
        mMaintainBean.ItemList.addAll(bean.ItemList);
        mAdapter.notifyDataSetChanged();
    }
}
