/*
 * Binds generic to-do rows (NeedToDoE items) in the fragment's mixed list and sends a tap on a row
 * to the screen that matches its RecordType. The owning fragment's setData fills the row's text
 * and visibility, so this delegate only passes the fields and handles clicks. Screens are opened
 * with startActivityForResult using the fragment's request codes 1006, 1007 and 1008, and the
 * fragment reloads the list when any of them returns. Marking a timer entry read goes through an
 * HTTP request whose callback, TimerReadCallback, reaches the fragment through this delegate's
 * field.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.delegate.adapter.recycler.ItemViewDelegate;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.agent.data.bean.matter.BMatterTimer;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.NeedToDoE;
import com.brirador.wygljava.agent.data.entity.matter.OATimerE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.application.MenuUtils;

class NeedToDoDelegate implements ItemViewDelegate {

    /**
     * Owning fragment; TimerReadCallback also reads it to reload the list or close the loading
     * indicator.
     */
    final NeedToDoGXFragment fragment;

    NeedToDoDelegate(NeedToDoGXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.a_needtod_list_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NeedToDoE;
    }

    @Override
    public void convert(ViewHolder holder, Object object, int position) {
        // Height is forced to -2, the platform value of ViewGroup.LayoutParams.WRAP_CONTENT, so
        // the row sizes to its content whatever the layout file or an earlier bind set.
        ViewGroup.LayoutParams params = holder.getConvertView().getLayoutParams();
        params.height = -2;
        holder.getConvertView().setLayoutParams(params);
        holder.setVisible(R.id.v_bottom, View.GONE);
        final NeedToDoE bItem = (NeedToDoE) object;
        // No icon URL is passed, TodayNum is turned into text for the count field, and RecordType
        // decides in setData whether the status label and the to-do marker show.
        fragment.setData(holder, null, bItem.DateTime, bItem.TodayNum + "", bItem.UserName, bItem.TypeName, bItem.Title, bItem.Content, bItem.StatusName, bItem.URL, bItem.RecordType);
        holder.setOnClickListener(R.id.lylt_all, view -> {
            Intent intent = new Intent();
            // Types other than 9, 2 and 11 do nothing on tap; bItem.obj is cast to the entity the
            // type implies, so the payload must match RecordType.
            switch (bItem.RecordType) {
                case 9:
                {
                    intent.setClass(fragment.getActivity(), HXTaskDetailActivity.class);
                    intent.putExtra("ID", ((HXTaskDetailE) bItem.obj).ID);
                    fragment.startActivityForResult(intent, 1007);
                    return;
                }
                case 2: {
                    OATimerE oa = (OATimerE) bItem.obj;
                    // An entry without a URL is marked read on the server; TimerReadCallback
                    // closes the loading indicator shown here on failure, while success reloads
                    // the list.
                    if(TextUtils.isEmpty(oa.URL)){
                        fragment.showLoading();
                        BaseRequestBean request = new BaseRequestBean<>();
                        BMatterTimer bll = new BMatterTimer();
                        request.t = bll;
                        request.Data = bll.setTimerRead(oa.ID);
                        HttpTask task = new HttpTask(fragment.mContext, new TimerReadCallback(NeedToDoDelegate.this));
                        task.doRequest(request, false);
                    }
                    // This check and the one above exclude each other: only a non-empty URL that
                    // does not start with javascript (case-insensitive) opens a web view, and a
                    // javascript URL does nothing, the same case in which setData hides the to-do
                    // marker.
                    if (oa.URL != null && !oa.URL.toLowerCase().startsWith("javascript") && !oa.URL.equals("")) {
                        MenuE bMenuItem = MenuUtils.GetOAMenuUrl(21, oa.URL);
                        bMenuItem.MenuName = "";
                        Intent intent2 = MenuUtils.GetWebviewIntent(fragment.getActivity(), bMenuItem);
                        fragment.startActivityForResult(intent2, 1006);
                    }
                    break;
                }
                // Service orders open the detail screen on its first page, keyed by the order's
                // BusinessID.
                case 11: {
                    intent = new Intent(fragment.getActivity(), ServiceDetail.class);
                    intent.putExtra("ViewPagerItem", 0);
                    ServiceE order = (ServiceE) bItem.obj;
                    intent.putExtra("ServiceID", order.BusinessID);
                    fragment.startActivityForResult(intent, 1008);
                    break;
                }
                default:
                    break;
            }

        });
    }
}
