/*
 * Pairs the view callback that receives a loaded list of entry/exit cards with the presenter
 * request that loads them by house ID.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.FitmentInspectInOutBean;

import java.util.List;

class FitmentInspectInOutCardContract {
    public interface View extends BaseView {

        void onLoadInOutCardSuccess(List<FitmentInspectInOutBean> list);

    }

    public interface Presenter {

        void loadFitmentInspectionInOutCard(long houseId);

    }
}
