/*
 * Shows the check points of one quality check as rows with the point name, a check-state badge and
 * a check date. Rows reuse recycled views through a ViewHolder kept in the view tag. update swaps
 * in a new list and redraws.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

public class HXQualityCheckListDetailViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;

	/**
	 * getCount reads its size, so this list must be non-null from the constructor onward.
	 */
	private List<HX_B_QualityCheck_Detail> detaiListcheck;

	public HXQualityCheckListDetailViewAdapter(Context context, List<HX_B_QualityCheck_Detail> detail) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.detaiListcheck = detail;
	}

	@Override
	public int getCount() {
		return detaiListcheck.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A holder is built only for a newly inflated view; a recycled view returns its own from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.a_hx_quality_check_detail_listview_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.isPass = (TextView) convertView.findViewById(R.id.isPass);
			holder.chcekDate = (TextView) convertView.findViewById(R.id.chcekDate);
			holder.lnlCheckDate = (LinearLayout) convertView.findViewById(R.id.lnlCheckDate);
			holder.isdely = (TextView) convertView.findViewById(R.id.isdely);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(detaiListcheck.get(position).PointName);

		holder.isPass.setText(detaiListcheck.get(position).CheckStateStr);
		// Only the exact state string "未检查" gets the second badge background and hides the date
		// row. Every other string gets the normal badge and shows the date. CheckStateStr must be
		// non-null because equals is called on it.
		if (detaiListcheck.get(position).CheckStateStr.equals("未检查")) {
			holder.isPass.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.quality_check_list_item_type_bg2));
			holder.lnlCheckDate.setVisibility(View.GONE);
		} else {
			holder.isPass.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.quality_check_list_item_type_bg));
			holder.lnlCheckDate.setVisibility(View.VISIBLE);
		}

		// The delay label is hidden on every row, whatever the data.
		holder.isdely.setVisibility(View.GONE);

		// A non-empty UpdateDate is shown first; otherwise the date falls back to CheckDate.
		if (!TextUtils.isEmpty(detaiListcheck.get(position).UpdateDate)) {
			holder.chcekDate.setText(DataUtils.getDateTimeFormatNormal(detaiListcheck.get(position).UpdateDate));
		} else {
			holder.chcekDate.setText(DataUtils.getDateTimeFormatNormal(DataUtils.getDateTimeFormatNormal(detaiListcheck.get(position).CheckDate)));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name, isPass, chcekDate, isdely;
		LinearLayout lnlCheckDate;
	}

	/**
	 * Keeps the given reference and triggers getView for every visible row.
	 */
	public void update(List<HX_B_QualityCheck_Detail> list) {
		this.detaiListcheck = list;
		notifyDataSetChanged();
	}
}
