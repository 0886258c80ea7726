/*
 * View callbacks for the floor-plan screen: the room models to show, the success or error of
 * completing a house check, and the success of receiving a house.
 */
package com.brirador.wygljava.house.fragment;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.RoomModelBean;

import java.util.List;

/**
 * 户型图
 */
public class CheckHouseRoomModelContract {

    public interface View extends BaseView {
        void onGetRoomModelSuccess(List<RoomModelBean> list);

        void onCompleteCheckHouseSuccess();

        void onCompleteCheckHouseError();

        void onReceiveHouseSuccess();
    }
}
