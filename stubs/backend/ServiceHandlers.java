/*
 * Stand-in back end (see BackendServer): the service-request (报事报修) codes. Records come from
 * service.json beside data.json: orders with their flow steps, levels, categories, customers, users,
 * departments, responsible units, equipment and building parts, and WeChat evaluations.
 * An order starts 2 未接收; accepting (602006) receives it; each step submit (2520 with its
 * ServiceID) moves it along its flow's steps (serviceFlowSteps by StepIndex) and past the last one it
 * is 4 已完成. A 2520 item without a ServiceID is a new order (its room name from the house of
 * CustomerRoomID). 602013 voids it (5 已作废), 602010 sends it back to an earlier step, 602009 hands it
 * to other users, 253001 to the group (5); 602030 holds it (IsHold 1, listed by the 暂挂 filter).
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ServiceHandlers {
    private static final String[] DETAIL_TEXT = {"SpotCircs", "DispatchingRemark", "SiteFeedBackDetail", "ContactUnitName",
            "ContactFeedBackDetail", "ThirdContactUnitName", "ThirdContactFeedBackDetail", "ProblemReason", "Solution",
            "CustomerIdea", "AcceptanceRemark", "CheckRemark", "ReviewRemark", "OrderUserID", "OrderUserName", "FeedBackUserID",
            "FeedBackUserName", "ArriveDate", "AccomplishTime", "SiteDateTime", "SiteReservationDateTime", "BaseFinishTime",
            "AppointDate", "ExpectedDate", "MultiServiceTypeID", "MultiServiceTypeName", "IsBuildReasonName", "CustomerClassName"};
    private static final String[] STATE_NAMES = {"", "待提交", "未接收", "处理中", "已完成", "已作废", "已接收"};

    private ServiceHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("service.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        // list, detail, current step, process
        s.code("2519", ServiceHandlers::list);
        s.code("25191", ServiceHandlers::list);
        s.code("602014", c -> NwReply.ok(detail(c)));
        s.code("602005", c -> NwReply.ok(stepNow(c, order(c, "ServiceID"))));
        s.code("2522", c -> NwReply.ok(c.store.find("serviceProcess", r -> Store.eq(r, "ServiceID", c.str("ServiceID", "")))));
        // new order / step submit, accept, hand over, back, void, upgrade, edit
        s.code("2520", ServiceHandlers::submit);
        s.code("602026", ServiceHandlers::submit);
        s.code("602006", ServiceHandlers::accept);
        s.code("602009", ServiceHandlers::turn);
        s.code("602015", c -> {
            JsonObject o = order(c, "ServiceID");
            int index = Store.str(o, "StepIndex") == null ? 0 : o.get("StepIndex").getAsInt();
            return NwReply.ok(c.store.find("serviceFlowSteps", r -> Store.eq(r, "FlowID", Store.str(o, "FlowID"))
                    && r.get("StepIndex").getAsInt() < index));
        });
        s.code("602010", ServiceHandlers::back);
        s.code("602013", c -> {
            JsonObject o = order(c, "ServiceID");
            setState(c, o, 5, "作废：" + c.str("Explain", ""));
            return NwReply.ok(done());
        });
        s.code("602012", c -> {
            JsonObject o = order(c, "ServiceID");
            JsonObject changes = new JsonObject();
            changes.addProperty("UpgradeTimes", o.get("UpgradeTimes").getAsInt() + 1);
            if (c.num("ServiceTypeID", 0) > 0) {
                changes.addProperty("StyleID", "8");
                changes.addProperty("ServiceTypeID", c.num("ServiceTypeID", 0));
            }
            c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), changes);
            process(c, o, "升级");
            return NwReply.ok(done());
        });
        s.code("2565", c -> {
            JsonObject o = order(c, "BusinessID");
            JsonObject changes = new JsonObject();
            for (String f : new String[]{"Content", "ServiceTypeID", "Site", "IsChargePay"}) {
                changes.addProperty(f, c.str(f, ""));
            }
            c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), changes);
            return NwReply.ok(done());
        });
        s.code("602111", c -> {
            JsonObject o = order(c, "servicesId");
            setState(c, o, 5, "转地产：" + c.str("serviceTypeName", ""));
            return NwReply.ok(done());
        });
        // pending / force close / copy send (ApiCodeRetrofit), transfer to group
        s.code("602030", c -> holdOrClose(c, 0, "暂挂"));
        s.code("602031", c -> holdOrClose(c, 4, "强制关单"));
        s.code("602032", c -> holdOrClose(c, -1, "抄送"));
        s.code("253001", c -> {
            JsonObject o = order(c, "ID");
            setState(c, o, 5, "转单到集团：" + c.str("Reason", ""));
            return NwReply.ok(done());
        });
        // dictionaries of the order form
        s.code("602002", c -> NwReply.ok(c.store.find("serviceLevels", r -> Store.eq(r, "StyleID", c.str("StyleID", "")))));
        s.code("602003", c -> NwReply.ok(types(c, "serviceTypes")));
        s.code("602110", c -> NwReply.ok(types(c, "servicePropertyTypes")));
        s.code("602001", c -> {
            String key = c.str("Keyword", "");
            return NwReply.ok(c.store.find("serviceCustomers", r -> Store.str(r, "CustomerName").contains(key)
                    || Store.str(r, "MobilePhone").contains(key) || Store.str(r, "HouseName").contains(key)));
        });
        s.code("602007", c -> NwReply.ok(c.store.find("serviceFlows", r -> c.str("FlowStyleID", "").isEmpty()
                || Store.eq(r, "FlowStyleID", c.str("FlowStyleID", "")))));
        s.code("602025", c -> NwReply.ok(c.store.find("serviceFlows", r -> Store.eq(r, "FlowStyleID",
                Store.str(c.store.first("serviceTypes", "ServiceTypeID", c.num("ServiceTypeID", 0)), "StyleID")))));
        s.code("602008", c -> NwReply.ok(c.store.find("serviceFlows", r -> Store.eq(r, "FlowStyleID", c.str("FlowStyleID", "")))));
        s.code("602016", c -> NwReply.ok(c.store.find("serviceAuthority", r -> Store.eq(r, "UserID", c.userId()))));
        s.code("602004", c -> NwReply.ok(c.store.find("serviceUsers", r -> true)));
        s.code("252018", c -> NwReply.ok(c.store.find("serviceDepartments", r -> true)));
        s.code("252016", c -> NwReply.ok(c.store.find("serviceResponseUnits",
                r -> Store.str(r, "PurveyCompanyName").contains(c.str("PurveyCompanyName", "")))));
        // equipment and building parts
        s.code("204003", c -> NwReply.ok(c.store.find("serviceEquipTypes", r -> Store.eq(r, "ParentID", c.str("ParentID", "0")))));
        s.code("204004", c -> NwReply.ok(items(c, "serviceEquips", "EquipName")));
        s.code("Build204003", c -> NwReply.ok(c.store.find("serviceBuildTypes", r -> Store.eq(r, "ParentID", c.str("ParentID", "0")))));
        s.code("Build204004", c -> NwReply.ok(items(c, "serviceBuilds", "BuildName")));
        // follow-ups, delays, evaluations, copy-send, man-hours
        s.code("602021", c -> NwReply.ok(c.store.find("serviceFollows", r -> Store.eq(r, "BusinessID", c.str("ServiceID", "")))));
        s.code("602020", c -> {
            order(c, "BusinessID");
            JsonObject follow = c.data.deepCopy();
            follow.remove("ID");
            follow.addProperty("FollowUserName", userName(c, c.num("FollowUserID", c.userId()), c.str("FollowUserName", "")));
            c.store.insert("serviceFollows", "ID", follow);
            JsonObject reply = follow.deepCopy();
            reply.addProperty("Code", 1);
            return NwReply.ok(reply);
        });
        s.code("9992", c -> {
            JsonObject done = new JsonObject();
            done.addProperty("IsDone", c.store.find("serviceFollows", r -> Store.eq(r, "BusinessID", c.str("ServiceID", ""))).isEmpty() ? 0 : 1);
            return NwReply.ok(done);
        });
        s.code("602024", c -> NwReply.ok(c.store.find("serviceDelays", r -> Store.eq(r, "ServicesID", c.str("ServicesID", "")))));
        s.code("602023", ServiceHandlers::addDelay);
        s.code("252003", c -> NwReply.ok(c.store.find("serviceWX", r -> Store.eq(r, "ServiceID", c.str("ServiceID", "")))));
        s.code("602033", c -> NwReply.ok(c.store.find("serviceCopySend", r -> Store.eq(r, "ServicesID", c.str("ServicesID", "")))));
        s.code("252008", c -> NwReply.ok(c.store.find("serviceStaffHours", r -> Store.eq(r, "ServiceID", c.str("ServiceId", "")))));
        s.code("252009", ServiceHandlers::saveStaffHours);
        s.code("252010", c -> {
            if (c.store.delete("serviceStaffHours", "CotorsId", c.str("CotorsId", "")) == 0) {
                throw new Handlers.Failure("-1", "协作人不存在");
            }
            return NwReply.ok(done());
        });
    }

    /** The reply row of an action: Code 1 (the screens read Code >= 0 as done). */
    private static JsonObject done() {
        JsonObject row = new JsonObject();
        row.addProperty("Code", 1);
        return row;
    }

    private static JsonObject order(NwCall c, String idField) throws Handlers.Failure {
        JsonObject o = c.store.first("serviceOrders", "BusinessID", c.str(idField, ""));
        if (o == null) {
            throw new Handlers.Failure("-1", "工单不存在");
        }
        o.addProperty("ServiceID", Store.str(o, "BusinessID"));
        return o;
    }

    /** The detail of an order: its text fields that were never filled are "" as the server's columns are. */
    private static JsonObject detail(NwCall c) throws Handlers.Failure {
        JsonObject o = order(c, "ServiceID");
        for (String f : DETAIL_TEXT) {
            if (!o.has(f) || o.get(f).isJsonNull()) {
                o.addProperty(f, "");
            }
        }
        return o;
    }

    private static NwReply list(NwCall c) {
        List<String> styles = Arrays.asList(c.str("FlowStyleID", "").split(","));
        String key = c.str("KeyWord", "");
        String servicesId = c.str("ServicesID", "");
        long house = c.num("HouseID", 0);
        long state = c.num("StateType", 0);
        Predicate<JsonObject> where = r -> (house == 0 || Store.eq(r, "PrecinctID", house))
                && (c.str("FlowStyleID", "").isEmpty() || styles.contains(Store.str(r, "StyleID")))
                && (servicesId.isEmpty() || Store.eq(r, "ServicesID", servicesId))
                && (state == 0 || Store.eq(r, "ServiceState", state))
                && (c.num("IsHold", 0) == 0 || Store.eq(r, "IsHold", 1))
                && (key.isEmpty() || Store.str(r, "Title").contains(key) || Store.str(r, "Content").contains(key)
                || Store.str(r, "CustomerName").contains(key) || Store.str(r, "ServicesID").contains(key));
        List<JsonObject> rows = c.store.find("serviceOrders", where);
        rows.sort((a, b) -> Long.compare(b.get("BusinessID").getAsLong(), a.get("BusinessID").getAsLong()));
        int size = (int) c.num("PageSize", 20);
        int from = Math.min(rows.size(), (int) c.num("PageIndex", 0) * size);
        List<JsonObject> page = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        page.forEach(r -> r.add("ReportPhotoList", new JsonArray()));
        return NwReply.ok(page).count(rows.size());
    }

    private static JsonObject step(NwCall c, JsonObject o) {
        List<JsonObject> steps = c.store.find("serviceFlowSteps", r -> Store.eq(r, "FlowID", Store.str(o, "FlowID"))
                && Store.eq(r, "StepIndex", Store.str(o, "StepIndex")));
        return steps.isEmpty() ? null : steps.get(0);
    }

    /** 当前环节：未接收的可接收，已接收的（-103）可办理；已完成/已作废的没有环节 */
    private static List<JsonObject> stepNow(NwCall c, JsonObject o) {
        JsonObject step = step(c, o);
        List<JsonObject> out = new ArrayList<>();
        if (step == null || Store.eq(o, "ServiceState", 4) || Store.eq(o, "ServiceState", 5)) {
            return out;
        }
        JsonObject now = step.deepCopy();
        now.addProperty("ServiceID", Store.str(o, "BusinessID"));
        // the interfaces of the steps already done (their record views and 人员工时 read them)
        StringBuilder before = new StringBuilder();
        for (JsonObject r : c.store.find("serviceFlowSteps", r -> Store.eq(r, "FlowID", Store.str(o, "FlowID"))
                && r.get("StepIndex").getAsInt() < o.get("StepIndex").getAsInt())) {
            before.append(before.length() == 0 ? "" : ",").append(Store.str(r, "InterfaceID"));
        }
        now.addProperty("PreInterfaceID", before.toString());
        now.addProperty("JumpInterfaceID", "");
        now.addProperty("PrevDealDate", Store.str(o, "ReceptionDate"));
        boolean accepted = Store.eq(o, "Accepted", 1);
        now.addProperty("IsCanAccept", accepted ? 0 : 1);
        now.addProperty("CanNotAcceptReason", accepted ? -103 : 0);
        out.add(now);
        return out;
    }

    private static void setState(NwCall c, JsonObject o, int state, String remark) {
        JsonObject changes = new JsonObject();
        changes.addProperty("ServiceState", String.valueOf(state));
        changes.addProperty("ServiceStateName", STATE_NAMES[state]);
        c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), changes);
        process(c, o, remark);
    }

    private static void process(NwCall c, JsonObject o, String remark) {
        JsonObject step = step(c, o);
        JsonObject p = new JsonObject();
        p.addProperty("ServiceID", o.get("BusinessID").getAsLong());
        p.addProperty("StepID", step == null ? 0 : step.get("StepID").getAsInt());
        p.addProperty("StepName", step == null ? "" : Store.str(step, "StepName"));
        p.addProperty("DealUserName", c.account == null ? "" : Store.str(c.account, "UserName"));
        p.addProperty("DealDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        p.addProperty("Remark", remark);
        c.store.insert("serviceProcess", null, p);
    }

    private static NwReply accept(NwCall c) throws Handlers.Failure {
        JsonObject o = order(c, "ServiceID");
        if (!Store.eq(o, "Accepted", 0)) {
            throw new Handlers.Failure("-1", "工单已接收");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("Accepted", 1);
        c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), changes);
        setState(c, o, 6, "接收");
        return NwReply.ok(done());
    }

    /** 2520 / 602026：带 ServiceID 的一项是环节提交，其余是新工单 */
    private static NwReply submit(NwCall c) throws Handlers.Failure {
        List<JsonObject> items = new ArrayList<>();
        if (c.rawData != null && c.rawData.isJsonArray()) {
            c.rawData.getAsJsonArray().forEach(e -> items.add(e.getAsJsonObject()));
        } else {
            items.add(c.data);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            String id = Store.str(item, "ServiceID");
            JsonObject o = id == null || "0".equals(id) ? null : c.store.first("serviceOrders", "BusinessID", id);
            if (o != null && Store.eq(item, "CurrStepID", Store.str(step(c, o) == null ? new JsonObject() : step(c, o), "StepID"))) {
                out.add(advance(c, o, item));
            } else if (o != null) {
                throw new Handlers.Failure("-1", "工单环节已变化，请刷新");
            } else {
                out.add(create(c, item));
            }
        }
        return NwReply.ok(out);
    }

    private static JsonObject advance(NwCall c, JsonObject o, JsonObject item) {
        process(c, o, Store.str(item, "Advice") == null ? "" : Store.str(item, "Advice"));
        int next = o.get("StepIndex").getAsInt() + 1;
        JsonObject changes = new JsonObject();
        changes.addProperty("StepIndex", next);
        for (String f : new String[]{"BindUsers", "ArriveDate", "AccomplishTime", "SpotCircs", "Satisfaction", "CustomerIdea"}) {
            if (item.has(f) && !item.get(f).isJsonNull()) {
                changes.add(f, item.get(f));
            }
        }
        c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), changes);
        o.addProperty("StepIndex", next);
        boolean last = step(c, o) == null;
        JsonObject state = new JsonObject();
        state.addProperty("ServiceState", last ? "4" : "3");
        state.addProperty("ServiceStateName", last ? STATE_NAMES[4] : STATE_NAMES[3]);
        c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), state);
        return c.store.first("serviceOrders", "BusinessID", Store.str(o, "BusinessID"));
    }

    private static JsonObject create(NwCall c, JsonObject item) throws Handlers.Failure {
        String style = Store.str(item, "StyleID");
        if (style == null || style.isEmpty() || Store.str(item, "Content") == null || Store.str(item, "Content").isEmpty()) {
            throw new Handlers.Failure("-1", "请填写报事内容");
        }
        long id = c.store.newId();
        JsonObject o = item.deepCopy();
        o.addProperty("BusinessID", id);
        o.addProperty("ServicesID", "BS" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        List<JsonObject> flows = c.store.find("serviceFlows", r -> Store.eq(r, "FlowStyleID", style));
        if (!o.has("FlowID") || o.get("FlowID").getAsLong() == 0) {
            o.addProperty("FlowID", flows.isEmpty() ? 0 : flows.get(0).get("FlowID").getAsLong());
        }
        JsonObject house = c.store.first("houses", "HouseID", Store.str(o, "CustomerRoomID"));
        o.addProperty("CustomerRoomName", house == null ? "" : Store.str(house, "HouseName"));
        o.addProperty("ServiceState", "2");
        o.addProperty("ServiceStateName", STATE_NAMES[2]);
        o.addProperty("StepIndex", 0);
        o.addProperty("Accepted", 0);
        o.addProperty("UpgradeTimes", 0);
        o.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("DistributeDate", Store.str(o, "CreateDate"));
        if (!o.has("ReceptionDate") || o.get("ReceptionDate").isJsonNull()) {
            o.addProperty("ReceptionDate", Store.str(o, "CreateDate"));
        }
        c.store.insert("serviceOrders", "BusinessID", o);
        process(c, o, "新建");
        return o.deepCopy();
    }

    private static NwReply turn(NwCall c) throws Handlers.Failure {
        JsonObject o = order(c, "ServiceID");
        if (c.str("ToUserID", "").isEmpty()) {
            throw new Handlers.Failure("-1", "请选择处理人");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("BindUsers", c.str("ToUserID", ""));
        changes.addProperty("Accepted", 0);
        c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), changes);
        process(c, o, "转单：" + c.str("Explain", ""));
        return NwReply.ok(done());
    }

    private static NwReply back(NwCall c) throws Handlers.Failure {
        JsonObject o = order(c, "ServiceID");
        List<JsonObject> to = c.store.find("serviceFlowSteps", r -> Store.eq(r, "FlowID", Store.str(o, "FlowID"))
                && Store.eq(r, "StepID", c.str("ToStepID", "")));
        if (to.isEmpty() || to.get(0).get("StepIndex").getAsInt() >= o.get("StepIndex").getAsInt()) {
            throw new Handlers.Failure("-1", "退回环节不存在");
        }
        process(c, o, "退单：" + c.str("Explain", ""));
        JsonObject changes = new JsonObject();
        changes.add("StepIndex", to.get(0).get("StepIndex"));
        changes.addProperty("Accepted", 0);
        changes.addProperty("ServiceState", "2");
        changes.addProperty("ServiceStateName", STATE_NAMES[2]);
        c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), changes);
        return NwReply.ok(done());
    }

    private static NwReply holdOrClose(NwCall c, int state, String action) throws Handlers.Failure {
        JsonObject o = order(c, "ServicesID");
        if (state < 0) {
            for (String user : c.str("MessageUserId", "").split(",")) {
                if (user.trim().isEmpty()) {
                    continue;
                }
                JsonObject copy = new JsonObject();
                copy.addProperty("ServicesID", Store.str(o, "BusinessID"));
                copy.addProperty("UserID", Long.parseLong(user.trim()));
                copy.addProperty("UserName", userName(c, Long.parseLong(user.trim()), ""));
                copy.addProperty("CopySendDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                c.store.insert("serviceCopySend", null, copy);
            }
            process(c, o, action);
        } else if (state == 0) {
            JsonObject hold = new JsonObject();
            hold.addProperty("IsHold", 1);
            c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), hold);
            process(c, o, action + "：" + c.str("Reason", ""));
        } else {
            setState(c, o, state, action + "：" + c.str("Reason", ""));
        }
        return NwReply.ok(done());
    }

    private static List<JsonObject> types(NwCall c, String table) {
        String key = c.str("Keyword", "");
        String parent = c.str("ParentID", "");
        return c.store.find(table, r -> Store.eq(r, "StyleID", c.str("StyleID", ""))
                && (key.isEmpty() ? Store.eq(r, "ParentID", parent.isEmpty() ? "0" : parent)
                : Store.str(r, "ServiceTypeName").contains(key)));
    }

    private static List<JsonObject> items(NwCall c, String table, String nameField) {
        String key = c.str("Keywords", "");
        long cls = c.num("ClassID", 0);
        return c.store.find(table, r -> (cls == 0 || Store.eq(r, "TypeID", cls))
                && (key.isEmpty() || Store.str(r, nameField).contains(key)));
    }

    private static NwReply addDelay(NwCall c) throws Handlers.Failure {
        JsonObject o = order(c, "ServicesID");
        long days = c.num("DelayDays", 0);
        if (days <= 0) {
            throw new Handlers.Failure("-1", "延期天数必须大于0");
        }
        JsonObject delay = new JsonObject();
        delay.addProperty("ServicesID", Store.str(o, "BusinessID"));
        delay.addProperty("DelayDays", days);
        delay.addProperty("DelayReason", c.str("DelayReason", ""));
        delay.addProperty("DelayUserName", userName(c, c.userId(), c.str("DelayUserName", "")));
        c.store.insert("serviceDelays", "ID", delay);
        JsonObject changes = new JsonObject();
        changes.addProperty("DelayDays", days);
        c.store.update("serviceOrders", "BusinessID", Store.str(o, "BusinessID"), changes);
        return NwReply.ok(delay.deepCopy());
    }

    /** The name of user id in the records, else the name sent. */
    private static String userName(NwCall c, long id, String sent) {
        JsonObject user = c.store.first("users", "UserID", id);
        return user != null ? Store.str(user, "UserName") : sent;
    }

    private static NwReply saveStaffHours(NwCall c) {
        List<JsonObject> saved = new ArrayList<>();
        JsonArray rows = c.rawData != null && c.rawData.isJsonArray() ? c.rawData.getAsJsonArray() : new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (row.has("CotorsId") && row.get("CotorsId").getAsLong() != 0) {
                c.store.update("serviceStaffHours", "CotorsId", Store.str(row, "CotorsId"), row);
            } else {
                row.remove("CotorsId");
                c.store.insert("serviceStaffHours", "CotorsId", row);
            }
            saved.add(row.deepCopy());
        }
        return NwReply.ok(saved);
    }
}
