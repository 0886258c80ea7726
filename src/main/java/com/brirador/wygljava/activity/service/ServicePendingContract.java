/*
 * Declares the view callback and the presenter actions for putting a work order on hold,
 * force-closing it, or copying it to users.
 */
package com.brirador.wygljava.activity.service;

import com.brirador.delegate.base.BaseView;

public class ServicePendingContract {
    public interface View extends BaseView {

        void onPendingSuccess();

    }

    public interface Presenter {

        void pendingService(long serviceId, String reason);

        void forceCloseService(long serviceId, String reason);

        void copySendService(long serviceId, String userIds, String reason);

    }
}
