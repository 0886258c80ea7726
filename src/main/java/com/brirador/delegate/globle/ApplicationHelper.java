package com.brirador.delegate.globle;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.api.ApiWOService;
import com.brirador.delegate.db.DaoSupportFactory;
import com.brirador.delegate.http.interceptor.EncryptionAndDecryptionInterceptor;
import com.brirador.delegate.http.interceptor.ReqResWrapperInterceptor;
import com.brirador.delegate.http.interceptor.UpdateUrlInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * 库的全局初始化：Context、界面栈、网络拦截器、百度定位；以及工单服务器地址
 */
public class ApplicationHelper {
    private static volatile ApplicationHelper mInstance;

    private Context mContext;
    private String mServerKey;
    private final List<Interceptor> mInterceptors = new ArrayList<>();
    private LocationClient mLocationClient;
    private BDLocationCallback mLocationCallback;

    private ApplicationHelper() {
    }

    public static ApplicationHelper getInstance() {
        if (mInstance == null) {
            synchronized (ApplicationHelper.class) {
                if (mInstance == null) {
                    mInstance = new ApplicationHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 应用自己的拦截器，init 时排在库的拦截器之前
     */
    public ApplicationHelper addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
        return this;
    }

    /**
     * 接口报文加解密的密钥
     */
    public ApplicationHelper setServerKey(String serverKey) {
        mServerKey = serverKey;
        return this;
    }

    public String getServerKey() {
        return mServerKey;
    }

    public void init(Context context) {
        boolean isFirstInit = mContext == null;
        mContext = context.getApplicationContext();
        LocalManager.getInstance().init(mContext);
        UIUtil.init(mContext);
        // 同一个Application只登记一次，否则每个页面会入栈两次
        ((Application) mContext).unregisterActivityLifecycleCallbacks(AppManager.getInstance());
        ((Application) mContext).registerActivityLifecycleCallbacks(AppManager.getInstance());
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (mLocationCallback == null) return;
                int type = location.getLocType();
                String errorMsg = (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation)
                        ? null : "定位失败(" + type + ")";
                mLocationCallback.onLocationCallback(location, location.getLatitude() + "", location.getLongitude() + "", errorMsg);
            }
        });
        // 拦截器只在进程内第一次初始化时加入
        if (!isFirstInit) return;

        RetrofitHelper retrofitHelper = RetrofitHelper.getInstance();
        for (Interceptor interceptor : mInterceptors) {
            retrofitHelper.addInterceptor(interceptor);
        }
        // 先改写地址、包装报文，再加密；响应先解密再拆包
        retrofitHelper.addInterceptor(new UpdateUrlInterceptor())
                .addInterceptor(new ReqResWrapperInterceptor())
                .addInterceptor(new EncryptionAndDecryptionInterceptor(mServerKey));

    }

    /**
     * 工单模块的本地数据准备（需存储权限后调用）
     */
    public void initDB(Context context) {
        DaoSupportFactory.getInstance().init(context);
    }

    public LocationClient getLocationClient() {
        return mLocationClient;
    }

    public BDLocationCallback getLocationCallback() {
        return mLocationCallback;
    }

    public void setLocationCallback(BDLocationCallback locationCallback) {
        mLocationCallback = locationCallback;
    }

    /**
     * 工单服务器地址（以/结尾）：配置了V10地址时用V10地址，否则用登录的服务器根地址
     */
    public static String getServerUrl() {
        if (!TextUtils.isEmpty(LocalManager.V10_SERVER_URL)) {
            return LocalManager.V10_SERVER_URL + "/";
        }
        return LocalManager.getInstance().getV8ServerPrev();
    }

    public static String getWOUploadUrl() {
        return getServerUrl() + ApiWOService.UPLOAD_PATH;
    }

    public static String getWODownloadUrl(long fileId) {
        return getServerUrl() + ApiWOService.DOWNLOAD_PATH + "?fileId=" + fileId;
    }
}
