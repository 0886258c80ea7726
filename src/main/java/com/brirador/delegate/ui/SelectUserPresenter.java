/*
 * Loads organizations and their members for the user picker and turns the JSON replies into one
 * mixed list for the view. Each request gets a ListObserver whose parse method builds the list.
 * The shared onSuccess, onFailure and onFinish handle delivery, error messages and closing the
 * loading state. Both loads deliver through onLoadRootDepartmentSuccess.
 */
package com.brirador.delegate.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class SelectUserPresenter extends BasePresenter<SelectUserContract.View, DelegateModel> implements SelectUserContract.Presenter {

    @Override
    public void loadRootDepartment() {
        getModel().loadRootDepartment(new ListObserver<JSONObject>() {
            @Override
            List<Object> parse(JSONObject data) {
                // 只列出第一个根组织的下级组织
                List<Object> list = new ArrayList<>();
                JSONArray jsonArray = data.getJSONArray("organizationVos");
                if (!jsonArray.isEmpty()) {
                    // Only index 0 is read. When organizationVos is an empty array, the view gets
                    // an empty list.
                    list.addAll(JSONArray.parseArray(jsonArray.getJSONObject(0).getJSONArray("childOrganizations").toJSONString(), DepartmentBean.class));
                }
                return list;
            }
        });
    }

    @Override
    public void loadDepartment(long organizationId) {
        getModel().loadDepartmentAndMembers(organizationId, new ListObserver<Object[]>() {
            @Override
            List<Object> parse(Object[] data) {
                // 下级部门在前，部门成员在后
                List<Object> list = new ArrayList<>();
                // data[0] must be a JSONObject holding the departments and data[1] a JSONArray of
                // members. A missing department array is skipped, but any other shape mismatch
                // throws and becomes a parse error.
                JSONArray departArray = ((JSONObject) data[0]).getJSONArray("organizationVos");
                if (departArray != null) {
                    list.addAll(JSONArray.parseArray(departArray.toJSONString(), DepartmentBean.class));
                }
                list.addAll(JSONArray.parseArray(((JSONArray) data[1]).toJSONString(), UserBean.class));
                return list;
            }
        });
    }

    /**
     * 结果解析为部门及人员列表交给界面；解析失败、请求失败均提示，结束时关闭加载
     */
    private abstract class ListObserver<R> extends HttpObserver<R> {
        abstract List<Object> parse(R data);

        @Override
        public void onSuccess(R data) {
            List<Object> list;
            try {
                // Any exception from parse, such as a wrong cast, is caught here. The view then
                // gets a message and no list instead of a crash.
                list = parse(data);
            } catch (Exception e) {
                getView().showErrorMsg("response parse error");
                return;
            }
            getView().onLoadRootDepartmentSuccess(list);
        }

        @Override
        public void onFailure(String code, Throwable t) {
            getView().showErrorMsg(code, t.getMessage());
        }

        @Override
        public void onFinish() {
            // The loading dialog is closed only here, not in onSuccess or onFailure.
            getView().closeLoading();
            getView().onHttpFinish();
        }
    }
}
