/*
 * Uploads attachments through UploadManager to the address from ApplicationHelper.getWOUploadUrl.
 * It shows a loading indicator with per-file progress and delivers the file results to
 * onUploadFileSuccess. Its static helpers for the address and for joining ids are shared with
 * CheckHouseUploadPresenter2.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;

import java.util.Collections;
import java.util.List;

/**
 * 验房附件上传，结果回调给页面
 */
public class CheckHouseUploadPresenter extends BasePresenter<CheckHouseUploadContract.View, HouseModel> {

    /**
     * 附件上传地址
     */
    public static String getFileUploadUrl() {
        return ApplicationHelper.getWOUploadUrl();
    }

    /**
     * 上传结果的文件id，以逗号分隔
     */
    public static String parseFileResult(List<FileResultBean> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (FileResultBean bean : list) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                // E.g. results with fileId 5, 8 and 9 give "5,8,9"; a null or empty list gives an
                // empty string.
                builder.append(bean.fileId);
            }
        }
        return builder.toString();
    }

    public void uploadFile(String path) {
        // Wraps the single path in an immutable one-element list.
        uploadFile(Collections.singletonList(path));
    }

    public void uploadFile(List<String> paths) {
        // The loading indicator is shown here, not by the caller, and is closed on success or
        // failure.
        getView().showLoading("上传附件中...");
        UploadManager.getInstance().upload(getFileUploadUrl(), paths, new UploadObserver<FileResultBean>() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, int currentFile, int totalFiles, boolean done) {
                // Every callback checks getView() for null, so results arriving without an
                // attached view are ignored. Progress is passed to the view total-first, the
                // reverse of the observer's order.
                if (getView() != null) {
                    getView().updateLoadingProgress(totalBytes, currentBytes, currentFile, totalFiles);
                }
            }

            @Override
            public void onSuccess(List<FileResultBean> result) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().onUploadFileSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (getView() != null) {
                    getView().closeLoading();
                    getView().showErrorMsg("上传附件失败，" + e.getMessage());
                }
            }
        });
    }
}
