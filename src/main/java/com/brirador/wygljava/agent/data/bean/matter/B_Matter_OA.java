/*
 * Builds the request parameter maps for workflow and internal mail calls. Each public method first
 * overwrites the inherited APICode field. It then takes the base map from super.getReqData() and
 * adds its own parameters, turning numbers into text with + "". APICode lives on the object, so
 * the value left on it is the one from the most recent call. Two requests built one after another
 * on a shared instance therefore cannot each keep their own code. The to-do and handled lists both
 * fill their flow-filter keys through putFlow.
 */
package com.brirador.wygljava.agent.data.bean.matter;

import com.brirador.wygljava.activity.matter.MatterFlowBean;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * OA 流程与邮件：待办流程、经办流程、第三方流程、流程类别、批量同意、共享流程、邮件
 */
public class B_Matter_OA extends BBase {

    /**
     * 流程类别筛选：选了类别时按其名称与版本查
     */
    private void putFlow(HashMap<String, String> map, String processName, MatterFlowBean flow) {
        // All three keys are put on every call, with null turned into "". For example, flow ==
        // null gives Path="" and BpmVersion="". Path comes from the flow's mShowProcessName, not
        // from the processName argument.
        map.put("ProcessName", processName == null ? "" : processName);
        map.put("Path", flow == null || flow.mShowProcessName == null ? "" : flow.mShowProcessName);
        map.put("BpmVersion", flow == null || flow.BpmVersion == null ? "" : flow.BpmVersion);
    }

    //2501.待办流程
    public HashMap<String, String> getFlowTodo(String keyWord, String processName, MatterFlowBean flow) {
        APICode = "2501";
        HashMap<String, String> map = super.getReqData();
        // The keyword goes in as passed, so a null keyword becomes a null map value rather than
        // "". putFlow, by contrast, substitutes "" for null.
        map.put("KeyWord", keyWord);
        putFlow(map, processName, flow);
        return map;
    }

    //250101.待办流程类别
    public HashMap<String, String> getFlowTodoTypeList() {
        APICode = "250101";
        return super.getReqData();
    }

    //2538.批量同意；flag 为流程ID，逗号分隔
    public HashMap<String, String> setAgreeSteps(String flag) {
        APICode = "2538";
        HashMap<String, String> map = super.getReqData();
        map.put("Flag", flag);
        return map;
    }

    //49.消息中心中该业务的消息设为已读
    public HashMap<String, String> setFlowTodoIsReadInMessageCenter(int businessKind, long masterID, long id) {
        APICode = "49";
        HashMap<String, String> map = super.getReqData();
        // The int and long arguments go as decimal text. For example, masterID 12345 becomes
        // "12345" and businessKind 3 becomes "3".
        map.put("BusinessKind", businessKind + "");
        map.put("MasterID", masterID + "");
        map.put("ID", id + "");
        return map;
    }

    //2546.共享流程列表
    public HashMap<String, String> getSharedFlowList(String keyWord) {
        APICode = "2546";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", keyWord);
        return map;
    }

    //2547.领取共享流程；flag 为流程ID，逗号分隔
    public HashMap<String, String> getSharedFlow(String flag) {
        APICode = "2547";
        HashMap<String, String> map = super.getReqData();
        map.put("Flag", flag);
        return map;
    }

    //2551.经办流程
    public HashMap<String, String> getTodo(String keyWord, String processName, int taskState, int bindType, int createDate, int finishDate,
                                           String createDateBegin, String createDateEnd, int pageNum, MatterFlowBean flow) {
        APICode = "2551";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", keyWord);
        putFlow(map, processName, flow);
        // The state, bind-type and date-flag integers go as their text. The two date-range strings
        // fall back to "" when null, unlike KeyWord.
        map.put("TaskState", taskState + "");
        map.put("BindType", bindType + "");
        map.put("CreateDate", createDate + "");
        map.put("FinishDate", finishDate + "");
        map.put("CreateDateBegin", createDateBegin == null ? "" : createDateBegin);
        map.put("CreateDateEnd", createDateEnd == null ? "" : createDateEnd);
        map.put("PageNum", pageNum + "");
        return map;
    }

    //250110.第三方流程
    public HashMap<String, String> getThirdTodo(String keyWord, int pageNum) {
        APICode = "250110";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", keyWord);
        // The page number is sent as text, for example 1 becomes "1". This request carries no
        // process or flow filter.
        map.put("PageNum", pageNum + "");
        return map;
    }

    //255101.经办流程类别
    public HashMap<String, String> getTodoTypeList() {
        APICode = "255101";
        return super.getReqData();
    }

    //2506.内部邮件（应答 Record[0].RecordList）
    public HashMap<String, String> getMail(String keyWord, int pageSize, int pageIndex, int isRead) {
        APICode = "2506";
        HashMap<String, String> map = super.getReqData();
        map.put("KeyWord", keyWord);
        // PageSize and PageIndex travel together as text, for example pageSize 20 and pageIndex 2
        // become "20" and "2". IsRead is passed through as an integer chosen by the caller.
        map.put("PageSize", pageSize + "");
        map.put("PageIndex", pageIndex + "");
        map.put("IsRead", isRead + "");
        return map;
    }

    //2542.内部邮件全部已读
    public HashMap<String, String> setMailAllReaded() {
        APICode = "2542";
        return super.getReqData();
    }
}
