package com.brirador.delegate.bean.work_order;

import java.io.Serializable;

/**
 * 工单附件
 */
public class WOFileBean implements Serializable {
    /**文件id*/
    public long fileId;
    /**文件路径*/
    public String fileUrl;
    /**录音时长(秒)*/
    public int soundFileDuration;
}
