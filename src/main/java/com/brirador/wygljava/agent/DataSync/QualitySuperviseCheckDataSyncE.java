/*
 * Synchronizes quality-supervision check plans between the local store behind bllOff and the
 * server, through a DataSyncTask that the constructor builds from one upload and one download
 * implementation. The upload path sends a summary of each pending check, then that check's detail
 * records in pages of ten, then reports image Guids and updates the local record; the photo query
 * reuses the detail list fetched last. The download path asks for a plan count, turns it into
 * page-index entries, clears the local supervise plans, and fetches point types. Each page's
 * checks and their details accumulate in memory until Down_Save writes them locally and empties
 * the lists. Down_GetList depends on Down_GetIDList having created those lists first.
 */
package com.brirador.wygljava.agent.DataSync;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Down_Count;
import com.brirador.wygljava.agent.data.bean.quality.HxUpLoadItem;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityCheck_Detail_Upload;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckDetailE_Save;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPointType;
import com.brirador.wygljava.agent.data.entity.qualitySupervise.QualitySuperviseUploadImage;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class QualitySuperviseCheckDataSyncE extends BaseDataSyncE {

    /**
     * Singleton data-access object used for every local query, save and delete in this class.
     */
    private Hx_B_QualityPlan_Sql bllOff;
    private List<HX_B_QualityCheck> lstNeedUpload;
    private List<HxCheckPointType> lstPointType;
    /**
     * Accumulates checks from every downloaded page; it is null until initDownLoadCount creates
     * it, so Down_GetList would throw on addAll if it ran first.
     */
    private List<HX_B_QualityCheck> lstChecksDownload;
    private List<HX_B_QualityCheck_Detail> lstDetailDownload;
    /**
     * Reassigned by both upLoadCheckDetail and Upload_CallBack, and Upload_GetFileList builds its
     * Guid filter from whichever assignment ran last.
     */
    private List<HxCheckDetailE_Save> lstDetailNeedUpload;

    public QualitySuperviseCheckDataSyncE(Context context, DataSyncTask.OnUIThreadAction onUIThreadAction, int actionType) {
        super();
        mContext = context;
        mHttpTask = new HttpTask(context, this);
        taskName = "品质监督";

        bllOff = Hx_B_QualityPlan_Sql.getInstance(context);

        // Both implementation objects are built here and handed to the task, which calls their
        // methods during the upload and download phases.
        mDataSyncTask = new DataSyncTask(context, actionType, 60, "正在上传", "正在下载", 1, 1, onUIThreadAction, getUploadTaskImplements(), getDownloadImplements());
    }


    public DataSyncTask.UploadTaskImplements getUploadTaskImplements() {
        return new DataSyncTask.UploadTaskImplements() {

            @Override
            public List Upload_GetList(ReturnCodeE rc) {
                progressInfo = "正在上传检查任务";
                // The query reports its outcome through rc, and the resulting list drives one
                // summary item per pending check.
                lstNeedUpload = bllOff.getSupervisePlanUpload(rc);

                List<HxUpLoadItem> uploadItems = new ArrayList<>();

                for (final HX_B_QualityCheck item : lstNeedUpload) {
                    HxUpLoadItem upLoadItem = new HxUpLoadItem();

                    upLoadItem.ID = item.ID;
                    upLoadItem.NoPassCount = item.NoPassCount;
                    // Start and end times are re-formatted through DataUtils into the long
                    // date-time text form before sending.
                    upLoadItem.CheckStart = DataUtils.getDateTimeFormatLong(item.CheckStart);
                    upLoadItem.CheckEnd = DataUtils.getDateTimeFormatLong(item.CheckEnd);
                    upLoadItem.CheckCount = item.CheckCount;
                    upLoadItem.ItemCount = item.ItemCount;
                    upLoadItem.ReviseCount = item.ReviseCount;
                    upLoadItem.PassRate = item.PassRate;
                    upLoadItem.CoverRate = item.CoverRate;
                    // The updating user is always the currently logged-in user, not a value stored
                    // on the check.
                    upLoadItem.UpdateUserID = LocalStoreSingleton.getInstance().getUserId();
                    upLoadItem.IsChecked = item.IsChecked;

                    uploadItems.add(upLoadItem);
                }

                return uploadItems;
            }

            @Override
            public BaseResponseData Upload_Do(List list) {
                // The whole list goes to superviseUpload, but only the first element's ID selects
                // which details are uploaded afterwards.
                HxUpLoadItem uploadTask = (HxUpLoadItem) list.get(0);
                BaseRequestBean requestBean = uploadTask.superviseUpload(list);
                BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);

                // Details are sent only after the summary request succeeds; a detail failure
                // overwrites the response's code and message, so the caller sees a failure even
                // though the summary was accepted.
                if (responseData != null && responseData.isSuccess()) {
                    rc = upLoadCheckDetail(uploadTask);
                    if (rc.Code < 0) {
                        // The numeric code becomes text, for example -1 becomes "-1".
                        responseData.NWRespCode = "" + rc.Code;
                        responseData.NWErrMsg = rc.Summary;
                    }
                } else {
                    fail(rc, responseData, "网络请求失败");
                }

                return responseData;
            }

            @Override
            public ReturnCodeE Upload_CallBack(List list) {
                HxUpLoadItem rcTemp = (HxUpLoadItem) list.get(0);

                // Reloads this plan's details from the local store, replacing the list that
                // upLoadCheckDetail filled.
                lstDetailNeedUpload = bllOff.GetSuperviseUploadPlanHxCheckDetailByQueryID(rcTemp.ID, rc);

                List<QualitySuperviseUploadImage> lstUploads = new ArrayList<>();
                for (HxCheckDetailE_Save item : lstDetailNeedUpload) {
                    QualitySuperviseUploadImage uploadImage = new QualitySuperviseUploadImage();
                    uploadImage.ID = item.ID;
                    uploadImage.Guid = item.Guid;
                    // Every entry is sent with Type fixed to 1.
                    uploadImage.Type = 1;
                    lstUploads.add(uploadImage);
                }

                BaseRequestBean requestBeanUpload = rcTemp.superviseUploadImage(lstUploads);
                // The local upload update below runs after this request whatever its response is;
                // only the local update's result decides rc.
                mHttpTask.doSyncRequest(requestBeanUpload);
                rc = bllOff.updateB_SuperviseQualityCheck_uploadCallBack(rcTemp.ID, rc);
                if (rc.Code < 0) {
                    progressInfo = rc.Summary;
                }

                return rc;
            }

            @Override
            public List<PhotoE> Upload_GetFileList(List list, int actionType, ReturnCodeE rc) {
                progressInfo = "正在上传附件";

                String strGuidList = "";

                for (HxCheckDetailE_Save detailItem : lstDetailNeedUpload) {
                    // Builds a quoted, comma-separated list for the SQL In clause, for example
                    // Guids a and b give 'a','b'; an empty detail list leaves the clause as In().
                    strGuidList += (strGuidList.length() > 0 ? ",'" : "'") + detailItem.Guid + "'";
                }

                B_Photo_Sql photoSql = new B_Photo_Sql(mContext);
                // Selects photos not yet uploaded whose Guid matches a detail and whose FileKind
                // equals actionType.
                return photoSql.GetByQuery(" and a.IsUpload=0 and a.Guid In(" + strGuidList + ")" + " and FileKind=" + actionType, rc);
            }

            // The per-file callback does no work and returns null.
            @Override
            public ReturnCodeE Upload_CallBack(List list, long fileID) {
                return null;
            }
        };
    }

    public DataSyncTask.DownloadImplements getDownloadImplements() {
        return new DataSyncTask.DownloadImplements() {

            @Override
            public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
                progressInfo = "正在下载检查计划";

                BaseRequestBean requestBean = new BaseRequestBean();

                HX_B_QualityCheck_Down_Count checkCount = new HX_B_QualityCheck_Down_Count();

                requestBean.t = checkCount;
                // t carries the bean and Data the payload produced by it for the count request.
                requestBean.Data = checkCount.getSuperviseDownCount();

                BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);
                List<JSONObject> list = new ArrayList<>();

                if (responseData != null && responseData.isSuccess()) {
                    // Besides building the page entries, this also deletes every local supervise
                    // plan, and rc reports that delete.
                    list = initDownLoadCount(responseData, rc);

                    // Point types are fetched only when the delete left a positive code; zero
                    // counts as failure, and the summary is then prefixed with the clear-failure
                    // text.
                    if (rc.Code > 0) {
                        downLoadPointType(rc);
                    } else {
                        rc.Summary = "数据清除失败：" + rc.Summary;
                    }
                } else {
                    fail(rc, responseData, "网络请求失败");
                }

                return list;
            }

            @Override
            public List<JSONObject> Down_GetList(List<JSONObject> list, ReturnCodeE rc) {
                BaseRequestBean requestBean = new BaseRequestBean();

                HX_B_QualityCheck check = new HX_B_QualityCheck();

                requestBean.t = check;
                // The page index comes from the first entry of the list passed in.
                requestBean.Data = check.getSuperviseTask(1, list.get(0).getIntValue("PageIndex"));

                BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);

                if (responseData != null && responseData.isSuccess()) {
                    List<HX_B_QualityCheck> lstNewTemplateItems = JSON.parseArray(responseData.Record.toString(), HX_B_QualityCheck.class);
                    // Each page's checks are kept until Down_Save, and their details are fetched
                    // immediately so CheckCount and ItemCount are set before saving.
                    lstChecksDownload.addAll(lstNewTemplateItems);
                    downLoadCheckDetail(lstNewTemplateItems, rc);

                } else {
                    fail(rc, responseData, "网络请求失败");
                }

                // Returns the raw Record, or null when no response came back.
                return responseData != null ? responseData.Record : null;
            }

            @Override
            public ReturnCodeE Down_Save(List<JSONObject> ltPageIndex) {
                // Nothing is saved unless every earlier step left the shared rc positive.
                if (rc.Code > 0) {
                    progressInfo = "正在保存检查计划";
                    if (lstChecksDownload != null) {
                        for (HX_B_QualityCheck newTemplateItem : lstChecksDownload) {
                            // A PrecinctID of 0 is replaced with the logged-in user's precinct.
                            if (newTemplateItem.PrecinctID == 0) {
                                newTemplateItem.PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
                            }

                            rc = bllOff.Save_SuperviseDownPlanFromLocal(newTemplateItem, rc);
                            if (rc.Code < 0) {
                                progressInfo = rc.Summary;
                                // Saving stops at the first failed check, yet the list is still
                                // cleared below, so unsaved checks are dropped.
                                break;
                            }
                        }
                        lstChecksDownload.clear();
                    }

                    progressInfo = "正在保存检查明细";
                    if (lstDetailDownload != null) {
                        // All downloaded details are saved in one batch call.
                        rc = bllOff.Get_SuperviseDownPlanDetailFromLocal(lstDetailDownload, rc);
                        if (rc.Code < 0) {
                            progressInfo = rc.Summary;
                        }

                        lstDetailDownload.clear();
                    }
                }

                return rc;
            }
        };
    }

    private ReturnCodeE upLoadCheckDetail(HxUpLoadItem upLoadItem) {
        // A fresh rc is used, so the shared field is only changed by the caller's assignment of
        // the result.
        ReturnCodeE rc = new ReturnCodeE();

        lstDetailNeedUpload = bllOff.GetSuperviseUploadPlanHxCheckDetailByQueryID(upLoadItem.ID, rc);

        // A plan without details counts as success and sends nothing.
        if (lstDetailNeedUpload == null || lstDetailNeedUpload.isEmpty()) {
            return rc;
        }

        // Upload the details in pages of PAGESIZE items
        final int PAGESIZE = 10;
        final int ALL_COUNT = lstDetailNeedUpload.size();
        int uploadCount = 0;
        List<HxCheckDetailE_Save> listDataSource;
        while ((uploadCount * PAGESIZE) < ALL_COUNT) {
            // The pre-increment moves to the next page while computing the end index, and the
            // clamp stops the last page at ALL_COUNT; for 23 details the pages cover 0-10, 10-20
            // and 20-23.
            listDataSource = lstDetailNeedUpload.subList(uploadCount * PAGESIZE,
                    (++uploadCount * PAGESIZE) > ALL_COUNT ? ALL_COUNT : (uploadCount * PAGESIZE));

            for (HxCheckDetailE_Save item : listDataSource) {
                // Each item is changed in place before sending: the user ID and MAC address joined
                // by an underscore, dates re-formatted, and PlanID set to the uploaded check's ID.
                item.UserIDMac = LocalStoreSingleton.getInstance().getUserId() + "_" + LocalStoreSingleton.getInstance().getMacAddress();
                item.UpdateDate = DataUtils.getDateTimeFormatLong(item.UpdateDate);
                item.LocationTime = timeConvert(item.LocationTime);
                item.ReviseLimit = timeConvert(item.ReviseLimit);
                item.PlanID = upLoadItem.ID;
            }
            BaseRequestBean requestBean = new Hx_B_QualityCheck_Detail_Upload().superviseUpload(listDataSource);
            BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);

            // Stops at the first failed page; earlier pages stay sent and rc carries the failure
            // back.
            if (responseData == null || !responseData.isSuccess()) {
                fail(rc, responseData, "网络请求失败");
                break;
            }
        }

        return rc;
    }


    private List<JSONObject> initDownLoadCount(BaseResponseData responseData,
                                               ReturnCodeE rc) {
        // PlanCount sets how many page entries are made, for example 3 gives PageIndex 0, 1 and 2;
        // a count of 0 gives an empty list but the local plans are still deleted.
        int planCount = ((HX_B_QualityCheck_Down_Count) responseData.record).PlanCount;

        List<JSONObject> pageList = new ArrayList<>();

        for (int pageIndex = 0; pageIndex < planCount; pageIndex++) {
            JSONObject obj = new JSONObject();

            obj.put("PageIndex", pageIndex);

            pageList.add(obj);
        }

        // Fresh accumulators are created for each download run before the local plans are cleared.
        lstChecksDownload = new ArrayList<>();
        lstDetailDownload = new ArrayList<>();
        bllOff.deleteSuperviseAllPlan(rc);

        return pageList;
    }

    private void downLoadPointType(ReturnCodeE rc) {
        BaseRequestBean requestBean = new BaseRequestBean();

        HxCheckPointType item = new HxCheckPointType();

        requestBean.t = item;
        requestBean.Data = item.getSupervisePointType();

        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);

        if (responseData != null && responseData.isSuccess()) {
            // The Record array is parsed into point types and passed to the local store, whose
            // failure only changes the progress text.
            lstPointType = JSON.parseArray(responseData.Record.toString(), HxCheckPointType.class);
            bllOff.Get_SuperviseDownCheckPointType(lstPointType, rc);
            if (rc.Code < 0) {
                progressInfo = rc.Summary;
            }
        } else {
            fail(rc, responseData, "网络请求失败");
        }
    }

    private void downLoadCheckDetail(List<HX_B_QualityCheck> newTemplateItems,
                                     ReturnCodeE rc) {
        BaseRequestBean requestBean = new BaseRequestBean();

        HX_B_QualityCheck_Detail item = new HX_B_QualityCheck_Detail();
        // One request bean is reused for every check; only its Data is replaced inside the loop.
        requestBean.t = item;

        for (HX_B_QualityCheck newTemplateItem : newTemplateItems) {
            requestBean.Data = item.getSuperviseTaskDetail(newTemplateItem.ID, 9999, 0);

            BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);

            if (responseData != null && responseData.isSuccess()) {
                List<HX_B_QualityCheck_Detail> list = responseData.records;

                if (list != null) {
                    int checkCount = 0;
                    for (HX_B_QualityCheck_Detail detailItem : list) {
                        // Details that arrive without a Guid get a random UUID, so every stored
                        // detail has a non-empty Guid.
                        if (TextUtils.isEmpty(detailItem.Guid)) {
                            detailItem.Guid = UUID.randomUUID().toString();
                        }

                        // Counts details marked checked; for 5 details with 2 checked, the check
                        // gets CheckCount 2 and ItemCount 5.
                        if (detailItem.IsChecked == 1) {
                            checkCount++;
                        }
                    }

                    newTemplateItem.CheckCount = checkCount;
                    newTemplateItem.ItemCount = list.size();
                    lstDetailDownload.addAll(list);
                }
            } else {
                fail(rc, responseData, "网络请求失败");
                // Stops at the first failed detail request; checks from this page are already in
                // lstChecksDownload without counts from their details.
                break;
            }
        }
    }

    /**
     * 时间格式转换
     */
    private String timeConvert(String time) {
        // If the timestamp cannot be parsed, temp_long stays 0, which falls in 1970 and so gives
        // the fallback value below.
        long temp_long = 0;
        try {
            temp_long = Long.parseLong(DataUtils.getTimestamp(time));
        } catch (Exception e) {
        }
        Date date = new Date(temp_long);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String temp_time = "";

        // Only dates after the year 2000 in the device's default time zone are re-formatted;
        // earlier or unparsable values become "1900-01-01".
        if (cal.get(Calendar.YEAR) > 2000) {
            temp_time = DataUtils.getDateTimeFormatLong(time);
        } else {
            temp_time = "1900-01-01";
        }

        return temp_time;
    }
}
