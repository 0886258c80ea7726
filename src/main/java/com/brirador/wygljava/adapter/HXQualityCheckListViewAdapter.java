/*
 * Renders quality check tasks as list rows and forwards their action buttons to a caller-supplied
 * OnClickListener. getView fills a new or recycled row and uses IsChecked to choose which of the
 * start, finish, change and continue buttons appear. It also builds the cycle text, and
 * MODE_SUPERVISE hides that text and the start date. Each button calls onClickAction with an
 * action code from 0 to 3 and the row's item. The continue button first sets the item's IsChecked
 * to 2. update replaces the list and redraws.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

public class HXQualityCheckListViewAdapter extends BaseAdapter {


    /**
     * Passed in as the constructor's mode. Only MODE_SUPERVISE is compared, so any other value
     * draws the full inspect layout.
     */
    public static final int MODE_INSPECT = 1;
    public static final int MODE_SUPERVISE = 2;

    private LayoutInflater inflater;
    /**
     * Called without a null check from every button, so the constructor must receive a non-null
     * listener.
     */
    private OnClickListener onHxPopListener;
    private List<HX_B_QualityCheck> hx_b_qualityChecks;


    private int mMode;

    public HXQualityCheckListViewAdapter(Activity context, List<HX_B_QualityCheck> hx_b_qualityChecks, OnClickListener onHxPopListener, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.hx_b_qualityChecks = hx_b_qualityChecks;
        this.onHxPopListener = onHxPopListener;
        this.mMode = mode;
    }


    @Override
    public int getCount() {
        return hx_b_qualityChecks.size();
    }


    @Override
    public Object getItem(int position) {
        return hx_b_qualityChecks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // The holder is stored in the tag once, so recycled rows skip the view lookups. Every
        // field set below must therefore be set on each call, or the recycled row keeps its old
        // value.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.a_hx_quality_check_listview_item, null);
            holder.ItemCode = (TextView) convertView.findViewById(R.id.ItemCode);
            holder.CheckedNum = (TextView) convertView.findViewById(R.id.CheckedNum);
            holder.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
            holder.change_num = (TextView) convertView.findViewById(R.id.change_num);
            holder.IsDelay = (TextView) convertView.findViewById(R.id.IsDelay);
            holder.IsChecked = (TextView) convertView.findViewById(R.id.IsChecked);
            holder.ClassTypeName = (TextView) convertView.findViewById(R.id.ClassTypeName);
            holder.PlanStartDate = (TextView) convertView.findViewById(R.id.PlanStartDate);
            holder.PlanEndDate = (TextView) convertView.findViewById(R.id.PlanEndDate);
            holder.CycleName = (TextView) convertView.findViewById(R.id.CycleName);
            holder.timeComplete = (LinearLayout) convertView.findViewById(R.id.timeComplete);
            holder.lnlBottom = (LinearLayout) convertView.findViewById(R.id.lnlBottom);
            holder.used_time = (TextView) convertView.findViewById(R.id.used_time);
            holder.HouseName = (TextView) convertView.findViewById(R.id.HouseName);
            holder.changeRL = (RelativeLayout) convertView.findViewById(R.id.changeRL);
            holder.finishRL = (RelativeLayout) convertView.findViewById(R.id.finishRL);
            holder.startRL = (RelativeLayout) convertView.findViewById(R.id.startRL);
            holder.continueCheckRl = (RelativeLayout) convertView.findViewById(R.id.continue_check_rl);
            holder.view1 = convertView.findViewById(R.id.view1);
            holder.tvSplit = (TextView) convertView.findViewById(R.id.tv_spilt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Registering even an empty listener makes the bar clickable, so taps on it stay on the
        // bar instead of reaching the row.
        holder.lnlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.ItemCode.setText(hx_b_qualityChecks.get(position).ItemCode);
        holder.ItemName.setText(hx_b_qualityChecks.get(position).ItemName);

        if (hx_b_qualityChecks.get(position).IsDelay == 1)
            holder.IsDelay.setVisibility(View.VISIBLE);
        else
            holder.IsDelay.setVisibility(View.GONE);

        // These views are only ever hidden, never shown again; this stays consistent only because
        // the mode is fixed for the adapter's lifetime.
        if (mMode == MODE_SUPERVISE) {
            holder.view1.setVisibility(View.GONE);
            holder.CycleName.setVisibility(View.GONE);

        }

        // States 0 (pending), 1 (checked) and 2 (in progress) each set all the button
        // visibilities; any other value leaves them as the recycled row had them.
        if (hx_b_qualityChecks.get(position).IsChecked == 0) {
            holder.IsChecked.setText("待检查");
            holder.timeComplete.setVisibility(View.GONE);
            holder.changeRL.setVisibility(View.GONE);
            holder.finishRL.setVisibility(View.GONE);
            holder.startRL.setVisibility(View.VISIBLE);
            holder.continueCheckRl.setVisibility(View.GONE);
        }
        if (hx_b_qualityChecks.get(position).IsChecked == 1) {
            holder.IsChecked.setText("已检查");
            holder.timeComplete.setVisibility(View.VISIBLE);
            // Elapsed time between CheckStart and CheckEnd, as formatted by DataUtils.
            holder.used_time.setText(DataUtils.getTimeDifference(hx_b_qualityChecks.get(position).CheckStart, hx_b_qualityChecks.get(position).CheckEnd));
            holder.finishRL.setVisibility(View.GONE);
            holder.startRL.setVisibility(View.GONE);
			// The continue button appears only when the stored company ID equals "186";
			// getCompanyID must not return null here.
			if (LocalStoreSingleton.getInstance().getCompanyID().equals("186")) {
				holder.continueCheckRl.setVisibility(View.VISIBLE);
			} else {
				holder.continueCheckRl.setVisibility(View.GONE);
			}
            holder.change_num.setText(hx_b_qualityChecks.get(position).ReviseCount + "");

            // With no revisions the change button is INVISIBLE, keeping its space, unlike the GONE
            // used in the other states.
            if (hx_b_qualityChecks.get(position).ReviseCount > 0)
                holder.changeRL.setVisibility(View.VISIBLE);
            else
                holder.changeRL.setVisibility(View.INVISIBLE);

        }
        if (hx_b_qualityChecks.get(position).IsChecked == 2) {
            holder.IsChecked.setText("检查中");
            holder.timeComplete.setVisibility(View.GONE);
            holder.changeRL.setVisibility(View.GONE);
            holder.finishRL.setVisibility(View.VISIBLE);
            holder.startRL.setVisibility(View.GONE);
            holder.continueCheckRl.setVisibility(View.GONE);
        }
        // Progress shows for every state except pending, for example CheckCount 3 and ItemCount 10
        // give "(3/10)".
        if (hx_b_qualityChecks.get(position).IsChecked == 0) {
            holder.CheckedNum.setVisibility(View.GONE);
        } else {
            holder.CheckedNum.setVisibility(View.VISIBLE);
            holder.CheckedNum.setText("(" + hx_b_qualityChecks.get(position).CheckCount + "/" + hx_b_qualityChecks.get(position).ItemCount + ")");
        }

        holder.ClassTypeName.setText(hx_b_qualityChecks.get(position).ClassTypeName);

        // Supervise mode shows only the end date and hides the separator between the two dates.
        if (mMode == MODE_SUPERVISE) {
            holder.tvSplit.setVisibility(View.GONE);
            holder.PlanStartDate.setVisibility(View.GONE);
            holder.PlanEndDate.setText(DataUtils.getDateTimeFormatCustom(hx_b_qualityChecks.get(position).PlanEndDate, "yyyyMMdd"));
        } else {
            holder.PlanStartDate.setText(DataUtils.getDateTimeFormatCustom(hx_b_qualityChecks.get(position).PlanStartDate, "yyyyMMdd"));
            holder.PlanEndDate.setText(DataUtils.getDateTimeFormatCustom(hx_b_qualityChecks.get(position).PlanEndDate, "yyyyMMdd"));
        }

        holder.HouseName.setText(hx_b_qualityChecks.get(position).HouseName);

        // Writes the label back into the model item. A CycleType outside 1 to 8 keeps whatever
        // CycleName the item already had, which may be null.
        switch (hx_b_qualityChecks.get(position).CycleType) {
            case 1:
                hx_b_qualityChecks.get(position).CycleName = "日";
                break;
            case 2:
                hx_b_qualityChecks.get(position).CycleName = "周";
                break;
            case 3:
                hx_b_qualityChecks.get(position).CycleName = "双周";
                break;
            case 4:
                hx_b_qualityChecks.get(position).CycleName = "半月";
                break;
            case 5:
                hx_b_qualityChecks.get(position).CycleName = "月";
                break;
            case 6:
                hx_b_qualityChecks.get(position).CycleName = "季";
                break;
            case 7:
                hx_b_qualityChecks.get(position).CycleName = "半年";
                break;
            case 8:
                hx_b_qualityChecks.get(position).CycleName = "年";
                break;

            default:
                break;

        }

        // For example CycleCount 1, CycleType 2 and CycleValue 3 give "1周3次".
        holder.CycleName.setText(hx_b_qualityChecks.get(position).CycleCount + hx_b_qualityChecks.get(position).CycleName + hx_b_qualityChecks.get(position).CycleValue + "次");

        // Action codes are 0 for start, 1 for change, 2 for finish and 3 for continue; the
        // callback must interpret them by these numbers.
        holder.startRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onHxPopListener.onClickAction(0, hx_b_qualityChecks.get(position));
            }

        });
        holder.changeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHxPopListener.onClickAction(1, hx_b_qualityChecks.get(position));
            }
        });
        holder.finishRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHxPopListener.onClickAction(2, hx_b_qualityChecks.get(position));
            }
        });
        holder.continueCheckRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is switched to in progress before the callback, so the caller sees
                // state 2. The row itself is not redrawn until notifyDataSetChanged or update
                // runs.
                hx_b_qualityChecks.get(position).IsChecked = 2;
                onHxPopListener.onClickAction(3, hx_b_qualityChecks.get(position));
            }
        });

		holder.ItemName.requestLayout();
        return convertView;
    }

    public void update(List<HX_B_QualityCheck> list) {
        this.hx_b_qualityChecks = list;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView ItemCode, HouseName;
        TextView CheckedNum;
        TextView ItemName, change_num;
        TextView IsDelay;
        TextView IsChecked, ClassTypeName, used_time;
        TextView PlanStartDate;
        TextView PlanEndDate;
        TextView CycleName;
        LinearLayout timeComplete, lnlBottom;
        RelativeLayout startRL, continueCheckRl;
        RelativeLayout changeRL, finishRL;
        View view1;
        TextView tvSplit;
    }

    /**
     * The parameter named position carries the action code from the buttons, not a list position.
     */
    public interface OnClickListener {
        void onClickAction(int position, HX_B_QualityCheck item);
    }

}
