/*
 * Binds each QualityPlanE in the supplied list to a row of the quality plan list, reusing rows
 * through a ViewHolder stored in the view tag. getView formats the plan's date strings in place on
 * the entity and fills the texts. It also fills a donut progress of check score against item
 * score, switches row widgets by the inspection, check and improvement flags, and colours the plan
 * date by the days left to the end date. The txvScanCheck and txvReform texts report clicks to the
 * OnClickListenerBtn given to the constructor, as action 1 and action 2 respectively. With no
 * listener the bottom button bar is hidden, and the public isOnline flag, read on every bind,
 * decides whether the checker name shows on checked rows.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.circleProgress.DonutProgress;

import java.util.Date;
import java.util.List;

/**
 * 质量计划ListView的Adapter
 * 
 */
public class ListQualityPlanAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<QualityPlanE> list;
	private OnClickListenerBtn listenerBtn;

	/**
	 * Read by getView on each bind, so a change shows only after the rows are rebound, for example
	 * after notifyDataSetChanged.
	 */
	public boolean isOnline;

	private Context context;

	/**
	 * The list is kept by reference, so getCount, getView and the click handlers all see later
	 * changes made to it; listenerBtn may be null.
	 */
	public ListQualityPlanAdapter(Context _context, List<QualityPlanE> _list, OnClickListenerBtn _listenerBtn) {
		this.inflater = LayoutInflater.from(_context);
		this.context = _context;
		this.list = _list;
		this.listenerBtn = _listenerBtn;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		QualityPlanE dataAdapter = list.get(position);
		// A null convertView means a new row: the layout is inflated and its child views cached in
		// a ViewHolder tag. Otherwise the tag holds the holder from that earlier inflation, and
		// the row still carries the widget states of whatever plan it last showed, which is why
		// the code below sets visibility and colour in each branch.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.basic_list_item_quality_plan, null);
			viewHolder.txvPointName = (TextView) convertView.findViewById(R.id.txvPointName);
			viewHolder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
			viewHolder.txvPlanDate = (TextView) convertView.findViewById(R.id.txvPlanDate);
			viewHolder.txvCheckDate = (TextView) convertView.findViewById(R.id.txvCheckDate);
			viewHolder.tvCheckUserName = (TextView) convertView.findViewById(R.id.tv_check_user_name);
			viewHolder.txvHouseName = (TextView) convertView.findViewById(R.id.txvHouseName);
			viewHolder.txvCheckScore = (TextView) convertView.findViewById(R.id.txvCheckScore);
			viewHolder.txvItemScore = (TextView) convertView.findViewById(R.id.txvItemScore);
			viewHolder.prgBar = (DonutProgress) convertView.findViewById(R.id.prgBar);
			viewHolder.txvNoPassCount = (TextView)convertView.findViewById(R.id.txvNoPassCount);
			viewHolder.txvIsImprove = (TextView) convertView.findViewById(R.id.txvIsImprove);
			viewHolder.txvCycleName = (TextView) convertView.findViewById(R.id.txvCycleName);
			viewHolder.txvIdx = (TextView) convertView.findViewById(R.id.txvIdx);
			viewHolder.txvIsExamin = (TextView) convertView.findViewById(R.id.txvIsExamin);
			// 查看详情
			viewHolder.txvViewDetail = (TextView) convertView.findViewById(R.id.txvViewDetail);
			// 发起整改
			viewHolder.txvReform = (TextView) convertView.findViewById(R.id.txvReform);
			// 抽检点位检查
			viewHolder.txvScanCheck = (TextView) convertView.findViewById(R.id.txvScanCheck);

			// 底部按钮布局
			viewHolder.lnlBottom = (LinearLayout) convertView.findViewById(R.id.lnlBottom);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows are numbered from 1, so position 0 shows "1".
		int number = position + 1;
		viewHolder.txvIdx.setText(number + "");

		StringBuffer pointNameString = new StringBuffer();
		pointNameString.append(dataAdapter.PointName);
		// When isCompanyGuoXin() is true, the history count is appended inside a red font tag and
		// Html.fromHtml renders that markup; for example, name A with count 3 shows as A (3), with
		// (3) in red.
		if (GlobalApplication.getInstance().isCompanyGuoXin()) {// 追加历史抽检次数标签
			pointNameString.append(" <font color='#ff0000'>(").append(dataAdapter.HistorySpotCheckCount).append(")</font>");
		}
        viewHolder.txvPointName.setText(Html.fromHtml(pointNameString.toString()));

		viewHolder.txvItemName.setText(dataAdapter.ItemName);

		// The formatted strings are written back onto the entity, so the next bind of the same
		// item finds no "Date" in them and leaves them as they are instead of formatting twice.
		// Other holders of this entity also see the formatted values, and the end date string is
		// later parsed with the pattern yyyy-MM-dd.
		dataAdapter.PlanDate = dataAdapter.PlanDate.contains("Date") ? DataUtils.getDateTimeFormatShort(dataAdapter.PlanDate) : dataAdapter.PlanDate;
		dataAdapter.PlanEndDate = dataAdapter.PlanEndDate.contains("Date") ? DataUtils.getDateTimeFormatShort(dataAdapter.PlanEndDate) : dataAdapter.PlanEndDate;
		dataAdapter.CheckDate = dataAdapter.CheckDate.contains("Date") ? DataUtils.getDateTimeFormatNormal(dataAdapter.CheckDate) : dataAdapter.CheckDate;

		viewHolder.txvPlanDate.setText(dataAdapter.PlanDate + "" + "~" + dataAdapter.PlanEndDate);
		viewHolder.txvCycleName.setText(dataAdapter.CycleName);
		viewHolder.txvCheckDate.setText("检查时间：" + dataAdapter.CheckDate);
		viewHolder.tvCheckUserName.setText("检查人: " + dataAdapter.CheckUserName);
		viewHolder.txvHouseName.setText(dataAdapter.HouseName);
		viewHolder.txvNoPassCount.setText("不合格："+dataAdapter.NoPassCount);// 不合格
		// Rounds to one decimal: 87.46 becomes 874.6, which rounds to 875 and divides back to
		// 87.5.
		viewHolder.txvCheckScore.setText(Math.round(dataAdapter.CheckScore * 10) / 10.0f + "");
		viewHolder.txvItemScore.setText("共" + Math.round(dataAdapter.ItemScore * 10) / 10.0f + "分");

		// Percentage of the item score reached, rounded: 45 of 60 gives 4500 / 60 = 75. A zero
		// item score shows 0 instead of dividing by zero.
		viewHolder.prgBar.setProgress(dataAdapter.ItemScore == 0 ? 0 : Math.round(dataAdapter.CheckScore * 100 / dataAdapter.ItemScore));
		viewHolder.prgBar.setStartingDegree(-90);
		viewHolder.prgBar.setTextColor(Color.parseColor("#ff6600"));
		// 圆圈的线宽
		viewHolder.prgBar.setUnfinishedStrokeWidth(Utils.dp2px(context, 6.0f));
		viewHolder.prgBar.setFinishedStrokeWidth(Utils.dp2px(context, 6.0f));
		// 是否抽检
		if (dataAdapter.IsExamin == 0) {
			// IsExamin values other than 0 and 1 leave whatever visibility the recycled row had.
			viewHolder.txvIsExamin.setVisibility(View.GONE);
		} else if (dataAdapter.IsExamin == 1) {
			viewHolder.txvIsExamin.setVisibility(View.VISIBLE);
		}
		// 是否检查
		if (dataAdapter.IsChecked == 0) {
			// Unchecked rows offer only txvScanCheck and hide score, checker, check time and fail
			// count, as there is no check result to show. IsChecked values other than 0 and 1
			// change none of these widgets.
			viewHolder.txvIsImprove.setText("未检查");
			viewHolder.txvIsImprove.setTextColor(Color.parseColor("#999999"));
			viewHolder.txvScanCheck.setVisibility(View.VISIBLE);
			viewHolder.txvReform.setVisibility(View.GONE);
			viewHolder.txvCheckScore.setVisibility(View.GONE);
			viewHolder.tvCheckUserName.setVisibility(View.GONE);
			viewHolder.txvCheckDate.setVisibility(View.GONE);
			viewHolder.txvNoPassCount.setVisibility(View.GONE);
		} else if (dataAdapter.IsChecked == 1) { // 已检查
			// Both actions are hidden first so a recycled row never keeps a visible txvReform; the
			// branch below shows it again only when IsImprove is 0 and there are failed items.
			viewHolder.txvScanCheck.setVisibility(View.GONE);
			viewHolder.txvReform.setVisibility(View.GONE);
			// 是否整改，已整改，需发起整改
			if (dataAdapter.IsImprove == 0 && dataAdapter.NoPassCount != 0) {
				viewHolder.txvReform.setVisibility(View.VISIBLE);
				viewHolder.txvIsImprove.setText("需发起整改");
				viewHolder.txvIsImprove.setTextColor(Color.parseColor("#ff0000"));
			}  else {
				// This else is reached when IsImprove is nonzero or NoPassCount is 0. Only both
				// being 0 is labelled as checked; every other combination, such as IsImprove 1
				// with NoPassCount 0, is labelled as reform started.
				if (dataAdapter.NoPassCount == 0 && dataAdapter.IsImprove == 0) {
					viewHolder.txvIsImprove.setText("已检查");
				} else {
					viewHolder.txvIsImprove.setText("已发起整改");
				}
				viewHolder.txvIsImprove.setTextColor(Color.parseColor("#999999"));
			}

			viewHolder.txvCheckDate.setVisibility(View.VISIBLE);
			// The checker name appears on checked rows only when the caller has set isOnline.
			if (isOnline) {
				viewHolder.tvCheckUserName.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvCheckUserName.setVisibility(View.GONE);
			}
			viewHolder.txvCheckScore.setVisibility(View.VISIBLE);
			viewHolder.txvNoPassCount.setVisibility(View.VISIBLE);
		}

		/***点击整改按钮**/
		viewHolder.txvReform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listenerBtn != null){
					// Listeners are replaced on every bind, and list.get(position) is read at
					// click time, so the callback receives the entity at this position at that
					// moment.
					listenerBtn.onClickActionBtn(2,list.get(position));
				}
			}
		});
		/***点击抽检点位检查按钮**/
		viewHolder.txvScanCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listenerBtn != null){
					listenerBtn.onClickActionBtn(1,list.get(position));
				}
			}
		});
		long Days = 0;
		Date date = new Date();
		Date PlanEndDate = DataUtils.getDate(dataAdapter.PlanEndDate, "yyyy-MM-dd");
		long diff = PlanEndDate.getTime() - date.getTime();
		// Whole days left, truncated toward zero by long division of milliseconds. For example,
		// 2.5 days left gives 2 and orange, and anything under one day on either side of now gives
		// 0 and red. End dates already past give negative values, which also satisfy Days <= 5.
		Days = diff / 3600 / 1000 / 24;
		if (Days == 0) {//当天截止：红色
			viewHolder.txvPlanDate.setTextColor(Color.parseColor("#ff0000"));
		}else if(Days <= 5){//5天以内截止：黄色
			viewHolder.txvPlanDate.setTextColor(Color.parseColor("#ff9900"));
		}else{//默认 ：灰色
			viewHolder.txvPlanDate.setTextColor(Color.parseColor("#cccccc"));
		}
		// 没有按钮回调时隐藏按钮
		if (listenerBtn == null) {
			viewHolder.lnlBottom.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so rebinding avoids repeated findViewById calls.
	 */
	private static class ViewHolder {
		private TextView txvPointName;
		private TextView txvItemName;
		private TextView txvPlanDate;
		private TextView txvCheckDate;
		private TextView tvCheckUserName;
		private TextView txvHouseName;
		private TextView txvCheckScore;
		private TextView txvItemScore;
		private TextView txvViewDetail;
		private TextView txvReform;
		private TextView txvScanCheck;
		private TextView txvCycleName;
		private TextView txvIsImprove;
		private TextView txvNoPassCount;
		private TextView txvIdx;
		private TextView txvIsExamin;
		private DonutProgress prgBar;
		private LinearLayout lnlBottom;
	}

	/**
	 * Callback for the row action texts: action is 1 for txvScanCheck or 2 for txvReform, and data
	 * is the entity at the clicked position.
	 */
	public interface OnClickListenerBtn {
		void onClickActionBtn(int action,QualityPlanE data);
	}

}
