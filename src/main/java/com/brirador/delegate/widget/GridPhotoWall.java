/*
 * Shows a grid of image URLs that hides itself when the list is empty, loads each cell through
 * ImageLoader with a placeholder, and on a tap opens BigImageActivity from the latest activity
 * with the whole URL list and the tapped index. notifyData copies the data into the single list
 * the adapter holds, creating and setting the adapter on the first call and refreshing it after
 * that. Detaching drops the adapter and the list, so the next notifyData builds both again.
 */
package com.brirador.delegate.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.image.ImageLoader;
import com.brirador.delegate.ui.BigImageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridPhotoWall extends GridViewOnScrollView {
    private List<String> mUrlList;
    private SimpleListAdapter<String> mAdapter;
    /**
     * -1 means the cell keeps its layout size; both values must be positive to apply, and they are
     * read when cells are bound.
     */
    private int mItemWidth = -1;
    private int mItemHeight = -1;

    public GridPhotoWall(Context context) {
        super(context);
    }

    public GridPhotoWall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridPhotoWall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemSize(int width, int height) {
        this.mItemWidth = width;
        this.mItemHeight = height;
    }

    public void notifyData(String... objects) {
        final List<String> list = new ArrayList<>();
        // Copies the varargs into a new list before passing it on.
        for (String object : objects) {
            list.add(object);
        }
        notifyData(list);
    }

    public void notifyData(List<String> list) {
        // Null counts as an empty list, which hides the grid.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (mUrlList == null) {
            mUrlList = new ArrayList<>();
        }
        // Clearing and refilling the same list the adapter holds lets notifyDataSetChanged show
        // the new items.
        mUrlList.clear();
        mUrlList.addAll(list);
        if (mUrlList.isEmpty()) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }

        if (mAdapter == null) {
            // The adapter is built before setAdapter, so it wraps the current mUrlList.
            initAdapter();
            this.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Replaced on every call; the list is read when the tap happens, not when the listener is
        // set.
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity activity = AppManager.getInstance().getLastActivity();
                if (activity == null) {
                    // Without a current activity the tap does nothing.
                    return;
                }

                Intent intent = new Intent(activity, BigImageActivity.class);
                // The tapped index selects the first page of the viewer.
                intent.putExtra("extra_curr_page", position);
                intent.putExtra("extra_hint_title", true);

                Bundle bundle = new Bundle();
                // mUrlList is always an ArrayList here, so the cast to Serializable holds.
                bundle.putSerializable("extra_url_list", (Serializable) mUrlList);

                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        mAdapter = new SimpleListAdapter<String>(getContext(), mUrlList, R.layout.adapter_photo_wall) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                final ImageView imageView = (ImageView) helper.getView(R.id.iv_photo);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Sets the cell size only when both values are positive; otherwise the layout's
                // own size is kept.
                if (mItemWidth > 0 && mItemHeight > 0) {
                    params.width = mItemWidth;
                    params.height = mItemHeight;
                    imageView.setLayoutParams(params);
                }
                // Logs the cell's layout size for each bound item.
                LogUtil.d("width = " + params.width + "  " + params.height);

                // The same placeholder is shown while loading and on failure, and images are
                // cached on disk.
                ImageLoader.with(imageView).placeholder(R.drawable.wo_placeholder).onError(R.drawable.wo_placeholder).diskCache().load(item).into(imageView).request();
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing both makes the next notifyData create a new list and set a new adapter.
        mAdapter = null;
        if (mUrlList != null) {
            mUrlList.clear();
            mUrlList = null;
        }
    }
}
