/*
 * Shows one quality-review sheet: a title, an action label, a row of type-name tabs with a sliding
 * cursor image, and a pager of circular progress pages, one page per type. setData must run first,
 * because setProgress, setCurrentPosition, getCurrentPosition and getLstTypeName all read the
 * stored data. setData lays out the tabs and the cursor geometry, then builds the pages and
 * selects the requested type. With more than one type, the pager also holds two copies: the last
 * type placed before the first, and the first placed after the last, so swiping past either end
 * wraps around. The page listeners turn pager positions back into type indexes and keep the tab
 * colours and the cursor in step.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.BasicPagerAdapter;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量评审图表
 */
public class HXQualitySheetView extends LinearLayout {

    private Context context;
    private WrapContentViewPager pgrSheet;
    private LinearLayout lnlTypeName;

    private BasicPagerAdapter adpPager;

    private ImageView imvCursor;
    /**
     * Cursor image width in pixels, read from its layout params, and the gap left on each side of
     * the cursor inside one tab slot; together they give the slot pitch offSet * 2 + bmWidth.
     */
    private int bmWidth;
    private int offSet;
    private Animation animation;

    /**
     * One inflated page per pager position, including the two wrap-around copies when there are
     * several types; refilled on every setData.
     */
    private List<View> lstView;
    private List<TextView> lstTxvTypeName;
    private String colorCursorTextSelect = "#033a8c";
    private String colorCursorTextUnSelect = "#999999";
    private TextView txvTitle;
    private TextView txvAction;
    /**
     * Type index the cursor was last moved to; the next cursor animation starts from here.
     */
    private int currentItem;
    private DataE data;
    private OnActionClickListener listener;
    /**
     * 是否显示计划值实际值
     * 默认显示
     */
    private boolean isShow = true;

    public HXQualitySheetView(Context context) {
        super(context, null);
        init(context);

    }

    public HXQualitySheetView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public HXQualitySheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;

        lstTxvTypeName = new ArrayList<>();
        lstView = new ArrayList<>();

        // Inflating with this as root attaches the layout to this view, so view is this container.
        View view = LayoutInflater.from(context).inflate(R.layout.basic_view_hx_quality_sheet, this);

        txvTitle = (TextView) view.findViewById(R.id.txvTitle);
        txvAction = (TextView) view.findViewById(R.id.txvAction);

        pgrSheet = (WrapContentViewPager) view.findViewById(R.id.pgrSheet);
        FixedSpeedScroller.getInstance(context).setSheetViewPagerScrollSpeed(pgrSheet, 150);

        lnlTypeName = (LinearLayout) view.findViewById(R.id.lnlTypeName);
        imvCursor = (ImageView) view.findViewById(R.id.imvCursor);

        txvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        pgrSheet.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Pager page p maps to type index p - 1 because page 0 is the leading copy; on the
                // two copy pages this gives -1 or the type count, which matches no tab until the
                // idle handler jumps to the real page.
                position = position - 1;

                for (int i = 0; i < lstTxvTypeName.size(); i++) {
                    lstTxvTypeName.get(i).setTextColor(Color.parseColor(i == position ? colorCursorTextSelect : colorCursorTextUnSelect));
                }

                // Slides the cursor by whole slot pitches from the old index to the new one, e.g.
                // with a 100 px pitch going from index 0 to 2 moves it from 0 to 200 px, on top of
                // the offSet translation from initCursor; fill-after holds the end point.
                animation = new TranslateAnimation((offSet * 2 + bmWidth) * currentItem, (offSet * 2 + bmWidth) * position, 0, 0);
                currentItem = position;
                animation.setDuration(150);
                animation.setFillAfter(true);
                imvCursor.startAnimation(animation);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Wrapping is done only once scrolling has stopped, and only when the copy pages
                // exist, that is with more than one tab.
                if (state != ViewPager.SCROLL_STATE_IDLE || lstTxvTypeName.size() <= 1) {
                    return;
                }

