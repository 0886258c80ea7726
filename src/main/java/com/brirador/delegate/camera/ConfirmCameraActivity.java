/*
 * Shows a captured photo for confirmation, optionally lets the user draw red lines on it, and
 * saves the result as a JPEG. The photo bytes arrive through a sticky EventBus TransmitPhotoBean
 * event, and bmp must already hold the decoded photo when the first layout pass runs. That pass
 * scales bmp to fill the height above the bottom bar, copies it into the mutable drawBitmap and
 * wraps drawBitmap in canvas. Touch strokes and the clear button both draw through that canvas.
 * Confirm writes drawBitmap to a file and returns its path with RESULT_OK, back returns 999, and
 * retake closes the screen without setting a result.
 */
package com.brirador.delegate.camera;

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
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.PathUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmCameraActivity extends BaseActivity implements View.OnTouchListener{

    /**
     * Default values for ph and pw until initView reads the real display size.
     */
    public static int WINDOWS_HEIGHT_PX = 1280;
    public static int WINDOWS_WIDTH_PX = 720;
    public static final String CACHE_DIR = "";
    private LinearLayout back_LL;

    private TextView takeTxt;
    private LinearLayout retack_LL;
    private LinearLayout bottom_LL;
    private ImageView imageView;
    private LinearLayout clean_LL;
    private String UrlImg = "";
    private int Type = 0;
    /**
     * Created with the activity on the main thread, so posted runnables run there after the
     * current click returns.
     */
    private Handler handler =new Handler();
    @Override
    protected int getLayoutId(){
        return R.layout.layout_confirm_camera;
    }

    /**
     * Holds the photo after it has been scaled to the screen. It is the background that clear
     * redraws.
     */
    private Bitmap bmp;
    /**
     * The mutable copy that is displayed and drawn on. It is set to null once the save succeeds.
     */
    private Bitmap drawBitmap ;
    private Canvas canvas ;
    private Paint paint;
    private View line1;
    /**
     * 记录按下屏幕时的X坐标
     */
    private float downX = 0;
    /**
     * 记录按下屏幕时的Y坐标
     */
    private float downY = 0;

    /**
     * 记录手势上抬时的X坐标
     */
    private float upX = 0;
    /**
     * 记录手势上抬时的Y坐标
     */
    private float upY = 0;
    /**
     * Taken from the "isCanDraw" extra. When false, the clear button is hidden and no touch
     * listener is attached, so nothing can be drawn.
     */
    private Boolean isCanDraw = false;
    /**
     * Because the event is sticky, it is delivered even if it was posted before this subscriber
     * registered. Removing it after decoding stops the same photo from being delivered again
     * later. If the bytes cannot be decoded, bmp stays null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransmitPhotoBean testBean) {

        LogUtil.d("------------------------------照片byte数组");
            byte[] mBitmapByte = testBean.mBitmapByte;
        bmp = BitmapFactory.decodeByteArray(mBitmapByte, 0, mBitmapByte.length);
        EventBus.getDefault().removeStickyEvent(testBean);

    }
    @Override
    protected void initData() {

    }

    /**
     * py becomes the bottom bar's height after layout. ph and pw start at the static defaults.
     */
    private int py = 0;
    private int ph = WINDOWS_HEIGHT_PX;
    private int pw = WINDOWS_WIDTH_PX;
    @Override
    protected void initView() {
        StatusBarUtil.setColor(ConfirmCameraActivity.this, this.getResources().getColor(R.color.color_black));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ph = dm.heightPixels;
        pw = dm.widthPixels;

        // The extra is read only when present, so Type otherwise stays 0.
        if (getIntent().hasExtra("Type")) {
            Type = getIntent().getIntExtra("Type", 0);
        }

        if(getIntent().hasExtra("isCanDraw")){
           isCanDraw = getIntent().getBooleanExtra("isCanDraw",false);
        }
        bottom_LL  = (LinearLayout)findViewById(R.id.bottom_LL);
        imageView = (ImageView) findViewById(R.id.img_preview);
        back_LL  = (LinearLayout)findViewById(R.id.back_LL);
        clean_LL  = (LinearLayout)findViewById(R.id.clean_LL);
        retack_LL  = (LinearLayout)findViewById(R.id.retack_LL);
        back_LL  = (LinearLayout)findViewById(R.id.back_LL);
        line1  = findViewById(R.id.line1);
        takeTxt = (TextView) findViewById(R.id.takeTxt);

        // getHeight returns 0 before layout, so the bar is measured in a global layout listener.
        bottom_LL.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removed first so it runs only once. A later layout pass would otherwise
                        // rescale the photo and wipe any drawing.
                        bottom_LL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        py  = bottom_LL.getHeight();
                        // Fits the photo's height to the space above the bar and keeps its aspect
                        // ratio. Example: screen 1920, bar 240, photo 1280x960 gives bili =
                        // 1680/960 = 1.75, so the target size is 2240x1680.
                        double bili = (ph - py)*1.0/bmp.getHeight();
                        bmp =  big(bmp,(float) bmp.getWidth() * (float) bili,(ph - py));
                         // A new blank bitmap of the same size and config is mutable, which Canvas
                         // needs; the scaled photo is then drawn onto it.
                         drawBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                        LogUtil.d(drawBitmap.getHeight() +"---"+ drawBitmap.getWidth());
                         canvas = createCanvas(drawBitmap);
                         paint = creatPaint();
                        canvas.drawBitmap(bmp, 0, 0, paint);
                        imageView.setImageBitmap(drawBitmap);
                        if(isCanDraw){
                            line1.setVisibility(View.VISIBLE);
                            clean_LL.setVisibility(View.VISIBLE);
                            imageView.setOnTouchListener(ConfirmCameraActivity.this);
                        }else{
                            line1.setVisibility(View.GONE);
                            clean_LL.setVisibility(View.GONE);
                        }




                    }
                });

    }

    /**
     * Scales to exactly w by h with separate x and y factors, so unequal factors would stretch the
     * image. Filtering is on for smoother results. Example: 1280x960 scaled to 2240x1680 uses 1.75
     * on both axes.
     */
    public static Bitmap big(Bitmap bitmap ,float w ,float h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        //把宽高转换成缩放比例
        float scaleWidht = w/width;
        float scaleHeight = h/height;
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    }

    /**
     * Listeners are set on each resume. Each setter replaces the previous listener, so they never
     * stack up.
     */
    @Override
    protected void onResume() {
        super.onResume();


        clean_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throwaway paint is used for clearing so that the drawing paint keeps its
                // settings.
                paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));//清空画布绘制透明色
                canvas.drawPaint(paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                // Redraws the photo with an identity matrix, at the origin and unscaled, which
                // erases every stroke.
                canvas.drawBitmap(bmp, createMatrix(), paint);//绘制背景图
                imageView.invalidate();
                // Restores the red stroke paint, since onTouch draws with this field.
                paint = creatPaint();
             }
        });
        retack_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call, so the caller receives the default RESULT_CANCELED.
                finish();
            }
        });
        back_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom result code that lets the caller tell back apart from retake and from a
                // successful save.
                setResult(999);
                finish();
            }
        });
        takeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // drawBitmap is null after a successful save, so another tap does nothing.
                if (drawBitmap != null) {
                        showLoading("处理中,请稍候...");
                    final File file = getFile();
                    FileOutputStream fos = null;
                    boolean saved = false;
                    try {
                        fos = new FileOutputStream(file);
                        // Writes the image as JPEG at quality 80. If compress returns false or the
                        // stream throws, saved stays false, the loading dialog closes and the
                        // screen stays open.
                        boolean written = drawBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.close();
                        if (written) {
                            // The view is cleared before recycling so it never draws a recycled
                            // bitmap.
                            imageView.setImageBitmap(null);
                            drawBitmap.recycle();
                            drawBitmap = null;
                            bmp.recycle();
                            System.gc();
                            saved = true;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!saved) {
                        closeLoading();
                        return;
                    }


                        // The result is delivered after this click handler returns, carrying the
                        // file's absolute path under "result".
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeLoading();
                                Intent intent = new Intent();
                                intent.putExtra("result", file.getAbsolutePath());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

                }
            }
        });


    }
    /**
     * The path is <external storage>/BriraDor/TakePhoto/yyyyMM/IMG_yyyyMMdd_HHmmss.jpg. Two saves
     * within the same second get the same name, and the later one overwrites the earlier.
     */
    private File getFile() {
        // One timestamp feeds both the month folder and the file name, so a save made across a
        // month boundary cannot split between the two.
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        File dirPath = new File(PathUtil.getExternalStoragePath() + "/BriraDor/TakePhoto/" + format.format(d) + "/");
        if (!dirPath.exists()) {
            // The mkdirs result is not checked. If the folder cannot be made, opening the stream
            // throws FileNotFoundException, and the click handler catches it.
            dirPath.mkdirs();
        }
        SimpleDateFormat format_name = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return new File(dirPath, format_name.format(d) + ".jpg");
    }
    /**
     * Canvas accepts only a mutable bitmap, which is why drawBitmap is created blank rather than
     * taken from bmp.
     */
    private Canvas createCanvas(Bitmap bm){
        //创建一个以bm为背景的画布，绘制的内容会展示在bm上
        return new Canvas(bm);
    }

    /**
     * Starts a fresh red stroke paint. drawLine uses the 10-pixel stroke width.
     */
    private Paint creatPaint(){
        Paint paint = new Paint();
        paint.setColor(Color.RED);//设置画笔颜色为红色
        paint.setStrokeWidth(10);//设置画笔宽度为10像素
        return paint;
    }

    /**
     * An identity matrix, matching the original drawBitmap(bmp, 0, 0) placement.
     */
    private Matrix createMatrix(){
        return new Matrix();
    }

    /**
     * Decodes an image from a Uri, downsampled to roughly the screen size. It returns null if the
     * Uri cannot be opened.
     */
    private Bitmap loadBitmap(Uri uri){
        Bitmap bitmap =null;
        try {
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int w= mDisplayMetrics.widthPixels;
            int h= mDisplayMetrics.heightPixels;
            BitmapFactory.Options op = new BitmapFactory.Options();
          // With this flag set, decodeStream only fills outWidth and outHeight and returns null.
          op.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri),null, op);
            // Sampling applies only when the image exceeds the screen on both axes, and then the
            // larger factor is used. Example: 4000x3000 on a 1080x1920 screen gives fileS =
            // ceil(3000/1920) = 2 and fileK = ceil(4000/1080) = 4, so inSampleSize is 4.
            int fileS= (int) Math.ceil(op.outHeight/(float)h);
            int fileK= (int) Math.ceil(op.outWidth/(float)w);
            if(fileS>1&&fileK>1){
                if(fileS>fileK){
                    op.inSampleSize=fileS;
                }else{
                    op.inSampleSize=fileK;
                }
            }
            op.inJustDecodeBounds = false;
            // A new stream is opened because the bounds pass used up the first one.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri),null, op);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        return bitmap;
    }



    /**
     * onTouch:用于响应手指在屏幕上的画笔事件。当手指在屏幕上按下、滑动、离开时，
     * 在画布上绘制线条。 <br/>
     *
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 获取手势的Action，其中包含了手势的类型
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的X坐标
                downX = event.getX();

                // 记录按下时的Y坐标
                downY = event.getY();

                break;

            case MotionEvent.ACTION_UP:
                // 记录抬起手势时的X坐标
                upX = event.getX();

                // 记录抬起手势时的Y坐标
                upY = event.getY();
                canvas.drawLine(downX, downY, upX, upY, paint);
                imageView.invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // 记录当前手势的X坐标
                upX = event.getX();

                // 记录当前手势的Y坐标
                upY = event.getY();
                canvas.drawLine(downX, downY, upX, upY, paint);
                imageView.invalidate();
                // 用于将本次移动的结束坐标设置称下次移动的起始坐标
                downX = upX;
                downY = upY;

                break;

            default:
                break;

        }

        // Returning true claims the gesture, which is needed for MOVE and UP to reach this
        // listener.
        return true;
    }
}
