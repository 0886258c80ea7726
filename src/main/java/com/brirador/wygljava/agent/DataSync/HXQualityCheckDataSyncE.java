/*
 * Synchronises quality-check plans between the local database and the server through upload and
 * download callbacks handed to a DataSyncTask. Upload turns locally pending checks into
 * HxUpLoadItem headers and sends them. It then sends that check's detail rows in batches of ten,
 * and the photos tied to those detail Guids. Download asks for a page count, clears local plans
 * and refreshes point types, then fetches check pages and their details into in-memory lists.
 * Down_Save writes those lists to the database and empties them. The list fields carry state from
 * one callback to the next, so each step relies on an earlier callback having filled them.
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

public class HXQualityCheckDataSyncE extends BaseDataSyncE {

    /**
     * Pending checks read from the local store by Upload_GetList; these are the source of the
     * upload headers.
     */
    private List<HX_B_QualityCheck> lstNeedUpload;
    /**
     * Detail rows last loaded by upLoadCheckDetail; Upload_GetFileList builds its photo Guid
     * filter from this list.
     */
    private List<HxCheckDetailE_Save> lstDetailNeedUpload;
    private List<HxCheckPointType> lstPointType;
    /**
     * Checks gathered across all Down_GetList pages; initDownLoadCount recreates it and Down_Save
     * empties it after saving.
     */
    private List<HX_B_QualityCheck> lstChecksDownload;
    /**
     * Detail rows gathered by downLoadCheckDetail for every downloaded check, written and emptied
     * in Down_Save.
     */
    private List<HX_B_QualityCheck_Detail> lstDetailDownload;

    private Hx_B_QualityPlan_Sql bllOff;


    /**
     * Wires the shared HTTP helper, the local plan store and a DataSyncTask that drives the upload
     * and download callbacks built below; the numeric task arguments are passed through unchanged.
     */
    public HXQualityCheckDataSyncE(Context context, DataSyncTask.OnUIThreadAction uiThreadActionNew,
                                   int taskTypeNew) {
        this.mContext = context;
        this.mHttpTask = new HttpTask(context, this);
        this.taskName = "品质检查";
        this.bllOff = Hx_B_QualityPlan_Sql.getInstance(context);
        this.mDataSyncTask = new DataSyncTask(this.mContext, taskTypeNew, 60,
                "正在上传", "正在下载", 1, 1, uiThreadActionNew,
                this.getUploadTaskImplements(), this.getDownloadImplements());
    }

    public DataSyncTask.UploadTaskImplements getUploadTaskImplements() {
        return new DataSyncTask.UploadTaskImplements() {
            @Override
            public List Upload_GetList(ReturnCodeE rc) {

                progressInfo = "正在上传检查任务";
                //读取需要上传的检查任务
                lstNeedUpload = bllOff.getPlanUpload(rc);
                List lstUploadItemPlan = new ArrayList();

                HxUpLoadItem item;
                for (HX_B_QualityCheck check : lstNeedUpload) {
                    item = new HxUpLoadItem();
                    item.ID = check.ID;
                    item.NoPassCount = check.NoPassCount;
                    item.CheckStart = DataUtils.getDateTimeFormatLong(check.CheckStart);
                    item.CheckEnd = DataUtils.getDateTimeFormatLong(check.CheckEnd);
                    item.CheckCount = check.CheckCount;
                    item.ItemCount = check.ItemCount;
                    item.ReviseCount = check.ReviseCount;
                    item.PassRate = check.PassRate;
                    item.CoverRate = check.CoverRate;
                    item.UpdateUserID = LocalStoreSingleton.getInstance().getUserId();
                    item.IsChecked = check.IsChecked;
                    lstUploadItemPlan.add(item);
                }

                return lstUploadItemPlan;
            }

            @Override
            public BaseResponseData Upload_Do(List itemsNew) {
                HxUpLoadItem item = (HxUpLoadItem) itemsNew.get(0);
                BaseRequestBean request = item.Upload(itemsNew);
                BaseResponseData response = mHttpTask.doSyncRequest(request);
                if (response != null && response.isSuccess()) {
                    rc = upLoadCheckDetail(item);
                    if (rc.Code < 0) {
                        response.NWRespCode = rc.Code + "";
                        response.NWErrMsg = rc.Summary;
                    }
                } else {
                    fail(rc, response, null);
                }
                return response;
            }

            @Override
            public ReturnCodeE Upload_CallBack(List itemsNew) {
                HxUpLoadItem item = (HxUpLoadItem) itemsNew.get(0);
                rc = bllOff.updateHX_B_QualityCheck_uploadCallBack(item.ID, rc);
                if (rc.Code < 0) {
                    progressInfo = rc.Summary;
                }
                return rc;
            }

            @Override
            public List<PhotoE> Upload_GetFileList(List items, int FileType, ReturnCodeE rc) {
                progressInfo = "正在上传附件";
                String guids = "";
                for (HxCheckDetailE_Save detail : lstDetailNeedUpload) {
                    guids = guids + (guids.length() > 0 ? ",'" : "'") + detail.Guid + "'";
                }
                B_Photo_Sql photosql = new B_Photo_Sql(mContext);
                String query = " and a.IsUpload=0 and a.Guid In(" + guids + ") and FileKind=" + FileType;
                return photosql.GetByQuery(query, rc);
            }

            @Override
            public ReturnCodeE Upload_CallBack(List items, long ClientFileID) {
                return null;
            }
        };
    }

    public DataSyncTask.DownloadImplements getDownloadImplements() {

        return new DataSyncTask.DownloadImplements() {
            @Override
            public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {

                progressInfo = "正在下载检查计划";
                BaseRequestBean countBean = new BaseRequestBean();
                HX_B_QualityCheck_Down_Count down_count = new HX_B_QualityCheck_Down_Count();
                countBean.t = down_count;
                countBean.Data = down_count.getDownCount();

                BaseResponseData countResponse = mHttpTask.doSyncRequest(countBean);
                List<JSONObject> allIDList = new ArrayList<JSONObject>();

                if (countResponse != null && countResponse.isSuccess()) {

                    allIDList = initDownLoadCount(countResponse, rc);

                    // A non-positive code here comes from deleteAllPlan; the prefix marks it as a
                    // clearing failure, and point types are skipped.
                    if (rc.Code <= 0) {
                        rc.Summary = "数据清除失败：" + rc.Summary;
                        return allIDList;
                    }
                    downLoadPointType(rc);

                } else {
                    fail(rc, countResponse, null);
                }
                return allIDList;


            }

            @Override
            public List<JSONObject> Down_GetList(List<JSONObject> itemsNew, ReturnCodeE rc) {
                BaseRequestBean request = new BaseRequestBean();
                HX_B_QualityCheck check = new HX_B_QualityCheck();
                request.t = check;
                int pageIndex = itemsNew.get(0).getIntValue("PageIndex");
                request.Data = check.getReqData(1, pageIndex);
                BaseResponseData response = mHttpTask.doSyncRequest(request);

                if (response != null && response.isSuccess()) {
                    List<HX_B_QualityCheck> checkList = JSON.parseArray(response.Record.toString(), HX_B_QualityCheck.class);
                    lstChecksDownload.addAll(checkList);
                    // The checks were already added above, but downLoadCheckDetail sets counts on
                    // the same objects, so the saved checks still receive those counts.
                    downLoadCheckDetail(checkList, rc);
                } else {
                    fail(rc, response, null);
                }
                return response != null ? response.Record : new ArrayList<JSONObject>();
            }

            // Ignores items and saves the lists gathered during download, only while rc is
            // positive. Checks without a precinct take the user's current one. Saving stops at the
            // first failing check, yet both lists are emptied either way, so a later run starts
            // clean.
            public ReturnCodeE Down_Save(List<JSONObject> items) {
                if (rc.Code > 0) {
                    //保存检查计划
                    progressInfo = "正在保存检查计划";
                    if (lstChecksDownload != null) {
                        for (HX_B_QualityCheck check : lstChecksDownload) {

                            if (check.PrecinctID == 0) {
                                check.PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
                            }

                            rc = bllOff.Save_DownPlanFromLocal(check, rc);
                            if (rc.Code < 0) {
                                progressInfo = rc.Summary;
                                break;
                            }
                        }
                        lstChecksDownload.clear();
                    }
                    //保存检查明细
                    progressInfo = "正在保存检查明细";
                    if (lstDetailDownload != null) {

                        rc = bllOff.Get_DownPlanDetailFromLocal(lstDetailDownload, rc);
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

    /**
     * Uploads detail rows in slices of ten and stops at the first failed slice; slices sent before
     * that stay sent. With 23 rows the slices are [0,10), [10,20) and [20,23), because the end
     * index is clamped to count.
     */
    private ReturnCodeE upLoadCheckDetail(HxUpLoadItem item) {

        ReturnCodeE rcDetail = new ReturnCodeE();
        //上传明细处理
        lstDetailNeedUpload = bllOff.GetUploadPlanHxCheckDetailByQueryID(item.ID, rcDetail);

        if (lstDetailNeedUpload != null && !lstDetailNeedUpload.isEmpty()) {

            int count = lstDetailNeedUpload.size();
            int pageCount = 0;
            while (pageCount * 10 < count) {
                //每批上传10份
                int startCount = pageCount++ * 10;
                int endCount = (pageCount) * 10 > count ? count : pageCount * 10;

                List<HxCheckDetailE_Save> entitySet = lstDetailNeedUpload.subList(startCount, endCount);

                //将UserID与Mac地址组合提交给服务端
                //修正无效的时间
                for (HxCheckDetailE_Save entity : entitySet) {
                    String UserID = LocalStoreSingleton.getInstance().getUserId() + "";
                    String Mac = LocalStoreSingleton.getInstance().getMacAddress();
                    entity.UserIDMac = UserID + "_" + Mac;
                    entity.UpdateDate = DataUtils.getDateTimeFormatLong(entity.UpdateDate);
                    entity.LocationTime = timeConvert(entity.LocationTime);
                    entity.ReviseLimit = timeConvert(entity.ReviseLimit);
                }

                Hx_B_QualityCheck_Detail_Upload upLoad = new Hx_B_QualityCheck_Detail_Upload();
                BaseRequestBean requestDetail = upLoad.Upload(entitySet);
                BaseResponseData responseDetail = mHttpTask.doSyncRequest(requestDetail);

                if (responseDetail == null || !responseDetail.isSuccess()) {
                    fail(rcDetail, responseDetail, null);
                    break;
                }
            }
        }

        return rcDetail;
    }

    /**
     * Builds one JSON marker per page. A TaskCount of 3 yields PageIndex 0, 1 and 2, which drives
     * three Down_GetList calls. It also resets both download lists and deletes every local plan
     * before any new data arrives.
     */
    private List<JSONObject> initDownLoadCount(BaseResponseData countResponse, ReturnCodeE rc) {

        List<JSONObject> allIDList;
        HX_B_QualityCheck_Down_Count down_count = (HX_B_QualityCheck_Down_Count) countResponse.record;
        int PageCount = down_count.TaskCount;

        allIDList = new ArrayList<JSONObject>();

        for (int i = 0; i < PageCount; i++) {
            JSONObject pageItem = new JSONObject();
            pageItem.put("PageIndex", i);
            allIDList.add(pageItem);
        }

        lstChecksDownload = new ArrayList<HX_B_QualityCheck>();
        lstDetailDownload = new ArrayList<HX_B_QualityCheck_Detail>();

        bllOff.deleteAllPlan(rc);
        return allIDList;
    }

    /**
     * Downloads all checkpoint types and hands them to the local store; failures land in rc and
     * the progress text.
     */
    private void downLoadPointType(ReturnCodeE rc) {
        BaseRequestBean pointTypeBean = new BaseRequestBean();
        HxCheckPointType pointType = new HxCheckPointType();
        pointTypeBean.t = pointType;
        pointTypeBean.Data = pointType.getReqData();

        BaseResponseData responseData = mHttpTask.doSyncRequest(pointTypeBean);
        if (responseData != null && responseData.isSuccess()) {
            lstPointType = JSON.parseArray(responseData.Record.toString(), HxCheckPointType.class);
            bllOff.Get_DownCheckPointType(lstPointType, rc);
            if (rc.Code < 0) {
                progressInfo = rc.Summary;
            }
        } else {
            fail(rc, responseData, null);
        }
    }

    /**
     * Fetches details check by check, reusing one request bean with fresh Data each time. Missing
     * Guids get a random UUID so photos can later be matched. CheckCount counts rows whose
     * IsChecked is 1, and ItemCount counts all rows; for example, 4 of 6 checked gives 4 and 6.
     * The loop stops at the first failed request.
     */
    private void downLoadCheckDetail(List<HX_B_QualityCheck> checkList, ReturnCodeE rc) {

        BaseRequestBean request = new BaseRequestBean();
        HX_B_QualityCheck_Detail checkDetail = new HX_B_QualityCheck_Detail();
        request.t = checkDetail;

        for (HX_B_QualityCheck check : checkList) {
            int checkID = check.ID;
            int checkPass = 0;
            request.Data = checkDetail.getReqData(checkID, 9999, 0);
            BaseResponseData response = mHttpTask.doSyncRequest(request);

            if (response != null && response.isSuccess()) {
                List<HX_B_QualityCheck_Detail> details = response.records;
                if (details != null) {
                    for (HX_B_QualityCheck_Detail tmpDetail : details) {
                        if (TextUtils.isEmpty(tmpDetail.Guid)) {
                            tmpDetail.Guid = UUID.randomUUID().toString();
                        }
                        if (tmpDetail.IsChecked == 1) {
                            checkPass++;
                        }
                    }
                    check.CheckCount = checkPass;
                    check.ItemCount = details.size();
                    lstDetailDownload.addAll(details);
                }

            } else {
                fail(rc, response, null);
                break;
            }
        }
    }

    /**
     * 日期转换，年份不大于2000时返回1900-01-01
     */
    private String timeConvert(String oldTime) {
        // An unparseable time leaves 0, which is the 1970 epoch; it fails the year test and so
        // becomes 1900-01-01.
        long tempNum = 0;

        try {
            tempNum = Long.parseLong(DataUtils.getTimestamp(oldTime));
        } catch (Exception ex) {
            tempNum = 0;
        }
        Date date = new Date(tempNum);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (calendar.get(Calendar.YEAR) > 2000) {
            return DataUtils.getDateTimeFormatLong(oldTime);
        } else {
            return "1900-01-01";
        }
    }


}
