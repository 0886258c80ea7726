/*
 * Pairs the screen and presenter for a material-receive request: the presenter loads dictionary
 * entries by code and submits an application with its item list, and each outcome returns through
 * the View callbacks.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.work_order.material.WOMaterialApplyBean;
import com.brirador.delegate.bean.work_order.material.WOMaterialItemBean;

import java.util.List;

public class WOAddMaterialReceiveContract {
    interface View extends BaseView {

        void onApplyMaterialSuccess();
        void onLoadDictionarySuccess(List<DictionaryBean> dictionaryList);
    }

    interface Presenter {

        void loadDictionary(List<String> dictCodeList);
        void applyMaterial(WOMaterialApplyBean applyInfo,List<WOMaterialItemBean> itemList);
    }
}
