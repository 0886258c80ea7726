/*
 * Searches work orders by keyword with the same query the order list would use, and opens the
 * tapped order. The fragment's arguments carry the scope: extra_status, extra_code,
 * extra_is_read_only and extra_target, so arguments must be set before a search or a click.
 * Replies come as a WOWrapperOrderBean whose list goes to showResult.
 */
package com.brirador.delegate.ui.fragment;

import android.content.Intent;

import com.brirador.delegate.R;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.bean.work_order.WOWrapperOrderBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.bean.work_order.type.WOMenuType;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.ui.DelegateModel;

/**
 * 在工单列表的范围（菜单、状态）内按关键字搜索工单，点击打开 extra_target 指定的详情界面
 */
public class OrderSearchFragment extends SearchFragment<WorkOrderBean> {
    private static final int PAGE_SIZE = 50;
    private final DelegateModel mModel = new DelegateModel();

    @Override
    protected int getHistoryType() {
        return 13;
    }

    @Override
    protected String getHistorySql() {
        return "select * from HistoryRecordBean where type = 13 order by time desc";
    }

    @Override
    protected void search(String keyword) {
        long precinctId = LocalManager.getInstance().getWOPrecinctId();
        // The status filter is passed unchanged to every request, whichever list is queried.
        String status = getArguments().getString("extra_status");
        SearchObserver<WOWrapperOrderBean<WorkOrderBean>> observer = new SearchObserver<WOWrapperOrderBean<WorkOrderBean>>() {
            @Override
            public void onSuccess(WOWrapperOrderBean<WorkOrderBean> result) {
                showResult(result.list);
            }
        };
        // 与工单列表相同：可处理的列表按菜单状态查待办，只读列表按菜单类别查
        WOMenuType menuType = WOMenuType.getMenuByCode(getArguments().getString("extra_code"));
        // An editable list and an unknown menu code both fall back to the to-do query. So a
        // read-only list whose code getMenuByCode does not know still searches to-do orders.
        if (!getArguments().getBoolean("extra_is_read_only") || menuType == null) {
            // Only page 1 of PAGE_SIZE is requested, with all other filters null, so a search
            // returns at most one page and offers no load-more.
            mModel.loadTodoOrderList(precinctId, keyword, null, null, null, null, null, null, status, 1, PAGE_SIZE, observer);
            return;
        }
        switch (menuType) {
            case myProcess:
                mModel.loadMyHandleOrderList(precinctId, keyword, null, null, null, null, null, null, status, 1, PAGE_SIZE, observer);
                break;
            case copyToMy:
                mModel.loadSendToMeOrderList(precinctId, keyword, null, null, null, null, null, null, status, 1, PAGE_SIZE, observer);
                break;
            case myCreateList:
                mModel.loadBackAccessOrderList(precinctId, keyword, null, null, null, null, null, null, status, 1, PAGE_SIZE, observer);
                break;
            // Any other read-only menu type searches the overview list.
            default:
                mModel.loadOverviewOrderList(precinctId, keyword, null, null, null, null, null, null, status, 1, PAGE_SIZE, observer);
                break;
        }
    }

    @Override
    protected void bindResult(ViewHolder holder, WorkOrderBean order) {
        holder.setText(R.id.tv_item_name, order.title);
        holder.setText(R.id.tv_item_type, order.serviceStatusName);
    }

    @Override
    protected void onResultClick(WorkOrderBean order) {
        try {
            // extra_target must be the full class name of an activity. If no such class exists,
            // the error is printed and nothing opens.
            Intent intent = new Intent(mContext, Class.forName(getArguments().getString("extra_target")));
            // The detail screen receives only the order id, under extra_order_id.
            intent.putExtra("extra_order_id", order.id);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
