/*
 * Backs a grid of attachments: file names come first, then drawable resource ids, by default a
 * single take-photo tile. getCount is capped by mMaxCount, where -1 means no cap, so the cap can
 * hide trailing tiles. For each name, getView shows a system audio or video icon when the
 * extension matches; otherwise it loads the file through Universal Image Loader, with a gallery
 * icon as placeholder. Bare names are resolved under the BriraDor folder in external storage. The
 * add and remove methods only change the lists, and the caller must notify afterwards.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirador.wygljava.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends BaseAdapter  {
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private int userIconIndex = 0;
	private int mMaxCount = -1;
	private List<String> lstImageName = new ArrayList<String>();
	/**
	 * The resource tiles always come after all file names in position order.
	 */
	public List<Integer> lstResourceID = new ArrayList<Integer>();
	int imgH=80,imgW = 80;
	public GridImageAdapter(Context context) {
		this.context = context;
		lstResourceID.add(R.drawable.service_take_photo);
		init();

	}

	public GridImageAdapter(Context context, List<String> lstImageName) {
		this.context = context;
		lstResourceID.add(R.drawable.service_take_photo);
		// The caller's list is kept by reference, so addOneItem and the remove methods also change
		// the caller's list.
		this.lstImageName = lstImageName;
		init();
	}

	public GridImageAdapter(Context context, List<?> lstResourceList,int Height,int Weight) {
		this.context = context;
		// Callers pass either resource ids or image file names here.
		for (Object item : lstResourceList) {
			if (item instanceof Integer) lstResourceID.add((Integer) item);
			else lstImageName.add((String) item);
		}
		this.imgH = Height;
		this.imgW = Weight;
		init();
	}

	public GridImageAdapter(Context context, List<String> lstImageName,
			List<Integer> lstResourceList) {
		this.context = context;

		// A null or empty list leaves no trailing tile.
		if (lstResourceList != null && lstResourceList.size() > 0)
			lstResourceID.addAll(lstResourceList);

		this.lstImageName = lstImageName;
		init();
	}


	public GridImageAdapter(Context context, List<String> lstImageName,
							List<Integer> lstResourceList,int Height,int Weight) {
		this.context = context;
		// Here lstResourceList must be non-null.
		lstResourceID.addAll(lstResourceList);
		this.imgH = Height;
		this.imgW = Weight;
		this.lstImageName = lstImageName;
		init();
	}

	public List<String> getFileNames() {
		return lstImageName;
	}

	public String getFileName(int Position) {
		return lstImageName.get(Position);
	}

	public String getFileNamesSplit() {
		String strTemp = "";
		for (String strName : lstImageName) {
			// For example, ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg".
			strTemp += strTemp.equals("") ? strName : "," + strName;
		}

		return strTemp;
	}


	private void init(){
		mImageLoader = ImageLoader.getInstance();
		// The stub, empty-URI and failure cases all show the same system gallery icon.
		options = new DisplayImageOptions.Builder()
		.showStubImage(android.R.drawable.ic_menu_gallery)
		.showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
		.showImageOnFail(android.R.drawable.ic_menu_gallery).build();
	}

	// 最大允许的图片数量
	public void setMaxCount(int MaxCount) {
		mMaxCount = MaxCount;
	}

	public int getMaxCount() {
		return mMaxCount;
	}

	@Override
	public int getCount() {
		int intCount = lstImageName.size() + lstResourceID.size();
		// With 3 names and 1 tile the total is 4; a cap of 3 returns 3, which hides the tile.
		return mMaxCount == -1 ? intCount : (intCount > mMaxCount ? mMaxCount
				: intCount);
	}

	public int getTotalCount(){
		return lstImageName.size() + lstResourceID.size();
	}

	@Override
	public Object getItem(int position) {
		// With 2 names, position 2 maps to lstResourceID.get(0).
		return position < lstImageName.size() ? lstImageName.get(position)
				: lstResourceID.get(position - lstImageName.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, and convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.basic_grid_item_common_image, null);
		ImageView imgView = (ImageView) convertView
				.findViewById(R.id.quality_abnormal_grid_img);

		if (position >= lstImageName.size()) {
			if (lstResourceID != null && lstResourceID.size() > 0)
				imgView.setImageResource(lstResourceID.get(position
						- lstImageName.size()));
		} else {
			// lastIndexOf > 0 matches the extension anywhere after the first character and is
			// case-sensitive, so "clip.mp4" is treated as video but "CLIP.MP4" is loaded as an
			// image.
			if (lstImageName.get(position).lastIndexOf(".amr") > 0
					|| lstImageName.get(position).lastIndexOf(".m4a") > 0
					|| lstImageName.get(position).lastIndexOf(".mp3") > 0
					|| lstImageName.get(position).lastIndexOf(".wma") > 0) {

				imgView.setImageResource(android.R.drawable.presence_audio_busy);
				imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			} else if (lstImageName.get(position).lastIndexOf(".3gp") > 0
					|| lstImageName.get(position).lastIndexOf(".mp4") > 0
					|| lstImageName.get(position).lastIndexOf(".wmv") > 0) {

				imgView.setImageResource(android.R.drawable.presence_video_busy);
				imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			} else {
				String imageUri = "";

				if (lstImageName.get(position).indexOf("/") < 0
						&& lstImageName.get(position).indexOf("\\") < 0)
					imageUri = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/BriraDor/" + "" + lstImageName.get(position);
				else
					imageUri = lstImageName.get(position);
				mImageLoader.displayImage("file://" + imageUri, imgView, options);
			}
		}

		return convertView;
	}

	public void addOneItem(String strFileName) {
		this.lstImageName.add(strFileName);
	}

	public void addItems(List<String> lstImageName) {
		this.lstImageName.addAll(lstImageName);
	}

	public void RemoveOneItem(String strFileName) {
		// This removes the first equal string by value.
		this.lstImageName.remove(strFileName);
	}

	public void RemoveAll() {
		this.lstImageName.clear();
	}

	public void RemoveAddPhoto() {
		// This removes every resource tile, leaving only file names.
		this.lstResourceID.clear();
	}
}
