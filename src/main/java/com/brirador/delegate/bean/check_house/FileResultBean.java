/*
 * Holds one stored file's id, URL, group, name and size as serializable public fields.
 */
package com.brirador.delegate.bean.check_house;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;

/**
 * 描述： 文件资源id实体类
 **/
public class FileResultBean implements Serializable {

    public long fileId;
    @NoSqlField
    public String fileName;
    @NoSqlField
    public long fileSize;
    public String fileUrl;
    public String groupId;

    @Override
    public String toString() {
        return "FileResultBean{" +
                "fileId=" + fileId +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", fileUrl='" + fileUrl + '\'' +
                ", groupId='" + groupId + '\'' +
                '}';
    }
}
