/*
 * Fills each row of a ListView with one payment order: its serial, customer, house, amount, time
 * and a coloured status label. Views are recycled through a ViewHolder stored in the row's tag.
 * Depending on the stored company settings, the customer name and house name may be partly starred
 * before display. Taps on a row's pay button go to an optional OnActionListener as a one-based
 * position.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderListE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.listViewCardItem;

import java.util.List;

public class ChargeOrderListAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<ChargePayOrderListE> list;

    public ChargeOrderListAdapter(Context context, List<ChargePayOrderListE> list)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        final ChargePayOrderListE e = list.get(position);

        // A new row is inflated and its child views are looked up once. Recycled rows reuse the
        // holder from the tag, so every field below must be set on every call or it will keep the
        // previous row's value.
        if(view == null)
        {
            view = inflater.inflate(R.layout.basic_list_item_charge_order, null);

            viewHolder = new ViewHolder();
            viewHolder.cardView = (listViewCardItem)view.findViewById(R.id.cardView);
            viewHolder.txvTransSerial = (TextView)view.findViewById(R.id.txvTransSerial);
            viewHolder.txvCustomerName = (TextView)view.findViewById(R.id.txvCustomerName);
            viewHolder.txvOrderStatus = (TextView)view.findViewById(R.id.txvOrderStatus);
            viewHolder.txvHouseName = (TextView)view.findViewById(R.id.txvHouseName);
            viewHolder.txvOrderAmount = (TextView)view.findViewById(R.id.txvOrderAmount);
            viewHolder.txvOrderTime = (TextView)view.findViewById(R.id.txvOrderTime);
            viewHolder.btnPay = (Button)view.findViewById(R.id.btnPay);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)view.getTag();
        }

        // The card background depends on both the position and the list size, so the card can be
        // styled by where the row sits in the list.
        viewHolder.cardView.setBackgroundByPosition(position, list.size());

        viewHolder.txvTransSerial.setText(e.TransSerial);
        // A null name is replaced in the entity itself, not only on screen, so the length checks
        // below cannot throw.
        if(e.CustomerName == null)
        {
            e.CustomerName = "";
        }
        // Name masking applies only when the stored company ID matches this literal. The
        // Utils.getStarString range differs for two-character names: (0, 1) for those, and (1,
        // length-1) otherwise. For example, a three-character name is passed 1 and 2.
        if("172".equals(LocalStoreSingleton.getInstance().getCompanyID()))
        {
            //人名脱敏：2个字与2个字以上采用不同的隐藏范围
            String name = "";
            if(e.CustomerName.length() == 2)
            {
                name = Utils.getStarString(e.CustomerName, 0, 1);
            }
            else
            {
                name = Utils.getStarString(e.CustomerName, 1, e.CustomerName.length() - 1);
            }

            viewHolder.txvCustomerName.setText(name);
        }
        else
        {
            viewHolder.txvCustomerName.setText(e.CustomerName);
        }

        viewHolder.txvOrderTime.setText(e.OrderTime);
        String OrderStatus = "";
        int TxvColor = Color.BLACK;
        // Status 1 shows the pay time in place of the order time set above. Statuses 0–3 each get
        // a label and colour. Any other value keeps the empty label in black, and the button
        // visibility is left as it was.
        if(e.OrderStatus == 1)
        {
            viewHolder.txvOrderTime.setText(e.OrderPayTime);
            OrderStatus = "已支付";
            TxvColor = Color.parseColor("#36b96e");
            viewHolder.btnPay.setVisibility(View.GONE);
        }
        else if(e.OrderStatus == 0)
        {
            OrderStatus = "未支付";
            TxvColor = Color.RED;
            viewHolder.btnPay.setVisibility(View.GONE);
        }
        else if(e.OrderStatus == 2)
        {
            OrderStatus = "已取消";
            TxvColor = Color.parseColor("#666666");
            viewHolder.btnPay.setVisibility(View.GONE);
        }
        else if(e.OrderStatus == 3)
        {
            OrderStatus = "已退款";
            TxvColor = Color.parseColor("#FF6600");
            viewHolder.btnPay.setVisibility(View.GONE);
        }
        // The label and colour are applied after the branch, so the defaults are used when no
        // status matches.
        viewHolder.txvOrderStatus.setText(OrderStatus);
        viewHolder.txvOrderStatus.setTextColor(TxvColor);

        //房间号混淆添加星号
        String houseNameFormatString = ChargeBaseActivity.getHouseNameFormatStr(e.HouseName);
        String houseName = "";
        // For companies that pass the application-level check, house names longer than two
        // characters are starred over range (1, 3). Shorter names, and all other companies, show
        // the formatted name unchanged.
        if(GlobalApplication.getInstance().isCompanyYaJuLe() && houseNameFormatString.length() > 2)
        {
            houseName = Utils.getStarString(houseNameFormatString, 1, 3);
        }
        else
        {
            houseName = houseNameFormatString;
        }
        viewHolder.txvHouseName.setText(houseName);

        //订单金额
        viewHolder.txvOrderAmount.setText("¥" + Utils.getRound(e.OrderAmount, 2));

        //支付按钮
        viewHolder.btnPay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(listener != null)
                {
                    // Reports the row as position + 1, so the receiver gets a one-based index and
                    // must subtract 1 to index the list.
                    listener.onPayClick(position + 1);
                }
            }
        });

        return view;
    }

    public class ViewHolder
    {
        public listViewCardItem cardView;
        public TextView txvTransSerial;
        public TextView txvCustomerName;
        public TextView txvOrderStatus;
        public TextView txvOrderTime;
        public TextView txvHouseName;
        public TextView txvOrderAmount;
        public Button btnPay;
    }

    //------------------------------------------------------------------------------------------------------------------------
    //Interface
    public interface OnActionListener
    {
        void onPayClick(int position);
    }

    /**
     * Null until setOnActionListener is called. Until then, pay clicks are ignored.
     */
    private OnActionListener listener;
    public void setOnActionListener(OnActionListener listener)
    {
        this.listener = listener;
    }
}
