/*
 * Declares the callbacks the select-parameter screen receives from CheckHouseSelectParamPresenter,
 * one for each list it can load. These are room parts, check targets, common problems, responsible
 * units and recheck users, and each callback gets the whole list at once.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.CheckUserBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;

import java.util.List;

/**
 * 选择参数
 */
public class CheckHouseSelectParamContract {

    public interface View extends BaseView {
        void onGetRoomPartListSuccess(List<RoomPartBean> list);

        void onGetTargetListSuccess(List<CheckProblemTargetBean> list);

        void onGetProblemAttentionListSuccess(List<ProblemAttentionBean> list);

        void onGetResponseDepartmentListSuccess(List<ResponseDepartmentBean> list);

        void onGetRecheckUserListSuccess(List<CheckUserBean> list);
    }
}
