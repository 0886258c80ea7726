/*
 * Gives an activity an UploadTask that calls back into the activity itself for both upload and
 * download work. Most data hooks here return null, and Upload_GetFileList is the one that queries
 * local photo records. Progress callbacks turn page counts into loading-dialog text with a
 * percentage. The success and error callbacks show a toast and close that dialog.
 */
package com.brirador.wygljava.activity.v4;

import android.os.Bundle;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE_Save;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.UploadTask;

import java.util.List;

public class BaseV4ActivityUpload extends BaseV4Activity implements UploadTask.UploadTaskImplements, UploadTask.DownloadImplements {

    public UploadTask mHttpUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this must run
        // before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An UploadTask is built on the first resume and kept on later ones. That same
        // one gets setPageDestroy in onDestroy.
        if (mHttpUpload == null) mHttpUpload = new UploadTask(this, this, this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before its first onResume, when no task
        // exists yet. The task is notified before the superclass teardown runs.
        if (mHttpUpload != null) mHttpUpload.setPageDestroy();
        super.onDestroy();
    }

    @Override
    public void onHttpSuccess(final BaseResponseData entity, String requestTag) {
        super.onHttpSuccess(entity, requestTag);
    }

    @Override
    public void onHttpFailure(BaseResponseData entity, String requestTag) {
        super.onHttpFailure(entity, requestTag);
    }

    @Override
    public BaseResponseData Upload_Do(List listUpload) {
        return null;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List listKey) {
        return null;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List listData, long noID) {
        return null;
    }

    /**
     * Builds a comma-separated list of every key's ID, then asks B_Photo_Sql for photos of this
     * FileKind whose ClientTableID is in that list and whose IsUpload is 0. For example, keys with
     * IDs 5 and 7 give ClientTableID In(5,7).
     */
    @Override
    public List<PhotoE> Upload_GetFileList(List listKey, int FileKind, ReturnCodeE returnCodeE) {

        String ids = "";

        for (Object bean : listKey) {

            // FileKind is matched on its decimal text. 1201 ends in "01" and casts each key to the
            // equipBuild MaintainPlanE_Save. 1 gives "1", so it takes the equip variant.
            if (String.valueOf(FileKind).endsWith("01")) {

                MaintainPlanE_Save list = (MaintainPlanE_Save) bean;

                // The comma is added only once ids is non-empty, so no leading comma appears.
                ids = ids + (ids.length() > 0 ? "," : "") + list.ID;

            } else {

                com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save list = (com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save) bean;

                ids = ids + (ids.length() > 0 ? "," : "") + list.ID;

            }
        }

        B_Photo_Sql bphoto = new B_Photo_Sql(BaseV4ActivityUpload.this);

        return bphoto.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + ids + ") and FileKind=" + FileKind, returnCodeE);

    }

    @Override
    public List Upload_GetList(ReturnCodeE returnCodeE) {

        return null;
    }

    @Override
    public void onUpload_Progress(String msg, int page, int pageSize, int TotalCount) {

        // A TotalCount of zero or less returns before the division and leaves the dialog text
        // unchanged.
        if (TotalCount <= 0) return;

        msg = msg + "，共" + TotalCount + "条";

        // The percent is page * pageSize * 100 / TotalCount in integer math, capped at 100 once
        // the pages pass the total. With pageSize 10 and 45 rows, page 2 gives 44 and page 5 gives
        // 100.
        msg = msg + "，已完成" + (page * pageSize <= TotalCount ? ((page * pageSize * 100) / TotalCount) : 100) + "%";

        showLoadingMessage(msg, false, false);
    }

    @Override
    public void onUpload_Progress_File(String msg, int page, int pageSize, int TotalCount, int filePage, int TotalFileCount) {

        if (TotalCount <= 0) return;

        msg = msg + "，共" + TotalCount + "条";

        msg = msg + "，已完成" + (page * pageSize <= TotalCount ? ((page * pageSize * 100) / TotalCount) : 100) + "%";

        // The file line is added only when there are files. Its percent is filePage * 100 /
        // TotalFileCount with no cap, so 3 of 4 files shows 75.
        if (TotalFileCount > 0) {

            msg = msg + "\n正在上传附件，共" + TotalFileCount + "条，已完成" + ((filePage * 100) / TotalFileCount) + "%";

        }

        showLoadingMessage(msg, false, false);
    }

    @Override
    public void onUpload_Succ(String msg) {

        // Both end callbacks close the loading dialog that the progress callbacks kept updating.
        toastShow(msg, 500);
        dialogDismiss();

    }

    @Override
    public void onUpload_Err(String msg) {
        toastShow(msg, 500);
        dialogDismiss();
    }

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE returnCodeE) {
        return null;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> listKey, ReturnCodeE returnCodeE) {
        return null;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> listData) {
        return null;
    }

    @Override
    public void onDown_Progress(String msg, int page, int pageSize, int TotalCount) {

        // This uses the same guard and capped percentage as the upload progress.
        if (TotalCount <= 0) return;

        msg = msg + "，共" + TotalCount + "条";

        msg = msg + "，已完成" + (page * pageSize <= TotalCount ? ((page * pageSize * 100) / TotalCount) : 100) + "%";

        showLoadingMessage(msg, false, false);

    }

    @Override
    public void onDown_Succ(String msg) {

        toastShow(msg, 500);
        dialogDismiss();

    }

    @Override
    public void onDown_Err(String msg) {
        toastShow(msg, 500);
        dialogDismiss();
    }

}
