/*
 * Shows a camera preview with a scan box and returns the decoded text to the calling screen.
 * onCreate reads an optional QRCodeParam from the "extra_params" extra, falling back to a default
 * instance, then binds the views, makes the status bar transparent, registers this activity as the
 * scan delegate and pushes the settings into the ZXingView's ScanBoxView. The camera runs between
 * onStart and onStop. A successful decode optionally vibrates, sets RESULT_OK with the "result"
 * extra and closes the screen. A click area toggles the flashlight, and isOpenFlashlight remembers
 * the current state.
 */
package com.brirador.rcwz.ui.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanBoxView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.brirador.rcwz.R;

import java.lang.reflect.Field;

/**
 * 扫描二维码页面
 */
public class ScanQRCodeActivity extends AppCompatActivity implements QRCodeView.Delegate {

    private Context mContext;
    private ImageView ivBack;
    private TextView tvTitle;
    private ZXingView zxingView;
	private RelativeLayout rlFunction;
	private TextView tvFlashlight;

    /**
     * Starts false and is flipped after each click on rlFunction, so it selects whether the next
     * click turns the light off or on.
     */
    private boolean isOpenFlashlight;

	//配置参数
	private QRCodeParam mParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_activity_scan_qr_code);

		//获取参数
		mParams = (QRCodeParam) getIntent().getSerializableExtra("extra_params");
		// A caller that passed no extra gets a default object, so every later read of mParams has
		// something to read.
		if (mParams == null) {
			mParams = new QRCodeParam();
		}

        // findView must come before initStatusBar, because setBackParam reads the layout params of
        // ivBack and tvTitle. mContext must also be set before it, because setBackParam passes
        // mContext to getStatusBarHeight.
        findView();
        mContext = this;
        initStatusBar();

        zxingView.setDelegate(this);

		// Runs after findView because it uses zxingView and rlFunction.
		initParams();

		//设置页面标题
		if (mParams != null) {
			if (!TextUtils.isEmpty(mParams.pageTitle)) {
				tvTitle.setText(mParams.pageTitle);
			}

			// A value of 0 means unset, so a fully transparent black title color cannot be
			// requested.
			if (mParams.titleColor != 0) {
				tvTitle.setTextColor(mParams.titleColor);
			}

			// titleSize is taken as sp and converted to px, e.g. 18 sp at a scaledDensity of 3.0
			// gives 54 px.
			if (mParams.titleSize != 0) {
				//转换sp为px
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(mParams.titleSize));
			}
		}
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        zxingView = (ZXingView) findViewById(R.id.zxing_view);
		rlFunction = (RelativeLayout) findViewById(R.id.rl_function);
		tvFlashlight = (TextView) findViewById(R.id.tv_flashlight);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

		rlFunction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The label shows the action the next click will perform, not the current state.
				if (isOpenFlashlight) {
					zxingView.closeFlashlight();
					tvFlashlight.setText("点击照亮");
				} else {
					zxingView.openFlashlight();
					tvFlashlight.setText("点击关闭");
				}
				isOpenFlashlight = !isOpenFlashlight;
			}
		});
    }

	/**
	 * 根据具体参数进行设置
	 */
	private void initParams() {
		if (mParams == null) {
			return;
		}
		ScanBoxView scanBoxView = zxingView.getScanBoxView();

		//扫码框是否垂直居中
		if (mParams.rectCenter) {
			// rectWidth is in dp; 0 dp means not configured, so the fallback reads the view's own
			// width, which is already in px.
			int rectWidth = dp2px(mParams.rectWidth);

			if (rectWidth == 0) {
				//说明未进行配置
				rectWidth = scanBoxView.getRectWidth();
			}

			int screenHeight = getScreenHeight();
			// Centers the box vertically, e.g. a 1920 px screen with a 600 px box gives (1920 -
			// 600) / 2 = 660 px. The result is stored back into mParams.topOffset in px and passed
			// without dp2px, unlike the else branch, which treats topOffset as dp.
			int topOffset = (screenHeight - rectWidth) / 2;
			mParams.topOffset = topOffset;
			scanBoxView.setTopOffset(mParams.topOffset);
		} else {
			if (mParams.topOffset != 0) {
				scanBoxView.setTopOffset(dp2px(mParams.topOffset));
			}
		}

		/*************边角配置***************/
		//边角大小
		if (mParams.cornerSize != 0) {
			scanBoxView.setCornerSize(dp2px(mParams.cornerSize));
		}

		//边角长度
		if (mParams.cornerLength != 0) {
			scanBoxView.setCornerLength(dp2px(mParams.cornerLength));
		}

		//边角颜色
		if (mParams.cornerColor != 0) {
			scanBoxView.setCornerColor(mParams.cornerColor);
		}

		//支持边角显示类型
		if (mParams.cornerDisplayType > 0 && mParams.cornerDisplayType < 3) {
			try {
				Class scanBoxViewClass = scanBoxView.getClass();
				Field cornerDisplayTypeField = scanBoxViewClass.getDeclaredField("mCornerDisplayType");
				cornerDisplayTypeField.setAccessible(true);
				cornerDisplayTypeField.set(scanBoxView, mParams.cornerDisplayType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/*************扫码框配置操作***************/
		//配置扫码框大小
		if (mParams.rectWidth != 0) {
			// Set after the centering step above, which has already converted the same rectWidth
			// on its own.
			scanBoxView.setRectWidth(dp2px(mParams.rectWidth));
		}

		//条形码扫码框高度
		if (mParams.barcodeRectHeight != 0) {
			scanBoxView.setBarcodeRectHeight(dp2px(mParams.barcodeRectHeight));
		}

		//蒙板颜色
		if (mParams.maskColor != 0) {
			scanBoxView.setMaskColor(mParams.maskColor);
		}

		/*************扫描线配置***************/
		//扫描线大小
		if (mParams.scanLineSize != 0) {
			scanBoxView.setScanLineSize(dp2px(mParams.scanLineSize));
		}

		//指定扫描线颜色
		if (mParams.scanLineColor != 0) {
			scanBoxView.setScanLineColor(mParams.scanLineColor);
		}

		//扫描线左右边距
		if (mParams.scanLineMargin != 0) {
			scanBoxView.setScanLineMargin(dp2px(mParams.scanLineMargin));
		}

		// The grid scan line flag is set separately further down from
		// isShowDefaultGridScanLineDrawable.
		scanBoxView.setShowDefaultScanLineDrawable(mParams.isShowDefaultScanLineDrawable);

		if (null != mParams.customScanLineDrawable) {
			// ScanBoxView has no setter for a custom grid drawable (only its XML attribute), so
			// customGridScanLineDrawable is not passed here and does not replace this drawable.
			scanBoxView.setCustomScanLineDrawable(mParams.customScanLineDrawable);
		}

		/*************边框配置***************/
		if (mParams.borderSize != 0) {
			scanBoxView.setBorderSize(dp2px(mParams.borderSize));
		}

		if (mParams.borderColor != 0) {
			scanBoxView.setBorderColor(mParams.borderColor);
		}

		//自定义扫码动画的时常
		if (mParams.animTime != 0) {
			scanBoxView.setAnimTime(mParams.animTime);
		}

		//设置垂直偏移
		if (mParams.verticalBias != 0) {
			scanBoxView.setVerticalBias(mParams.verticalBias);
		}

		//设置扫码框距离上方toolbar的距离
		if (mParams.toolbarHeight != 0) {
			scanBoxView.setToolbarHeight(dp2px(mParams.toolbarHeight));
		}

		//扫码类型是否为条形码
		scanBoxView.setIsBarcode(mParams.isBarcode);

		/*************扫码提示文案设置***************/
		//文字提示
		if (mParams.tipText != null) {
			scanBoxView.setTipText(mParams.tipText);
		}

		//文字大小
		if (mParams.tipTextSize != 0) {
			scanBoxView.setTipTextSize(sp2px(mParams.tipTextSize));
		}

		//文字颜色
		if (mParams.tipTextColor != 0) {
			scanBoxView.setTipTextColor(mParams.tipTextColor);
		}

		//文字位于扫码框的下方
		scanBoxView.setTipTextBelowRect(mParams.isTipTextBelowRect);

		//距离扫码框上下边距的距离
		if (mParams.tipTextMargin != 0) {
			scanBoxView.setTipTextMargin(dp2px(mParams.tipTextMargin));
		}

		//提示文字是否显示为单行
		scanBoxView.setShowTipTextAsSingleLine(mParams.isShowTipTextAsSingleLine);

		//是否显示提示文字背景
		scanBoxView.setShowTipBackground(mParams.isShowTipBackground);

		//文字背景颜色
		if (mParams.tipBackgroundColor != 0) {
			scanBoxView.setTipBackgroundColor(mParams.tipBackgroundColor);
		}

		//是否扫码线反向移动
		scanBoxView.setScanLineReverse(mParams.isScanLineReverse);
		scanBoxView.setShowDefaultGridScanLineDrawable(mParams.isShowDefaultGridScanLineDrawable);

		//是否是仅仅遍历扫码框内区域
		scanBoxView.setOnlyDecodeScanBoxArea(mParams.isOnlyDecodeScanBoxArea);

		//是否显示定位点
		scanBoxView.setShowLocationPoint(mParams.isShowLocationPoint);

		//开启取景框自动缩放
		scanBoxView.setAutoZoom(mParams.isAutoZoom);

		// Asks the ScanBoxView to measure and lay out again so the values set above take effect.
		scanBoxView.requestLayout();

		//设置闪关灯布局
		rlFunction.setVisibility(mParams.isUseFlashlight ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取状态栏的高度
	 * @param context 上下文
	 * @return 状态栏高度
	 */
	private int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// Looks up the platform dimension by name and returns 0 when it does not exist, so no
		// margin is added.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}
		return 0;
	}

    /**
     * 根据Android版本设置透明状态栏，并隐藏标题栏
     */
    private void initStatusBar() {
        // setStatusBarColor needs API 21. LAYOUT_FULLSCREEN draws the content under the status
        // bar, which is why setBackParam pushes the back button and the title down. Below API 21
        // neither the flags nor the margins are changed.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            //5.0及以上修改状态栏颜色
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            setBackParam();
        }

        //隐藏标题栏
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // getActionBar is the framework action bar, separate from the support one hidden above, so
        // both are checked.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    private void setBackParam() {
        //为状态栏留出空间
        RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        // Adds to the margin from the layout XML. It is correct only because setBackParam runs
        // once, from onCreate.
        backParam.topMargin += getStatusBarHeight(mContext);
        ivBack.setLayoutParams(backParam);

        RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        titleParam.topMargin += getStatusBarHeight(mContext);
        tvTitle.setLayoutParams(titleParam);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started on every onStart and paired with stopCamera in onStop, so the camera is released
        // whenever the screen is hidden.
        zxingView.startCamera(); // 打开摄像头开始预览
        zxingView.startSpotAndShowRect(); // 显示扫描框并开始识别
    }

    @Override
    protected void onStop() {
        zxingView.stopCamera(); // 关闭摄像头预览
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("TAG", "scanResult = " + result);
		if (mParams != null && mParams.isUseVibrate) {
			//扫码成功是否震动提醒
			vibrate();
		}
		Intent intent = new Intent();
		// A null result becomes "", so the caller always receives a non-null string.
		intent.putExtra("result", result == null ? "" : result);
		setResult(RESULT_OK, intent);
		finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(mContext, "调用相机出错", Toast.LENGTH_SHORT).show();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms.
        vibrator.vibrate(200);
    }

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dp2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5f before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
		// gives 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px
	 */
	private int sp2px(float spValue) {
		final float fontScale = getResources().getDisplayMetrics().scaledDensity;
		// Uses scaledDensity, which includes the user's font scale, with the same rounding as
		// dp2px.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 获取屏幕高度
	 */
	private int getScreenHeight() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
}
