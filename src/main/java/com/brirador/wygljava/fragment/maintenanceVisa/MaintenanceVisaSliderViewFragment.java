/*
 * Provides a filter panel with a house picker and a start and end date pair, and holds the chosen
 * values for a host to read. Tapping the house row launches SettingPrecinctActivity for a result,
 * and onActivityResult stores the returned id and name. Tapping either date opens a
 * DateTimerPicker seeded from a shared Calendar and given the other date when one is set. Picked
 * dates show as yyyy-MM-dd but are stored as "/Date(millis+0800)/" strings, which the getters
 * return.
 */
package com.brirador.wygljava.fragment.maintenanceVisa;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.Calendar;

public class MaintenanceVisaSliderViewFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Request code for the house selection; onActivityResult reacts only to this value.
     */
    private final int SELECTPRECINCT = 10;
    private final short GetMaterialIDs=99;

    private TextView tv_house;
    private TextView tv_startDate;
    private TextView tv_endDate;
    private TextView tv_date_name;
    /**
     * One Calendar shared by both date pickers; before a picker opens it is moved to that picker's
     * stored date, and otherwise it keeps whatever time it last held.
     */
    private Calendar cal;
    private String dateFormat = "yyyy-MM-dd";
    private String startDate = null;
    private String endDate = null;
    private String houseId = null;
    private String houseName = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_maintenance_slider, container, false);
        initView(layout);
        return layout;
    }

    private void initView(View layout) {
        tv_house = layout.findViewById(R.id.tv_house);
        tv_startDate = layout.findViewById(R.id.tv_startDate);
        tv_endDate = layout.findViewById(R.id.tv_endDate);
        tv_date_name=layout.findViewById(R.id.tv_date_name);

        cal = Calendar.getInstance();
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        tv_house.setOnClickListener(this);

        tv_date_name.setText("受理时间");

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_house:

                Intent intent=new Intent(getActivity(), SettingPrecinctActivity.class);
                intent.putExtra("isSelectPrecinctDetail",true);
                startActivityForResult(intent,SELECTPRECINCT);
                break;
            case R.id.tv_startDate:
                // 日期 开始
                if (startDate != null) {
                    // Reopens the picker on the previously chosen start date, with
                    // DataUtils.getDate turning the stored string back into a Date.
                    cal.setTime(DataUtils.getDate(startDate));
                }
                DateTimerPicker pickTime = new DateTimerPicker();
                // The end date's epoch millis go in the second long argument, or -1 when no end
                // date is chosen; the end picker below mirrors this with the start date in the
                // first long argument.
                pickTime.pickDate(getActivity(), cal, -1L, endDate == null ? -1L : DataUtils.getDate(endDate).getTime(),
                        new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar cal) {
                                tv_startDate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                                // Stored in the "/Date(millis+0800)/" text form, so a pick at 1000
                                // ms since the epoch becomes "/Date(1000+0800)/", while the label
                                // shows the yyyy-MM-dd form.
                                startDate = "/Date(" + cal.getTime().getTime() + "+0800)/";

                            }
                        });
                break;
            case R.id.tv_endDate:
                // 日期 结束
                if (endDate != null) {
                    cal.setTime(DataUtils.getDate(endDate));
                }
                DateTimerPicker pickTime1 = new DateTimerPicker();
                pickTime1.pickDate(getActivity(), cal, startDate == null ? -1L : DataUtils.getDate(startDate).getTime(), -1L,
                        new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar cal) {
                                tv_endDate.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
                                endDate = "/Date(" + cal.getTime().getTime() + "+0800)/";
                            }
                        });
                break;
        }
    }


    public void setStartDate(String startDate){
        this.startDate=startDate;
    }
    public void setEndDate(String endDate){
        this.endDate=endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getHouseId() {
        return houseId;
    }

    /**
     * Returns true when both dates are set or both are null; a lone date shows a toast and returns
     * false, so start set with end null fails.
     */
    public boolean ISAllPickDate(){
        if((null==endDate&&null==startDate)||(null!=startDate&&null!=endDate)){
            return true;
        }else{
            toastShow("开始日期和结束日期必须同时选择或者同时不选", 0);
            return false;
        }
    }

    /**
     * Resets the labels to their placeholder texts and nulls every held selection, so the getters
     * return null afterwards.
     */
    public void clearData() {
        tv_house.setText("请选择");
        tv_endDate.setText("结束日期");
        tv_startDate.setText("开始日期");
        endDate = null;
        startDate = null;
        houseId = null;
        houseName = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==SELECTPRECINCT){
            // Only result code 1 is read; the house id and display name arrive as the ResIDs and
            // ResNamesDetail extras.
            if(resultCode==1){
                houseId=data.getStringExtra("ResIDs");
                houseName=data.getStringExtra("ResNamesDetail");
                tv_house.setText(houseName);
            }
        }
    }

}
