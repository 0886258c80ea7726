/*
 * Serves the download list fragment through three paths. The server download goes through
 * HouseModel and is parsed with fastjson into problems, files and progress records. Two local
 * database queries run on an RxJava io thread and deliver their results on the main thread. The
 * download and the problem query both close the loading indicator before passing results or an
 * error message to the view.
 */
package com.brirador.wygljava.house.fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.delegate.bean.check_house.FileImageBean;
import com.brirador.wygljava.house.HouseModel;
import com.brirador.wygljava.house.db.CheckHouseDb;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CheckHouseProblemListDownloadPresenter extends BasePresenter<CheckHouseProblemListDownloadContract.View, HouseModel> implements CheckHouseProblemListDownloadContract.Presenter {

    @Override
    public void loadProblemForDown(int checkStage, List<Long> houseIdList) {
        // The HttpObserver callbacks report either the parsed response or an error to the view.
        getModel().getCheckHouseProblemListForDown(checkStage, houseIdList, new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                getView().closeLoading();
                List<CheckProblemBean> problemList = new ArrayList<>();
                List<CheckProblemProgressBean> progressList = new ArrayList<>();
                // A missing key leaves the matching list empty instead of failing, so the view
                // always receives three non-null lists.
                if (data.containsKey("problemList")) {
                    problemList = JSONArray.parseArray(data.getJSONArray("problemList").toJSONString(), CheckProblemBean.class);
                    // Every problem's process entries are flattened into one progress list. For
                    // example, two problems with 3 and 1 entries give 4 progress records.
                    for (CheckProblemBean bean : problemList) {
                        if (bean.checkresultProcessList != null && !bean.checkresultProcessList.isEmpty()) {
                            progressList.addAll(bean.checkresultProcessList);
                        }
                    }
                }
                List<FileImageBean> fileList = new ArrayList<>();
                if (data.containsKey("fileList"))
                    fileList = JSONArray.parseArray(data.getJSONArray("fileList").toJSONString(), FileImageBean.class);
                getView().onLoadProblemSuccess(problemList, fileList, progressList);
            }

            @Override
            public void onFailure(String message, Throwable e) {
                getView().closeLoading();
                // Shows both the observer's message and the throwable's own message.
                getView().showErrorMsg(message, e.getMessage());
            }
        });
    }

    /**
     * Reads problems from the local database off the main thread. The file and progress lists are
     * delivered empty, since the local query returns problems only.
     */
    @Override
    public void loadOfflineProblem(String problemName, String source, int stateType) {
        // -9999 marks data that belongs to no batch
        Observable.create((ObservableOnSubscribe<List<CheckProblemBean>>) e -> e.onNext(CheckHouseDb.getInstance().getLocalHouseProblemListByParam(-9999,
                        null, problemName, source, stateType)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    getView().closeLoading();
                    getView().onLoadProblemSuccess(list, new ArrayList<>(), new ArrayList<>());
                }, throwable -> {
                    getView().closeLoading();
                    getView().showErrorMsg(throwable.getMessage());
                });
    }

    /**
     * Counts locally stored already-mended process records for the given batch id on an io thread
     * and hands the number to the view on the main thread.
     */
    @Override
    public void loadAlreadyMendCount(int batchId) {
        Observable.create((ObservableOnSubscribe<Integer>) e -> e.onNext(CheckHouseDb.getInstance().getLocalAlreadyMendProcessCount(batchId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    getView().onLoadAlreadyMendCountSuccess(count);
                });
    }
}
