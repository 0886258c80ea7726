/*
 * Declares the contract for downloading rectification data. The presenter loads a house tree for a
 * stage and search key, then downloads the chosen houses by long id. The view receives the tree
 * with its selection limit, the download completion and, optionally, the number of problems
 * downloaded.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CheckHouseRectifyBean;

import java.util.List;

/**
 * 整改下载
 */
public class CheckHouseRectifyContract {

    public interface View extends BaseView {
        void onLoadTreeSuccess(List<CheckHouseRectifyBean> result, int maxCount);

        void onDownloadSuccess();

        /**
         * 本次下载的问题总数
         */
        default void onDownloadProblemList(int totalCount) {
        }
    }

    public interface Presenter {
        void getHouseTreeByUserId(int stage, String searchKey);

        void download(int checkStage, List<Long> houseIds);
    }
}
