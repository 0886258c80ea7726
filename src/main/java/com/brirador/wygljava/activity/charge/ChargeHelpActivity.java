/*
 * Shows a help page in a WebView loaded from the URL extra, which open fills with CHARGE_HELP's
 * address. Each load hides the WebView; 500 ms after a page finishes, injected JavaScript hides
 * page chrome and the view fades back in. A JavaScript bridge lets the page set the title bar
 * text, the right title button reloads, back steps through WebView history, and onDestroy tears
 * the WebView down.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 收费帮助页面
 */
public class ChargeHelpActivity extends BaseActivity {
	
	private HomeTitleBar  titleBar;
	private WebView       webView;
	private ProgressBar   progressbar;
	
	/**
	 * 打开帮助页面，始终加载收费帮助的URL
	 */
	public static void open(Context mContext, HelpUrlEnum helpUrlEnum) {
		Intent intent = new Intent(mContext, ChargeHelpActivity.class);
		intent.putExtra("URL",HelpUrlEnum.CHARGE_HELP.getUrl());
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_charge_help);
		
		titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		titleBar.setCenterTitle("操作说明");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		titleBar.setRighVisibleSM(View.VISIBLE);
		titleBar.setRighBackgroundSM(R.drawable.basic_refresh);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webView);
		
		// Clients and the JavaScript bridge are installed before initData loads the URL, so the
		// first load already gets the hide-and-fade handling.
		initWebView();

		initData();

		initListener();
	}

	private void initData() {
		String url = getIntent().getStringExtra("URL");	
		webView.loadUrl(url);
	}

	private void initListener() {
		titleBar.setmCommonTopbarLeftBtnListenerSM(new HomeTitleBar.CommonTopbarRightBtnListenerSM() {
			@Override
			public void onAction() {
				webView.reload();
			}
		});
		
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's own long-press handling,
				// such as text selection, never starts.
				return true;
			}
		});
	}

	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// JavaScript调用Java代码
		webView.addJavascriptInterface(new IJavaScript(), "IJavaScript");
		
		webView.setWebViewClient(new WebViewClient() {
			// 证书错误时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		        handler.cancel();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The page stays hidden from the start of each load until the delayed task below
				// calls setAlpha(false).
				setAlpha(true);
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// 定时器，用以延迟JavaScript执行
				mHandler.postDelayed(new Runnable(){
		              
		            @Override
		            public void run() {
		            	// The task can fire after onDestroy has nulled webView; in that case it
		            	// does nothing.
		            	if (webView == null) {
		            		return;
		            	}
		            	// 隐藏网页头部、标题及横幅等元素
						view.loadUrl("JavaScript:function custom(){" +
								"document.querySelectorAll('.header')[1].style.display='none';" +
								"document.querySelector('.content-meta-outer').style.display='none';" +
								"document.querySelector('.app-banner').style.display='none';" +
								"document.querySelector('.content-title').style.display='none';" +
								"} custom();");
						setAlpha(false);
		            }  
		        }, 500);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every followed link itself rather than
				// handing it to another app.
				return false;
			}
		});
		
		// 初始化webChromeClient
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressbar.setProgress(newProgress);
				// The bar hides at 100 and shows again when a later load, such as a reload,
				// reports less.
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					if (progressbar.getVisibility() == View.GONE)
						progressbar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 切换网页显示：加载开始时隐藏，加载完成后淡入显示
	 * @param reload	为true时隐藏网页
	 */
	private void setAlpha(boolean reload) {
		if (reload) {
			// Alpha 0 keeps the layout but draws nothing.
			webView.setAlpha(0);
		} else {
			// 创建透明度变化动画
			AlphaAnimation animation = new AlphaAnimation(webView.getAlpha(), 1.0f);
			animation.setDuration(150);
			
			webView.startAnimation(animation);
			// The animation affects only drawing, so the view's own alpha must also be set to 1,
			// or the page stays invisible once the animation ends.
			webView.setAlpha(1);
		}

	}

	/**
	 * JavaScript调用Java代码
	 */
	private final class IJavaScript {
		
		@JavascriptInterface
		public void setTitle(final String title) {
			// Bridge methods run on a WebView background thread, so the title change is posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					titleBar.setCenterTitle(title);
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) // 判断能否返回
			webView.goBack(); // 返回上一页面
		else
			super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		if (webView != null) {
			// Loading stops and both clients are detached before destroy, so no callback reaches
			// this activity afterward.
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.destroy();
			webView=null;
		}
		super.onDestroy();
	}
	
	
	/** 帮助对应页面URL枚举 */
	public enum HelpUrlEnum {
		CHARGE_HELP("1943483"),
		TEST_HELP("1943483");
		
		private String pageId;
		
		HelpUrlEnum(String pageId) {
			this.pageId = pageId;
		}
		
		public String getUrl() {
			// replaceAll swaps both @pageId placeholders for the constant's page id.
			return "http://kms.example:8090/plugins/servlet/mobile?contentId=@pageId#content/view/@pageId".replaceAll("@pageId", pageId);
		}
	}
}
