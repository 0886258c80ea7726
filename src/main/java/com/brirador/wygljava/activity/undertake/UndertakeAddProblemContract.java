/*
 * Contract between the add-problem screen and its presenter: the presenter loads a file group's
 * photos, and the view receives them.
 */
package com.brirador.wygljava.activity.undertake;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.util.List;

class UndertakeAddProblemContract {
    public interface Presenter {
        void loadFileGroupInfo(long fileGroupId);
    }

    public interface View extends BaseView {
        void onLoadFileGroupInfoSuccess(List<PhotoE> urls);
    }
}
