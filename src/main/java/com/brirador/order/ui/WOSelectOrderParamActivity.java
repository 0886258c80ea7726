/*
 * Shows the options of one flow template field as a list and returns the key of the chosen option.
 * The field arrives through a sticky EventBus event; getFlowTemplate stores it and removes the
 * sticky event. initView needs that field already set, and otherwise shows a toast and finishes.
 * Each row shows the text that valueList maps to its key, and a tap returns that key under
 * EXTRA_RESULT_POS.
 */
package com.brirador.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WOSelectOrderParamActivity extends WOBaseActivity {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Result
     */
    public static final String EXTRA_RESULT_POS = "result_pos";
    private SimpleRecyclerAdapter<Integer> mAdapter;
    private List<Integer> mKeyList;
    private WOFlowTemplateBean mFlowTemplateBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_order_param;
    }

    @Override
    protected void initView() {
        // mFlowTemplateBean is set only by getFlowTemplate, so the page closes unless that event
        // has been delivered before initView.
        if (mFlowTemplateBean == null) {
            ToastUtil.show("参数为空");
            finish();
            return;
        }
        titleView.setTitle("选择" + mFlowTemplateBean.fieldName);


        initAdapter();
    }

    private void initAdapter() {
        // Row order follows the iteration order of valueList's keySet, and mKeyList maps each
        // position back to its key.
        mKeyList = new ArrayList<>();
        for (Integer key : mFlowTemplateBean.valueList.keySet()) {
            mKeyList.add(key);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(
                mAdapter = new SimpleRecyclerAdapter<Integer>(
                        mContext,
                        mKeyList,
                        R.layout.adapter_wo_select_order_param) {
                    @Override
                    protected void convert(ViewHolder holder, Integer data, int pos) {
                        holder.setText(R.id.tv_item_name, mFlowTemplateBean.valueList.get(data));
                    }
                });
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent();
                // Integer is Serializable; the caller gets the map key, not the row position.
                intent.putExtra(EXTRA_RESULT_POS, (Serializable) mKeyList.get(position));
                setResult(Activity.RESULT_OK, intent);
                AppManager.getInstance().detachLastActivity();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * A sticky event is delivered when the subscriber registers, even if it was posted earlier;
     * POSTING runs the handler on the posting thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void getFlowTemplate(EventBean<WOFlowTemplateBean> eventBean) {
        // 5: flow template event
        if (eventBean != null && eventBean.mType == EventBean.TYPE_WORK_ORDER_SELECT_ORDER_PARAM) {
            this.mFlowTemplateBean = eventBean.mValue;

            // Removing the sticky event stops a later screen from receiving the same template
            // again.
            EventBus.getDefault().removeStickyEvent(eventBean);
        }
    }
}
