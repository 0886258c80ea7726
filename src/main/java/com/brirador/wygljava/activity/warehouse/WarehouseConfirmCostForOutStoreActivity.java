/*
 * Shows a two-level pick list of cost-accounting items for outgoing stock and hands the tapped
 * item back to the caller. On creation it reads any earlier choice from the intent, attaches the
 * outer adapter and sends the list request. For url "6000106", onHttpSuccess parses the records
 * into warehouseCostConfirmEs and refreshes the list. Each outer row shows one group with a
 * full-size inner list of that group's CostCheckList. Tapping an inner row returns that detail
 * under "CostConfirmDetailE" with RESULT_OK and finishes; selCostConfirmDetailE both ticks the
 * preselected row and holds the tapped one.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseCostConfirmDetailE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseCostConfirmE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

public class WarehouseConfirmCostForOutStoreActivity extends BaseActivity {

    private WareHouseCostConfirmListAdapter adapter;
    /**
     * Reused across responses: when the code is neither "-999" nor "0000" and records is non-null,
     * no branch assigns it, so Code and Summary keep their earlier values.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private HomeTitleBar title;
    private List<WarehouseCostConfirmE> warehouseCostConfirmEs = new ArrayList<WarehouseCostConfirmE>();
    /**
     * Holds the caller's earlier choice, or null, until a tap replaces it. The inner adapter
     * compares IDs against it to tick a row.
     */
    private WarehouseCostConfirmDetailE selCostConfirmDetailE = null;
    private ListView lv_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_confirm_cost_for_outstore);

        initview();
    }

    private void initview() {
        // The caller adds this extra only after an item has been chosen, so on the first visit the
        // field stays null.
        if (getIntent().hasExtra("CostConfirmDetailE")) {
            selCostConfirmDetailE = (WarehouseCostConfirmDetailE) getIntent().getSerializableExtra("CostConfirmDetailE");
        }
        title = (HomeTitleBar) findViewById(R.id.title);
        lv_data = (ListView) findViewById(R.id.lv_data);
        title.setLeftBtnVisibleFH(View.VISIBLE);
        title.setCenterTitle("成本核算选择");
        adapter = new WareHouseCostConfirmListAdapter(this);
        lv_data.setAdapter(adapter);
        rungetData();
    }

    private void rungetData() {
        // The request runs asynchronously, and its result comes back through onHttpSuccess with
        // the url identifying which request answered.
        showLoadingMessage();
        BaseRequestBean data = new BaseRequestBean();
        BWarehouseAbout bWarehouseAbout = new BWarehouseAbout();
        data.t = bWarehouseAbout;
        data.Data = bWarehouseAbout.getOutStoreCostConfirmList();
        mHttpTask.doRequest(data);
    }

    @Override
    public void onHttpSuccess(BaseResponseData mBaseResponseData, String url) {
        super.onHttpSuccess(mBaseResponseData, url);
        // Mapping of response codes: "-999" gives -999 with the server message, "0000" gives 1
        // (success), and any other code with null records gives -998 "没有记录". Any code of 0 or
        // below is toasted and the loading dialog is dismissed.
        if (mBaseResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = mBaseResponseData.NWErrMsg;
        } else if (mBaseResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = mBaseResponseData.NWErrMsg;
        } else {
            if (mBaseResponseData.records == null) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
        } else {
            // Only the list query is handled here; a successful response for any other url changes
            // nothing.
            if (url.equals("6000106")) {//出库成本核算列表查询
                List ja = mBaseResponseData.Record;
                // A null or empty Record clears the list, so groups from an earlier load do not
                // stay on screen.
                if (ja == null || ja.isEmpty()) {
                    warehouseCostConfirmEs.clear();
                } else {
                    // Depends on Record's toString producing JSON array text. The list reference
                    // is replaced, and getCount reads the field directly, so the notify below sees
                    // the new list.
                    warehouseCostConfirmEs = JSON.parseArray(ja.toString(), WarehouseCostConfirmE.class);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Outer adapter: one row per group, with the group name and a nested list of its detail items.
     */
    public class WareHouseCostConfirmListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public WareHouseCostConfirmListAdapter(Context c) {
            inflater = LayoutInflater.from(c);
            this.context = c;
        }

        @Override
        public int getCount() {
            return warehouseCostConfirmEs.size();
        }

        @Override
        public Object getItem(int paramInt) {
            // Returns the position rather than the entity, so callers must index
            // warehouseCostConfirmEs themselves.
            return paramInt;
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        @Override
        public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
            ViewHolder holder = null;
            // The outer row view and its holder are reused through the view tag; only the contents
            // are rebound below.
            if (paramView == null) {
                holder = new ViewHolder();
                paramView = inflater.inflate(R.layout.a_warehouse_cost_list_item, null);
                holder.text1 = (TextView) paramView.findViewById(R.id.text1);
                holder.flv_data = (FullSizeListView) paramView.findViewById(R.id.flv_data);
                paramView.setTag(holder);
            } else {
                holder = (ViewHolder) paramView.getTag();
            }
            WarehouseCostConfirmE mWarehouseCostConfirmEE = warehouseCostConfirmEs.get(position);
            holder.text1.setText(mWarehouseCostConfirmEE.ClassName);
            // A new inner adapter is built on every bind and carries the outer position, so the
            // click handler can find its group.
            final WareHouseCostConfirmDetailListAdapter adapter = new WareHouseCostConfirmDetailListAdapter(context, mWarehouseCostConfirmEE.CostCheckList, position);
            holder.flv_data.setAdapter(adapter);
            holder.flv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // pos is the outer group index and arg2 the inner row index. For example,
                    // tapping the third item in the second group reads
                    // warehouseCostConfirmEs.get(1).CostCheckList.get(2).
                    int pos = adapter.getPos();
                    WarehouseCostConfirmE temWarehouseCostConfirmE = warehouseCostConfirmEs.get(pos);
                    List<WarehouseCostConfirmDetailE> mWarehouseCostConfirmDetailEs = temWarehouseCostConfirmE.CostCheckList;
                    selCostConfirmDetailE = mWarehouseCostConfirmDetailEs.get(arg2);
                    Intent intent=new Intent();
                    // The detail travels as a Serializable extra. The caller reads it under the
                    // same key in onActivityResult for request code 22.
                    intent.putExtra("CostConfirmDetailE",selCostConfirmDetailE);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });

            return paramView;
        }

        private class ViewHolder {
            public TextView text1;
            public FullSizeListView flv_data;
        }
    }

    /**
     * Inner adapter over one group's detail items. It remembers the outer position it belongs to.
     */
    public class WareHouseCostConfirmDetailListAdapter extends BaseAdapter {


        private Context context;
        private LayoutInflater inflater;
        private List<WarehouseCostConfirmDetailE> warehouseCostConfirmDetailEs;
        private int pos;

        public WareHouseCostConfirmDetailListAdapter(Context c, List<WarehouseCostConfirmDetailE> warehouseCostConfirmDetailEss, int poss) {
            inflater = LayoutInflater.from(c);
            this.context = c;
            this.warehouseCostConfirmDetailEs = warehouseCostConfirmDetailEss;
            this.pos = poss;
        }

        public int getPos() {
            return pos;
        }

        @Override
        public int getCount() {
            return warehouseCostConfirmDetailEs.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return paramInt;
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        @Override
        public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
            // Inner rows are inflated fresh on every call, and the passed-in paramView is never
            // reused.
            ViewHolder holder = new ViewHolder();
            paramView = inflater.inflate(R.layout.a_warehouse_cost_detail_list_item, null);
            holder.iv_status = (ImageView) paramView.findViewById(R.id.iv_status);
            holder.tv_left1 = (TextView) paramView.findViewById(R.id.tv_left1);
            holder.tv_left2 = (TextView) paramView.findViewById(R.id.tv_left2);
            paramView.setTag(holder);

            WarehouseCostConfirmDetailE temWarehouseCostConfirmDetailE = warehouseCostConfirmDetailEs.get(position);
            // A matching ID sets IsSel on the entity itself; nothing here clears it again.
            if (selCostConfirmDetailE != null) {
                if (temWarehouseCostConfirmDetailE.ID == selCostConfirmDetailE.ID) {
                    temWarehouseCostConfirmDetailE.IsSel = true;
                }
            }
            if (temWarehouseCostConfirmDetailE.IsSel) {
                holder.iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_on);
            } else {
                holder.iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_off);
            }
            holder.tv_left1.setText(temWarehouseCostConfirmDetailE.ItemName);
            holder.tv_left2.setText(temWarehouseCostConfirmDetailE.ItemCode);


            return paramView;
        }

        private class ViewHolder {
            public ImageView iv_status;
            public TextView tv_left1;
            public TextView tv_left2;
        }

        /**
         * Swaps in a new backing list and redraws.
         */
        public void updata(List<WarehouseCostConfirmDetailE> warehouseCostConfirmDetailEss) {
            this.warehouseCostConfirmDetailEs = warehouseCostConfirmDetailEss;
            notifyDataSetChanged();
        }
    }

}
