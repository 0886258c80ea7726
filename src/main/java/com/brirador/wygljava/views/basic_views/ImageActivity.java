/*
 * Shows a swipeable set of full-screen images and optionally lets the user delete or save them.
 * initData builds lstImg from up to three intent extras and filters it into lstImgShow, which the
 * pager adapter reads directly. The delete handler edits both lists and then refreshes the
 * adapter. Local entries are removed outright, while remote ones stay in lstImg with an "&delete"
 * suffix. finish hands lstImg back to a static JSCallback, when one is set, and also as the
 * "Images" result extra; onCreate must run initView before initData because initData uses the
 * views it looks up.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirador.delegate.image.ImageLoader;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.application.MenuUtils;
import com.taobao.weex.bridge.JSCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity {

    /**
     * Full list handed back to the caller, including remote entries marked with "&delete"; it is
     * never shown directly.
     */
    private ArrayList<String> lstImg = new ArrayList<String>();
    /**
     * Entries of lstImg without "&delete", in the same order; the pager adapter holds this same
     * list object, so removing from it changes the page count.
     */
    private ArrayList<String> lstImgShow = new ArrayList<String>();

    private ImageShowViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    //header
    private LinearLayout lnlTopBack;
    private LinearLayout lnlTopOp;
    private TextView txvTitle;
    private TextView txvTopOp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_a_image);
        initView();
        initData();
    }

    /**
     * Copies src to dst in 1024-byte chunks; the loop ends when read returns -1 at end of stream.
     * Any read, write or close failure is thrown.
     */
    public void copy(File src, File dst) throws IOException {
        int off = 0;
        int len;
        byte[] buf = new byte[1024];
        try (FileInputStream fis = new FileInputStream(src); FileOutputStream fos = new FileOutputStream(dst)) {
            while ((len = fis.read(buf)) > 0) {
                fos.write(buf, off, len);
            }
        }
    }

    private void initView(){
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopOp = (TextView) findViewById(R.id.txvTopOp);
        viewPager = (ImageShowViewPager) findViewById(R.id.viewPager);


        txvTitle.setText("图片");
        txvTopOp.setText("删除");
        // The delete action stays hidden unless initData finds IsCanEdit set to true.
        lnlTopOp.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set here rather than in onCreate, so they are replaced on every resume.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lnlTopOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lstImgShow.isEmpty())
                    return;
                // The pager index addresses lstImgShow, not lstImg, so the matching entry is
                // looked up by value; only the first equal entry in lstImg is changed.
                String delImg = lstImgShow.get(viewPager.getCurrentItem());
                for(int i = 0; i < lstImg.size(); i++){
                    if(delImg.equals(lstImg.get(i))){
                        // local files are dropped, remote ones are flagged for deletion
                        if(!(delImg.startsWith("http://") || delImg.startsWith("https://"))){
                            lstImg.remove(i);
                        }else{
                            // Marking instead of removing keeps the remote entry in the result so
                            // the caller can see it was deleted: an entry u becomes u + "&delete",
                            // which initData also filters out on a later launch.
                            lstImg.set(i, delImg + "&delete");
                        }
                        lstImgShow.remove(viewPager.getCurrentItem());
                        // getItemPosition returns POSITION_NONE, so every page is rebuilt from the
                        // shortened list.
                        viewPager.getAdapter().notifyDataSetChanged();
                        // The title is recomputed from whatever index the pager reports after the
                        // removal.
                        setTopTitle(viewPager.getCurrentItem());
                        // Closing when nothing is left still delivers the edited lstImg through
                        // finish.
                        if(lstImgShow.size() == 0)
                            finish();
                        break;
                    }
                }
            }
        });

        // Removing the previous listener before adding a new one keeps a second resume from
        // registering two listeners and setting the title twice.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                setTopTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void initData(){
        Intent intent = getIntent();
        // Without extras nothing is loaded and no adapter is set.
        if (intent.getExtras() != null) {
            if (intent.getBooleanExtra("IsCanEdit", false)) {
                lnlTopOp.setVisibility(View.VISIBLE);
            }
            // Position indexes lstImgShow, that is, the list after entries marked "&delete" are
            // filtered out.
            int position = intent.getIntExtra("Position", 0);

            if (intent.hasExtra("ImgUrls")) {
                // ImgUrls holds comma-separated IDs, each turned into a URL by
                // MenuUtils.GetImageUrlByID; the three sources are appended to lstImg in this
                // order.
                String[] imgUrls = intent.getStringExtra("ImgUrls").split(",");
                for (String imgID : imgUrls) {
                    String imageUrl = MenuUtils.GetImageUrlByID(imgID);
                    lstImg.add(imageUrl);
                }
            }

            if (intent.hasExtra("ImgCompleteUrls")) {
                String[] split = intent.getStringExtra("ImgCompleteUrls").split(",");
                for (String s : split) {
                    lstImg.add(s);
                }
            }

            if (intent.hasExtra(EXTRA_URL_SPLICE)) {
                // This extra is split on ",,," so that single commas can stay inside an entry.
                String[] imgUrls = intent.getStringExtra(EXTRA_URL_SPLICE).split(",,,");
                for(String img : imgUrls){
                    lstImg.add(img);
                }
            }

            // Entries already marked deleted are kept in lstImg for the result but are not shown.
            for (String s : lstImg) {
                if (!s.contains("&delete")) {
                    lstImgShow.add(s);
                }
            }


            // With nothing to show, the pager gets no adapter and the title stays as initView set
            // it.
            if (!lstImgShow.isEmpty()) {
                viewPager.setAdapter(new ImagePagerAdapter(ImageActivity.this, lstImgShow));
                viewPager.setCurrentItem(position);
                setTopTitle(position);
            }
        }
    }

    private void setTopTitle(int position){
        // Converts the zero-based index to a one-based label: with three images at index 1 the
        // title reads 图片(2/3); with a single image the counter is left out.
        int showPosition = (lstImgShow.size() > 0) ? position + 1 : position;
        if(lstImgShow.size() > 1)
            txvTitle.setText("图片("+showPosition+"/"+lstImgShow.size()+")");
        else
            txvTitle.setText("图片");
    }

    /**
     * Inflates one page per position; the list passed in is the activity's lstImgShow itself, not
     * a copy.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private List<String> lstImg;

        public ImagePagerAdapter(Context context, List<String> lstImg) {
            this.context = context;
            this.lstImg = lstImg;
        }

        @Override
        public int getCount() {
            return lstImg.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getView(position);
            container.addView(view);
            return view;
        }

        private View getView(final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.basic_gallery_http_img, null);

            ImageView imgVideo = (ImageView) view.findViewById(R.id.imageView1);
            String strUri = lstImg.get(position);
            if (strUri != null && !strUri.isEmpty()) {
                // Audio and video entries (.amr, .3gp or .mp4 found after index 0) only get a
                // scale type; no image is loaded for them.
                if (strUri.lastIndexOf(".amr") > 0) {
                    imgVideo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else if (strUri.lastIndexOf(".3gp") > 0 || strUri.lastIndexOf(".mp4") > 0) {
                    imgVideo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    showImg(context, strUri, imgVideo);
                }
            }
            View bottomView = view.findViewById(R.id.tv_store);
            // Each page's save button stores its own strUri; Glide's get call blocks, so the work
            // runs on the io scheduler and results are reported on the main thread.
            bottomView.setOnClickListener(v -> {
                showLoadingMessage();
                // Any exception thrown in this block, including from copy, reaches the error
                // handler, which shows the failure toast and dismisses the loading dialog.
                Observable.create( (ObservableEmitter<Boolean> e) -> {
                    File file = Glide.with(mContext).load(strUri).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Brirador/download/image";
                    File parent = new File(fileName);
                    if(!parent.exists()){
                        parent.mkdirs();
                    }
                    // The copy is named by the current time in milliseconds plus .jpg, regardless
                    // of the source format.
                    long time = System.currentTimeMillis();
                    String imgPath = time + ".jpg";
                    File saveImg = new File(parent , imgPath);
                    copy(file, saveImg);
                    File finalFile = new File(saveImg.getPath());
                    // The media scanner broadcast lets other apps index the new file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(finalFile)));
                    e.onNext(true);
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            ToastUtil.show("保存成功");
                            dialogDismiss();
                        }, throwable -> {
                            ToastUtil.show("保存失败");
                            dialogDismiss();
                        });
            });
            return view;
        }

        private void showImg(Context context, String strUri, ImageView imgVideo){
            ImageLoader.with(context).load(strUri).placeholder(R.drawable.service_load_img).onError(R.drawable.service_load_img).into(imgVideo).request();
        }

        /**
         * 每次notifyChangeData后重新化所有View
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page object is the view itself, as returned by instantiateItem.
            return view == obj;
        }

    }

    public static final String EXTRA_URL_SPLICE = "extra_url_splice";

    /**
     * Static: a callback set through setJSCallback is seen by whichever instance finishes next,
     * and onDestroy clears it.
     */
    private static JSCallback jsCallback;
    public static void setJSCallback(JSCallback callback){
        jsCallback = callback;
    }


    @Override
    public void finish() {
        if(jsCallback != null) {
            // The callback and the result intent both receive lstImg, with remote deletions marked
            // by "&delete".
            jsCallback.invoke(lstImg);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("Images", lstImg);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if(jsCallback != null) {
            jsCallback = null;
        }
        super.onDestroy();
    }
}
