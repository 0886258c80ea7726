/*
 * Shows one row per credit record, with house, customer, balance and date, plus a receipt button.
 * The adapter does not settle anything itself. A click hands the button and that row's entity to
 * the OnReceiptListener the caller set, and until a listener is set, clicks do nothing.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQuerySyncPayE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 挂账记录：每条可“收款”销账
 */
public class ChargeQueryListSyncPayAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ChargeQuerySyncPayE> list;
    /**
     * Optional, and it can be set or replaced at any time, because the click handler reads it when
     * the click happens, not when the row is bound.
     */
    private OnReceiptListener listener;

    public ChargeQueryListSyncPayAdapter(Context context, List<ChargeQuerySyncPayE> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setOnReceiptListener(OnReceiptListener listener) {
        this.listener = listener;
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
        if (convertView == null) {
            // A reused row gets a new click listener on each bind, and setOnClickListener replaces
            // the old one. A recycled button therefore never fires for the record it showed
            // before.
            convertView = inflater.inflate(R.layout.basic_list_item_charge_sync_pay, parent, false);
        }
        final ChargeQuerySyncPayE e = list.get(position);
        ((TextView) convertView.findViewById(R.id.txvHouseName)).setText(ChargeBaseActivity.getHouseNameFormatStr(e.HouseName));
        ((TextView) convertView.findViewById(R.id.txvCustomerName)).setText(e.CustomerName);
        ((TextView) convertView.findViewById(R.id.txvBalance)).setText("¥" + Utils.getRound(e.Balance, 2));
        ((TextView) convertView.findViewById(R.id.txvRealDoDate)).setText(e.RealDoDate);
        final Button btnReceipt = (Button) convertView.findViewById(R.id.btnReceipt);
        btnReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The pressed button is passed along with the record, so the listener can act
                    // on the view as well as the data.
                    listener.onClick(btnReceipt, e);
                }
            }
        });
        return convertView;
    }

    /**
     * Implemented by the caller to receive each receipt click. Click listeners run on the UI
     * thread, so it is called there.
     */
    public interface OnReceiptListener {
        void onClick(View btnReceipt, ChargeQuerySyncPayE e);
    }
}
