/*
 * Declares the screen callbacks and the presenter calls for the problem detail screen: loading a
 * record and submitting a rectify or recheck, each with one success callback on the view.
 */
package com.brirador.wygljava.activity.undertake;

import com.brirador.delegate.base.BaseView;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemBean;

import java.util.List;

class UndertakeProblemDetailContract {

    public interface View extends BaseView {
        void onLoadProblemSuccess(UndertakeProblemBean bean);
        void onRectifyUndertakeSuccess();
    }

    public interface Presenter {
        /**
         * 获取问题详情
         *
         * @param no 单据No
         */
        void loadProblemByNo(long no, int status);
        /**
         * 提交问题整改/复检
         */
        void rectifyUndertake(long no, long userId, int status, int opStatus, List<String> pics, String remark, String checkTime);

    }
}
