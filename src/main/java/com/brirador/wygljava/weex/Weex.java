/*
 * Maps page numbers to server page paths and opens them in the app's WebViewActivity. getPath
 * turns a number into a URL through MenuUtils, and the launch methods append MenuUtils parameters
 * and a show-title flag before starting the activity. Numbers with no page fall back to the blank
 * entry. The callback pair does nothing, since getCallback always yields null.
 */
package com.brirador.wygljava.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.taobao.weex.bridge.JSCallback;

/**
 * Weex 页面表：页面由服务器提供（按菜单编号 / 业务命名），以带会话参数的地址在应用内网页中打开。
 * 带 %s 的页面由调用方填入业务ID等参数。
 */
public class Weex {

    private static final String ROOT = "/weex/";

    /**
     * Entry k holds page number k - 1; empty strings mark numbers without a page, and %s
     * placeholders are filled by callers.
     */
    private static final String[] PAGES = {
            "blank",                                                                 // -1 未开放的页面
            "",                                                                      // 0
            "7760A", "7760B", "7760C", "7760D", "7760E", "7760F", "", "7760H",      // 1-8 人事自助
            "",                                                                      // 9
            "warehouseGoodsDetail?ID=%s&WarehouseID=%s&AuthorityControlID=%s",      // 10 物资详情
            "warehouseInStoreDetail?ID=%s&AuthorityControlID=%s",                   // 11 入库单详情
            "warehouseOutStoreDetail?ID=%s&AuthorityControlID=%s",                  // 12 出库单详情
            "", "", "",                                                              // 13-15
            "7700ZG",                                                                // 16 雅助手
            "ownerVoiceDetail?ID=%s",                                                // 17 业主反馈详情
            "ownerVoiceList",                                                        // 18 回复业主
            "v10/7760A", "v10/7760B", "v10/7760C", "v10/7760E",                     // 19-22 人事自助（新版）
            "7760G",                                                                 // 23
            "assetsDetail?ID=%s&AssetsCode=%s",                                      // 24 资产详情
            "", "",                                                                  // 25-26
            "materialApplyDetail?ID=%s&AuthorityControlID=%s",                      // 27 物资申领详情
            "",                                                                      // 28
            "7751", "7751A"                                                          // 29-30
    };

    /**
     * index 为 -1 到 30，未定义的编号为未开放页面
     */
    public static String getPath(int index) {
        // Shifts by one so -1 maps to entry 0; out-of-range numbers become empty. getPath(10)
        // reads entry 11, the goods detail page; getPath(7) reads an empty entry and getPath(31)
        // falls outside, so both open blank. Integer.MAX_VALUE wraps to a negative value and also
        // gives blank.
        String page = index + 1 >= 0 && index + 1 < PAGES.length ? PAGES[index + 1] : "";
        return MenuUtils.getUrl(ROOT + (page.isEmpty() ? PAGES[0] : page));
    }

    public static void startActivity(Context context, String url, boolean isShowTitle) {
        startActivity(context, url, isShowTitle, null);
    }

    public static void startActivity(Context context, String url, boolean isShowTitle, Bundle bundle) {
        context.startActivity(getIntent(context, url, isShowTitle, bundle));
    }

    public static void startActivityForResult(Activity activity, String url, boolean isShowTitle, int requestCode) {
        activity.startActivityForResult(getIntent(activity, url, isShowTitle, null), requestCode);
    }

    private static Intent getIntent(Context context, String url, boolean isShowTitle, Bundle bundle) {
        // The title is empty and the MenuUtils.getParam output is appended straight after the URL.
        Intent intent = WebViewActivity.getIntent(context, "", url + MenuUtils.getParam(url));
        intent.putExtra("isShowTitle", isShowTitle);
        if (bundle != null) {
            // Added after isShowTitle, so a bundle holding that key overrides the flag.
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 打开原生界面的页面留下的回调；页面在网页中打开，没有待回调的页面
     */
    public static JSCallback getCallback() {
        return null;
    }

    public static void doCallback(JSCallback callback) {
        if (callback != null) {
            callback.invoke("success");
        }
    }
}
