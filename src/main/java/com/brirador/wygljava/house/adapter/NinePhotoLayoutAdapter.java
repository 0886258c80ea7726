/*
 * Adapter that shows each string in its list, a web address or a local path, as one photo cell of
 * adapter_photo_wall loaded through ImageLoader.
 */
package com.brirador.wygljava.house.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.brirador.delegate.R;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.image.ImageLoader;

import java.util.List;

/**
 * 九宫格图片（网络地址或本地路径）
 */
public class NinePhotoLayoutAdapter extends SimpleListAdapter<String> {

    public NinePhotoLayoutAdapter(Context context, List<String> urlList) {
        super(context, urlList, R.layout.adapter_photo_wall);
    }

    @Override
    public void convert(ViewHolder holder, String url, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_photo);
        // wo_placeholder is shown while the image loads and also when the load fails.
        ImageLoader.with(imageView).placeholder(R.drawable.wo_placeholder).onError(R.drawable.wo_placeholder).diskCache().load(url).into(imageView).request();
    }
}
