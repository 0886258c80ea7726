/*
 * Serializable list row with three non-static nested shapes: a photo entry held in
 * ReportPhotoList, and two paging query shapes. Each nested object must be created through a
 * ServiceE instance. Serializing a nested object also serializes the ServiceE it belongs to.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;
import java.util.List;

/**
 * 工单列表的一行（2519 / 25191），本地存于 Wygl_Service_List
 */
public class ServiceE implements Serializable {
    public long BusinessID;
    /**
     * ServicesID is a String while BusinessID is a long; GetServiceList also filters on ServicesID
     * as a String.
     */
    public String ServicesID;
    public String Title;
    public String Content;
    public String CustomerName;
    public String CustomerClass;
    public String CustomerRoomName;
    public String ContactPhone;
    public String CreateDate;
    public String ReceptionDate;
    public String ServiceTypeName;
    public String ServiceStateName;
    public int ServiceLevel;
    public String LevelName;
    public int IsBuildReason;
    public String IsBuildReasonName;
    public int FollowState;
    public long LastFollowID;
    public String LastUpdateDay;
    public String updateDays;
    public int UpgradeTimes;
    public int IsDelay;
    public String SubUserName;
    /**
     * Starts null rather than empty, so readers must check for null before iterating over the
     * photos.
     */
    public List<ReportPhotoE> ReportPhotoList;

    /**
     * 报事图片
     */
    public class ReportPhotoE implements Serializable {
        public long ID;
        public String Url;
        public String FileName;
    }

    /**
     * 列表查询条件
     */
    public class GetServiceList implements Serializable {
        public int PageSize;
        public int PageIndex;
        public long HouseID;
        public String KeyWord;
        public int QueryType;
        public String FlowStyleID;
        public int IsHold;
        public int FollowState;
        public int StateType;
        public String ServiceTypeID;
        public String ServicesID;
    }

    /**
     * 我的任务查询条件
     */
    public class GetServiceListForMy implements Serializable {
        public int PageSize;
        public int PageIndex;
        public long HouseID;
    }
}
