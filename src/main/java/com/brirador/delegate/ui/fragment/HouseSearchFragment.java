/*
 * Searches rooms in the current work-order precinct by keyword and returns the tapped house to the
 * calling screen. SearchFragment drives it: search sends the request, bindResult fills a row with
 * the short and full house names, and onResultClick sets the result.
 */
package com.brirador.delegate.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.brirador.delegate.R;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.bean.HouseBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.ui.DelegateModel;
import com.brirador.delegate.ui.SelectHouseActivity;

import java.util.List;

/**
 * 在当前项目中搜索房间，点击的房间返回给 SelectHouseActivity
 */
public class HouseSearchFragment extends SearchFragment<HouseBean> {
    private static final int HOUSE_TYPE_ROOM = 2;
    private final DelegateModel mModel = new DelegateModel();

    @Override
    protected int getHistoryType() {
        // Type 11 must match the filter in getHistorySql, or saved keywords would never be listed.
        return 11;
    }

    @Override
    protected String getHistorySql() {
        return "select * from HistoryRecordBean where type = 11 order by time desc";
    }

    @Override
    protected void search(String keyword) {
        // The precinct id is read on every search, so a precinct change in LocalManager applies
        // from the next search on.
        mModel.searchHouse(keyword, HOUSE_TYPE_ROOM, LocalManager.getInstance().getWOPrecinctId(), new SearchObserver<List<HouseBean>>() {
            @Override
            public void onSuccess(List<HouseBean> houseList) {
                showResult(houseList);
            }
        });
    }

    @Override
    protected void bindResult(ViewHolder holder, HouseBean house) {
        holder.setText(R.id.tv_item_name, house.houseName);
        holder.setText(R.id.tv_item_type, house.houseFullName);
    }

    @Override
    protected void onResultClick(HouseBean house) {
        Intent intent = new Intent();
        intent.putExtra(SelectHouseActivity.EXTRA_RESULT, house);
        // The result is set on the hosting activity, not the fragment, before detachLastActivity
        // is called.
        getActivity().setResult(Activity.RESULT_OK, intent);
        AppManager.getInstance().detachLastActivity();
    }
}
