/*
 * Declares the contract for a screen that lists the material receipts of a work order and can
 * delete one receipt by its integer id.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.work_order.material.WOMaterialReceiveBean;

import java.util.List;

public class WOMaterialReceiveListContract {

    public interface View extends BaseView {

        void onGetMaterialReceiveSuccess(List<WOMaterialReceiveBean> data);

        void onDelSuccess();

    }

    public interface Presenter {

        void loadMaterialReceiveList(long orderId);

        void onDelData(int id);

    }

}
