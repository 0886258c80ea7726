/*
 * Fills a grid with network images keyed by Long ids and loads them with Universal Image Loader
 * using memory and disk caching. Each cell's URL comes from MenuUtils.GetImageUrlByID for the id
 * at that position. The optional mUrlList replaces it when its entry at the same position starts
 * with "http". A click listener installed on a GridView opens ImageActivity with the tapped
 * position and all ids joined by commas.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridHttpImgAdapter extends ArrayAdapter<Long> {
	private LayoutInflater INFLATER;
	private Context context;
	/**
	 * This is the same list given to super, so RemoveOneItem changes what the adapter shows; the
	 * caller must still notify.
	 */
	private List<Long> list;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private List<String> mUrlList;

	public GridHttpImgAdapter(Context context, List<Long> list) {
		super(context, 0, list);
		INFLATER = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}


	public GridHttpImgAdapter(Context context, List<Long> list,List<String> mUrlList) {
		this(context,list);
		this.mUrlList=mUrlList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = INFLATER.inflate(R.layout.basic_grid_item_http_img, parent, false);
			holder = new ViewHolder();
			convertView.setTag(R.layout.basic_grid_item_http_img, holder);
			holder.imgImage = (ImageView) convertView.findViewById(R.id.imageView1);
		} else {
			holder = (ViewHolder) convertView.getTag(R.layout.basic_grid_item_http_img);
		}

		String imgUrl = "";
		if (list != null && list.size() > position) {
			String idString = String.valueOf(getItem(position));
			if (idString != null && !idString.isEmpty()) {
				imgUrl = MenuUtils.GetImageUrlByID(idString);
			}
		}

		// An entry that does not start with "http", or an empty one, keeps the id-based URL; a
		// position beyond mUrlList also keeps it.
		if (mUrlList != null && mUrlList.size() > position) {
			String imgUrlString = mUrlList.get(position);
			if (!TextUtils.isEmpty(imgUrlString) && imgUrlString.startsWith("http"))
				imgUrl = imgUrlString;
		}

		// When no URL was found, the ImageView is not touched and shows whatever it last
		// displayed.
		if (!TextUtils.isEmpty(imgUrl))
			mImageLoader.displayImage(imgUrl, holder.imgImage, options);

		return convertView;
	}

	private class ViewHolder {
		public ImageView imgImage;
	}

	public void setOnItemClickCommonListener(GridView gvContent){
		gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String strImgs="";
				// The ids are joined in order, so [12, 34, 56] becomes "12,34,56"; URLs from
				// mUrlList are not included.
				for(int i=0;i<list.size();i++){
					if(i==0){
						strImgs=String.valueOf(list.get(i));
					}else{
						strImgs=strImgs+","+String.valueOf(list.get(i));
					}
				}
				Intent intent= new Intent(context, ImageActivity.class);
				// The tapped grid position is sent alongside the joined ids, so the two stay
				// index-aligned.
				intent.putExtra("Position",position);
				intent.putExtra("ImgUrls",strImgs);
				context.startActivity(intent);
			}
		});
	}


	/**
	 * The int overload of List.remove is used, so the argument is an index and not an id value.
	 */
	public void RemoveOneItem(int intType){
		this.list.remove(intType);
	}
}
