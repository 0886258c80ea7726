/*
 * Defines the view callbacks and presenter calls that the requisition screen and its presenter use
 * to talk to each other: a submit and a bill-detail load, each with a success callback.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.MaterialApplyBean;
import com.brirador.rcwz.bean.MaterialReceiveDetailBean;

import java.util.List;

public class AddMaterialReceiveContract {

    public interface View extends BaseView {

        void onApplyMaterialSuccess();

        void onGetMaterialReceiveSuccess(List<MaterialReceiveDetailBean> datas);
    }

    public interface Presenter {

        /**
         * isWineGift uses 1 for yes and 0 for no, the values the activity stores.
         */
        void applyMaterial(long id, long StoreHouseID, String CostDepartmentID, List<MaterialApplyBean> details, int isWineGift);

        void loadMaterialReceiveListDetail(long id,String billNo);
    }
}
