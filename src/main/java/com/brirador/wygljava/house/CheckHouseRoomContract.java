/*
 * Declares the callbacks the building and room screen receives from CheckHouseRoomPresenter. They
 * cover online and offline loading, the offline download of public parameters, and the upload,
 * lock and cleanup of local data. It also declares VisitCallback, a per-call listener that
 * CheckHouseVisitPresenter uses to report whether confirming a visit succeeded.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;

import java.util.List;
import java.util.Map;

/**
 * 楼栋房间
 */
public class CheckHouseRoomContract {

    public interface View extends BaseView {
        void onGetBuildingSuccess(List<BuildingBean> list);

        void onGetRoomSuccess(RoomResultBean resultBean);

        void onLoadChildBatchListSuccess(List<BatchBean> list);

        void onGetNeedUploadCountSuccess(Integer count);

        /**
         * All three maps are keyed by house id; the two unit maps hold each house's raw unitIds
         * string as received.
         */
        void onDownloadPublicParamSuccess(List<Integer> houseIds, Map<Integer, CustomInfoBean> customInfoMap, Map<Integer, String> checkUnitMap, Map<Integer, String> mendUnitMap);

        void onDownloadPublicParamFailure(String message);

        /**
         * The flag is true only when both the house information and the batch were saved.
         */
        void onSaveRoomInfoSuccess(boolean isSuccess);

        void onGetLocalProblemAndProcessSuccess(List<CheckProblemBean> list);

        void onBatchCreateProblemSuccess();

        void onDeleteLocalProblemSuccess();

        void onBatchLockHouseSuccess();
    }

    /**
     * 到访结果
     */
    public interface VisitCallback {
        void onVisitSuccess();

        void onVisitFailure(String message);
    }
}
