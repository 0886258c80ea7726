/*
 * A filter panel that holds a start and an end date, a material ID string and a first name, which
 * other code reads and sets through its getters and setters. Tapping either date label opens a
 * picker whose range is limited by the other date if it is set. Picked dates are shown as
 * yyyy-MM-dd and stored as "/Date(millis+0800)/" strings. ISAllPickDate checks that both dates or
 * neither are set, and clearData resets every field and both labels.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.Calendar;

public class AssetsWarehouseSliderViewFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_startDate, tv_endDate;
    /**
     * One Calendar shared by both pickers, so a picker opens on the stored date if there is one,
     * or else on the last value cal held.
     */
    private Calendar cal;

    private String MaterialIDs;

    private final  short GetMaterialIDs = 99;

    private String dateFormat = "yyyy-MM-dd";


    /**
     * Null means no date has been picked; set values use the "/Date(millis+0800)/" form built in
     * onClick.
     */
    private String startDate = null;
    private String endDate = null;

    private String FirstName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assetswarehouse_slider, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
        cal = Calendar.getInstance();
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startDate:
                if(this.startDate != null)
                    cal.setTime(DataUtils.getDate(this.startDate));
                // The start picker's upper limit is the end date in milliseconds, and -1 is passed
                // when no end date is set.
                new DateTimerPicker().pickDate(this.getActivity(), cal, -1, endDate == null?-1 : DataUtils.getDate(endDate).getTime(),
                        new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar c) {
                                tv_startDate.setText(DataUtils.getDateStrFormat(c.getTime(),dateFormat));
                                startDate = "/Date("+c.getTime().getTime()+"+0800)/";
                            }
                        });
                break;
            case R.id.tv_endDate:
                if(this.endDate != null)
                    cal.setTime(DataUtils.getDate(this.endDate));
                // The end picker's lower limit is the start date in milliseconds, and -1 is passed
                // when no start date is set.
                new DateTimerPicker().pickDate(this.getActivity(), cal, startDate == null ? -1 : DataUtils.getDate(startDate).getTime(), -1,
                        new DateTimerPicker.OnSelectedDateListener() {
                            @Override
                            public void onSelected(Calendar c) {
                                tv_endDate.setText(DataUtils.getDateStrFormat(c.getTime(),dateFormat));
                                endDate = "/Date("+c.getTime().getTime()+"+0800)/";
                            }
                        });
                break;
            default:
                break;
        }
    }



    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public String getEndDate()
    {
        return this.endDate;
    }

    public String getStartDate()
    {
        return this.startDate;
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

    public boolean ISAllPickDate()
    {
        // Accepts both dates set or both unset. A single date causes a toast and returns false.
        if((this.endDate == null && this.startDate == null) || (this.startDate != null && this.endDate != null))
            return true;

        this.toastShow("开始日期和结束日期必须同时选择或者同时不选",0);
        return false;
    }

    public void clearData()
    {
        this.tv_endDate.setText("结束日期");
        this.tv_startDate.setText("开始日期");
        this.endDate = null;
        this.startDate = null;
        this.MaterialIDs = null;
        // Clears FirstName to null rather than the empty string it starts as, so callers must
        // handle null.
        this.FirstName = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results for request code 99. On RESULT_OK, the RESULT_IDS and RESULT_NAME
        // extras become MaterialIDs and FirstName.
        if (requestCode == this.GetMaterialIDs) {
            if (resultCode == getActivity().RESULT_OK)
            {
                String IDArr = data.getStringExtra("RESULT_IDS");
                String name = data.getStringExtra("RESULT_NAME");
                this.MaterialIDs = IDArr;
                this.FirstName = name;
                IDArr.split(",");
            }
        }
    }
}
