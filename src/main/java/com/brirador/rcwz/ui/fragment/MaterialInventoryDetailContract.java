/*
 * Defines the calls between material inventory detail screens and their presenter: loading an
 * inventory's categories, loading its material rows filtered by result, name and code, and posting
 * a counted amount, with a separate callback for when the detail load fails.
 */
package com.brirador.rcwz.ui.fragment;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.MaterialInventoryTypeDetailBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeListBean;

import java.util.List;

/**
 * 物料盘点明细：分类、物料、提交盘点数量
 */
public class MaterialInventoryDetailContract {

    public interface View extends BaseView {
        void onGetMaterialTypeListSuccess(List<MaterialInventoryTypeListBean> list);

        void onGetMaterialTypeDetailSuccess(List<MaterialInventoryTypeDetailBean> list);

        void postMaterialSuccess();

        /**
         * 物料明细加载失败，列表按无数据显示
         */
        void noDataSuccess();
    }

    public interface Presenter {
        void getMaterialTypeList(int id, int parentId);

        /**
         * @param inventoryResult 1 待盘点，"2,3,4" 已盘点，空为全部
         */
        void getMaterialTypeDetail(int id, int classId, String inventoryResult, String materialName, String materialCode);

        void postMaterial(int id, String amount, String remarks);
    }
}
