/*
 * Declares only the callback that WorkHouseListAdHouse uses to hand over a tapped end node.
 */
package com.brirador.wygljava.adapter;

import com.brirador.wygljava.agent.data.bean.work.BHouseQuery;

/**
 * 房产树中的房间（房屋、车位等末级节点）
 */
public class WorkHouseGridAdHouse {

    public interface OnGridListener {
        void onGridAction(BHouseQuery b);
    }
}
