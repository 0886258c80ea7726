/*
 * Sets up the app process at launch and then acts as a shared home for helpers that screens reach
 * through getInstance(). onCreate runs in a fixed order: VM policy, the shared ApplicationHelper,
 * crash handling, sharing and logging SDKs, the image loader, and start(), which filters uncaught
 * exceptions and prepares storage folders. Only after that does it set the instance pointer, load
 * session data, register the per-minute receiver, configure SSL for one package and register with
 * the vendor push services. Crash handling chains default handlers: initCrash may install a
 * reporter that fills deviceInfos and sends the stack trace to the server, and start() then wraps
 * whichever handler is current. The rest is location pass-throughs, package-name and company
 * predicates, folder-size and delete helpers, and finish(), which tears down database singletons
 * and activities.
 */
package com.brirador.wygljava.application;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;
import com.brirador.core.utils.AppUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.bean.ManufacturerType;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.activity.GetuiCheckAliveReceiver;
import com.brirador.wygljava.agent.data.bean.assets.AssetsCheck_Sql;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge_Sql;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout_Sql;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.bean.system.B_ResponseData_Sql;
import com.brirador.wygljava.agent.data.bean.system.B_SystemAccount_Sql;
import com.brirador.wygljava.agent.data.bean.system.B_SystemCustomModule_Sql;
import com.brirador.wygljava.agent.data.bean.system.B_SystemServer_Sql;
import com.brirador.wygljava.agent.helper.DatabaseHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DeviceUtil;
import com.brirador.wygljava.agent.util.LogCat;
import com.brirador.wygljava.http.interceptor.DataConvertInterceptor;
import com.brirador.wygljava.weex.core.WeexApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Builds on WeexApplication, whose own onCreate runs first through super.onCreate().
 */
public class GlobalApplication extends WeexApplication {

    /**
     * The full class name, used as the log tag by the fallback crash handler and by device-info
     * collection.
     */
    private final static String TAG = GlobalApplication.class.getName();

    /** 设备信息 */
    private Map<String, String> deviceInfos = new HashMap<String, String>();

    /**
     * Assigned only after start() returns in onCreate, so getInstance() yields null before then;
     * nothing called earlier in onCreate may go through getInstance().
     */
    private static GlobalApplication mInstance;

    public static synchronized GlobalApplication getInstance() {
        return mInstance;
    }

    /**
     * Location state lives in the ApplicationHelper singleton, and these three accessors only
     * forward to it, so every screen shares one client and one registered callback.
     */
    public LocationClient getLocationClient() {
        return ApplicationHelper.getInstance().getLocationClient();
    }

    public BDLocationCallback getMyLocationListenerCallBack() {
        return ApplicationHelper.getInstance().getLocationCallback();
    }

    public void setMyLocationListenerCallBack(BDLocationCallback mMyLocationListenerCallBack) {
        ApplicationHelper.getInstance().setLocationCallback(mMyLocationListenerCallBack);
    }

    /** Stops a screen's location client, if it started one, and drops the location callback. */
    public void stopLocation(LocationClient client) {
        // A null client means the screen never started location, so the shared callback stays
        // registered for whichever screen set it.
        if (client != null) {
            client.stop();
            setMyLocationListenerCallBack(null);
        }
    }

