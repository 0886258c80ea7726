/*
 * Lists points for tag writing. The typeID fixed at construction picks which item fields each row
 * shows, and a tap on a row's write button is reported by position through BtnListener. The
 * SimpleListAdapter base binds the rows, and its mDataList holds them.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.common.RFIDE;

import java.util.List;

/**
 * 标签设置点位列表：1 车位 2 设备 3 巡更点 4 品质检查点；每行“写入”按钮回调 btnAction
 */
public class RFIDListAdapter extends SimpleListAdapter<RFIDE> {

    public interface BtnListener {
        void btnAction(int pos);
    }

    private final BtnListener listener;
    private final int typeID;

    public RFIDListAdapter(Context context, List<RFIDE> list, BtnListener listener, int typeID) {
        super(context, list, R.layout.adapter_rfid_list);
        this.listener = listener;
        this.typeID = typeID;
    }

    public void update(List<RFIDE> list) {
        // When the caller passes the adapter's own list, clearing it first would empty the source
        // before addAll, so in that case only a redraw is done.
        if (list != mDataList) {
            mDataList.clear();
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, RFIDE item, final int position) {
        String name, info;
        // Any typeID other than 1, 2 or 3 falls into the last case, which reads the check-point
        // fields.
        switch (typeID) {
            case 1:
                name = item.ParkingName;
                info = item.AncestorName;
                break;
            case 2:
                name = item.EquipName;
                // Example: EquipID 17 with a null Location gives "17 ".
                info = item.EquipID + " " + (item.Location == null ? "" : item.Location);
                break;
            case 3:
                name = item.PointName;
                info = item.PointAddr;
                break;
            default:
                name = item.checkPointName;
                info = item.nfcId;
                break;
        }
        holder.setText(R.id.tv_name, name);
        holder.setText(R.id.tv_info, info);
        // Type 4 reads bindNfcFlag and every other type reads IsRelated; only the value 1 counts
        // as written.
        boolean related = typeID == 4 ? item.bindNfcFlag == 1 : item.IsRelated == 1;
        holder.setText(R.id.tv_state, related ? "已写入" : "未写入");
        holder.setImageRes(R.id.iv_checked, item.IsSelect ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal);
        holder.setOnClickListener(R.id.tv_write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.btnAction(position);
            }
        });
    }
}
