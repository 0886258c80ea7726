/*
 * Feeds an AutoCompleteTextView with customer suggestions from a list the caller fills and owns.
 * The filter never narrows that list: performFiltering hands back the whole list and
 * publishResults only redraws. As a result, whatever the list holds when filtering runs is what
 * the dropdown shows. Choosing a row puts the customer's name into the text box through
 * convertResultToString.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.service.CustomerE;

import java.util.List;

/**
 * 报事客户联想列表：各行显示客户名、电话与房屋；列表已由服务端按输入查好，过滤时原样给出
 */
public class AutoCompleteTextViewAdapter extends BaseAdapter implements Filterable {
    private final List<CustomerE> mList;
    private final LayoutInflater mInflater;

    public AutoCompleteTextViewAdapter(List<CustomerE> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 没有客户也没有房屋的一行是“获取定位信息”占位行
     */
    public boolean isGetLocation(int position, CustomerE customer) {
        // position is not read. A null customer gives false, and a customer with only one of the
        // two IDs at 0 is treated as a normal row.
        return customer != null && customer.CustomerID == 0 && customer.HouseID == 0;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows can be reused because both text fields are set again on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_service_simple, parent, false);
        }
        CustomerE customer = mList.get(position);
        ((TextView) convertView.findViewById(R.id.txvItemName)).setText(customer.CustomerName);
        ((TextView) convertView.findViewById(R.id.txvItemInfo)).setText(
                (customer.MobilePhone == null ? "" : customer.MobilePhone) + " " + (customer.HouseName == null ? "" : customer.HouseName));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The results carry the same list object, not a filtered copy, and the typed
                // constraint is ignored.
                results.values = mList;
                results.count = mList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // This string replaces the typed text when a suggestion is picked.
                return ((CustomerE) resultValue).CustomerName;
            }
        };
    }
}
