/*
 * Shows B_ParamType entries as single-choice rows of ParamValueName text, marking the row whose
 * position was passed to setSelectItem with a check image. The constructor sets the shared fields
 * such as the inflater, which live in BaseMyParentAdapter. getView reads only selectItem and
 * arrowNeedShow, so setSelectItem redraws through notifyDataSetChanged, while a change to
 * arrowNeedShow waits for the next redraw. Divider lines depend on position, and only the final
 * row shows the bottom one.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ListTitleSelectorAdapter extends BaseMyParentAdapter {

	private String TAG = "ListTitleDetail45dpAdapter";
	private List<B_ParamType> items;

	/**
	 * 初始化布局
	 * 
	 * @param context
	 * @param items
	 * @param options
	 */
	public ListTitleSelectorAdapter(Context context, List<B_ParamType> items, DisplayImageOptions options) {
		this.context = context;
		this.items = items;
		this.imageOptions = options;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** 设置哪个条目为选中状态 **/
	private int selectItem = -1;

	/**
	 * -1 clears the selection. Only one index is held, so selecting a row drops the mark from the
	 * previously selected one.
	 */
	public void setSelectItem(int index) {
		selectItem = index;
		notifyDataSetChanged();
	}

	/** 是否显示文字后面的>,默认true(显示). **/
	public boolean arrowNeedShow = true;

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

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.basic_list_item_title_select_45dp, null);

			viewHolder.list_item_title = (TextView) convertView.findViewById(R.id.list_item_title);
			viewHolder.list_item_detail = (TextView) convertView.findViewById(R.id.list_item_detail);
			viewHolder.list_item_arrow = (ImageView) convertView.findViewById(R.id.list_item_arrow);

			viewHolder.list_item_middle_split = convertView.findViewById(R.id.list_item_middle_split);
			viewHolder.list_item_last_split = convertView.findViewById(R.id.list_item_last_split);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 文字后面的箭头是否显示
		if (this.arrowNeedShow) {
			viewHolder.list_item_arrow.setVisibility(View.VISIBLE);
		} else {
			viewHolder.list_item_arrow.setVisibility(View.GONE);
		}

		// 选中就展示对号
		if (selectItem != -1 && position == selectItem) {
			// The unselected branch sets a transparent background rather than leaving the old one,
			// so a recycled row that was checked loses its mark.
			viewHolder.list_item_arrow.setBackgroundResource(R.mipmap.customer_icon_select);
		} else {
			viewHolder.list_item_arrow.setBackgroundResource(R.color.transparent);// 未选中时清空对号
		}

		viewHolder.list_item_title.setText(items.get(position).ParamValueName);

		// 最后一项只显示最下面的下划线
		if (position == items.size() - 1) {
			// Uses items.size() at bind time: with 4 items, position 3 gets only the bottom line
			// and positions 0 to 2 only the middle line.
			viewHolder.list_item_middle_split.setVisibility(View.GONE);
			viewHolder.list_item_last_split.setVisibility(View.VISIBLE);
		} else {// 需要显示中间线
			viewHolder.list_item_middle_split.setVisibility(View.VISIBLE);
			viewHolder.list_item_last_split.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Row views cached in the tag of each inflated row.
	 */
	private static class ViewHolder {
		private TextView list_item_title;// 标题
		private TextView list_item_detail;// 详情
		private ImageView list_item_arrow;// 箭头按钮

		private View list_item_middle_split;// 中间下划线
		private View list_item_last_split;// 最下面下划线
	}

}
