/*
 * Uploads attachments to the same address as CheckHouseUploadPresenter but reports results only to
 * a listener given per call. It shows no loading or progress, so it works with any BaseView.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;

import java.util.List;

/**
 * 验房附件上传，结果回调给调用方的监听
 */
public class CheckHouseUploadPresenter2 extends BasePresenter<BaseView, HouseModel> {

    public static String parseFileResult(List<FileResultBean> list) {
        // Delegates so that both presenters join file ids the same way.
        return CheckHouseUploadPresenter.parseFileResult(list);
    }

    public void uploadFile(List<String> paths, CheckHouseUploadContract.OnUploadResultListener listener) {
        // The listener is called directly without any view check, so it must not be null; progress
        // updates are discarded.
        UploadManager.getInstance().upload(CheckHouseUploadPresenter.getFileUploadUrl(), paths, new UploadObserver<FileResultBean>() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, int currentFile, int totalFiles, boolean done) {
            }

            @Override
            public void onSuccess(List<FileResultBean> result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }
}
