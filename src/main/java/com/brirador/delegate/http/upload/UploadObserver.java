package com.brirador.delegate.http.upload;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 上传回调（主线程）：每个上传结果经 onNext 收集，全部完成后 onSuccess 收到结果列表；
 * T 为服务器返回的每个文件的结果类型（未指定时为json对象）
 */
public abstract class UploadObserver<T> implements Observer<T> {
    private final List<T> mResultList = new ArrayList<>();

    @Override
    public void onSubscribe(Disposable d) {
        mResultList.clear();
    }

    @Override
    public void onNext(T t) {
        mResultList.add(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
        onSuccess(mResultList);
    }

    /**
     * @param currentBytes 当前请求已上传字节
     * @param totalBytes   当前请求总字节
     * @param currentFile  当前请求序号（从1开始）
     * @param totalFiles   请求总数
     * @param done         当前请求是否上传完
     */
    public abstract void onProgress(long currentBytes, long totalBytes, int currentFile, int totalFiles, boolean done);

    public abstract void onSuccess(List<T> result);

    public abstract void onFailure(Throwable e);
}
