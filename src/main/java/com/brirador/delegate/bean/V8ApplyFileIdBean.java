/*
 * Holds a file identifier and a file count as serializable public fields; toString prints the
 * count first.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;

/**
 * 描述： 获取文件标识数据
 **/
public class V8ApplyFileIdBean implements Serializable {

    public String FileID;
    public int FileCount;

    @Override
    public String toString() {
        return "V8ApplyFileIdBean{" +
                "FileCount=" + FileCount +
                ", FileID='" + FileID + '\'' +
                '}';
    }
}
