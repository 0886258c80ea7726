/*
 * Stand-in back end (see BackendServer): the office and personal codes — workflow to-dos, handled
 * and shared flows (2501, 250101, 2538, 2546, 2547, 2551, 250110, 255101), drafts (2554), news (2504, 2505, 2543),
 * message centre (48, 49, 9905, 50, 51), mail / documents / reminders (2506, 2530, 2514, 2516,
 * 2540-2542), to-do counts (253201), colleagues (9005 / 900501 on top of RcwzHandlers' user list, search 9006 / 900601), projects (2011, 52,
 * 4007, 9907, 2011003, 2011001, 204107), profile and password (3, 900801, 9008, 900901),
 * attendance (104064, HR_*), tasks (6201-6223), mobile audit (6601-6610), family-relations and
 * major-information reports (OA_*), hospital authorisation (104090 / 104091). Records come from
 * office.json beside data.json; submits change them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class OfficeHandlers {

    private OfficeHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("office.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        // workflows
        s.code("2501", c -> recordList(flows(c, "todo")));
        s.code("2551", c -> recordList(flows(c, "done")));
        s.code("250110", c -> recordList(flows(c, "third")));
        s.code("250101", OfficeHandlers::flowTypes);
        s.code("255101", OfficeHandlers::flowTypes);
        s.code("2538", OfficeHandlers::agreeFlows);
        s.code("2546", c -> recordList(c.store.find("oaShared", r -> num(r, "TakenBy") == 0)));
        s.code("2547", OfficeHandlers::takeSharedFlows);
        s.code("2554", c -> NwReply.ok(page(mine(c, "oaDrafts"), (int) c.num("CurrentPage", 0), (int) c.num("PageSize", 10))));
        // news, messages, mail, documents, reminders
        s.code("2505", c -> NwReply.ok(c.store.find("newsKinds", r -> true)));
        s.code("2504", OfficeHandlers::news);
        s.code("2543", OfficeHandlers::readAllNews);
        s.code("48", OfficeHandlers::messages);
        s.code("49", OfficeHandlers::readMessage);
        s.code("9905", c -> codeReply(c.store.update("messages", "UserID", c.userId(), flag("IsRead", 1)), ""));
        s.code("50", c -> codeReply(c.store.update("users", "UserID", c.userId(), flag("IsPushNotify", c.num("IsPushNotify", 1))), "用户不存在"));
        s.code("51", c -> NwReply.ok(count(c.store.find("messages", r -> num(r, "UserID") == c.userId() && num(r, "IsRead") == 0).size())));
        s.code("2506", c -> recordList(mine(c, "oaMails")));
        s.code("2530", c -> recordList(mine(c, "oaDocs")));
        s.code("2514", c -> recordList(mine(c, "oaTimers").stream().filter(r -> c.str("IsRead", "").isEmpty() || c.str("IsRead", "").equals(Store.str(r, "IsRead"))).collect(java.util.stream.Collectors.toList())));
        s.code("2516", c -> codeReply(c.store.update("oaTimers", "ID", c.num("ID", 0), flag("IsRead", 1)), "提醒不存在"));
        s.code("2540", c -> codeReply(c.store.update("oaTimers", "UserID", c.userId(), flag("IsRead", 1)), ""));
        s.code("2541", c -> codeReply(c.store.update("oaDocs", "UserID", c.userId(), flag("IsRead", 1)), ""));
        s.code("2542", c -> codeReply(c.store.update("oaMails", "UserID", c.userId(), flag("IsRead", 1)), ""));
        s.code("253201", OfficeHandlers::matterCounts);
        // colleagues
        // colleagues of a department: RcwzHandlers' user list, each row also keyed UserId as the org-structure screens read it
        // (900501: the same list for the address book)
        Handlers.Code colleagues = c -> {
            NwReply reply = RcwzHandlers.users(c);
            reply.records.forEach(e -> e.getAsJsonObject().add("UserId", e.getAsJsonObject().get("UserID")));
            return reply;
        };
        s.code("9005", colleagues);
        // 900501 with ShowKind 2 asks for the departments under DepartmentID (the department pickers)
        s.code("900501", c -> "2".equals(c.str("ShowKind", "")) ? RcwzHandlers.departments(c) : colleagues.handle(c));
        s.code("9006", OfficeHandlers::searchColleagues);
        s.code("900601", OfficeHandlers::searchColleagues);
        // projects
        s.code("2011", OfficeHandlers::projects);
        s.code("52", OfficeHandlers::projects);
        s.code("204107", OfficeHandlers::projects);
        s.code("4007", OfficeHandlers::projects);
        s.code("9907", OfficeHandlers::defaultProject);
        s.code("2011003", c -> NwReply.ok(c.store.find("departments", r -> num(r, "ParentID") == 0)));
        s.code("2011001", OfficeHandlers::departmentProjects);
        // profile and password
        s.code("3", OfficeHandlers::changePassword);
        s.code("900801", OfficeHandlers::updateProfile);
        s.code("9008", OfficeHandlers::useDay);
        s.code("900901", OfficeHandlers::headFileId);
        // attendance
        s.code("104064", OfficeHandlers::teamPermission);
        s.code("HR_getMyWork", OfficeHandlers::myWork);
        s.code("HR_getCheckOfDay", OfficeHandlers::checkOfDay);
        s.code("HR_addCheck", OfficeHandlers::addCheck);
        s.code("HR_getGroupCheckOfDay", OfficeHandlers::groupCheckOfDay);
        // daily report (日报): the day's work content is kept
        s.code("HR_WorkProject_addWorkProjectRecordList", c -> NwReply.ok(c.store.insert("workRecords", "ID", c.data.deepCopy()).deepCopy()));
        // tasks
        s.code("6201", OfficeHandlers::tasks);
        s.code("6221", OfficeHandlers::tasks);
        s.code("6202", OfficeHandlers::task);
        s.code("6203", OfficeHandlers::addTasks);
        s.code("6223", OfficeHandlers::addTasks);
        s.code("6204", OfficeHandlers::assignTask);
        s.code("6211", OfficeHandlers::addStep);
        s.code("6212", OfficeHandlers::deleteStep);
        // mobile audit
        s.code("6601", c -> NwReply.ok(count(audits(c).size())));
        s.code("6602", c -> NwReply.ok(audits(c)));
        s.code("6604", c -> one(c.store.first("audits", "ID", c.num("ID", 0)), "审计问题不存在"));
        s.code("6605", OfficeHandlers::auditProcess);
        s.code("6606", c -> auditAction(c, "1,12", 2, "申请延期"));
        s.code("6607", c -> auditAction(c, "1,2,12", 10, "整改完成"));
        s.code("6608", c -> auditAction(c, "", 1, "审核"));
        s.code("6609", c -> auditAction(c, "10,12", 20, "整改评价"));
        s.code("6610", c -> codeReply(c.store.delete("audits", "ID", c.num("ID", 0)), "审计问题不存在"));
        // family-relations declarations, major information
        s.code("OA_getFamilyRelationByPage", OfficeHandlers::familyReports);
        s.code("OA_getFamilyRelationByID", c -> one(c.store.first("familyReports", "ID", c.num("ID", 0)), "申报不存在"));
        s.code("OA_addFamilyRelation", OfficeHandlers::addFamilyReport);
        s.code("OA_getImportantMessageByPageMobile", OfficeHandlers::importantInfos);
        s.code("OA_getImportantMessageByID", c -> one(c.store.first("importantInfos", "taskID", c.str("TaskID", "")), "报告不存在"));
        s.code("OA_getWfBusinessBpmByBusinessCode", c -> NwReply.ok(c.store.find("wfBusinessBpms",
                r -> c.str("BusinessCode", "").isEmpty() || Store.eq(r, "businessCode", c.str("BusinessCode", "")))));
        // hospital authorisation: NWRespCode 1 = authorised, 0 = not (the app's interceptor turns it into Record)
        s.code("104091", c -> NwReply.fail(c.store.find("hospitalAuths", r -> num(r, "UserID") == c.userId()).isEmpty() ? "0" : "1", ""));
        s.code("104090", OfficeHandlers::authorise);
    }

    // ---- helpers ----

    static long num(JsonObject row, String field) {
        String v = Store.str(row, field);
        try {
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static JsonObject flag(String field, long value) {
        JsonObject o = new JsonObject();
        o.addProperty(field, value);
        return o;
    }

    static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("Count", n);
        return o;
    }

    static JsonObject fileId(long id) {
        JsonObject o = new JsonObject();
        o.addProperty("FileID", id);
        return o;
    }

    /** The OA list shape: Record[0].RecordList. */
    static NwReply recordList(List<JsonObject> rows) {
        JsonObject page = new JsonObject();
        page.add("RecordList", BackendServer.array(rows));
        return NwReply.ok(page).count(rows.size());
    }

    /** An action reply: Record[0] {Code, Summary}; nothing changed is an error. */
    static NwReply codeReply(int changed, String notFound) throws Handlers.Failure {
        if (changed <= 0 && !notFound.isEmpty()) {
            throw new Handlers.Failure("-1", notFound);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Code", Math.max(changed, 1));
        o.addProperty("Summary", "操作成功");
        return NwReply.ok(o);
    }

    static NwReply one(JsonObject row, String notFound) throws Handlers.Failure {
        if (row == null) {
            throw new Handlers.Failure("-1", notFound);
        }
        return NwReply.ok(row);
    }

    static List<JsonObject> page(List<JsonObject> rows, int index, int size) {
        return rows.subList(Math.min(rows.size(), index * size), Math.min(rows.size(), (index + 1) * size));
    }

    static List<JsonObject> mine(NwCall c, String table) {
        return c.store.find(table, r -> num(r, "UserID") == c.userId());
    }

    static String kw(NwCall c) {
        return c.str("KeyWord", c.str("Keyword", ""));
    }

    // ---- workflows ----

    static List<JsonObject> flows(NwCall c, String state) {
        String key = kw(c);
        String process = c.str("ProcessName", "");
        String path = c.str("Path", "");
        String version = c.str("BpmVersion", "");
        return c.store.find("oaFlows", r -> state.equals(Store.str(r, "State")) && num(r, "UserID") == c.userId()
                && (key.isEmpty() || Store.str(r, "Title").contains(key))
                && (process.isEmpty() || process.equals(Store.str(r, "ProcessName")))
                && (path.isEmpty() && version.isEmpty() || inType(c, r, path, version)));
    }

    /** Whether the flow's type (its folder path + name, as the type picker sends Path) is path or under it, in BpmVersion version. */
    static boolean inType(NwCall c, JsonObject flow, String path, String version) {
        JsonObject type = c.store.first("oaFlowTypes", "ProcessName", Store.str(flow, "ProcessName"));
        if (type == null) {
            return false;
        }
        String full = Store.str(type, "Path").isEmpty() ? Store.str(type, "ProcessName") : Store.str(type, "Path") + "/" + Store.str(type, "ProcessName");
        return (full.equals(path) || full.startsWith(path + "/")) && (version.isEmpty() || version.equals(Store.str(type, "BpmVersion")));
    }

    static NwReply flowTypes(NwCall c) {
        String p = c.str("Path", "");
        return NwReply.ok(c.store.find("oaFlowTypes", r -> p.equals(Store.str(r, "Path"))));
    }

    /** Agrees to the flows whose Flag (the step the list row carries) is in Data.Flag. */
    static NwReply agreeFlows(NwCall c) throws Handlers.Failure {
        int n = 0;
        for (String id : c.str("Flag", "").split(",")) {
            if (!id.trim().isEmpty()) {
                JsonObject done = new JsonObject();
                done.addProperty("State", "done");
                done.addProperty("StateName", "已批准");
                n += c.store.update("oaFlows", "Flag", id.trim(), done);
            }
        }
        return codeReply(n, "请选择要同意的流程");
    }

    static NwReply takeSharedFlows(NwCall c) throws Handlers.Failure {
        if (c.str("Flag", "").trim().isEmpty()) {
            throw new Handlers.Failure("-1", "请选择要领取的流程");
        }
        int n = 0;
        for (String id : c.str("Flag", "").split(",")) {
            JsonObject shared = c.store.first("oaShared", "Flag", id.trim());
            if (shared != null && num(shared, "TakenBy") == 0) {
                c.store.update("oaShared", "Flag", id.trim(), flag("TakenBy", c.userId()));
                JsonObject flow = shared.deepCopy();
                flow.addProperty("UserID", c.userId());
                flow.addProperty("State", "todo");
                flow.addProperty("ProcessName", "");
                c.store.insert("oaFlows", "ID", flow);
                n++;
            }
        }
        return codeReply(n, "流程已被领取");
    }

    // ---- news and messages ----

    static NwReply news(NwCall c) {
        String kind = c.str("Keyword", "");
        long user = c.userId();
        List<JsonObject> rows = c.store.find("news", r -> kind.isEmpty() || kind.equals(Store.str(r, "KindId")));
        for (JsonObject r : rows) {
            r.addProperty("IsRead", r.get("ReadBy").toString().matches(".*\\b" + user + "\\b.*") ? 1 : 0);
        }
        int size = (int) c.num("PageSize", 20);
        int page = (int) c.num("CurrentPage", 1);
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        return NwReply.ok(rows.subList(from, Math.min(rows.size(), from + size))).count(rows.size());
    }

    static NwReply readAllNews(NwCall c) {
        for (JsonObject r : c.store.find("news", x -> true)) {
            JsonArray readBy = r.getAsJsonArray("ReadBy");
            readBy.add(c.userId());
            JsonObject change = new JsonObject();
            change.add("ReadBy", readBy);
            c.store.update("news", "ID", num(r, "ID"), change);
        }
        return NwReply.ok();
    }

    static NwReply messages(NwCall c) {
        String read = c.str("IsRead", "");
        String kinds = "," + c.str("BusinessKind", "") + ",";
        List<JsonObject> rows = c.store.find("messages", r -> num(r, "UserID") == c.userId()
                && (read.isEmpty() || read.equals(Store.str(r, "IsRead")))
                && (kinds.equals(",,") || kinds.contains("," + Store.str(r, "BusinessKind") + ",")));
        int size = (int) c.num("PageSize", 50);
        int from = Math.min(rows.size(), (int) c.num("PageIndex", 0) * size);
        return NwReply.ok(rows.subList(from, Math.min(rows.size(), from + size))).count(rows.size());
    }

    static NwReply readMessage(NwCall c) throws Handlers.Failure {
        if (c.num("MasterID", 0) > 0) {
            long master = c.num("MasterID", 0);
            long kind = c.num("BusinessKind", 0);
            int n = 0;
            for (JsonObject m : c.store.find("messages", r -> num(r, "MasterID") == master && num(r, "BusinessKind") == kind)) {
                n += c.store.update("messages", "ID", num(m, "ID"), flag("IsRead", 1));
            }
            return codeReply(n, "");
        }
        return codeReply(c.store.update("messages", "ID", c.num("ID", 0), flag("IsRead", 1)), "消息不存在");
    }

    static JsonObject matter(int type, String name, int unread) {
        JsonObject o = new JsonObject();
        o.addProperty("RecordType", type);
        o.addProperty("RecordTypeName", name);
        o.addProperty("UnReadCount", unread);
        return o;
    }

    static NwReply matterCounts(NwCall c) {
        JsonObject o = new JsonObject();
        o.addProperty("UserID", c.userId());
        o.add("myWork", matter(0, "待办流程", flows(c, "todo").size()));
        o.add("email", matter(1, "内部邮件", (int) mine(c, "oaMails").stream().filter(r -> num(r, "IsRead") == 0).count()));
        o.add("doc", matter(5, "我的收文", (int) mine(c, "oaDocs").stream().filter(r -> num(r, "IsRead") == 0).count()));
        o.add("weekPlan", matter(2, "工作提醒", (int) mine(c, "oaTimers").stream().filter(r -> num(r, "IsRead") == 0).count()));
        o.add("news", matter(3, "新闻公告", c.store.find("news", r -> !r.get("ReadBy").toString().matches(".*\\b" + c.userId() + "\\b.*")).size()));
        return NwReply.ok(o);
    }

    // ---- colleagues and projects ----

    static JsonObject colleague(JsonObject u) {
        JsonObject o = new JsonObject();
        o.add("UserID", u.get("UserID"));
        o.add("UserId", u.get("UserID"));
        for (String f : new String[]{"UserName", "Account", "MobilePhone", "DepartmentID", "DepartmentName", "BusinessName"}) {
            if (u.has(f)) {
                o.add(f, u.get(f));
            }
        }
        o.addProperty("AncestorName", Store.str(u, "DepartmentName"));
        o.addProperty("IsHidePhone", 0);
        return o;
    }

    static NwReply searchColleagues(NwCall c) {
        String key = kw(c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : c.store.find("users", r -> !key.isEmpty() && (Store.str(r, "UserName").contains(key)
                || key.equalsIgnoreCase(Store.str(r, "Account")) || key.equals(Store.str(r, "MobilePhone"))))) {
            rows.add(colleague(u));
        }
        return NwReply.ok(rows);
    }

    static JsonObject project(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("ID", p.get("PrecinctID"));
        o.add("PrecinctID", p.get("PrecinctID"));
        o.add("ResName", p.get("PrecinctName"));
        o.add("HouseName", p.get("PrecinctName"));
        o.add("PrecinctName", p.get("PrecinctName"));
        o.add("HouseID", p.get("PrecinctID"));
        o.addProperty("ResKind", 1);
        o.addProperty("ParentID", 0);
        o.add("SubDBConfigID", p.get("SubDBConfigID"));
        o.addProperty("CityName", "");
        return o;
    }

    static NwReply projects(NwCall c) {
        List<JsonObject> rows = new ArrayList<>();
        // the projects themselves only (a project's child level, cIDs "and A.ParentID=N", has none here)
        if (!c.str("cIDs", "").contains("ParentID")) {
            for (JsonObject p : c.store.find("precincts", r -> true)) {
                rows.add(project(p));
            }
        }
        return NwReply.ok(rows);
    }

    static NwReply defaultProject(NwCall c) throws Handlers.Failure {
        JsonObject p = c.store.first("precincts", "PrecinctID", c.num("NewPrecinctID", 0));
        if (p == null) {
            throw new Handlers.Failure("-1", "项目不存在");
        }
        c.store.update("users", "UserID", c.userId(), flag("PrecinctID", num(p, "PrecinctID")));
        return NwReply.ok(project(p));
    }

    static NwReply departmentProjects(NwCall c) {
        JsonObject d = c.store.first("departments", "DepartmentID", c.str("DepartmentID", ""));
        List<JsonObject> out = new ArrayList<>();
        if (d != null) {
            JsonArray house = new JsonArray();
            for (JsonObject p : c.store.find("precincts", r -> true)) {
                house.add(project(p));
            }
            JsonObject o = new JsonObject();
            o.add("DepartmentID", d.get("DepartmentID"));
            o.add("DepartmentName", d.get("DepartmentName"));
            o.add("House", house);
            out.add(o);
        }
        return NwReply.ok(out);
    }

    // ---- profile ----

    static NwReply changePassword(NwCall c) throws Handlers.Failure {
        JsonObject account = c.store.first("accounts", "UserId", c.userId());
        // the V10 call names them OldPassWord / NewPassWord
        if (account == null || !c.str("OldPassword", c.str("OldPassWord", "")).equals(Store.str(account, "Password"))) {
            throw new Handlers.Failure("-1", "原密码错误");
        }
        JsonObject change = new JsonObject();
        change.addProperty("Password", c.str("NewPassword", c.str("NewPassWord", "")));
        c.store.update("accounts", "UserId", c.userId(), change);
        return codeReply(1, "");
    }

    /** 9008: the day the user uses the app (reported when 我 opens), once a day. */
    static NwReply useDay(NwCall c) {
        String day = now("yyyy-MM-dd");
        if (c.store.find("accountUseDays", r -> num(r, "UserID") == c.userId() && day.equals(Store.str(r, "UseDate"))).isEmpty()) {
            JsonObject r = new JsonObject();
            r.addProperty("UserID", c.userId());
            r.addProperty("UseDate", day);
            c.store.insert("accountUseDays", null, r);
        }
        return NwReply.ok();
    }

    /** 900901: the file id the head picture is uploaded under; the user's photo (9007 NewPhotoUrl) is that file from now on. */
    static NwReply headFileId(NwCall c) throws Handlers.Failure {
        long id = c.store.newId();
        JsonObject change = new JsonObject();
        change.addProperty("NewPhotoUrl", "/OfficeManagement/SystemManager/system/imgshow.aspx?FileID=" + id);
        if (c.store.update("users", "UserID", c.userId(), change) == 0) {
            throw new Handlers.Failure("-1", "用户不存在");
        }
        return NwReply.ok(fileId(id));
    }

    static NwReply updateProfile(NwCall c) throws Handlers.Failure {
        JsonObject change = new JsonObject();
        for (String f : new String[]{"Birthday", "MobilePhone", "OfficePhone", "Email", "Signature"}) {
            if (!c.str(f, "").isEmpty()) {
                change.addProperty(f, c.str(f, ""));
            }
        }
        if ("1".equals(c.str("Sex", "")) || "2".equals(c.str("Sex", ""))) {
            change.addProperty("SexName", "1".equals(c.str("Sex", "")) ? "男" : "女");
        }
        return codeReply(c.store.update("users", "UserID", c.userId(), change), "用户不存在");
    }

    // ---- attendance ----

    static NwReply teamPermission(NwCall c) {
        JsonObject o = new JsonObject();
        JsonObject team = c.store.first("checkTeam", "UserID", c.num("CheckUserID", c.userId()));
        o.addProperty("Right", team == null ? 0 : num(team, "Right"));
        return NwReply.ok(o);
    }

    static NwReply myWork(NwCall c) {
        String month = String.format("%04d-%02d", c.num("Year", 0), c.num("Month", 0));
        long user = c.num("CheckUserID", c.userId());
        JsonObject o = new JsonObject();
        JsonArray late = new JsonArray(), early = new JsonArray(), missing = new JsonArray(), outside = new JsonArray();
        int normal = 0;
        for (JsonObject r : c.store.find("checkRecords", x -> num(x, "UserID") == user && Store.str(x, "CheckDate").startsWith(month))) {
            long result = num(r, "CheckResult");
            if (num(r, "LocationType") == 3) {
                outside.add(r);
            }
            if (result == 1) {
                late.add(r);
            } else if (result == 2) {
                early.add(r);
            } else if (result == 3) {
                missing.add(r);
            } else {
                normal++;
            }
        }
        o.addProperty("Normal", normal);
        o.add("ComeLateList", late);
        o.add("LeftEarlyList", early);
        o.add("MissingList", missing);
        o.add("Outside", outside);
        o.addProperty("ComeLate", late.size());
        o.addProperty("LeftEarly", early.size());
        o.addProperty("Missing", missing.size());
        return NwReply.ok(o);
    }

    static JsonObject dayOf(NwCall c, JsonObject u, String day) {
        JsonObject o = new JsonObject();
        o.add("UserID", u.get("UserID"));
        o.add("UserName", u.get("UserName"));
        o.add("DepartmentName", u.get("DepartmentName"));
        o.addProperty("PhotoID", 0);
        o.addProperty("WorkTimeInfo", "09:00-18:00");
        o.add("ClockRecordList", BackendServer.array(c.store.find("checkRecords",
                r -> num(r, "UserID") == num(u, "UserID") && day.equals(Store.str(r, "CheckDate")))));
        return o;
    }

    static NwReply checkOfDay(NwCall c) throws Handlers.Failure {
        JsonObject u = c.store.first("users", "UserID", c.num("CheckUserID", c.userId()));
        if (u == null) {
            throw new Handlers.Failure("-1", "用户不存在");
        }
        return NwReply.ok(dayOf(c, u, c.str("SelectTime", now("yyyy-MM-dd"))));
    }

    static NwReply groupCheckOfDay(NwCall c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : c.store.find("users", r -> true)) {
            rows.add(dayOf(c, u, c.str("SelectTime", now("yyyy-MM-dd"))));
        }
        return NwReply.ok(rows);
    }

    static NwReply addCheck(NwCall c) throws Handlers.Failure {
        String lngLat = c.str("LngLat", "0,0");
        if (lngLat.isEmpty() || "0,0".equals(lngLat)) {
            throw new Handlers.Failure("-1", "未获取到位置，无法打卡");
        }
        String day = now("yyyy-MM-dd");
        boolean first = c.store.find("checkRecords", r -> num(r, "UserID") == c.userId() && day.equals(Store.str(r, "CheckDate"))).isEmpty();
        JsonObject r = new JsonObject();
        r.addProperty("UserID", c.userId());
        r.addProperty("CheckDate", day);
        r.addProperty("CheckTime", now("yyyy-MM-dd HH:mm:ss"));
        r.addProperty("WorkTime", first ? "09:00" : "18:00");
        r.addProperty("InOff", first ? 1 : 2);
        r.addProperty("LocationType", 2);
        // late (1): an on-duty punch after 09:00; early (2): an off-duty punch before 18:00
        String time = now("HH:mm");
        r.addProperty("CheckResult", first ? (time.compareTo("09:00") > 0 ? 1 : 0) : (time.compareTo("18:00") < 0 ? 2 : 0));
        r.addProperty("CheckAddress", c.str("CheckAddress", "").isEmpty() ? lngLat : c.str("CheckAddress", ""));
        r.addProperty("WifiSsid", "");
        c.store.insert("checkRecords", null, r);
        return codeReply(1, "");
    }

    // ---- tasks ----

    /** 6201 sends the list's SQL condition: its FollowUserID / SendUserID and TaskStatus in(..) filter the tasks. */
    static NwReply tasks(NwCall c) {
        String where = c.str("Condition", null);
        if (where != null) {
            java.util.regex.Matcher follow = java.util.regex.Pattern.compile("FollowUserID=(\\d+)").matcher(where);
            java.util.regex.Matcher send = java.util.regex.Pattern.compile("SendUserID=(\\d+)").matcher(where);
            java.util.regex.Matcher status = java.util.regex.Pattern.compile("TaskStatus in\\(([\\d,]*)\\)").matcher(where);
            String field = follow.find() ? "FollowUserID" : send.find() ? "SendUserID" : null;
            String user = field == null ? null : ("FollowUserID".equals(field) ? follow : send).group(1);
            String statuses = status.find() ? "," + status.group(1) + "," : null;
            return NwReply.ok(c.store.find("tasks", r -> (field == null || user.equals(Store.str(r, field)))
                    && (statuses == null || statuses.contains("," + Store.str(r, "TaskStatus") + ","))));
        }
        long user = c.num("UserID", 0) > 0 ? c.num("UserID", 0) : c.userId(); // the to-do tab sends 0: the session's user
        long state = c.num("TaskState", 1);
        List<JsonObject> rows = c.store.find("tasks", r -> state == 3 ? num(r, "SendUserID") == user
                : state == 2 ? num(r, "FollowUserID") == user && num(r, "TaskStatus") >= 2
                : num(r, "FollowUserID") == user && num(r, "TaskStatus") < 2);
        return NwReply.ok(rows);
    }

    static NwReply task(NwCall c) throws Handlers.Failure {
        return one(c.store.first("tasks", "ID", c.num("ID", 0)), "任务不存在");
    }

    static NwReply addTasks(NwCall c) throws Handlers.Failure {
        JsonArray list = c.rawData != null && c.rawData.isJsonArray() ? c.rawData.getAsJsonArray() : new JsonArray();
        if (list.size() == 0 || Store.str(list.get(0).getAsJsonObject(), "TaskName") == null) {
            throw new Handlers.Failure("-1", "请填写任务名称");
        }
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonObject follow = c.store.first("users", "UserID", num(t, "FollowUserID"));
            JsonObject send = c.store.first("users", "UserID", c.userId());
            t.addProperty("TaskCode", "RW" + now("yyyyMMddHHmmss"));
            t.addProperty("SendUserID", c.userId());
            t.addProperty("SendUserName", send == null ? "" : Store.str(send, "UserName"));
            t.addProperty("FollowUserName", follow == null ? "" : Store.str(follow, "UserName"));
            t.addProperty("TaskStatus", 0);
            t.addProperty("TaskStatusName", "未处理");
            t.add("StepList", new JsonArray());
            c.store.insert("tasks", "ID", t);
        }
        return codeReply(list.size(), "");
    }

    static NwReply assignTask(NwCall c) throws Handlers.Failure {
        JsonObject to = c.store.first("users", "UserID", c.num("ToUserID", 0));
        if (to == null) {
            throw new Handlers.Failure("-1", "请选择指派人");
        }
        JsonObject task = c.store.first("tasks", "ID", c.num("ID", 0));
        if (task == null) {
            throw new Handlers.Failure("-1", "任务不存在");
        }
        // the new step: its operator is the task's new follower (as the task screens read it)
        JsonObject step = new JsonObject();
        step.addProperty("ID", c.store.newId());
        step.add("TaskID", task.get("ID"));
        step.addProperty("StepName", "指派任务");
        step.addProperty("StepStatus", 0);
        step.addProperty("StepStatusName", "已指派");
        step.add("OpUserID", to.get("UserID"));
        step.add("OpUserName", to.get("UserName"));
        step.addProperty("OpDate", now("yyyy-MM-dd HH:mm:ss"));
        step.addProperty("OpRemark", "");
        step.addProperty("FileCount", 0);
        step.addProperty("FileID", 0);
        JsonArray steps = task.getAsJsonArray("StepList");
        steps.add(step);
        JsonObject change = new JsonObject();
        change.add("FollowUserID", to.get("UserID"));
        change.add("FollowUserName", to.get("UserName"));
        change.add("StepList", steps);
        c.store.update("tasks", "ID", num(task, "ID"), change);
        return NwReply.ok(step.deepCopy());
    }

    static NwReply addStep(NwCall c) throws Handlers.Failure {
        JsonObject step = c.data.deepCopy();
        JsonObject task = c.store.first("tasks", "ID", num(step, "TaskID"));
        if (task == null) {
            throw new Handlers.Failure("-1", "任务不存在");
        }
        JsonObject user = c.store.first("users", "UserID", c.userId());
        step.addProperty("ID", c.store.newId());
        step.addProperty("OpUserName", user == null ? "" : Store.str(user, "UserName"));
        step.addProperty("StepStatusName", num(step, "StepStatus") == 2 ? "已完成" : "跟进");
        JsonArray steps = task.getAsJsonArray("StepList");
        steps.add(step);
        JsonObject change = new JsonObject();
        change.add("StepList", steps);
        boolean finished = num(step, "StepStatus") == 2;
        change.addProperty("TaskStatus", finished ? 2 : 1);
        change.addProperty("TaskStatusName", finished ? "已完成" : "跟进中");
        c.store.update("tasks", "ID", num(task, "ID"), change);
        return codeReply(1, "");
    }

    static NwReply deleteStep(NwCall c) throws Handlers.Failure {
        long id = c.num("ID", 0);
        if (c.store.delete("tasks", "ID", id) > 0) {
            return codeReply(1, "");
        }
        for (JsonObject t : c.store.find("tasks", r -> r.get("StepList").toString().contains("\"ID\":" + id))) {
            JsonArray kept = new JsonArray();
            for (JsonElement s : t.getAsJsonArray("StepList")) {
                if (num(s.getAsJsonObject(), "ID") != id) {
                    kept.add(s);
                }
            }
            JsonObject change = new JsonObject();
            change.add("StepList", kept);
            return codeReply(c.store.update("tasks", "ID", num(t, "ID"), change), "");
        }
        throw new Handlers.Failure("-1", "步骤不存在");
    }

    // ---- audit ----

    static List<JsonObject> audits(NwCall c) {
        long user = c.num("UserID", c.userId());
        return c.store.find("audits", r -> num(r, "AuditUserID") == user || num(r, "CorrectionUserID") == user);
    }

    static NwReply auditProcess(NwCall c) throws Handlers.Failure {
        JsonObject a = c.store.first("audits", "ID", c.num("ID", 0));
        if (a == null) {
            throw new Handlers.Failure("-1", "审计问题不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        a.getAsJsonArray("Process").forEach(e -> rows.add(e.getAsJsonObject()));
        return NwReply.ok(rows);
    }

    /** A step of the audit: from the statuses `from` (a comma list; any when empty) to `to`; IsTemp 1 only keeps the input. */
    static NwReply auditAction(NwCall c, String from, int to, String action) throws Handlers.Failure {
        JsonObject a = c.store.first("audits", "ID", c.num("ID", 0));
        if (a == null) {
            throw new Handlers.Failure("-1", "审计问题不存在");
        }
        if (!from.isEmpty() && !("," + from + ",").contains("," + num(a, "AuditStatus") + ",")) {
            throw new Handlers.Failure("-1", "当前状态不能" + action);
        }
        JsonObject change = c.data.deepCopy();
        change.remove("ID");
        if (c.num("IsTemp", 0) != 1) {
            int next = to;
            if ("审核".equals(action) && c.num("OpType", 0) == 1) {
                next = 12;
            }
            change.addProperty("AuditStatus", next);
            change.addProperty("AuditStatusName", next == 2 ? "延期中" : next == 10 ? "待评价" : next == 20 ? "已评价" : next == 12 ? "已退回" : "待整改");
            JsonArray process = a.getAsJsonArray("Process");
            JsonObject user = c.store.first("users", "UserID", c.userId());
            JsonObject step = new JsonObject();
            step.addProperty("ActionDate", now("yyyy-MM-dd"));
            step.addProperty("ActionRemark", (user == null ? "" : Store.str(user, "UserName")) + " " + action);
            step.addProperty("ActionUserPosition", user == null ? "" : Store.str(user, "PostName"));
            process.add(step);
            change.add("Process", process);
        }
        c.store.update("audits", "ID", num(a, "ID"), change);
        return codeReply(1, "");
    }

    // ---- reports, hospital ----

    static NwReply addFamilyReport(NwCall c) throws Handlers.Failure {
        JsonObject report = c.data.deepCopy();
        if (num(report, "CreateUserID") == 0) {
            throw new Handlers.Failure("-1", "申报人不能为空");
        }
        report.remove("ID");
        c.store.insert("familyReports", "ID", report);
        return codeReply(1, "");
    }

    /** The declarations of the list's filter (-1 / empty: any): user, department, day; CreatTimeOrder 0 oldest first, 1 newest first. */
    static NwReply familyReports(NwCall c) {
        long user = c.num("CreateUserID", -1);
        long department = c.num("DepartmentID", -1);
        String day = c.str("CreateDateTime", "");
        List<JsonObject> rows = c.store.find("familyReports", r -> (user == -1 || num(r, "CreateUserID") == user)
                && (department == -1 || num(r, "DepartmentID") == department) && String.valueOf(Store.str(r, "CreateDateTime")).startsWith(day));
        long order = c.num("CreatTimeOrder", -1);
        if (order != -1) {
            rows.sort((a, b) -> (order == 1 ? -1 : 1) * String.valueOf(Store.str(a, "CreateDateTime")).compareTo(String.valueOf(Store.str(b, "CreateDateTime"))));
        }
        return NwReply.ok(rows);
    }

    static NwReply importantInfos(NwCall c) {
        long project = c.num("HouseProjectID", 0);
        long type = c.num("InformationType", -1);
        long status = c.num("EventStatus", -1);
        return NwReply.ok(c.store.find("importantInfos", r -> (project == 0 || num(r, "houseProjectID") == project)
                && (type == -1 || num(r, "informationType") == type) && (status == -1 || num(r, "eventStatus") == status)));
    }

    static NwReply authorise(NwCall c) {
        if (c.store.find("hospitalAuths", r -> num(r, "UserID") == c.userId()).isEmpty()) {
            JsonObject r = new JsonObject();
            r.addProperty("UserID", c.userId());
            r.addProperty("AppID", c.str("AppID", ""));
            c.store.insert("hospitalAuths", null, r);
        }
        return NwReply.fail("1", "");
    }
}
