/*
 * One request by id and bill number, answered with the bill's detail rows as a list of
 * MaterialReceiveDetailBean.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.MaterialReceiveDetailBean;

import java.util.List;

/**
 * 申领单详情
 */
public class MaterialReceiveDetailContract {

    public interface View extends BaseView {
        void onGetMaterialReceiveSuccess(List<MaterialReceiveDetailBean> list);
    }

    public interface Presenter {
        void loadMaterialReceiveListDetail(long id, String billNo);
    }
}
