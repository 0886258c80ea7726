/*
 * Pairs the draft-box screen with its presenter: the presenter takes a page number and size, and
 * the view receives each loaded page.
 */
package com.brirador.wygljava.activity.matter;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.agent.data.entity.matter.DraftBoxBean;

import java.util.List;

class ProcessDraftBoxContract {

    public interface Presenter {
        void loadProcessDraftBoxList(int pageNum, int pagSize);
    }

    public interface View extends BaseView {
        void onLoadProcessDraftBoxSuccess(List<DraftBoxBean> results);
    }
}
