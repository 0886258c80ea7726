/*
 * Runs paged offline sync on a pool thread and reports back through caller-supplied interfaces. An
 * upload asks the caller for the pending rows and cuts them into pages of pageSize. For each page
 * it submits the business data, uploads that page's attachments one at a time and then lets the
 * caller mark the page done; the first failure stops the whole run. A download first gets the ID
 * list, then for each page of IDs fetches the rows and saves them, with an optional child table
 * fetched and saved for the same IDs. Every progress and result callback is posted to the main
 * thread and dropped once setPageDestroy has been called.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.system.B_FileDelete;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线数据的上传与下载：上传按页提交业务数据(Upload_Do)，再上传该页的附件，最后回调本地标记已上传；
 * 下载先取ID列表，再按页取数据并保存（有子表时随后下载子表）。进度与结果回到主线程
 */
public class UploadTask {
    /**
     * 最近一页业务数据提交的应答
     */
    public static BaseResponseData responseData;

    /**
     * Created on first use with the timeout from Constants and shared by every instance of this
     * class for attachment posts.
     */
    private static HttpUtils httpUtils;

    private final Context context;
    private final UploadTaskImplements uploadImplements;
    private final DownloadImplements downloadImplements;
    private DownloadImplementsChild downloadImplementsChild;
    /**
     * Bound to the main looper, so each callback from post runs on the UI thread, whichever thread
     * queued it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is set on the UI thread while the pool thread keeps queuing callbacks.
     * It only silences callbacks; the upload or download keeps running.
     */
    private volatile boolean pageDestroy = false;

    public UploadTask(Context context, UploadTaskImplements uploadImplements, DownloadImplements downloadImplements) {
        this.context = context;
        this.uploadImplements = uploadImplements;
        this.downloadImplements = downloadImplements;
    }

