/*
 * Fetches, for a stage and search key, the rooms the current user may rectify, and passes the view
 * a selection limit and the room list.
 */
package com.brirador.wygljava.house;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.SearchRoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户可整改的房间
 */
public class CheckHouseSelectRectifyRoomPresenter extends BasePresenter<CheckHouseSelectRectifyRoomContract.View, HouseModel> {

    public void getHouseListByUserId(int stage, String searchKey) {
        getModel().getHouseListByUserId(stage, searchKey, new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                getView().closeLoading();
                // 未给出上限时最多选50间
                int totalCount = result.containsKey("totalCount") ? result.getIntValue("totalCount") : 50;
                // Starts empty, so a response without houseList still gives the view a non-null
                // list.
                List<SearchRoomBean> houseList = new ArrayList<>();
                if (result.containsKey("houseList")) {
                    // The fastjson array is serialized back to text and parsed as SearchRoomBean.
                    houseList = JSONArray.parseArray(result.getJSONArray("houseList").toJSONString(), SearchRoomBean.class);
                }
                getView().onLoadHouseListSuccess(totalCount, houseList);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                // Failures close the loading indicator and show the code and message;
                // onLoadHouseListSuccess is not called.
                getView().closeLoading();
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
