/*
 * Hosts a jsbridge web page for the charge screens and answers its bridge calls with native
 * features. initData reads the page address from the launching intent, configures the WebView and
 * loads the page, adding token headers when a server base address is set. It then installs clients
 * that cancel loads with certificate errors, show JavaScript alerts as native dialogs and route
 * file choosing through WebCameraHelper. initListener registers the qrcodeScan, getProConfig,
 * debug and nfcScan handlers; both scan handlers park the page's callback in mFunction, start a
 * scanner activity and reply from onActivityResult. initListener relies on webView already being
 * assigned by initView.
 */
package com.brirador.wygljava.activity.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.rcwz.utils.WebCameraHelper;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeWebActivity extends ChargeBaseActivity {
    private final String TAG = ChargeWebActivity.class.getSimpleName();

    /**
     * Assigned at the start of initData, before any page is loaded, and read by the getProConfig
     * handler.
     */
    private LocalStoreSingleton local;


    /**
     * Intent extra keys read in initData: the page address, and whether page titles replace the
     * title bar text.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_IS_SHOW_URL_TITLE = "extra_is_show_url_title";

    /**
     * Request codes that let onActivityResult tell a QR scan result from an NFC scan result; both
     * are relayed to the page the same way.
     */
    private final int WEB_QRCODE_SCAN = 10;
    private final int REQUEST_CODE_NFC_SCAN = 11;
    /**
     * Callback of the scan waiting for a result. Both scan handlers share this one slot, so a
     * second scan started before the first returns replaces it, and the first callback is never
     * answered.
     */
    private CallBackFunction mFunction;
    private BridgeWebView webView;

    @Override
    protected int getContentView() {
        return R.layout.a_charge_web;
    }

    private HomeTitleBar homeTitleBar;
    private String mUrl = "";
    private boolean isShowUrlTitle = false;


    @Override
    protected void initView() {
        homeTitleBar = (HomeTitleBar) findViewById(R.id.home_title_bar);
        webView = (BridgeWebView) findViewById(R.id.webView);

    }

    @Override
    protected void initData() {
        local = LocalStoreSingleton.getInstance();

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty below
            // treats that like an empty address, falling back to the fixed page.
            mUrl = intent.getStringExtra(EXTRA_URL);
            isShowUrlTitle = intent.getBooleanExtra(EXTRA_IS_SHOW_URL_TITLE, false);
        }

        // JavaScript must be on for the jsbridge to pass messages. DOM storage, the database and
        // an 8 MB app cache give the page its own storage.
        WebSettings settings = webView.getSettings();
        //必须有以下两行才能调用到h5
        settings.setJavaScriptEnabled(true);    //支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true); //启用内置缩放装置
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setPluginState(WebSettings.PluginState.ON); //支持插件
        settings.setAppCacheEnabled(true); //启用缓冲区
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //自适应，有网就不用缓存，无网就加载缓存的内容
        settings.setDomStorageEnabled(true); //启用DOM存储
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setAppCacheMaxSize(8 * 1024 * 1024); //设置缓冲的大小为8M
        settings.setDatabaseEnabled(true);
        settings.setNeedInitialFocus(false); //当webview调用requestFocus时为webview设置节点
        settings.setUseWideViewPort(true); //支持viewport属性，网页适应屏幕大小。
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setLoadWithOverviewMode(true); //设置是否使用略缩模式加载网页
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条样式

        // Remote debugging of page contents is switched on only for debuggable builds on API 19
        // and up, where this static call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (!TextUtils.isEmpty(mUrl)) {
            homeTitleBar.setVisibility(View.VISIBLE);
            // When the V10 server base address is set, the request carries the client type, the
            // app id and the token from LocalManager.getWOToken as HTTP headers; otherwise the
            // address is loaded bare.
            if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
                Map<String, String> map = new HashMap<>();
                map.put("appClientType", "mb");//调用来源
                map.put("appId", "YOUR_APP_ID");
                map.put("token", LocalManager.getInstance().getWOToken());
                webView.loadUrl(mUrl, map);
            } else {
                webView.loadUrl(mUrl);
            }

        } else {
            webView.loadUrl("http://192.168.1.110:1061/H5/dist/index.html");
        }
        LogUtil.d(mUrl);


        // BridgeWebViewClient is subclassed rather than replaced, so jsbridge message handling
        // keeps working; only the SSL callback is overridden, and it cancels the load on any
        // certificate error.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            //解决web中alert不弹出的问题
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView the alert is handled here, and the page's
                // script waits until result.confirm runs. For that reason the dialog cannot be
                // cancelled, and only its button confirms.
                AlertDialog.Builder builder = new AlertDialog.Builder(ChargeWebActivity.this)
                        .setMessage(message)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);


                // Page titles replace the bar text only when the launcher asked for it through
                // EXTRA_IS_SHOW_URL_TITLE.
                if (isShowUrlTitle) homeTitleBar.setCenterTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The WebView's callback is stored in WebCameraHelper, which answers it once
                // onActivityResult forwards the camera or picker result. Returning true commits to
                // that answer.
                WebCameraHelper.getInstance().mUploadCallbackAboveL = filePathCallback;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (fileChooserParams.isCaptureEnabled()) {
                        WebCameraHelper.getInstance().toCamera(ChargeWebActivity.this);
                    } else {
                        WebCameraHelper.getInstance().showOptions(ChargeWebActivity.this);
                    }
                }
                return true;
            }
        });

    }

    @Override
    protected void initListener() {
        // Opens the QR scanner; the reply is sent from onActivityResult using the scanner's result
        // extra.
        webView.registerHandler("qrcodeScan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mFunction = function;
                Intent intent = new Intent(ChargeWebActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, WEB_QRCODE_SCAN);
            }
        });
        webView.registerHandler("getProConfig", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Answers at once with the stored login, server and precinct values as one JSON
                // string.
                JSONObject json = new JSONObject();
                json.put("serverUrl", local.getServerUrl());
                json.put("serverROOT", local.getServer_ROOT());
                json.put("exID", local.getExtID());
                json.put("userToken", local.getUserToken());
                json.put("userID", local.getUserId());
                json.put("userName", local.getUserName());
                json.put("precinctID", local.getPrecinctID());
                json.put("precinctName", local.getPrecinctName());
                json.put("javaApiURL", local.getJavaApiURL());
                json.put("subDBConfigID", local.getSubDBConfigID());
                function.onCallBack(json.toString());
            }
        });
        // Only logs what the page sends; function is never called, so the page gets no reply.
        webView.registerHandler("debug", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = debug, data from web = " + data);
            }
        });

        webView.registerHandler("nfcScan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Calls loginH5 with the stored user account first and opens the RFID recognition
                // screen only on success, which is also when the callback is parked. After a
                // failed login the page gets only a toast and no reply.
                new CommonModel().loginH5(LocalStoreSingleton.getInstance().getUserAccount(), new HttpObserver<List<JSONObject>>() {
                    @Override
                    public void onSuccess(List<JSONObject> list) {
                        mFunction = function;
                        Intent intent = new Intent(ChargeWebActivity.this, RecognitionForRFIDActivity.class);
                        intent.putExtra("type", 5);
                        intent.putExtra("ISRFID", false);
                        startActivityForResult(intent, REQUEST_CODE_NFC_SCAN);
                    }

                    @Override
                    public void onFailure(String msg, Throwable e) {
                        LogUtils.d(e.getMessage() + "");
                        ToastUtil.show(e.getMessage() + "");
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is none.
        if (webView.canGoBack()) {// 判断有没有上一页
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result is offered to WebCameraHelper first, so a pending file-chooser callback can
        // be answered; scan results are then matched by request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebCameraHelper.getInstance().onActivityResult(requestCode, resultCode, intent, this);
        }


        // Cancelled or failed scans skip this block, so mFunction is not called and the page's
        // callback stays unanswered.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case WEB_QRCODE_SCAN:
                    mFunction.onCallBack(intent.getStringExtra("result"));
                    break;
                case REQUEST_CODE_NFC_SCAN:
                    mFunction.onCallBack(intent.getStringExtra("result"));
                    break;
            }
        }
    }


}
