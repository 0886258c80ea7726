/*
 * Binds quality rectification records to list rows, each showing point name, check content, state,
 * a deadline, a schedule label, a remark and a photo grid. getView inflates a fresh row every time
 * and passes photo handling to setImageGridView. setImageGridView compares the locally stored
 * photo names with the record's FileCount to decide between showing the grid and showing a
 * download button. The download button fetches files on demand through FileTask. Row taps,
 * blank-area taps on the grid and checkbox taps go to the caller's OnItemClickListener, and no
 * shown code here changes a record's check flag.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityChange;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.ClickableGridView;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

public class HXQualityChangeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	/**
	 * Replaced wholesale by the constructor and by update, and read by position in getCount and
	 * getView, so both always see the same list.
	 */
	private List<HX_B_QualityChange> list = new ArrayList<>();
	// 图片
	private final short FILE_KIND = 60;
	private GridHttpImgAdapter imgAdapter;
	/**
	 * Handed to each FileTask created when a row's download button is pressed.
	 */
	private HttpTask httpTask;

	public HXQualityChangeListAdapter(Context context, HttpTask httpTask, List<HX_B_QualityChange> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.httpTask = httpTask;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder and a fresh inflation on every call ignore convertView, so no listener or
		// visibility from another row carries over.
		final ViewHolder holder = new ViewHolder();

		convertView = inflater.inflate(R.layout.a_hx_quality_change_listview_item, null);
		holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
		holder.gvPhotos = (ClickableGridView) convertView.findViewById(R.id.gvPhotos);
		holder.imgDown = (ImageButton) convertView.findViewById(R.id.imgDown);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.CheckChontent = (TextView) convertView.findViewById(R.id.CheckChontent);
		holder.type = (TextView) convertView.findViewById(R.id.type);
		holder.SchduleRule = (TextView) convertView.findViewById(R.id.SchduleRule);
		holder.ReviseLimit = (TextView) convertView.findViewById(R.id.ReviseLimit);
		holder.CheckRemark = (TextView) convertView.findViewById(R.id.CheckRemark);
		holder.item_LL = (LinearLayout) convertView.findViewById(R.id.item_LL);

		HX_B_QualityChange change = list.get(position);

		// An IsImprove of 1 shows ReviseLimit as a date in yyyyMMdd form and a fixed grey ticked
		// box. Any other value shows DeadlineDays with a 天 suffix (for example 3 becomes "3天") and
		// a box drawn from isNeedupLoad.
		if (list.get(position).IsImprove == 1) {
			holder.ReviseLimit.setText(DataUtils.getDateTimeFormatCustom(change.ReviseLimit, "yyyyMMdd"));
			holder.img_check.setImageResource(R.drawable.service_chooseuser_checkbox_on_gray);
		} else {
			holder.ReviseLimit.setText(change.DeadlineDays + "天");
			setCheckBoxChecked(holder.img_check, list.get(position).isNeedupLoad);
		}

		setImageGridView(holder, position, change);

		holder.name.setText(change.PointName);
		holder.CheckChontent.setText(change.CheckContent);

		holder.type.setText(change.ReviseStateStr);
		holder.type.setVisibility(TextUtils.isEmpty(change.ReviseStateStr) ? View.GONE : View.VISIBLE);

		// Only ReviseType values 1 to 3 set a label; any other value leaves the text the layout
		// defines.
		switch (change.ReviseType) {

		case 1:
			holder.SchduleRule.setText("即刻");
			break;
		case 2:
			holder.SchduleRule.setText("限期");
			break;
		case 3:
			holder.SchduleRule.setText("系统");
			break;

		default:
			break;

		}

		holder.CheckRemark.setText(change.CheckRemark);
		holder.CheckRemark.setVisibility(TextUtils.isEmpty(change.CheckRemark) ? View.GONE : View.VISIBLE);

		// 列表点击事件
		holder.item_LL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener stays null until setOnItemClickListener is called, and until then
				// taps do nothing.
				if (listener != null) {
					listener.onItemClick(position);
				}
			}

		});

		// checkBox点击事件
		holder.img_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The ImageView is passed along so the caller can redraw it, for example
					// through setCheckBoxChecked, after changing the record.
					listener.onCheckChanged(holder.img_check, position);
				}

			}
		});

		return convertView;
	}

	/**
	 * Stores the given list reference rather than a copy, then redraws all rows.
	 */
	public void update(List<HX_B_QualityChange> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onItemClick(int position);

		void onCheckChanged(ImageView img, int position);
	}

	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private static class ViewHolder {
		ImageView img_check;
		ClickableGridView gvPhotos;
		ImageButton imgDown;
		TextView name, CheckChontent, type, SchduleRule, ReviseLimit, CheckRemark;
		LinearLayout item_LL;
	}

	/**
	 * Public so a listener can redraw a tapped checkbox without rebuilding the row.
	 */
	public void setCheckBoxChecked(ImageView img, boolean isCheck) {
		if (isCheck)
			img.setImageResource(R.drawable.service_chooseuser_checkbox_on);
		else
			img.setImageResource(R.drawable.service_chooseuser_checkbox_off);
	}

	private void setImageGridView(final ViewHolder holder, final int position, final HX_B_QualityChange change) {

		// 图片
		final List<String> localList = new B_Photo_Sql(context).GetPhotoNameList(change.ID, change.Guid, FILE_KIND);

		// The grid starts with the local photo names only; downloaded names are appended later by
		// addItems.
		final GridImageAdapter adp = new GridImageAdapter(context, localList, new ArrayList<>());

		holder.gvPhotos.setAdapter(adp);

		// FileCount 0 hides both views. A mismatch such as 1 local file of 3 shows only the
		// download button. Equal counts show only the grid.
		if (change.FileCount == 0) {
			holder.imgDown.setVisibility(View.GONE);
			holder.gvPhotos.setVisibility(View.GONE);
		} else if (localList.size() != change.FileCount) {
			holder.imgDown.setVisibility(View.VISIBLE);
			holder.gvPhotos.setVisibility(View.GONE);
		} else {
			holder.imgDown.setVisibility(View.GONE);
			holder.gvPhotos.setVisibility(View.VISIBLE);
		}

		holder.imgDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FileTask fileTask = new FileTask(context, httpTask, new FileTask.OnSuccListener() {

					@Override
					public void onSucc(List<String> fileNameList) {
						// An empty result still falls through: it shows the toast, adds nothing
						// and switches the row to the grid.
						if (fileNameList.size() == 0) {
							Toast.makeText(context, "数据为空", Toast.LENGTH_SHORT).show();
						}

						adp.addItems(fileNameList);
						adp.notifyDataSetChanged();

						holder.imgDown.setVisibility(View.GONE);
						holder.gvPhotos.setVisibility(View.VISIBLE);
					}
				}, null);
				// Keyed by the record's ID, Guid and FileID with the same FILE_KIND used for the
				// local lookup, so the counts compared above refer to the same files.
				fileTask.downloadByFileID(change.ID, change.Guid, change.FileID, FILE_KIND);
			}
		});

		holder.gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here position is the grid cell, not the row. The static photo source must be set
				// before the activity starts, because only the class is passed in the Intent.
				PhotoShowViewActivity.setPaperSource(adp.getFileNames().get(position));
				Intent intent = new Intent(context, PhotoShowViewActivity.class);
				context.startActivity(intent);
			}
		});

		// 列表空白处点击
		holder.gvPhotos.setOnTouchBlankPositionListener(new ClickableGridView.OnTouchBlankPositionListener() {
			@Override
			public void onTouchBlank(MotionEvent event) {
				// A tap on empty grid space counts as a tap on the whole row, using the row
				// position.
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
	}

}
