/*
 * Shows the V10 workbench as a list of menu groups. The view is built with an empty adapter, then
 * V10HomeFragmentLogic loads the menus. When they arrive, the adapter is updated with the result
 * of onLoadSuccess. A tap on a grid item asks MainActivity to open that menu's page.
 */
package com.brirador.wygljava.V10.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.V10.logic.V10HomeFragmentLogic;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.adapter.FragmentWorkbenchGridMenuAdapter;
import com.brirador.wygljava.adapter.FragmentWorkbenchListAdapter;
import com.brirador.wygljava.agent.data.entity.work.SuperWorkMenuE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * V10 工作台：按 V10 菜单分组显示，点击进入对应模块
 */
public class V10MainFragment extends BaseFragment implements V10HomeFragmentLogic.ActivityProvider, FragmentWorkbenchGridMenuAdapter.OnGridListener {

    /**
     * Created with this fragment as its ActivityProvider.
     */
    private final V10HomeFragmentLogic mLogic = new V10HomeFragmentLogic(this);
    private FragmentWorkbenchListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_v10_main, container, false);
        ListView lvWork = root.findViewById(R.id.lv_work);
        mAdapter = new FragmentWorkbenchListAdapter(getActivity(), new ArrayList<SuperWorkMenuE>(), this, false);
        lvWork.setAdapter(mAdapter);
        // 菜单到达后显示
        mLogic.loadMenus(() -> mAdapter.update(mLogic.onLoadSuccess()));
        return root;
    }

    /**
     * Only the menu is passed on; the host must be MainActivity for the cast to hold.
     */
    @Override
    public void onGridAction(WorkMenuE menuE, int result) {
        ((MainActivity) getActivity()).gotoWorkDetail(menuE);
    }
}
