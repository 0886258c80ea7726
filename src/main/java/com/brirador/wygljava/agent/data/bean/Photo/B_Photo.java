/*
 * Builds upload URLs for attachments and turns local file paths into PhotoE records. The three
 * public getUploadUrl methods choose the server table ID and file-group ID. They pass these to the
 * private overload, which adds kind, index, group and bare file name to the query string and
 * resolves it through MenuUtils.GetAccessUrl.
 */
package com.brirador.wygljava.agent.data.bean.Photo;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.application.MenuUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件上传：文件以 multipart 提交到上传地址，服务器按 FileKind + TableID 保存，回复 "代码#说明"（代码大于0为成功）
 */
public class B_Photo {

    private static final String UPLOAD_PATH = "/OfficeManagement/SystemManager/system/FileUpload.aspx";

    /**
     * 附件挂在 photo.ServerTableID（服务器业务记录）下
     */
    public static String getUploadUrl(PhotoE photo) {
        // A FileID of 0 is passed when no existing file group is given.
        return getUploadUrl(photo, photo.ServerTableID, 0);
    }

    /**
     * 附件存入已有的文件组 fileId
     */
    public static String getUploadUrl(PhotoE photo, long fileId) {
        return getUploadUrl(photo, photo.ServerTableID, fileId);
    }

    /**
     * 业务数据提交后的回复第一条记录的 BusinessID 为服务器业务记录
     */
    public static String getUploadUrl(PhotoE photo, BaseResponseData responseData) {
        // Starts from ServerTableID and replaces it with the first record's BusinessID when
        // present; a first record of {"BusinessID": 42} gives TableID=42.
        long tableID = photo.ServerTableID;
        if (responseData != null && responseData.Record != null && !responseData.Record.isEmpty()) {
            // Assumes the first record is a fastjson JSONObject.
            JSONObject record = (JSONObject) responseData.Record.get(0);
            if (record.containsKey("BusinessID")) {
                tableID = record.getLongValue("BusinessID");
            }
        }
        return getUploadUrl(photo, tableID, 0);
    }

    private static String getUploadUrl(PhotoE photo, long tableID, long fileId) {
        // Keeps only the part after the last '/', so "/sdcard/a/b.jpg" becomes "b.jpg"; with no
        // slash, lastIndexOf gives -1 and the whole name is kept.
        String name = photo.FileName == null ? "" : photo.FileName.substring(photo.FileName.lastIndexOf('/') + 1);
        // The single-argument URLEncoder.encode uses the platform's default charset; the
        // sub-database parameter is appended last.
        return MenuUtils.GetAccessUrl(UPLOAD_PATH + "?FileKind=" + photo.FileKind + "&TableID=" + tableID
                + "&FileIndex=" + photo.FileIndex + "&FileID=" + fileId + "&FileName=" + URLEncoder.encode(name)
                + "&" + MenuUtils.getSubDBConfigIDParam());
    }

    /**
     * 本地文件路径转为待上传附件（挂在服务器记录 serverID 下）
     */
    public static List<PhotoE> getUploadPhotos(long serverID, short fileKind, List<String> paths) {
        // A null paths list yields an empty list, and FileIndex follows list order from 0.
        List<PhotoE> list = new ArrayList<PhotoE>();
        for (int i = 0; paths != null && i < paths.size(); i++) {
            PhotoE photo = new PhotoE();
            photo.FileName = paths.get(i);
            photo.FileKind = fileKind;
            photo.ServerTableID = serverID;
            photo.FileIndex = i;
            list.add(photo);
        }
        return list;
    }
}
