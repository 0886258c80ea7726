/*
 * Lets an Activity pick or photograph an image, optionally crop it, compress it, upload it, and
 * report the resulting file id and group id to an OnUploadListener. pick shows the album/camera
 * dialog. Album results arrive through a MediaTaker callback, while camera and crop results reach
 * this class only when the host Activity forwards them to onActivityResult. Both routes end in
 * onPickFinish, which either crops or goes straight to compress. compress then dispatches by
 * uploadType: it either fetches a token through runGetOAToken before a multipart POST, or requests
 * an upload URL for a head image. The progress dialog, toast and token are instance fields shared
 * across these asynchronous steps, and every UI change is posted to the UI thread.
 */
package com.brirador.wygljava.agent.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.system.B_FileDelete;
import com.brirador.wygljava.agent.data.bean.userInfo.B_UploadHead;
import com.brirador.wygljava.agent.data.bean.work.V9TokenBean;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.MenuUtils;

import info.wangchen.simplehud.SimpleHUDDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

public class UploadUtils {
	private static final String TAG = "UploadUtils";
	
	private Activity activity;
	private MediaTaker taker;
	private int uploadType;
	/**
	 * Cache path the crop activity writes its output to. pick sets a fresh value each time, and
	 * the CROP result compresses this path.
	 */
	private String fileName = "";
	private boolean isCrop = false;
	private OnUploadListener listener;
	/**
	 * Created lazily by showLoadingMessage and set back to null by dialogDismiss, so the next
	 * upload builds a new dialog.
	 */
	private SimpleHUDDialog dialog;
	/**
	 * Reused so that a new message replaces the text of the current toast instead of stacking
	 * another one.
	 */
	private Toast toast;

	/**
	 * Filled only by the success callback of runGetOAToken and sent as the "token" header by both
	 * upload methods, so those methods must run after that callback.
	 */
	private String v9Token;

	/**
	 * Upload modes passed to the constructor. compress and runGetOAToken branch on them to pick
	 * the upload route.
	 */
	public static final int TYPE_JAVA_DEFAULT = 500;
	public static final int TYPE_JAVA_DEFAULT_MULTI = 499;
	public static final int TYPE_NET_HEAD = 498;

	/**
	 * Request codes the host Activity must pass through to onActivityResult.
	 */
	private static final int CAPTURE = 1998;
	private static final int CROP = 1997;
	
	public interface OnUploadListener {
		public void success(long fileId, long groupId);
	}
	
	/**
	 * Filled by fastjson from the Response.Data object of an upload reply. Both upload methods
	 * treat an NWRespCode of "0000" as success.
	 */
	public static class UploadResponseData {
		public String NWRespCode;
		public String NWErrMsg;
		public long id;
		public long groupId;
	}

	public UploadUtils(Activity activity, int uploadType) {
		this.activity = activity;
		this.uploadType = uploadType;
		taker = new MediaTaker();
	}
	
