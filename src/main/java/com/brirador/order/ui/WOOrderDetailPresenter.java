/*
 * Fetches a work order's detail and runs its workflow operations through the shared WOCommonModel,
 * handing each outcome to the detail screen's View. loadOrderById receives a pair of JSON results
 * from the model. It parses the order, its log, the available actions, the flow template fields
 * and the service detail, then passes them all to onLoadOrderSuccess in one call. The other
 * methods forward their arguments to the matching model call and report success through
 * onAcceptOrderSuccess or operateSuccess. Failures go to showErrorMsg with an error code and the
 * message.
 */
package com.brirador.order.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.bean.work_order.WOActionBean;
import com.brirador.delegate.bean.work_order.WOServiceDetail;
import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.delegate.bean.work_order.WorkOrderFlowBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WOOrderDetailPresenter extends BasePresenter<WOOrderDetailContract.View, WOCommonModel>
        implements WOOrderDetailContract.Presenter {


    @Override
    public void loadOrderById(long orderId) {
        // The model delivers a two-element array: index 0 is the order result and index 1 the flow
        // template result, and both are read by position below.
        getModel().loadOrderByIdAndTemplateByPrecinctId(orderId, new Observer<JSONObject[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(JSONObject[] objects) {
                // Loading is closed before parsing starts, so it is already hidden while the
                // lookups below run.
                getView().closeLoading();

                JSONObject orderResult = objects[0];
                // serviceContent is turned back into a JSON string and parsed into WorkOrderBean;
                // the same round trip is used for each list and object below.
                String orderJsonStr = orderResult.getJSONObject("serviceContent").toJSONString();
                WorkOrderBean serviceBean = JSONObject.parseObject(orderJsonStr, WorkOrderBean.class);
                List<WorkOrderFlowBean> flowList = JSONArray.parseArray(
                        orderResult.getJSONArray("logList").toJSONString(),
                        WorkOrderFlowBean.class);
                // serviceTop supplies the display status name and, when present, the action list.
                JSONObject actionResult = orderResult.getJSONObject("serviceTop");
                String statusName = actionResult.getString("serviceStatusName");
                // An order with no actionList key yields an empty list rather than null, so the
                // View can iterate it without a check.
                List<WOActionBean> actionList = new ArrayList<>();
                if(actionResult.containsKey("actionList")){
                    actionList = JSONArray.parseArray(
                            actionResult.getJSONArray("actionList").toJSONString(),
                            WOActionBean.class);
                }

                // Only the fieldList of flowTemplateVo is passed on as the template list.
                JSONObject templateResult = objects[1].getJSONObject("flowTemplateVo");
                templateResult.getLong("id").longValue();
                List<WOFlowTemplateBean> templateList = JSONArray.parseArray(templateResult.getJSONArray("fieldList").toJSONString(), WOFlowTemplateBean.class);

                WOServiceDetail serviceDetail = JSONObject.parseObject(orderResult.getJSONObject("serviceDetail").toJSONString(),WOServiceDetail.class);

                getView().onLoadOrderSuccess(serviceBean, flowList, actionList, templateList,serviceDetail,statusName);
            }

            // Load failures are reported with the fixed code "-2" and the throwable's message.
            @Override
            public void onError(Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg("-2", e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Unlike the other operations, acceptance reports success through onAcceptOrderSuccess rather
     * than operateSuccess.
     */
    @Override
    public void acceptOrder(long orderId, long actionId, String remark, long userId) {
        getModel().acceptOrder(orderId, actionId, remark,userId, new HttpObserver() {
            @Override
            public void onSuccess(Object data) {
                getView().onAcceptOrderSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, error.getMessage());
            }
        });

    }

    @Override
    public void confirmOrder(long orderId, long actionId, String remark) {
        getModel().confirmOrder(orderId, actionId, remark, new HttpObserver() {
            @Override
            public void onSuccess(Object data) {
                getView().closeLoading();
                getView().operateSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, error.getMessage());
            }
        });

    }

    /**
     * Passes every argument unchanged to the model's closedApprove and closes loading before
     * reporting the outcome.
     */
    @Override
    public void closeApprove(long serviceId, int flowId, int approveStatus, String remark,String content) {
        getModel().closedApprove(serviceId, flowId, approveStatus, remark,content,new HttpObserver() {
            @Override
            public void onSuccess(Object data) {
                getView().closeLoading();
                getView().operateSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, error.getMessage());
            }
        });
    }

    /**
     * Follows the same flow as closeApprove, but calls the model's delayApprove.
     */
    @Override
    public void delayApprove(long serviceId, int flowId, int approveStatus, String remark,String content) {
        getModel().delayApprove(serviceId, flowId, approveStatus, remark,content, new HttpObserver() {
            @Override
            public void onSuccess(Object data) {
                getView().closeLoading();
                getView().operateSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, error.getMessage());
            }
        });
    }

    /**
     * Reporting shares the success path of the other operations, so the View handles it through
     * operateSuccess.
     */
    @Override
    public void reportService(long orderId, long serviceId, long serviceTypeId, long userId, String content) {
        getModel().reportService(orderId, serviceId, serviceTypeId, userId, content, new HttpObserver() {
            @Override
            public void onSuccess(Object data) {
                getView().closeLoading();
                getView().operateSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, error.getMessage());
            }
        });
    }

}
