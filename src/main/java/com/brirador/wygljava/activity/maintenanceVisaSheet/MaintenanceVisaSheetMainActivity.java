/*
 * Shows one of two screens. With no "ID" extra it lists maintenance visas for a precinct, with a
 * project and date filter. With an "ID" extra it shows one visa's basic information in a fragment.
 * List mode loads the stored precinct on start, reloads from the filter fragment's values on
 * Query, and fills lstVisa from the 604001 reply. Tapping a row starts this same activity with
 * that row's ID, which puts the new instance into detail mode.
 */
package com.brirador.wygljava.activity.maintenanceVisaSheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.maintenanceVisaSheet.MiantenanceAbout;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.maintenanceVisa.MaintenanceVisaSliderViewFragment;
import com.brirador.wygljava.fragment.maintenanceVisa.VisaItemBasicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修签证：列表（可按项目、受理时间筛选）；带 "ID" 打开时显示该签证的基本信息
 */
public class MaintenanceVisaSheetMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows from the last 604001 reply. Row positions in the list view index straight into it.
     */
    private final List<JSONObject> lstVisa = new ArrayList<>();
    private SimpleListAdapter<JSONObject> adapter;
    /**
     * These exist only in list mode, because detail mode returns before they are created.
     */
    private MaintenanceVisaSliderViewFragment filterFragment;
    private View flFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_maintenance_visa_main);
        findViewById(R.id.lnlTopBack).setOnClickListener(this);
        TextView txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        // Only the presence of ID is checked, not its value or type. Detail mode hides the list,
        // shows VisaItemBasicFragment and returns, so only the back button gets a listener.
        if (getIntent().hasExtra("ID")) {
            txvTitle.setText("维修签证");
            findViewById(R.id.lnlList).setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail, new VisaItemBasicFragment()).commit();
            return;
        }
        txvTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        flFilter = findViewById(R.id.fl_filter_box);
        filterFragment = new MaintenanceVisaSliderViewFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_filter, filterFragment).commit();
        findViewById(R.id.tv_filter).setOnClickListener(this);
        findViewById(R.id.btnQuery).setOnClickListener(this);
        findViewById(R.id.btnReset).setOnClickListener(this);

        adapter = new SimpleListAdapter<JSONObject>(this, lstVisa, R.layout.basic_list_item_inspect_item) {
            @Override
            public void convert(ViewHolder holder, JSONObject item, int position) {
                holder.setText(R.id.txvItemName, item.getString("ServicesID") + "  " + item.getString("CustomerRoomName"));
                holder.setText(R.id.txvItemContent, item.getString("ReceptionDate"));
                holder.setText(R.id.txvItemResult, item.getString("ServiceStateName"));
            }
        };
        ListView lsvVisa = (ListView) findViewById(R.id.lsvVisa);
        lsvVisa.setAdapter(adapter);
        lsvVisa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MaintenanceVisaSheetMainActivity.this, MaintenanceVisaSheetMainActivity.class);
                // getLongValue yields 0 when the row has no ID. Either way the extra is set, so
                // the new screen opens in detail mode.
                intent.putExtra("ID", lstVisa.get(position).getLongValue("ID"));
                startActivity(intent);
            }
        });
        // Null filters make the first load use the stored precinct ID with no date bounds.
        load(null, null, null);
    }

    private void load(String houseIds, String beginDate, String endDate) {
        MiantenanceAbout about = new MiantenanceAbout();
        BaseRequestBean<MiantenanceAbout> request = new BaseRequestBean<>();
        request.t = about;
        // A null houseIds falls back to the precinct ID as a string; for example, precinct 12
        // becomes "12". The fixed values 0 and 9999 are passed as the last two arguments.
        request.Data = about.getVisaList(houseIds == null ? String.valueOf(LocalStoreSingleton.getInstance().getPrecinctID()) : houseIds,
                beginDate, endDate, 0, 9999);
        showLoadingMessage();
        mHttpTask.doRequest(request);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lnlTopBack) {
            finish();
        } else if (id == R.id.tv_filter) {
            // Toggles the filter panel: visible becomes gone, and anything else becomes visible.
            flFilter.setVisibility(flFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.btnReset) {
            filterFragment.clearData();
        } else if (id == R.id.btnQuery) {
            // If the filter fragment reports that the dates are not all picked, nothing is loaded
            // and the panel stays open.
            if (!filterFragment.ISAllPickDate())
                return;
            flFilter.setVisibility(View.GONE);
            load(filterFragment.getHouseId(), filterFragment.getStartDate(), filterFragment.getEndDate());
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Replies of other types are ignored here. A failed 604001 reply shows the server message
        // and keeps the current rows.
        if (!"604001".equals(typeID))
            return;
        if (!data.isSuccess()) {
            toastShow(data.NWErrMsg, Toast.LENGTH_SHORT);
            return;
        }
        // Cleared first so each query replaces the rows. The count line then shows the new size;
        // for example, 3 records give "共3条", and a null Record gives "共0条".
        lstVisa.clear();
        if (data.Record != null)
            for (Object o : data.Record)
                lstVisa.add((JSONObject) o);
        adapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.txvCount)).setText("共" + lstVisa.size() + "条");
    }
}
