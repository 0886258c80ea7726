/*
 * Inflates the shared fragment_ph_page layout and sets its title bar text to 统计, the tab's only
 * content.
 */
package com.brirador.wygljava.fragment.PHPT;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 配沪包的“统计”页（本版本中没有其内容，只显示标题）
 */
public class PHChartsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout serves PHNurWokersFragment and PHOrderFragment, which differ only in the
        // title.
        View view = inflater.inflate(R.layout.fragment_ph_page, container, false);
        ((HomeTitleBar) view.findViewById(R.id.ph_page_title)).setCenterTitle("统计");
        return view;
    }
}
