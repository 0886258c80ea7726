/*
 * Reuses NeedToDoFragment unchanged except that it first writes the category name into the hosting
 * activity's intent.
 */
package com.brirador.wygljava.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.fragment.NewUI201801.NeedToDoFragment;

/**
 * 要事（旧界面首页）：待办列表，即 NeedToDoFragment
 */
public class MatterFragment extends NeedToDoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // NeedToDoFragment 从界面的 intent 读类别（首页为 0 待办流程）和类别名，像打开待办页的入口一样给出类别名
        getActivity().getIntent().putExtra("currentRecordName", "待办流程");
        // Must come after the putExtra so the parent finds the name when it builds the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
