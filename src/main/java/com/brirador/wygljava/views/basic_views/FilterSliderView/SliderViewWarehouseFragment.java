/*
 * A filter panel fragment that collects two start/end date pairs and a goods selection for a
 * warehouse query. Each date label opens a date picker that is also given the millis of the other
 * date in its pair, or -1 when that date is unset. The chosen day is stored as a
 * /Date(millis+0800)/ string, while the label shows it as yyyy-MM-dd. The goods label starts
 * WarehouseSelectGoodsMainActivity, and onActivityResult stores the returned IDs and first name.
 * The host reads the values through getters, checks them with ISAllPickDate and resets them with
 * clearData.
 */
package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.Calendar;

public class SliderViewWarehouseFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Request code that onActivityResult checks to recognise the goods picker's result.
     */
    private final short GetMaterialIDs = 99;
    private TextView tv_goods;
    private TextView tv_startDate, tv_endDate, tv_startDate_finish,
            tv_endDate_finish;
    /**
     * Display pattern for the labels only; the stored values use the /Date(...)/ form instead.
     */
    private String dateFormat = "yyyy-MM-dd";
    /**
     * One calendar shared by all four pickers as their starting day.
     */
    private Calendar cal;
    /**
     * A null date string means unset; FirstName starts empty, but clearData later sets it to null.
     */
    private String startDate = null, endDate = null, startDateFinish = null, endDateFinish = null,FirstName = "";
    private String MaterialIDs;
    private LinearLayout ll_type;
    private TextView tv_store_date;
    private LinearLayout ll_store_date_finish;
    private TextView tv_store_date_finish;
    /**
     * This is read once in initView, so setLlTypeIsShow takes effect only if it is called before
     * the view is created.
     */
    private boolean isShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider_warehouse, container,
                false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_goods = (TextView) view.findViewById(R.id.tv_goods);
        tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
        tv_startDate_finish = (TextView) view
                .findViewById(R.id.tv_startDate_finish);
        tv_endDate_finish = (TextView) view.findViewById(R.id.tv_endDate_finish);
        ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        tv_store_date = (TextView) view.findViewById(R.id.tv_store_date);
        ll_store_date_finish = (LinearLayout) view.findViewById(R.id.ll_store_date_finish);
        tv_store_date_finish = (TextView) view.findViewById(R.id.tv_store_date_finish);
        // When hidden, the type row is removed and the date section label is replaced.
        if(!isShow){
            ll_type.setVisibility(View.GONE);
            tv_store_date.setText("时间范围");
        }
        cal = Calendar.getInstance();
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        tv_startDate_finish.setOnClickListener(this);
        tv_endDate_finish.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startDate:
                // The picker opens on the stored start date if there is one; otherwise cal keeps
                // whatever value it held before.
                if (startDate != null) {
                    cal.setTime(DataUtils.getDate(startDate));
                }
                // The end date's millis, or -1 when no end date is set, goes in the fourth
                // position, and -1 fills the third.
                new DateTimerPicker().pickDate(getActivity(), cal, -1, endDate != null ? DataUtils.getDate(endDate).getTime() : -1,
                        new DateTimerPicker.OnSelectedDateListener() {

                            @Override
                            public void onSelected(Calendar cal) {
                                tv_startDate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                                // For example, a pick whose getTime() is 1700000000000 is stored
                                // as /Date(1700000000000+0800)/.
                                startDate = "/Date(" + cal.getTime().getTime() + "+0800)/";
                            }
                        });
                break;
            case R.id.tv_endDate:
                if (endDate != null) {
                    cal.setTime(DataUtils.getDate(endDate));
                }
                // This mirrors the start case: the start date's millis, or -1, fill the third
                // position and -1 fills the fourth.
                new DateTimerPicker().pickDate(getActivity(), cal, startDate != null ? DataUtils.getDate(startDate).getTime() : -1, -1,
                        new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar cal) {
                                tv_endDate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                                endDate = "/Date(" + cal.getTime().getTime() + "+0800)/";
                            }
                        });
                break;
            case R.id.tv_startDate_finish:
                if (startDateFinish != null) {
                    cal.setTime(DataUtils.getDate(startDateFinish));
                }
                // Same pattern as the first pair, bounded by endDateFinish.
                new DateTimerPicker().pickDate(getActivity(), cal, -1, endDateFinish != null ? DataUtils.getDate(endDateFinish).getTime() : -1,
                        new DateTimerPicker.OnSelectedDateListener() {

                            @Override
                            public void onSelected(Calendar cal) {
                                tv_startDate_finish.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                                startDateFinish = "/Date(" + cal.getTime().getTime() + "+0800)/";
                            }
                        });
                break;
            case R.id.tv_endDate_finish:
                if (endDateFinish != null) {
                    cal.setTime(DataUtils.getDate(endDateFinish));
                }
                // Same pattern as the end picker, given startDateFinish's millis.
                new DateTimerPicker().pickDate(getActivity(), cal, startDateFinish != null ? DataUtils.getDate(startDateFinish).getTime() : -1, -1,
                        new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar cal) {
                        tv_endDate_finish.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                        endDateFinish = "/Date(" + cal.getTime().getTime() + "+0800)/";
                    }
                });
                break;
            case R.id.tv_goods:
                // The result comes back to this fragment's onActivityResult under request code 99.
                startActivityForResult(new Intent(getActivity(), WarehouseSelectGoodsMainActivity.class), GetMaterialIDs);
                break;
        }
    }

    public void setLlTypeIsShow(boolean isShow){
        this.isShow = isShow;
    }

    public void setStartDate(String StartDate) {
        this.startDate = StartDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDateFinish() {
        return startDateFinish;
    }

    public void setStartDateFinish(String startDateFinish) {
        this.startDateFinish = startDateFinish;
    }

    public String getEndDateFinish() {
        return endDateFinish;
    }

    public void setEndDateFinish(String endDateFinish) {
        this.endDateFinish = endDateFinish;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getMaterialIDs() {
        return MaterialIDs;
    }

    public void setMaterialIDs(String materialIDs) {
        MaterialIDs = materialIDs;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    /**
     * Returns true only when each start/end pair is either both set or both unset. For example,
     * startDate set with endDate null shows a toast and returns false.
     */
    public boolean ISAllPickDate() {
        // When the finish-date row is gone, only the first pair is checked.
        if(ll_store_date_finish.getVisibility() == View.GONE){
            if((endDate == null && startDate == null)||(startDate != null && endDate != null)){
                return true;
            }else{
                toastShow("开始日期和结束日期必须同时选择或者同时不选",Toast.LENGTH_SHORT);
                return false;
            }
        }
        // The four accepted combinations are: all four unset, all four set, only the first pair
        // set, or only the finish pair set.
        if ((endDate == null && startDate == null&&endDateFinish == null && startDateFinish == null) || (endDate != null && startDate != null&&endDateFinish != null && startDateFinish != null)||(endDate != null && startDate != null&&endDateFinish == null && startDateFinish == null)
	     ||(endDate == null && startDate == null&&endDateFinish != null && startDateFinish != null)) {
            return true;
        } else {
            toastShow("开始日期和结束日期必须同时选择或者同时不选",Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * The view must already exist, since this writes the labels; all stored values become null.
     */
    public void clearData() {
        tv_goods.setText("请选择");
        tv_endDate.setText("结束日期");
        tv_startDate.setText("开始日期");
        tv_endDate_finish.setText("结束日期");
        tv_startDate_finish.setText("开始日期");
        SliderViewWarehouseFragment.this.endDate = null;
        SliderViewWarehouseFragment.this.startDate = null;
        SliderViewWarehouseFragment.this.endDateFinish = null;
        SliderViewWarehouseFragment.this.startDateFinish = null;
        SliderViewWarehouseFragment.this.MaterialIDs = null;
        SliderViewWarehouseFragment.this.FirstName = null;
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent data) {
        super.onActivityResult(arg0, arg1, data);
        // Other request codes and non-OK results are ignored.
        if (arg0 == GetMaterialIDs && arg1 == getActivity().RESULT_OK) {
            MaterialIDs = data.getStringExtra("RESULT_IDS");
            FirstName = data
                    .getStringExtra("RESULT_NAME");
            // The count is the number of comma-separated IDs: RESULT_IDS of 12,15,20 gives 3,
            // which is shown after the first name.
            String [] strings = MaterialIDs.split(",");
            tv_goods.setText(FirstName+"等"+strings.length+"件商品");
        }
    }

}