    /** As stopLocation(client), only while the app still holds the screen's own callback: a screen that registered later keeps both. */
    public void stopLocation(LocationClient client, BDLocationCallback own) {
        // Reference comparison: a different callback object counts as another owner, even if it
        // behaves the same.
        if (getMyLocationListenerCallBack() == own) {
            stopLocation(client);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // Configures the shared helper with a DataConvertInterceptor and a server key, then
        // initialises it with this application. This runs before initCrash, so an exception here
        // reaches only the handler the platform already has.
        ApplicationHelper.getInstance().addInterceptor(
                new DataConvertInterceptor()
        ).setServerKey("01234567890123456789012345678901").init(this);

        // Runs before start(), so any fallback handler it installs becomes the one that start()
        // later wraps.
        initCrash();

        //分享
        ShareSDK.initSDK(GlobalApplication.this);

        //初始化LogUtil
        LogUtil.init(this, false);

        // Every display call without its own options caches in both memory and disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The memory cache is 10 * 1024 * 1024 = 10,485,760 bytes, and the disk cache is 200 MiB,
        // capped at 200 files; only one decoded size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(10 * 1024 * 1024)
                .diskCacheSize(200 * 1024 * 1024)
                .diskCacheFileCount(200)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        // The loader must be initialised before any screen asks it to display an image.
        ImageLoader.getInstance().init(config);
        // Installs the exception filter and sets the window sizes and folder paths in Constants
        // before any screen can read them.
        start();
        // From here on getInstance() works, which the package check below relies on.
        mInstance = this;
        //初始化Session信息
        LocalStoreSingleton.getInstance().perLoadInfo(this);
        //获取当前程序版本
        try {
            // Only versionName is read; a null name is stored as the text "null", and a lookup
            // failure leaves AppVersionName unchanged.
            PackageInfo versionInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (versionInfo != null) {
                LocalStoreSingleton.getInstance().AppVersionName = versionInfo.versionName == null ? "null" : versionInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //注册个推监听，每分钟检测推送sdk
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is broadcast once a minute and can only be received through a runtime
        // registration like this one, so the receiver's singleton gets a tick each minute while
        // the process lives.
        registerReceiver(GetuiCheckAliveReceiver.getInstance(), filter);

        //信息系统ssl配置
        if (GlobalApplication.getInstance().isPackageXS(this)) {
            // Only the XS package replaces the default HTTPS socket factory; every other package
            // keeps the platform's default.
            GlobalApplication.handleSSLHandshake();
        }
        //厂商推送初始化

        initPush();
    }

    /**
     * Registers with two vendor push services in turn: vivo's PushClient is initialised and
     * switched on, and its state is only logged, while the HeyTap PushManager registration stores
     * its result through LocalManager.
     */
    private void initPush() {
        // 初始化push推送服务
        PushClient.getInstance(getApplicationContext()).initialize();
        // 打开push开关
        PushClient.getInstance(getApplicationContext()).turnOnPush(new IPushActionListener(){

            @Override
            public void onStateChanged(int state) {
                LogUtil.d("vivo turnOnPush = " + state);
            }
        });

        // Both values are read through AppUtil using these two names, then passed unchanged to
        // register.
        String appKey = AppUtil.getManifestApplicationValue(this, "oppoAppKey");
        String appSecret = AppUtil.getManifestApplicationValue(this,"oppoAppSecret");

        PushManager.getInstance().register(this,appKey,appSecret, new PushCallback() {
            @Override
            public void onRegister(int responseCode, String token) {
                Log.d("Assist_OP","responseCode = "+responseCode);
                // Either way the manufacturer type is stored as the Oppo code; a failed
                // registration is marked only by storing an empty token in place of the one
                // received.
                if(responseCode == 0) {
                    LocalManager.getInstance().storeManufacturerPushToken(token);
                    LocalManager.getInstance().storeManufacturerType(ManufacturerType.Oppo.mManufacturerCode);
                }else {
                    LocalManager.getInstance().storeManufacturerPushToken("");
                    LocalManager.getInstance().storeManufacturerType(ManufacturerType.Oppo.mManufacturerCode);
                }
            }

            @Override
            public void onUnRegister(int responseCode) {

            }

            @Override
            public void onGetPushStatus(int responseCode, int status) {

            }

            @Override
            public void onGetNotificationStatus(int responseCode, int status) {
                LogUtil.d("--->" + responseCode + ", " + status);
                // The dialog, whose text asks whether to turn on notification permission, appears
                // only when the response code is 0, the status is 1, at least one activity is
                // tracked, and the last one is in the foreground. Checking getSize() first means
                // getLastActivity() is never asked for when no activity is tracked.
                if (responseCode == 0 &&
                        status == 1 &&
                        AppManager.getInstance().getSize() > 0 &&
                        AppUtil.isAppRunningForeground(AppManager.getInstance().getLastActivity())) {
                    DialogManager.getInstance().showWOConfirmDialog(AppManager.getInstance().getLastActivity(),
                            "当前应用未开启通知权限, 是否去开启?",
                            "去开启",
                            "取消",
                            (dialog, view) -> {
                                dialog.dismiss();
                                // Confirming closes the dialog and then opens the notification
                                // settings through the push SDK; cancelling only closes it.
                                PushManager.getInstance().openNotificationSettings();
                            });
                }
            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {

            }

            @Override
            public void onSetTags(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onGetTags(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onSetAliases(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onGetAliases(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetAliases(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onSetUserAccounts(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onGetUserAccounts(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetUserAccounts(int responseCode, List<SubscribeResult> list) {

            }

            @Override
            public void onUnsetTags(int responseCode, List<SubscribeResult> list) {

            }
        });

    }

    private void initCrash() {
        // 初始化crash统计
        Class<?> mCrashHelper;
        try {
            // The crash helper is found by name at run time, so the app works without it. A
            // missing class, a missing method or any failure inside the invoked calls all land in
            // the catch block.
            mCrashHelper = Class.forName("com.brirador.crash.CrashHelper");
            Method method;
            method = mCrashHelper.getDeclaredMethod("getInstance");
            Object object = method.invoke(null);
            // The flag passed to the helper is true exactly when this is one of the six
            // charge-easy package names.
            boolean isDebug = isPackageChargeEasy(GlobalApplication.this);
            // The lookup asks for a Boolean object parameter, so an init declared with a primitive
            // boolean would not match and would send control to the fallback.
            method = mCrashHelper.getDeclaredMethod("init", Context.class, String.class, Boolean.class);
            method.invoke(object, GlobalApplication.this, getPackageName(), isDebug);
            LogUtil.d("初始化bugly成功");
        } catch (Exception e) {
            LogUtil.d("初始化bugly失败");
            //bugly不可用时，自行捕获崩溃并上报
            final Thread.UncaughtExceptionHandler platformHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The fallback logs the error, gathers device info and reports the stack trace, then
            // passes the crash on to the handler that was current before. With no earlier handler,
            // it kills the process and exits with status 10.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Log.e(TAG, e.getMessage(), e);
                    // Runs on the crashing thread and blocks it for the report's five-second pause
                    // before the crash is passed on.
                    handleException(e);
                    if (platformHandler != null) {
                        platformHandler.uncaughtException(t, e);
                    } else {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(10);
                    }
                }
            });
        }
    }

    public void start() {
        // Only shows a short warning on rooted devices; start-up continues either way.
        if (DeviceUtil.isDeviceRooted()) {
            Toast.makeText(getApplicationContext(), "您的设备已被root！", Toast.LENGTH_SHORT).show();
        }
        // Captures whichever handler is current at this point: the crash helper's, initCrash's
        // fallback or the platform's. Non-matching crashes are delegated to it.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Only a TimeoutException thrown on the thread named FinalizerWatchdogDaemon is
                // dropped without further action; every other crash on any thread goes to the
                // captured handler.
                if (thread.getName().equals("FinalizerWatchdogDaemon")
                        && ex instanceof TimeoutException) {
                    // 忽略FinalizerWatchdogDaemon的超时异常
                } else {
                    defaultUncaughtExceptionHandler.uncaughtException(thread,
                            ex);
                }
            }
        });
        // Screen size in pixels, taken once at start-up from the application's display metrics.
        Constants.WINDOWS_HEIGHT_PX = getResources().getDisplayMetrics().heightPixels;
        Constants.WINDOWS_WIDTH_PX = getResources().getDisplayMetrics().widthPixels;

        String dirPath = null;// 定义文件夹路径

        // With external storage mounted, the folders go under the storage root in a directory
        // named after the package; otherwise they go in the app's own data folder.
        boolean SDAva = android.os.Environment.MEDIA_MOUNTED
                .equals(android.os.Environment.getExternalStorageState());
        if (SDAva) {
            // Example: with a storage root of /storage/emulated/0, the folders go under
            // /storage/emulated/0/<package> and PARENT_PATH becomes /storage/emulated/0/.
            dirPath = android.os.Environment.getExternalStorageDirectory()
                    .getPath()
                    + File.separator + getPackageName();// 当SD卡状态可用的时候指定文件夹为sd卡
            //记录父路径
            Constants.PARENT_PATH = android.os.Environment.getExternalStorageDirectory().getPath() + File.separator;
        } else {
            // The app's own data folder, e.g. "/data/data/<package>".
            dirPath = getApplicationInfo().dataDir;// 否者指定到内置存储
            //记录父路径
            Constants.PARENT_PATH = new File(dirPath).getParent() + File.separator;
        }

        //定义文件夹路径
        Constants.APK_CRASH_LOG = dirPath + "/crash_log";
        Constants.APK_SAVE = dirPath + "/apk_save";
        Constants.CACHE_PIC = dirPath + "/cache_pic";
        Constants.Head_PIC = dirPath + "/head_pic";

        /***********************创建文件夹并判断大小*********************/
        double dirSize = 0.0;
        // getDirSize reports megabytes, so a crash_log folder above 1 MB is removed whole and
        // recreated empty. For example, one 1,572,864-byte file counts as 1.5 and triggers the
        // wipe. mkdirs is needed again because deleteDirectory also deletes the folder itself.
        File fileLog = new File(Constants.APK_CRASH_LOG);
        if (!fileLog.exists()) {
            fileLog.mkdirs();
        } else {
            dirSize = getDirSize(fileLog);
            if (dirSize > 1) {
                deleteDirectory(Constants.APK_CRASH_LOG);
                fileLog.mkdirs();
            }
        }

        // The same rule as crash_log, but with a 20 MB limit for the apk_save folder.
        File fileSave = new File(Constants.APK_SAVE);
        if (!fileSave.exists()) {
            fileSave.mkdirs();
        } else {
            dirSize = getDirSize(fileSave);
            if (dirSize > 20) {
                deleteDirectory(Constants.APK_SAVE);
                fileSave.mkdirs();
            }
        }
        // The two picture folders are only created if missing and are never size-checked here.
        File filePic = new File(Constants.CACHE_PIC);
        if (!filePic.exists()) {
            filePic.mkdirs();
        }

        File filePicHead = new File(Constants.Head_PIC);
        if (!filePicHead.exists()) {
            filePicHead.mkdirs();
        }

    }

    /**
     * Database singletons are released first, then onTerminate is called directly (the system does
     * not call it on devices), then every tracked activity is detached, and finally a garbage
     * collection is requested.
     */
    public void finish() {
        destroyDatabases();
        onTerminate();
        AppManager.getInstance().detachAllActivity();

        System.gc();
    }

    /**
     * 销毁数据库
     */
    private void destroyDatabases() {
        // Each SQL helper is told to drop its singleton, so the next access to any of them builds
        // a fresh one.
        B_SystemServer_Sql.destroyInstance();
        B_ResponseData_Sql.destroyInstance();
        DatabaseHelper.destroyInstance();
        Hx_B_QualityPlan_Sql.destroyInstance();
        Hx_B_QualityPlanRevise_Sql.destroyInstance();
        Hx_B_QualityPlanReview_Sql.destroyInstance();
        AssetsCheck_Sql.destroyInstance();
        B_SystemCustomModule_Sql.destroyInstance();
        B_SystemAccount_Sql.destroyInstance();
        B_QualityPlan_Sql.destroyInstance();
        B_Charge_Sql.destroyInstance();
        FamilyReportAbout_Sql.destroyInstance();
    }

    /**
     * 处理捕捉到的异常：采集设备信息并上报
     * @param ex 异常
     * @return 异常不为空时为真
     */
    private boolean handleException(Throwable ex) {
        // The result is ignored by the only caller shown, the fallback crash handler.
        if (ex == null) {
            return false;
        }
        // Device info must be collected first, because the report step reads deviceInfos.
        collectDeviceInfo(this);
        saveCrashInfo2File(ex);
        return true;
    }

    /**
     * 采集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        // Fills the shared deviceInfos map. Keys are versionName and versionCode, plus the name of
        // each field declared on Build. A repeat call overwrites the same keys.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfos.put("versionName", versionName);
                deviceInfos.put("versionCode", versionCode);
            }
            // Every declared field of Build is read by reflection. A field whose value is null, or
            // one that cannot be read, throws inside the inner try; that field is logged and
            // skipped while the others are still collected.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    deviceInfos.put(field.getName(), field.get(null).toString());
                    Log.d(TAG, field.getName() + " : " + field.get(null));
                } catch (Exception e) {
                    Log.e(TAG, "an error occured when collect crash info", e);
                }
            }
        } catch (Exception ex) {

            Log.e(TAG, "an error occured when collect package info", ex);

        }
    }

    /**
     * 整理错误信息并上报到服务器
     * @param ex 异常
     * @return 始终返回null
     */
    private String saveCrashInfo2File(Throwable ex) {
        // The device fields are gathered into sb, but only result, the stack trace text, is sent
        // to the server below.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        // Prints the throwable's trace, then walks getCause() and prints each cause's trace in
        // turn until there are none left.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        new Exception(result);
        // Sends the trace text under the tag AndroidCrash.
        LogCat.logOnServer(GlobalApplication.this, "AndroidCrash", result);

        try {
            // Holds the calling thread for 5000 ms before returning, so the rest of the crash
            // chain starts only after this pause.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The package predicates test this install's exact package name against fixed names. Any
     * test-build name must be added by hand, as isPackageHengDaLvYou and isYangGuangCheng already
     * do.
     */
    public boolean isPackageTongYongBan(Context context) {
        return comparePackageName(context, "com.brirador.wygl");
    }

    public boolean isPackageHongLiCheng(Context context) {
        return comparePackageName(context, "com.brirador.wygljava");

    }

    public boolean isPackageDongWu(Context context) {
        return comparePackageName(context, "com.brirador.wygl.dongwu");
    }

    public boolean isPackageLvCheng(Context context) {
        return comparePackageName(context, "com.brirador.wygl.greentown");
    }

    public boolean isPackageHuaXia(Context context) {
        return comparePackageName(context, "com.brirador.wygl.huaxia");
    }

    public boolean isPackageCeShiBan(Context context) {
        return comparePackageName(context, "com.brirador.wygltest");
    }

    public boolean isPackageLvSheng(Context context) {
        return comparePackageName(context, "com.brirador.wygl.greenservice");
    }

    public boolean isPackageYaZhuShou(Context context) {
        return comparePackageName(context, "com.agile.yazhushou");
    }

    public boolean isPackageZhongJieNeng(Context context) {
        return comparePackageName(context, "com.brirador.zjn");
    }

    public boolean isPackageYangGuangCheng(Context context) {
        return comparePackageName(context, "com.brirador.wygl.yangguangcheng");
    }

    public boolean isPackageYangGuangChengTest(Context context) {
        return comparePackageName(context, "com.brirador.wygl.yangguangchengtest");
    }

    /**
     * True for any of six package names; the YS, HD and ZM variants also have their own
     * single-name checks below.
     */
    public boolean isPackageChargeEasy(Context context) {
        return comparePackageName(context, "com.brirador.chargeeasy")
                || comparePackageName(context, "com.brirador.chargeeasy.hd")
                || comparePackageName(context, "com.brirador.chargeeasy.zm")
                || comparePackageName(context, "com.chinaums.commoncheck")
                || comparePackageName(context, "com.brirador.chargeeasy.wz")
                || comparePackageName(context, "com.brirador.chargeeasy.ys");
    }
    public boolean isPackageChargeEasyYS(Context context) {
        return comparePackageName(context, "com.brirador.chargeeasy.ys");
    }
    public boolean isPackageChargeEasyHD(Context context) {
        return comparePackageName(context, "com.brirador.chargeeasy.hd");
    }
    public boolean isPackageHengDa(Context context) {
        return comparePackageName(context, "com.brirador.wygl.hd");
    }

    public boolean isPackageHengDaLvYou(Context context) {
        return comparePackageName(context, "com.brirador.wygl.hdly")
                || comparePackageName(context, "com.brirador.wygl.hdlytest");
    }

    public boolean isPackagePH(Context context) {
        return comparePackageName(context, "com.brirador.phpt");
    }

    public boolean isPackageMD(Context context) {
        return comparePackageName(context, "com.brirador.wygl.mingde");
    }

    public boolean isPackageXS(Context context) {
        return comparePackageName(context, "com.brirador.wygl.xs");
    }

    public boolean isPackageZM(Context context) {
        return comparePackageName(context, "com.brirador.chargeeasy.zm");
    }
    /**
     * Unlike its siblings, this takes no context and checks the application's own package.
     */
    public boolean isPackageGuoXin(){
        return comparePackageName(this, "com.brirador.wygl.gxwy");
    }

    /************按公司判断********************/
    /**
     * The print layouts ask for these two companies; their company IDs aren't in this version, so no
     * session matches them.
     */
    public boolean isCompanyXinNengYuan() {
        return false;
    }
    public boolean isCompanyTianTianXinYe() {
        return false;
    }
    public boolean isCompanyShengGao() {
        // The company predicates compare the session's company ID as a string with a fixed
        // literal, so they only reflect whatever LocalStoreSingleton loaded at start-up or last
        // stored.
        return LocalStoreSingleton.getInstance().getCompanyID().equals("258");
    }
    public boolean isCompanyWuHanMeiHao() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("224");
    }
    public boolean isCompanyBoEn() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("299");
    }
    public boolean isCompanyHuaShang() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("248");
    }
    public boolean isCompanyLianFa() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("288");
    }
    public boolean isCompanyXiaMenYouZheng() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("43");
    }
    public boolean isCompanyYangFan() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("213");
    }
    public boolean isCompanyShanDongDaZheng() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("283");
    }
    /**
     * True for company ID 305, or for the gxwy package whatever the session holds.
     */
    public boolean isCompanyGuoXin() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("305")
                || comparePackageName(this, "com.brirador.wygl.gxwy");
    }
    public boolean isCompanyYaJuLe() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("172");
    }
    public boolean isCompanyDaMingCheng() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("186");
    }
    public boolean isCompanyYaTai() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("132");
    }
    public boolean isCompanyMuDanWuYe() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("232");
    }
    public boolean isCompanyLvCheng() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("2");
    }
    public boolean isCompanyXiaMenGuoMao() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("332");
    }
    public boolean isCompanyZhengHong() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("262");
    }
    public boolean isCompanyNanJingSN() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("79");
    }
    public boolean isCompanyGuoMao() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("332");
    }
    public boolean isCompanyZhongJun() {
        // Matched on the department name's exact text, not on a company ID, so a renamed
        // department stops matching.
        return LocalStoreSingleton.getInstance().getDepartmentName().equals("世邦泰和");
    }
    public boolean isCompanyChengXinHang() {
        return LocalStoreSingleton.getInstance().getDepartmentName().equals("诚信行集团");
    }
    public boolean isCompanyLangShi() {
        return LocalStoreSingleton.getInstance().getCompanyID().equals("233");
    }
    public boolean isCompanyXinNanBei(){
        return LocalStoreSingleton.getInstance().getCompanyID().equals("214");
    }
    public boolean isCompanyZhongAo(){
        return LocalStoreSingleton.getInstance().getCompanyID().equals("45");
    }



    /**
     * Any exception, such as a null context, yields false rather than propagating, so callers
     * never need their own guard.
     */
    private boolean comparePackageName(Context context, String targetPackageName) {
        try {
            return context.getPackageName().equals(targetPackageName);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * True for company ID 229, or for either of the two yangguangcheng packages.
     */
    public boolean isYangGuangCheng(Context context){
        return LocalStoreSingleton.getInstance().getCompanyID().equals("229")
                || isPackageYangGuangChengTest(context)
                || isPackageYangGuangCheng(context);
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            // Tests the FLAG_DEBUGGABLE bit of the installed app's flags; if reading them throws,
            // the result stays false.
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
               /* debuggable variable will remain false */
        }

        return debuggable;
    }

    // 取得文件夹大小(MB)
    private double getDirSize(File file) {
        // Sums sizes recursively and returns megabytes. A missing path counts as 0, and a
        // directory whose listing comes back null adds nothing.
        if (file.exists()) {
            if (file.isDirectory()) {

                File[] children = file.listFiles();
                double size = 0;
                if (children != null) {
                    for (File f : children) {
                        size += getDirSize(f);
                    }
                }
                return size;
            } else {
                // Example: a 3,145,728-byte file gives 3,145,728 / 1024 / 1024 = 3.0.
                double size = (double) file.length();
                return size / 1024 / 1024;
            }
        } else {
            return 0.0;
        }
    }

    // 删除指定文件夹下所有文件
    // param path 文件夹完整绝对路径
    public boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        // Example: "/x/crash_log" becomes "/x/crash_log/" before this check. A missing path or a
        // plain file returns false without deleting anything.
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Children are removed depth-first, and the loop stops at the first child that fails. In
        // that case the folder itself is kept and false is returned.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        // The folder is deleted only once it is empty; the result is true only if that final
        // delete succeeds.
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    // 删除单个文件
    // param sPath 被删除文件的文件名
    @Override
    public boolean deleteFile(String sPath) {
        // This overrides Context.deleteFile, so any caller on this application passes a full path
        // instead of a private file name. True means the path was an existing regular file when
        // checked; missing paths and directories give false.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 使用系统默认的证书校验及主机名校验
     * */
    public static void handleSSLHandshake() {
        try {
            // The context is initialised with the default trust and key managers. Any failure is
            // swallowed, which leaves the previous default factory in place.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            // This changes the process-wide default, so every HttpsURLConnection opened afterwards
            // uses this TLS context unless it sets its own factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

}
