/*
 * Lays out photo thumbnails in a square grid with a fixed number of columns, followed by one add
 * tile that is inflated in onFinishInflate and stays the last child. Paths in mFileList and child
 * views share indexes: the photo at index i is child i. addPhoto inserts before the add tile, and
 * remove and release take views out at the same index and park them in a cache for reuse. Taps on
 * the add tile, taps and long presses on a photo go to an OnTakePhotoListener, while a photo's
 * cross badge removes it directly unless the layout is read-only. Images load through the IEngine
 * created in the constructor.
 */
package com.brirador.delegate.widget.photo;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirador.delegate.R;
import com.brirador.delegate.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class TakePhotoLayout extends FrameLayout {

    private LayoutInflater mInflater;

    private OnTakePhotoListener mOnTakePhotoListener;

    /**
     * Once this many photos are held, the add tile is skipped in onMeasure and collapsed to zero
     * size in onLayout.
     */
    private int mMaxCount = 9;

    /**
     * 列数
     */
    private int mColNum = 4;

    /**
     * 添加图片
     */
    @DrawableRes
    private int mTakeResId = -1;

    /**
     * 移除图片ResId
     */
    @DrawableRes
    private int mRemoveResId = -1;

    /**
     * 圆角
     */
    private int mCorner = 0;

    /**
     * 间隔
     */
    private int mSpan = 10;

    /**
     * Badge mode shows a cross on each photo that removes it; long-press mode hides the cross, so
     * the badge cannot remove anything.
     */
    private static final int REMOVE_MODEL_BADGE = 1;
    private static final int REMOVE_MODEL_LONG_PRESS = 2;
    /**
     * 移除模式
     */
    private int mRemoveModel = REMOVE_MODEL_BADGE;

    private int mWidth;
    private int mHeight;
    private int mItemSize;
    private View mAddMenu;
    /**
     * Set in onMeasure to the first child's badge-based margin when badge mode and inner margin
     * are both on, then applied to newly inflated tiles in addPhoto; it is 0 until that first
     * measure pass.
     */
    private int mInnerMargin;

    /**
     * Paths in display order; index i always matches child i.
     */
    private List<String> mFileList = new ArrayList<>();

    /**
     * Detached photo tiles kept for reuse; addPhoto takes them from the front.
     */
    private List<View> mCacheViews = new ArrayList<>();

    private boolean isReadOnly = false;

    private IEngine mEngine;
    private boolean mUseInnerMargin;

    public TakePhotoLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakePhotoLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each attribute falls back to the field's current default, and the TypedArray is recycled
        // once all values are read.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TakePhotoLayout);

        mMaxCount = t.getInt(R.styleable.TakePhotoLayout_tplMaxCount, mMaxCount);
        mColNum = t.getInt(R.styleable.TakePhotoLayout_tplColNum, mColNum);
        mTakeResId = t.getResourceId(R.styleable.TakePhotoLayout_tplTakeResId, mTakeResId);
        mRemoveResId = t.getResourceId(R.styleable.TakePhotoLayout_tplRemoveResId, mRemoveResId);
        mCorner = t.getDimensionPixelSize(R.styleable.TakePhotoLayout_tplCorner, mCorner);
        mSpan = t.getDimensionPixelSize(R.styleable.TakePhotoLayout_tplSpan, mSpan);
        mRemoveModel = t.getInt(R.styleable.TakePhotoLayout_tplRemoveModel, mRemoveModel);
        mUseInnerMargin = t.getBoolean(R.styleable.TakePhotoLayout_tplUseInnerMargin, mUseInnerMargin);

        t.recycle();

        Log.d("TAG", "mCorner = " + mCorner);

        mInflater = LayoutInflater.from(context);

        mEngine = new GlideTakePhotoEngine();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The add tile reuses the photo item layout with its cross made INVISIBLE, so it keeps the
        // same size. It is added last, and addPhoto relies on that by inserting at
        // mFileList.size(). The click passes the current photo count so the listener can work out
        // the free slots.
        View addMenuView = mInflater.inflate(R.layout.layout_take_photo_item, this, false);
        addMenuView.findViewById(R.id.iv_cross_image)
                .setVisibility(View.INVISIBLE);
        ImageView imageView = addMenuView.findViewById(R.id.iv_item_image);

        mEngine.loadImage(mTakeResId, imageView);

        addView(addMenuView);
        mAddMenu = addMenuView;
        addMenuView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (mOnTakePhotoListener != null) {
                    mOnTakePhotoListener.onTakePhotoClick(TakePhotoLayout.this, mFileList.size(), mMaxCount);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Worked example: width 1000, no padding, 4 columns, span 10 gives (1000 - 30) / 4 = 242.
        // With 5 photos plus the add tile, rows = 5 / 4 + 1 = 2 and height = 2 * 242 + 10 = 494.
        int itemWidth = (measureWidth - getPaddingLeft() - getPaddingRight() - (mColNum - 1) * mSpan) / mColNum;

        int rows = (getChildCount() - 1) / mColNum + 1;
        int height = getPaddingTop() + getPaddingBottom() + rows * itemWidth + (rows - 1) * mSpan;

        // When photos fill mMaxCount, only the photos are measured and the add tile is skipped.
        int childCount = (getChildCount() - 1) == mMaxCount ? mMaxCount : getChildCount();
        // AT_MOST lets a tile measure smaller than its cell; onLayout still gives it the full
        // cell.
        int measureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST);

        int firstBadgeWidth = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(measureSpec, measureSpec);
            try {
                Log.d("TAG", "--->-->" + mInnerMargin + "  " +mRemoveModel+"  "+firstBadgeWidth+"  "+child.findViewById(R.id.iv_cross_image).getMeasuredWidth());

                // The inner margin is 2/5 of the first child's measured cross width, applied to
                // every image, so the badge can overhang the image; e.g. a 30px cross gives 12px.
                // Any exception here is logged and that child's margin is left unchanged.
                if (mRemoveModel == REMOVE_MODEL_BADGE && mUseInnerMargin){
                    if(firstBadgeWidth == 0) {
                        firstBadgeWidth = child.findViewById(R.id.iv_cross_image).getMeasuredWidth() * 2 / 5;
                        mInnerMargin = firstBadgeWidth;
                    }

                    View view = child.findViewById(R.id.iv_item_image);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(firstBadgeWidth, firstBadgeWidth, firstBadgeWidth, firstBadgeWidth);
                    view.setLayoutParams(layoutParams);
                }

            } catch (Exception e) {
                Log.d("TAG", "--->" + e.getMessage());
            }
        }

        setMeasuredDimension(measureWidth, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;

        // Same cell-size formula as onMeasure, applied to the final width; onLayout uses this
        // value.
        mItemSize = (mWidth - getPaddingLeft() - getPaddingRight() - (mColNum - 1) * mSpan) / mColNum;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int childLeft = getPaddingLeft();
        int childRight = 0;
        int childTop = getPaddingTop();
        int childBottom = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // With a full grid, the child at index mMaxCount is the add tile; it is given a
            // zero-size frame and the loop ends.
            if (i == mMaxCount) {
                child.layout(0, 0, 0, 0);
                break;
            }

            childRight = childLeft + mItemSize;
            childBottom = childTop + mItemSize;

            child.layout(childLeft, childTop, childRight, childBottom);

            childLeft += (mItemSize + mSpan);

            // Wraps after every mColNum tiles: with 4 columns, tiles 0 to 3 fill the first row and
            // tile 4 starts again at the left padding one row lower.
            if ((i + 1) % mColNum == 0) {
                childLeft = getPaddingLeft();
                childTop += (mItemSize + mSpan);
            }
        }
    }

    public void addTakePhotoListener(OnTakePhotoListener listener) {
        mOnTakePhotoListener = listener;
    }

    public OnTakePhotoListener getTakePhotoListener() {
        return mOnTakePhotoListener;
    }

    /**
     * Ignored once mMaxCount paths are held. A cached tile is reused if one exists; only a freshly
     * inflated tile gets mInnerMargin set here. Inserting at mFileList.size() places the tile just
     * before the add tile, and all handlers are then bound again.
     */
    public void addPhoto(String imgUrl) {
        if (mFileList.size() >= mMaxCount) {
            return;
        }

        View view = getViewFromCache();

        if (view == null) {
            view = mInflater.inflate(R.layout.layout_take_photo_item, this, false);
            View views = view.findViewById(R.id.iv_item_image);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) views.getLayoutParams();
            layoutParams.setMargins(mInnerMargin, mInnerMargin, mInnerMargin, mInnerMargin);
            views.setLayoutParams(layoutParams);

        }

        // The cross is set by remove mode here; updateListener then hides it as well when the
        // layout is read-only.
        if (mRemoveModel == REMOVE_MODEL_LONG_PRESS) {
            view.findViewById(R.id.iv_cross_image).setVisibility(View.GONE);

        } else {
            view.findViewById(R.id.iv_cross_image).setVisibility(VISIBLE);
        }

        mEngine.loadImage(imgUrl, view.findViewById(R.id.iv_item_image));

        addView(view, mFileList.size());
        mFileList.add(imgUrl);
        updateListener();
        requestLayout();
    }

    /**
     * Binds click, long-click and remove handlers again, capturing each tile's current index. It
     * must run after every insert or removal because positions shift. It skips the last child, the
     * add tile.
     */
    private void updateListener() {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View view = getChildAt(i);

            final int position = i;

            View child = view.findViewById(R.id.iv_item_image);
            child.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    if (mOnTakePhotoListener != null) {
                        mOnTakePhotoListener.onItemClick(TakePhotoLayout.this, position, mFileList.get(position));
                    }
                }
            });

            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (mOnTakePhotoListener != null) {
                        return mOnTakePhotoListener.onItemLongClick(TakePhotoLayout.this, position, mFileList.get(position));
                    }

                    return false;
                }
            });

            view.findViewById(R.id.iv_cross_image).setVisibility(
                    (isReadOnly || mRemoveModel == REMOVE_MODEL_LONG_PRESS) ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.iv_cross_image).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (isReadOnly) {
                        return;
                    }

                    remove(position);
                }
            });
        }
    }

    /**
     * Removes the path and the view at the same index and caches the view; rebinding updates later
     * positions, e.g. removing index 1 from [a, b, c] makes c index 1.
     */
    private void remove(int index) {
        mFileList.remove(index);
        mCacheViews.add(getChildAt(index));
        removeViewAt(index);
        updateListener();
    }


    /**
     * Starts at getChildCount() - 2 so the last child, the add tile, is kept, and goes backwards
     * so the remaining indexes stay valid while views are removed.
     */
    public void release() {
        for (int i = getChildCount() - 2; i >= 0; i--) {
            mCacheViews.add(getChildAt(i));
            removeViewAt(i);
        }

        mFileList.clear();
    }

    /**
     * Returns the live list itself, not a copy; the listener's viewer serializes it directly.
     */
    public List<String> getFileList() {
        return mFileList;
    }

    /**
     * Read-only hides every photo's cross and the add tile. The flag also makes later rebinding
     * hide crosses and makes badge taps return early. Call it after inflation, since mAddMenu is
     * set in onFinishInflate.
     */
    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == mAddMenu) {
                continue;
            }
            if (readOnly) {
                view.findViewById(R.id.iv_cross_image).setVisibility(View.GONE);

            } else {
                view.findViewById(R.id.iv_cross_image).setVisibility(VISIBLE);
            }
        }

        if (readOnly) {
            mAddMenu.setVisibility(View.GONE);
        } else {
            mAddMenu.setVisibility(VISIBLE);
        }

        requestLayout();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears paths, photo tiles and recycled tiles, keeping the add tile.
        release();
        mCacheViews.clear();
    }

    /**
     * Returns the oldest cached tile, or null when the cache is empty.
     */
    private View getViewFromCache() {
        if (mCacheViews.isEmpty()) {
            return null;
        }

        return mCacheViews.remove(0);
    }

    /**
     * Only stores the value without requesting layout; it affects later addPhoto calls and the
     * next measure and layout pass, and it keeps existing photos.
     */
    public void setMaxCount(int maxCount){
        mMaxCount = maxCount;
    }
}
