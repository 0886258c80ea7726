/*
 * Pairs the material picker's view callback with the presenter call that loads a warehouse's
 * materials, filtered by the wine-gift flag and a keyword.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.MaterialDetailBean;

import java.util.List;

/**
 * 选择仓库中的物料
 */
public class AddMaterialContract {

    public interface View extends BaseView {
        void onGetMaterialListSuccess(List<MaterialDetailBean> list);
    }

    public interface Presenter {
        /**
         * @param isWineGift 是否酒水礼品："1" 是，"0" 否
         */
        void loadMaterialList(long storeHouseId, String isWineGift, String keyWord);
    }
}
