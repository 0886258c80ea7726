/*
 * Runs a two-phase data sync on a background thread: it uploads local records in batches, then
 * downloads remote records in batches, and reports progress to the caller. `runnableSync` wraps
 * `runRunnableUpload` in a thread. That method pushes each batch through the
 * `UploadTaskImplements` callbacks and posts each attachment over HTTP. When every batch has
 * succeeded, it chains into `runRunnableDownload`. All status reaches the caller as `Handler`
 * messages, keyed by fixed codes, which `syncHandler` turns into `OnUIThreadAction` calls tagged
 * with `threadID`.
 */
package com.brirador.wygljava.agent.DataSync;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.ServicesE_Return;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.agent.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DataSyncTask {

	private String TAG="UploadTask";
	/**
	 * Supplies the upload list, submits each batch, lists its attachments and confirms it; a null
	 * value skips both upload and download.
	 */
	private UploadTaskImplements uploadTaskImplements;
	private OnUIThreadAction onUIThreadAction;
	private DownloadImplements downloadImplements;
	/**
	 * The value 10 selects the business-ID path: attachment URLs are built from `responseData`,
	 * and the callback receives the `BusinessID` from the first returned record.
	 */
	public int FILE_KIND;
	/**
	 * Batch sizes: `upSize` records per `Upload_Do` call and `downSize` IDs per `Down_GetList`
	 * call; both are used as loop steps and divisors.
	 */
	private int upSize,downSize;
	private String upTitle,downTitle;
	private Context context;
	/**
	 * Holds the response of the most recent `Upload_Do`, which `uploadFile` reads when `FILE_KIND`
	 * is 10, so it must be assigned before that batch's attachments are sent.
	 */
	public BaseResponseData responseData;
	public Handler syncHandler;
	private int threadID; //所在的线程ID
	
	public DataSyncTask(Context context, int threadID, int FILE_KIND,
						String upTitle, String downTitle,
						int upSize, int downSize,
						OnUIThreadAction onUIThreadAction,
						UploadTaskImplements uploadTaskImplements,
						DownloadImplements downloadImplements) {
		init(context, threadID, FILE_KIND, upTitle, downTitle, upSize, downSize,
				 onUIThreadAction, uploadTaskImplements, downloadImplements);
	}
	
	private void init(Context context,int threadID, int FILE_KIND,
									 String upTitle, String downTitle,
									 int upSize, int downSize,
									 OnUIThreadAction onUIThreadAction,
									 UploadTaskImplements uploadTaskImplements,
									 DownloadImplements downloadImplements) {
		this.context = context;
		this.FILE_KIND = FILE_KIND;
		this.upTitle = upTitle;
		this.downTitle = downTitle;
		this.upSize = upSize;
		this.downSize = downSize;
		this.uploadTaskImplements = uploadTaskImplements;
		this.downloadImplements = downloadImplements;
		this.onUIThreadAction = onUIThreadAction;
		this.threadID = threadID;
		// `new Handler()` binds to the Looper of the thread that builds this task, so the task
		// must be constructed on a Looper thread; the callbacks then run there, not on the sync
		// thread.
		syncHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Codes: 9000/9002 upload and file progress, 9001/-9001 upload success and error,
                // 9010/9011/-9002 download progress, success and error.
                switch (msg.what) {
                	case 9000: {
                		Bundle b = msg.getData();
                		String summary = b.getString("Summary");
                		int index = b.getInt("Index");
                		int size = b.getInt("Size");
                		int total = b.getInt("Total");
                		onUIThreadAction.onUpload_Progress(summary, index, size, total, threadID);
                		break;
                	}
                	case 9002: {
                		Bundle b = msg.getData();
                		String summary = b.getString("Summary");
                		int index = b.getInt("Index");
                		int size = b.getInt("Size");
                		int total = b.getInt("Total");
                		int fIndex = b.getInt("FIndex");
                		int fTotal = b.getInt("FTotal");
                		onUIThreadAction.onUpload_Progress_File(summary, index, size, total, fIndex, fTotal, threadID);
                		break;
                	}
                	case 9001: {
                		Bundle b = msg.getData();
                		String summary = b.getString("Summary");
                		onUIThreadAction.onUpload_Succ(summary, threadID);
                		break;
                	}
                	case -9001: {
                		Bundle b = msg.getData();
                		String summary = b.getString("Summary");
                		onUIThreadAction.onUpload_Err(summary, threadID);
                		break;
                	}
                	case 9010: {
                		Bundle b = msg.getData();
                		String summary = b.getString("Summary");
                		int index = b.getInt("Index");
                		int size = b.getInt("Size");
                		int total = b.getInt("Total");
                		onUIThreadAction.onDown_Progress(summary, index, size, total, threadID);
                		break;
                	}
                	case 9011: {
                		Bundle b = msg.getData();
                		String summary = b.getString("Summary");
                		onUIThreadAction.onDown_Succ(summary, threadID);
                		break;
                	}
                	case -9002: {
                		Bundle b = msg.getData();
                		String summary = b.getString("Summary");
                		onUIThreadAction.onDown_Err(summary, threadID);
                		break;
                	}
                }
            }
        };
	}
	
	/**
	 * Returns the thread without starting it; the caller must call `start()`, and keeps it
	 * reachable for `destroyThread`.
	 */
	public Thread runnableSync(){
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				runRunnableUpload();
			}
		});
		return thread;
	}
	
	/**
	 * 停止上传下载同步线程
	 * */
	public void destroyThread(){
		if(thread!=null){
			// Interruption is only polled before each batch, file or ID chunk, so a network call
			// already in progress finishes before the loop exits.
			thread.interrupt();
			thread = null;
		}
	}
	
	private Thread thread;
	/**
	 * A `ReturnCodeE` with `Code <= 0` is treated as failure at every step, and any failure ends
	 * the run without starting the download.
	 */
	public void runRunnableUpload(){
		if(uploadTaskImplements==null){
			return;
		}
		ReturnCodeE rc = new ReturnCodeE();
		List uploadList = uploadTaskImplements.Upload_GetList(rc);
		if (rc.Code<=0) {
			showUpErr(rc.Summary);
			return;
		}
		int pi = 0;
		// Batches run while their start offset lies inside the list; with 7 records and `upSize`
		// 3, `pi` takes the values 0, 1 and 2.
		while (upSize * pi < uploadList.size()) {
			if(Thread.currentThread().isInterrupted()){
				return;
			}
			// `cI` is the zero-based batch number captured before `pi` advances, and `cT` is the
			// total record count.
			int cI=pi; int cT=uploadList.size();
			showUpProgress(upTitle, cI, upSize, cT);
			// The left operand reads `pi` before the post-increment and the right operand reads it
			// after. With `pi` 2, `upSize` 3 and 7 records, the slice is 6..min(9,7), giving one
			// record.
			List uList = uploadList.subList(upSize * pi++, upSize * pi > uploadList.size() ? uploadList.size() : upSize * pi);
			if(uList==null && uList.size()<=0){
				showUpErr("数据为空");
				return;
			}
			if (uList!=null && uList.size()>0) {
				//提交业务数据
				BaseResponseData data=uploadTaskImplements.Upload_Do(uList);
				responseData=data;
				if(data==null){
					showUpErr("");
					return;
				}
				if(!data.NWRespCode.equals("0000")){
					showUpErr(data.NWErrMsg);
					return;
				}
				//提交附件
				List<PhotoE> fileList=uploadTaskImplements.Upload_GetFileList(uList, FILE_KIND, rc);
				if(rc.Code<=0){
					showUpErr(rc.Summary);
					return;
				}
				B_Photo_Sql photoSql = new B_Photo_Sql(context);
				int fi=0;for(PhotoE pe:fileList){
					if(Thread.currentThread().isInterrupted()){
						return;
					}
					// Progress is posted before each file with its zero-based index `fi`, so the
					// last file reports `fTotal - 1`.
					showUpProgressFile(upTitle, cI, upSize, cT, fi++, fileList.size());
					rc = uploadFile(pe);
					if(rc.Code<=0){
						showUpErr("UploadFileError: "+rc.Summary);
						return;
					}
					//已上传的附件不再上传
					photoSql.db.execSQL("update Mobile_System_Photo set IsUpload=1 where ID=?", new Object[]{pe.ID});
				}
				//提交完成回调
				if(FILE_KIND==10){
					if(data.Record==null){
						showUpErr("提交失败，请检查网络！");
						return;
					}
					List recordList=data.Record;
					if(recordList!=null && recordList.size()>0){
						// The first record is re-serialized and parsed as `ServicesE_Return` to
						// obtain `BusinessID`; an empty record list skips the callback without an
						// error.
						JSONObject rObj=(JSONObject) recordList.get(0);
						String rstr=rObj.toJSONString();
						ServicesE_Return jc_data=JSON.parseObject(rstr,ServicesE_Return.class);
						rc = uploadTaskImplements.Upload_CallBack(uList,jc_data.BusinessID);
						if(rc.Code<=0){
							showUpErr(rc.Summary);
							return;
						}
					}
				}else{
					rc = uploadTaskImplements.Upload_CallBack(uList);
					if(rc.Code<=0){
						showUpErr(rc.Summary);
						return;
					}
				}
				
			}
		}
		
		//同步全部完成
		showUpSucc("上传成功");
		// The download runs on the same thread and only after every upload batch has succeeded.
		runRunnableDownload();
	}
	
	public void runRunnableDownload(){
		if(downloadImplements==null){
			return;
		}
		List<JSONObject> rlist;
		ReturnCodeE rc = new ReturnCodeE();
		List<JSONObject> idList = downloadImplements.Down_GetIDList(rc);
		
		if(rc.Code<=0){
			showDownErr(rc.Summary);
			return;
		}
		List<JSONObject> downloadList = new ArrayList<JSONObject>();//需要保存的下载数据
		// Downloaded rows are buffered and saved once at least 500 have accumulated, or once the
		// last ID chunk has been fetched.
		int DLISize = 500;//下载列表的集合大小达到500就保存
		// With 250 IDs and `downSize` 100, `i` takes the values 0, 100 and 200, and the last chunk
		// is IDs 200..249.
		for(int i=0;i<=idList.size()-1;i+=downSize){
			if(Thread.currentThread().isInterrupted()){
				return;
			}
			List<JSONObject> idch_ = idList.subList(i, downSize+i>idList.size()?idList.size():downSize+i);
			rlist = downloadImplements.Down_GetList(idch_,rc);
			if(rc.Code<=0){
				showDownErr(rc.Summary);
				return;
			}
			if(rlist!=null){
				downloadList.addAll(rlist);
			}
			// The index sent is the chunk number `i/downSize`, paired with the total ID count as
			// the total.
			showDownProgress(downTitle, i/downSize,downSize,idList.size());
			
			//数据超过一定大小，写入数据
			if(downloadList.size()>=DLISize || downSize+i>=idList.size()){
				rc = downloadImplements.Down_Save(downloadList);
				// The buffer is cleared before the save status is checked, so on failure those
				// rows are discarded as the method returns.
				downloadList.clear();
				if(rc.Code<=0){
					showDownErr(rc.Summary);
					return;
				}
			}
		}
		// An empty ID list skips the loop and reports the no-records message instead of
		// completion.
		showDownSucc((idList.size()>0?"下载完成":"没有数据记录"));
	
	}
	
	
	/**
	 * Returns a `ReturnCodeE` parsed from the server reply, or `Code` -9010 for local or transport
	 * failures.
	 */
	private ReturnCodeE uploadFile(PhotoE photo) {
		ReturnCodeE fUpRC=new ReturnCodeE();
		String uploadHost="";
		if(FILE_KIND ==10){
			uploadHost=B_Photo.getUploadUrl(photo,responseData);
		}else{
			uploadHost=B_Photo.getUploadUrl(photo);
		}
		Log.d(TAG,"FileUploadHelper uploadHost==="+uploadHost);
		//采集图片压缩处理
		String lastFilePath = photo.FileName;
		// `lastIndexOf(...) > 0` matches the audio or video extension anywhere after the first
		// character; those files are sent as-is.
		if(photo.FileName.lastIndexOf(".amr")>0
				||photo.FileName.lastIndexOf(".mp3")>0
				||photo.FileName.lastIndexOf(".3gp")>0
				||photo.FileName.lastIndexOf(".mp4")>0){//音频不作处理
		}else{
			try {
				// If compression throws, `lastFilePath` keeps the original file name and the
				// uncompressed file is uploaded.
				lastFilePath = Utils.doImageCompression(photo.FileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(TAG,"FileUploadHelper lastFilePath==="+lastFilePath);
		}
		File file = new File(lastFilePath);
		if(!file.exists()){
			fUpRC.Code = -9010;
			fUpRC.Summary = "有图片损坏或不存在，请移除错误附件！";
			return fUpRC;
		}
		RequestParams params = new RequestParams();
		FileUploadEntity fe=new FileUploadEntity(file, "multipart/form-data");
		params.setBodyEntity(fe);
		String resultString = "";
		InputStream resultStream;
		try {
			resultStream = UploadTask.getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, uploadHost, params);
			try {
				resultString = Utils.InputStreamTOString(resultStream, "UTF-8");
			} catch (Exception e) {
				fUpRC.Code = -9010;
				fUpRC.Summary = e.getMessage() + " " + e.getStackTrace();
				return fUpRC;
			}
		} catch (HttpException e) {
			fUpRC.Code = -9010;
			fUpRC.Summary = e.getMessage() + " " + e.getStackTrace();
			return fUpRC;
		}

		// The reply is expected as "code#summary": "1#ok" yields `Code` 1 and `Summary` "ok",
		// while a reply with no '#' or a non-numeric code yields -9010 with the whole reply as
		// `Summary`.
		String[] rstr_ = resultString.split("#");
		if (rstr_.length > 1) {
			try {
				String code = rstr_[0];
				fUpRC.Code = Integer.parseInt(code);
				fUpRC.Summary = rstr_[1];
			} catch (Exception e) {
				fUpRC.Code = -9010;
				fUpRC.Summary = resultString;
			}
		} else {
			fUpRC.Code = -9010;
			fUpRC.Summary = resultString;
		}
		Log.d(TAG,"uploadFile "+fUpRC.Code);
		return fUpRC;
	}
    
    /**
     * 消息处理机制
     * */
	
    private void showUpErr(int what,String summary) {
        Message m = syncHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("Summary", summary);
        m.setData(b);
        m.what = what;
        syncHandler.sendMessage(m);
    }

    private void showUpProgress(int what,String summary, int index, int size, int total) {
        Message m = syncHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("Summary", summary);
        b.putInt("Size", size);
        b.putInt("Index", index);
        b.putInt("Total", total);
        m.setData(b);
        m.what = what;
        syncHandler.sendMessage(m);
    }
    
    private void showUpProgressFile(String summary, int index, int size, int total,int fIndex,int fTotal) {
        Message m = syncHandler.obtainMessage();
        Bundle b = new Bundle();
        // A null summary is replaced with an empty string before it is put in the Bundle.
        if(summary==null){
        	summary="";
        }
        b.putString("Summary", summary);
        b.putInt("Size", size);
        b.putInt("Index", index);
        b.putInt("Total", total);
        b.putInt("FIndex", fIndex);
        b.putInt("FTotal", fTotal);
        m.setData(b);
        m.what = 9002;
        syncHandler.sendMessage(m);
    }

    private void showUpSucc(int what,String summary) {
        Message m = syncHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("Summary", summary);
        m.setData(b);
        m.what = what;
        syncHandler.sendMessage(m);
    }
    
    private void showUpErr(String summary) {
    	showUpErr(-9001,summary);
    }
    
    private void showUpProgress(String summary, int index, int size, int total) {
    	showUpProgress(9000,summary, index, size, total);
    }
    
    private void showUpSucc(String summary) {
    	showUpSucc(9001, summary);
    }
    
    /**
     * The download helpers reuse the upload senders, differing only in message code.
     */
    private void showDownErr(String summary) {
    	showUpErr(-9002, summary);
    }

    private void showDownProgress(String summary, int index, int size, int total) {
    	showUpProgress(9010, summary, index, size, total);
    }

    private void showDownSucc(String summary) {
    	showUpSucc(9011, summary);
    }
    
    
    
    /**
     * `Down_GetIDList` is called once, `Down_GetList` once per chunk of at most `downSize` IDs,
     * and `Down_Save` once per flushed buffer.
     */
    public interface DownloadImplements {
		List<JSONObject> Down_GetIDList(ReturnCodeE rc);
		List<JSONObject> Down_GetList(List<JSONObject> idList,ReturnCodeE rc);
		ReturnCodeE Down_Save(List<JSONObject> downloadList);
	}

	/**
	 * `Upload_GetList` is called once; the other methods are called once per batch, in this order:
	 * `Upload_Do`, `Upload_GetFileList`, then one of the two `Upload_CallBack` forms chosen by
	 * `FILE_KIND`.
	 */
	public interface UploadTaskImplements {
		List Upload_GetList(ReturnCodeE rc);
		
		/** 提交业务数据 **/
		BaseResponseData Upload_Do(List uploadList);
		
		/** 提交回调 **/
		ReturnCodeE Upload_CallBack(List uploadList);

		/** 提交回调 **/
		ReturnCodeE Upload_CallBack(List uploadList,long BusinessID);
		
		/** 上传附件路径列表 **/
		List<PhotoE> Upload_GetFileList(List uploadList,int FILE_KIND,ReturnCodeE rc);
	}
	
	/**
	 * Invoked from `syncHandler`'s thread, each method receiving the task's `threadID` so that one
	 * receiver can serve several tasks.
	 */
	public interface OnUIThreadAction {
		void onUpload_Progress(String summary,int index, int size, int total,int threadID);
		void onUpload_Succ(String summary,int threadID);
		void onUpload_Err(String summary,int threadID);
		void onDown_Progress(String summary, int index, int size, int total,int threadID);
		void onDown_Succ(String summary,int threadID);
		void onDown_Err(String summary,int threadID);
		void onUpload_Progress_File(String summary,int index, int size, int total,int fIndex, int fTotal,int threadID);
	}
	
}
