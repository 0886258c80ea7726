/*
 * Builds a three-level tree for check statistics: this class holds a list of its nested
 * BuildingBean, and each of those holds a list of HouseListBean with a per-house resultCount.
 * Every level is Serializable, so the whole tree serializes together as long as the lists
 * themselves are serializable. Each toString prints its own level and, through the lists,
 * everything below it.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * 描述： 检查统计列表bean
 **/
public class CheckHouseRectifyBean implements Serializable {
    public String houseName;
    public long projectId;
    /**
     * Inside this file BuildingBean means the nested class below, which shadows the package-level
     * check_house.BuildingBean, so this list does not accept instances of that class.
     */
    public List<BuildingBean> houseList;

    public static class BuildingBean implements Serializable {
        public String houseName;
        public long projectId;
        public long buildingId;
        public List<HouseListBean> houseList;

        @Override
        public String toString() {
            return "BuildingBean{" +
                    "houseName='" + houseName + '\'' +
                    ", projectId=" + projectId +
                    ", buildingId=" + buildingId +
                    ", houseList=" + houseList +
                    '}';
        }

        public static class HouseListBean implements Serializable {
            public long projectId;
            public long buildingId;
            public long houseId;
            public int resultCount;
            public String houseName;

            @Override
            public String toString() {
                return "HouseListBean{" +
                        "projectId=" + projectId +
                        ", buildingId=" + buildingId +
                        ", houseId=" + houseId +
                        ", resultCount=" + resultCount +
                        ", houseName='" + houseName + '\'' +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        return "CheckHouseRectifyBean{" +
                "houseName='" + houseName + '\'' +
                ", projectId=" + projectId +
                ", houseList=" + houseList +
                '}';
    }
}
