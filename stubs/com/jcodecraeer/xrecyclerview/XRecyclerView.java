// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView 1.5.9 (not served): a RecyclerView whose adapter
// is shown between a refresh header row (plus any views given to addHeaderView) and a load-more footer row. Pulling down at the top (or refresh())
// calls LoadingListener.onRefresh; scrolling to the end calls onLoadMore until setNoMore(true).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_HEADER = 10000, TYPE_FOOTER = 10001, TYPE_EXTRA_HEADER = 10002;

    private final ArrowRefreshHeader mRefreshHeader;
    private final LoadingMoreFooter mFootView;
    private final List<View> mHeaderViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private View mEmptyView;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private boolean isRefreshing;
    private float mDownY = -1;
    private final int mReleaseDistance;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + headers(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + headers(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + headers(), itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + headers(), itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + headers(), toPosition + headers());
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
        mReleaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return mRefreshHeader;
    }

    public LoadingMoreFooter getDefaultFootView() {
        return mFootView;
    }

    /** A row shown above the adapter's rows, below the refresh header. */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    /** Rows before the adapter's first row: the refresh header and the added headers. */
    private int headers() {
        return 1 + mHeaderViews.size();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    /** The library's spinner styles; this stand-in shows text only. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The library's spinner styles; this stand-in shows text only. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void refreshComplete() {
        isRefreshing = false;
        mRefreshHeader.refreshComplete();
        setNoMore(false);
    }

    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            startRefresh();
        }
    }

    private void startRefresh() {
        isRefreshing = true;
        mRefreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
        mLoadingListener.onRefresh();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) adapter.registerAdapterDataObserver(mDataObserver);
        checkEmpty();
    }

    /** The adapter the caller set, as in the library (not the wrapper with header and footer). */
    @Override
    public Adapter getAdapter() {
        return mWrapAdapter == null ? null : mWrapAdapter.adapter;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter != null && mWrapAdapter.isHeaderOrFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private void checkEmpty() {
        if (mEmptyView == null || mWrapAdapter == null) return;
        boolean empty = mWrapAdapter.adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The library also loads more under a StaggeredGridLayoutManager, where it takes the last
        // visible item across the spans. This stub returns early for any layout manager that is
        // not a LinearLayoutManager, so such a list never calls onLoadMore.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mWrapAdapter == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || isRefreshing || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int total = mWrapAdapter.getItemCount();
        if (layoutManager.findLastVisibleItemPosition() >= total - 1 && total > layoutManager.getChildCount()) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled || mLoadingListener == null || isRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mDownY < 0) mDownY = ev.getRawY();
                float dy = ev.getRawY() - mDownY;
                if (isOnTop() && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // The library makes the header grow with the finger and refreshes once it has
                    // been pulled past its full height. Here the header only changes state, and
                    // the release point is a fixed 60 dp of finger travel.
                    mRefreshHeader.setState(dy >= mReleaseDistance
                            ? ArrowRefreshHeader.STATE_RELEASE_TO_REFRESH : ArrowRefreshHeader.STATE_PULLING);
                }
                break;
            }
            default: {
                float dy = ev.getRawY() - mDownY;
                mDownY = -1;
                if (isOnTop() && dy >= mReleaseDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    mRefreshHeader.setState(ArrowRefreshHeader.STATE_NORMAL);
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isHeaderOrFooter(int position) {
            return position < headers() || (loadingMoreEnabled && position == getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + headers() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position < headers()) return TYPE_EXTRA_HEADER + position - 1;
            if (loadingMoreEnabled && position == getItemCount() - 1) return TYPE_FOOTER;
            return adapter.getItemViewType(position - headers());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) return new FixedHolder(mRefreshHeader);
            if (viewType == TYPE_FOOTER) return new FixedHolder(mFootView);
            if (viewType >= TYPE_EXTRA_HEADER && viewType < TYPE_EXTRA_HEADER + mHeaderViews.size()) {
                return new FixedHolder(mHeaderViews.get(viewType - TYPE_EXTRA_HEADER));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isHeaderOrFooter(position)) adapter.onBindViewHolder(holder, position - headers());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isHeaderOrFooter(position)) adapter.onBindViewHolder(holder, position - headers(), payloads);
        }
    }
}
