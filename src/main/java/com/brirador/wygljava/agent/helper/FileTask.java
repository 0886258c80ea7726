/*
 * Gets the file list of a server file group with a blocking 9902 request, downloads each file over
 * HTTP into the picture cache, and records the downloads as uploaded photos. downloadByFileID runs
 * on the thread pool and calls getFileList and then download for each file. It saves through
 * B_Photo_Sql only when every file downloaded, then posts either an error toast or the success
 * callback to the stored Handler. getFileList and download block, so they must not run on the main
 * thread.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.MenuUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务器文件：按文件组(FileID)查询文件(9902)、下载文件；downloadByFileID 下载到本地照片库后回调 OnSuccListener
 */
public class FileTask {
    /**
     * Used to build the photo store and to show toasts; held for the object's lifetime.
     */
    private final Context context;
    private final HttpTask httpTask;
    /**
     * May be null; in that case a successful download ends without any callback.
     */
    private final OnSuccListener onSuccListener;
    /**
     * Results are posted to this Handler. The default main-looper Handler makes toasts and
     * callbacks run on the UI thread.
     */
    private final Handler handler;

    /**
     * Called at most once per download batch, on the Handler's thread, with the cached file paths
     * in list order.
     */
    public interface OnSuccListener {
        /**
         * @param list 下载后的本地文件路径
         */
        void onSucc(List<String> list);
    }

    /**
     * No listener and a main-thread Handler. This suits getFileList, getPhotoIDStr, download, or
     * downloads where only failure toasts are needed.
     */
    public FileTask(Context context, HttpTask httpTask) {
        this(context, httpTask, null, null);
    }

    /**
     * @param handler 回调所在线程的 Handler，为 null 时用主线程
     */
    public FileTask(Context context, HttpTask httpTask, OnSuccListener onSuccListener, Handler handler) {
        this.context = context;
        this.httpTask = httpTask;
        this.onSuccListener = onSuccListener;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /**
     * 文件组的文件列表（同步请求，不可在主线程调用）；失败时为空列表
     */
    public List<SystemFileE> getFileList(long fileID) {
        BaseRequestBean<FileInfo> request = new BaseRequestBean<>();
        request.t = new FileInfo();
        // getReqData sets the request code on request.t, so Data must be built from request.t
        // before the request is sent.
        request.Data = request.t.getReqData(fileID);
        // Blocks until the server answers; a null result is handled as a failure below.
        BaseResponseData res = httpTask.doSyncRequest(request);

        List<SystemFileE> list = new ArrayList<>();
        // A null response, an unsuccessful code or a missing Record each produce an empty list
        // instead of an exception.
        if (res != null && res.isSuccess() && res.Record != null) {
            for (Object item : res.Record) {
                // Each record is cast to a fastjson JSONObject and mapped onto SystemFileE by
                // round-tripping through a JSON string.
                list.add(JSON.parseObject(((JSONObject) item).toJSONString(), SystemFileE.class));
            }
        }
        return list;
    }

    /**
     * 文件组中各文件的ID
     */
    public List<Long> getPhotoIDStr(long fileID) {
        // One ID per file, in the order the server returned them; empty when the list request
        // fails.
        List<Long> ids = new ArrayList<>();
        for (SystemFileE file : getFileList(fileID)) {
            ids.add(file.ID);
        }
        return ids;
    }

    /**
     * Overload that passes an empty Guid.
     */
    public void downloadByFileID(long ID, long fileID, short fileKind) {
        downloadByFileID(ID, "", fileID, fileKind);
    }

    /**
     * 在后台下载文件组的全部文件，保存为业务记录 ID(及 Guid)、类别 fileKind 的已上传照片，再回调本地路径
     */
    public void downloadByFileID(final long ID, final String guid, final long fileID, final short fileKind) {
        // Runs off the calling thread so the blocking list request and the downloads stay off the
        // UI thread.
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                String error = null;
                for (SystemFileE file : getFileList(fileID)) {
                    // The local name is the file ID plus its extension, for example file 305 with
                    // extension jpg becomes 305.jpg. Downloading the same file again overwrites
                    // that cache file.
                    String name = file.ID + "." + file.getExtensionName();
                    ReturnCodeE rc = download(name, MenuUtils.GetDownloadUrlByID(file.ID), Constants.CACHE_PIC);
                    // Stops at the first failed file. Files already written stay in the cache, but
                    // nothing is saved to the photo table.
                    if (rc.Code < 0) {
                        error = rc.Summary;
                        break;
                    }
                    // Collects paths in list order, and only for files that downloaded.
                    paths.add(Constants.CACHE_PIC + File.separator + name);
                }
                // An empty group yields no error and no paths, so no photo is saved, and the
                // listener still receives an empty list.
                if (error == null && !paths.isEmpty()) {
                    PhotoE photo = new PhotoE();
                    photo.ClientTableID = ID;
                    photo.Guid = guid;
                    photo.FileKind = fileKind;
                    // Marked as uploaded because the files came from the server.
                    photo.IsUpLoad = 1;
                    // One PhotoE template is saved together with all the paths; a negative Code
                    // becomes the toast message.
                    ReturnCodeE rc = new B_Photo_Sql(context).Save(photo, paths);
                    if (rc.Code < 0) {
                        error = rc.Summary;
                    }
                }
                // Copied into a final local so the posted Runnable can read it.
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure always shows a toast and skips the listener; a success calls
                        // the listener only when one was given.
                        if (message != null) {
                            Toast.makeText(context, "下载失败：" + message, Toast.LENGTH_SHORT).show();
                        } else if (onSuccListener != null) {
                            onSuccListener.onSucc(paths);
                        }
                    }
                });
            }
        });
    }

    /**
     * 下载 url 到 localDir/fileName（同步）；成功时 Code 为 100
     */
    public ReturnCodeE download(String fileName, String url, String localDir) {
        // Starts as success (100); every failure path sets Code to -100 and fills Summary.
        ReturnCodeE rc = new ReturnCodeE(100);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(Constants.HTTP_CONNECT_OUT_TIME);
            conn.setReadTimeout(Constants.HTTP_OUT_TIME);
            // Any status other than 200 is reported as "HTTP <code>" and no file is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                rc.Code = -100;
                rc.Summary = "HTTP " + conn.getResponseCode();
                // The outer finally still disconnects on this early return.
                return rc;
            }
            File dir = new File(localDir);
            // Creates any missing directories. The return value is ignored, so a failure here
            // shows up as an exception when the file is opened.
            dir.mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read signals end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closes both streams even when the copy throws.
                out.close();
                in.close();
            }
        } catch (Exception e) {
            // Any exception (bad URL, I/O error or timeout) becomes Code -100 with the exception's
            // message; a partly written file may remain.
            rc.Code = -100;
            rc.Summary = e.getMessage();
        } finally {
            if (conn != null) {
                // Releases the connection on every path, whether the download succeeded or failed.
                conn.disconnect();
            }
        }
        return rc;
    }

    /**
     * 系统文件查询接口
     */
    public static class FileInfo extends BBase {
        /**
         * Package-private builder: it sets APICode, then adds FileID to the map from the base
         * class.
         */
        HashMap<String, String> getReqData(long fileID) {
            // Set before super.getReqData so that anything the base class derives from APICode
            // sees this code.
            APICode = "9902";
            HashMap<String, String> reqData = super.getReqData();
            // FileID is sent as its decimal string, for example 1234 becomes "1234".
            reqData.put("FileID", fileID + "");
            return reqData;
        }
    }
}
