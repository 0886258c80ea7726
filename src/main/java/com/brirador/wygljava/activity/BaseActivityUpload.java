package com.brirador.wygljava.activity;

import com.brirador.wygljava.activity.v4.BaseV4ActivityUpload;

/**
 * 通过 UploadTask 上传/下载的界面基类（进度提示见 BaseV4ActivityUpload）
 */
public class BaseActivityUpload extends BaseV4ActivityUpload {
}
