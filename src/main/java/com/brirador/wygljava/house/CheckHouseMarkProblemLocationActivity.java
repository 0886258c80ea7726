/*
 * Lets the user mark one problem position on one of a room's floor-plan images and returns it to
 * the caller. The room bean and an optional earlier coordinate come from the intent, and the pager
 * shows one MarkImageView per floor plan. A tap records the plan id and the tap position in
 * mProblemCoordinateBean, and notifyMark redraws every live page from it. mMarkViewMap holds the
 * pages currently instantiated, so redraws reach only existing views. The title's done button
 * returns the coordinate with RESULT_OK, or shows a toast and stays if nothing has been marked.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.utils.DensityUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.MarkBean;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.image.ImageLoader;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.widget.MarkImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 标注问题位置
 */
public class CheckHouseMarkProblemLocationActivity extends BaseActivity {
    /**
     * Input key for the room bean, whose problemXYList supplies the pages.
     */
    public static final String EXTRA_ROOM_PROBLEM_BEAN = "extra_room_problem_bean";
    /**
     * Used both to read an earlier coordinate from the intent and to return the chosen one in the
     * result.
     */
    public static final String EXTRA_PROBLEM_COORDINATE_BEAN = "extra_problem_coordinate_bean";

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private RoomProblemBean mRoomProblemBean;
    private ProblemCoordinateBean mProblemCoordinateBean;
    /**
     * Maps page position to its view for pages the adapter has instantiated; destroyItem removes
     * entries, so the map holds only live views.
     */
    private Map<Integer, MarkImageView> mMarkViewMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_mark_problem_location;
    }

    @Override
    protected void initView() {
        mRoomProblemBean = (RoomProblemBean) getIntent().getSerializableExtra(EXTRA_ROOM_PROBLEM_BEAN);
        // Null when no earlier mark was passed in; in that case doMarkSuccess refuses until the
        // user taps a plan.
        mProblemCoordinateBean = (ProblemCoordinateBean) getIntent().getSerializableExtra(EXTRA_PROBLEM_COORDINATE_BEAN);

        titleView.setTitle("标注问题")
                .setRightText("完成")
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doMarkSuccess();
                    }
                });

        initViewPager();
    }

    @Override
    protected void initData() {
    }

    /**
     * The result is set before detachLastActivity is called; with no coordinate, nothing is
     * returned and the user gets a prompt.
     */
    private void doMarkSuccess() {
        if (mProblemCoordinateBean == null) {
            ToastUtil.show("请标注问题位置");
            return;
        }
        ToastUtil.show("标注成功");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PROBLEM_COORDINATE_BEAN, mProblemCoordinateBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        AppManager.getInstance().detachLastActivity();
    }

    private void initViewPager() {
        mMarkViewMap = new HashMap<>();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per floor plan; problemXYList must be non-null here.
                return mRoomProblemBean.problemXYList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MarkImageView markImageView = new MarkImageView(mContext);
                markImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                markImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The marker width is 10dp, converted to pixels for this screen.
                markImageView.setMarkWidth(DensityUtil.dp2px(mContext, 10.0F));
                // In offline mode, CheckHouseDetailPresenter fills layoutImgUrl with a local file
                // path instead of a remote address.
                ImageLoader.with(mContext)
                        .url(mRoomProblemBean.problemXYList.get(position).layoutImgUrl)
                        .diskCache()
                        .into(markImageView)
                        .request();
                markImageView.setOnImageClickPositionListener(new MarkImageView.OnImageClickPositionListener() {
                    @Override
                    public void onClick(float xPercent, float yPercent) {
                        // Each tap replaces the whole coordinate, so only one mark exists across
                        // all plans. It stores the plan's id and the x and y values that
                        // MarkImageView reports.
                        mProblemCoordinateBean = new ProblemCoordinateBean();
                        mProblemCoordinateBean.layoutimgId = mRoomProblemBean.problemXYList.get(position).layoutImgId;
                        mProblemCoordinateBean.xnumber = xPercent;
                        mProblemCoordinateBean.ynumber = yPercent;
                        notifyMark();
                    }
                });
                container.addView(markImageView);
                mMarkViewMap.put(position, markImageView);
                // Called after the view is registered, so a page created later, for example after
                // swiping back, redraws an existing mark.
                notifyMark();
                return markImageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                mMarkViewMap.remove(position);
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: position 2 of 3 pages shows "3/3".
                tvPage.setText((position + 1) + "/" + mRoomProblemBean.problemXYList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set by hand because the page-change listener does not fire for the first page shown.
        tvPage.setText("1" + "/" + mRoomProblemBean.problemXYList.size());
        viewPager.setCurrentItem(0);
    }

    private void notifyMark() {
        if (mProblemCoordinateBean == null) {
            return;
        }
        // Clears every live page, then draws the mark only where the page's plan id equals the
        // marked id. For example, with a mark on plan 7, a page showing plan 9 ends up empty.
        for (Integer position : mMarkViewMap.keySet()) {
            mMarkViewMap.get(position).clearMarkList();
            if (mProblemCoordinateBean.layoutimgId == mRoomProblemBean.problemXYList.get(position).layoutImgId) {
                mMarkViewMap.get(position).addMarkList(
                        MarkBean.createMarkBean(mProblemCoordinateBean.xnumber, mProblemCoordinateBean.ynumber,
                                CheckProblemType.ALREADY_DISPATCH.getStateColor()));
            }
        }
    }

}
