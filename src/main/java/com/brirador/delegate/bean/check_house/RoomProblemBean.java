/*
 * The problems of one room in one batch. It holds counts by state, the room's floor-plan images
 * with problem points grouped by problem state, and the list of problems. Three nested classes
 * form the tree: image, then state group, then single point.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * 描述： 房间问题（含户型图及问题坐标）
 **/
public class RoomProblemBean implements Serializable {

    public int houseId;
    public int batchId;
    public String houseFullName;
    public int checkState;
    public String checkStateName;
    public int totalCount;
    public int waitRepairCount;
    public int hasRepairedCount;
    public int hasclosedCount;
    /**
     * 离线保存时 problemXYList 以json存放
     */
    public String problemXYListJson;
    /**
     * The same data as problemXYListJson in object form. The two are kept separately, and neither
     * is filled from the other in this class.
     */
    public List<FloorPlanBean> problemXYList;
    public List<CheckProblemBean> problemList;

    /**
     * 户型图
     */
    public static class FloorPlanBean implements Serializable {
        public int layoutImgId;
        public String layoutImgUrl;
        public List<CoordinatesSummaryBean> layoutProblemXy;

        /**
         * 同一问题状态下的坐标
         */
        public static class CoordinatesSummaryBean implements Serializable {
            /**
             * Every point in xyList shares this problem state.
             */
            public int problemState;
            public List<CoordinatesBean> xyList;

            public static class CoordinatesBean implements Serializable {
                /**
                 * Coordinates are doubles here, while ProblemCoordinateBean uses floats.
                 */
                public double xnumber;
                public double ynumber;
            }
        }
    }
}
