package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WOServiceDetail;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.bean.work_order.WorkOrderFlowBean;

import java.util.List;

/**
 * Pairs the order detail screen's view callbacks with the requests its presenter accepts.
 */
public class WOOrderDetailContract {

    /**
     * Callbacks the presenter invokes once a request finishes. Failures go through BaseView's
     * error display.
     */
    public interface View extends BaseView {
        /**
         * 加载工单数据成功
         *
         * @param woService
         * @param flowList
         * @param actionList
         */
        void onLoadOrderSuccess(WorkOrderBean woService, List<WorkOrderFlowBean> flowList, List<WOActionBean> actionList, List<WOFlowTemplateBean> flowTemplateList, WOServiceDetail serviceDetail, String statusName);

        /**
         * 接单成功
         */
        void onAcceptOrderSuccess();

        /**
         * 操作成功
         */
        void operateSuccess();
    }

    /**
     * Each request goes to the model asynchronously. The outcome comes back only through View
     * callbacks.
     */
    public interface Presenter {

        /**
         * description: 加载工单详情
         *
         * @param orderId
         */
        void loadOrderById(long orderId);

        /**
         * description: 工单接单
         *
         * @param orderId  工单Id
         * @param actionId 动作Id
         * @param remark   备注
         */
        void acceptOrder(long orderId, long actionId, String remark, long userId);

        /**
         * description: 工单确认
         *
         * @param orderId  工单Id
         * @param actionId 动作Id
         * @param remark   备注
         */
        void confirmOrder(long orderId, long actionId, String remark);

        /**
         * 关单审核
         *
         * @param serviceId     工单id
         * @param flowId        流程id
         * @param approveStatus 审核状态
         * @param remark        意见
         */
        void closeApprove(long serviceId, int flowId, int approveStatus, String remark,String content);

        /**
         * 延期审核
         *
         * @param serviceId     工单id
         * @param flowId        流程id
         * @param approveStatus 审核状态
         * @param remark        意见
         */
        void delayApprove(long serviceId, int flowId, int approveStatus, String remark,String content);

        void reportService(long orderId,long serviceId,long serviceTypeId,long userId,String content);
    }
}
