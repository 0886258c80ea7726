/*
 * View contract for the online quality screen: the presenter delivers the loaded plans through
 * onGetQualitySuccess.
 */
package com.brirador.wygljava.activity.quality;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;

import java.util.List;

class QualityOnlineViewContract {
    public interface View extends BaseView {
        void onGetQualitySuccess(List<QualityPlanE> list);
    }
}
