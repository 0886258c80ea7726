package com.brirador.wygljava.activity.charge;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.WebViewMenuPopWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

public class ChargeWebViewActivity extends BaseActivity {
    private final String TAG = ChargeWebViewActivity.class.getSimpleName();

    public static final String MODETYPE = "MODETYPE";
    public static final String ShowCenterArrowBtn = "ShowCenterArrowBtn";
    /**
     * Loaded to blank the page on network errors, before a precinct reload and on destroy.
     */
    private final String EMPTY_URL = "about:blank";
    private TextView backBtn;
    private LinearLayout lnlErrorMsg;
    private WebView webView;
    private ProgressBar webview_bar;

    /**
     * Address that is loaded and reloaded by the menu, the error layer and onActivityResult.
     * firstUrl keeps the unmodified base, so the precinct parameter can be rebuilt from it.
     */
    String matterUrl = EMPTY_URL;
    /**
     * Compared against lowercased addresses in isNeedFilter.
     */
    String serverUrl = "";

    private boolean isShowUrlTitle = false;
    private boolean isShowCenterArrowBtn = false;
    private int modeType = 0;// 0--普通     1-- 拼接小区id参数

    private String firstUrl = EMPTY_URL;

    private String Title = "";

    /**
     * Share data for the menu's share item. A SharePicFileID of 0 means there is no picture id, so
     * showShareFormTitle falls back to the bundled logo.
     */
    private long SharePicFileID = 0;
    private String ShareURL = null;

    private String ShareTitle = "";
    private String ShareSummary = "";

    /**
     * Passed unchanged to the menu popup as its share flag.
     */
    private boolean isNeedShare = false;

