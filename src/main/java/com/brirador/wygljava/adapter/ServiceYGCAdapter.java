/*
 * Adds no behaviour of its own: ServiceAdapter builds and opens every row, with all four
 * constructor arguments passed straight through.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;

import com.brirador.wygljava.agent.data.entity.service.ServiceE;

import java.util.List;

/**
 * 阳光城包的工单列表（25191 的记录）。行的显示与打开同 ServiceAdapter；详情页由 ServiceDetail 按包选用 YGC 版
 */
public class ServiceYGCAdapter extends ServiceAdapter {

    public ServiceYGCAdapter(Activity context, List<ServiceE> lst, boolean isDisplayStateName, boolean IsMyServices) {
        super(context, lst, isDisplayStateName, IsMyServices);
    }
}
