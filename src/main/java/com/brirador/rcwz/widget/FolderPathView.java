/*
 * Draws a horizontal folder path on a text view: a fixed root name at the left, then the other
 * folder names separated by an optional bitmap or by plain gaps. Names live in mFolders with the
 * root at index 0, and optional tags in mFolderTags run parallel to them. Each add or remove calls
 * requestLayout, so onMeasure recomputes the content width and calculateScroll scrolls to the end
 * of a long path. onDraw paints the whole path first and then repaints the root area over it at
 * the current scroll position, so the root stays put while the rest scrolls beneath it. Touch
 * handling drags the path sideways and turns a tap into a jump back to the tapped folder, and each
 * list change reports the new last folder to the listener.
 */
package com.brirador.rcwz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brirador.rcwz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于目录显示
 */
public class FolderPathView extends AppCompatTextView{

    //根目录名称，默认：root
    private String mRootFolder = "root";
    //每个目录或者滚动刻度之间的距离
    private int mNodeSpan;
    //根目录与滚动刻度的宽度
    private int mScrollSpan;
    //滚动刻度的宽度
    private int mScrollSpanWidth = 1;
    //滚动刻度的颜色,默认红色
    private int mScrollSpanColor = Color.RED;

    //目录分隔的图片
    private Drawable mSeparatorDrawable;
    /**
     * Set only when the separator drawable is a BitmapDrawable; while it is null, every separator
     * slot collapses to one extra mNodeSpan gap and the size fields stay 0.
     */
    private Bitmap mSeparator;
    //图片的宽高
    private int mSeparatorWidth;
    private int mSeparatorHeight;
    //控件的高，计算Y轴基线位置的时候用
    private int mHeight;
    /**
     * Measured width minus left and right padding, the room available to the path; compared with
     * getFoldersPathLength to decide whether scrolling and the scroll mark apply.
     */
    private int mWidth;
    /**
     * Text baseline, recomputed at the start of every onDraw from mHeight and the paint's font
     * metrics.
     */
    private int mBaseLine;

    //点击事件
    private int pointX;
    /**
     * Last touch position; pointX moves forward after each scroll step, so each drag step is
     * measured from the previous one.
     */
    private int pointY;
    /**
     * isClick stays true until the finger moves more than mTouchSlop on either axis, and only then
     * does ACTION_UP count as a tap; arrowScroll is decided on ACTION_DOWN and gates all
     * horizontal dragging for that gesture.
     */
    private boolean isClick, arrowScroll;
    //触发滑动事件的阈值
    private int mTouchSlop;
    //最大滑动偏移量
    private int mScrollOffset;
    //一般是白色
    private Paint mRootBgPaint;
    private int mRootBgColor;

    /**
     * Index 0 is always the root name, and none of the removal methods goes below one entry.
     */
    private List<String>            mFolders;
    /**
     * Holds the root tag at index 0 once addRootFolderTag is called, then one tag per folder added
     * through addFolder(String, Object), so a tag shares its folder's index when every later
     * folder is added that way.
     */
    private List<Object>            mFolderTags;
    /**
     * Called after each add and after each remove that changes the list; setRootFolder does not
     * call it, and neither does the root added during construction, since no listener is set yet
     * then.
     */
    private OnFolderItemClickListener onFolderClickListener;

