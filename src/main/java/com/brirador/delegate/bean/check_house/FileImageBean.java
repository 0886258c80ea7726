/*
 * Holds one layout image record with its layout, file and batch ids, two URL strings and a
 * localPath, as serializable public fields.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 项目布局图片bean
 **/
public class FileImageBean implements Serializable {

    public int id;
    public int layoutId;
    public int fileId;
    public String url;
    public int batchId;
    /**
     * localPath and both URL fields have no initializer, so each is null until assigned.
     */
    public String localPath;
    public String fileUrl;

    @Override
    public String toString() {
        return "FileImageBean{" +
                "id=" + id +
                ", layoutId=" + layoutId +
                ", fileId=" + fileId +
                ", url='" + url + '\'' +
                ", batchId=" + batchId +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
