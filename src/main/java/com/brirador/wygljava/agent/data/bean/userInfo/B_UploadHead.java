/*
 * Requests the avatar file ID under API code 900901 and forms its upload URL from the FileID field
 * through B_GetFileID.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 上传头像：先申请头像的文件ID（900901 的记录），再把图片上传到 getUrl()
 */
public class B_UploadHead extends BBase {
    public long FileID;

    //900901.申请头像文件ID
    public HashMap<String, String> getUploadReqData() {
        APICode = "900901";
        return super.getReqData();
    }

    public String getUrl() {
        // FileID must first be filled from the 900901 reply; left at its default it yields
        // "FileID=0".
        return B_GetFileID.getUrlWithSub(FileID + "");
    }
}
