/*
 * Image carousel: init gives a ViewPager an adapter over the photo list, which builds one
 * ImageView per page, loads it through the image loader and opens ImageActivity with the same URL
 * on tap. getUrl picks the address: a server URL by photo ID when online and the ID is positive,
 * otherwise the stored file name, used as is or turned into a file URI.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.application.MenuUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 业务照片轮播：在线时按附件ID取图，离线时显示本地文件；点击看大图
 */
public class SlideShowView2 extends FrameLayout {
    private final ViewPager viewPager;

    public SlideShowView2(Context context) {
        this(context, null);
    }

    public SlideShowView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call replaces the adapter. The photos list is read directly on every call, not copied.
     */
    public void init(final Activity activity, final List<PhotoE> photos, long businessID, final boolean isOnLine) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // whole check.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final String url = getUrl(photos.get(position), isOnLine);
                ImageLoader.getInstance().displayImage(url, image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ImageActivity.class);
                        intent.putExtra("ImgCompleteUrls", url);
                        activity.startActivity(intent);
                    }
                });
                // The page is attached here and removed in destroyItem, because the pager does not
                // add adapter views by itself.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private static String getUrl(PhotoE photo, boolean isOnLine) {
        // Example: online with ID 42 uses the ID address; offline, or with ID 0, it falls back to
        // FileName.
        if (isOnLine && photo.ID > 0) {
            return MenuUtils.GetImageUrlByID(photo.ID);
        }
        return photo.FileName.startsWith("http") ? photo.FileName : "file://" + photo.FileName;
    }
}
