/*
 * Extends BaseFragment with UploadTask's callbacks for uploading and downloading records. One
 * UploadTask is created on the first onResume, with this fragment serving as both the upload and
 * the download callback. Progress, success and error callbacks are shown through the inherited
 * loading HUD and toast. The data hooks return null here for subclasses to override, except
 * Upload_GetFileList, which queries local photo rows not yet uploaded for the given records.
 */
package com.brirador.wygljava.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE_Save;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.UploadTask;

import java.util.List;

/**
 * Fragment基类，置空一些回调函数，集成数据请求容错封转处理过程
 */
public class BaseFragmentUpload extends BaseFragment implements UploadTask.UploadTaskImplements, UploadTask.DownloadImplements {
    public UploadTask mHttpUpload;

    public BaseFragmentUpload() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created on the first resume with this fragment as both the upload and download callback.
        // onDestroy marks that instance.
        if (mHttpUpload == null) {
            mHttpUpload = new UploadTask(getActivity(), this, this);
        }
    }

    @Override
    public void onDestroy() {
        if (mHttpUpload != null) {
            mHttpUpload.setPageDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String typeID) {
        super.onHttpFailure(data, typeID);
    }

    /**
     * These default data hooks return null; a subclass that uploads or downloads supplies the real
     * lists and results.
     */
    @Override
    public BaseResponseData Upload_Do(List dataList) {
        return null;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List dataList, long fileID) {
        return null;
    }

    @Override
    public List Upload_GetList(ReturnCodeE code) {

        return null;
    }



    @Override
    public List<PhotoE> Upload_GetFileList(List dataList, int fileKind,ReturnCodeE code) {
        // Builds a comma-separated list of record IDs, and fileKind picks the entity class: 101
        // ends with "01", so its items are cast to the equipBuild MaintainPlanE_Save, while 102
        // uses the equip one. IDs 5 and 7 give "5,7"; an empty dataList gives an empty In()
        // clause.
        String ProjectIDs = "";
        for (Object item : dataList) {
            if (String.valueOf(fileKind).endsWith("01")) {
                MaintainPlanE_Save model = (MaintainPlanE_Save) item;
                ProjectIDs += (ProjectIDs.length() > 0 ? "," : "") + model.ID;
            } else {
                com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save model = (com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save) item;
                ProjectIDs += (ProjectIDs.length() > 0 ? "," : "") + model.ID;
            }
        }
        B_Photo_Sql tempSql = new B_Photo_Sql(getActivity());
        // Selects photo rows of this fileKind with IsUpload 0 whose ClientTableID is one of the
        // collected IDs, for example " and a.IsUpload=0 and a.ClientTableID In(5,7) and
        // FileKind=101".
        return tempSql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + ProjectIDs + ") and FileKind=" + fileKind, code);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List dataList) {
        return null;
    }

    @Override
    public void onUpload_Err(String text) {
        // Shows the text as a toast, then closes the HUD opened by the progress callbacks.
        toastShow(text, 500);
        dialogDismiss();
    }

    @Override
    public void onUpload_Progress(String text, int totalCount, int crmCount, int index) {
        // index is the divisor below, so a zero or negative index shows nothing.
        if (index <= 0) {
            return;
        }
        // The percentage is 100 when totalCount times crmCount exceeds index, otherwise
        // totalCount*100*crmCount/index in integer math; for example totalCount 2, crmCount 3 and
        // index 10 give 6, which is not above 10, so 2*100*3/10 = 60%.
        text = "" + text + "，共" + index + "条，已完成" + (totalCount * crmCount > index ? 100 : totalCount * 100 * crmCount / index) + "%";
        showLoadingMessage(text, false, false);
    }

    @Override
    public void onUpload_Progress_File(String text, int totalCount, int crmCount, int index, int crmFileCount, int fileCount) {
        if (index <= 0) {
            return;
        }
        int houseNumer = totalCount * crmCount > index ? 100 : totalCount * 100 * crmCount / index;
        text = "" + text + "，共" + index + "条，已完成" + houseNumer + "%";
        // The file line is added only when fileCount is positive, which also keeps the division
        // off zero; for example crmFileCount 3 of fileCount 4 gives 75%.
        if (fileCount > 0) {
            text += "\n正在上传附件，共" + fileCount + "条，已完成" + crmFileCount * 100 / fileCount + "%";
        }
        showLoadingMessage(text, false, false);
    }

    @Override
    public void onUpload_Succ(String text) {
        toastShow(text, 500);
        dialogDismiss();
    }

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE code) {
        return null;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> LastDate, ReturnCodeE code) {
        return null;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> dataList) {
        return null;
    }

    @Override
    public void onDown_Err(String text) {
        toastShow(text, 500);
        dialogDismiss();
    }

    @Override
    public void onDown_Progress(String text, int totalCount, int crmCount, int index) {
        if (index <= 0) {
            return;
        }
        // Uses the same percentage rule as onUpload_Progress, so 2, 3 and 10 again give 60%.
        text = "" + text + "，共" + index + "条，已完成" + (totalCount * crmCount > index ? 100 : totalCount * 100 * crmCount / index) + "%";
        showLoadingMessage(text, false, false);
    }

    @Override
    public void onDown_Succ(String text) {
        toastShow(text, 500);
        dialogDismiss();
    }
}
