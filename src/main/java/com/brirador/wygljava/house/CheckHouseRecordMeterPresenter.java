/*
 * Carries out the two house actions for the record-meter screen: loading a house's owner and
 * saving the hand-over record. Owner lookups always go through the model's HTTP call. Saving
 * depends on the offline flag. Offline, it writes the record to the local CheckHouseDb on an IO
 * thread and reports back on the main thread. Online, it first uploads the optional photo to get a
 * file id, then posts the record with that id through the model. Each path closes the loading
 * state the screen opened before it reports success or an error.
 */
package com.brirador.wygljava.house;

import android.text.TextUtils;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.wygljava.house.db.CheckHouseDb;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckHouseRecordMeterPresenter extends BasePresenter<CheckHouseRecordMeterContract.View, HouseModel>
                                            implements CheckHouseRecordMeterContract.Presenter
{


    /**
     * Both outcomes close the loading state first; on success the bean goes to the view, which
     * renders it.
     */
    @Override
    public void getHouseCustomInfo(int houseId, int batchID) {
        getModel().getHouseCustomInfo(houseId, batchID, new HttpObserver<CustomInfoBean>() {
            @Override
            public void onSuccess(CustomInfoBean response) {
                getView().closeLoading();
                getView().onLoadHouseCustomInfoSuccess(response);
            }

            @Override
            public void onFailure(String status, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(status, e.getMessage());
            }
        });
    }

    /**
     * houseCheckPic is a local file path or empty. The meter readings pass through as given, which
     * is 0.0 for any field the screen left blank.
     */
    @Override
    public void receiveHouse(int communityId,
                             int batchID,
                             int houseId,
                             String houseCheckPic,
                             Double electricMeterNumber,
                             Double waterMeterNumber,
                             Double naturalGasMeterNumber,
                             String receiveDate,
                             String receiveFeedback,
                             int receiveState) {

        if (LocalManager.getInstance().isCheckHouseOffline()) {
            // completeReceiveHouse's boolean result is the single emitted item; an exception
            // thrown inside goes to the error handler below.
            Observable.create((ObservableOnSubscribe<Boolean>) e -> {
                e.onNext(CheckHouseDb.getInstance().completeReceiveHouse(houseId,
                                                                         receiveDate,
                                                                         houseCheckPic,
                                                                         electricMeterNumber,
                                                                         waterMeterNumber,
                                                                         naturalGasMeterNumber,
                                                                         receiveFeedback,
                                                                         receiveState));
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                getView().closeLoading();

                if (result) {
                    getView().onReceiveHouseSuccess(1);
                } else {
                    // A false result means the local write reported failure, and the view shows a
                    // fixed message with no status.
                    getView().showErrorMsg("缓存收房信息失败");
                }
            }, throwable -> {
                getView().closeLoading();
                getView().showErrorMsg(throwable.getMessage());
            });

        } else {
            // Gets the picture id first: 0L when there is no path, otherwise the id the upload
            // returns, and the subscriber turns 0 into a null picture id. No subscribeOn is set,
            // so this block runs on the calling thread, and the request starts on whatever thread
            // the upload listener calls back on.
            Observable.create((ObservableOnSubscribe<Long>) emitter -> {
                if (TextUtils.isEmpty(houseCheckPic)) {
                    emitter.onNext(0L);
                } else {
                    // Uploads to the URL CheckHouseUploadPresenter provides, as a form field named
                    // "file".
                    String fileUploadUrl = CheckHouseUploadPresenter.getFileUploadUrl();
                    LogUtil.e(fileUploadUrl);
                    UploadManager.getInstance()
                            .setFormName("file")
                            .rawImage()
                            .upload(fileUploadUrl, houseCheckPic, new UploadManager.OnResultListener() {
                                @Override
                                public void success(int fileID) {
                                    emitter.onNext((long)fileID);
                                }

                                @Override
                                public void error(String error) {
                                    // An upload error becomes the stream's error, so the record is
                                    // not posted and the view shows the message.
                                    emitter.onError(new Throwable(error));
                                }
                            });
                }

            }).subscribe(fileId -> {
                //房屋验收
                getModel().receiveHouse(communityId,
                        batchID,
                        houseId,
                        fileId == 0 ? null : fileId,
                        null,
                        electricMeterNumber,
                        null,
                        waterMeterNumber,
                        null,
                        naturalGasMeterNumber,
                        receiveDate,
                        receiveFeedback,
                        receiveState,
                        new HttpObserver<Object>() {
                            // On success the loading state closes and the view is told, which ends
                            // the screen.
                            @Override
                            public void onSuccess(Object response) {
                                getView().closeLoading();
                                getView().onReceiveHouseSuccess(0);
                            }

                            @Override
                            public void onFailure(String status, Throwable e) {
                                // HTTP failures arrive with a status string, while the upload and
                                // database paths report only a message.
                                getView().closeLoading();
                                getView().showErrorMsg(status, e.getMessage());
                            }
                        });

            }, throwable -> {
                // Reached only for upload errors or exceptions inside the create block; the
                // request itself reports through its HttpObserver.
                getView().closeLoading();
                getView().showErrorMsg(throwable.getMessage());
            });
        }
    }
}
