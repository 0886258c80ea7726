/*
 * Holds fields shared by the list adapters that extend it. Only imageLoader is set here, from the
 * Universal Image Loader singleton; context, inflater and imageOptions stay null until a subclass
 * assigns them.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表Adapter的公共字段
 */
public abstract class BaseMyParentAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions imageOptions;
}
