/*
 * Serves both as the request builder for colleague search and as the record type for its results,
 * one colleague per record. The two builders differ only in APICode, and both send the keyword
 * under KeyWord.
 */
package com.brirador.wygljava.agent.data.bean.colleague;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 按关键字搜索同事：请求与应答记录同为本类
 */
public class BColleagueSearch extends BBase {
    public int UserId;
    public String Account;
    public String UserName;
    public String MobilePhone;
    public int IsHidePhone;
    public String PhotoUrl;
    public String DepartmentID;
    public String DepartmentName;
    public String AncestorName;//所属部门路径
    public String BusinessName;//职务

    //900601.搜索同事（查看）
    public HashMap<String, String> getColleague(String keyWord) {
        // keyWord is stored as passed, null included, since neither builder substitutes an empty
        // string.
        APICode = "900601";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", keyWord);
        return map;
    }

    //9006.搜索同事（选人）
    public HashMap<String, String> getBllUser(String keyWord) {
        APICode = "9006";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", keyWord);
        return map;
    }
}
