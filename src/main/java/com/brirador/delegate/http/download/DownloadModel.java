package com.brirador.delegate.http.download;

/**
 * 下载模式
 */
public enum DownloadModel {
    /** 断点续传（默认）：本地已有部分时从已下载长度继续 */
    BREAKPOINT,
    /** 删除之前下载的文件，重新下载 */
    RE_DOWNLOAD,
    /** 已完整下载过则直接返回该文件，否则从头下载 */
    ONLY_NO_REPEAT,
    /** 已完整下载过则直接返回该文件，否则断点续传 */
    BREAKPOINT_ONLY_NO_REPEAT
}
