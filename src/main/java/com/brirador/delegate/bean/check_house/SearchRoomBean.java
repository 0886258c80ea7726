package com.brirador.delegate.bean.check_house;

/**
 * 描述： 可选的整改房间（房间id、名称、问题数），即楼栋树中的房间
 **/
public class SearchRoomBean extends CheckHouseRectifyBean.BuildingBean.HouseListBean {
}
