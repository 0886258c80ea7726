/*
 * Builds delete requests for server files. Both builders use API code 9903 and differ only in the
 * key they send: ID for one record, or FileID for a comma-separated group.
 */
package com.brirador.wygljava.agent.data.bean.system;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 删除服务器上的文件（系统文件接口 9902 查询、9903 删除）
 */
public class B_FileDelete extends BBase {

    public HashMap<String, String> deleteFileByID(long id) {
        APICode = "9903";
        HashMap<String, String> reqData = super.getReqData();
        // The id is converted to its decimal string, e.g. 42 becomes "42".
        reqData.put("ID", id + "");
        return reqData;
    }

    /**
     * 删除文件组（逗号分隔的 FileID）中的全部文件
     */
    public HashMap<String, String> deleteFileByFileID(String fileIDs) {
        APICode = "9903";
        HashMap<String, String> reqData = super.getReqData();
        reqData.put("FileID", fileIDs);
        return reqData;
    }
}
