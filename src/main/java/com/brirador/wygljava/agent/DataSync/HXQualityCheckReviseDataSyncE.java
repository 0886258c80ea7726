/*
 * Synchronizes quality-revise plan records between the local database and the server through a
 * DataSyncTask that runs the upload and download implementations built here. Upload reads the
 * locally flagged records and maps them to request beans. It sends them in one request, clears
 * each record's upload flag, then queries unsent photos by those record IDs. Download first
 * fetches and stores reasons and solutions, then requests the plan list once, deletes all local
 * plans and saves the downloaded ones. Between calls, the steps share lstNeedUpload and the
 * inherited rc and progressInfo fields, which each step overwrites with its status.
 */
package com.brirador.wygljava.agent.DataSync;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseReasonAndSolution;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HxReviseUpLoad;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质整改 上传/下载
 */
public class HXQualityCheckReviseDataSyncE extends BaseDataSyncE {

    /**
     * Local data access for revise plans, reasons and solutions; the upload and download steps use
     * it once the task runs.
     */
    private Hx_B_QualityPlanRevise_Sql bllOff;

    /**
     * 构造函数
     */
    public HXQualityCheckReviseDataSyncE(Context mContext, DataSyncTask.OnUIThreadAction mAction, int syncTaskMode)
    {
        this.mContext = mContext;
        this.mHttpTask = new HttpTask(mContext, this);

        this.taskName = "品质整改";

        bllOff = Hx_B_QualityPlanRevise_Sql.getInstance(mContext);

        // The implementation objects are built before the task exists. They reach bllOff and
        // mHttpTask only when their methods run, so both fields must be set before this line.
        mDataSyncTask = new DataSyncTask(mContext, syncTaskMode, 96, "正在上传", "正在下载",
                1, 1, mAction, getUploadTaskImplements(), getDownloadImplements());
    }

    /**
     * Holds the records from the latest Upload_GetList; Upload_CallBack marks these records as
     * uploaded and ignores its own list argument.
     */
    private List<HX_B_QualityReviseAndReview> lstNeedUpload;

    /**
     * 构建上传类
     * @return
     */
    private DataSyncTask.UploadTaskImplements getUploadTaskImplements() {
        return new DataSyncTask.UploadTaskImplements() {

            /**
             * 1 获取待上传列表，并转换为上传请求实体集合
             */
            @Override
            public List Upload_GetList(ReturnCodeE rc) {
            	progressInfo = "正在上传整改计划";

                // Records whose upload flag is set are read here, in the order the query returns
                // them.
                lstNeedUpload = bllOff.GetPlanNeedUpLoad(rc);
                List<HxReviseUpLoad> lstReqData = (List<HxReviseUpLoad>) new ArrayList();
                for (HX_B_QualityReviseAndReview item : lstNeedUpload)
                {
                    HxReviseUpLoad reqData = new HxReviseUpLoad();
                    reqData.ID = item.ID ;
                    reqData.PlanSolutionList = item.PlanSolutionList;
                    reqData.ReviseAction = item.ReviseAction;
                    // The date is sent in the long date-time text format, not as the stored value.
                    reqData.ReviseDate = DataUtils.getDateTimeFormatLong(item.ReviseDate);
                    reqData.ReasonType = item.ReasonType;
                    reqData.ReviseReason = item.ReviseReason;
                    reqData.Revise2ndReason = item.Revise2ndReason;
                    reqData.ReviseReason1 = item.ReviseReason1;
                    reqData.Revise2ndReason1 = item.Revise2ndReason1;
                    reqData.ReviseSolution = item.ReviseSolution;
                    reqData.ReviseUserID = item.ReviseUserID;
                    reqData.ReviseActionMode = item.ReviseActionMode;
                    lstReqData.add(reqData);
                }

                return lstReqData;
            }


            /**
             * 2 调上传接口
             */
            @Override
            public BaseResponseData Upload_Do(List list) {
                // The whole batch goes into one request built by the first bean, so the list must
                // hold at least one element.
                BaseRequestBean reqBean = ((HxReviseUpLoad) list.get(0)).Upload(list);
                return mHttpTask.doSyncRequest(reqBean);
            }

            /**
             * 3 上传成功后将本地记录标记为无需上传，遇到失败即停止
             */
            @Override
            public ReturnCodeE Upload_CallBack(List list) {
                // Each record gets IsNeedUpLoad 0 and is written back; a null list leaves rc
                // unchanged.
                if (lstNeedUpload != null) {
                    for (HX_B_QualityReviseAndReview item : lstNeedUpload) {
                        item.IsNeedUpLoad = 0;
                        rc = bllOff.updateHX_B_QualityRevise(item, new ReturnCodeE());

                        // Stops at the first negative code. Records already written stay marked as
                        // uploaded, and the later records keep their flag for the next run.
                        if (rc.Code < 0) {
                            progressInfo = rc.Summary;
                            return rc;
                        }
                    }
                }

                return rc;
            }

            @Override
            public List<PhotoE> Upload_GetFileList(List list, int fileType,
                                                   ReturnCodeE rc) {
                progressInfo = "正在上传附件";

                String clientTableIDs = "";
                for (HxReviseUpLoad bean : (List<HxReviseUpLoad>)list) {
                    // Joins bean IDs with commas, for example IDs 5 and 9 give "5,9".
                    clientTableIDs += (clientTableIDs.length() > 0 ? "," : "") + bean.ID;
                }

                B_Photo_Sql bllPhoto_Sql = new B_Photo_Sql(mContext);
                // Picks only photos not yet uploaded that belong to these records and have the
                // requested file kind.
                return bllPhoto_Sql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In("
                        + clientTableIDs + ") and FileKind=" + fileType, rc);
            }


            @Override
            public ReturnCodeE Upload_CallBack(List list, long fileKindName) {
                return null;
            }
        };
    }

