/*
 * Shows a list of ListTitleBtn45dpObject rows, each with an optional icon, a title and an arrow
 * image that doubles as a selection mark. It uses the context, inflater, image loader and display
 * options held in BaseMyParentAdapter fields. The public flags are read on every getView, so
 * changes to them take effect once the list is redrawn; setSelectItem records an index and calls
 * notifyDataSetChanged itself. A row is highlighted if its object reports isSelect() or if its
 * position equals the recorded index.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.domain.ListTitleBtn45dpObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 带图标和标题的列表Adapter(45dp高)
 * 
 */
public class ListTitleBtn45dpAdapter extends BaseMyParentAdapter {

	private String TAG = "ListIconTitle45dpAdapter";
	private List<ListTitleBtn45dpObject> items;

	/**
	 * 初始化布局
	 * 
	 * @param context
	 * @param items
	 * @param options
	 */
	public ListTitleBtn45dpAdapter(Context context, List<ListTitleBtn45dpObject> items, DisplayImageOptions options) {
		// The fields assigned here belong to the parent class; getView needs the inflater fetched
		// from the system service.
		this.context = context;
		this.items = items;
		this.imageOptions = options;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** 设置哪个条目为选中状态 **/
	private int selectItem = -1;

	/**
	 * -1 means no recorded index. The index is not checked against getCount, so an out-of-range
	 * value simply matches no row.
	 */
	public void setSelectItem(int index) {
		selectItem = index;
		notifyDataSetChanged();
	}

	/************************** 设置参数 *******************************/
	/** 是否显示图标,默认为false(不显示). **/
	public boolean isShowIcon = false;

	/** 图标是否来自本地文件 **/
	public boolean iconComeFromNative = false;

	/** 是否显示文字后面的>,默认true(显示). **/
	public boolean arrowNeedShow = true;

	/** 标题是否置为灰色,默认false(不置灰). **/
	public boolean isTitleGray = false;

	/** 是否单选,默认false(不是单选). **/
	public boolean isRadio = false;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// New rows inflate the layout and cache their views in the tag, while recycled rows reuse
		// them; that is why each option below sets both the shown and the hidden state.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.basic_list_item_title_btn_45dp, null);

			viewHolder.list_item_lay = (LinearLayout) convertView.findViewById(R.id.list_item_lay);
			viewHolder.list_item_icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
			viewHolder.list_item_title = (TextView) convertView.findViewById(R.id.list_item_title);
			viewHolder.list_item_arrow = (ImageView) convertView.findViewById(R.id.list_item_arrow);

			viewHolder.list_item_middle_split = convertView.findViewById(R.id.list_item_middle_split);
			viewHolder.list_item_last_split = convertView.findViewById(R.id.list_item_last_split);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/************************* 加入配置参数 **********************************/
		// 图标是否显示
		if (this.isShowIcon) {
			viewHolder.list_item_icon.setVisibility(View.VISIBLE);
			// iconComeFromNative chooses between a drawable resource id from getIcon() and a URL
			// from getIconUrl(), which the image loader fetches asynchronously using imageOptions.
			if (this.iconComeFromNative) {
				viewHolder.list_item_icon.setBackgroundResource(items.get(position).getIcon());
			} else {
				this.imageLoader.displayImage(items.get(position).getIconUrl(), viewHolder.list_item_icon, imageOptions);
			}

		} else {
			viewHolder.list_item_icon.setVisibility(View.GONE);
		}

		// 文字后面的箭头是否显示
		if (this.arrowNeedShow) {
			viewHolder.list_item_arrow.setVisibility(View.VISIBLE);
		} else {
			viewHolder.list_item_arrow.setVisibility(View.GONE);
		}

		// 是否单选
		if (this.isRadio) {
			// In radio mode the recorded index adds to isSelect(): with selectItem 2, row 2 shows
			// the checked image even if its object is not selected. Outside radio mode only
			// isSelect() counts for the mark.
			if (items.get(position).isSelect() || (selectItem != -1 && position == selectItem)) {
				viewHolder.list_item_arrow.setBackgroundResource(R.mipmap.customer_icon_select_03);
			} else {
				viewHolder.list_item_arrow.setBackgroundResource(R.mipmap.customer_icon_select_01);
			}
		} else {
			if (items.get(position).isSelect()) {
				viewHolder.list_item_arrow.setBackgroundResource(R.mipmap.customer_icon_select_03);
			} else {
				viewHolder.list_item_arrow.setBackgroundResource(R.mipmap.customer_icon_select_01);
			}
		}

		viewHolder.list_item_title.setText(items.get(position).getTitle());

		// 如果是灰色字体
		if (this.isTitleGray) {
			// The title style is reapplied on every bind so a recycled row does not keep the other
			// style.
			viewHolder.list_item_title.setTextAppearance(context, R.style.text_common_common_small_style);
		} else {
			viewHolder.list_item_title.setTextAppearance(context, R.style.text_item_title_style);
		}

		// 加入选中背景
		if (items.get(position).isSelect() || (selectItem != -1 && position == selectItem)) {
			// Unlike the mark, the highlight background honours the recorded index whether or not
			// isRadio is set.
			viewHolder.list_item_lay.setBackgroundResource(R.color.drop_down_check_bg);
		} else {
			viewHolder.list_item_lay.setBackgroundResource(R.drawable.all_click_selector);
		}

		// 最下面的下划线始终显示
		viewHolder.list_item_last_split.setVisibility(View.VISIBLE);
		

		return convertView;
	}

	/**
	 * Holds one row's child views between binds.
	 */
	private static class ViewHolder {
		private LinearLayout list_item_lay;// 点击背景
		private ImageView list_item_icon;// 图标
		private TextView list_item_title;// 标题
		private ImageView list_item_arrow;// 箭头按钮
		
		private View list_item_middle_split;// 中间下划线
		private View list_item_last_split;// 最下面下划线
	}

}
