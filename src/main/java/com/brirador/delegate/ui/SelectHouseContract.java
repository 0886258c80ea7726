/*
 * Defines the house picker's view callback, which receives a list tagged with the panel it belongs
 * to, and a presenter that loads lists by parent id.
 */
package com.brirador.delegate.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.HouseBean;

import java.util.List;

public class SelectHouseContract {

    public interface View extends BaseView {
        /**
         * @param houseType 1 左侧父级列表，2 右侧当前目录
         */
        void onLoadHouseListSuccess(List<HouseBean> houseList, int houseType);
    }

    public interface Presenter {
        void loadHouseList(Long parentId, int houseType);
    }
}
