/*
 * Holds one item of a batch download: its URL, target path, DownloadModel and DownloadObserver.
 * All four values are fixed at construction and only read back through getters, so a batch can be
 * described as a list of these.
 */
package com.brirador.delegate.http.download;

/**
 * 批量下载中的一项
 */
public class DownloadQueue {
    private final String url;
    private final String filePath;
    private final DownloadModel downloadModel;
    private final DownloadObserver downloadObserver;

    public DownloadQueue(String url, String filePath, DownloadModel downloadModel, DownloadObserver downloadObserver) {
        this.url = url;
        this.filePath = filePath;
        this.downloadModel = downloadModel;
        this.downloadObserver = downloadObserver;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadModel getDownloadModel() {
        return downloadModel;
    }

    public DownloadObserver getDownloadObserver() {
        return downloadObserver;
    }
}
