/*
 * Shows the guide images in a ViewPager and reveals the start button on the last page. finishGuide
 * decides where to go next: when opened with the 2aboutus_flag extra it just closes; otherwise it
 * records the guide version from the properties file and opens the login screen before closing.
 */
package com.brirador.wygljava.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 使用说明（引导页）：首次安装或说明版本更新后由 Launcher 打开，看完进入登录；
 * 从关于页面打开（2aboutus_flag）时看完直接返回
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page images in display order; their count drives both the adapter and the last-page check.
     */
    private final int[] pages = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_guide);

        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        btnStart = (Button) findViewById(R.id.guide_btn_start);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(pages[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages outside the range ViewPager keeps are removed from the container here and
                // rebuilt by instantiateItem when revisited.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example with three pages: positions 0 and 1 hide the button, and position 2
                // shows it.
                btnStart.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
    }

    private void finishGuide() {
        if (!getIntent().getBooleanExtra("2aboutus_flag", false)) {
            // 记下已看过的说明版本，下次启动不再显示
            LocalStoreSingleton.LoadProperties(this);
            String version = LocalStoreSingleton.getProperties(LocalStoreSingleton.SYSTEM_SHOW_GUIDE_VERSION);
            // An absent or empty version stores nothing, but the login screen still opens.
            if (version != null && !version.isEmpty()) {
                LocalStoreSingleton.getInstance().storeInstallInfo(Integer.valueOf(version));
            }
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