	/**
	 * 弹出对话框
	 * 
	 * @param showAlbum
	 *            是否显示相册按钮
	 * @param showCapture
	 *            是否显示拍照按钮
	 * @param isCrop
	 *            单张图片上传时生效
	 * */
	public void pick(boolean showAlbum, boolean showCapture, boolean isCrop) {
		// With neither button requested, no dialog is shown and the crop flag and file name stay
		// as they were.
		if (!showAlbum && !showCapture) {
			return;
		}
		
		this.isCrop = isCrop;
		// A timestamped name such as CACHE_PIC/<millis>.jpg gives each pick its own crop target.
		this.fileName = Constants.CACHE_PIC + "/" + System.currentTimeMillis() + ".jpg";
		
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
    	alert.setTitle("请选择");
    	
    	if (showAlbum) {
    		alert.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(DialogInterface dialog, int which) {
            		if (activity != null) {
            			// Asks for one image, and only the first entry is used.
            			taker.pickImage(activity, 1, new MediaTaker.OnImagePickListener() {
                			@Override
                			public void pickImageResult(ArrayList<ImageEntry> entries) {
                				if (entries == null || entries.isEmpty()) {
                					toastShow("选取失败");
                					return;
                				}
                				
                				onPickFinish(entries.get(0).path);
                			}
                		});
            		}
            	}
            });
		}
    	
    	if (showCapture) {
    		alert.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(DialogInterface dialog, int which) {
            		if (activity != null) {
            			// The photo comes back through onActivityResult with the CAPTURE request
            			// code.
            			taker.takeImage(activity, UploadUtils.CAPTURE);
            		}
            	}
            });
		}
    	
    	alert.show();
	}
	

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored without any message.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case CAPTURE:
			if (data != null) {
				onPickFinish(taker.getFromTakePhoto(data));
			} else {
				toastShow("拍摄失败");
			}
			break;
		case CROP:
			// The crop output was written to fileName, so that path is compressed instead of
			// reading anything from the result intent.
			compress(fileName, true);
			break;
		}
	}
	public void setOnUploadListener(OnUploadListener listener){
		this.listener = listener;
	}	

	private void onPickFinish(String filePath) {
		// isCrop was set by the last pick call.
		if (isCrop) {
			crop(filePath);
		} else {
			compress(filePath, true);
		}
	}

	private void crop(String filepath) {
		if (activity == null) {
			return;
		}
		
		// Relies on the device having an activity that handles this crop action.
		Intent intent = new Intent("com.android.camera.action.CROP");
		
		intent.setDataAndType(Uri.fromFile(new File(filepath)), "image/*");
		intent.putExtra("crop", "true");
		String brand = android.os.Build.BRAND.toUpperCase();
		// These brands get a different aspect pair from the 1:1 used on other devices.
		if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
			intent.putExtra("aspectX", 9998);
			intent.putExtra("aspectY", 9999);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		// With return-data false, the cropper writes to the output URI below and does not return a
		// bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(new File(fileName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, CROP);
	}
	
	/** 复制单个文件 */
	private void copyFile(String srcFileName, String destFileName){
		try {
			// 源文件
			File srcFile = new File(srcFileName);

			// 判断源文件是否存在
			if (!srcFile.exists()) { return; }

			//复制文件
			int byteread = 0; //读取的字节数

			// try-with-resources closes both streams. A missing source returns early, and any I/O
			// error is printed and swallowed, so the caller cannot tell whether the copy happened.
			try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(destFileName)) {
				byte[] buffer = new byte[1024];

				int i = 0;
				while ((byteread = in.read(buffer)) != -1) {
					i += byteread;
					System.out.println(i);
					out.write(buffer, 0, byteread);
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the compressed path, or "" when compression fails; in that case it has already
	 * dismissed the dialog and shown a toast.
	 */
	private String compress(String filePath, boolean showDialog) {
		if (showDialog) {
			showLoadingMessage(0);
		}
		
		// 音视频文件不压缩
		int iIndex = filePath.lastIndexOf(".amr");
		if (iIndex <= 0)
			iIndex = filePath.lastIndexOf(".mp3");
		if (iIndex <= 0)
			iIndex = filePath.lastIndexOf(".3gp");
		if (iIndex <= 0)
			iIndex = filePath.lastIndexOf(".mp4");

		if (iIndex <= 0) {
			try {
				// The path returned by the compressor replaces the original path for the upload.
				filePath = Utils.doImageCompression(filePath, 1000);
			} catch (Exception e) {
				e.printStackTrace();
				dialogDismiss();
				toastShow("图片压缩失败");
				return "";
			}
		}

		// Only these two types start an upload here. For any other type, the compressed path is
		// simply returned, which is how the multi-file loop uses compress without starting a
		// second upload.
		if (uploadType == TYPE_JAVA_DEFAULT) {
			List<String> lstPath = new ArrayList<String>();
			lstPath.add(filePath);
			runGetOAToken(lstPath, 0);
		} else if (uploadType == TYPE_NET_HEAD) {
			uploadHeadImg(filePath);
		}

		return filePath;
	}

	/**
	 * Asynchronous single-file upload. The file must still exist and v9Token must already be set.
	 */
	private void upload(String uploadFile) {
		File file = new File(uploadFile);
		if (!file.exists()) {
			dialogDismiss();
			toastShow("文件不存在");
			return;
		}

		String Url = MenuUtils.GetJAVAUrl("ns-face-sys/rest/system/uploadFile");
		Log.d(TAG, Url);

		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file);
		params.addBodyParameter("userId", LocalStoreSingleton.getInstance().getUserId() + "");
		params.addHeader("token", v9Token);

		UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					// Percentage of bytes sent. For example, 512 of 2048 gives 25.
					showLoadingMessage((int) (current * 100 / total));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialogDismiss();
				try {
					Log.d(TAG, responseInfo.result);
					// Expects a top-level JSON array whose first element holds Response.Data. That
					// object is re-serialised and mapped to UploadResponseData, and any missing
					// level throws into the parse-failure toast.
					JSONArray array = JSON.parseArray(responseInfo.result);
					
					String NWRespCode = array.getJSONObject(0).getJSONObject("Response").getJSONObject("Data").toJSONString();

					UploadResponseData rspData = JSON.parseObject(NWRespCode, UploadResponseData.class);
					if (rspData != null) {
						// A reply without NWRespCode throws here and also ends in the
						// parse-failure toast.
						if (rspData.NWRespCode.equals("0000")) {
							toastShow("上传成功");

							if (listener != null) {
								listener.success(rspData.id, rspData.groupId);
							}

						} else {
							toastShow(rspData.NWErrMsg);
						}
					} else {
						toastShow("响应数据为空");
					}
				} catch (Exception e) {
					toastShow("响应数据解析失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialogDismiss();
				toastShow(msg);
				Log.d(TAG, msg);
			}
		});
	}

	/**
	 * 上传文件
	 * @param lstPath
	 * @param fileId
	 */
	public void upload(final List<String> lstPath, long fileId) {
		    // With nothing to upload, the listener is told success(0, 0) at once and no request is
		    // sent.
		    if (lstPath == null || lstPath.isEmpty()) {
	            if (listener != null) {
	                listener.success(0,0);
	            }
	            return;
	            
	        }

	        final String uploadUrl = MenuUtils.GetJAVAUrl("ns-face-sys/rest/system/uploadFile");
	        Log.d(TAG, uploadUrl);

	        final HttpTask httpTask = new HttpTask(activity);
	        final FileTask fileTask = new FileTask(activity, httpTask);

	        // A fileId of 0 starts a new group. Any other value is an existing group whose remote
	        // images are already stored on the server.
	        final boolean isNew = fileId == 0;
	        final long fileGroupId = fileId;
	       
	        // The files are uploaded one after another with blocking calls on a pool thread. The
	        // UI is touched only through the runOnUiThread helpers.
	        ThreadPoolHelper.getInstance().execute(new Runnable() {
	            @Override
	            public void run() {
	                long finalGroupId = fileGroupId;

	                for (int i = 0; i < lstPath.size(); i++) {
	                    // Progress is shown before each file. For example, 4 files show 0, 25, 50
	                    // and 75 percent.
	                    showLoadingMessage(i * 100 / lstPath.size());

	                    // An "&delete" marker in an entry means the image was removed by the user.
	                    boolean isDeleted = lstPath.get(i).contains("&delete");

	                    try {
	                        String filePath;

	                        // In a new group, remote images are downloaded and re-uploaded unless
	                        // they are marked deleted. In an existing group, remote images are
	                        // never re-uploaded: marked ones are deleted on the server, and the
	                        // rest are skipped.
	                        if (lstPath.get(i).startsWith("http://") || lstPath.get(i).startsWith("https://")) {
	                            if (isNew) {
	                                if (isDeleted) {
	                                    continue;
	                                } else {
	                                    filePath = download(fileTask, lstPath.get(i));
	                                }
	                            } else {
	                                if (isDeleted) {
	                                    delete(httpTask, lstPath.get(i));
	                                }
	                                continue;
	                            }
	                        } else {
	                            filePath = compress(lstPath.get(i), false);
	                            // compress has already dismissed the dialog and shown a toast, so
	                            // the loop just stops, and the listener is not called.
	                            if ("".equals(filePath)) {
	                                return;
	                            }
	                        }

	                        RequestParams params = new RequestParams();
	                        params.addBodyParameter("file", new File(filePath));
	                        // The group id is carried forward. A new group sends 0 first, and the
	                        // groupId returned by each reply is used for the next file, so all
	                        // files land in one group.
	                        params.addBodyParameter("groupId", finalGroupId + "");
	                        params.addBodyParameter("userId", LocalStoreSingleton.getInstance().getUserId() + "");
	                        params.addHeader("token", v9Token);

	                        String responseString = UploadTask.getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, uploadUrl, params).readString();
	                        Log.d(TAG, responseString);

	                        JSONArray o = JSON.parseArray(responseString);
	                        String NWRespCode = o.getJSONObject(0).getJSONObject("Response").getJSONObject("Data").toJSONString();

	                        UploadResponseData rspData = JSON.parseObject(NWRespCode, UploadResponseData.class);
	                        
	                        // Both error cases are thrown so they share the catch below. It shows
	                        // the message, dismisses the dialog and stops the loop. Files already
	                        // uploaded remain, and the listener is not called.
	                        if (rspData == null) {
	                            throw new Exception("响应数据为空");
	                        } else if (!"0000".equals(rspData.NWRespCode)) {
	                            throw new Exception(rspData.NWErrMsg);
	                        }

	                        finalGroupId = rspData.groupId;
	                        
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                        toastShow(e.getMessage());
	                        dialogDismiss();
	                        return;
	                    }
	                }

	                dialogDismiss();

	                if (listener != null) {
	                    // Multi-file callers receive only the final group id, and the file id is
	                    // always 0.
	                    listener.success(0, finalGroupId);
	                }
	            }
	        });
	}
	
	private void delete(HttpTask task, String filePath) throws Exception {
        // The server id comes from the imgID query parameter. If that parameter is missing,
        // Long.valueOf throws NumberFormatException, which aborts the upload loop.
        long id = Long.valueOf(Uri.parse(filePath).getQueryParameter("imgID"));
        BaseRequestBean bean1 = new BaseRequestBean();
        B_FileDelete deleteTask = new B_FileDelete();
        bean1.t = deleteTask;
        bean1.Data = deleteTask.deleteFileByID(id);
        BaseResponseData rspData = task.doSyncRequest(bean1);
        if (!rspData.isSuccess()) {
            throw new Exception(rspData.NWErrMsg);
        }
    }

    private String download(FileTask fileTask, String path) throws Exception {
        // Every download overwrites the same cache file. This works because the loop uploads each
        // copy before it downloads the next one.
        String fileName = "uploadCache.jpg";
        String filePath = Constants.CACHE_PIC;
        ReturnCodeE code = fileTask.download(fileName, path, filePath);
        // A code of 100 is treated as success, and any other code throws its Summary text.
        if (code.Code != 100) {
            throw new Exception(code.Summary);
        }

        return filePath + "/" + fileName;
    }

	/**
	 * Two steps. Request "900901" returns a B_UploadHead holding the target URL and FileID. The
	 * file is then POSTed as a raw multipart body to that URL, and on success it is copied to
	 * Head_PIC/head.jpg. The listener receives FileID from the first step as its groupId argument.
	 */
	private void uploadHeadImg(final String filePath) {
		HttpTask getInfoTask = new HttpTask(activity, new HttpTask.HttpTaskImplements() {
			@Override
			public void onHttpSuccess(BaseResponseData responseData, String taskName) {
				if (taskName.equals("900901")) {
					final File file = new File(filePath);
					if (!file.exists()) {
						dialogDismiss();
						toastShow("文件不存在");
						return;
					}
					
					final B_UploadHead aHead = (B_UploadHead) responseData.record;
					String Url = aHead.getUrl();
					Log.d(TAG, Url);
					
					RequestParams params = new RequestParams();
					params.setBodyEntity(new FileUploadEntity(file, "multipart/form-data"));
					
					UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {
						
						@Override
						public void onStart() {
							
						}
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							if (isUploading) {
								showLoadingMessage((int) (current * 100 / total));
							}
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							copyFile(filePath, Constants.Head_PIC + "/head.jpg");
							dialogDismiss();
							toastShow("上传成功");
							if (listener != null) {
								listener.success(0,aHead.FileID);
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							dialogDismiss();
							toastShow(msg);
							Log.d(TAG, msg);
						}
					});
				}
			}
			
			@Override
			public void onHttpFailure(BaseResponseData responseData, String taskName) {
				dialogDismiss();
				if (responseData != null && responseData.NWErrMsg != null) {
					toastShow(responseData.NWErrMsg);
				} else {
					toastShow("请求失败!~");
				}
				
			}
			
			@Override
			public void onHttpFinish() {
				dialogDismiss();
			}
		});
		
		BaseRequestBean fileBean = new BaseRequestBean();
		B_UploadHead fileB = new B_UploadHead();
		fileBean.t = fileB;
		fileBean.Data = fileB.getUploadReqData();	
		getInfoTask.doRequest(fileBean);
		
	}
	/**
	 * Callable from any thread. It builds the non-cancelable dialog once, then only updates its
	 * percentage and shows it again if it is hidden.
	 */
	public void showLoadingMessage(final int uploadProgress) {
		if (activity == null) { return; }
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog == null) {
					dialog = SimpleHUDDialog.createDialog(activity);
					dialog.setImage(activity, R.drawable.simplehud_spinner);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
				}
				dialog.setMessage("正在上传..." + uploadProgress + "%");
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}
	
	public void dialogDismiss() {
		// Returns early when no dialog exists. The check is repeated inside the Runnable because
		// another dismiss may run before it.
		if (dialog == null || activity == null) { return; }
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog == null) { return; }
				dialog.dismiss();
				dialog = null;
			}
		});
	}
	
	private void toastShow(final String msg) {
		if (activity == null) { return; }
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The first toast is created with its message, and later calls only change the
				// text, so a fast run of messages shows just the newest one.
				if (toast == null) {
					toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
				} else {
					toast.setText(msg);
				}
				toast.show();
			}
		});
	}

	/**
	 * Fetches a token with the "SYS_getToken" request and stores the "token" field of the first
	 * record. It then uploads only the first path for TYPE_JAVA_DEFAULT, or the whole list with
	 * fileId for TYPE_JAVA_DEFAULT_MULTI. Any other type does nothing further.
	 */
	public void runGetOAToken(final List<String> lstPath, final long fileId){
		HttpTask mTask = new HttpTask(activity, new HttpTask.HttpTaskImplements() {
			@Override
			public void onHttpSuccess(BaseResponseData result, String taskName) {
				if(taskName.equals("SYS_getToken")){
					List objs = result.Record;

					if (objs == null || objs.isEmpty()) {
						dialogDismiss();
						ToastUtil.show("获取Token失败");
						return;
					}
					LogUtil.d(((JSONObject)objs.get(0)).toString());
					v9Token = ((JSONObject)objs.get(0)).getString("token");
					if(uploadType == TYPE_JAVA_DEFAULT){
						upload(lstPath.get(0));
					}else if( uploadType == TYPE_JAVA_DEFAULT_MULTI){
						upload(lstPath,fileId);
					}
				}
			}

			@Override
			public void onHttpFinish() {
			}

			@Override
			public void onHttpFailure(BaseResponseData result, String taskName) {
				dialogDismiss();
				if (result != null) {
					// On failure with a response, its error message is shown directly. A null
					// response only closes the dialog.
					Toast.makeText(activity,result.NWErrMsg,Toast.LENGTH_SHORT).show();
				}
			}
		});

		BaseRequestBean reqBean = new BaseRequestBean();
		// This local variable hides the field of the same name. The field is assigned only in the
		// success callback above.
		V9TokenBean v9Token = new V9TokenBean();
		reqBean.t = v9Token;
		reqBean.Data = v9Token.getToken(LocalStoreSingleton.getInstance().getUserId());
		mTask.doRequest(reqBean);
	}
}