                int position = pgrSheet.getCurrentItem();

                // A copy page jumps without animation to the real page it mirrors: for 3 types,
                // page 0 goes to page 3 (last type) and page 4 goes to page 1 (first type).
                if (position == 0) {
                    setCurrentPosition(lstTxvTypeName.size() - 1, false);
                } else if (position == lstTxvTypeName.size() + 2 - 1) {
                    setCurrentPosition(0, false);
                }

            }

        });

    }

    /**
     * Input for setData: lstRate, lstTypeValue and lstTypeInfo are read by type index, so each
     * needs at least as many entries as lstTypeName; rates are fractions that are shown times 100.
     */
    public class DataE {
        public String title;
        public String actionName;
        public List<String> lstTypeName;
        public List<String> lstTypeValue;
        public List<Float> lstRate;
        public List<String> lstTypeInfo;
    }

    /**
     * Tabs are built before pages because the final page selection in initViewPager can fire
     * onPageSelected, which needs the tab list and cursor geometry in place; position is a type
     * index, not a pager page.
     */
    public void setData(DataE data, int position) {
        this.data = data;
        txvTitle.setText(data.title);
        txvAction.setText(data.actionName);
        initCursor(data.lstTypeName.size(), position);
        initViewPager(position);
    }

    public void setData(DataE data, int position, boolean isShow) {
        this.isShow = isShow;
        setData(data, position);
    }

    /**
     * Swaps in new rates and values and rebuilds everything at the current type index; does
     * nothing before the first setData.
     */
    public void setProgress(ArrayList<Float> lstRate, ArrayList<String> lstTypeValue) {
        if (data != null) {
            data.lstRate = lstRate;
            data.lstTypeValue = lstTypeValue;
            setData(data, getCurrentPosition());
        }
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    public interface OnActionClickListener {
        void onClick();
    }

    /**
     * Converts a type index to a pager page: add 1 to skip the leading copy when there are several
     * types, otherwise use the single page 0.
     */
    public void setCurrentPosition(int position, boolean smoothScroll) {
        if (data.lstTypeName.size() > 1) {
            pgrSheet.setCurrentItem(position + 1, smoothScroll);
        } else {
            pgrSheet.setCurrentItem(0, smoothScroll);
        }
    }

    /**
     * Inverse of setCurrentPosition; while a copy page is showing, this returns -1 or the type
     * count.
     */
    public int getCurrentPosition() {
        if (data.lstTypeName.size() > 1) {
            return pgrSheet.getCurrentItem() - 1;
        } else {
            return 0;
        }
    }

    public void setShowActionButton(boolean isShow) {
        if (txvAction != null) {
            txvAction.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public List<String> getLstTypeName() {
        return data.lstTypeName;
    }

    /**
     * Builds one progress page per pager position, installs them with a new adapter, then selects
     * the type at position.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void initViewPager(int position) {
        lstView.clear();

        // With several types, two copy pages are added; e.g. 3 types give 5 pages, which show
        // types 2, 0, 1, 2, 0.
        int count = data.lstTypeName.size();
        if (data.lstTypeName.size() > 1) {
            count = count + 2;
        }

        for (int i = 0; i < count; i++) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.basic_viewpager_hx_quality_sheet, null);

            CircleDisplay circleDisplay = (CircleDisplay) itemView.findViewById(R.id.circleDisplay);
            TextView txvProgress = (TextView) itemView.findViewById(R.id.txvProgress);
            TextView txvTypeValue = (TextView) itemView.findViewById(R.id.txvTypeValue);

            int index = i;

            if (data.lstTypeName.size() > 1) {
                if (i == 0) {//第一条假数据，用最后一条数据显示
                    index = data.lstTypeName.size() - 1;
                } else if (i == count - 1) {//最后一条假数据，用第一条数据显示
                    index = 0;
                } else {
                    index = i - 1;
                }
            }

            //<editor-fold desc="设置圆形进度">
            circleDisplay.setColor(getResources().getColor(R.color.MainColor));
            circleDisplay.setUnfinishColor(Color.parseColor("#e1e8ee"));
            circleDisplay.setValueWidthPercent(10f);
            circleDisplay.setStartAngle(270f);
            circleDisplay.setAnimDuration(3000);
            circleDisplay.setStepSize(1f);
            circleDisplay.setDrawText(false);
            circleDisplay.setTouchEnabled(false);
            // The rate is a fraction: 0.75 draws as 75 out of 100 and is labelled 75% after
            // rounding to zero decimals.
            circleDisplay.showValue(data.lstRate.get(index) * 100, 100f, true);
            txvProgress.setText(Utils.getRound(data.lstRate.get(index) * 100, 0) + "%");
            //</editor-fold>

            if (isShow) {
                // With isShow, the info label and the value are joined into one text; otherwise
                // the percent label is hidden.
                txvTypeValue.setText(data.lstTypeInfo.get(index) + data.lstTypeValue.get(index));
            } else {
                txvProgress.setVisibility(View.GONE);
                // Types whose info contains 率 or equals 计划差 show the rate to two decimals, e.g.
                // 0.8567 gives 85.67%; others show the raw value, or 0 when it is empty.
                if (data.lstTypeInfo.get(index).contains("率") ||
                        "计划差".equals(data.lstTypeInfo.get(index))) {
                    txvTypeValue.setText(String.format("%.2f", data.lstRate.get(index) * 100) + "%");
                } else {
                    txvTypeValue.setText(TextUtils.isEmpty(data.lstTypeValue.get(index)) ? "0" : data.lstTypeValue.get(index));
                }
            }
            // Hides the value line when its text would be blank, e.g. when info and value are both
            // empty in the joined case.
            txvTypeValue.setVisibility(txvTypeValue.getText().toString().trim().isEmpty() ? GONE : VISIBLE);
            lstView.add(itemView);
        }

        adpPager = new BasicPagerAdapter(lstView);

        pgrSheet.setAdapter(adpPager);


        // Selection comes after setAdapter, so the requested type's page shows rather than page 0.
        setCurrentPosition(position, false);

    }


    /**
     * Rebuilds the tab row with one TextView per type and places the cursor; count is the number
     * of types and must be positive, since the free width is divided by it.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void initCursor(int count, int position) {
        lstTxvTypeName.clear();
        lnlTypeName.removeAllViews();

        for (int i = 0; i < data.lstTypeName.size(); i++) {

            TextView txvTypeName = new TextView(context);
            // Only the part of each type name before its first comma is shown.
            txvTypeName.setText(data.lstTypeName.get(i).split(",")[0]);
            txvTypeName.setTextColor(Color.parseColor(i == position ? colorCursorTextSelect : colorCursorTextUnSelect));
            txvTypeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            txvTypeName.setGravity(Gravity.CENTER);
            txvTypeName.setPadding(dp2px(context, 2), 0, dp2px(context, 2), 0);

            lstTxvTypeName.add(txvTypeName);
            lnlTypeName.addView(txvTypeName);

            ViewGroup.LayoutParams layoutParams;

            // Layout params exist only after addView, which is why this step follows it.
            layoutParams = txvTypeName.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            txvTypeName.setLayoutParams(layoutParams);

        }

        bmWidth = imvCursor.getLayoutParams().width;

        // Measuring with zero (unspecified) specs gives the row's natural width even before layout
        // has run.
        lnlTypeName.measure(0, 0);

        // Splits the free width evenly around the cursor in each slot: a 300 px row, a 20 px
        // cursor and 3 types give (300 - 60) / 6 = 40 px, a pitch of 100 px, and a first cursor
        // position of 40 px.
        offSet = (lnlTypeName.getMeasuredWidth() - bmWidth * count) / (count * 2);

        imvCursor.setTranslationX(offSet);

    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 2 dp at density 2.75 is 5.5, plus 0.5
     * gives 6.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
