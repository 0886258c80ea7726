/*
 * Declares the two sides of the create-work-order screen: Presenter starts server calls, and View
 * receives their results. Each load or create request is answered by the matching View callback on
 * success. Loading and error display come from BaseView, which View extends.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.OwnerBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.WOFlowTemplateBean;

import java.util.List;
import java.util.Map;

/**
 * 创建工单
 */
public class WOCreateOrderContract {

  /**
   * Orders can be submitted in two ways: createSimpleOrder sends the old flat field list, and
   * createOrder sends a flow action map.
   */
  public interface Presenter {

    //加载表单字段
    void loadTemplateByPrecinctId(int precinctId, long projectId, int kindType);

    //加载业主
    void loadOwnerByHouseId(long houseId);

    //老流程提交工单
    void createSimpleOrder(int houseId, long precinctId, long projectId,  //
                           String reportKind, String reportType, String content, String contacts, //
                           String contactsMobile, Long ownerId, Float contactsArea, int haveEntrust, //
                           Long reportWay, String remark, String phone, //
                           Integer ifDisplay, String wechat, String qq, String email, String attachment, //
                           long templateId, long templateKind, List<UserBean> userList, List<UserBean> ccUserList);

    //流程化提交工单
    void createOrder(Map<String, Object> action, Integer isCreate, String mobile, String name, String address, String messageCode);

  }

  /**
   * onCreateOrderSuccess receives the id field of the create response, whichever create path was
   * used.
   */
  public interface View extends BaseView {

    //加载表单字段
    void onLoadTemplateSuccess(List<WOFlowTemplateBean> datas, long flowTemplateId, long flowId, long actionId, long isChooseHandler);

    //加载业主
    void onLoadOwnerSuccess(OwnerBean ownerBean);

    //创建工单
    void onCreateOrderSuccess(long templateId);

  }

}