    public FolderPathView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public FolderPathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // An absent span attribute reads as 0 here; the scroll mark width and color keep
        // their field initializers.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FolderPathView);
        if (ta.hasValue(R.styleable.FolderPathView_fpRootFolderName))
            this.mRootFolder = ta.getString(R.styleable.FolderPathView_fpRootFolderName);
        if (ta.hasValue(R.styleable.FolderPathView_fpSeparator))
            this.mSeparatorDrawable = getResources().getDrawable(ta.getResourceId(R.styleable.FolderPathView_fpSeparator, -1));
        this.mNodeSpan = ta.getDimensionPixelSize(R.styleable.FolderPathView_fpNodeSpan, 0);
        this.mScrollSpan = ta.getDimensionPixelSize(R.styleable.FolderPathView_fpScrollSpan, 0);
        this.mScrollSpanWidth = ta.getDimensionPixelSize(R.styleable.FolderPathView_fpScrollSpanWidth, this.mScrollSpanWidth);
        this.mScrollSpanColor = ta.getColor(R.styleable.FolderPathView_fpScrollSpanColor, this.mScrollSpanColor);
        ta.recycle();
        // Order matters: checkParams clamps the spans before anything measures with them, and init
        // adds the root folder, which needs the separator state and the tag list to be ready.
        checkParams();
        checkSeparator();
        init();
    }

    private void checkSeparator() {
        mSeparator = null;
        mSeparatorWidth = 0;
        mSeparatorHeight = 0;
        if (mSeparatorDrawable != null
                && mSeparatorDrawable instanceof BitmapDrawable) {
            mSeparatorWidth = mSeparatorDrawable.getIntrinsicWidth();
            mSeparatorHeight = mSeparatorDrawable.getIntrinsicHeight();
            mSeparator = ((BitmapDrawable) (mSeparatorDrawable)).getBitmap();
        }
    }

    /**
     * Keeps the scroll area within the node span and the mark within the scroll area. For example,
     * spans 10 and 20 become 10 and 10, and a mark width of 12 then exceeds 10 and becomes 5.
     */
    private void checkParams(){
        if (mScrollSpan > mNodeSpan)
            mScrollSpan = mNodeSpan;
        if (mScrollSpanWidth > mScrollSpan)
            mScrollSpanWidth = mScrollSpan / 2;
    }

    private void init() {
        // init paint of root
        mRootBgPaint = new Paint();
        mRootBgPaint.setDither(true);
        mRootBgPaint.setAntiAlias(true);
        // getBgColor also gives the view a white background when its background is not a plain
        // color, so the masking rectangles use the same color as the background.
        mRootBgPaint.setColor(getBgColor());

        // init tag list
        this.mFolderTags = new ArrayList<>();

        // mFolderTags must already exist here, because addFolder reads its size.
        mFolders = new ArrayList<>();
        addFolder(mRootFolder);

        // init scroll params
        this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Being clickable makes the inherited onTouchEvent consume ACTION_DOWN, so the later move
        // and up events of the gesture reach this view.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // init params
        this.mWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        this.mHeight = getMeasuredHeight();
        // init scroll offset
        calculateScroll();
    }

    /**
     * Resets to the left edge, then, when the path is wider than the content area, stores the
     * overflow as the maximum scroll and scrolls there so the last folder is in view; a 500 px
     * path in a 300 px area scrolls to 200.
     */
    private void calculateScroll(){
        int length = getFoldersPathLength();
        // Automatic scroll to the last node
        scrollTo(0, getScrollY());
        if (length > mWidth) {
            mScrollOffset = length - mWidth;
            scrollTo(mScrollOffset, getScrollY());
        }
    }

    /**
     * Down records the start point, move scrolls within 0 to mScrollOffset once past the touch
     * slop, and up treats an unmoved touch released within the view's height as a tap on a folder.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                pointX = (int) event.getX();
                pointY = (int) event.getY();
                arrowScroll = true;
                isClick = true;
                //只有按在根文件夹右侧且路径超出控件宽度时才允许滑动
                if (pointX <= (getRootFolderPathLength() + getPaddingLeft()) || getFoldersPathLength() <= mWidth)
                    arrowScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                int upPointY = (int) event.getY();
                // A drag, or a release above or below the view, ends the gesture here with no tap
                // and without passing the event on.
                if (!isClick || upPointY < 0 || upPointY > mHeight)
                    return true;
                pointX = (int) event.getX();
                int pos = checkPosition(pointX);//点击的文件夹在List位置
                // pos+1 keeps the tapped folder and all before it: a tap on the root (pos 0)
                // leaves only the root, and a tap on the last folder makes pos+1 equal to the
                // size, which removeFoldersToPosition ignores.
                if (pos != -1)
                    removeFoldersToPosition(pos+1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!arrowScroll)
                    break;
                // Vertical drift beyond the slop cancels the tap but does not scroll.
                if (Math.abs(event.getY() - pointY) > mTouchSlop) {
                    isClick = false;
                    pointY = (int) event.getY();
                }
                int diffX = (int) (pointX - event.getX());
                if (Math.abs(diffX) >= mTouchSlop) {
                    isClick = false;
                    // Clamps the scroll to between 0 and mScrollOffset; at scroll 190 with a
                    // maximum of 200, a step of 30 is cut to 10.
                    if (getScrollX() + diffX < 0)
                        diffX = -getScrollX();
                    else if (getScrollX() + diffX  > mScrollOffset)
                        diffX = mScrollOffset - getScrollX();
                    scrollBy(diffX, getScrollY());
                    pointX = (int) event.getX();
                    // Returning here skips invalidate and the inherited handling for this scroll
                    // step.
                    return true;
                }
                break;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

     /**
      * Maps an on-screen x to a folder index: -1 outside the padded area or when no zone matches,
      * 0 for the root area only when there is a folder to go back from, otherwise the folder whose
      * zone holds the scrolled position.
      */
     private int checkPosition(int pointX){
         //判断是不是点击到了文件夹路径区域
         if (pointX < getPaddingLeft()
                 || pointX > (getMeasuredWidth() - getPaddingRight())){
             return -1;
         }
         //判断是不是点击到了根文件夹
         if (pointX <= getRootFolderPathLength() + getPaddingLeft() && mFolders.size() > 1){
             return 0;
         }
         if (mFolders.size() > 1) {
             // touchX is the tap position in scrolled content coordinates.
             int touchX = pointX + getScrollX();
             // Zones are contiguous from the end of the root area. Each zone is the text width
             // plus mNodeSpan, plus separator width and another mNodeSpan when a separator bitmap
             // exists, or another mNodeSpan alone otherwise.
             int zoneStart = getPaddingLeft() + getRootFolderPathLength() - mScrollSpan;
             // For example, with no padding, a root length of 50, mScrollSpan 5, no separator and
             // mNodeSpan 10, zoneStart is 45; a 30 px name gives zoneEnd 95, so a tap at x 60 with
             // no scroll returns 1.
             for (int i = 1; i < mFolders.size(); i++) {
                 String str = mFolders.get(i);
                 int zoneEnd = zoneStart + getTextBounds(str).width()
                         + mNodeSpan;
                 if (mSeparator != null)
                     zoneEnd += mSeparatorWidth + mNodeSpan;
                 else
                     zoneEnd += mNodeSpan;
                 if (touchX >= zoneStart && touchX < zoneEnd)
                     return i;
                 zoneStart = zoneEnd;
             }
         }
         return -1;
     }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline must be current before any text is drawn, as both drawing passes use it.
        calculateBaseLine();
        //先绘制文件夹路径，再绘制作为背景的根文件夹，因为文件夹路径可能长度超过整个View的长度，从而覆盖位于根文件夹下面的文件夹路径字符
        drawFoldersPath(canvas);
        drawRootFolderPath(canvas);
    }

    /**
     * 获取根文件夹路径长度（包括滚动刻度）
     * @return 文件夹路径长度
     */
    private int getRootFolderPathLength(){
        // Root text width, plus separator width and one mNodeSpan when a separator bitmap exists,
        // plus mScrollSpan; this is the masked root area and also the threshold for root taps and
        // drag starts.
        int length = 0;
        length += getTextBounds(mRootFolder).width();
        if (mSeparator != null) {
            length += mSeparatorWidth + mNodeSpan;
        }
        return length + mScrollSpan;
    }

    /**
     * 获取各个文件夹的路径长度
     * @return 文件夹路径长度
     */
    private int getFoldersPathLength(){
        // Per folder: text width + mNodeSpan + (separator width + mNodeSpan, or mNodeSpan alone,
        // except after the last folder), then one mNodeSpan less at the end. For example, widths
        // 40 and 60 with span 10 and no separator give 110.
        int length = 0;
        for (int i = 0; i < mFolders.size(); i++){
            String folderName = mFolders.get(i);
            length += (getTextBounds(folderName).width() + mNodeSpan);
            //最后一个文件夹后不绘制分割符
            if (i == mFolders.size() - 1)
                break;
            if (mSeparator != null)
                length += (mSeparatorWidth + mNodeSpan);
            else
                length += (mNodeSpan);
        }
        //减去最后一个文件夹的右间隙
        return length - mNodeSpan;
    }

    /**
     * Draws every name, root included, from the left padding in content coordinates, so the scroll
     * offset moves them; a separator goes between names but not after the last.
     */
    private void drawFoldersPath(Canvas canvas) {
        int beginWidth = getPaddingLeft();
        for (int i = 0; i < mFolders.size(); i++) {
            String folderName = mFolders.get(i);
            canvas.drawText(folderName, beginWidth, mBaseLine, getPaint());
            // Moves past the name and one mNodeSpan; drawSeparator then adds the separator width
            // and another span, or just another span.
            beginWidth += getTextBounds(folderName).width() + mNodeSpan;
            if (i != mFolders.size() - 1) {
                beginWidth = drawSeparator(canvas, beginWidth);
            }
        }
    }

    /**
     * Paints in content coordinates shifted by getScrollX, so the masks, root name and scroll mark
     * stay fixed on screen while the path scrolls.
     */
    private void drawRootFolderPath(Canvas canvas) {
        mRootBgPaint.setColor(getBgColor());
        //挡住左右两侧过长的文件夹绘制区域，还有遮挡滚动区域，因为滚动区域的偏移量摁默认文件夹路径绘制区域长度来计算的，这样导致根目录路径
        //长度比控件长度小时，依然会出现滚动进度条，所以需要绘制矩形来挡住这个区域来。
        int rightConstant = getMeasuredWidth() + getScrollX(); //滑动时需要把滑动的距离考虑进去
        // Covers the right padding, hiding names that scroll past the right edge.
        canvas.drawRect(rightConstant - getPaddingRight(), 0, rightConstant, getMeasuredHeight(), mRootBgPaint);
        // Covers everything from the left edge to the end of the root area, hiding the scrolled
        // names beneath the root.
        canvas.drawRect(0, 0, getRootFolderPathLength() + getPaddingLeft() + getScrollX(), getMeasuredHeight(), mRootBgPaint);
        //绘制根文件夹路径
        int beginWidth = getPaddingLeft() + getScrollX();
        canvas.drawText(mRootFolder, beginWidth, mBaseLine, getPaint());
        Rect bounds = getTextBounds(mRootFolder);
        beginWidth += bounds.width();
        if (mSeparator != null){
            beginWidth += mNodeSpan;
            // (mHeight - mSeparatorHeight) / 2 centers the bitmap vertically, the same as in
            // drawSeparator.
            canvas.drawBitmap(mSeparator, beginWidth, (mHeight - mSeparatorHeight) / 2, getPaint());
            beginWidth += mSeparatorWidth;
        }
        beginWidth += mScrollSpan;
        int scrollHeight = (mHeight - bounds.height()) / 2;
        // The mark appears only when the path overflows, as a bar mScrollSpanWidth wide that ends
        // at the right edge of the root area and is as tall as the root text, centered vertically.
        if (getFoldersPathLength() > mWidth){
            mRootBgPaint.setColor(mScrollSpanColor);
            canvas.drawRect(beginWidth - mScrollSpanWidth, scrollHeight, beginWidth, (mHeight + bounds.height()) / 2, mRootBgPaint);
        }
    }

    /**
     * Returns the x at which the next name starts; without a bitmap it only adds one mNodeSpan
     * gap.
     */
    private int drawSeparator(Canvas canvas, int beginWidth){
        int newBeginWidth;
        if (this.mSeparator != null) {
            canvas.drawBitmap(mSeparator, beginWidth, (mHeight - mSeparatorHeight) / 2, getPaint());
            newBeginWidth = beginWidth + (mSeparatorWidth + mNodeSpan);
        }
        else{
            newBeginWidth = beginWidth + mNodeSpan;
        }
        return newBeginWidth;
    }

    private void calculateBaseLine() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Centers the span from ascent to descent in the view height; with height 40, ascent -12
        // and descent 4, the baseline is (40 + 8) / 2 = 24, so the text runs from 12 to 28 around
        // the middle at 20.
        this.mBaseLine = (int) ((mHeight + Math.abs(fm.descent + fm.ascent)) / 2);
    }

    /**
     * Returns the background color when the background is a ColorDrawable; otherwise replaces the
     * background with white and returns white.
     */
    private int getBgColor(){
        int color = Color.WHITE;
        if (getBackground() instanceof ColorDrawable)
            color = ((ColorDrawable) getBackground()).getColor();
        else
            setBackgroundColor(color);
        return color;
    }

    private Rect getTextBounds(String text){
        Rect bounds = new Rect();
        // Null or empty text measures as an empty rectangle instead of being passed to the paint.
        if (TextUtils.isEmpty(text))
            return bounds;
        getPaint().getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public int getSize(){
        return this.mFolders.size();
    }

    /**
     * Appends a name, requests layout so onMeasure scrolls to the new end, and notifies with the
     * last tag; with an empty tag list the listener gets a null tag.
     */
    public void addFolder(String textFolder){
        mFolders.add(textFolder);
        requestLayout();
        setItemClickListener(this.mFolderTags.size() - 1);
    }

    public void addRootFolderTag(Object tag){
        this.mFolderTags.clear();
        this.mFolderTags.add(tag);
    }

    public void addFolder(String textFolder, Object tag){
        // The root tag must come first so that folder tags line up with folder indexes; adding the
        // tag before the name lets the notification in addFolder pick up this tag.
        if (this.mFolderTags.isEmpty())
            throw new RuntimeException("please invoke addRootFolderTag(Object tag) to init tag list");
        this.mFolderTags.add(tag);
        addFolder(textFolder);
    }

    public void removeLastFolder(){
        // The root is never removed.
        if (mFolders.size() <= 1)
            return;
        mFolders.remove(mFolders.size() - 1);
        if (!this.mFolderTags.isEmpty()){
            this.mFolderTags.remove(this.mFolderTags.size() - 1);
        }
        requestLayout();
        setItemClickListener(this.mFolderTags.size() - 1);
    }

    public void clearFolders(){
        if (mFolders.size() <= 1)
            return;
        // Removes from the end down to index 1; a tag is removed only when one exists at that
        // index, so a shorter tag list is left as it is.
        for (int i = mFolders.size() - 1; i >= 1; i--){
            mFolders.remove(i);
            if (i < this.mFolderTags.size()){
                this.mFolderTags.remove(i);
            }
        }
        requestLayout();
        // Tag index 0 is the root tag, matching the only folder left.
        setItemClickListener(0);
    }

    /**
     * Keeps folders 0 to pos-1. With five folders and pos 2, indexes 4, 3 and 2 go and two remain;
     * pos 0, a pos at or past the size, or a lone root does nothing.
     */
    public void removeFoldersToPosition(int pos){
        if (mFolders.size() <= 1 || pos <= 0 || pos >= mFolders.size()){
            return;
        }
        for (int i = mFolders.size() - 1; i >= pos; i--){
            mFolders.remove(i);
            if (i < this.mFolderTags.size())
                this.mFolderTags.remove(i);
        }
        requestLayout();
        setItemClickListener(this.mFolderTags.size() - 1);
    }

    /**
     * Always reports the last folder's index and name; pos only picks the tag, and the final flag
     * is true when only the root remains.
     */
    private void setItemClickListener(int pos){
        if (onFolderClickListener != null) {
            int size = mFolders.size();
            onFolderClickListener.onFolderItemClick(
                    size - 1, mFolders.get(size - 1),
                    this.mFolderTags.isEmpty() ? null : this.mFolderTags.get(pos), size == 1);
        }
    }

    /**
     * Replaces index 0 in place and sends no listener callback.
     */
    public void setRootFolder(String folderName){
        this.mRootFolder = folderName;
        if (mFolders.size() > 0)
            mFolders.remove(0);
        mFolders.add(0, this.mRootFolder);
        requestLayout();
    }

    public int getFolderSize(){
        return mFolders.size();
    }

    /**
     * True when only the root is shown.
     */
    public boolean isRootFoder(){
        return mFolders.size() == 1;
    }

    public String getRootFolder(){
        return this.mRootFolder;
    }

    public void setFolderItemClickListener(OnFolderItemClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    public interface OnFolderItemClickListener {

        void onFolderItemClick(int pos, String folderName, Object tag, boolean isRootFolder);
    }



}
