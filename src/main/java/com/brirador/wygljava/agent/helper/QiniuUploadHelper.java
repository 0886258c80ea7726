/*
 * Uploads a list of files to Qiniu one at a time and reports the stored keys, in file order, to a
 * listener. doUpload(token, files, listener) resets the shared fields and starts the first file.
 * Each completion callback records the key, advances uploadIndex and starts the next file. The
 * first missing file or failed upload ends the batch with null keys and a message. A
 * non-cancelable progress dialog, created and dismissed through runOnUiThread, shows the share of
 * files done.
 */
package com.brirador.wygljava.agent.helper;

import android.app.Activity;
import android.util.Log;

import com.brirador.wygljava.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.Zone;

import info.wangchen.simplehud.SimpleHUDDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploadHelper {

    private Activity context;
    private OnUploadListener listener;

    private SimpleHUDDialog dialog;
    /**
     * Index of the file now uploading, which is also the count of files already done.
     */
    private int uploadIndex;
    private UploadManager uploadManager;
    private String token;
    private Configuration config;
    private List<File> files;
    private List<String> keys;


    public QiniuUploadHelper(Activity context) {
        this.context=context;
        init();
    }

    /**
     * Files larger than 1 MiB go up in 512 KiB chunks, e.g. a 1.5 MiB file becomes 3 chunks;
     * smaller files are sent in one request.
     */
    private void init() {
        // 设置分片上传的参数
        config = new Configuration.Builder()
                .chunkSize(512 * 1024) // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024) // 启用分片上传阀值
                .connectTimeout(10) // 链接超时（秒）
                .responseTimeout(60) // 服务器响应超时（秒）
                .zone(Zone.zone0)
                .build();
        uploadManager=new UploadManager(config);
    }

    public void doUpload(String token, List<File> files, OnUploadListener listener){
        // A null or empty list calls back at once with an empty key list and "" and shows no
        // dialog.
        if(files==null||files.isEmpty()){
            this.listener=listener;
            onFinish(new ArrayList<String>(),"");
            return;
        }
        this.token=token;
        this.files=files;
        // All state is per batch, so a second call on the same helper before the first finishes
        // overwrites it.
        this.keys=new ArrayList<>();
        this.listener=listener;
        uploadIndex=0;
        doUpload(uploadIndex);
    }

    /**
     * Uploads only files[uploadIndex]; the next file starts from the completion handler, which
     * keeps uploads sequential.
     */
    private void doUpload(int uploadIndex) {

        showLoadingMessage(uploadIndex);

        File file = files.get(uploadIndex);

        if (!file.exists()) {
            // A missing file aborts the batch, and the keys of files already uploaded are not
            // passed on.
            onFinish(null,"文件不存在");
            return;
        }
        //上传
        uploadManager.put(file, null, token, getUpCompletionHandler(), getUploadOptions());

    }


    //UploadOptions
    private UploadOptions getUploadOptions()
    {
        // The progress handler ignores byte-level progress, so the dialog advances only once per
        // finished file.
        return new UploadOptions(null, null, false,
                new UpProgressHandler(){
                    public void progress(String key, double percent){
                    }
                }, null);
    }


    //UpCompletionHandler
    private UpCompletionHandler getUpCompletionHandler()
    {
        return new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Log.d("qiniu", key + ",\r\n " + info + ",\r\n " + response);

                if(info.isOK()) {
                    // If the response lacks "key", "" is still added, so keys stays aligned with
                    // files.
                    String k="";
                    try {
                        k = response.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    keys.add(k);
                    uploadIndex++;
                    // With 3 files, the third success makes keys.size() 3, which ends the loop.
                    if(keys.size()<files.size()){
                        doUpload(uploadIndex);
                    }else{
                        // Here uploadIndex equals files.size(), so the dialog shows 100% just
                        // before it is dismissed.
                        showLoadingMessage(uploadIndex);
                        onFinish(keys,"");
                    }
                }else{
                    // Any failed upload stops the remaining files and passes the SDK's error text.
                    onFinish(null,info.error);
                }
            }
        };
    }



    private void onFinish(List<String> keys, String msg){

        dialogDismiss();

        // The dialog is dismissed first; with no listener set, the result is dropped.
        if(listener!=null)
            listener.result(keys,msg);
    }

    /****************************** Dialog Start ******************************/

    public void showLoadingMessage(final int uploadIndex) {

        if(this.context!=null){
            this.context.runOnUiThread(new Runnable() {
                public void run() {

                    // Created lazily and cleared on dismiss, so each batch builds a new dialog.
                    if (dialog == null) {
                        dialog = SimpleHUDDialog.createDialog(context);
                        dialog.setImage(context, R.drawable.simplehud_spinner);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    }
                    // Integer division gives whole percentages, e.g. 2 of 3 files shows 66%.
                    dialog.setMessage("正在上传..."+(uploadIndex*100/files.size())+"%");
                    if (!dialog.isShowing()) dialog.show();
                }
            });
        }
    }
    public void dialogDismiss()
    {
        // The null check runs on the calling thread, while dismissing and clearing run on the UI
        // thread.
        if(this.dialog!=null&&this.context!=null){
            this.context.runOnUiThread(new Runnable() {
                public void run() {

                    dialog.dismiss();
                    dialog=null;
                }
            });
        }

    }
    /****************************** Dialog End ******************************/
    /**
     * 监听
     */
    public interface OnUploadListener{
        /**
         * On success keys holds one entry per file and err is ""; on failure keys is null.
         */
        void result(List<String> keys, String err);
    }
}
