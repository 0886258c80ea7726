/*
 * Declares the contract for the downloadable and downloaded problem screen: the presenter loads
 * problems for download by house id, reads offline problems, and counts mended ones, while the
 * view receives problems together with their image and progress records, plus that count.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.delegate.bean.check_house.FileImageBean;

import java.util.List;

/**
 * 可下载 / 已下载问题
 */
public class CheckHouseProblemListDownloadContract {

    public interface View extends BaseView {
        void onLoadProblemSuccess(List<CheckProblemBean> problemList, List<FileImageBean> fileList, List<CheckProblemProgressBean> progressList);

        void onLoadAlreadyMendCountSuccess(int count);
    }

    public interface Presenter {
        void loadProblemForDown(int checkStage, List<Long> houseIdList);

        void loadOfflineProblem(String problemName, String source, int stateType);

        void loadAlreadyMendCount(int batchId);
    }
}