    /**
     * 构建下载类
     */
    private DataSyncTask.DownloadImplements getDownloadImplements() {
        return new DataSyncTask.DownloadImplements() {
            //下载: 获取待下载列表，下载后存储到本地数据库
            @Override
            public ReturnCodeE Down_Save(List<JSONObject> list) {
                progressInfo = "正在保存整改计划";

                // All local plans are deleted before the new ones are saved. A later save failure
                // leaves only the plans already saved.
                rc = bllOff.deletePlan(rc);
                // Only a positive code counts as success here, so a zero result from the delete
                // also ends the save.
                if (rc.Code > 0) {

                    // The JSON objects are serialized back to one array string and parsed into
                    // plan beans.
                    List<HX_B_QualityReviseAndReview> lstData = JSON.parseArray(list.toString(), HX_B_QualityReviseAndReview.class);
                    for (HX_B_QualityReviseAndReview item : lstData)
                    {
                        // A precinct ID of 0 is replaced with the precinct stored in the local
                        // store singleton.
                        if (item.PrecinctID == 0) {
                            item.PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
                        }
                        //直接保存下载结果
                        rc = bllOff.Save_DownRevisePlanFromLocal(item, new ReturnCodeE());

                        // Stops at the first failed save and reports its summary.
                        if (rc.Code < 0) {
                            progressInfo = rc.Summary;
                            return rc;
                        }
                    }
                }
                else
                {
                    progressInfo = rc.Summary;
                    return rc;
                }
                return rc;
            }

            @Override
            public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
                progressInfo = "正在下载整改计划";

                //下载原因和方案
                BaseRequestBean<HX_B_QualityReviseReasonAndSolution> baseRequestBean = new BaseRequestBean<>();
                baseRequestBean.t = new HX_B_QualityReviseReasonAndSolution();
                baseRequestBean.Data = baseRequestBean.t.getReqData();

                BaseResponseData response = mHttpTask.doSyncRequest(baseRequestBean);
                // A failed reason request is recorded through fail, and the method still returns
                // the placeholder. The plan download therefore runs even when reasons could not be
                // refreshed.
                if (response == null || !response.isSuccess())
                {
                    fail(rc, response, null);
                }
                else
                {
                    // A save failure only updates progressInfo; the returned code is not passed to
                    // rc here.
                    ReturnCodeE resultRC = bllOff.saveReviseReasonAndSolution(response.records, rc);
                    if (resultRC.Code < 0)
                    {
                        progressInfo = resultRC.Summary;
                    }
                }
                // 单个占位元素，使后续 Down_GetList 执行一次
                List<JSONObject> list_ID = new ArrayList<JSONObject>();
                list_ID.add(new JSONObject());

                return list_ID;
            }

            @Override
            public List<JSONObject> Down_GetList(List<JSONObject> idList,
                                                 ReturnCodeE rc) {

                BaseRequestBean<HX_B_QualityReviseAndReview> requestBean = new BaseRequestBean<>();

                HX_B_QualityReviseAndReview Revise = new HX_B_QualityReviseAndReview();
                requestBean.t = Revise;
                // The request body comes from an empty bean's getReqData; idList is not used to
                // build it.
                requestBean.Data = requestBean.t.getReqData();

                BaseResponseData response = mHttpTask.doSyncRequest(requestBean);

                if (response == null || !response.isSuccess()) {
                    fail(rc, response, null);
                }
                // Returns the response's Record list even after a failed response, and null when
                // there is no response at all.
                return response == null ? null : response.Record;
            }
        };

    }
}
