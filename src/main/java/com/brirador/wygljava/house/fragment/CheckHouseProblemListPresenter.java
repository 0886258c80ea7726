/*
 * Drives the problem list. Online it pages problems for a building or for the current user through
 * HouseModel; offline it builds the same BuildingProblemBean from CheckHouseDb. It also uploads
 * locally recorded processes and posts batch passes. Results go to the view after closeLoading,
 * and network failures go through the shared ViewObserver, except in batch recheck, which reports
 * to its own callback. Local process records are removed only after the server accepts them.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.wygljava.house.HouseModel;
import com.brirador.wygljava.house.db.CheckHouseDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表：在线分页查询、本地已下载问题、本地处理过程上传、批量销项
 */
public class CheckHouseProblemListPresenter extends BasePresenter<CheckHouseProblemListContract.View, HouseModel> {

    /**
     * Shared failure handling: it closes loading and shows the error code and message, so each
     * subclass implements only onSuccess.
     */
    private abstract class ViewObserver<T> extends HttpObserver<T> {
        @Override
        public void onFailure(String errorCode, Throwable e) {
            getView().closeLoading();
            getView().showErrorMsg(errorCode, e.getMessage());
        }
    }

    public void loadBuildingProblemList(int projectId, int batchId, int stateType, int checkStage, String houseName, String source,
                                        int pageNum, int pageSize) {
        getModel().getBuildingProblemList(projectId, batchId, stateType, checkStage, houseName, source, pageNum, pageSize,
                new ViewObserver<BuildingProblemBean>() {
                    @Override
                    public void onSuccess(BuildingProblemBean bean) {
                        getView().closeLoading();
                        getView().onLoadBuildingProblemSuccess(bean);
                    }
                });
    }

    /**
     * 当前用户的问题（整改/销项）
     */
    public void loadProblemList(int stateType, int checkStage, String houseName, String source, int pageNum, int pageSize) {
        getModel().getCheckHouseProblemListForUser(stateType, checkStage, houseName, source, pageNum, pageSize,
                new ViewObserver<BuildingProblemBean>() {
                    @Override
                    public void onSuccess(BuildingProblemBean bean) {
                        getView().closeLoading();
                        getView().onLoadBuildingProblemSuccess(bean);
                    }
                });
    }

    /**
     * 本地已下载的整改问题，一次全部给出
     */
    public void loadOfflineProblemList(int checkStage, String houseName) {
        // The offline list is delivered as one page: totalCount is the list size and hasNextPage
        // is false, matching the shape of a final online page.
        BuildingProblemBean bean = new BuildingProblemBean();
        bean.problemList = CheckHouseDb.getInstance().getLocalMendProblemList(houseName, checkStage);
        bean.totalCount = bean.problemList.size();
        bean.hasNextPage = false;
        getView().closeLoading();
        getView().onLoadBuildingProblemSuccess(bean);
    }

    public void loadMendProcessCount(int checkStage) {
        getView().onLoadMendProcessCountSuccess(CheckHouseDb.getInstance().loadMendProcessCount(checkStage));
    }

    /**
     * 本地处理过程，挂在所属问题上
     */
    public void getLocalMendProcessList(int checkStage) {
        List<CheckProblemBean> list = new ArrayList<>();
        // Each process becomes a minimal problem that holds only its checkresultId as id and the
        // process itself.
        for (CheckProblemProgressBean process : CheckHouseDb.getInstance().getLocalMendProcessList(checkStage)) {
            CheckProblemBean problemBean = new CheckProblemBean();
            problemBean.id = process.checkresultId;
            problemBean.cehckresultProcess = process;
            list.add(problemBean);
        }
        getView().onGetLocalMendProcessSuccess(list);
    }

    /**
     * 上传本地处理过程，成功后删除本地记录
     */
    public void batchCommitProcess(List<CheckProblemBean> list) {
        // Problems without a process record are skipped here, but the whole list, those included,
        // is passed to deleteLocalMendInfo after success.
        List<CheckProblemProgressBean> processList = new ArrayList<>();
        for (CheckProblemBean bean : list) {
            if (bean.cehckresultProcess != null) {
                processList.add(bean.cehckresultProcess);
            }
        }
        getModel().updateProblem(processList, new ViewObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Local records are deleted only on success; on failure they stay for another
                // upload.
                CheckHouseDb.getInstance().deleteLocalMendInfo(list);
                getView().closeLoading();
                getView().onCommitProcessSuccess();
            }
        });
    }

    /**
     * 批量销项通过
     */
    public void batchRecheckProblem(List<CheckProblemBean> list, CheckHouseProblemListContract.BatchRecheckCallback callback) {
        // The ids are collected in list order, and a repeated problem is sent twice.
        List<Integer> ids = new ArrayList<>();
        for (CheckProblemBean bean : list) {
            ids.add(bean.id);
        }
        // Result 1 is sent for every id; a failure reaches the callback with only the exception
        // message and does not go through the view's error display.
        getModel().batchRecheck(ids, 1, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                callback.onSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                callback.onFailure(e.getMessage());
            }
        });
    }
}
