/*
 * Runs the splash screen: onCreate applies per-package branding to the layout, then showImage
 * chooses a splash picture and how long to show it. showImage asks the server for fresh picture
 * info. onHttpSuccess stores that reply in LocalStoreSingleton for the next launch, while the
 * current launch uses the start date, end date and URL stored earlier. Each branch of showImage
 * writes AUTO_HIDE_DELAY_MILLIS and then calls requestBatteryPermission, which reaches
 * delayedHide. After runtime permissions are granted, mHideRunnable is posted with that delay, and
 * MyRunnable then opens GuideActivity or LoginActivity and finishes the splash.
 */
package com.brirador.wygljava.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.core.permission.PermissionHelper;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.system.B_StartHomePageInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.util.trace.TraceOperateUtil;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.JNIHelper;
import com.brirador.wygljava.application.MenuUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

/**
 *Description: 欢迎界面
 */
public class Launcher extends BaseAppCompatActivity {

    private final String TAG = "Launcher";

    /**
     * Refers to this activity only through a WeakReference inside MyRunnable; delayedHide posts it
     * and onDestroy removes it from mHandler.
     */
    private final Runnable mHideRunnable = new MyRunnable(this);
    /**
     * Request code passed to startActivityForResult for the battery-optimization settings screen
     * and matched again in onActivityResult.
     */
    private static final int REQUEST_BATTERY_PERMISSION = 10;

    private RelativeLayout bottom_RL;
    private TextView txvInfo1, txvInfo2;
    private ImageView guideBase, guideDynamic, imvInfo;
    /**
     * Splash duration in milliseconds; showImage overwrites it for each outcome (1000, 2000 or
     * 3000) before requestBatteryPermission reads it.
     */
    private int AUTO_HIDE_DELAY_MILLIS = 2500;

    private DisplayImageOptions options;							//异步加载图片的参数设置
    private ImageLoader imageLoader = ImageLoader.getInstance();	//获得接口ImageLoader的实例
    private RelativeLayout rllBackground;
    /**
     * Local PNG copy of the last downloaded splash picture, written after a network load and read
     * back when no network is available.
     */
    private String path = Constants.CACHE_PIC+"/startMain.png";									//保存图片的路径
    private int pw = Constants.WINDOWS_WIDTH_PX;
    /**
     * Server address read in showImage; an empty value skips the picture-info request.
     */
    private String tempServerUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When started on top of an existing task, the activity closes at once, so no layout,
        // request or timer is set up.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.basic_activity_launcher);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Replaces the Constants default with the measured display width in pixels.
        pw = dm.widthPixels;

        rllBackground = findViewById(R.id.rllBackground);
        bottom_RL = findViewById(R.id.bottom_RL);
        txvInfo1 = findViewById(R.id.txvInfo1);
        txvInfo2 = findViewById(R.id.txvInfo2);
        imvInfo = findViewById(R.id.imvInfo);

        guideBase = findViewById(R.id.guide_base);
        guideDynamic = findViewById(R.id.guide_dynamic);
        txvInfo1.setText(Utils.getCopyrightCompany(mContext));
        txvInfo2.setText(Utils.getCopyright(mContext));

        // The branding setters run in this order, so if more than one package check matches, later
        // calls overwrite views set by earlier ones.
        setGuoXinView();
        setXiangShengView();
        setYaZhuShouView();
        setLvChengView();
        setChargeEasyView();
        setHengDaView();
        setHengDaLvYouView();
        setPHView();
        setMingDeView();
        // Runs after the branding setters because it starts the splash timer through
        // requestBatteryPermission.
        showImage();

        // Calls the receiver directly with a synthetic time-tick intent instead of waiting for a
        // broadcast.
        GetuiCheckAliveReceiver.getInstance().onReceive(this, new Intent(Intent.ACTION_TIME_TICK));

