/*
 * Requests a new attachment file-group ID under API code 3050020, and builds the upload address
 * for a given group ID.
 */
package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.application.MenuUtils;

import java.util.HashMap;

/**
 * 申请一个附件文件组ID（3050020 的记录），附件都上传到该文件组
 */
public class B_GetFileID extends BBase {
    public long FileID;

    //3050020.申请文件组ID
    public HashMap<String, String> getUploadReqData() {
        APICode = "3050020";
        HashMap<String, String> map = super.getReqData();
        // FileCount is fixed at "1", so each call asks for one group.
        map.put("FileCount", "1");
        return map;
    }

    /**
     * 上传到文件组 fileID 的地址
     */
    public static String getUrlWithSub(String fileID) {
        // The ID is appended as given, followed by the SubDBConfigID parameter from MenuUtils. For
        // example, "57" yields a path ending in "FileID=57&" plus that parameter, which
        // GetAccessUrl turns into the full address.
        return MenuUtils.GetAccessUrl("/OfficeManagement/SystemManager/system/FileUpload.aspx?FileID=" + fileID + "&" + MenuUtils.getSubDBConfigIDParam());
    }
}
