/*
 * Holds one colleague record and builds request parameter maps for colleague, subordinate and area
 * queries. Each builder sets the inherited APICode, then takes the base map from BBase.getReqData
 * and adds its own keys, so APICode is assigned before the map is built. Two static helpers join
 * the department names or IDs of a list into one display string, and countDepartmentIdByLine
 * derives a depth from the pipe-separated ancestor chain.
 */
package com.brirador.wygljava.agent.data.bean.colleague;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 员工类
 */
public class BColleagueInfo extends BBase implements Serializable {

    /**
     * 用户id，员工id
     */
    public long UserID;
    /**
     * Java names are case-sensitive, so this int UserId is a field separate from the long UserID
     * above; toString prints only UserID.
     */
    public int UserId;
    public String Account;
    /**
     * 用户姓名
     */
    public String UserName;
    /**
     * 手机号码
     */
    public String MobilePhone;
    /**
     * 部门id
     */
    public String DepartmentID;
    /**
     * 部门名称
     */
    public String DepartmentName;
    /**
     * 头像URL
     */
    public String PhotoUrl;
    /**
     * 座机（固定电话）
     */
    public String Tel;
    /**
     * 是否隐藏手机号码
     */
    public int IsHidePhone;
    /**
     * 区域ID
     */
    public int AreaID;
    /**
     * 区域级别
     */
    public int AreaLevel;
    /**
     * 区域名称
     */
    public String AreaName;
    /**
     * 所有祖先ID ，并由|分隔
     */
    public String AncestorID;

    @Override
    public String toString() {
        // UserId and Account are left out of this text.
        return "BColleagueInfo{" +
                "UserID=" + UserID +
                ", UserName='" + UserName + '\'' +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", DepartmentID='" + DepartmentID + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                ", Tel='" + Tel + '\'' +
                ", IsHidePhone=" + IsHidePhone +
                ", AreaID=" + AreaID +
                ", AreaLevel=" + AreaLevel +
                ", AreaName='" + AreaName + '\'' +
                ", AncestorID='" + AncestorID + '\'' +
                '}';
    }

    public BColleagueInfo() {
    }

    /**
     * 获取同事联系人
     */
    public HashMap<String, String> getBllUser(String DepartmentID, String ShowKind, int pageSize, int pageIndex) {
        // The constant is on the left, so a null company ID from LocalStoreSingleton simply fails
        // the test; on a match the request is built by getColleague with the same four keys under
        // its own code, and nothing below runs.
        if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            return getColleague(DepartmentID, ShowKind, pageSize, pageIndex);
        }
        APICode = "9005";
        HashMap<String, String> hashMap = super.getReqData();
        hashMap.put("DepartmentID", DepartmentID);
        hashMap.put("ShowKind", ShowKind);
        // Ints become strings through concatenation with "", so pageSize 20 is sent as "20".
        hashMap.put("PageSize", "" + pageSize);
        hashMap.put("PageIndex", "" + pageIndex);
        return hashMap;
    }

    /**
     * 获取同事联系人
     */
    public HashMap<String, String> getColleague(String DepartmentID, String ShowKind, int pageSize, int pageIndex) {
        APICode = "900501";
        HashMap<String, String> hashMap = super.getReqData();
        hashMap.put("DepartmentID", DepartmentID);
        hashMap.put("ShowKind", ShowKind);
        hashMap.put("PageSize", "" + pageSize);
        hashMap.put("PageIndex", "" + pageIndex);
        return hashMap;
    }

    /**
     * 获取同事联系人6399
     */
    public HashMap<String, String> getColleague6399(String DepartmentID, String ShowKind, int pageSize, int pageIndex) {
        // Same keys as getColleague; only the APICode differs.
        APICode = "6399";
        HashMap<String, String> hashMap = super.getReqData();
        hashMap.put("DepartmentID", DepartmentID);
        hashMap.put("ShowKind", ShowKind);
        hashMap.put("PageSize", "" + pageSize);
        hashMap.put("PageIndex", "" + pageIndex);
        return hashMap;
    }

    /**
     * 获取大区信息
     */
    public HashMap<String, String> getArea(int UserID, String AreaID, int AreaLevel) {
        APICode = "602022";
        HashMap<String, String> hashMap = super.getReqData();
        // The UserID parameter shadows the field, so the argument's value is sent, not the
        // object's own UserID.
        hashMap.put("UserID", UserID + "");
        hashMap.put("AreaID", AreaID);
        hashMap.put("AreaLevel", AreaLevel + "");
        return hashMap;
    }

    /**
     * 获取下属信息
     */
    public HashMap<String, String> getSubordinate(String DepartmentID, String ShowKind, int pageSize, int pageIndex) {
        APICode = "900505";
        HashMap<String, String> hashMap = super.getReqData();
        hashMap.put("DepartmentID", DepartmentID);
        hashMap.put("ShowKind", ShowKind);
        hashMap.put("PageSize", "" + pageSize);
        hashMap.put("PageIndex", "" + pageIndex);
        return hashMap;
    }

    /**
     * 统计祖先ID中的层数
     */
    public int countDepartmentIdByLine() {
        // A null chain counts as zero levels.
        if (AncestorID == null) {
            return 0;
        }
        // The pipe is escaped because split takes a regex. The count is pieces minus one: "1|5|9"
        // gives 3 pieces, so 2. split drops trailing empty pieces, so "1|5|" gives 1, and "" gives
        // 0.
        return AncestorID.trim().split("\\|").length - 1;
    }

    /**
     * Joins DepartmentName values with "、"; a null name is appended as the text "null" by
     * StringBuilder.
     */
    public static String collectionToStringWithName(List<BColleagueInfo> list) {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (BColleagueInfo colleagueInfo : list) {
            stringBuilder.append(colleagueInfo.DepartmentName);
            // At the tenth element (i = 9) its name is followed by "..." and the loop stops, so at
            // most ten names appear.
            if (i > 8) {
                stringBuilder.append("...");
                break;

            }
            // A separator is added only when elements remain: for three items, i = 0 and 1 get "、"
            // and i = 2 gets none.
            if (list.size() - 1 > i) {
                stringBuilder.append("、");
            }
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * Joins every DepartmentID with commas, with no length limit; an empty list gives "".
     */
    public static String collectionToStringWithId(List<BColleagueInfo> list) {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (BColleagueInfo colleagueInfo : list) {
            stringBuilder.append(colleagueInfo.DepartmentID);
            if (list.size() - 1 > i) {
                stringBuilder.append(",");
            }
            i++;
        }
        return stringBuilder.toString();
    }
}
