/*
 * Builds attendance request maps for team permission, a monthly summary, one person's check-ins
 * for a day, a team's day view and a new check-in at a located spot. Each builder sets APICode on
 * this instance and then extends the map from super.getReqData(), so a reused instance carries the
 * code of the last builder called. The Right field is filled from the permission reply.
 */
package com.brirador.wygljava.agent.data.bean.signIn;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 考勤接口：团队考勤权限、我的考勤统计、同事某日考勤详情。权限应答的记录即本类
 */
public class B_SignIn extends BBase {
    /**
     * 团队考勤权限 0：没有，只能看我的考勤
     */
    public int Right;

    //104064.团队考勤权限
    public HashMap<String, String> getTeamPermission(String userId) {
        APICode = "104064";
        HashMap<String, String> map = super.getReqData();
        map.put("CheckUserID", userId);
        return map;
    }

    //HR_getMyWork.某人某月的考勤统计
    public HashMap<String, String> getCheckRecord(String userId, int year, int month, String account) {
        APICode = "HR_getMyWork";
        HashMap<String, String> map = super.getReqData();
        map.put("CheckUserID", userId);
        map.put("Year", year + "");
        // Year and month are sent as plain decimals without padding, e.g. month 3 becomes "3", not
        // "03".
        map.put("Month", month + "");
        map.put("CheckAccount", account);
        return map;
    }

    //HR_getCheckOfDay.某人某日的打卡详情
    public HashMap<String, String> getCheckRecordGroupCountUserCheckInfo(long userId, String selectTime) {
        APICode = "HR_getCheckOfDay";
        HashMap<String, String> map = super.getReqData();
        // userId is a long here but a String in the other builders; concatenation turns 1001 into
        // "1001".
        map.put("CheckUserID", userId + "");
        map.put("SelectTime", selectTime);
        return map;
    }

    //HR_addCheck.在定位到的位置打卡
    public HashMap<String, String> addCheck(String lngLat, String address) {
        APICode = "HR_addCheck";
        HashMap<String, String> map = super.getReqData();
        // The coordinate string and address are passed through unchanged, so their format is
        // whatever the caller supplies.
        map.put("LngLat", lngLat);
        map.put("CheckAddress", address);
        return map;
    }

    //HR_getGroupCheckOfDay.团队某日的考勤（每人一条：UserID、UserName、DepartmentName、WorkTimeInfo、打卡次数）
    public HashMap<String, String> getGroupCheckOfDay(String selectTime) {
        APICode = "HR_getGroupCheckOfDay";
        HashMap<String, String> map = super.getReqData();
        map.put("SelectTime", selectTime);
        return map;
    }
}
