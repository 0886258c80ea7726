/*
 * Downloads files over HTTP with resume support, keeping at most one active task per URL. download
 * builds an RxJava chain on an io thread. The filter reserves the URL in mDownloadCalls,
 * createDownInfo asks the server for the content length with a blocking request, getRealFileName
 * picks the target file and start offset, and DownloadSubscribe sends the ranged request and
 * writes the body. isInQueue, hasTask, getTaskSize and pauseDownload all read the same URL-to-Call
 * map, locked on itself, and every path that ends a download removes its URL from it. Observer
 * callbacks arrive on the Android main thread.
 */
package com.brirador.delegate.http.download;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @des 下载管理类
 */
public class DownloadManager {

    /**
     * Joins URL and file path into the single string that enters the chain. split treats it as a
     * regex, but it has no special characters, so index 0 is the URL and index 1 is the path.
     */
    private static final String SEPARATOR = "-=-=-=-=-=-=-";
    /**
     * Seconds, used for the connect, read and write timeouts.
     */
    private static final long TIME_OUT = 20L;

    /**
     * A null value means the URL is reserved but its request is not yet enqueued. Every access is
     * synchronized on the map itself.
     */
    private HashMap<String, Call> mDownloadCalls;//存储正在下载的call对象
    private OkHttpClient mClient;

    private DownloadManager() {
        mDownloadCalls = new HashMap<>();
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .followRedirects(true)
                .build();
    }

    /**
     * Volatile so that the double-checked locking in getInstance cannot publish a partly built
     * instance.
     */
    private static volatile DownloadManager mInstance;

