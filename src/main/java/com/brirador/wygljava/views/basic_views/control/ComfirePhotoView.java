/*
 * Shows a captured photo, lets the user optionally draw red strokes over it, and saves the result
 * as a JPEG whose path goes back to the calling activity. The photo arrives as a sticky EventBus
 * event that fills bmp while onCreate registers, before the null check. Once the bottom bar has
 * been measured, the photo is scaled to fit above it and copied into drawBitmap, which the
 * ImageView shows. The touch handler and the clear button draw on drawBitmap through the shared
 * canvas and paint. Saving compresses drawBitmap on an IO thread, returns the path with RESULT_OK
 * and closes the screen.
 */
package com.brirador.wygljava.views.basic_views.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.application.Constants;

import info.wangchen.simplehud.SimpleHUD;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComfirePhotoView extends Activity implements View.OnTouchListener {
    private ImageView imageView;
    private LinearLayout llClean, llRemake, llBack, bottom_LL;
    private String UrlImg = "";
    private int Type = 0;
    private Handler handler = new Handler();
    /**
     * Replaced by its screen-fitted copy in onGlobalLayout; after that, it is what the clear
     * button redraws as the background.
     */
    private Bitmap bmp; //原图
    /**
     * Mutable copy that the ImageView displays, the strokes are drawn into and the save button
     * writes to disk; it stays null until the first layout pass.
     */
    Bitmap drawBitmap; // 初始加载图
    private Canvas canvas;
    private Paint paint;
    /**
     * The last touch point, so each move event draws a segment that starts where the previous one
     * ended.
     */
    private float downX = 0, downY = 0, upX = 0, upY = 0;
    private View line1;
    private TextView takeTxt;
    private Boolean isCanDraw = false;
    /**
     * py becomes the bottom bar's height; initView overwrites ph and pw with the real display
     * size.
     */
    private int py = 0, ph = Constants.WINDOWS_HEIGHT_PX,pw = Constants.WINDOWS_WIDTH_PX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_camera_confirm_photo);
        EventBus.getDefault().register(this);
        // EventBus delivers a pending sticky event while register runs, so bmp is already set here
        // if a photo was posted; with no photo, there is nothing to show or draw on.
        if (bmp == null) {
            ToastUtil.show("涂鸦初始化失败");
            finish();
            return;
        }
        initView();
        initListener();
    }

    private void initListener() {
        final ComfirePhotoView activity = this;

        // 清空涂鸦 此之前会有 测量
        llClean.setOnClickListener(v -> {
            // The CLEAR mode wipes every pixel of drawBitmap, strokes included.
            paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            // SRC copies bmp over the wiped area as it is, rather than blending it with what is
            // already there.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // 先画去背景否则背景无法清空
            canvas.drawBitmap(bmp, createMatrix(), paint);
            imageView.invalidate();
            // 重新创建paint 否则清空后再次重画失败。
            paint = creatPaint();
        });

        // 重拍
        llRemake.setOnClickListener(v -> finish());

        //  返回
        llBack.setOnClickListener(v -> {
            // A custom result code lets the caller tell "back" apart from "retake", which finishes
            // with the default RESULT_CANCELED.
            setResult(999);
            finish();
        });

        // 保存涂鸦后的图片并返回文件路径
        takeTxt.setOnClickListener(v -> {
            // drawBitmap is null until the first layout pass, and a recycled bitmap cannot be
            // compressed.
            if (drawBitmap != null && !drawBitmap.isRecycled()) {
                SimpleHUD.showLoadingMessage(activity, "处理中,请稍候...", false, false);
                // Writing the file runs on the IO scheduler so the UI thread stays responsive, and
                // the result is handled on the main thread, where the HUD and the activity can be
                // touched.
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<File> emitter) throws Exception {
                        File file = getFile();
                        try {
                            FileOutputStream os = new FileOutputStream(file);
                            // 需要默认合并后的原图
                            drawBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                            os.close();
                            System.gc();
                            emitter.onNext(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        } catch (IOException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        } catch (Exception e) {
                            // Any other exception is wrapped in a Throwable whose message holds
                            // the cause and its class name; onError shows that message in a toast.
                            emitter.onError(new Throwable("获取图片失败\n" + e.getMessage() + "\n" + e.getClass().getName()));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<File>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull File file) {
                                // The loading HUD is dismissed on both the success path and the
                                // error path.
                                SimpleHUD.dismiss();
                                Intent intent = new Intent();
                                // The caller reads the saved file's absolute path under the key
                                // "ImagaName".
                                intent.putExtra("ImagaName", file.getAbsolutePath());
                                activity.setResult(RESULT_OK, intent);
                                activity.finish();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                SimpleHUD.dismiss();
                                ToastUtil.show(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                ToastUtil.show("图片已回收");
            }
        });
    }

    /**
     * Being sticky, this handler also receives a photo posted before this activity existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakePhotoBean bean) {
        LogUtil.d("------------------------------照片byte数组");
        if (bean.Bitmap == null || bean.Bitmap.isRecycled()) {
            ToastUtil.show("涂鸦失败");
            return;
        }
        this.bmp = bean.Bitmap;
        // Removing the event stops the same bitmap from being delivered to this subscriber again
        // on a later register.
        EventBus.getDefault().removeStickyEvent(bean);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        System.gc();
        super.onDestroy();
    }

    void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ph = dm.heightPixels;
        pw = dm.widthPixels;
        if (getIntent().hasExtra("Type")) { //不同类型的照片
            Type = getIntent().getIntExtra("Type", 0);
        }
        if (getIntent().hasExtra("isCanDraw")) {
            isCanDraw = getIntent().getBooleanExtra("isCanDraw", false);
        }

        bottom_LL = (LinearLayout) findViewById(R.id.bottom_LL);
        imageView = (ImageView) findViewById(R.id.img_preview);
        llBack = (LinearLayout) findViewById(R.id.back_LL);
        llClean = (LinearLayout) findViewById(R.id.clean_LL);
        llRemake = (LinearLayout) findViewById(R.id.retack_LL);
        llBack = (LinearLayout) findViewById(R.id.back_LL);
        line1 = findViewById(R.id.line1);
        takeTxt = (TextView) findViewById(R.id.takeTxt);

        // 不能直接获取到控件的宽高 需要通过bottom_LL添加监听 然后获取控件宽高 记住 这里的监听是one_time 只执行一次
        bottom_LL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the scaling run only once; on a later layout pass it
                // would otherwise scale bmp again and replace drawBitmap, erasing the strokes.
                bottom_LL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                py = bottom_LL.getHeight();
                // 自适应 布局大小 使图片显示不铺满全屏
                bmp = big(bmp, (float) bmp.getWidth() * (float) ((ph - py) * 1.0 / bmp.getHeight()), ph - py);

                // 由于 imageview 总是自适应 获取不到源视图的pw 干脆就用这个图片尺寸覆盖原图一样的存储
                drawBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                Log.d("OMG2",drawBitmap.getHeight() + "---" +drawBitmap.getWidth());
                canvas = createCanvas(drawBitmap);
                paint = creatPaint();
                // Copies the fitted photo into drawBitmap so the strokes land on top of it.
                canvas.drawBitmap(bmp, 0, 0, paint);
                imageView.setImageBitmap(drawBitmap);
                // Without isCanDraw, no touch listener is attached and the clear button is hidden,
                // so the photo can only be saved unchanged.
                if(isCanDraw){
                    line1.setVisibility(View.VISIBLE);
                    llClean.setVisibility(View.VISIBLE);
                    imageView.setOnTouchListener(ComfirePhotoView.this);
                }else{
                    line1.setVisibility(View.GONE);
                    llClean.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Scales bitmap to exactly ph by reallyHeight pixels, with a separate factor per axis; true
     * turns on filtering for smoother results.
     */
    public static Bitmap big(Bitmap bitmap, float ph, float reallyHeight) {
        Bitmap result = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ph / width, reallyHeight / height);
        result = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return result;
    }

    final File getFile() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat month = new SimpleDateFormat("yyyyMM");
        String dirType = "BriraDor/TakePhoto/";
        // Photos are grouped into one folder per month, for example .../BriraDor/TakePhoto/202401/.
        File dir = new File(Constants.PARENT_PATH + dirType + month.format(date) + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The quoted IMG is written as literal text, followed by the date and the time to the
        // second.
        SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return new File(dir, formatter.format(date) + ".jpg");
    }

    // 生成一个画布 在bitmap上画画
    private Canvas createCanvas(Bitmap bm) {
        return new Canvas(bm);
    }

    // 创建画笔
    private Paint creatPaint() {
        Paint paint = new Paint(); // 定义画笔
        paint.setColor(Color.RED); // 画笔颜色
        paint.setStrokeWidth(10);
        return paint;
    }

    private Matrix createMatrix() {
        return new Matrix();
    }

    /**
     * Decodes in two passes: the first reads only the image's bounds, and the second decodes the
     * pixels with the sample size chosen from those bounds.
     */
    private Bitmap loadBitmap(Uri imageUri) {
        Bitmap bitmap = null;
        try {

            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int windowWidth = dm.widthPixels;
            int windowHeight = dm.heightPixels;

            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;

            bitmap = BitmapFactory.decodeStream(this.getContentResolver()
                    .openInputStream(imageUri), null, option);
            // 计算缩放比例
            int heightScale = (int) Math.ceil(option.outHeight / windowHeight);
            int widthScale = (int) Math.ceil(option.outWidth / windowWidth);
            // 设置option.inSampleSize 进行缩放
            if (heightScale > 1 && widthScale > 1) {
                if (heightScale > widthScale) {
                    option.inSampleSize = heightScale;
                } else {
                    option.inSampleSize = widthScale;
                }
            }

            option.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(this.getContentResolver()
                    .openInputStream(imageUri), null, option);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 触摸事件
    // 思想是：一旦手指按下屏幕时记录下（downX,downY）的坐标，手指离开屏幕时又记录下（upX,upY）的坐标，
    // 然后连接（downX, downY）和（upX, upY）就可以画出簇新的画面啦。 总之，我们要时刻及时记录好当前手指最新的坐标啊。
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke starts here, and nothing is drawn until the finger moves.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                upX = event.getX();
                upY = event.getY();
                // Touch coordinates are passed to the canvas unchanged, and invalidate makes the
                // ImageView show the new segment.
                canvas.drawLine(downX, downY, upX, upY, paint);
                imageView.invalidate();
                // Moving the start point to the current point links the segments into one
                // continuous polyline.
                downX = upX;
                downY = upY;
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                canvas.drawLine(downX, downY, upX, upY, paint);
                imageView.invalidate();
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN; without it, the view would receive no MOVE or UP
        // events for the gesture.
        return true;
    }
}