    public static synchronized HttpUtils getHttpUtils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils(Constants.HTTP_OUT_TIME);
        }
        return httpUtils;
    }

    public void setDownloadImplementsChild(DownloadImplementsChild downloadImplementsChild) {
        this.downloadImplementsChild = downloadImplementsChild;
    }

    /**
     * 界面销毁后不再回调
     */
    public void setPageDestroy() {
        pageDestroy = true;
    }

    /**
     * 删除服务器上这些文件组（逗号分隔）的文件（同步请求，在上传线程中调用）
     */
    public BaseResponseData deleteServerFileByFileID(Context context, String fileIDs) {
        // The response is returned to the caller as it is; the code here does not check it.
        BaseRequestBean<B_FileDelete> request = new BaseRequestBean<>();
        request.t = new B_FileDelete();
        request.Data = request.t.deleteFileByFileID(fileIDs);
        return new HttpTask(context).doSyncRequest(request);
    }

    //------------------------------------------------ 上传

    public void runRunnableUpload(final String title, final int pageSize, final int fileKind) {
        // The whole upload, including its blocking network calls, runs off the main thread. Only
        // the final success or error message is posted back.
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String err = upload(title, pageSize, fileKind);
                if (err != null) {
                    post(() -> uploadImplements.onUpload_Err(err));
                } else {
                    post(() -> uploadImplements.onUpload_Succ("上传成功"));
                }
            }
        });
    }

    /**
     * @return 错误信息，成功时为 null
     */
    private String upload(final String title, int pageSize, int fileKind) {
        // One status object is passed to the caller's methods. A Code of 0 or below means failure,
        // and Summary then carries the message.
        ReturnCodeE rc = new ReturnCodeE();
        List list = uploadImplements.Upload_GetList(rc);
        if (rc.Code <= 0) {
            return rc.Summary;
        }
        // A null list is treated as empty. The loop then does not run, no progress is posted and
        // the result is success.
        final int total = list == null ? 0 : list.size();
        // Pages start at offsets 0, pageSize, 2*pageSize and so on. With total 25 and pageSize 10,
        // the offsets are 0, 10 and 20, the page indexes passed to progress are 0, 1 and 2, and
        // the last page holds items 20..24.
        for (int from = 0; from < total; from += pageSize) {
            final int page = from / pageSize;
            post(() -> uploadImplements.onUpload_Progress(title, page, pageSize, total));
            // The slice is copied so that the caller gets its own list rather than a view backed
            // by the full list.
            List pageList = new ArrayList(list.subList(from, Math.min(from + pageSize, total)));

            //提交业务数据
            BaseResponseData data = uploadImplements.Upload_Do(pageList);
            // The static field is overwritten on every page before the null check, so after a
            // failed submit it can hold null.
            responseData = data;
            if (data == null) {
                return "提交失败，请检查网络！";
            }
            if (!data.isSuccess()) {
                return data.NWErrMsg;
            }

            //提交附件
            List<PhotoE> files = uploadImplements.Upload_GetFileList(pageList, fileKind, rc);
            // The same status object is reused here; a failure while listing attachments ends the
            // run before any file is sent.
            if (rc.Code <= 0) {
                return rc.Summary;
            }
            // A null attachment list means the page has none, and the loop is skipped.
            for (int i = 0; files != null && i < files.size(); i++) {
                final int fileIndex = i;
                final int fileTotal = files.size();
                post(() -> uploadImplements.onUpload_Progress_File(title, page, pageSize, total, fileIndex, fileTotal));
                // Only when fileKind is 10 is the page's submit response passed on, so the upload
                // URL is built from it.
                rc = uploadFile(files.get(i), fileKind == 10 ? data : null);
                if (rc.Code <= 0) {
                    return "附件上传失败：" + rc.Summary;
                }
                //已上传的附件不再上传
                new B_Photo_Sql(context).db.execSQL("update Mobile_System_Photo set IsUpload=1 where ID=?", new Object[]{files.get(i).ID});
            }

            //提交完成回调（报事按服务器返回的业务ID回写；单参回调为空的界面，如维保，实现的是两参回调）
            if (fileKind == 10 && data.Record != null && !data.Record.isEmpty()) {
                // The first record's BusinessID is passed as a long. When Record is null or empty,
                // the one-argument callback below is used instead.
                rc = uploadImplements.Upload_CallBack(pageList, ((JSONObject) data.Record.get(0)).getLongValue("BusinessID"));
            } else {
                rc = uploadImplements.Upload_CallBack(pageList);
                // When the one-argument callback returns null and fileKind is not 10, the
                // two-argument form is tried with ID 0.
                if (rc == null && fileKind != 10) {
                    rc = uploadImplements.Upload_CallBack(pageList, 0);
                }
            }
            // A null result counts as success, so the loop goes on to the next page.
            if (rc == null) {
                rc = new ReturnCodeE();
            } else if (rc.Code <= 0) {
                return rc.Summary;
            }
        }
        // Reached only after every page has passed its submit, its attachments and its callback.
        return null;
    }

    /**
     * 上传一个附件，服务器回复 "代码#说明"，代码大于0为成功
     */
    private ReturnCodeE uploadFile(PhotoE photo, BaseResponseData data) {
        ReturnCodeE rc = new ReturnCodeE();
        // With a submit response, the URL is built from both photo and response; otherwise from
        // the photo alone.
        String url = data != null ? B_Photo.getUploadUrl(photo, data) : B_Photo.getUploadUrl(photo);
        File file = new File(photo.FileName);
        // A missing local file fails with code -9010 and makes no request.
        if (!file.exists()) {
            rc.Code = -9010;
            rc.Summary = "有图片损坏或不存在，请移除错误附件！";
            return rc;
        }
        RequestParams params = new RequestParams();
        // The whole file is sent as the request body with a multipart/form-data content type.
        params.setBodyEntity(new FileUploadEntity(file, "multipart/form-data"));
        String result;
        try {
            result = getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params).readString();
        } catch (Exception e) {
            rc.Code = -9010;
            rc.Summary = e.getMessage();
            return rc;
        }
        // A reply of "1#ok" gives Code 1 and Summary "ok". A reply "3" gives Code 3 and an empty
        // Summary.
        String[] parts = result.split("#");
        try {
            rc.Code = Integer.parseInt(parts[0]);
            rc.Summary = parts.length > 1 ? parts[1] : "";
        } catch (NumberFormatException e) {
            // A reply whose part before '#' is not an integer fails with code -9010, and the whole
            // reply becomes the message.
            rc.Code = -9010;
            rc.Summary = result;
        }
        return rc;
    }

    //------------------------------------------------ 下载

    public void runRunnableDownload(final String title, final int pageSize) {
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ReturnCodeE rc = new ReturnCodeE();
                // The ID list is fetched on the pool thread before any page is downloaded.
                List<JSONObject> ids = downloadImplements.Down_GetIDList(rc);
                // A failed ID fetch skips the download entirely. A null ID list downloads nothing
                // and still counts as success.
                String err = rc.Code <= 0 ? rc.Summary : download(title, pageSize, ids == null ? new ArrayList<JSONObject>() : ids);
                if (err != null) {
                    post(() -> downloadImplements.onDown_Err(err));
                } else {
                    // The success text depends only on whether the ID list had any entries, not on
                    // how many rows were saved.
                    post(() -> downloadImplements.onDown_Succ(ids != null && ids.size() > 0 ? "下载完成" : "没有数据记录"));
                }
            }
        });
    }

    private String download(final String title, int pageSize, List<JSONObject> ids) {
        // This list is never null: the caller substitutes an empty list for a null one.
        final int total = ids.size();
        for (int from = 0; from < total; from += pageSize) {
            // Unlike the upload, the page number here starts at 1. With 25 IDs and pageSize 10,
            // the pages are 1, 2 and 3.
            final int page = from / pageSize + 1;
            List<JSONObject> pageIds = new ArrayList<>(ids.subList(from, Math.min(from + pageSize, total)));
            ReturnCodeE rc = new ReturnCodeE();
            List<JSONObject> list = downloadImplements.Down_GetList(pageIds, rc);
            if (rc.Code <= 0) {
                return rc.Summary;
            }
            rc = downloadImplements.Down_Save(list == null ? new ArrayList<JSONObject>() : list);
            if (rc.Code <= 0) {
                return rc.Summary;
            }
            // Progress for a page is posted only after that page has been saved.
            post(() -> downloadImplements.onDown_Progress(title, page, pageSize, total));

            // The child table is handled inside the same page step. It uses the same page of IDs,
            // after the parent rows are saved, so a child failure stops the run with later pages
            // untouched.
            if (downloadImplementsChild != null) {
                rc = new ReturnCodeE();
                List<JSONObject> children = downloadImplementsChild.Down_GetList_Child(pageIds, rc);
                if (rc.Code <= 0) {
                    return rc.Summary;
                }
                rc = downloadImplementsChild.Down_Save_Child(children == null ? new ArrayList<JSONObject>() : children);
                if (rc.Code <= 0) {
                    return rc.Summary;
                }
                // The child progress repeats the parent's page, pageSize and total in its child
                // arguments.
                post(() -> downloadImplementsChild.onDown_Progress_Child(title, page, pageSize, total, page, pageSize, total));
            }
        }
        return null;
    }

    /**
     * The destroy flag is checked when the callback runs on the main thread, not when it is
     * queued. A callback already queued before setPageDestroy is therefore dropped too.
     */
    private void post(final Runnable action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!pageDestroy) {
                    action.run();
                }
            }
        });
    }

    //------------------------------------------------ 回调接口

    public interface UploadTaskImplements {
        /** 待上传的本地数据 */
        List Upload_GetList(ReturnCodeE returnCodeE);

        /** 提交一页业务数据（同步请求） */
        BaseResponseData Upload_Do(List listUpload);

        /** 一页上传完成，标记本地已上传 */
        ReturnCodeE Upload_CallBack(List listKey);

        /** 一页上传完成，按服务器业务ID回写 */
        ReturnCodeE Upload_CallBack(List listData, long noID);

        /** 该页待上传的附件 */
        List<PhotoE> Upload_GetFileList(List listKey, int FileKind, ReturnCodeE returnCodeE);

        /**
         * The page here is zero-based, as computed in upload, and TotalCount is the number of
         * rows, not of pages.
         */
        void onUpload_Progress(String msg, int page, int pageSize, int TotalCount);

        void onUpload_Progress_File(String msg, int page, int pageSize, int TotalCount, int filePage, int TotalFileCount);

        void onUpload_Succ(String msg);

        void onUpload_Err(String msg);
    }

    /**
     * Down_GetIDList and Down_GetList report failure through the status object passed in; the
     * other calls report through their returned status.
     */
    public interface DownloadImplements {
        /** 待下载数据的ID列表 */
        List<JSONObject> Down_GetIDList(ReturnCodeE returnCodeE);

        /** 一页ID对应的数据 */
        List<JSONObject> Down_GetList(List<JSONObject> listKey, ReturnCodeE returnCodeE);

        /** 保存一页数据 */
        ReturnCodeE Down_Save(List<JSONObject> listData);

        void onDown_Progress(String msg, int page, int pageSize, int TotalCount);

        void onDown_Succ(String msg);

        void onDown_Err(String msg);
    }

    /**
     * 有子表的下载：每页主表保存后，按同一页ID下载并保存子表
     */
    public interface DownloadImplementsChild {
        /**
         * This receives the same page of ID objects that was given to Down_GetList for the parent
         * table.
         */
        List<JSONObject> Down_GetList_Child(List<JSONObject> listKey, ReturnCodeE returnCodeE);

        ReturnCodeE Down_Save_Child(List<JSONObject> listData);

        void onDown_Progress_Child(String msg, int page, int pageSize, int TotalCount, int childPage, int childPageSize, int childTotalCount);
    }
}
