/*
 * Mutable state of one download task: source URL, target path, the path of an earlier complete
 * copy, bytes done, total length and a done flag. It also holds the DownloadModel that decides how
 * an existing local file is treated.
 */
package com.brirador.delegate.http.download;

/**
 * 一个下载任务的状态：地址、目标文件、已下载/总长度
 */
public class DownloadInfo {
    private String url;
    private String filePath;
    /** 已完整下载过的同名文件 */
    private String lastFilePath;
    /**
     * Bytes written so far; together with totalProgress it gives the share done, for example 512
     * of 2048 is a quarter.
     */
    private long progress;
    /** 总长度，未知时为-1 */
    private long totalProgress;
    private boolean done;
    /**
     * Defaults to BREAKPOINT, so an existing partial file is resumed unless a caller picks another
     * model.
     */
    private DownloadModel model = DownloadModel.BREAKPOINT;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLastFilePath() {
        return lastFilePath;
    }

    public void setLastFilePath(String lastFilePath) {
        this.lastFilePath = lastFilePath;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public DownloadModel getModel() {
        return model;
    }

    public void setModel(DownloadModel model) {
        this.model = model;
    }
}
