/*
 * Declares the two calls the presenter offers for loading flow types, each taking a path and a
 * version, and the single callback through which the view receives the resulting list.
 */
package com.brirador.wygljava.activity.matter;

import com.brirador.delegate.base.BaseView;

import java.util.List;

/**
 * Pairs the flow-type picker and its presenter.
 */
public class MatterSelectFlowContract {

    public interface Presenter {
        void waitFlowType(String path, String bpmVersion);

        void handleFlowType(String path, String bpmVersion);
    }

    public interface View extends BaseView {
        void onGetFlowSuccess(List<MatterFlowBean> flowList);
    }
}
