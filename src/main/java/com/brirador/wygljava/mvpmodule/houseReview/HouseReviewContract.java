/*
 * View callbacks for house review: the converted community, the customer list to review, and one
 * dialog each for a passed or a refused review.
 */
package com.brirador.wygljava.mvpmodule.houseReview;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.bean.hui_guan_jia.HouseCustomerBean;

import java.util.List;

/**
 * 房屋审核
 */
public class HouseReviewContract {
    public interface View extends BaseView {
        void convertCommunityId(CommunityBean communityInfo);

        void loadHouseCustomerList(List<HouseCustomerBean> houseCustomerList);

        void popPassDialog();

        void popRefuseDialog();
    }
}
