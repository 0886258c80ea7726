/*
 * Runs the create-work-order screen's server calls through WOCommonModel and hands the results to
 * the view. Each method forwards its arguments to the model method of the same name together with
 * an HttpObserver. On success the observer closes loading and calls the matching view callback. On
 * failure it closes loading and shows the message. loadTemplateByPrecinctId also reshapes the
 * template JSON, keeping only system fields and finding the id of the "add" action.
 */
package com.brirador.order.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.OwnerBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.WOFlowTemplateBean;

import java.util.List;
import java.util.Map;

/**
 * 创建工单
 */

public class WOCreateOrderPresenter extends BasePresenter<WOCreateOrderContract.View, WOCommonModel> implements WOCreateOrderContract.Presenter {

  @Override
  public void loadTemplateByPrecinctId(int houseId, long precinctId, int kindType) {
    getModel().loadTemplateByPrecinctId(houseId, precinctId, kindType, new HttpObserver<JSONObject>() {

      @Override
      public void onSuccess(JSONObject json) {
        getView().closeLoading();
        //表单
        long templateId = json.getLongValue("id");
        JSONObject flowTemplateVo = json.getJSONObject("flowTemplateVo");
        long flowTemplateId = flowTemplateVo.getLongValue("id");
        long isChooseHandler = json.getLongValue("isChooseHandler");
        // fieldList is turned back into a JSON string so fastjson can parse it straight into a
        // list of WOFlowTemplateBean.
        List<WOFlowTemplateBean> datas = JSONArray.parseArray(flowTemplateVo.getJSONArray("fieldList").toJSONString(), WOFlowTemplateBean.class);
        // The loop walks backwards so each removal only shifts items already checked. With
        // fieldKind [0,1,1,0], removing index 2 and then index 1 leaves [0,0], whereas a forward
        // loop would skip the item that slides into a removed slot.
        for (int i = datas.size() - 1; i >= 0; i--) {
          if (datas.get(i).fieldKind != 0) {//仅加载0系统字段，其他非系统字段暂不加载
            datas.remove(i);
          }
        }
        //行为
        JSONArray flowSteps = json.getJSONArray("flowStepList");
        // 0 also serves as "not found": if no step has an add action, the view receives 0.
        long actionId = 0;
        for (int i = 0; i < flowSteps.size(); i++) {
          JSONArray actions = flowSteps.getJSONObject(i).getJSONArray("actionList");
          if (!actions.isEmpty()) {
            for (int j = 0; j < actions.size(); j++) {
              String action = actions.getJSONObject(j).getString("actionNameEn");
              // The first "add" action wins, searching steps in order and actions within each step
              // in order; break leaves the inner loop and the check below leaves the outer one.
              if (!TextUtils.isEmpty(action) && action.equals("add")) {//get new action id
                actionId = actions.getJSONObject(j).getLongValue("id");
                break;
              }
            }
          }
          if (actionId != 0) break;
        }

        // The root id is passed into the view's flowTemplateId parameter, and flowTemplateVo's id
        // into flowId.
        getView().onLoadTemplateSuccess(datas, templateId, flowTemplateId, actionId, isChooseHandler);
      }

      @Override
      public void onFailure(String msg, Throwable e) {
        getView().closeLoading();
        getView().showErrorMsg(msg, e.getMessage());
      }

    });
  }

  @Override
  public void loadOwnerByHouseId(long houseId) {
    // Loading is closed before the owner bean is delivered, on both outcomes.
    getModel().loadOwnerByHouseId(houseId, new HttpObserver<OwnerBean>() {
      @Override
      public void onSuccess(OwnerBean ownerBean) {
        getView().closeLoading();
        getView().onLoadOwnerSuccess(ownerBean);
      }

      @Override
      public void onFailure(String msg, Throwable e) {
        getView().closeLoading();
        getView().showErrorMsg(msg, e.getMessage());
      }
    });
  }


  @Override
  public void createSimpleOrder(int isCreate, long houseId, long precinctId, //
                                String reportKind, String reportType, String content, String contacts, //
                                String contactsMobile, Long ownerId, Float contactsArea, int haveEntrust, //
                                Long reportWay, String remark, String phone, //
                                Integer ifDisplay, String wechat, String qq, String email, String attachment, //
                                long templateId, long templateKind, List<UserBean> userList, List<UserBean> ccUserList) {
    // All 23 arguments are forwarded in order, and the model builds the request from them.
    getModel().createSimpleOrder(isCreate, houseId, precinctId, reportKind, reportType, content, contacts, //
      contactsMobile, ownerId, contactsArea, haveEntrust, reportWay, remark, phone, //
      ifDisplay, wechat, qq, email, attachment, templateId, templateKind, userList, ccUserList, //
      new HttpObserver<JSONObject>() {
        @Override
        public void onSuccess(JSONObject json) {
          LogUtil.d("json = " + json);
          // The id is read from the response and is what the view gets as the created order's id.
          long id = json.getLong("id");
          LogUtil.d("id = " + id);
          // Loading is closed before the callback, so the view's success handler runs with no
          // loading indicator shown.
          getView().closeLoading();
          getView().onCreateOrderSuccess(id);
        }

        @Override
        public void onFailure(String msg, Throwable throwable) {
          getView().closeLoading();
          getView().showErrorMsg(msg, throwable.getMessage());
        }
      });
  }


  //流程化创建工单
  @Override
  public void createOrder(Map<String, Object> action, Integer isCreate, String field, String actionId, String isCreateInquiry, String messageCode) {
    LogUtil.d(action.toString());
    // The six arguments go to the model unchanged, and the result handling matches
    // createSimpleOrder.
    getModel().createOrder(action, isCreate, field, actionId, isCreateInquiry, messageCode, new HttpObserver<JSONObject>() {
      @Override
      public void onSuccess(JSONObject json) {
        LogUtil.d("json = " + json);
        long id = json.getLong("id");
        LogUtil.d("id = " + id);
        getView().closeLoading();
        getView().onCreateOrderSuccess(id);
      }

      @Override
      public void onFailure(String msg, Throwable throwable) {
        getView().closeLoading();
        getView().showErrorMsg(msg, throwable.getMessage());
      }
    });
  }

}