    private WebViewMenuPopWindow popWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_a_charge_webview);

        isShowCenterArrowBtn = getIntent().getBooleanExtra(ShowCenterArrowBtn, false);
        firstUrl = getIntent().getStringExtra("URL");
        Title = getIntent().getStringExtra("Title");
        modeType = getIntent().getIntExtra(MODETYPE, 0);
        // The precinct parameter is appended with no separator, so firstUrl has to end in ? or &.
        // For example, a base ending in page?a=1& with precinct 42 gives page?a=1&PrecinctID=42.
        if (modeType == 1) {
            matterUrl = firstUrl + "PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID();
        } else {
            matterUrl = firstUrl;
        }

        // initView must run before initData, which loads through the webView that initView
        // assigns.
        initView();
        initData();

    }

    private void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.webview_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setRighBackgroundSM(R.drawable.webview_more);
        mTitleBar.setRighVisibleSM(View.VISIBLE);
        mTitleBar.setCenterTitle(Title);
        if (isShowCenterArrowBtn) {
            mTitleBar.setCenterArrowBtnVisible(View.VISIBLE);
        }
        // With no title from the intent, page titles fill the bar instead, through
        // onReceivedTitle.
        if (mTitleBar.getCenterTitle().isEmpty()) {
            isShowUrlTitle = true;
        }
        backBtn = (TextView) findViewById(R.id.backBtn);
        backBtn.setVisibility(View.GONE);
        //设置错误信息层视图不可见
        lnlErrorMsg = (LinearLayout) findViewById(R.id.lnlErrorMsg);
        lnlErrorMsg.setVisibility(View.GONE);
        //设置进度条
        webview_bar = (ProgressBar) findViewById(R.id.webview_bar);

        // webview相关设置
        webView = (WebView) findViewById(R.id.webView);

        //必须有以下两行才能调用到h5
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);    //支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true); //启用内置缩放装置
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setPluginState(WebSettings.PluginState.ON); //支持插件
        settings.setAppCacheEnabled(true); //启用缓冲区
        // Pages are always fetched from the network here; the cache is not consulted.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存，总是从网络加载
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setNeedInitialFocus(false); //当webview调用requestFocus时为webview设置节点
        settings.setUseWideViewPort(true); //支持viewport属性，网页适应屏幕大小。
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setLoadWithOverviewMode(true); //设置是否使用略缩模式加载网页
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条样式

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set again on every resume, each replacing the one set before.
        mTitleBar.setCommonTopbarCenterLayListener(new HomeTitleBar.CommonTopbarCenterLayListener() {
            @Override
            public void onAction() {

                // Tapping the center title opens precinct selection only when the arrow is shown
                // and the page is in precinct mode; the choice comes back under request code 999.
                if (isShowCenterArrowBtn) {
                    if (modeType == 1) {
                        Intent intent = new Intent();
                        intent.setClass(ChargeWebViewActivity.this, SettingPrecinctActivity.class);
                        startActivityForResult(intent, 999);
                    }
                }
            }
        });
        mTitleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
            @Override
            public void onAction() {
                doFinish();
            }

        });

        mTitleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {

            @Override
            public void onAction() {
                // A new popup is built on each tap. Item 1 reloads matterUrl and item 2 shares the
                // stored share fields; any item then closes the popup.
                popWindow = new WebViewMenuPopWindow(ChargeWebViewActivity.this, new WebViewMenuPopWindow.OnClickPos() {

                    @Override
                    public void onClickItem(int pos) {

                        switch (pos) {
                            case 1:
                                webView.loadUrl(matterUrl);
                                break;
                            case 2:
                                showShareFormTitle(ShareTitle, MenuUtils.GetImageUrlByFileID(SharePicFileID), ShareURL, ShareSummary);
                                break;
                        }

                        popWindow.dismissPopupWindow();

                    }
                }, isNeedShare, false);
                popWindow.showPopupWindow(mTitleBar, 0, false);

            }
        });

        //返回按钮监听
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        //错误信息监听
        lnlErrorMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the error layer hides it and retries matterUrl.
                lnlErrorMsg.setVisibility(View.GONE);
                webView.loadUrl(matterUrl);
            }
        });
    }

    private void initData() {
        webView.loadUrl(matterUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                //先判断网络
                if (!PublicFunction.IsNetworkEnabled(ChargeWebViewActivity.this)) {
                    lnlErrorMsg.setVisibility(View.VISIBLE);
                    webView.loadUrl(EMPTY_URL);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.startsWith("share://")) {
                    showShare(url.replace("share://", ""));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                LogUtil.d(url);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // An empty response, with no MIME type, encoding or body, blocks the request. The
                // string overload serves older platforms and the WebResourceRequest overload
                // serves API 21 and up.
                if (isNeedFilter(url)) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (isNeedFilter(request.getUrl().toString())) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                LogUtil.d(view.getUrl());

                // At 100 the bar hides; any lower value updates it and makes it visible again for
                // the next load.
                if (newProgress == 100) {
                    webview_bar.setVisibility(View.INVISIBLE);
                } else {
                    webview_bar.setProgress(newProgress);
                    if (webview_bar.getVisibility() != View.VISIBLE) {
                        webview_bar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (isShowUrlTitle) mTitleBar.setCenterTitle(title);
            }

        });
    }


    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {// 判断有没有上一页
            webView.goBack();
        } else {
            doFinish();
        }
    }

    @Override
    public void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();

        // The WebView is blanked, stopped, unhooked from both clients and destroyed before
        // super.onDestroy, so its clients no longer hold on to this activity.
        if (webView != null) {
            webView.loadUrl(EMPTY_URL);
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    private void doFinish() {

        // Closes the soft keyboard through PublicFunction, then finishes. The back text button,
        // the title bar's back action and onBackPressed all use this method.
        PublicFunction.closeKeyBoard(ChargeWebViewActivity.this);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 for request 999 counts as a precinct choice, and 1 differs from
        // RESULT_OK (-1). The title switches to the new precinct name, and matterUrl is rebuilt
        // from firstUrl with the new id.
        if (resultCode == 1 && requestCode == 999) {

            mTitleBar.setCenterTitle(LocalStoreSingleton.getInstance().getPrecinctName());
            matterUrl = firstUrl + "PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID();
            // The back list is cleared and the page blanked before the rebuilt address is loaded.
            webView.clearHistory();
            webView.loadUrl(EMPTY_URL);
            webView.loadUrl(matterUrl);

        }
    }

    // 当前页面属于服务器地址时，过滤不属于服务器地址的请求
    private boolean isNeedFilter(String url) {

        boolean isNeedFilter = false;

        // Together the two lines reduce to: matterUrl contains serverUrl and url does not. With
        // serverUrl srv, a page under srv that requests cdn/x.js is blocked, one that requests
        // srv/api is not, and a page outside srv blocks nothing. Only the addresses are
        // lowercased, so serverUrl has to be lowercase to match.
        isNeedFilter = (!matterUrl.toLowerCase().contains(serverUrl) || !url.toLowerCase().contains(serverUrl));

        isNeedFilter = matterUrl.toLowerCase().contains(serverUrl) && isNeedFilter;

        return isNeedFilter;
    }

    private void showShare(String shareParams) {

        shareParams = URLDecoder.decode(shareParams);
        JSONObject shareJSON = JSON.parseObject(shareParams);

        if (shareJSON == null) return;

        String title = shareJSON.getString("title");
        String content = shareJSON.getString("content");
        String picurl = shareJSON.getString("picurl");
        String h5 = shareJSON.getString("h5");

        // The share text joins content and h5 with a newline only when both are non-empty. Content
        // Hi and h5 link give Hi, a newline, then link; empty content gives just link.
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(h5);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content + (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(h5) ? "\n" : "") + h5);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(picurl);
        // url在微信、微博，Facebook等平台中使用  url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(h5);

        // 启动分享GUI
        oks.show(ChargeWebViewActivity.this);

    }

    private void showShareFormTitle(String title, String picurl, String h5Url, String content) {

        // News detail addresses are rewritten to their ViewNews form before sharing, and the
        // ShortMessage platform is hidden from the sheet.
        h5Url = h5Url.replace("NewsDetail", "ViewNews");

        final OnekeyShare oks = new OnekeyShare();

        oks.addHiddenPlatform("ShortMessage");

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(h5Url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        if (SharePicFileID != 0) {
            // A nonzero SharePicFileID means picurl, which MenuUtils built from that id, is used
            // as the image address.
            oks.setImageUrl(picurl);
        } else {
            // Without a picture id, the bundled login logo is written once as image_share.png
            // under Constants.CACHE_PIC and reused after that. A failed write deletes the partial
            // file, and the path is passed to the sheet either way.
            String picPath = "";
            File f = new File(Constants.CACHE_PIC, "image_share.png");

            if (!f.exists()) {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_logo);

                try {
                    f.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();

                } catch (Exception e) {
                    f.delete();
                }
            }

            picPath = Constants.CACHE_PIC + "/image_share.png";

            oks.setImagePath(picPath);
        }

        // url在微信、微博，Facebook等平台中使用  url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(h5Url);

        // 启动分享GUI
        oks.show(ChargeWebViewActivity.this);

    }

}
