/*
 * Declares the meter reading contract. The presenter loads customer info for a house and batch,
 * and submits a receive request with a picture string, three meter readings, a date, feedback and
 * a state. The view receives the info and then the resulting receive state.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CustomInfoBean;

/**
 * 抄表收房
 */
public class CheckHouseRecordMeterContract {

    public interface View extends BaseView {
        void onLoadHouseCustomInfoSuccess(CustomInfoBean customInfo);

        void onReceiveHouseSuccess(int receiveState);
    }

    public interface Presenter {
        void getHouseCustomInfo(int houseId, int batchID);

        /**
         * The three meter readings are boxed Doubles, so each can be passed as null, while the ids
         * and the receive state are plain ints.
         */
        void receiveHouse(int communityId, int batchID, int houseId, String houseCheckPic, Double electricMeterNumber,
                          Double waterMeterNumber, Double naturalGasMeterNumber, String receiveDate, String receiveFeedback, int receiveState);
    }
}
