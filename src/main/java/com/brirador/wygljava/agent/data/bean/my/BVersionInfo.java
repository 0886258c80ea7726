/*
 * Builds the version-check request and receives the reply's fields on the same object. The request
 * puts the caller's key together with Utils.getVersion(context) under VersionName. The reply
 * fields describe the latest release, where to download it and the server time.
 */
package com.brirador.wygljava.agent.data.bean.my;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.util.Utils;

import java.util.HashMap;

/**
 * 版本信息与服务器时间（4010）：请求与应答记录同为本类
 */
public class BVersionInfo extends BBase {
    public String VersionName;//最新版本号
    public String VersionFeature;//版本说明
    /**
     * This field is a boxed Integer and can hold null, unlike the int fields. Unboxing it without
     * a null check throws NullPointerException.
     */
    public Integer NeedForcedUpdate;//1：强制更新
    public int IsCustomizeDownload;//0：按文件ID下载，其他：按 CustomizeDownload 地址下载
    public String FileEncryptMaxID;//安装包文件ID
    public String CustomizeDownload;//自定义下载地址
    public String FileUrl;//安装包地址
    public String BrowserUpgradeUrl;//浏览器升级页面
    public String ServerDatetime;//服务器时间

    //4010.获取版本信息与服务器时间
    public HashMap<String, String> getReqData(Context context, String versionKey) {
        APICode = "4010";
        HashMap<String, String> map = super.getReqData();
        map.put("VersionKey", versionKey);
        map.put("VersionName", Utils.getVersion(context));
        return map;
    }

    /**
     * 版本说明，没有时为空串
     */
    public String getVersionFeature() {
        return VersionFeature == null ? "" : VersionFeature;
    }
}