    public static DownloadManager getInstance() {
        if (null == mInstance) {
            synchronized (DownloadManager.class) {
                if (null == mInstance) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断任务是否存在队列
     *
     * @param url
     * @return
     */
    public boolean isInQueue(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A URL that is only reserved, with a null Call, counts as queued too, for example while
        // its length is still being fetched.
        synchronized (mDownloadCalls) {
            return mDownloadCalls.containsKey(url);
        }
    }

    /**
     * 下载队列
     * @param list
     */
    public void download(List<DownloadQueue> list) {
        // Each entry goes through the four-argument download, so a URL repeated in the list is
        // dropped by the same reservation filter.
        for (DownloadQueue entry : list) {
            download(entry.getUrl(), entry.getFilePath(), entry.getDownloadModel(), entry.getDownloadObserver());
        }
    }

    /**
     * 下载
     *
     * @param url
     * @param filePath
     * @param observer
     */
    public void download(String url, String filePath, DownloadObserver observer) {
        // With a null model, the DownloadInfo keeps whatever model it was created with.
        download(url, filePath, null, observer);
    }

    /**
     * 下载
     *
     * @param url
     * @param filePath
     * @param downloadModel
     * @param observer
     */
    public void download(String url, final String filePath, final DownloadModel downloadModel, DownloadObserver observer) {
        // This check and the null-observer check return silently, so the observer gets no callback
        // at all.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return;
        }

        if (null == observer) {
            return;
        }

        Observable.just(url + SEPARATOR + filePath)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        // Check and put happen under one lock, so two concurrent calls for the
                        // same URL cannot both pass. A rejected URL makes the chain complete
                        // empty: the observer gets onComplete with no onNext.
                        final String url = s.split(SEPARATOR)[0];
                        synchronized (mDownloadCalls) {
                            if (mDownloadCalls.containsKey(url)) {
                                return false;//过滤已经存在和正在下载的任务
                            }
                            mDownloadCalls.put(url, null);
                            return true;
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(String s) throws Exception {
                        //生成DownloadInfo
                        String[] temp = s.split(SEPARATOR);
                        final String url = temp[0];
                        final String filePath = temp[1];
                        // createDownInfo blocks on a network request, which is allowed here
                        // because subscribeOn puts this step on the io scheduler.
                        DownloadInfo downloadInfo = createDownInfo(url, filePath);
                        if (null != downloadModel) {
                            downloadInfo.setModel(downloadModel);
                        }
                        return Observable.just(downloadInfo);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) throws Exception {
                        //通过DownloadInfo区检查是否存在了相同的目标文件
                        return Observable.just(getRealFileName(downloadInfo));
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Frees the reservation when building the info or renaming fails, so the
                        // URL can be tried again. Errors raised inside DownloadSubscribe come
                        // after this operator and are cleared by its own removeCall calls.
                        removeCall(url);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) throws Exception {
                        // A fresh DownloadSubscribe is built for each info, and its work starts
                        // when it is subscribed.
                        return Observable.create(new DownloadSubscribe(downloadInfo));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public boolean hasTask() {
        synchronized (mDownloadCalls) {
            return !mDownloadCalls.isEmpty();
        }
    }

    public int getTaskSize() {
        synchronized (mDownloadCalls) {
            return mDownloadCalls.size();
        }
    }

    /**
     * Cancelling makes OkHttp fail the call with an IOException, which reaches the observer
     * through onFailure or the read loop's catch. Bytes already written stay on disk, so a later
     * BREAKPOINT_ONLY_NO_REPEAT download resumes from them.
     */
    public void pauseDownload(final String url) {
        synchronized (mDownloadCalls) {
            Call call = mDownloadCalls.get(url);
            if (null != call) {
                call.cancel();
            }
            mDownloadCalls.remove(url);
        }
    }

    //***********************************Private************************************

    private void removeCall(String url) {
        synchronized (mDownloadCalls) {
            mDownloadCalls.remove(url);
        }
    }

    /**
     * 重命名
     * @param info
     * @return
     */
    private DownloadInfo getRealFileName(DownloadInfo info) {
        String filePath = info.getFilePath();
        String fileName = filePath.substring(filePath.lastIndexOf(File.separator));
        String dirPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
        long total = info.getTotalProgress();

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = null;
        file = new File(dir, fileName);
        // A missing file counts as 0 bytes already downloaded.
        long downloadLength = file.exists()? file.length() : 0;

        int i = 1;
        // Loops while the candidate file is already complete; a total of -1 means unknown, so no
        // renaming happens. Example: total 100 and a.apk holds 100 bytes, so a(1).apk is tried; if
        // it is absent its length is 0 and the loop ends. If a(1).apk also holds 100 bytes,
        // a(2).apk is tried next.
        while (downloadLength >= total && total != -1) {//表示本地文件已经下载完成
            int dotIndex = fileName.lastIndexOf(".");
            String fileNameOther;
            if (dotIndex == -1) {
                fileNameOther = fileName + "(" + i + ")";
            } else {
                fileNameOther = fileName.substring(0, dotIndex) + "(" + i + ")" + fileName.substring(dotIndex);
            }
            File newFile = new File(dir, fileNameOther);
            // Records only the first complete file found; the no-repeat modes later hand this file
            // back instead of downloading.
            if(TextUtils.isEmpty(info.getLastFilePath())) {
                info.setLastFilePath(file.getAbsolutePath());
            }
            file = newFile;
            downloadLength = file.length();
            i++;
        }
        //设置改变过后的文件名/大小
        info.setProgress(downloadLength);
        // Progress is now the number of bytes already at the chosen path, and later serves as the
        // resume offset. In the example above: path a(1).apk, progress 0, lastFilePath a.apk.
        info.setFilePath(file.getAbsolutePath());
        return info;
    }

    private DownloadInfo createDownInfo(String url, String filePath) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);

        // This is -1 when the length is unknown or the request failed.
        long contentLength = getContentLength(url);//文件的总长度
        downloadInfo.setTotalProgress(contentLength);
        downloadInfo.setFilePath(filePath);
        return downloadInfo;
    }

    /**
     * Gets the size by running a full GET synchronously and closing it unread; OkHttp reports -1
     * when there is no length header. A length of 0 is also turned into -1. Otherwise every
     * missing file would satisfy 0 >= 0 and the renaming loop in getRealFileName would never end.
     */
    private long getContentLength(String serviceIp) {
        Request request = new Request.Builder().url(serviceIp).build();
        try {
            Response response = mClient.newCall(request).execute();
            if (null != response && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength == 0 ? -1 : contentLength;
            }
            if (null != response) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    //***********************************observable************************************
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {

        private DownloadInfo downloadInfo;
        /**
         * Offset in the file where writing starts, read from the info at subscribe time.
         */
        private long downloadLength = 0;
        private long contentLength = 0;

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(final ObservableEmitter<DownloadInfo> emitter) throws Exception {
            String url = downloadInfo.getUrl();
            downloadLength = downloadInfo.getProgress();
            contentLength = downloadInfo.getTotalProgress();

            //返回最新数据给观察者，完成进度条的初始化
            switch (downloadInfo.getModel()){
                // Deletes the file that getRealFileName chose, which may be a renamed one, and
                // restarts at 0.
                case RE_DOWNLOAD://删除之前下载的文件，重新下载
                    File file = new File(downloadInfo.getFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                    downloadLength = 0;
                    downloadInfo.setProgress(downloadLength);
                    break;
                // If a complete copy was found, frees the URL and reports that copy as done
                // without any request. Otherwise the chosen file is written from offset 0 rather
                // than resumed.
                case ONLY_NO_REPEAT:
                    if (!TextUtils.isEmpty(downloadInfo.getLastFilePath())) {//已经下载过
                        removeCall(url);
                        downloadInfo.setFilePath(downloadInfo.getLastFilePath());
                        downloadInfo.setProgress(downloadInfo.getTotalProgress());
                        downloadInfo.setDone(true);
                        emitter.onNext(downloadInfo);
                        emitter.onComplete();
                        return;
                    } else {
                        downloadLength = 0;
                    }
                    downloadInfo.setProgress(downloadLength);
                    break;
                // Same shortcut as ONLY_NO_REPEAT, but otherwise keeps the offset from
                // getRealFileName, so a partial file is resumed.
                case BREAKPOINT_ONLY_NO_REPEAT:
                    if (!TextUtils.isEmpty(downloadInfo.getLastFilePath())) {//已经下载过
                        removeCall(url);
                        downloadInfo.setFilePath(downloadInfo.getLastFilePath());
                        downloadInfo.setProgress(downloadInfo.getTotalProgress());
                        downloadInfo.setDone(true);
                        emitter.onNext(downloadInfo);
                        emitter.onComplete();
                        return;
                    }
                    break;
            }
            // The first emission lets the observer set up its current and total progress before
            // the request starts.
            emitter.onNext(downloadInfo);

            //断点下载
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            // A Range header is sent only when the total is known; for example, 40 of 100 bytes
            // present gives bytes=40-100.
            if (contentLength > 0) {
                builder.addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength);
            }
            Request request = builder.build();
            // Replaces the null reservation so that pauseDownload can cancel this call.
            final Call call = mClient.newCall(request);
            synchronized (mDownloadCalls) {
                mDownloadCalls.put(url, call);
            }

            // These callbacks run on an OkHttp dispatcher thread; observeOn moves their emissions
            // to the main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    removeCall(url);
                    emitter.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // For a non-2xx status: close the response, free the URL and report the status
                    // code as an error.
                    if (!response.isSuccessful()) {
                        response.close();
                        removeCall(url);
                        emitter.onError(new IOException("Unexpected code " + response.code()));
                        return;
                    }

                    InputStream is = null;
                    byte[] buf = new byte[1024];
                    int len = 0;
                    RandomAccessFile savedFile = null;
                    // The body is read through WrapperResponseBody, which is given the emitter and
                    // the info.
                    WrapperResponseBody responseBody = new WrapperResponseBody(response.body(), emitter, downloadInfo);
                    File file = new File(downloadInfo.getFilePath());
                    try {
                        is = responseBody.byteStream();
                        // Mode "rw" opens or creates the file without truncating it, so seeking to
                        // downloadLength keeps the earlier bytes.
                        savedFile = new RandomAccessFile(file, "rw");
                        savedFile.seek(downloadLength);

                        // Copies in 1 KB chunks until the stream ends.
                        while ((len = is.read(buf)) != -1) {
                            savedFile.write(buf, 0, len);
                        }
                    } catch (IOException e) {
                        emitter.onError(e);
                    } finally {
                        if (null != savedFile) {
                            savedFile.close();
                        }
                        if (null != is) {
                            is.close();
                        }
                        // The URL is freed whether the copy succeeded or failed.
                        removeCall(url);
                    }
                    emitter.onComplete();
                }
            });
        }
    }
}
