/*
 * Single callback for the rectify room picker: the selection limit and the rooms found.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.SearchRoomBean;

import java.util.List;

/**
 * 选择整改房间
 */
public class CheckHouseSelectRectifyRoomContract {

    public interface View extends BaseView {
        void onLoadHouseListSuccess(int maxCount, List<SearchRoomBean> houseList);
    }
}
