/*
 * Draws a breadcrumb path in one row: folder names from the root outward, split by an optional
 * bitmap separator, with an optional tag list kept in step with the folders. onMeasure compares
 * the path length with the content width and scrolls to the end, so the last folder is visible.
 * onDraw draws the whole path, then paints the background colour over the left part and draws the
 * root name, separator and an overflow bar there, so the root stays fixed while the rest scrolls.
 * A drag to the right of the root scrolls within zero to the overflow. A tap finds a folder index,
 * removes every folder after it and tells the listener the new last folder. Tags must be started
 * with addRootFolderTag before addFolder(String, Object) is used.
 */
package com.brirador.delegate.widget;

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
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brirador.delegate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹路径视图
 */

public class FolderPathView extends AppCompatTextView {
    /**
     * Index 0 always holds the root name: init adds it, setRootFolder replaces it, and every
     * removal keeps at least one entry.
     */
    private List<String> mFolders;              // 文件夹路径数据源
    /**
     * Can stay empty when tags are never used; index i lines up with mFolders only when
     * addRootFolderTag was called before the first tagged addFolder.
     */
    private List<Object> mFolderTags;           // 文件夹路径tag数据源
    private Paint mRootBgPaint;                 // 根目录名称背景画笔
    /**
     * Set only when the separator drawable is a BitmapDrawable; when it is null, all width sums
     * and draws skip the separator.
     */
    private Bitmap mSeparator;                  // 路径分割符号
    private Drawable mSeparatorDrawable;        // 路径分割符号Drawable

    /**
     * checkParams caps this at mNodeSpan.
     */
    private int mScrollSpan;                    // 根目录名称与分割符间隔（也是分割符与新目录间隔，保持对称）
    private int mNodeSpan;                      // 文件夹名称之间的间隔距离
    /**
     * Zero whenever mSeparator is null.
     */
    private int mSeparatorWidth;                // 分割符的宽度（可省略）
    private int mSeparatorHeight;               // 分割符的高度（可省略）
    private int mHeight;                        // 文件夹路径控件高度
    /**
     * The content width, without horizontal padding, that the path length is compared against to
     * detect overflow.
     */
    private int mWidth;                         // 文件夹路径控件宽度
    private int mBaseLine;                      // 文件夹路径绘制基线
    private int mRootBgColor;                   // 根目录名称背景颜色

    private String mRootFolder = "root";        // 根文件夹名称
    /**
     * The constructor keeps this and the next field when the attribute is absent.
     */
    private int mScrollSpanWidth = 1;           // 溢出显示宽度（实现溢出时候可拖动功能）
    private int mScrollSpanColor = Color.RED;   // 溢出显示宽度颜色（实现溢出可拖动功能）
    /**
     * The largest allowed scrollX; calculateScroll updates it only when the path overflows.
     */
    private int mScrollOffset;                  // 拖动偏移量
    private OnFolderItemClickListener onFolderClickListener;

    /**
     * True for the current gesture only when it started right of the fixed root area and the path
     * overflows.
     */
    private boolean arrowScroll;                // 箭头滚动标志
    private boolean isClick;                    // 点击标志
    /**
     * The last touch position; pointX moves forward after each scroll step so each drag step is
     * relative.
     */
    private int pointX;
    private int pointY;

    private int mTouchSlop;                     // 最小滑动距离

