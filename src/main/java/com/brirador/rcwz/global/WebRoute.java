/*
 * Opens a module web page by building its URL from the stored server address and session values
 * and firing an ACTION_VIEW intent. The short overload opens the page with no extra query, no
 * title and without closing the caller.
 */
package com.brirador.rcwz.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 物资管理的H5页面：服务器根地址下 wz/index.html#/页面名，带上会话与参数
 */
public class WebRoute {

    public static void startWebPage(Context context, String page, Integer id, Integer type) {
        startWebPage(context, page, id, type, null, false, null);
    }

    /**
     * @param params     追加的查询参数，如 "BillNo=B01&type=1"
     * @param finishSelf 打开后关闭当前页面
     * @param title      页面标题，为空时由页面自定
     */
    public static void startWebPage(Context context, String page, Integer id, Integer type, String params,
                                    boolean finishSelf, String title) {
        Uri server = Uri.parse(LocalManager.getInstance().getServerUrl());
        StringBuilder url = new StringBuilder();
        url.append(server.getScheme()).append("://").append(server.getEncodedAuthority())
                .append("/wz/index.html#/").append(page)
                .append("?NWExID=").append(Uri.encode(LocalManager.getInstance().getExId()))
                .append("&token=").append(Uri.encode(LocalManager.getInstance().getJWTToken()))
                .append("&UserID=").append(LocalManager.getInstance().getUserId());
        if (id != null) {
            url.append("&ID=").append(id);
        }
        if (type != null) {
            url.append("&Type=").append(type);
        }
        // params is appended without encoding, so callers must pass it already encoded.
        if (!TextUtils.isEmpty(params)) {
            url.append("&").append(params);
        }
        if (!TextUtils.isEmpty(title)) {
            url.append("&title=").append(Uri.encode(title));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The caller is closed only when it is an Activity; otherwise finishSelf has no effect.
        if (finishSelf && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