        // 加载JNI
        if(Utils.checkPackage(mContext, "com.symetor.smartpos.bankpay")){
            // The native helper is loaded only when the named package is installed on the device.
            Log.d("TAG", "-------------->>>>" + new JNIHelper().loadHello());
        }
    }

    /**
     * Sends the start-page picture request with page info 1; the reply comes back through
     * onHttpSuccess and is only stored, not shown during this launch.
     */
    private void runRunnableGetPicInfo() {
        BaseRequestBean baseRequest = new BaseRequestBean();
        B_StartHomePageInfo b_startHomePageInfo = new B_StartHomePageInfo();
        baseRequest.t = b_startHomePageInfo;
        baseRequest.Data = b_startHomePageInfo.getPageInfo(1);
        mHttpTask.doRequest(baseRequest,false);
    }

    /**
     * Posts mHideRunnable after delayMillis. Any pending post is removed first, so at most one
     * navigation stays queued even when several callbacks reach this method. On Android M and
     * later, the post waits until PermissionHelper reports the listed permissions as granted.
     */
    private void delayedHide(int delayMillis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_CONTACTS
            };
            // The ChargeEasy package requests six permissions, leaving out RECORD_AUDIO and
            // READ_CONTACTS.
            if (GlobalApplication.getInstance().isPackageChargeEasy(mContext)) {
                permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                };
            }
            PermissionHelper.requestPermission(this, permissions, new PermissionHelper.OnRequestPermissionListener(){
                @Override
                public void onPermissionGranted() {
                    mHandler.removeCallbacks(mHideRunnable);
                    mHandler.postDelayed(mHideRunnable, delayMillis);
                }

                @Override
                public void onPermissionDenied() {
                    // On denial the splash timer is not started here; the dialog's click handler
                    // exits through GlobalApplication.finish().
                    PermissionHelper.showTipsDialog(Launcher.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            GlobalApplication.getInstance().finish();
                        }
                    });
                }
            });
        } else {
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, delayMillis);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionHelper can call the listener registered in delayedHide.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Delegates straight to delayedHide with the delay that showImage set last.
     */
    private void requestBatteryPermission() {
        delayedHide(AUTO_HIDE_DELAY_MILLIS);
    }

    /**
     * Each way out of this dialog leads to delayedHide: the cancel button, a cancel by back or
     * outside touch, a failed settings launch, or a return from the settings screen through
     * onActivityResult.
     */
    private void showRequestDialog() {
        // These two packages skip the explanation dialog and go straight to the timer.
        if (GlobalApplication.getInstance().isPackageHengDaLvYou(this)
                || GlobalApplication.getInstance().isPackagePH(this)) {
            delayedHide(AUTO_HIDE_DELAY_MILLIS);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setMessage("为了能提高消息推送的到达率以及获得更好的体验，我们希望您能注意以下两点:"
                + "\n\n1. 允许接下来请求的电池权限，使应用能在后台继续保持网络连接"
                + "\n2. 修改手机的相关设置，如内存优化，防止应用在后台被清除");
        builder.setCancelable(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
        });
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent request_ignore_i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    request_ignore_i.setData(Uri.parse("package:" + getPackageName()));
                    // The result comes back to onActivityResult under REQUEST_BATTERY_PERMISSION,
                    // which resumes the timer.
                    startActivityForResult(request_ignore_i, REQUEST_BATTERY_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the settings intent cannot be started, the splash continues instead of
                    // stalling.
                    delayedHide(AUTO_HIDE_DELAY_MILLIS);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the splash timer whatever resultCode the settings screen returned.
        if (requestCode == REQUEST_BATTERY_PERMISSION) {
            delayedHide(AUTO_HIDE_DELAY_MILLIS);
        }
    }
    
    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String APICode) {
        super.onHttpSuccess(data, APICode);
        // Only the start-page picture reply is handled here; the three stored values are what
        // showImage reads on the next launch.
        if (APICode.equals("2544")) {
            B_StartHomePageInfo bResult = (B_StartHomePageInfo) data.record;
            if(bResult != null){
	            // A FileID of -1 stores an empty URL, so on the next launch showImage shows no
	            // picture and uses the 2000 ms delay.
	            if(bResult.FileID != -1L) {
	            	LocalStoreSingleton.getInstance().storeGuidePicInfo(bResult.StartDate, bResult.EndDate, MenuUtils.GetImageUrlByID(bResult.PID));
	            } else {
	            	LocalStoreSingleton.getInstance().storeGuidePicInfo(bResult.StartDate, bResult.EndDate, "");
	            }
            } else {
            	// A null record clears all three stored values, with the same effect on the next
            	// launch.
            	LocalStoreSingleton.getInstance().storeGuidePicInfo("","","");
            }
        }
    }
    
    @Override
    public void onHttpFailure(BaseResponseData data, String APICode) {
    	// Failures of the picture request skip the base handling, so the splash goes on
    	// undisturbed; other codes go to super.
    	if (APICode.equals("2544")) {
    	}else{
    		super.onHttpFailure(data, APICode);
    	}
    }
    
    /**
	 * 创建缩略图
	 */
	public Bitmap big(Bitmap bitmap, float w, float h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Scales to exactly w by h without keeping the aspect ratio: a 200×100 bitmap with w=400
		// and h=300 gets factors 2.0 and 3.0 and becomes 400×300.
		float scaleWidht = w / width;
		float scaleHeight = h / height;
		matrix.postScale(scaleWidht, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}

	private void setGuoXinView(){
        if(GlobalApplication.getInstance().isPackageGuoXin()){
			guideBase.setImageResource(R.drawable.launcher_gxwy);
		}
	}

	private void setXiangShengView(){
        if(GlobalApplication.getInstance().isPackageXS(this)){
            guideBase.setImageResource(R.drawable.launcher_xiangsheng);
            bottom_RL.setVisibility(View.GONE);
        }
    }

	private void setYaZhuShouView(){
		if(GlobalApplication.getInstance().isPackageYaZhuShou(this)){
			rllBackground.setBackgroundColor(Color.WHITE);
			txvInfo1.setVisibility(View.GONE);
            txvInfo2.setText("Copyright©Example Co. 版权所有");
			imvInfo.setVisibility(View.VISIBLE);
			guideBase.setImageResource(R.drawable.yazhushou_launcher);
		}
	}

	private void setLvChengView(){
		if(GlobalApplication.getInstance().isPackageLvCheng(this)){
			txvInfo1.setText("Example Property Group");
			guideBase.setImageResource(R.drawable.launcher_2018);
			rllBackground.setBackgroundResource(R.color.white);
		}
	}

	private void setChargeEasyView(){
        if(GlobalApplication.getInstance().isPackageChargeEasy(this)){
            rllBackground.setBackgroundColor(Color.WHITE);
            txvInfo1.setVisibility(View.GONE);
            txvInfo2.setVisibility(View.GONE);
            imvInfo.setVisibility(View.VISIBLE);
            imvInfo.setImageResource(R.drawable.charge_launcher_info);
            guideBase.setImageResource(R.drawable.charge_launcher);
        }
    }

    private void setHengDaView(){
        if(GlobalApplication.getInstance().isPackageHengDa(this)){
            rllBackground.setBackgroundColor(Color.WHITE);
            txvInfo1.setVisibility(View.GONE);
            txvInfo2.setVisibility(View.GONE);
            imvInfo.setVisibility(View.VISIBLE);
            // Adds 10 dp of top padding, converted to pixels, above the logo.
            imvInfo.setPadding(0, Utils.dp2px(this,10.0F),0,0);
            imvInfo.setImageResource(R.drawable.hengda_logo);
        }
    }

    private void setHengDaLvYouView(){
        if(GlobalApplication.getInstance().isPackageHengDaLvYou(this)){
            rllBackground.setBackgroundColor(Color.WHITE);
            txvInfo1.setVisibility(View.GONE);
            txvInfo2.setVisibility(View.GONE);
            imvInfo.setVisibility(View.VISIBLE);
            imvInfo.setPadding(0, Utils.dp2px(this,10.0F),0,0);
            imvInfo.setImageResource(R.drawable.hengdalvyou_logo);
        }
    }

    private void setPHView(){
        if(GlobalApplication.getInstance().isPackagePH(this)){
            rllBackground.setBackgroundColor(Color.WHITE);
            txvInfo1.setVisibility(View.GONE);
            txvInfo2.setVisibility(View.GONE);
            imvInfo.setVisibility(View.GONE);
            // Loads the picture through the project's own image loader with disk caching, not
            // through setImageResource as the other setters do.
            com.brirador.delegate.image.ImageLoader.with(this)
                    .load(R.drawable.ph_launcher)
                    .diskCache()
                    .into(guideBase)
                    .request();
        }
    }

    private void setMingDeView(){
        if(GlobalApplication.getInstance().isPackageMD(this)){
            rllBackground.setBackgroundColor(Color.WHITE);
            bottom_RL.setVisibility(View.GONE);
            guideBase.setImageResource(R.drawable.mingde_launcher);
            // FIT_XY stretches the picture to fill the view without keeping its aspect ratio.
            guideBase.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

	private void showImage() {
		// The picture-info request is sent only when a server URL is saved; its reply affects
		// later launches, not this one.
		tempServerUrl = Utils.getData(this, "ServerUrl");
		if(!tempServerUrl.equals("")){
			runRunnableGetPicInfo();
		}

		// Memory and disk caching let a repeated URL load without a new download, and EXIF
		// orientation is applied.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true).build();

		Date currentDate;
		Date startDate;
		Date endDate;
		Calendar calendar = Calendar.getInstance();
		currentDate = calendar.getTime();//获取当前时间
		// 查询时间段
		if(LocalStoreSingleton.getInstance().getStart_HomePage_StartDate().equals("") || 
				LocalStoreSingleton.getInstance().getStart_HomePage_EndDate().equals("")||
				LocalStoreSingleton.getInstance().getStart_HomePage_PicURL().equals("")){
			// If any of the three stored values is empty, no picture is configured, so the default
			// image stays for 2000 ms.
			AUTO_HIDE_DELAY_MILLIS = 2000;
			requestBatteryPermission();
			return;
		}
		// The window opens at midnight at the start of the stored start date.
		calendar.setTime(DataUtils.getDate(LocalStoreSingleton.getInstance().getStart_HomePage_StartDate()));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		startDate = calendar.getTime();//获取开始时间

		calendar.setTime(DataUtils.getDate(LocalStoreSingleton.getInstance().getStart_HomePage_EndDate()));
		// Setting HOUR_OF_DAY to 24 on a lenient Calendar rolls over to midnight of the next day,
		// so the whole end date falls inside the window: start day D and end day E give D 00:00 up
		// to E+1 00:00.
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		endDate = calendar.getTime();//获取结束时间

		// Both comparisons are strict, so the picture shows from just after the start midnight
		// until just before the end midnight.
		if(startDate.before(currentDate) && currentDate.before(endDate)){
			if(PublicFunction.IsNetworkEnabled(this)){
				// 网络解析
				imageLoader.loadImage(LocalStoreSingleton.getInstance().getStart_HomePage_PicURL(), options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {}
					@Override
					public void onLoadingFailed(String arg0, View arg1,
												FailReason arg2) {
						// Deleting the saved copy after a failure keeps the offline branch from
						// showing an older picture.
						File file = new File(path);
						if(file.isFile() && file.exists()){
							file.delete();
						}
						// A failed or cancelled load shortens the splash to 1000 ms.
						AUTO_HIDE_DELAY_MILLIS = 1000;
						requestBatteryPermission();
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1,
												  final Bitmap loadedImage) {
						guideDynamic.setImageBitmap(loadedImage);//将网络图片显示在组件上

						// 对新得到的图片进行持久化
						new Thread(new Runnable(){
							public void run(){
								// Compression and file writing run on a separate thread so the
								// main thread is not blocked; the timer below starts without
								// waiting for the write.
								if(loadedImage!=null){
									File file = new File(path);
									OutputStream outputStream = null;//持久化当前网络得到的图片
									try {
										outputStream = new FileOutputStream(file);
										// PNG is lossless, so the quality argument 100 does not
										// change the output.
										loadedImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
										outputStream.close();
										System.gc();
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}).start();
						// A picture loaded from the network keeps the splash up for 3000 ms.
						AUTO_HIDE_DELAY_MILLIS = 3000;
						requestBatteryPermission();
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						AUTO_HIDE_DELAY_MILLIS = 1000;
						requestBatteryPermission();
					}
				});
			} else {
				//网络不能用的情况下，读取持久化的图片
				File file = new File(path);
				InputStream inputStream;
				Bitmap bitmap;
				// Offline, a saved copy is shown for 3000 ms; without one the default image stays
				// for 2000 ms.
				if((file.exists())){
					try {
						inputStream = new FileInputStream(file);
						bitmap = BitmapFactory.decodeStream(inputStream);
						
						// Clearing guideBase leaves only the saved picture visible in
						// guideDynamic.
						guideBase.setImageDrawable(null);
						guideDynamic.setImageBitmap(bitmap);
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					AUTO_HIDE_DELAY_MILLIS = 3000;
				} else {
					AUTO_HIDE_DELAY_MILLIS = 2000;
				}
				// Reached whether or not decoding succeeded, so the splash still ends.
				requestBatteryPermission();
			}
		} else {
			// 不在展示时间段内，不显示图片
			AUTO_HIDE_DELAY_MILLIS = 2000;
			// Uses the same 2000 ms as the case with no stored data.
			requestBatteryPermission();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending navigation so it cannot start an activity after the splash is
        // destroyed.
        mHandler.removeCallbacks(mHideRunnable);
    }

    /**
     * Static and holding only a WeakReference, so a queued post keeps no strong reference to the
     * activity.
     */
    private static class MyRunnable implements Runnable {
        WeakReference<Launcher> reference;

        public MyRunnable(Launcher activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Launcher activity = reference.get();
			// Initializes the tracing SDK with the application context before leaving the splash.
			TraceOperateUtil.initSDK(GlobalApplication.getInstance().getApplicationContext());

			Intent goIntent = new Intent();

			LocalStoreSingleton.LoadProperties(activity);
			int currentVersion = 0;
			// When present, SYSTEM_SHOW_GUIDE_VERSION must be a decimal integer string, or
			// Integer.valueOf throws NumberFormatException; when absent the version counts as 0.
			String tempVersion = LocalStoreSingleton.getProperties("SYSTEM_SHOW_GUIDE_VERSION");

			if (tempVersion != null) {
				currentVersion = Integer.valueOf(tempVersion).intValue();
			}

            // The guide opens only when that version exceeds the stored install info and the
            // package is not PH: version 3 against a stored 2 opens GuideActivity, while 2 against
            // 2 goes to LoginActivity.
            if (currentVersion > LocalStoreSingleton.getInstance().getInstallInfo() && !GlobalApplication.getInstance().isPackagePH(activity) ) {
                goIntent.setClass(activity, GuideActivity.class);
                activity.startActivity(goIntent);
            } else {
                goIntent.setClass(activity, LoginActivity.class);
                activity.startActivity(goIntent);
            }

			// Called after startActivity so the transition applies to this switch of screens.
			activity.overridePendingTransition(R.anim.basic_none, R.anim.basic_guide_in);
            activity.finish();
        }
    }
}