    public FolderPathView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderPathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化控件属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FolderPathView);
        if (typedArray.hasValue(R.styleable.FolderPathView_fpRootFolderName)) {
            mRootFolder = typedArray.getString(R.styleable.FolderPathView_fpRootFolderName);
        }
        if (typedArray.hasValue(R.styleable.FolderPathView_fpSeparator)) {
            // The hasValue guard means the -1 default is not used as a resource id here.
            mSeparatorDrawable = getResources().getDrawable(typedArray.getResourceId(R.styleable.FolderPathView_fpSeparator, -1));
        }
        mNodeSpan = typedArray.getDimensionPixelSize(R.styleable.FolderPathView_fpNodeSpan, 0);
        mScrollSpan = typedArray.getDimensionPixelSize(R.styleable.FolderPathView_fpScrollSpan, 0);
        mScrollSpanWidth = typedArray.getDimensionPixelSize(R.styleable.FolderPathView_fpScrollSpanWidth, mScrollSpanWidth);
        mScrollSpanColor = typedArray.getColor(R.styleable.FolderPathView_fpScrollSpanColor, mScrollSpanColor);
        typedArray.recycle();
        // 检查参数
        checkParams();
        // 检查路径分割符
        checkSeparator();
        // Runs after the attributes and checks, so the configured root name is the one added as
        // the first folder.
        init();
    }

    /**
     * 尝试获取分割符
     */
    private void checkSeparator() {
        // Reset first, so a null or non-bitmap drawable leaves no separator and zero size.
        mSeparator = null;
        mSeparatorWidth = 0;
        mSeparatorHeight = 0;
        if (null != mSeparatorDrawable) {
            if (mSeparatorDrawable instanceof BitmapDrawable) {
                mSeparatorWidth = mSeparatorDrawable.getIntrinsicWidth();            // 获取到分割符宽度
                mSeparatorHeight = mSeparatorDrawable.getIntrinsicHeight();          // 获取到分割符高度
                mSeparator = ((BitmapDrawable) mSeparatorDrawable).getBitmap();      // 获取到分割符Bitmap
            }
        }
    }

    /**
     * 设置路径中分割符
     *
     * @param separatorRes
     */
    public void setSeparator(@DrawableRes int separatorRes) {
        // -1 removes the separator; the view is then only invalidated.
        if (separatorRes == -1) {
            mSeparatorDrawable = null;
        } else {
            mSeparatorDrawable = getResources().getDrawable(separatorRes);
        }
        checkSeparator();
        invalidate();
    }

    /**
     * 参数设置校验
     */
    private void checkParams() {
        // 文件夹节点文本结束位置到 滚动区域起始位置距离不能小于三角符区域宽度
        if (mScrollSpan > mNodeSpan) {
            // Example: mNodeSpan 8 and mScrollSpan 12 give mScrollSpan 8.
            mScrollSpan = mNodeSpan;
        }
        // 滚动指示区域宽度默认设置为三角符区域的一半宽度
        if (mScrollSpanWidth > mScrollSpan) {
            // Example: with mScrollSpan 8, a width of 10 becomes 4, while the default of 1 is
            // kept.
            mScrollSpanWidth = mScrollSpan / 2;
        }
    }

    /**
     * 初始化数据
     */
    private void init() {
        // 初始化画笔
        mRootBgPaint = new Paint();
        mRootBgPaint.setDither(true);
        mRootBgPaint.setAntiAlias(true);
        // getBgColor may replace a background that is not a plain colour with white as a side
        // effect.
        mRootBgPaint.setColor(getBgColor());
        // 初始化文件夹路径集合
        mFolderTags = new ArrayList<>();
        mFolders = new ArrayList<>();
        // The root name becomes index 0 of the folder list.
        addFolder(mRootFolder);
        // 初始化最小滑动距离
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Clickable, so the base class keeps delivering the gesture after ACTION_DOWN.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 适配文件夹路径控件宽度，高度，计算滚动位置
        mWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        mHeight = getMeasuredHeight();
        // Run on every measure, so adding or removing folders re-scrolls to show the end of the
        // path.
        calculateScroll();
    }

    /**
     * 计算滚动位置
     */
    private void calculateScroll() {
        // Example: a path 96 wide in a width of 80 gives mScrollOffset 16, and the view scrolls to
        // 16; a path that fits stays at 0 from the first scrollTo.
        int pathLength = getFoldersPathLength();
        // 设置为默认滚动位置，即0
        scrollTo(0, getScrollY());
        // 溢出总长度
        if (pathLength > mWidth) {
            mScrollOffset = pathLength - mWidth;
            scrollTo(mScrollOffset, getScrollY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointX = (int) event.getX();
                pointY = (int) event.getY();
                isClick = true;
                arrowScroll = true;
                // A press on the fixed root area, or any press when the path fits, can only be a
                // tap.
                if (pointX <= getRootFolderPathLength() + getPaddingLeft() || getFoldersPathLength() <= mWidth) {
                    arrowScroll = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (arrowScroll) {
                    // Vertical movement past the slop cancels the tap but never scrolls.
                    if (Math.abs(event.getY() - pointY) > mTouchSlop) {
                        isClick = false;
                        pointY = (int) event.getY();
                    }

                    // Positive when the finger moves left, which scrolls the content right toward
                    // later folders.
                    int scrollX = (int) (pointX - event.getX());
                    if (Math.abs(scrollX) >= mTouchSlop) {
                        isClick = false;
                        // 判断滑动范围，不能超过0，不能超过可滚动最大位置
                        if (getScrollX() + scrollX < 0) {
                            // Clamped to 0..mScrollOffset; e.g. scrollX 10, offset 16 and a step
                            // of 12 become a step of 6.
                            scrollX = -getScrollX();
                        } else if (getScrollX() + scrollX > mScrollOffset) {
                            scrollX = mScrollOffset - getScrollX();
                        }
                        scrollBy(scrollX, getScrollY());
                        pointX = (int) event.getX();
                        // The move is consumed here, so the base class does not see it.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int upPointY = (int) event.getY();
                // 非点击或超出边界状态，不进行点击事件处理
                if (!isClick || (upPointY < 0 || upPointY > mHeight)) {
                    // A release after a drag, or above or below the view, does not change the
                    // path.
                    return true;
                }
                pointX = (int) event.getX();

                int position = checkPosition(pointX);
                if (position != -1) {
                    // Keeps folders 0 to position; tapping the last folder does nothing, because
                    // position + 1 equals the size and fails the range check.
                    removeFoldersToPosition(position + 1);
                }
                break;

        }
        // Redraws after each event that did not return earlier.
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * 确定下一个点击文件夹位置
     */
    private int checkPosition(int pointX) {
        // A tap in the left or right padding matches no folder.
        if (pointX < getPaddingLeft() || pointX > getMeasuredWidth() - getPaddingRight()) {
            return -1;
        }
        // The root area returns 0 only when there are deeper folders to remove.
        if (pointX <= getRootFolderPathLength() + getPaddingLeft() && mFolders.size() > 1) {
            return 0;
        }
        if (mFolders.size() > 1) {
            // Turns the view x into a path x by adding the current scroll.
            int curX = pointX + getScrollX();
            // Segments are tested from this start; each is text width + mNodeSpan, plus separator
            // + mNodeSpan or just mNodeSpan. Example: padding 0, root length 60, mScrollSpan 4 →
            // 56; a 30-wide folder with span 8 and no separator ends at 102, so path x 80 gives
            // index 1.
            int startX = getPaddingLeft() + getRootFolderPathLength() - mScrollSpan;
            for (int i = 1; i < mFolders.size(); i++) {
                int itemWidth = getTextBounds(mFolders.get(i)).width();
                int endX = startX + itemWidth + mNodeSpan;
                if (mSeparator != null) {
                    endX += mSeparatorWidth + mNodeSpan;
                } else {
                    endX += mNodeSpan;
                }
                if (curX >= startX && curX < endX) {
                    return i;
                }
                startX = endX;
            }
        }
        // No segment contains the point.
        return -1;
    }

    /**
     * 绘制文件夹路径
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 文本画笔颜色设置为当前文本颜色
        getPaint().setColor(getCurrentTextColor());
        // 计算当前基线
        calculateBaseLine();
        // 绘制文件夹路径集合
        drawFoldersPath(canvas);
        // 绘制根目录
        drawRootFolderPath(canvas);
    }

    /**
     * 获取根路径长度
     * 包含分割符
     * Root + Span + Separator + Span
     *
     * @return
     */
    private int getRootFolderPathLength() {
        // Example: root 40 wide, separator 10, mNodeSpan 8, mScrollSpan 4 give 62; this width is
        // the fixed area used by the touch tests and the overlay.
        int pathLength = 0;
        // 根目录名称长度
        int rootLength = getTextBounds(mRootFolder).width();
        pathLength += rootLength;
        // 路径分割符
        if (mSeparator != null) {
            pathLength += mSeparatorWidth + mNodeSpan;
        }
        // 滚动箭头与滚动区域间隔
        pathLength += mScrollSpan;
        return pathLength;
    }

    /**
     * 获取文件夹路径长度
     * (Text + Span + (Separator) + Span)... - Span
     *
     * @return
     */
    private int getFoldersPathLength() {
        // Example: folders 40 and 30 wide, span 8, separator 10: (40+8+10+8) + (30+8) − 8 =
        // 96.
        int pathLength = 0;
        // Includes the root at index 0, so the sum covers the whole row as drawFoldersPath lays it
        // out.
        for (int i = 0; i < mFolders.size(); i++) {
            String folder = mFolders.get(i);
            int folderLength = getTextBounds(folder).width();
            // 添加文件夹名称长度和名称后间隔
            pathLength += folderLength + mNodeSpan;
            // The last folder has no separator after it.
            if (i == mFolders.size() - 1) {
                break;
            }
            // 添加文件夹分割符长度及其后间隔，无分割符时仅添加间隔
            if (mSeparator != null) {
                pathLength += mSeparatorWidth + mNodeSpan;
            } else {
                pathLength += mNodeSpan;
            }
        }
        // 去掉末尾多出的间隔
        return pathLength - mNodeSpan;
    }

    /**
     * 计算基线
     */
    private void calculateBaseLine() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Centres the text vertically, because ascent is negative; e.g. height 48, ascent -20 and
        // descent 5 give (48 + 15) / 2 = 31.
        mBaseLine = (int) ((mHeight + Math.abs(fm.descent + fm.ascent)) / 2f);
    }

    /**
     * 绘制文件夹路径
     *
     * @param canvas
     */
    private void drawFoldersPath(Canvas canvas) {
        // The canvas is already shifted by the scroll position, so folders are placed in path
        // coordinates from the left padding.
        int startX = getPaddingLeft();
        for (int i = 0; i < mFolders.size(); i++) {
            String folder = mFolders.get(i);
            // Each name is drawn in the current text colour that onDraw set on the shared paint.
            canvas.drawText(folder, startX, mBaseLine, getPaint());
            int folderWidth = getTextBounds(folder).width();
            // 下一个文件名起点
            startX += folderWidth + mNodeSpan;
            // 如果当前不是最后一个文件夹，进行路径分割符绘制
            // 记录终点
            if (i != mFolders.size() - 1) {
                // drawSeparator returns where the next folder name starts.
                startX = drawSeparator(canvas, startX);
            }
        }
    }

    /**
     * 绘制根目录
     *
     * @param canvas
     */
    private void drawRootFolderPath(Canvas canvas) {
        // 绘制背景
        mRootBgPaint.setColor(getBgColor());
        // Adding scrollX cancels the canvas shift, so the overlay and root stay fixed while the
        // path scrolls under them.
        int scrollX = getScrollX();
        // The right edge of the view in path coordinates; the right padding strip is covered so
        // text does not show there.
        int startX = getMeasuredWidth() + scrollX;
        // 绘制右侧遮盖区域
        canvas.drawRect(startX - getPaddingRight(), 0, startX, getMeasuredHeight(), mRootBgPaint);
        // 绘制左侧遮盖区域
        canvas.drawRect(0, 0, getRootFolderPathLength() + getPaddingLeft() + scrollX, getMeasuredHeight(), mRootBgPaint);
        // 绘制文件夹根名称前间隔
        int textStartX = getPaddingLeft() + scrollX;
        // 绘制根目录名称
        canvas.drawText(mRootFolder, textStartX, mBaseLine, getPaint());
        // 绘制路径分割符
        Rect bounds = getTextBounds(mRootFolder);
        // 绘制完根目录后，X轴移动位置
        int endX = textStartX + bounds.width();
        // The root's separator sits mNodeSpan after the root text, centred vertically like the
        // path separators.
        if (mSeparator != null) {
            int separatorStartX = endX + mNodeSpan;
            canvas.drawBitmap(mSeparator, separatorStartX, (mHeight - mSeparatorHeight) / 2, getPaint());
            endX = separatorStartX + mSeparatorWidth;
        }
        // 溢出显示区域位于左侧遮盖区域末端，需要额外绘制处理
        int spanStartX = endX + mScrollSpan;
        // 绘制滚动范围指示显示
        if (getFoldersPathLength() > mWidth) {
            // The bar appears only when the path overflows; it is mScrollSpanWidth wide, ends at
            // spanStartX and is as tall as the root text.
            mRootBgPaint.setColor(mScrollSpanColor);
            canvas.drawRect(spanStartX - mScrollSpanWidth, (mHeight - bounds.height()) / 2, spanStartX, (mHeight + bounds.height()) / 2, mRootBgPaint);
        }
    }

    /**
     * 绘制分割符
     *
     * @param canvas
     * @param startX 开始绘制位置
     */
    private int drawSeparator(Canvas canvas, int startX) {
        // Returns the x after the separator and one mNodeSpan, or only one mNodeSpan without a
        // separator, matching getFoldersPathLength.
        int endX = 0;
        if (mSeparator != null) {
            canvas.drawBitmap(mSeparator, startX, (mHeight - mSeparatorHeight) / 2, getPaint());
            startX += mSeparatorWidth;
            startX += mNodeSpan;
            endX = startX;
        } else {
            endX = startX + mNodeSpan;
        }
        return endX;
    }

    /**
     * 获取当前TextView背景颜色
     *
     * @return
     */
    private int getBgColor() {
        // A background that is not a ColorDrawable, including none, is replaced with white, and
        // white is returned.
        int color = Color.WHITE;
        Drawable drawable = getBackground();
        if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            color = colorDrawable.getColor();
        } else {
            // 背景不是纯色时，默认替换为白色
            setBackgroundColor(Color.WHITE);
        }
        return color;
    }

    /**
     * 用来获取文字绘制后所占用的宽高，包括xy轴所占据的宽高
     * 最终所占用的宽度和高度
     *
     * @param text
     * @return
     */
    private Rect getTextBounds(String text) {
        // A new Rect on each call; null or empty text gives a 0x0 rect, so the name adds only its
        // spans to the widths.
        Rect bounds = new Rect();
        if (TextUtils.isEmpty(text)) {
            return bounds;
        }
        getPaint().getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * 获取当前文件夹数量
     *
     * @return
     */
    public int getSize() {
        // Returns the same count as getFolderSize.
        return mFolders.size();
    }

    /**
     * 加入文件夹
     *
     * @param folder
     */
    public void addFolder(String folder) {
        // 加入文件夹路径数据源
        mFolders.add(folder);
        // No listener call; the layout pass re-scrolls to show the new folder.
        requestLayout();
    }

    /**
     * 获取最后一个文件夹名称
     *
     * @return
     */
    public String getLastFolder() {
        // Returns an empty string only for an empty list.
        return mFolders.isEmpty() ? "" : mFolders.get(mFolders.size() - 1);
    }

    /**
     * 获取最后一个tag值
     *
     * @return
     */
    public Object getLastTag() {
        return mFolderTags.isEmpty() ? null : mFolderTags.get(mFolderTags.size() - 1);
    }

    /**
     * 加入顶层文件夹tag
     * @param folderTag
     */
    public void addRootFolderTag(Object folderTag) {
        // Drops every earlier tag, so this one becomes the tag at index 0.
        mFolderTags.clear();
        mFolderTags.add(folderTag);
    }

    /**
     * 加入文件夹
     *
     * @param folder
     * @param folderTag
     */
    public void addFolder(String folder, Object folderTag) {
        if (mFolderTags.isEmpty()) {
            // Tagged folders need the root tag first, so tag indices match folder indices.
            throw new RuntimeException("please invoke addRootFolderTag(Object tag) to init tag list");
        }
        mFolderTags.add(folderTag);
        addFolder(folder);
    }

    /**
     * 移除最后一个文件夹名称（后退至父目录）
     */
    public void removeLastFolder() {
        // The root at index 0 is never removed.
        if (mFolders.size() > 1) {
            mFolders.remove(mFolders.size() - 1);
            if (!mFolderTags.isEmpty()) {
                mFolderTags.remove(mFolderTags.size() - 1);
            }
            requestLayout();
            // The listener gets the new last folder and the tag at the last tag index.
            setItemClickListener(mFolderTags.size() - 1);
        }
    }

    /**
     * 清除显示区域内数据
     */
    public void clearFolders() {
        if (mFolders.size() > 1) {
            // Removing from the end keeps the lower indices valid; a tag is removed only when one
            // exists at that index.
            for (int i = mFolders.size() - 1; i >= 1; i--) {
                mFolders.remove(i);
                if (i < mFolderTags.size()) {
                    mFolderTags.remove(i);
                }
            }
            // Unlike the other removal methods, this one does not notify the listener.
            requestLayout();
        }
    }

    /**
     * 移除点击位置之后所有路径数据
     *
     * @param position
     */
    public void removeFoldersToPosition(int position) {
        // position is the first index removed and must be from 1 to size - 1; e.g. size 5 and
        // position 2 remove indices 4, 3 and 2.
        if (mFolders.size() > 1 && position > 0 && position < mFolders.size()) {
            for (int i = mFolders.size() - 1; i >= position; i--) {
                mFolders.remove(i);
                if (i < mFolderTags.size()) {
                    mFolderTags.remove(i);
                }
            }
            requestLayout();
            // Reports the folder that is now last, as after a back step.
            setItemClickListener(mFolderTags.size() - 1);
        }
    }

    /**
     * 设置文件夹点击事件监听
     *
     * @param position
     */
    private void setItemClickListener(int position) {
        if (onFolderClickListener != null) {
            // The index and name come from the last folder, the tag from the given position (or
            // null with no tags), and isRoot is true when only the root is left.
            onFolderClickListener.onFolderItemClick(mFolders.size() - 1, mFolders.get(mFolders.size() - 1), mFolderTags.isEmpty() ? null : mFolderTags.get(position), mFolders.size() == 1);
        }
    }

    /**
     * 设置根目录名称
     * 将会影响到控件UI状态
     *
     * @param rootFolder
     */
    public void setRootFolder(String rootFolder) {
        this.mRootFolder = rootFolder;
        if (mFolders.size() > 0) {
            // Replaces only the name at index 0; tags and deeper folders stay as they are.
            mFolders.remove(0);
        }
        mFolders.add(0, mRootFolder);
        requestLayout();
    }

    public int getFolderSize() {
        return mFolders.size();
    }

    /**
     * 判断当前路径是否是根目录（不包括mFolders.isEmpty()状态）
     *
     * @return
     */
    public boolean isRootFolder() {
        // True when only the root name is in the path.
        return mFolders.size() == 1;
    }

    public String getRootFolder() {
        return mRootFolder;
    }

    /**
     * 设置文件夹点击事件监听
     *
     * @param onFolderClickListener
     */
    public void setFolderItemClickListener(OnFolderItemClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    /**
     * 文件夹点击事件接口
     */
    public interface OnFolderItemClickListener {
        /**
         * 点击文件夹跳转事件
         *
         * @param position 跳转文件夹位置（与list position对应）
         * @param folder   跳转文件夹名称
         * @param tag      跳转文件夹tag
         * @param isRoot   是否跳转至根目录
         */
        void onFolderItemClick(int position, String folder, Object tag, boolean isRoot);
    }
}
