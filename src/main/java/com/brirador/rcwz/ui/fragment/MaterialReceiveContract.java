package com.brirador.rcwz.ui.fragment;

import com.brirador.rcwz.base.BaseView;
import com.brirador.rcwz.bean.MaterialReceiveBean;

import java.util.List;

/**
 * Links the material-receive list view and its presenter; results arrive one page at a time.
 */
public class MaterialReceiveContract {

	public interface View extends BaseView {

		/**
		 * 获取材料申领列表成功
		 *
		 * @param result
		 */
		void onGetMaterialReceiveSuccess(List<MaterialReceiveBean> result);

		/**
		 * 删除成功
		 */
		void onDelSuccess();
	}

	/**
	 * MaterialReceiveFragment sends pageIndex starting at 0, with pageSize rows per page.
	 */
	public interface Presenter {
		/**
		 * 材料申领列表
		 *
		 * @param id
		 * @param userId
		 * @param billNo
		 * @param applyDeptId
		 * @param billStatus
		 * @param keyWords
		 * @param storeHouseType
		 * @param pageIndex
		 * @param pageSize
		 */
		void loadMaterialReceiveList(long id, int userId, String billNo, long applyDeptId, String billStatus, String keyWords,
										String storeHouseType, int pageIndex, int pageSize);

		/**
		 * 材料申领-删除材料申领
		 *
		 * @param id
		 */
		void onDelData(long id);
	}
}
