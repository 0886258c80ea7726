/*
 * Loads one problem and submits actions on it. When offline, loading reads the problem and its
 * process list from CheckHouseDb; otherwise it fetches the problem from HouseModel. The three
 * online actions share ProcessObserver, which closes loading and reports success or the error.
 * processOfflineProblem writes the process record and the new state locally.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.house.db.CheckHouseDb;

/**
 * 问题详情：整改、销项、抽检（在线提交，或离线存本地处理过程并改问题状态）
 */
public class CheckHouseProblemDetailPresenter extends BasePresenter<CheckHouseProblemDetailContract.View, HouseModel> {

    /**
     * One instance is created per request; it holds no state, so sharing the class across actions
     * cannot mix their results.
     */
    private class ProcessObserver extends HttpObserver<Object> {
        @Override
        public void onSuccess(Object o) {
            getView().closeLoading();
            getView().onProcessSuccess();
        }

        @Override
        public void onFailure(String errorCode, Throwable e) {
            getView().closeLoading();
            getView().showErrorMsg(errorCode, e.getMessage());
        }
    }

    public void loadProblemDetail(int problemId) {
        if (LocalManager.getInstance().isCheckHouseOffline()) {
            CheckProblemBean bean = CheckHouseDb.getInstance().getProblemById(problemId);
            if (bean == null) {
                getView().closeLoading();
                // A missing local problem ends the load here and reports an error, so
                // onGetProblemDetailSuccess is never called with null on the offline path.
                getView().showErrorMsg("获取本地问题失败");
                return;
            }
            // The process history is read separately and attached to the bean, so the view
            // receives the problem with its process list filled in.
            bean.checkresultProcessList = CheckHouseDb.getInstance().getProblemProcess(problemId);
            getView().onGetProblemDetailSuccess(bean);
            return;
        }
        getModel().getCheckProblemById(problemId, new HttpObserver<CheckProblemBean>() {
            @Override
            public void onSuccess(CheckProblemBean bean) {
                // Online success leaves loading open; only the failure path closes it here.
                getView().onGetProblemDetailSuccess(bean);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    /**
     * 整改 / 退单
     */
    public void processProblem(int problemId, String memo, String fileIds, int process) {
        getModel().processProblem(problemId, memo, fileIds, process, new ProcessObserver());
    }

    /**
     * 销项 1-通过 2-不通过
     */
    public void recheckProblem(int problemId, String memo, String fileIds, int result) {
        getModel().recheckProblem(problemId, memo, fileIds, result, new ProcessObserver());
    }

    /**
     * 抽检 1-通过 2-不通过
     */
    public void randomCheckProblem(int problemId, String memo, String fileIds, int result) {
        getModel().randomCheckProblem(problemId, memo, fileIds, result, new ProcessObserver());
    }

    /**
     * 离线处理：保存处理过程，问题改为 problemState
     */
    public void processOfflineProblem(CheckProblemProgressBean bean, int problemState, int houseId, boolean isRandom) {
        CheckHouseDb db = CheckHouseDb.getInstance();
        // The && short-circuits, so if saving the process record fails the status update is
        // skipped. For random checks the process result is passed with the status, otherwise 0:
        // with isRandom true and processResult 2, the value 2 is passed.
        boolean success = db.saveProblemOfflineProcess(bean)
                && db.updateProblemStatus(bean.checkresultId, problemState, isRandom ? bean.processResult : 0, bean.processType, houseId, isRandom);
        getView().closeLoading();
        if (success) {
            getView().onProcessSuccess();
        } else {
            getView().showErrorMsg("保存处理信息失败");
        }
    }
}
