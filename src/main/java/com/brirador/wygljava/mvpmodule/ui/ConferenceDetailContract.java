/*
 * View callback that receives the meeting detail as a list of the same bean type used for the
 * meeting list.
 */
package com.brirador.wygljava.mvpmodule.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.mvpmodule.bean.ConferenceListBean;

import java.util.List;

/**
 * 会议详情
 */
public class ConferenceDetailContract {
    public interface View extends BaseView {
        void loadConferenceDetail(List<ConferenceListBean> beanList);
    }
}
