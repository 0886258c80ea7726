/*
 * Holds one check result row and builds the paged download of a task's details. getReqData and
 * getSuperviseTaskDetail set different API codes and share pageData. pageData sends the task ID
 * with the page size and index. The fields mirror the stored row: point and location data, the
 * pass result, the chosen problems, and the rectification and review users.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 品质检查明细：一个检查内容在一个检查点的结果（本地表 Hx_Quality_Check_Item / Quality_Supervise_Check_Item）
 */
public class HX_B_QualityCheck_Detail extends BBase implements Serializable {

    public int ID;
    public String Guid;
    public int PlanID;
    public int QualityTaskID;       //任务ID
    public int ItemID;
    public String ItemName;
    public int CheckContentID;
    public String CheckContent;
    public int PointID;
    public String PointGuid;
    public String PointName;
    public int PointType;
    public int mobileAdd;           //手机端新增的检查点
    public String AddrStr;
    public String Pointlat;
    public String Pointlng;
    public String LocationTime;
    public int IsChecked;
    public int IsPass;              //1 合格 0 不合格
    public String CheckStateStr;
    public String CheckRemark;
    public String CheckDate;
    /**
     * This starts as "" rather than null, so callers can append to it or compare it without a null
     * check.
     */
    public String PlanProblemList = "";  //选中的问题
    public int IsRevise;            //是否整改
    public int IsImprove;
    public int ReviseType;
    public String ReviseStateStr;
    public String ReviseLimit;      //整改期限
    public int DeadlineDays;
    public int ReviseUserID;
    public String ReviseUserName;
    public int ReviewUserID;
    public String ReviewUserName;
    public int IsDelay;
    public int IsDelete;
    /**
     * FileID is a long, unlike the int IDs around it, and must be read as such.
     */
    public long FileID;
    public int FileCount;
    public int UpdateUserID;
    public String UpdateDate;
    public String UserIDMac;

    /** 下载一个任务的明细 */
    public HashMap<String, String> getReqData(int iTaskID, int pageSize, int pageIndex) {
        // APICode sits on the bean, so calling getSuperviseTaskDetail afterwards on the same
        // object replaces this code.
        APICode = "612105";
        return pageData(iTaskID, pageSize, pageIndex);
    }

    /** 下载一个品质监督任务的明细 */
    public HashMap<String, String> getSuperviseTaskDetail(int iTaskID, int pageSize, int pageIndex) {
        APICode = "617105";
        return pageData(iTaskID, pageSize, pageIndex);
    }

    private HashMap<String, String> pageData(int iTaskID, int pageSize, int pageIndex) {
        HashMap<String, String> mMap = super.getReqData();
        // The task ID and paging values go as decimal text. For example, task 42 with page size 50
        // and page 1 gives "42", "50" and "1".
        mMap.put("QualityTaskID", iTaskID + "");
        mMap.put("PageSize", pageSize + "");
        mMap.put("PageIndex", pageIndex + "");
        return mMap;
    }
}
