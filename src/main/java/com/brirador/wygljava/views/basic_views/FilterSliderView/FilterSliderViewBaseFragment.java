package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.support.v4.app.Fragment;

/**
 * 筛选侧栏中放在条件列表上方的页面
 */
public abstract class FilterSliderViewBaseFragment extends Fragment {

    /**
     * 页面的筛选值（筛选值写回界面字段的页面返回null）
     */
    public abstract Object getData();

    /**
     * 打开侧栏时传入的筛选条件（JSON）
     */
    public abstract void setData(String data);
}
