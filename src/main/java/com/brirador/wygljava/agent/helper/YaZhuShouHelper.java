/*
 * Builds page addresses for the third-party system from the stored access credentials, and opens a
 * menu address in the in-app web view.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

/**
 * 第三方系统（YaZhuShou）接入
 */
public class YaZhuShouHelper {

    /**
     * 接入凭证，由 LocalStoreSingleton 保存
     */
    public static class YaZhuShouE {
        public String accessToken;
        public String session_key;
        public String session_secret;
        public String apiUrl;
    }

    /**
     * 第三方系统页面地址（以业务ID结尾）：接入凭证中有 apiUrl 时在其下，否则在本服务器下
     */
    public static String getYaZhuShouURL(int pageCode) {
        // The credentials object read here must not be null; only its apiUrl is used.
        String apiUrl = LocalStoreSingleton.getInstance().getYaZhuShouAccessToken().apiUrl;
        // With apiUrl A and pageCode 12 the result is A + "/h5/12?id=". Without apiUrl it is
        // MenuUtils.getUrl("/") + "h5/12?id=". The caller appends the ID value.
        return (TextUtils.isEmpty(apiUrl) ? MenuUtils.getUrl("/") : apiUrl + "/") + "h5/" + pageCode + "?id=";
    }

    /**
     * 通通管家：菜单地址在应用内网页中打开
     */
    public static void openTongTongGuanjia(Context context, String url) {
        // The relative menu address is resolved through MenuUtils.getUrl, and the page title is
        // fixed.
        context.startActivity(WebViewActivity.getIntent(context, "通通管家", MenuUtils.getUrl(url)));
    }
}
