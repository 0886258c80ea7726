/*
 * A serializable row of the local photo table. It links a file path to a local record and a server
 * record, with an upload flag, index, type, GUID and URL. Its strings default to empty.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.io.Serializable;

/**
 * 本地照片表 Mobile_System_Photo 的一行
 */
public class PhotoE implements Serializable {
    public long ID;
    public String FileName = "";//本地文件路径
    public int FileKind;//照片类别
    public int IsUpLoad;//0 未上传 1 已上传
    public long ClientTableID;//本地业务记录ID
    public long ServerTableID;//服务器业务记录ID
    public int FileIndex;
    public String PhotoType = "";
    public String Guid = "";
    public String Url = "";
}
