/*
 * A building's room list together with the count of rooms in each state.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * 描述： 楼栋房间列表及各状态数量
 **/
public class RoomResultBean implements Serializable {

    public List<RoomBean> houselist;
    public List<RoomStateBean> houseStateList;
}
