/*
 * Pairs a view callback that receives a RoomProblemBean with a presenter interface of two loaders.
 * Both loaders take the same community, batch, room and state-type ids.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.RoomProblemBean;

/**
 * 房间详情
 */
public class CheckHouseDetailContract {

    public interface View extends BaseView {
        void onGetRoomProblemSuccess(RoomProblemBean roomProblemBean);
    }

    public interface Presenter {
        void loadProblemList(int communityId, int batchId, int roomId, int stateType);

        void loadOfflineInfo(int communityId, int batchId, int roomId, int stateType);
    }
}
