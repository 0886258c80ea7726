/*
 * A full-screen popup for choosing a date range, either from a grid of preset ranges or, when
 * allowed, by picking each end in a wheel picker. The two date TextViews hold the current choice:
 * the adapter's selection writes them through setDate, and getSelectedDate parses them back at day
 * precision, with "-" meaning no date. Confirming stores the pair, passes the preset name (null
 * for a custom range) and both dates to the listener, and closes the popup. The next
 * showPopupWindow matches the stored pair against the presets again.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentDatePopWindow extends Solve7PopupWindow {

    private View contentView;
    /**
     * Held as an Activity, but selectCustomDate casts it to FragmentActivity, so custom picking
     * needs one.
     */
    private Activity context;
    private String dateName;
    private boolean isCanCustom;
    /**
     * The last confirmed or preset-selected range, applied again each time the popup opens; both
     * are null before any selection.
     */
    private Date lastSelectedBeginDate;
    private Date lastSelectedEndDate;
    /**
     * Preset ranges in grid order; adapter positions and setSelectedPosition indexes refer to this
     * list.
     */
    private List<RecentDateE> lstDate;
    private DateAdapter adpDate;

    private LinearLayout lnlWindow;
    private LinearLayout lnlContent;
    private TextView txvName;
    private TextView txvBeginDate;
    private TextView txvEndDate;
    private FullSizeGridView gvDate;
    private TextView txvAction;

    public interface OnConfirmListener {
        void confirm(String dateName, Date beginDate, Date endDate);
    }

    private OnConfirmListener listener;

    public RecentDatePopWindow(Activity context, String dateName) {
        super(context);
        init(context, dateName, false);
    }

    public RecentDatePopWindow(Activity context,
                               String dateName, boolean isCanCustom) {
        super(context);
        init(context, dateName, isCanCustom);
    }

    /**
     * Order matters: the fields must be set before initView reads dateName and isCanCustom, and
     * initView must find the grid and date views before initData attaches the adapter, whose
     * selection writes into those views.
     */
    private void init(Activity context, String dateName, boolean isCanCustom) {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.basic_pop_window_recent_date, null);
        this.context = context;
        this.dateName = dateName;
        this.isCanCustom = isCanCustom;
        initPopWindow();
        initView();
        initData();
    }

    /**
     * Works as a toggle: calling it while the popup is showing dismisses it instead. The stored
     * range is applied after showAsDropDown, so unconfirmed changes from an earlier opening are
     * replaced by the last confirmed choice.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
            matchSelected(lastSelectedBeginDate,lastSelectedEndDate);
        } else {
            this.dismiss();
        }
    }

    public void dismissPopupWindow() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Out-of-range indexes, including -1, clear the selection and both dates. The stored range is
     * read back from the fields, so it is reduced to whole days.
     */
    public void setSelectedPosition(int index) {
        if (adpDate != null){
            adpDate.setSelected(index);
            lastSelectedBeginDate = getSelectedDate(0);
            lastSelectedEndDate = getSelectedDate(1);
        }
    }

    /**
     * Compares at day precision through yyyy-MM-dd strings; the first matching preset wins. With
     * no match, the dates are shown as a custom range and the adapter selection is cleared.
     */
    public void matchSelected(Date beginDate, Date endDate) {
        // Example: a begin and end that format to the same days as the second preset select index
        // 1, and getSelectedName then returns that preset's name instead of null.
        int index = -1;
        for (int i=0; i<lstDate.size(); i++) {
            if (getDateStr(lstDate.get(i).BeginDate)
                    .equals(getDateStr(beginDate))
                    && getDateStr(lstDate.get(i).EndDate)
                    .equals(getDateStr(endDate))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            // setSelected(-1) writes "-" into both fields, and setDate then overwrites them with
            // the given dates.
            adpDate.setSelected(-1);
            setDate(beginDate,endDate);
        } else {
            setSelectedPosition(index);
        }
    }

    public Date getSelectedDate(int dateIndex) {
        // Index 0 reads the begin field and any other value reads the end field; "-" gives null,
        // and any other text is parsed by DataUtils.getDate with the yyyy-MM-dd pattern.
        TextView txv = dateIndex == 0 ? txvBeginDate : txvEndDate;
        String dateStr = txv.getText().toString().trim();
        return !"-".equals(dateStr) ? DataUtils.getDate(dateStr, "yyyy-MM-dd") : null;
    }

    public String getSelectedName() {
        int index = adpDate.getSelectedPosition();
        // A position outside the list, such as -1 for a custom range, gives null.
        return index < 0 || index >= lstDate.size() ? null : lstDate.get(index).Name;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    private void initPopWindow() {
        // Matches the parent in both directions with a fully transparent background; being
        // focusable lets the popup take input while it is open.
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setClippingEnabled(false);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.anim_pop_window);
    }

    private void initView() {
        lnlWindow = (LinearLayout) contentView.findViewById(R.id.lnlWindow);
        lnlContent = (LinearLayout) contentView.findViewById(R.id.lnlContent);
        txvAction = (TextView) contentView.findViewById(R.id.txvAction);
        txvName = (TextView) contentView.findViewById(R.id.txvName);
        txvBeginDate = (TextView) contentView.findViewById(R.id.txvBeginDate);
        txvEndDate = (TextView) contentView.findViewById(R.id.txvEndDate);
        gvDate = (FullSizeGridView) contentView.findViewById(R.id.gvDate);
        
        // The label text is set even while hidden; a null or empty dateName leaves it GONE.
        txvName.setVisibility(TextUtils.isEmpty(dateName) ? View.GONE : View.VISIBLE);
        txvName.setText(dateName + ": ");
        // Without custom picking, the fields lose their background and their click handlers below
        // do nothing.
        if (!isCanCustom) {
            txvBeginDate.setBackgroundResource(0);
            txvEndDate.setBackgroundResource(0);
        }
        txvBeginDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanCustom) {
                    selectCustomDate(true);
                }
            }
        });
        txvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanCustom) {
                    selectCustomDate(false);
                }
            }
        });
        txvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dates come from the fields rather than from the adapter, so a custom range
                // and a preset are reported the same way.
                lastSelectedBeginDate = getSelectedDate(0);
                lastSelectedEndDate = getSelectedDate(1);
                if (listener != null) {
                    listener.confirm(getSelectedName(),lastSelectedBeginDate,lastSelectedEndDate);
                }
                dismissPopupWindow();
            }
        });
        // A click that reaches the outer layout dismisses without confirming, so the stored range
        // stays unchanged.
        lnlWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    private void initData() {
        // Ten presets in a fixed order, computed once at construction, so they are relative to the
        // day the popup was created. Range ends subtract 1000 ms from the helper's boundary, and
        // the last entry has no begin date, which shows as "-".
        lstDate = new ArrayList<>();
        addRecentDateByDays("今日",0);
        addRecentDateByDays("1周内",7);
        addRecentDateByMonths("1个月内",1);
        addRecentDateByMonths("3个月内",3);
        addRecentDateByMonths("6个月内",6);
        addRecentDateByMonths("12个月内",12);
        addRecentDateByRange("本月", DataUtils.getTimesMonthmorning(),
                new Date(DataUtils.getTimesMonthnight().getTime() - 1000));
        addRecentDateByRange("本年",
                DataUtils.getCurrentYearStartTime(),
                new Date(DataUtils.getCurrentYearEndTime().getTime() - 1000));
        addRecentDateByRange("次年",
                DataUtils.getCurrentYearEndTime(),
                new Date(DataUtils.getNextYearEndTime().getTime() - 1000));
        addRecentDateByRange("历年",
                null,
                new Date(DataUtils.getCurrentYearStartTime().getTime() - 1000));
        adpDate = new DateAdapter(context, lstDate);
        gvDate.setAdapter(adpDate);
    }

    private void addRecentDateByDays(String Name, int days) {
        // The end is today at day precision, parsed from DataUtils.getNowToFormatShort() with
        // yyyy-MM-dd; the begin comes from DataUtils.getDateBefore with the day count.
        Date endDate = DataUtils.getDate(
                DataUtils.getNowToFormatShort(), "yyyy-MM-dd");
        RecentDateE dateE = new RecentDateE();
        dateE.Name = Name;
        dateE.BeginDate = DataUtils.getDateBefore(endDate,days);
        dateE.EndDate = endDate;
        lstDate.add(dateE);
    }

    private void addRecentDateByMonths(String Name, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DataUtils.getDate(
                DataUtils.getNowToFormatShort(), "yyyy-MM-dd"));
        RecentDateE dateE = new RecentDateE();
        dateE.Name = Name;
        dateE.EndDate = calendar.getTime();
        // Calendar.add moves back whole months and clamps the day when the target month is
        // shorter, so one month back from the 31st into a 30-day month lands on the 30th.
        calendar.add(Calendar.MONTH,-months);
        dateE.BeginDate = calendar.getTime();
        lstDate.add(dateE);
    }

    private void addRecentDateByRange(String Name, Date beginDate, Date endDate) {
        RecentDateE dateE = new RecentDateE();
        dateE.Name = Name;
        dateE.BeginDate = beginDate;
        dateE.EndDate = endDate;
        lstDate.add(dateE);
    }

    private void selectCustomDate(final boolean isBegin) {
        // The picker opens at the field's current date, or at now when the field shows "-".
        // Picking the begin passes the end date as the maximum, picking the end passes the begin
        // date as the minimum, and 0 is passed when the other side is unset. Both dates are
        // captured when the picker opens.
        long currentTime = new Date().getTime();
        final Date beginDate = getSelectedDate(0);
        final Date endDate = getSelectedDate(1);
        long minTime = 0;
        long maxTime = 0;
        if (isBegin) {
            currentTime =  beginDate == null ? currentTime : beginDate.getTime();
            maxTime = endDate == null ? 0 : endDate.getTime();
        } else {
            currentTime =  endDate == null ? currentTime : endDate.getTime();
            minTime = beginDate == null ? 0 : beginDate.getTime();
        }
        DateTimerWheelPicker.showDatePicker((FragmentActivity) context,
                isBegin ? "开始时间" : "结束时间",
                currentTime, minTime, maxTime, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The new value is matched again together with the untouched side, so a
                        // custom pick that equals a preset selects that preset.
                        adpDate.setSelected(-1);
                        if (isBegin) {
                            matchSelected(new Date(millseconds),endDate);
                        } else {
                            matchSelected(beginDate,new Date(millseconds));
                        }
                    }
                });
    }

    public void setDate(Date beginDate, Date endDate) {
        // Null writes the "-" placeholder, which getSelectedDate turns back into null.
        txvBeginDate.setText(beginDate == null ? "-" : getDateStr(beginDate));
        txvEndDate.setText(endDate == null ? "-" : getDateStr(endDate));
    }

    private String getDateStr(Date date) {
        return DataUtils.getDateStrFormat(date, "yyyy-MM-dd");
    }

    private class RecentDateE {
        public String Name;
        public Date BeginDate;
        public Date EndDate;
    }

    /**
     * Holds the one selected position, -1 for none. Every change goes through setSelected, which
     * also writes that range into the date fields.
     */
    private class DateAdapter extends BaseAdapter {

        private Context context;
        private List<RecentDateE> list;

        private int selectPosition = -1;

        private LayoutInflater inflater;

        public DateAdapter(Context context, List<RecentDateE> list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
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
            final RecentDateE entry = list.get(position);
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater
                        .inflate(R.layout.basic_list_item_recent_date, null);
                holder.tgbValue = (ToggleButton) view
                        .findViewById(R.id.tgbValue);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.tgbValue.setTextOn(entry.Name);
            holder.tgbValue.setTextOff(entry.Name);
            // Checked state and text color both follow selectPosition. The listener is set again
            // on each bind so that a reused view captures its current position.
            holder.tgbValue.setTextColor(selectPosition == position
                    ? 0xffffffff : Color.parseColor("#666666"));
            holder.tgbValue.setChecked(selectPosition == position);
            holder.tgbValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected preset deselects it and clears both dates; tapping
                    // another preset selects it.
                    if (position == selectPosition) {
                        setSelected(-1);
                    } else {
                        setSelected(position);
                    }
                }
            });
            return view;
        }

        public void setSelected(int position) {
            if (position >= 0 && position < list.size()) {
                selectPosition = position;
                RecentDateE entry = list.get(selectPosition);
                setDate(entry.BeginDate, entry.EndDate);
            } else {
                selectPosition = -1;
                setDate(null, null);
            }
            // Redraws every cell so that the previously checked toggle becomes unchecked.
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectPosition;
        }

        private class ViewHolder {
            public ToggleButton tgbValue;
        }
    }
}
