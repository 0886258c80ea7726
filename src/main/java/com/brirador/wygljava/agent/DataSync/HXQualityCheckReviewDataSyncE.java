/*
 * Synchronises quality review results with the server through upload and download callbacks handed
 * to a DataSyncTask. Upload maps locally pending reviews to HxReviewUpLoad items and sends them,
 * along with photos whose ClientTableID matches an item ID. After a successful upload, it clears
 * the upload flag on every pending review. Download uses a single page marker so the review plans
 * are fetched in one request. Down_Save first clears local review plans and then stores the
 * downloaded ones.
 */
package com.brirador.wygljava.agent.DataSync;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.HxReviewUpLoad;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class HXQualityCheckReviewDataSyncE extends BaseDataSyncE {
    //待上传的任务
    private List<HX_B_QualityReviseAndReview> lstNeedUpload;

    /**
     * Local store for review plans, shared by both callback sets.
     */
    private Hx_B_QualityPlanReview_Sql bllOff;


    public HXQualityCheckReviewDataSyncE(Context context, DataSyncTask.OnUIThreadAction uiThreadActionNew,
                                         int taskTypeNew) {
        this.mContext = context;
        this.mHttpTask = new HttpTask(context, this);
        this.taskName = "品质复核";
        this.bllOff = Hx_B_QualityPlanReview_Sql.getInstance(context);
        this.mDataSyncTask = new DataSyncTask(this.mContext, taskTypeNew, 97,
                "正在上传", "正在下载", 1, 1, uiThreadActionNew,
                this.getUploadTaskImplements(), this.getDownloadImplements());
    }


    private DataSyncTask.UploadTaskImplements getUploadTaskImplements() {
        return new DataSyncTask.UploadTaskImplements() {
            @Override
            public List Upload_GetList(ReturnCodeE rc) {
                progressInfo = "正在上传复核计划";
                //读取需要上传的复核信息
                lstNeedUpload = bllOff.GetPlanNeedUpLoad(rc);
                List lstUploadItemPlan = new ArrayList();

                HxReviewUpLoad item;
                for (HX_B_QualityReviseAndReview review : lstNeedUpload) {
                    item = new HxReviewUpLoad();

                    item.ID = review.ID;
                    item.ReviewUserID = review.ReviewUserID;
                    item.IsReviewPass = review.IsReviewPass;
                    item.ReviewDate = DataUtils.getDateTimeFormatLong(review.ReviewDate);
                    item.ReviewResult = review.ReviewResult;
                    lstUploadItemPlan.add(item);
                }

                return lstUploadItemPlan;
            }

            @Override
            public List<PhotoE> Upload_GetFileList(List items, int FileType, ReturnCodeE rc) {
                progressInfo = "正在上传附件";
                String ids = "";
                for (HxReviewUpLoad review : (List<HxReviewUpLoad>) items) {
                    ids = ids + (ids.length() > 0 ? "," : "") + review.ID;
                }
                B_Photo_Sql photosql = new B_Photo_Sql(mContext);
                String query = " and a.IsUpload=0 and a.ClientTableID In(" + ids + ") and FileKind=" + FileType;
                return photosql.GetByQuery(query, rc);
            }

            @Override
            public BaseResponseData Upload_Do(List itemsNew) {
                HxReviewUpLoad item = (HxReviewUpLoad) itemsNew.get(0);

                BaseRequestBean request = item.Upload(itemsNew);
                return mHttpTask.doSyncRequest(request);
            }

            @Override
            public ReturnCodeE Upload_CallBack(List itemsNew) {
                if (lstNeedUpload != null) {
                    for (HX_B_QualityReviseAndReview entity : lstNeedUpload) {
                        entity.IsNeedUpLoad = 0;
                        ReturnCodeE rcTmp = new ReturnCodeE();
                        rc = bllOff.updateHX_B_QualityRevise(entity, rcTmp);
                        if (rc.Code < 0) {
                            progressInfo = rc.Summary;
                            break;
                        }
                    }
                }

                return rc;
            }

            public ReturnCodeE Upload_CallBack(List items, long ClientFileID) {
                return null;
            }


        };
    }


    private DataSyncTask.DownloadImplements getDownloadImplements() {
        return new DataSyncTask.DownloadImplements() {
            @Override
            public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
                progressInfo = "正在下载复核计划";
                List<JSONObject> list = new ArrayList<JSONObject>();
                JSONObject pageIterm = new JSONObject();
                list.add(pageIterm);
                return list;
            }

            @Override
            public List<JSONObject> Down_GetList(List<JSONObject> itemsNew, ReturnCodeE rc) {
                BaseRequestBean requestBean = new BaseRequestBean();
                HX_B_QualityReviseAndReview qualityRevise = new HX_B_QualityReviseAndReview();
                requestBean.t = qualityRevise;
                requestBean.Data = qualityRevise.getReqDataForReview();
                BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);
                if (responseData == null || !responseData.isSuccess()) {
                    fail(rc, responseData, "下载复核计划失败");
                }
                return responseData == null ? null : responseData.Record;
            }

            // Deletes the local review plans before saving, so the store holds only the downloaded
            // set. The records are parsed from the items' JSON text. Reviews without a precinct
            // take the user's current one, and saving stops at the first failure. If the delete
            // fails, nothing is saved and its summary becomes the progress text.
            public ReturnCodeE Down_Save(List<JSONObject> items) {
                progressInfo = "正在保存复核计划";
                //保存之前先清空本地的复核计划
                rc = bllOff.deletePlan(rc);
                if (rc.Code > 0) {
                    List<HX_B_QualityReviseAndReview> reviseEntities = JSON.parseArray(items.toString(),
                            HX_B_QualityReviseAndReview.class);
                    for (HX_B_QualityReviseAndReview review : reviseEntities) {
                        if (review.PrecinctID == 0) {
                            review.PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
                        }
                        rc = bllOff.Save_DownRevisePlanFromLocal(review, new ReturnCodeE());
                        if (rc.Code < 0) {
                            progressInfo = rc.Summary;
                            break;
                        }
                    }
                } else {
                    progressInfo = rc.Summary;
                }

                return rc;
            }

        };
    }
}
