/*
 * Turns an RxJava stream of DownloadInfo into three callbacks. Each onNext reports progress and
 * keeps the latest DownloadInfo, so onComplete can pass that object's file path to onSuccess;
 * errors go to onFailure.
 */
package com.brirador.delegate.http.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 下载回调（主线程）：进度、完成后的文件路径、失败
 */
public abstract class DownloadObserver implements Observer<DownloadInfo> {
    private DownloadInfo mDownloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        mDownloadInfo = downloadInfo;
        onProgress(downloadInfo.getProgress(), downloadInfo.getTotalProgress(), downloadInfo.isDone());
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
        // If the stream completes without any onNext, no success is reported at all.
        if (mDownloadInfo != null) {
            onSuccess(mDownloadInfo.getFilePath());
        }
    }

    public abstract void onProgress(long progress, long total, boolean done);

    public abstract void onSuccess(String filePath);

    public abstract void onFailure(Throwable e);
}
