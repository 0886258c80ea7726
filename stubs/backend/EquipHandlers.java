/*
 * Stand-in back end (see BackendServer): the equipment area codes — equipment inspection tasks,
 * plans and items (203101-203124), equipment / building cards (2037, 2038, 204001), maintenance
 * tasks and spot checks (203010-203021, 203015), pending tasks to take (203105, 203106), upkeep
 * records (203030-203033), meter reading (2023/2027/2028, also with the "Equip" prefix), vacant
 * house and park patrols (205101-205103, 206101-206103), renovation patrols, rectification and
 * permits (204101-204106, 204111-204115), maintenance visas (604001, 604003) and tag set-up
 * (650101-650106). Records come from equip.json beside data.json; uploads change them.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EquipHandlers {

    private EquipHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("equip.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        // equipment inspection: tasks of the user (stamped with the asked day), plans, items, uploads
        s.code("203101", c -> NwReply.ok(idsOf(c.store.find("eqTasks", r -> Store.eq(r, "TaskUserID", c.num("TaskUserID", c.userId()))
                && Store.eq(r, "PrecinctID", c.num("HouseID", 0))))));
        s.code("203102", c -> {
            String day = c.str("TaskDate", now()).substring(0, 10);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : c.store.find("eqTasks", in(c, "ID"))) {
                JsonObject r = t.deepCopy();
                r.addProperty("TaskDate", day);
                out.add(r);
            }
            return NwReply.ok(out);
        });
        s.code("203112", c -> NwReply.ok(c.store.find("eqPlans", in(c, "TaskID"))));
        s.code("203122", c -> NwReply.ok(c.store.find("eqItems", in(c, "TaskID").or(in(c, "InspectPlanID")))));
        s.code("203113", EquipHandlers::planSave);
        s.code("203123", EquipHandlers::itemSave);
        s.code("203124", c -> {
            JsonObject ch = new JsonObject();
            ch.addProperty("IsReport", c.num("IsReport", 1));
            ch.addProperty("ServicesID", c.num("ServicesID", 0));
            mustUpdate(c, "eqItems", c.num("ID", 0), ch);
            return NwReply.ok();
        });
        // cards: equipment (with its plans and maintenance), building, documents
        s.code("2037", EquipHandlers::equipInfo);
        s.code("2038", c -> NwReply.ok(c.store.find("eqBuilds", r -> Store.eq(r, "ID", c.num("ID", 0)))));
        s.code("204001", c -> NwReply.ok(c.store.find("eqDocs", r -> Store.eq(r, "EquipID", c.num("ID", c.num("EquipID", 0))))));
        // maintenance tasks and spot checks
        s.code("203010", c -> NwReply.ok(idsOf(c.store.find("eqMaintainPlans",
                r -> Store.eq(r, "ChargeUserID", c.num("ChargeUserID", c.userId())) && Store.eq(r, "Status", "1")))));
        s.code("203011", c -> NwReply.ok(c.store.find("eqMaintainPlans", r -> list(c.str("IDs", "")).contains(Store.str(r, "ID")))));
        s.code("203012", EquipHandlers::maintainSave);
        s.code("203013", c -> NwReply.ok(c.store.find("eqMaterials", r -> Store.eq(r, "ParentClassID", c.num("MaterialClassID", 0)))));
        s.code("203014", c -> {
            JsonObject ch = new JsonObject();
            ch.addProperty("ServiceID", c.num("ServiceID", 0));
            mustUpdate(c, "eqMaintainPlans", c.num("ID", 0), ch);
            return NwReply.ok();
        });
        s.code("203015", c -> NwReply.ok(c.store.find("eqMaintainPlans",
                r -> Store.eq(r, "ChargeUserID", c.num("ChargeUserID", c.userId())) && Store.eq(r, "Status", "2")
                && inRange(Store.str(r, "CompletedDate"), c.str("BeginDate", ""), c.str("EndDate", "")))));
        s.code("203020", c -> NwReply.ok(idsOf(c.store.find("eqMaintainPlans",
                r -> Store.eq(r, "MonitorUserID", c.num("ReCheckUserID", c.userId())) && Store.eq(r, "Status", "2")))));
        s.code("203021", EquipHandlers::recheckSave);
        // pending tasks to take
        s.code("203105", c -> NwReply.ok(c.store.find("eqTasks", r -> {
            long mine = c.num("TaskUserID", 0);
            long receiver = (long) num(r, "Receiver");
            long state = c.num("ReceiveState", 0);
            long inspect = c.num("InspectStatus", 0);
            boolean done = num(r, "InspectStatus") == 2;
            return (state == 0 || (state == 1 ? receiver == 0 : state == 2 ? receiver == mine : receiver > 0))
                    && (inspect == 0 || (inspect == 2) == done);
        })));
        s.code("203106", c -> {
            // TaskUserID 0 gives the task back
            for (String id : list(c.str("ID", ""))) {
                JsonObject ch = new JsonObject();
                ch.addProperty("Receiver", c.num("TaskUserID", 0));
                mustUpdate(c, "eqTasks", Long.parseLong(id), ch);
            }
            return NwReply.ok();
        });
        // upkeep records (保养)
        s.code("203030", c -> NwReply.ok(c.store.find("eqMaintainPlans", r -> Store.eq(r, "ChargeUserID", c.num("ChargeUserID", 0))
                && (c.str("Status", "").isEmpty() || Store.eq(r, "Status", c.str("Status", "")))
                && (c.str("EquipName", "").isEmpty() || String.valueOf(Store.str(r, "EquipName")).contains(c.str("EquipName", ""))))));
        s.code("203031", c -> NwReply.ok(c.store.find("eqMaintainPlans", r -> Store.eq(r, "ID", c.num("ID", 0)))));
        s.code("203032", c -> {
            JsonObject ch = new JsonObject();
            for (String f : new String[]{"Status", "FinishStatus", "CompletedDate", "MaintainUserID", "MaintainUserName", "ManHour",
                    "MaintainContent", "UnusualFinishReason"}) {
                ch.addProperty(f, c.str(f, ""));
            }
            mustUpdate(c, "eqMaintainPlans", c.num("ID", 0), ch);
            return NwReply.ok();
        });
        s.code("203033", c -> {
            for (JsonObject plan : c.store.find("eqMaintainPlans", r -> true)) {
                JsonArray list = plan.getAsJsonArray("ItemList");
                for (JsonElement e : list) {
                    JsonObject item = e.getAsJsonObject();
                    if (Store.eq(item, "ID", c.num("ID", 0))) {
                        item.addProperty("IsChecked", c.num("Type", 1));
                        item.addProperty("ProjectCompletor", c.num("ChargeUserID", 0));
                        item.addProperty("ProjectCompletTime", c.str("MaintainBeginDate", now()));
                        JsonObject ch = new JsonObject();
                        ch.add("ItemList", list);
                        mustUpdate(c, "eqMaintainPlans", (long) num(plan, "ID"), ch);
                        return NwReply.ok(item);
                    }
                }
            }
            throw new Handlers.Failure("-1", "维保项不存在");
        });
        // meter reading: "" = meters, "Equip" = project meters
        for (String kind : new String[]{"", "Equip"}) {
            s.code(kind + "2027", c -> {
                JsonObject r = new JsonObject();
                r.addProperty("Count", meters(c, kind).size());
                return NwReply.ok(r);
            });
            s.code(kind + "2028", c -> {
                List<JsonObject> all = meters(c, kind);
                int size = (int) c.num("PageSize", 20), from = (int) c.num("PageIndex", 0) * size;
                return NwReply.ok(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
            });
            s.code(kind + "2023", EquipHandlers::meterUpload);
        }
        // vacant house and park patrols
        patrol(s, "205", "emptyHouseInspects");
        patrol(s, "206", "parkingInspects");
        // renovation patrol, rectification, permits
        s.code("204101", c -> NwReply.ok(idsOf(c.store.find("fitmentInspects", r -> Store.eq(r, "OpUserID", c.num("OpUserID", c.userId()))
                && list(c.str("HouseID", "")).contains(Store.str(r, "PrecinctID"))))));
        s.code("204102", c -> NwReply.ok(c.store.find("fitmentInspects", r -> list(c.str("IDs", "")).contains(Store.str(r, "ID")))));
        s.code("204103", c -> upload(c, "fitmentInspects"));
        s.code("204104", c -> NwReply.ok(c.store.find("fitmentProgress", r -> Store.eq(r, "PlanID", c.num("ID", 0)))));
        s.code("204106", c -> NwReply.ok(c.store.find("fitmentInOut", r -> Store.eq(r, "HouseID", c.num("HouseID", 0)))));
        s.code("204111", c -> NwReply.ok(page(c, c.store.find("fitmentReorganizes", r -> Store.eq(r, "UserID", c.userId())
                && Store.eq(r, "FollowStatus", c.num("FollowStatus", 0))))));
        s.code("204112", c -> NwReply.ok(c.store.find("fitmentReorganizes", r -> Store.eq(r, "FitmentCheckItemID", c.num("FitmentCheckDetailID", 0))
                && Store.eq(r, "FollowStatus", c.num("FollowStatus", 0)))));
        s.code("204113", c -> {
            long id = c.num("FitmentCheckDetailID", 0);
            if (c.store.first("fitmentReorganizes", "ID", id) == null) {
                throw new Handlers.Failure("-1", "整改单不存在");
            }
            JsonObject f = c.data.deepCopy();
            f.addProperty("FollowDate", now());
            JsonObject user = c.store.first("users", "UserID", c.num("FollowUserID", c.userId()));
            f.addProperty("FollowUserName", user == null ? "" : Store.str(user, "UserName"));
            c.store.insert("fitmentFollows", "FollowID", f);
            JsonObject ch = new JsonObject();
            ch.addProperty("FollowStatus", c.num("FollowStatus", 0));
            mustUpdate(c, "fitmentReorganizes", id, ch);
            return NwReply.ok();
        });
        s.code("204115", c -> NwReply.ok(c.store.find("fitmentFollows", r -> Store.eq(r, "FitmentCheckDetailID", c.num("FitmentCheckDetailID", 0)))));
        // maintenance visas
        s.code("604001", c -> NwReply.ok(c.store.find("visas", r -> (c.str("HouseID", "").isEmpty() || list(c.str("HouseID", "")).contains(Store.str(r, "HouseID")))
                && inRange(Store.str(r, "ReceptionDate"), c.str("BeginDate", ""), c.str("EndDate", "")))));
        s.code("604003", c -> NwReply.ok(c.store.find("visas", r -> Store.eq(r, "ID", c.num("ID", 0)))));
        // tag set-up: 1 parking, 2 equipment, 3 patrol points
        for (int k = 1; k <= 3; k++) {
            final int kind = k;
            s.code("65010" + (2 * k - 1), c -> NwReply.ok(page(c, c.store.find("rfidPoints", r -> Store.eq(r, "Kind", kind)
                    && Store.eq(r, "PrecinctID", c.num("PrecinctID", 0))
                    && (c.num("IsRelated", -1) < 0 || Store.eq(r, "IsRelated", c.num("IsRelated", -1)))
                    && (c.str("KeyWord", "").isEmpty() || r.toString().contains(c.str("KeyWord", "")))))));
            s.code("65010" + (2 * k), c -> {
                for (String id : list(c.str("IDs", ""))) {
                    JsonObject ch = new JsonObject();
                    ch.addProperty("IsRelated", 1);
                    mustUpdate(c, "rfidPoints", Long.parseLong(id), ch);
                }
                return NwReply.ok();
            });
        }
    }

    /** ID list / download / upload of one patrol kind (prefix 205 vacant house, 206 park). */
    private static void patrol(BackendServer s, String prefix, String table) {
        s.code(prefix + "101", c -> NwReply.ok(idsOf(c.store.find(table, r -> Store.eq(r, "OpUserID", c.num("OpUserID", c.userId()))
                && Store.eq(r, "PrecinctID", c.num("HouseID", 0)) && num(r, "PlanStatus") < 2))));
        s.code(prefix + "102", c -> NwReply.ok(c.store.find(table, r -> list(c.str("IDs", "")).contains(Store.str(r, "ID")))));
        s.code(prefix + "103", c -> upload(c, table));
    }

    /** A patrol result: the plan's status and times, and each item's result, by ID. */
    private static NwReply upload(NwCall c, String table) throws Handlers.Failure {
        JsonObject plan = c.store.first(table, "ID", c.num("ID", 0));
        if (plan == null) {
            throw new Handlers.Failure("-1", "巡查计划不存在");
        }
        JsonObject ch = new JsonObject();
        for (String f : new String[]{"PlanStatus", "OpStartTime", "OpEndTime", "OpUserID", "NextStepFlag"}) {
            if (c.data.has(f)) {
                ch.add(f, c.data.get(f));
            }
        }
        ch.addProperty("PlanStatusName", c.num("PlanStatus", 0) >= 2 ? "已完成" : "部分巡检");
        JsonArray items = c.data.has("ItemList") && c.data.get("ItemList").isJsonArray() ? c.data.getAsJsonArray("ItemList") : new JsonArray();
        JsonArray mine = plan.getAsJsonArray("ItemList");
        for (JsonElement e : items) {
            JsonObject sent = e.getAsJsonObject();
            for (JsonElement m : mine) {
                if (Store.eq(m.getAsJsonObject(), "ID", Store.str(sent, "ID"))) {
                    sent.entrySet().forEach(x -> m.getAsJsonObject().add(x.getKey(), x.getValue()));
                }
            }
        }
        ch.add("ItemList", mine);
        mustUpdate(c, table, (long) num(plan, "ID"), ch);
        JsonObject r = new JsonObject();
        r.addProperty("ID", Store.str(plan, "ID"));
        return NwReply.ok(r);
    }

    private static NwReply planSave(NwCall c) throws Handlers.Failure {
        for (JsonObject p : rows(c)) {
            JsonObject ch = new JsonObject();
            for (String f : new String[]{"PlanStatus", "EquipStatus", "BuildStatus", "CompleteCount", "CheckItemCount", "Seconds", "OpUserID", "OpStartTime", "OpEndTime"}) {
                if (p.has(f)) {
                    ch.add(f, p.get(f));
                }
            }
            mustUpdate(c, "eqPlans", (long) num(p, "ID"), ch);
            JsonObject plan = c.store.first("eqPlans", "ID", Store.str(p, "ID"));
            long done = c.store.find("eqPlans", r -> Store.eq(r, "TaskID", Store.str(plan, "TaskID")) && num(r, "PlanStatus") == 2).size();
            long all = c.store.find("eqPlans", r -> Store.eq(r, "TaskID", Store.str(plan, "TaskID"))).size();
            JsonObject task = new JsonObject();
            task.addProperty("CompCount", done);
            task.addProperty("InspectStatus", done >= all ? 2 : 1);
            c.store.update("eqTasks", "ID", Store.str(plan, "TaskID"), task);
        }
        return NwReply.ok();
    }

    /** Item results; replies the server ID of each client row. */
    private static NwReply itemSave(NwCall c) throws Handlers.Failure {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : rows(c)) {
            JsonObject ch = i.deepCopy();
            ch.remove("ClientID");
            mustUpdate(c, "eqItems", (long) num(i, "ID"), ch);
            JsonObject r = new JsonObject();
            r.add("ID", i.get("ID"));
            r.add("ClientID", i.get("ClientID"));
            out.add(r);
        }
        return NwReply.ok(out);
    }

    private static NwReply maintainSave(NwCall c) throws Handlers.Failure {
        for (JsonObject p : rows(c)) {
            mustUpdate(c, "eqMaintainPlans", (long) num(p, "ID"), p);
        }
        return NwReply.ok();
    }

    private static NwReply recheckSave(NwCall c) throws Handlers.Failure {
        for (JsonObject p : rows(c)) {
            JsonObject ch = new JsonObject();
            for (String f : new String[]{"ReCheckStatus", "IsReCheckPass", "VerifyRemark"}) {
                if (p.has(f)) {
                    ch.add(f, p.get(f));
                }
            }
            mustUpdate(c, "eqMaintainPlans", (long) num(p, "ID"), ch);
        }
        return NwReply.ok();
    }

    private static NwReply equipInfo(NwCall c) throws Handlers.Failure {
        JsonObject e = c.store.first("eqEquips", "ID", c.num("ID", 0));
        if (e == null) {
            throw new Handlers.Failure("-1", "设备不存在");
        }
        JsonObject r = e.deepCopy();
        r.add("InspectList", array(c.store.find("eqPlans", p -> Store.eq(p, "EquipID", Store.str(e, "ID")))));
        r.add("MaintainList", array(c.store.find("eqMaintainPlans", p -> Store.eq(p, "EquipID", Store.str(e, "ID")))));
        r.add("MaintainFaultList", array(c.store.find("eqFaults", f -> Store.eq(f, "EquipID", Store.str(e, "ID")))));
        r.add("SubordinateEquipList", array(c.store.find("eqEquips", s -> Store.eq(s, "ParentID", Store.str(e, "ID")))));
        return NwReply.ok(r);
    }

    private static NwReply meterUpload(NwCall c) throws Handlers.Failure {
        JsonObject m = c.store.first("meters", "ID", c.num("MeterID", 0));
        if (m == null) {
            throw new Handlers.Failure("-1", "仪表不存在");
        }
        JsonObject ch = new JsonObject();
        // a project meter's screen reads its last reading from CurrentRead* (a meter's from LastRead*)
        double read = Double.parseDouble(c.str("CurrentReadDegree", "0"));
        ch.addProperty("UseDegrees", read - num(m, Store.eq(m, "Kind", "Equip") ? "CurrentReadDegree" : "LastReadDegree"));
        ch.addProperty("CurrentReadDegree", read);
        ch.addProperty("CurrentReadDate", c.str("CurrentReadDate", ""));
        ch.addProperty("ReaderID", c.num("ReaderID", c.userId()));
        mustUpdate(c, "meters", (long) num(m, "ID"), ch);
        JsonObject r = new JsonObject();
        r.addProperty("ServerID", Store.str(m, "ID"));
        return NwReply.ok(r);
    }

    private static List<JsonObject> meters(NwCall c, String kind) {
        Set<String> houses = list(c.str("HouseID", ""));
        return c.store.find("meters", r -> Store.eq(r, "Kind", kind) && houses.contains(Store.str(r, "ResPrecinctIDs")));
    }

    /** Rows of a condition "... field in(1,2) ..." (GetListByQueryE.Condition). */
    private static Predicate<JsonObject> in(NwCall c, String field) {
        Matcher m = Pattern.compile("\\b" + field + "\\s+in\\s*\\(([^)]*)\\)", Pattern.CASE_INSENSITIVE).matcher(c.str("Condition", ""));
        Set<String> ids = m.find() ? list(m.group(1)) : new HashSet<>();
        return r -> ids.contains(Store.str(r, field));
    }

    private static List<JsonObject> page(NwCall c, List<JsonObject> all) {
        int size = (int) c.num("PageSize", 20), from = (int) c.num("PageIndex", 0) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static List<JsonObject> rows(NwCall c) {
        List<JsonObject> out = new ArrayList<>();
        if (c.rawData != null && c.rawData.isJsonArray()) {
            c.rawData.getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
        } else {
            out.add(c.data);
        }
        return out;
    }

    private static void mustUpdate(NwCall c, String table, long id, JsonObject changes) throws Handlers.Failure {
        if (c.store.update(table, "ID", id, changes) == 0) {
            throw new Handlers.Failure("-1", "记录不存在：" + id);
        }
    }

    private static List<JsonObject> idsOf(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject id = new JsonObject();
            id.add("ID", r.get("ID"));
            out.add(id);
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static Set<String> list(String csv) {
        Set<String> out = new HashSet<>();
        for (String v : Arrays.asList(csv.split(","))) {
            if (!v.trim().isEmpty()) {
                out.add(v.trim());
            }
        }
        return out;
    }

    private static double num(JsonObject r, String field) {
        String v = Store.str(r, field);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Date filters are "/Date(millis+0800)/" or empty. */
    private static boolean inRange(String date, String begin, String end) {
        if (begin.isEmpty() || end.isEmpty() || date == null) {
            return true;
        }
        String day = date.substring(0, 10);
        return day.compareTo(day(begin)) >= 0 && day.compareTo(day(end)) <= 0;
    }

    private static String day(String jsonDate) {
        if (jsonDate.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return jsonDate.substring(0, 10);
        }
        Matcher m = Pattern.compile("(\\d+)").matcher(jsonDate);
        return m.find() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(m.group(1)))) : jsonDate;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
