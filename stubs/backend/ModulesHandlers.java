/*
 * Stand-in back end (see BackendServer): the codes of the smaller modules — report copies (602028 /
 * 602027), meetings (OA_MEETING_getMeetingAttendance / addMeetingAttendance / getMeetingByUserIDAndID),
 * customer visits (6801-6805), reservoir projects (BCRM_ReservoirProject_GetProjectByPage / ByID),
 * the V10 to-do list (253207), document vouchers (FI_Voucher_*) and the HGJ (慧管家) paths of
 * javaHGJ: precinct to community (api/community/convert), BLE doors (api/door/bluetooth/list), house-binding
 * applications and their review (api/house/customer/list / review), and the vote verification (19060503,
 * the envelope the app posts to the vote service's property-service/wxservice/19060503). Records come from
 * modules.json beside data.json; submits change them.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ModulesHandlers {

    private ModulesHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("modules.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        s.code("602028", c -> NwReply.ok(c.store.find("serviceCopies", r -> Store.eq(r, "UserID", c.userId()))));
        s.code("602027", c -> updated(c.store.update("serviceCopies", "ID", c.num("ID", 0), field("IsRead", "1")), "抄送记录不存在"));
        s.code("OA_MEETING_getMeetingAttendance", c -> NwReply.ok(attendance(c)));
        s.code("OA_MEETING_addMeetingAttendance", ModulesHandlers::signMeeting);
        s.code("OA_MEETING_getMeetingByUserIDAndID", ModulesHandlers::meetingDetail);
        s.code("6801", c -> NwReply.ok(c.store.find("surveyPlans", r -> Store.eq(r, "HouseID", c.num("HouseID", 0)))));
        s.code("6802", ModulesHandlers::startSurvey);
        s.code("6803", ModulesHandlers::visits);
        s.code("6804", ModulesHandlers::surveyTopic);
        s.code("6805", ModulesHandlers::submitSurvey);
        s.code("BCRM_ReservoirProject_GetProjectByPage", ModulesHandlers::reservoirs);
        s.code("BCRM_ReservoirProject_GetProjectByID", c -> NwReply.ok(c.store.find("reservoirProjects", r -> Store.eq(r, "ID", c.str("id", "")))));
        s.code("253207", c -> NwReply.ok(c.store.find("v10Todos", r -> Store.eq(r, "userId", c.userId()))));
        s.code("FI_Voucher_getProcessInfoBySerialNumber", c -> NwReply.ok(voucher(c)));
        s.code("FI_Voucher_generateVoucherBySerialNumber", ModulesHandlers::generateVoucher);
        s.rest("api/community/convert", ModulesHandlers::community);
        s.rest("api/door/bluetooth/list", c -> projectRows(c, "hgjDoors"));
        s.rest("api/house/customer/list", c -> projectRows(c, "hgjHouseCustomers").stream()
                .filter(r -> "待审核".equals(Store.str(r.getAsJsonObject("status"), "name"))).collect(Collectors.toList()));
        s.rest("api/house/customer/review", ModulesHandlers::reviewHouse);
        s.code("19060503", ModulesHandlers::verifyVote);
        s.rest("property-service/wxservice/19060503", c -> {
            JsonObject request = JsonParser.parseString(BackendServer.decrypt(new String(c.body, StandardCharsets.UTF_8).trim()))
                    .getAsJsonObject().getAsJsonObject("Request");
            String reply = BackendServer.encrypt(c.server.answer(request, c.header("precinctId")).toString());
            return new RestCall.Raw(200, "text/plain;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** 投票验证：验证码有效且未用过时记下验证人；Record[0].Message 为结果 */
    private static NwReply verifyVote(NwCall c) {
        JsonObject vote = c.store.first("voteCodes", "ActivityCode", c.str("ActivityCode", ""));
        JsonObject out = new JsonObject();
        if (vote == null) {
            out.addProperty("Message", "验证码无效");
        } else if (Store.eq(vote, "Used", 1)) {
            out.addProperty("Message", "该验证码已验证");
        } else {
            JsonObject changes = new JsonObject();
            changes.addProperty("Used", 1);
            for (String f : new String[]{"WorkerName", "WorkerPhone", "WorkerDepartmentName"}) {
                changes.addProperty(f, c.str(f, ""));
            }
            c.store.update("voteCodes", "ActivityCode", c.str("ActivityCode", ""), changes);
            out.addProperty("Message", "验证成功：" + Store.str(vote, "ActivityName"));
        }
        return NwReply.ok(out);
    }

    private static List<JsonObject> projectRows(RestCall c, String table) throws Exception {
        String project = Store.str(c.json(), "projectId");
        return c.store.find(table, r -> Store.eq(r, "projectId", project));
    }

    private static Object community(RestCall c) throws Exception {
        JsonObject community = c.store.first("hgjCommunities", "precinctId", Store.str(c.json(), "precinctId"));
        if (community == null) {
            throw new Handlers.Failure("-1", "小区未对应慧管家社区");
        }
        return community;
    }

    /** 房屋审核 1:通过 2:拒绝，只审待审核的申请 */
    private static Object reviewHouse(RestCall c) throws Exception {
        JsonObject body = c.json();
        String status = Store.str(body, "status");
        JsonObject row = c.store.first("hgjHouseCustomers", "id", Store.str(body, "id"));
        if (row == null || !"待审核".equals(Store.str(row.getAsJsonObject("status"), "name"))) {
            throw new Handlers.Failure("-1", "申请不存在或已审核");
        }
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new Handlers.Failure("-1", "审核状态错误");
        }
        JsonObject changes = new JsonObject();
        changes.add("status", field("name", "1".equals(status) ? "已通过" : "已拒绝"));
        c.store.update("hgjHouseCustomers", "id", Store.str(body, "id"), changes);
        return new JsonObject();
    }

    private static JsonObject field(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static NwReply updated(int rows, String missing) throws Handlers.Failure {
        if (rows == 0) {
            throw new Handlers.Failure("-1", missing);
        }
        return NwReply.ok();
    }

    private static List<JsonObject> attendance(NwCall c) {
        return c.store.find("meetingAttendance", r -> Store.eq(r, "userId", c.str("userId", ""))
                && Store.eq(r, "meetingId", c.str("meetingId", "")));
    }

    /** 签到(1)/请假(2)：一人一会一条；会议详情的 receipt 与签到时间随之改变 */
    private static NwReply signMeeting(NwCall c) throws Handlers.Failure {
        if (!attendance(c).isEmpty()) {
            throw new Handlers.Failure("-1", "您已签到，不能重复签到");
        }
        String userId = c.str("userId", ""), meetingId = c.str("meetingId", "");
        if (c.store.find("meetings", r -> Store.eq(r, "id", meetingId) && Store.eq(r, "userID", userId)).isEmpty()) {
            throw new Handlers.Failure("-1", "会议不存在");
        }
        JsonObject row = new JsonObject();
        for (String k : new String[]{"userId", "meetingId", "receipt", "signInTime", "remark"}) {
            row.addProperty(k, c.str(k, ""));
        }
        c.store.insert("meetingAttendance", "ID", row);
        List<JsonObject> meetings = c.store.table("meetings");
        synchronized (meetings) {
            for (JsonObject m : meetings) {
                if (Store.eq(m, "id", meetingId) && Store.eq(m, "userID", userId)) {
                    m.addProperty("receipt", c.str("receipt", ""));
                    m.addProperty("signInTime", OfficeHandlers.now("yyyy-MM-dd HH:mm:ss"));
                }
            }
        }
        return NwReply.ok();
    }

    private static NwReply meetingDetail(NwCall c) {
        return NwReply.ok(c.store.find("meetings", r -> Store.eq(r, "id", c.str("id", "")) && Store.eq(r, "userID", c.str("userID", ""))));
    }

    /** 回访列表：小区、状态、客户（姓名或电话）过滤，PageIndex 从 0 起 */
    private static NwReply visits(NwCall c) {
        String house = c.str("HouseID", ""), status = c.str("SurveyStatus", ""), info = c.str("CustomerInfo", "");
        List<JsonObject> rows = c.store.find("houseVisits", r -> (house.isEmpty() || Store.eq(r, "HouseID", house))
                && (status.isEmpty() || Store.eq(r, "SurveyStatus", status))
                && (info.isEmpty() || String.valueOf(Store.str(r, "CustomerName")).contains(info)
                || String.valueOf(Store.str(r, "MobilePhone")).contains(info)));
        int size = (int) c.num("PageSize", 20), page = (int) c.num("PageIndex", 0);
        return NwReply.ok(rows.stream().skip((long) page * size).limit(size).collect(Collectors.toList())).count(rows.size());
    }

    private static NwReply startSurvey(NwCall c) throws Handlers.Failure {
        long planId = c.num("SurveyPlanID", 0);
        List<JsonObject> plans = c.store.find("surveyPlans", r -> Store.eq(r, "SurveyPlanID", planId));
        if (plans.isEmpty()) {
            throw new Handlers.Failure("-1", "回访计划不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("SurveyObjectID", c.store.newId());
        row.addProperty("SurveyPlanID", planId);
        row.addProperty("SurveyPlanName", Store.str(plans.get(0), "SurveyPlanName"));
        row.addProperty("HouseID", c.str("HouseID", ""));
        row.addProperty("HouseName", Store.str(plans.get(0), "HouseName"));
        row.addProperty("CustomerName", c.str("CustomerName", ""));
        row.addProperty("CustomerType", c.str("CustomerType", ""));
        row.addProperty("MobilePhone", c.str("MobilePhone", ""));
        row.addProperty("SurveyStatus", "未拜访");
        row.addProperty("OpName", Store.str(c.store.first("users", "UserID", c.userId()), "UserName"));
        row.addProperty("OpDate", OfficeHandlers.now("yyyy-MM-dd HH:mm:ss"));
        return NwReply.ok(c.store.insert("houseVisits", "SurveyObjectID", row));
    }

    /** 调查主题：客户取自回访记录，题目取自其计划 */
    private static NwReply surveyTopic(NwCall c) throws Handlers.Failure {
        JsonObject visit = c.store.first("houseVisits", "SurveyObjectID", c.num("SurveyObjectID", 0));
        if (visit == null) {
            throw new Handlers.Failure("-1", "回访记录不存在");
        }
        JsonObject topic = new JsonObject();
        for (String k : new String[]{"SurveyPlanName", "CustomerName", "MobilePhone", "HouseName"}) {
            topic.addProperty(k, Store.str(visit, k));
        }
        JsonObject plan = c.store.first("surveyPlans", "SurveyPlanID", Store.str(visit, "SurveyPlanID"));
        topic.add("QuestionDetailList", plan == null ? new com.google.gson.JsonArray() : plan.get("QuestionDetailList"));
        return NwReply.ok(topic);
    }

    private static NwReply submitSurvey(NwCall c) throws Handlers.Failure {
        String answers = c.str("AnswerInfo", "");
        if (answers.isEmpty()) {
            throw new Handlers.Failure("-1", "回访结果为空");
        }
        JsonObject changes = field("SurveyStatus", "已拜访");
        changes.addProperty("AnswerInfo", answers);
        changes.addProperty("SurveyLocation", c.str("SurveyLocation", ""));
        changes.addProperty("OpDate", OfficeHandlers.now("yyyy-MM-dd HH:mm:ss"));
        return updated(c.store.update("houseVisits", "SurveyObjectID", c.num("SurveyObjectID", 0), changes), "回访记录不存在");
    }

    /** 蓄水池项目：项目名、跟踪人、中标结果过滤，pageNum 从 1 起，分页信息在 PAGE_INFO */
    private static NwReply reservoirs(NwCall c) {
        String name = c.str("projectName", ""), tracker = c.str("trackUserName", ""), bid = c.str("bidResult", "");
        List<JsonObject> rows = c.store.find("reservoirProjects", r -> String.valueOf(Store.str(r, "projectName")).contains(name)
                && String.valueOf(Store.str(r, "trackUserName")).contains(tracker)
                && (bid.isEmpty() || Store.eq(r, "bidResult", bid)));
        int size = (int) c.num("pageSize", 20), page = (int) c.num("pageNum", 1);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalCount", rows.size());
        pageInfo.addProperty("pageNum", page);
        pageInfo.addProperty("pageSize", size);
        return NwReply.ok(rows.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList()))
                .count(rows.size()).with("PAGE_INFO", pageInfo);
    }

    private static List<JsonObject> voucher(NwCall c) {
        return c.store.find("vouchers", r -> Store.eq(r, "Number", c.str("SerialNumber", "")));
    }

    private static NwReply generateVoucher(NwCall c) throws Handlers.Failure {
        List<JsonObject> rows = voucher(c);
        if (rows.isEmpty()) {
            throw new Handlers.Failure("-1", "单据不存在");
        }
        if ("1".equals(Store.str(rows.get(0), "IsPush"))) {
            throw new Handlers.Failure("-1", "凭证已生成");
        }
        c.store.update("vouchers", "Number", c.str("SerialNumber", ""), field("IsPush", "1"));
        JsonObject result = field("ReturnCode", "0");
        result.addProperty("ReturnMessage", "凭证生成成功");
        return NwReply.ok(result);
    }
}
