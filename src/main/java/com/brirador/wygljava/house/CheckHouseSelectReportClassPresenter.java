/*
 * Supplies one level of report categories to the selection screen, choosing the source on each
 * call. In offline mode it reads the local database on an IO thread and delivers the result on the
 * main thread. Otherwise it asks the model over HTTP. Both paths close the loading view and report
 * either the list or the error message.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.ReportClassBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.house.db.CheckHouseDb;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CheckHouseSelectReportClassPresenter extends BasePresenter<CheckHouseSelectReportClassContract.View, HouseModel> implements CheckHouseSelectReportClassContract.Presenter {

    @Override
    public void getTargetListByBatchId(int stage, int positionId, long houseId, Long parentId, Integer layerId, int deliverType) {

        if(LocalManager.getInstance().isCheckHouseOffline()){

            Observable.create((ObservableOnSubscribe<List<ReportClassBean>>)emitter -> {

                List<ReportClassBean> list;
                // A null layerId marks a root request, matching the nulls the activity sends when
                // its stack is empty.
                if(layerId == null){
                    list = CheckHouseDb.getInstance().loadReportClassRootClass(stage, positionId, deliverType);
                } else {
                    // Children sit one layer below their parent; e.g. a parent with layerId 2
                    // loads layer 3 entries under parentId.
                    list = CheckHouseDb.getInstance().loadReportClass(stage, parentId, layerId + 1, deliverType);
                }

                // Emits the whole level as a single list, then completes.
                emitter.onNext(list);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(targetList -> {

                        getView().closeLoading();
                        getView().onLoadTargetSuccess(targetList);
                    }, throwable -> {

                        getView().closeLoading();
                        getView().showErrorMsg(throwable.getMessage());
                    });
        } else {

            // The online request forwards houseId but not deliverType, while the offline query
            // uses deliverType and not houseId.
            getModel().getTargetListByBatchId(stage, positionId, houseId, parentId, layerId, new HttpObserver<List<ReportClassBean>>() {
                @Override
                public void onSuccess(List<ReportClassBean> targetList) {

                    getView().closeLoading();
                    getView().onLoadTargetSuccess(targetList);
                }

                @Override
                public void onFailure(String ex, Throwable exc) {

                    getView().closeLoading();
                    // Shows both the server message and the exception message.
                    getView().showErrorMsg(ex, exc.getMessage());
                }

                @Override
                public void onFinish() {

                    // Runs after the request ends, letting the view finish its own HTTP
                    // bookkeeping.
                    getView().onHttpFinish();
                }
            });
        }
    }
}
