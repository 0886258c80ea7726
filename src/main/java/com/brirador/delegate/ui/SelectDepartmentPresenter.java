/*
 * Fetches organization levels through the model and turns each JSON reply into a DepartmentBean
 * list for the view. Both loads read the "organizationVos" array but find the list in different
 * places: the root reply nests it as the first entry's "childOrganizations", while a child reply
 * uses the array itself. Any exception during parsing becomes a generic error message, and
 * transport failures are reported with their code. onFinish closes the loading indicator and tells
 * the view that the request ended, so the refresh animation stops.
 */
package com.brirador.delegate.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.DepartmentBean;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentPresenter extends BasePresenter<SelectDepartmentContract.View, DelegateModel> implements SelectDepartmentContract.Presenter {

    @Override
    public void loadRootDepartment() {
        getModel().loadRootDepartment(new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                List<DepartmentBean> list = new ArrayList<>();
                try {
                    // For {"organizationVos":[{"childOrganizations":[A,B]}]} the list becomes
                    // [A,B]; later entries of organizationVos are ignored, and an empty array
                    // delivers an empty list.
                    JSONArray jsonArray = data.getJSONArray("organizationVos");
                    if (!jsonArray.isEmpty()) {
                        String childOrganizations = jsonArray.getJSONObject(0).getJSONArray("childOrganizations").toJSONString();
                        list.addAll(JSONArray.parseArray(childOrganizations, DepartmentBean.class));
                    }
                    getView().onLoadRootDepartmentSuccess(list);
                } catch (Exception e) {
                    getView().showErrorMsg("response parse error");
                }
            }

            @Override
            public void onFailure(String code, Throwable t) {
                getView().showErrorMsg(code, t.getMessage());
            }

            @Override
            public void onFinish() {
                getView().closeLoading();
                getView().onHttpFinish();
            }
        });
    }

    @Override
    public void loadDepartment(long parentId) {
        getModel().loadDepartment(parentId, new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                List<DepartmentBean> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = data.getJSONArray("organizationVos");
                    if (!jsonArray.isEmpty()) {
                        // The array is serialized back to text and parsed again so that fastjson
                        // maps each element to a DepartmentBean.
                        list.addAll(JSONArray.parseArray(jsonArray.toJSONString(), DepartmentBean.class));
                    }
                    getView().onLoadRootDepartmentSuccess(list);
                } catch (Exception e) {
                    getView().showErrorMsg("response parse error");
                }
            }

            @Override
            public void onFailure(String code, Throwable t) {
                getView().showErrorMsg(code, t.getMessage());
            }

            @Override
            public void onFinish() {
                getView().closeLoading();
                getView().onHttpFinish();
            }
        });
    }

}
