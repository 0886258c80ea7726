/*
 * Holds a shared liveness-check flag and a static token. Any request for an access token is
 * answered at once, on the calling thread, through the failure callback.
 */
package com.brirador.wygljava.agent.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 人脸识别：活体检测配置与识别服务的访问令牌。本程序未配置人脸识别服务的账号，取令牌时直接回报失败。
 */
public class BaiduFaceUtils {

    //人脸识别服务的访问令牌
    public static String token = "";

    /**
     * Created lazily and synchronized, like the other singletons in this package.
     */
    private static BaiduFaceUtils instance;

    //是否做活体检测
    private boolean isLiveness;

    public static synchronized BaiduFaceUtils getInstance() {
        if (instance == null) {
            instance = new BaiduFaceUtils();
        }
        return instance;
    }

    public void setFaceConfig(boolean isLiveness) {
        this.isLiveness = isLiveness;
    }

    public void getAuth(HttpCallBacklistener listener) {
        // onFaceHttpSuccess is never called from here. The failure arrives with code 0 and a null
        // exception before getAuth returns.
        listener.onFaceHttpFailure(0, null, "未配置人脸识别服务");
    }

    public interface HttpCallBacklistener {
        void onFaceHttpSuccess(Integer httpCode, ResponseInfo<String> responseInfo);

        void onFaceHttpFailure(Integer httpCode, HttpException error, String strMsg);
    }
}
