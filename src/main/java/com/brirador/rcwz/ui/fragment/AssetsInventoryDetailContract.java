/*
 * Declares the asset list and asset lookup calls for an inventory plan, and the three view
 * callbacks their results go to.
 */
package com.brirador.rcwz.ui.fragment;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.AssetsDetailBean;
import com.brirador.rcwz.bean.AssetsInventoryListDetailBean;

import java.util.List;

/**
 * 资产盘点明细：计划中的资产、扫码查询资产
 */
public class AssetsInventoryDetailContract {

    public interface View extends BaseView {
        void onGetAssetsListSuccess(List<AssetsInventoryListDetailBean> data);

        void onGetAssetsSuccess(AssetsDetailBean data);

        void onPostAssetsMsgSuccess();
    }

    public interface Presenter {
        /**
         * @param schemeStatus 1 待盘点，"2,3,4" 已盘点
         */
        void getAssetsList(int planId, String schemeStatus, String keyWord);

        /**
         * Looks one asset up by code under id. A miss arrives as a failure, not as an empty
         * success.
         */
        void getAssetsByCode(long id, String code, String assetsName);
    }
}
