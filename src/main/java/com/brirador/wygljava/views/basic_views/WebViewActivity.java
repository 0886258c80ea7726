/*
 * Screen hosting a WebView. Static helpers build or launch it with a title and URL in extras, and
 * onCreate reads them back to set the title bar and load the page. Back first walks the page
 * history, and the WebView is destroyed with the screen.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;

/**
 * 应用内网页：打开 matterUrl，标题为 matterTitle；返回键先回退网页历史
 */
public class WebViewActivity extends BaseActivity {

    public WebView mWebView;

    /**
     * Does not set isShowTitle, so screens started this way show the title bar.
     */
    public static Intent getIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("matterTitle", title);
        intent.putExtra("matterUrl", url);
        return intent;
    }

    public static void gotoWeb(Context context, String title, String url) {
        context.startActivity(getIntent(context, title, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_webview_activity);
        mTitleBar = (HomeTitleBar) findViewById(R.id.webview_title_lay);
        // Here the no-argument getIntent is the activity's own intent, not the static builder.
        mTitleBar.setCenterTitle(getIntent().getStringExtra("matterTitle"));
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setVisibility(getIntent().getBooleanExtra("isShowTitle", true) ? View.VISIBLE : View.GONE);

        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled for pages that need scripts and local storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内跳转仍在本界面打开
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("matterUrl");
        // A null or empty URL leaves the view blank.
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while there is page history. Otherwise the default handling closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
