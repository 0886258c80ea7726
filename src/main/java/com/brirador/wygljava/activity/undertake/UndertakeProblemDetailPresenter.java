/*
 * Loads one rectification problem together with the attachments of its check and of each process
 * log entry, and submits a rectification with optional uploaded photos, reporting results to the
 * view. Each public method builds an RxJava chain of Observable.create stages joined by flatMap.
 * Each stage wraps one callback-based model request and hands a bean or FileID to the next stage.
 * The problem load takes the first result, attaches the check photos, then fetches the log
 * attachments one at a time through loadFileInfo, which uses mFileIdList as a queue it shares with
 * loadProblemByNo. Both chains end by closing loading, then either report success or show the
 * throwable's message.
 */
package com.brirador.wygljava.activity.undertake;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.V8ApplyFileIdBean;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProcessBean;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class UndertakeProblemDetailPresenter extends BasePresenter<UndertakeProblemDetailContract.View, CommonModel>
        implements UndertakeProblemDetailContract.Presenter {

    /**
     * Queue of log attachment group ids still to fetch. The third stage of loadProblemByNo fills
     * it and loadFileInfo drains it from the front, so only one problem load should use it at a
     * time.
     */
    private List<Long> mFileIdList = new ArrayList<>();


    /**
     * 加载要整改的问题
     */
    @Override
    public void loadProblemByNo(long no, int type) {
        // The first stage turns the callback request into an emission. Only the first element of a
        // non-empty result is used, and an empty result becomes an error that skips straight to
        // showErrorMsg.
        Observable.create((ObservableOnSubscribe<UndertakeProblemBean>) emitter ->
                getModel().loadUndertakeRectify(no, type, new HttpObserver<List<UndertakeProblemBean>>() {
                    @Override
                    public void onSuccess(List<UndertakeProblemBean> result) {
                        if (result.isEmpty()) {
                            emitter.onError(new Throwable("获取问题详情失败"));
                        } else {
                            emitter.onNext(result.get(0));
                        }
                    }

                    @Override
                    public void onFailure(String errCode, Throwable e) {
                        emitter.onError(e);
                    }
                })).flatMap((Function<UndertakeProblemBean, ObservableSource<UndertakeProblemBean>>) bean ->
                Observable.create(new ObservableOnSubscribe<UndertakeProblemBean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<UndertakeProblemBean> emitter) throws Exception {
                        // An id of zero or less means the check has no attachment group, so the
                        // bean goes on without a request and CheckFileList keeps whatever value it
                        // already had.
                        if (bean.CheckFileID > 0) {
                            getModel().loadFileGroupInfo(bean.CheckFileID, new HttpObserver<List<PhotoE>>() {
                                @Override
                                public void onSuccess(List<PhotoE> result) {
                                    bean.CheckFileList = result;
                                    emitter.onNext(bean);
                                }

                                @Override
                                public void onFailure(String errCode, Throwable e) {
                                    // A failed photo request does not stop the chain. The problem
                                    // is still shown, only without check photos.
                                    emitter.onNext(bean);
                                }
                            });
                        } else {
                            emitter.onNext(bean);
                        }
                    }
                })
        ).flatMap((Function<UndertakeProblemBean, ObservableSource<UndertakeProblemBean>>) problem -> Observable.create(
                emitter -> {
                    List<UndertakeProcessBean> logList = problem.LogList;

                    // Cleared first so that ids left over from an earlier load are never requested
                    // for this problem.
                    mFileIdList.clear();
                    if (logList != null && !logList.isEmpty()) {
                        for (UndertakeProcessBean process : logList) {
                            // Only positive ids are queued. For example, logs with OpFileID 0, 12
                            // and 34 give the queue [12, 34].
                            if (process.OpFileID > 0) {
                                mFileIdList.add(process.OpFileID);
                            }
                        }
                    }

                    // With nothing queued the problem is emitted at once. Otherwise loadFileInfo
                    // emits it after the last queued request ends.
                    if (mFileIdList.isEmpty()) {
                        emitter.onNext(problem);
                    } else {
                        // 获取以前的附件(整改)
                        loadFileInfo(emitter, problem);
                    }
                })).subscribe(bean -> {
            // Loading is closed before the result is handed over, on both the success path and the
            // error path.
            getView().closeLoading();
            getView().onLoadProblemSuccess(bean);
        }, throwable -> {
            getView().closeLoading();
            getView().showErrorMsg(throwable.getMessage());
        });
    }

    /**
     * Requests the queued attachment groups strictly one after another. Each callback recurses for
     * the next id, and the bean is emitted once the queue is empty. With [12, 34], it requests 12,
     * then 34, then emits.
     */
    private void loadFileInfo(ObservableEmitter<UndertakeProblemBean> emitter, UndertakeProblemBean bean) {
        if (mFileIdList.isEmpty()) {
            emitter.onNext(bean);
            return;
        }

        // Removing from the front means each queued id is requested once per load, and the
        // recursion is guaranteed to end.
        long fileId = mFileIdList.remove(0);
        getModel().loadFileGroupInfo(fileId, new HttpObserver<List<PhotoE>>() {
            @Override
            public void onSuccess(List<PhotoE> result) {
                // LogList is non-null here because the queued ids were taken from it. Only the
                // first log whose OpFileID matches gets the list, because of the break.
                for (UndertakeProcessBean log : bean.LogList) {
                    if (log.OpFileID == fileId) {
                        log.fileList = result;
                        break;
                    }
                }

                loadFileInfo(emitter, bean);
            }

            @Override
            public void onFailure(String errCode, Throwable e) {
                // A failed group is only logged. That log keeps its previous fileList and the
                // remaining ids are still fetched.
                LogUtil.d("获取附件失败: " + errCode + ", " + e.getMessage());
                // 获取下个附件
                loadFileInfo(emitter, bean);
            }
        });
    }

    /**
     * 整改 问题
     */
    @Override
    public void rectifyUndertake(long undertakePlanID, long userID, int operateType, int operateStatus,
                                 List<String> paths, String remark, String lat) {

        // The first stage yields the FileID to submit with. If there are no photos it yields an
        // empty string; otherwise it asks the server for one FileID and fails the chain if none
        // comes back.
        Observable.create((ObservableOnSubscribe<String>) observableEmitter -> {

            // 如果路径为空, 则直接提交. 不为空, 则先上传
            if (paths.isEmpty()) {
                observableEmitter.onNext("");
            } else {
                // 请求 FileID
                getModel().applyFileIdInServer(1, new HttpObserver<List<V8ApplyFileIdBean>>() {

                    @Override
                    public void onSuccess(List<V8ApplyFileIdBean> data) {
                        if (data == null || data.isEmpty()) {
                            observableEmitter.onError(new Throwable("请求FileId失败"));
                        } else {
                            observableEmitter.onNext(data.get(0).FileID);
                        }
                    }

                    @Override
                    public void onFailure(String errCode, Throwable msg) {
                        observableEmitter.onError(msg);
                    }
                });
            }
        }).flatMap((Function<String, ObservableSource<String>>) fileId -> Observable.create(
                observableEmitter -> {
                    // 上传之前需要先请求到 FileID

                    // FileID, 然后再上传
                    // 如果路径为空, 则直接提交. 不为空, 则先上传
                    if (paths.isEmpty()) {
                        // With no photos the empty string passes through unchanged, so the
                        // submission carries an empty fileId.
                        observableEmitter.onNext(fileId);
                    } else {
                        // Builds one upload URL per local path, all under the same FileID, with
                        // FileIndex set to the photo's position. Long.parseLong throws if the
                        // FileID is not numeric, and Observable.create routes that exception to
                        // the error handler.
                        List<String> uploadUrls = new ArrayList<>();
                        for (int i = 0; i < paths.size(); i++) {
                            PhotoE photo = new PhotoE();
                            photo.FileKind = 10;
                            photo.FileName = paths.get(i);
                            photo.FileIndex = i;
                            // 服务器表ID
                            photo.ServerTableID = Long.parseLong(fileId);
                            uploadUrls.add(B_Photo.getUploadUrl(photo, Long.parseLong(fileId)));
                        }
                        LogUtil.d("--->" + uploadUrls.toString());
                        // uploadUrls and paths are passed as parallel lists, so index i of one
                        // matches index i of the other.
                        UploadManager.getInstance().upload(uploadUrls, paths, new UploadObserver() {
                            @Override
                            public void onSuccess(List fileIds) {
                                // The ids reported by the upload are not used. The FileID
                                // requested earlier is what gets submitted.
                                observableEmitter.onNext(fileId);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // The cause of the upload failure is replaced by a fixed message,
                                // so the view never sees the underlying error.
                                observableEmitter.onError(new Throwable("上传附件失败!"));
                            }

                            @Override
                            public void onNext(Object o) {

                            }

                            @Override
                            public void onProgress(long progress, long total, int current, int sourceSize, boolean isSucceeded) {

                            }
                        });
                    }
                })).flatMap((Function<String, ObservableSource<Object>>) fileId -> Observable.create(
                observableEmitter -> getModel().rectifyUndertake(undertakePlanID, userID, operateType, operateStatus,
                        fileId, remark, lat, new HttpObserver<Object>() {
                            // The server response object is passed downstream only as a success
                            // signal. The subscriber ignores its content.
                            @Override
                            public void onSuccess(Object o) {
                                observableEmitter.onNext(o);
                            }

                            @Override
                            public void onFailure(String errCode, Throwable msg) {
                                observableEmitter.onError(msg);
                            }
                        }))).subscribe(o -> {
            getView().closeLoading();
            // A failure in any stage, whether applying, uploading or submitting, reaches the error
            // handler below instead.
            getView().onRectifyUndertakeSuccess();
        }, throwable -> {
            getView().closeLoading();
            getView().showErrorMsg(throwable.getMessage());
        });
    }
}
