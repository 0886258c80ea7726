/*
 * Shows three full-screen-width pages side by side and turns a finished swipe into either an
 * animated page change or a listener notice. onMeasure sizes every child to the screen width and
 * scrolls back to the middle page, and onLayout places child i at x = i * screenWidth.
 * onInterceptTouchEvent takes over a gesture once it passes the movement thresholds, and
 * onTouchEvent classifies the gesture on ACTION_UP. autoScroll then starts a Scroller animation
 * for a horizontal swipe or reports a vertical one at once. computeScroll drives the animation
 * frame by frame and clears scrolling when it ends, and touches are ignored while scrolling is
 * set.
 */
package com.brirador.wygljava.views.basic_views.calendarAbout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ThreeGroup extends ViewGroup {

    /**
     * Set on ACTION_UP and passed to autoScroll, which uses it to choose the scroll target and the
     * value handed to scrollStart.
     */
    private int move_direction;// 移动方向 0 初始值 1 右滑 2 左滑 3 下滑 4 上滑
    private int oldX;
    private int oldY;
    /**
     * Horizontal threshold in pixels; the vertical threshold below is smaller, so a short vertical
     * drag already counts as a gesture.
     */
    private static int MOVE_MIN_DISTANCE = 50; // 最小移动距离
    private static int MOVE_MIN_DISTANCEY = 20; // 最小移动距离
    /**
     * Set by autoScroll and cleared once computeScroll sees the scroller finished (at once for a
     * vertical swipe). Touches are ignored while it is set.
     */
    private boolean scrolling;// 动画是否结束
    // 偏移距离
    private int DISTANCEX = 0; // 偏移横轴距离
    private int DISTANCEY = 0; // 偏移纵轴距离


    private int screenWidth;// 屏幕的宽度
    private Scroller mScroller;// 滚动条对象


    public ThreeGroup(Context context) {
        super(context);
        init(context);
    }

    public ThreeGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreeGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Lets callers check whether a page animation or swipe notice is still in progress.
     */
    public boolean getIsscrolling() {
        return scrolling;
    }

    private void init(Context context) {
        // Uses the display width, not the parent's width, so every page and the group itself are
        // as wide as the screen.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        mScroller = new Scroller(getContext()); // 初始化滚动条对象
    }

    /**
     * 设置监听
     *
     * @param mMyScrollInterface
     */
    public void setListener(MyScrollInterface mMyScrollInterface) {
        this.mMyScrollInterface = mMyScrollInterface;
    }

    private MyScrollInterface mMyScrollInterface;

    /**
     * 摆放viewgroup内部的子view的位置的。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int currentWidth = 0;
        for (int i = 0; i < childCount; i++) {
            int mWidth = getChildAt(i).getMeasuredWidth();
            // Each child is measured at exactly screenWidth, so the running sum on the right edge
            // equals screenWidth * (i + 1) and the pages sit edge to edge; with a 1080 px screen,
            // child 1 spans 1080 to 2160.
            getChildAt(i).layout(screenWidth * i, 0,
                    currentWidth + mWidth, getChildAt(i).getMeasuredHeight());
            currentWidth += mWidth;
        }
    }

    /**
     * 测量所有子view的尺寸。根据每个子view的尺寸和摆放的位置确定viewgroup的宽高。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Forces every child to the screen width while passing the parent's height spec
            // through unchanged.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    screenWidth, MeasureSpec.EXACTLY);
            getChildAt(i).measure(childWidthSpec, heightMeasureSpec);
        }
        // 测量指定viewgroup的宽高
        setMeasuredDimension(screenWidth, getChildAt(1).getMeasuredHeight());
        // Runs on every measure pass, so any later re-measure puts the middle page back in view
        // after a side-page animation.
        scrollTo(screenWidth, 0);// 滚动到中间
    }

    /**
     * 滚动条滚动
     */
    @Override
    public void computeScroll() {
        // 计算滚动条的位置，不断去更新滚动条的位置
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();// 刷新
        }
        if (mScroller.isFinished()) {
            // Clearing the flag before calling scrollEnd means the listener hears scrollEnd only
            // once per animation, even though computeScroll keeps running after the scroller has
            // finished.
            if (scrolling) {
                scrolling = false;
                if (mMyScrollInterface != null) {
                    mMyScrollInterface.scrollEnd();
                }
            }
        }

    }

    /**
     * 拦截事件 返回true拦截 false不拦截
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start point on ACTION_DOWN and intercepts on the first ACTION_MOVE that
        // passes either threshold. For example, dx = 30 and dy = 25 is intercepted because 25 >
        // 20, and the rest of the gesture then goes to onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d("OMG", "onInterceptTouchEvent ACTION_DOWN");
                move_direction = 0;
                oldX = (int) ev.getX();
                oldY = (int) ev.getY();
                DISTANCEX = 0;
                DISTANCEY = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // While an animation runs, no gesture is taken from the children.
                if (scrolling) {//滑动过程中直接false
                    return false;
                } else {
                    int newX = (int) ev.getX();
                    int newY = (int) ev.getY();
                    int distanceX = (newX - oldX);
                    int distanceY = (newY - oldY);
                    Log.d("OMG", "onInterceptTouchEvent ACTION_MOVE" + distanceX + "-" + distanceY + "-" + MOVE_MIN_DISTANCE + "-" + MOVE_MIN_DISTANCEY);
                    if ((distanceX > MOVE_MIN_DISTANCE) || (distanceX < -MOVE_MIN_DISTANCE) || (distanceY > MOVE_MIN_DISTANCEY) || (distanceY < -MOVE_MIN_DISTANCEY)) {
                        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                            if (distanceX >= MOVE_MIN_DISTANCE) {
                                return true;

                            } else if (distanceX <= -MOVE_MIN_DISTANCE) {
                                return true;
                            }
                        } else {
                            if (distanceY >= MOVE_MIN_DISTANCEY) {
                                return true;

                            } else if (distanceY <= -MOVE_MIN_DISTANCEY) {
                                return true;
                            }
                        }
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d("OMG", "onInterceptTouchEvent ACTION_UP");
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * 处理屏幕移动
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Also records the start point when no child consumes the down event, so onTouchEvent
            // can measure the swipe without interception.
            case MotionEvent.ACTION_DOWN: {
                Log.d("OMG", "ACTION_DOWN");
                move_direction = 0;
                DISTANCEX = 0;
                DISTANCEY = 0;
                oldX = (int) event.getX();
                oldY = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d("OMG", "ACTION_MOVE");
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d("OMG", "ACTION_UP");

                // A swipe that ends during an animation is ignored, so animations never overlap.
                if (scrolling) {//滑动过程中直接false
                    return false;
                }

                int newX = (int) event.getX();
                int newY = (int) event.getY();
                int distanceX = (newX - oldX);
                int distanceY = (newY - oldY);
                Log.d("OMG", "ACTION_UP" + distanceX + "-" + distanceY + "-" + MOVE_MIN_DISTANCE);
                // Only the dominant axis is tested. With dx = -80 and dy = 10, the horizontal
                // branch gives direction 2. With dx = 40 and dy = 30, the horizontal branch is
                // taken but misses the 50 px threshold, so nothing happens even though dy exceeds
                // 20.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    if (distanceX >= MOVE_MIN_DISTANCE) {
                        oldX = (int) event.getX();
                        move_direction = 1;
                        int currentX = getScrollX();
                        autoScroll(move_direction, currentX);
                        return true;
                    } else if (distanceX <= -MOVE_MIN_DISTANCE) {
                        oldX = (int) event.getX();
                        move_direction = 2;
                        int currentX = getScrollX();
                        autoScroll(move_direction, currentX);
                        return true;
                    }
                } else {
                    if (distanceY >= MOVE_MIN_DISTANCEY) {
                        oldY = (int) event.getY();
                        move_direction = 3;
                        int currentX = getScrollX();
                        autoScroll(move_direction, currentX);
                        return true;
                    } else if (distanceY <= -MOVE_MIN_DISTANCEY) {
                        oldY = (int) event.getY();
                        move_direction = 4;
                        int currentX = getScrollX();
                        autoScroll(move_direction, currentX);
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * 根据移动方向自动滚动：1、2 横向翻页，3、4 只通知监听
     *
     * @param move_direction 移动的方向
     * @param currentX       当前横向滚动位置
     */
    public void autoScroll(int move_direction, int currentX) {
        // Starts a 1000 ms animation from currentX to 0, the left page; from the middle with a
        // 1080 px screen, dx is -1080.
        if (move_direction == 1) {// 滚到左侧页面
            if (mMyScrollInterface != null) {
                mMyScrollInterface.scrollStart(1);
            }
            mScroller.startScroll(currentX, 0, -currentX, 0, 1000);
            scrolling = true;
            invalidate(); // 刷新一下
        } else if (move_direction == 2) {// 滚到右侧页面
            if (mMyScrollInterface != null) {
                mMyScrollInterface.scrollStart(2);
            }
            // Targets 2 * screenWidth, the right page. From the middle (currentX = 1080 on a 1080
            // px screen), dx is 1080.
            mScroller.startScroll(currentX, 0, 2 * screenWidth - currentX, 0,
                    1000);
            scrolling = true;
            invalidate(); // 刷新一下
        } else if (move_direction == 3) {
            // A vertical swipe does not move the view. scrollStart and scrollEnd are both called
            // synchronously, and scrolling is set only while scrollStart runs.
            scrolling = true;
            if (mMyScrollInterface != null) {
                mMyScrollInterface.scrollStart(3);
                Log.d("OMG", "31");
            }
            invalidate(); // 刷新一下
            scrolling = false;
            if (mMyScrollInterface != null) {
                mMyScrollInterface.scrollEnd();
                Log.d("OMG", "32");
            }
        } else if (move_direction == 4) {
            scrolling = true;
            if (mMyScrollInterface != null) {
                Log.d("OMG", "41");
                mMyScrollInterface.scrollStart(4);
            }
            invalidate(); // 刷新一下
            scrolling = false;
            if (mMyScrollInterface != null) {
                Log.d("OMG", "42");
                mMyScrollInterface.scrollEnd();
            }
        }
    }
}
