/*
 * Stand-in back end (see BackendServer): the house-inspection server (ApiService, REST paths
 * api/checkhouse/*: projects, batches, buildings, houses, problems and their processes, report
 * classes, units, positions, check users), the public-rental-housing inspection codes 203131-203141
 * and the handover-inspection codes 6902-6905, 6908, 6910-6913, 6915, 6309, 6310. Records come from
 * house.json beside data.json. Problems go 2 已派单 -> 4 待回访 (mend) or 3 已退单 (rollback) -> 5 已关闭 (recheck pass)
 * -> 7 已抽检 (random check pass) or back to 2 (fail); rooms are 1 待检查 / 2 待销项 / 3 已通过 by their
 * problems, a batch's problems being those of it and its child batches. A room's floor plans are
 * chLayouts rows naming a stored file.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HouseHandlers {
    private static final String C = "api/checkhouse/";

    private HouseHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("house.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        // projects and batches
        s.rest(C + "project/getProjectByCheckStageAndCheckUser", c -> c.store.find("chCommunities", r -> true));
        s.rest(C + "project/getProjectAndPhaseByCheckStage", c -> c.store.find("chCommunities", r -> true));
        s.rest(C + "batch/getBatchListByProjectIdAndPhaseIdAndCheckUser", HouseHandlers::batches);
        s.rest(C + "batch/getBatchListByProjectIdAndPhaseId", HouseHandlers::batches);
        s.rest(C + "batch/getBatchListByBatchId", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : by(c, "chBatches", "parentId", "batchId")) {
                out.add(houseState(c.store, b));
            }
            return out;
        });
        s.rest(C + "batch/getHouseStateByBatchId", c -> houseState(c.store, batch(c.store, num(c, "batchId"))));
        s.rest(C + "batch/getHouseStateByCheckType", c -> {
            List<JsonObject> list = by(c, "chBatches", "checkStage", "checkStage");
            return houseState(c.store, list.isEmpty() ? new JsonObject() : list.get(0));
        });
        // buildings and houses
        s.rest(C + "house/getBuildingListByProjectId", c -> by(c, "chBuildings", "projectId", "projectId"));
        s.rest(C + "house/getRoomListByBuildingId", HouseHandlers::rooms);
        s.rest(C + "house/getPositionByHouseId", c -> by(c, "chParts", "checkStage", "checkStage"));
        s.rest(C + "house/getLayoutImg", c -> floorPlans(c, num(c, "houseId"), new ArrayList<>()));
        // a visit is confirmed, or cancelled when the house has one (the same request)
        s.rest(C + "house/visitHouse", c -> {
            JsonObject h = c.store.first("chHouses", "houseId", num(c, "houseId"));
            String visited = h == null ? null : Store.str(h, "visitTime");
            return update(c, "houseId", "visitTime", JsonParser.parseString('"' + (visited == null || visited.isEmpty() ? now() : "") + '"'));
        });
        s.rest(C + "house/completeCheck", c -> update(c, "houseId", "checkstate", JsonParser.parseString("1")));
        s.rest(C + "house/completeTakeHouse", HouseHandlers::takeHouse);
        // rooms downloaded for offline checking are locked to the batch until it unlocks them
        s.rest(C + "checkresult/lockHouseList", c -> {
            JsonObject lock = new JsonObject();
            lock.addProperty("lockBatchId", num(c, "batchId"));
            JsonObject account = c.account();
            lock.add("lockUserid", account == null ? null : account.get("UserId"));
            for (String id : ids(c.json().getAsJsonArray("houseIds"))) {
                c.store.update("chHouses", "houseId", Long.parseLong(id), lock);
            }
            return null;
        });
        s.rest(C + "checkresult/unlockHouseList", c -> {
            JsonObject unlock = new JsonObject();
            unlock.add("lockBatchId", null);
            unlock.add("lockUserid", null);
            return c.store.update("chHouses", "lockBatchId", num(c, "batchId"), unlock);
        });
        s.rest(C + "checkresult/getCustomerInfo", c -> {
            JsonObject h = c.store.first("chHouses", "houseId", num(c, "houseId"));
            if (h == null) {
                throw new Handlers.Failure("-1", "房间不存在");
            }
            JsonObject out = new JsonObject();
            out.add("houseId", h.get("houseId"));
            out.add("customerId", h.get("customId"));
            out.add("customerName", h.get("customerName"));
            out.add("customerPhone", h.get("customerPhone"));
            return out;
        });
        // report classes, standard problems, units, users
        s.rest(C + "type/getTargetByBatchId", c -> {
            long parent = c.json().has("parentId") ? num(c, "parentId") : 0;
            return c.store.find("chTargets", r -> Store.eq(r, "parentId", parent));
        });
        s.rest(C + "standardproblem/getStandardproblemListByTargetId", c -> by(c, "chAttentions", "targetId", "targetId"));
        s.rest(C + "unit/selectUnitByProjectId", c -> by(c, "chUnits", "projectId", "projectId"));
        s.rest(C + "unit/selectCheckUserByBatchId", c -> {
            JsonObject b = batch(c.store, num(c, "batchId"));
            JsonObject out = new JsonObject();
            out.add("userId", b.get("checkLeaderid"));
            out.add("userName", b.get("checkLeader"));
            return out;
        });
        s.rest(C + "unit/selectUserListByBatchId", c -> c.store.find("chCheckUsers", r -> true));
        // problems
        s.rest(C + "checkresult/getListByHouseId", HouseHandlers::roomProblems);
        s.rest(C + "checkresult/getListByBatchIdAndState", c -> {
            Set<String> batches = batchIds(c.store, num(c, "batchId"));
            return problemPage(c, r -> batches.contains(Store.str(r, "batchId")));
        });
        s.rest(C + "checkresult/getListByHouseIdForUser", c -> problemPage(c, r -> true));
        s.rest(C + "checkresult/getCheckResultDetail", c -> {
            JsonObject p = c.store.first("chProblems", "id", num(c, "id"));
            if (p == null) {
                throw new Handlers.Failure("-1", "问题不存在");
            }
            p.add("checkresultProcessList", processes(c.store, num(c, "id")));
            return p;
        });
        s.rest(C + "checkresult/add", HouseHandlers::addProblem);
        s.rest(C + "checkresult/addList", HouseHandlers::addProblems);
        s.rest(C + "checkresult/editCheckResult", c -> {
            JsonObject body = c.json();
            body.remove("id");
            if (c.store.update("chProblems", "id", num(c, "id"), body) == 0) {
                throw new Handlers.Failure("-1", "问题不存在");
            }
            return null;
        });
        s.rest(C + "checkresult/mend", c -> process(c, 1));
        s.rest(C + "checkresult/recheck", c -> process(c, 2));
        s.rest(C + "checkresult/randomcheck", c -> process(c, 3));
        s.rest(C + "checkresult/recheckBatch", c -> {
            for (JsonElement id : c.json().getAsJsonArray("ids")) {
                setState(c.store, id.getAsLong(), 5);
            }
            return null;
        });
        s.rest(C + "checkresult/updateCheckResult", c -> {
            JsonArray list = c.json().getAsJsonArray("processList");
            for (JsonElement e : list == null ? new JsonArray() : list) {
                saveProcess(c, e.getAsJsonObject());
            }
            return list == null ? 0 : list.size();
        });
        s.rest(C + "checkresult/getListByHouseIds", c -> {
            Set<String> houses = ids(c.json().getAsJsonArray("houseIds"));
            JsonArray out = new JsonArray();
            for (JsonObject p : c.store.find("chProblems", r -> houses.contains(Store.str(r, "houseId")))) {
                p.add("checkresultProcessList", processes(c.store, Long.parseLong(Store.str(p, "id"))));
                out.add(p);
            }
            return out;
        });
        s.rest(C + "checkresult/getDataListByHouseIds", HouseHandlers::offlineParams);
        s.rest(C + "checkresult/getListByHouseIdForDown", c -> {
            Set<String> houses = ids(c.json().getAsJsonArray("houseIds"));
            JsonObject out = new JsonObject();
            JsonArray problems = new JsonArray();
            JsonArray files = new JsonArray();
            for (JsonObject p : c.store.find("chProblems", r -> houses.contains(Store.str(r, "houseId")) && mending(r))) {
                JsonArray steps = processes(c.store, Long.parseLong(Store.str(p, "id")));
                p.add("checkresultProcessList", steps);
                problems.add(p);
                // the problem's photos and its steps' photos (fastdfs file ids, comma lists)
                StringBuilder ids = new StringBuilder(String.valueOf(Store.str(p, "checkFileid")));
                steps.forEach(step -> ids.append(',').append(Store.str(step.getAsJsonObject(), "processFileid")));
                for (String id : ids.toString().split(",")) {
                    if (c.store.first("files", "ID", id.trim()) != null) {
                        JsonObject file = new JsonObject();
                        file.addProperty("fileId", Long.parseLong(id.trim()));
                        file.addProperty("fileUrl", c.server.url() + "api/zuul/fastdfs/fastdfs/downloadFile?fileId=" + id.trim());
                        files.add(file);
                    }
                }
            }
            out.add("problemList", problems);
            out.addProperty("totalCount", problems.size());
            out.add("fileList", files);
            return out;
        });
        s.rest(C + "checkresult/getHouseListByUserId", c -> houseTree(c, false));
        s.rest(C + "checkresult/getHouseTreeByUserId", c -> houseTree(c, true));
        s.rest(C + "checkresult/getTodoCheckResultForUser", HouseHandlers::todoCounts);
        // public rental housing inspection (apiCode)
        s.code("203135", c -> NwReply.ok(c.store.find("prhPlans", r -> true)));
        s.code("203136", c -> NwReply.ok(c.store.find("prhPlans", r -> Store.eq(r, "PlanStatus", c.num("PlanStatus", 1))
                && (c.num("CycleTypeID", 0) == 0 || Store.eq(r, "CycleTypeID", c.num("CycleTypeID", 0))))));
        s.code("203137", c -> NwReply.ok(c.store.find("prhTasks", r -> Store.eq(r, "RoomID", c.num("RoomID", 0))
                && Store.eq(r, "TaskStatus", c.num("TaskStatus", 1)))));
        s.code("203138", c -> NwReply.ok(c.store.find("prhItems", r -> Store.eq(r, "PlanID", c.num("PlanID", 0))
                && Store.eq(r, "EquipID", c.num("EquipID", 0)))));
        s.code("203139", HouseHandlers::prhSubmit);
        s.code("203141", c -> {
            for (String id : c.str("IDs", "").split(",")) {
                prhResult(c.store, id, 1, "");
            }
            return NwReply.ok();
        });
        s.code("203140", c -> NwReply.ok(c.store.find("prhItems", r -> Store.eq(r, "ID", c.num("ID", 0)))));
        s.code("203131", c -> NwReply.ok(c.store.find("prhEquips", r -> Store.eq(r, "PublicRoomID", c.num("PublicRoomID", 0)))));
        s.code("203132", c -> NwReply.ok(c.store.find("prhFaults", r -> Store.eq(r, "EquipID", c.num("EquipID", 0)))));
        // handover inspection counts and rectification
        s.code("6908", HouseHandlers::undertakeCounts);
        // a handover record's reviewer (6309) or rectifier (6310)
        s.code("6309", c -> recordPerson(c, "RecheckUserID", "ReCheckUser"));
        s.code("6310", c -> recordPerson(c, "ReviseUserID", "ReviseUser"));
        s.code("6912", c -> NwReply.ok(c.store.find("undertakeProblems", r -> Store.eq(r, "Status", c.num("Status", 1)))));
        s.code("6910", c -> NwReply.ok(c.store.find("undertakeProblems", r -> Store.eq(r, "ID", c.num("ID", 0)))));
        s.code("6911", HouseHandlers::undertakeRectify);
        s.code("6902", c -> NwReply.ok(undertakeRecords(c)));
        s.code("6903", c -> NwReply.ok(c.store.find("undertakeParents", r -> Store.eq(r, "RecordID", c.num("UnderTakeRecordID", 0)))));
        s.code("6904", c -> NwReply.ok(c.store.find("undertakeParents", r -> Store.eq(r, "RecordID", c.num("UnderTakeRecordID", 0))
                && Store.eq(r, "ParentID", c.num("ParentID", 0)))));
        s.code("6905", c -> {
            JsonArray sentList = new JsonArray();
            if (c.rawData != null && c.rawData.isJsonArray()) {
                sentList = c.rawData.getAsJsonArray();
            } else {
                sentList.add(c.data);
            }
            for (JsonElement e : sentList) {
                JsonObject sent = e.getAsJsonObject();
                for (JsonObject parent : c.store.find("undertakeParents", r -> Store.eq(r, "ParentID", Store.str(sent, "ParentID")))) {
                    JsonArray details = parent.getAsJsonArray("RecordDetailList");
                    for (JsonElement d : details) {
                        if (Store.eq(d.getAsJsonObject(), "ID", Store.str(sent, "ID"))) {
                            sent.entrySet().forEach(f -> d.getAsJsonObject().add(f.getKey(), f.getValue()));
                        }
                    }
                    JsonObject changes = new JsonObject();
                    changes.add("RecordDetailList", details);
                    c.store.update("undertakeParents", "ParentID", Store.str(sent, "ParentID"), changes);
                }
            }
            return NwReply.ok();
        });
        s.code("6913", c -> {
            Set<String> roots = new HashSet<>(java.util.Arrays.asList(c.str("PrecinctID", "").split(",")));
            return NwReply.ok(c.store.find("undertakePrecincts", r -> roots.contains(Store.str(r, "PrecinctID"))
                    || roots.stream().anyMatch(id -> ("," + Store.str(r, "AncestorID") + ",").contains("," + id + ","))));
        });
        s.code("6915", c -> {
            Map<String, JsonObject> plans = new java.util.LinkedHashMap<>();
            for (JsonObject r : undertakeRecords(c)) {
                plans.putIfAbsent(Store.str(r, "ScheduleID"), r);
            }
            return NwReply.ok(new ArrayList<>(plans.values()));
        });
    }

    // ------------------------------------------------------------------ helpers

    private static long num(RestCall c, String field) throws Exception {
        JsonObject body = c.json();
        if (!body.has(field) || body.get(field).isJsonNull()) {
            throw new Handlers.Failure("-1", "缺少参数 " + field);
        }
        return body.get(field).getAsLong();
    }

    private static List<JsonObject> by(RestCall c, String table, String field, String key) throws Exception {
        long value = num(c, key);
        return c.store.find(table, r -> Store.eq(r, field, value));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Set<String> ids(JsonArray array) {
        Set<String> out = new HashSet<>();
        if (array != null) {
            array.forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    private static JsonObject batch(Store store, long id) throws Handlers.Failure {
        JsonObject b = store.first("chBatches", "id", id);
        if (b == null) {
            throw new Handlers.Failure("-1", "批次不存在");
        }
        return b;
    }

    /** A batch and its child batches (the rooms' batches under a stage's batch): their problems count for it. */
    private static Set<String> batchIds(Store store, long id) {
        Set<String> out = new HashSet<>();
        out.add(String.valueOf(id));
        store.find("chBatches", r -> Store.eq(r, "parentId", id)).forEach(b -> out.add(Store.str(b, "id")));
        return out;
    }

    private static boolean mending(JsonObject problem) {
        long state = problem.get("problemState").getAsLong();
        return state != 5 && state != 6 && state != 7;
    }

    private static Object batches(RestCall c) throws Exception {
        long stage = num(c, "checkStage");
        long project = num(c, "projectId");
        return c.store.find("chBatches", r -> Store.eq(r, "checkStage", stage) && Store.eq(r, "projectId", project)
                && Store.eq(r, "parentId", 0));
    }

    /** Room counts by state and problem counts of a batch's houses. */
    private static JsonObject houseState(Store store, JsonObject batch) {
        Set<String> batches = batchIds(store, batch.has("id") ? batch.get("id").getAsLong() : 0);
        List<JsonObject> houses = store.find("chHouses", r -> true);
        List<JsonObject> problems = store.find("chProblems", r -> batches.contains(Store.str(r, "batchId")));
        int[] rooms = new int[4];
        for (JsonObject h : houses) {
            rooms[roomState(problems, Store.str(h, "houseId"))]++;
        }
        int wait = 0, mended = 0, passed = 0;
        for (JsonObject p : problems) {
            long state = p.get("problemState").getAsLong();
            if (state == 4) {
                mended++;
            } else if (mending(p)) {
                wait++;
            } else {
                passed++;
            }
        }
        JsonObject out = new JsonObject();
        out.add("id", batch.get("id"));
        out.add("batchName", batch.get("batchName"));
        out.add("checkLeader", batch.get("checkLeader"));
        out.add("checkLeaderid", batch.get("checkLeaderid"));
        out.addProperty("totalRoomCount", houses.size());
        out.addProperty("waitRoomCount", rooms[1]);
        out.addProperty("mendingRoomCount", rooms[2]);
        out.addProperty("passedRoomCount", rooms[3]);
        out.addProperty("totalProblemCount", problems.size());
        out.addProperty("waitMendProblemCount", wait);
        out.addProperty("mendedProblemCount", mended);
        out.addProperty("passedProblemCount", passed);
        out.addProperty("finishedPercent", houses.isEmpty() ? 0 : (rooms[2] + rooms[3]) * 100f / houses.size());
        out.addProperty("passedPercent", houses.isEmpty() ? 0 : rooms[3] * 100f / houses.size());
        return out;
    }

    /** 1 待检查 (no problem), 2 待销项 (an open problem), 3 已通过 (all closed). */
    private static int roomState(List<JsonObject> problems, String houseId) {
        boolean any = false;
        for (JsonObject p : problems) {
            if (Store.eq(p, "houseId", houseId)) {
                any = true;
                if (mending(p)) {
                    return 2;
                }
            }
        }
        return any ? 3 : 1;
    }

    /** Per stage (RecordType 91-93): problems to mend (UnReadCount) and mended ones waiting for re-check. */
    private static JsonArray todoCounts(RestCall c) {
        JsonArray out = new JsonArray();
        for (int stage = 1; stage <= 3; stage++) {
            int wait = 0, mended = 0;
            for (JsonObject b : c.store.find("chBatches", r -> true)) {
                if (Store.eq(b, "checkStage", stage)) {
                    for (JsonObject p : c.store.find("chProblems", r -> Store.eq(r, "batchId", Store.str(b, "id")))) {
                        long state = p.get("problemState").getAsLong();
                        wait += mending(p) && state != 4 ? 1 : 0;
                        mended += state == 4 ? 1 : 0;
                    }
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("RecordType", "9" + stage);
            count.addProperty("UnReadCount", wait);
            count.addProperty("waitRecheckCount", mended);
            out.add(count);
        }
        return out;
    }

    private static Object rooms(RestCall c) throws Exception {
        long batchId = num(c, "batchId");
        long buildingId = num(c, "buildingId");
        Set<String> batches = batchIds(c.store, batchId);
        List<JsonObject> problems = c.store.find("chProblems", r -> batches.contains(Store.str(r, "batchId")));
        JsonArray houses = new JsonArray();
        int[] states = new int[4];
        for (JsonObject h : c.store.find("chHouses", r -> Store.eq(r, "buildingId", buildingId))) {
            int state = roomState(problems, Store.str(h, "houseId"));
            h.addProperty("checkHouseState", state);
            h.addProperty("batchID", batchId);
            states[state]++;
            houses.add(h);
        }
        JsonArray stateList = new JsonArray();
        String[] names = {"", "待检查", "待销项", "已通过"};
        for (int i = 1; i < names.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("checkHouseStateName", names[i]);
            s.addProperty("stateNum", states[i]);
            stateList.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("houselist", houses);
        out.add("houseStateList", stateList);
        return out;
    }

    private static Object update(RestCall c, String key, String field, JsonElement value) throws Exception {
        JsonObject changes = new JsonObject();
        changes.add(field, value);
        if (c.store.update("chHouses", key, num(c, key), changes) == 0) {
            throw new Handlers.Failure("-1", "房间不存在");
        }
        return 1;
    }

    private static Object takeHouse(RestCall c) throws Exception {
        JsonObject body = c.json();
        JsonObject changes = new JsonObject();
        // 4 拒绝收房 keeps the house refused; the other states receive it
        changes.addProperty("takeHouseState", body.has("receiveState") && body.get("receiveState").getAsInt() == 4 ? 4 : 2);
        for (String f : new String[]{"receiveDate", "receiveFeedback", "receiveState", "houseCheckPic", "electricMeterNumber",
                "waterMeterNumber", "naturalGasMeterNumber"}) {
            if (body.has(f)) {
                changes.add(f, body.get(f));
            }
        }
        if (c.store.update("chHouses", "houseId", num(c, "houseId"), changes) == 0) {
            throw new Handlers.Failure("-1", "房间不存在");
        }
        return 1;
    }

    private static JsonArray processes(Store store, long problemId) {
        JsonArray out = new JsonArray();
        store.find("chProcesses", r -> Store.eq(r, "checkresultId", problemId)).forEach(out::add);
        return out;
    }

    private static Object roomProblems(RestCall c) throws Exception {
        long houseId = num(c, "houseId");
        long batchId = num(c, "batchId");
        JsonObject h = c.store.first("chHouses", "houseId", houseId);
        Set<String> batches = batchIds(c.store, batchId);
        List<JsonObject> problems = c.store.find("chProblems", r -> Store.eq(r, "houseId", houseId) && batches.contains(Store.str(r, "batchId")));
        JsonObject out = new JsonObject();
        out.addProperty("houseId", houseId);
        out.addProperty("batchId", batchId);
        out.add("houseFullName", h == null ? null : h.get("houseFullName"));
        out.add("checkState", h == null ? null : h.get("checkstate"));
        count(out, problems);
        JsonArray list = new JsonArray();
        problems.forEach(list::add);
        out.add("problemList", list);
        out.add("problemXYList", floorPlans(c, houseId, problems));
        return out;
    }

    /** The house's floor plans (stored files), each with its problems' marks grouped by state. */
    private static JsonArray floorPlans(RestCall c, long houseId, List<JsonObject> problems) {
        JsonArray plans = new JsonArray();
        for (JsonObject layout : c.store.find("chLayouts", r -> Store.eq(r, "houseId", houseId))) {
            String id = Store.str(layout, "layoutImgId");
            Map<String, JsonArray> byState = new java.util.TreeMap<>();
            for (JsonObject p : problems) {
                if (Store.eq(p, "layoutimgId", id)) {
                    JsonObject xy = new JsonObject();
                    xy.add("xnumber", p.get("xnumber"));
                    xy.add("ynumber", p.get("ynumber"));
                    byState.computeIfAbsent(Store.str(p, "problemState"), k -> new JsonArray()).add(xy);
                }
            }
            JsonArray marks = new JsonArray();
            byState.forEach((state, xyList) -> {
                JsonObject mark = new JsonObject();
                mark.addProperty("problemState", Integer.parseInt(state));
                mark.add("xyList", xyList);
                marks.add(mark);
            });
            JsonObject plan = new JsonObject();
            plan.addProperty("layoutImgId", Long.parseLong(id));
            plan.addProperty("layoutImgUrl", c.server.url() + "api/zuul/fastdfs/fastdfs/downloadFile?fileId=" + id);
            plan.add("layoutProblemXy", marks);
            plans.add(plan);
        }
        return plans;
    }

    private static void count(JsonObject out, List<JsonObject> problems) {
        int wait = 0, mended = 0, closed = 0;
        for (JsonObject p : problems) {
            long state = p.get("problemState").getAsLong();
            if (state == 4) {
                mended++;
            } else if (mending(p)) {
                wait++;
            } else {
                closed++;
            }
        }
        out.addProperty("totalCount", problems.size());
        out.addProperty("waitRepairCount", wait);
        out.addProperty("hasRepairedCount", mended);
        out.addProperty("hasclosedCount", closed);
    }

    /** Problems of the query, filtered by state (0 all), house name and source, one page. */
    private static Object problemPage(RestCall c, java.util.function.Predicate<JsonObject> where) throws Exception {
        JsonObject body = c.json();
        long state = body.has("problemState") ? body.get("problemState").getAsLong() : 0;
        String name = body.has("houseName") ? body.get("houseName").getAsString() : "";
        String source = body.has("source") ? body.get("source").getAsString() : "";
        long stage = body.has("checkStage") ? body.get("checkStage").getAsLong() : 0;
        List<JsonObject> all = c.store.find("chProblems", r -> where.test(r)
                && (stage == 0 || Store.eq(r, "checkStage", stage))
                && (name.isEmpty() || String.valueOf(Store.str(r, "houseFullName")).contains(name))
                && (source.isEmpty() || source.equals(Store.str(r, "source"))));
        List<JsonObject> filtered = new ArrayList<>();
        for (JsonObject p : all) {
            if (state == 0 || Store.eq(p, "problemState", state) || (state == 2 && mending(p) && !Store.eq(p, "problemState", 4))) {
                filtered.add(p);
            }
        }
        int pageNum = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
        JsonObject out = new JsonObject();
        count(out, all);
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < filtered.size() && i < pageNum * pageSize; i++) {
            list.add(filtered.get(i));
        }
        out.add("problemList", list);
        out.addProperty("hasNextPage", pageNum * pageSize < filtered.size());
        return out;
    }

    private static JsonObject newProblem(RestCall c, JsonObject body) throws Exception {
        if (!body.has("houseId") || !body.has("batchId")) {
            throw new Handlers.Failure("-1", "缺少房间或批次");
        }
        JsonObject h = c.store.first("chHouses", "houseId", body.get("houseId").getAsLong());
        JsonObject p = body.deepCopy();
        p.remove("id");
        p.addProperty("problemState", 2);
        p.addProperty("problemStateName", "已派单");
        p.addProperty("problemState2", 20);
        p.addProperty("problemStateName2", "待修复");
        p.addProperty("checkTime", now());
        p.add("houseFullName", h == null ? null : h.get("houseFullName"));
        JsonObject account = c.account();
        if (account != null) {
            p.add("createUserid", account.get("UserId"));
            p.add("checkUserid", account.get("UserId"));
        }
        return c.store.insert("chProblems", "id", p);
    }

    private static Object addProblem(RestCall c) throws Exception {
        return newProblem(c, c.json()).get("id").getAsLong();
    }

    /** Offline upload: new problems, processes, completed / received / visited houses. */
    private static Object addProblems(RestCall c) throws Exception {
        JsonObject body = c.json();
        int n = 0;
        for (String key : new String[]{"problemList", "processList", "completeHouseList", "receiveHouseList", "visitHouseList"}) {
            JsonArray list = body.has(key) ? body.getAsJsonArray(key) : new JsonArray();
            for (JsonElement e : list) {
                JsonObject row = e.getAsJsonObject();
                switch (key) {
                    case "problemList":
                        row.add("batchId", body.get("batchId"));
                        newProblem(c, row);
                        break;
                    case "processList":
                        saveProcess(c, row);
                        break;
                    default:
                        JsonObject changes = new JsonObject();
                        if ("completeHouseList".equals(key)) {
                            changes.addProperty("checkstate", 1);
                        } else if ("receiveHouseList".equals(key)) {
                            changes.addProperty("takeHouseState", 2);
                        } else {
                            changes.add("visitTime", row.get("visitTime"));
                        }
                        c.store.update("chHouses", "houseId", row.get("houseId").getAsLong(), changes);
                }
                n++;
            }
        }
        return n;
    }

    private static void setState(Store store, long problemId, int state) throws Handlers.Failure {
        JsonObject changes = new JsonObject();
        changes.addProperty("problemState", state);
        changes.addProperty("problemState2", state < 4 ? 20 : state);
        String name = state == 3 ? "已退单" : state == 4 ? "待回访" : state == 5 ? "已关闭" : state == 7 ? "已抽检" : "已派单";
        changes.addProperty("problemStateName", name);
        changes.addProperty("problemStateName2", state < 4 ? "待修复" : name);
        if (store.update("chProblems", "id", problemId, changes) == 0) {
            throw new Handlers.Failure("-1", "问题不存在");
        }
    }

    /** A process row; its type and result move the problem (1 整改 -> 4, 2 pass -> 5, 3 pass -> 7, fail -> 2, 4 退单 -> 3). */
    private static void saveProcess(RestCall c, JsonObject row) throws Exception {
        long problemId = row.get("checkresultId").getAsLong();
        int type = row.get("processType").getAsInt();
        int result = row.has("processResult") ? row.get("processResult").getAsInt() : 0;
        row.remove("id");
        c.store.insert("chProcesses", "id", row);
        moveProblem(c.store, problemId, type, result);
    }

    /** The state a step leaves its problem in; a random check (3) also keeps its result (1 pass: 7 已抽检). */
    private static void moveProblem(Store store, long problemId, int type, int result) throws Handlers.Failure {
        setState(store, problemId, type == 1 ? 4 : type == 4 ? 3 : result != 1 ? 2 : type == 3 ? 7 : 5);
        if (type == 3) {
            JsonObject changes = new JsonObject();
            changes.addProperty("randomCheckResult", result);
            store.update("chProblems", "id", problemId, changes);
        }
    }

    /** mend (result 1 整改 / 2 退单), recheck and random check (result 1 pass / 2 fail) of one problem. */
    private static Object process(RestCall c, int type) throws Exception {
        JsonObject body = c.json();
        long id = num(c, "id");
        int result = body.has("processResult") ? body.get("processResult").getAsInt() : 0;
        if (type == 1 && result == 2) {
            type = 4;
        }
        JsonObject row = new JsonObject();
        row.addProperty("checkresultId", id);
        row.addProperty("processType", type);
        row.addProperty("processResult", result);
        row.add("processMemo", body.get("processMemo"));
        row.add("processFileid", body.get("processFileid"));
        row.addProperty("processTime", now());
        JsonObject account = c.account();
        if (account != null) {
            row.add("processUserid", account.get("UserId"));
        }
        c.store.insert("chProcesses", "id", row);
        moveProblem(c.store, id, type, result);
        return 1;
    }

    private static Object offlineParams(RestCall c) throws Exception {
        Set<String> houses = ids(c.json().getAsJsonArray("houseIds"));
        JsonObject out = new JsonObject();
        JsonArray targets = new JsonArray();
        c.store.find("chTargets", r -> Store.eq(r, "parentId", 0)).forEach(t -> {
            JsonObject target = new JsonObject();
            target.add("id", t.get("id"));
            target.add("checktargetName", t.get("serviceTypename"));
            target.add("deilverType", t.get("deilverType"));
            target.add("layerId", t.get("layerId"));
            targets.add(target);
        });
        out.add("targetList", targets);
        out.add("unitList", array(c.store.find("chUnits", r -> true)));
        out.add("reportClassList", array(c.store.find("chTargets", r -> true)));
        out.add("attentionList", array(c.store.find("chAttentions", r -> true)));
        out.add("partList", array(c.store.find("chParts", r -> true)));
        JsonArray customs = new JsonArray();
        JsonArray checkUnits = new JsonArray();
        JsonArray mendUnits = new JsonArray();
        for (JsonObject h : c.store.find("chHouses", r -> houses.contains(Store.str(r, "houseId")))) {
            JsonObject custom = new JsonObject();
            custom.add("houseId", h.get("houseId"));
            custom.add("customerId", h.get("customId"));
            custom.add("customerName", h.get("customerName"));
            custom.add("customerPhone", h.get("customerPhone"));
            customs.add(custom);
            checkUnits.add(unit(h, "checkUnitIds"));
            mendUnits.add(unit(h, "mendUnitIds"));
        }
        out.add("customList", customs);
        out.add("checkUnitList", checkUnits);
        out.add("mendUnitList", mendUnits);
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static JsonObject unit(JsonObject house, String field) {
        JsonObject u = new JsonObject();
        u.add("houseId", house.get("houseId"));
        u.add("unitIds", house.get(field));
        return u;
    }

    /** The user's houses with open problems of the stage: a building tree (houseList of buildings) or a flat list; totalCount their problems. */
    private static Object houseTree(RestCall c, boolean tree) throws Exception {
        long stage = num(c, "checkStage");
        List<JsonObject> problems = c.store.find("chProblems", r -> mending(r) && Store.eq(r, "checkStage", stage));
        JsonArray buildings = new JsonArray();
        JsonArray flat = new JsonArray();
        int total = 0;
        for (JsonObject b : c.store.find("chBuildings", r -> true)) {
            JsonArray houses = new JsonArray();
            for (JsonObject h : c.store.find("chHouses", r -> Store.eq(r, "buildingId", Store.str(b, "houseId")))) {
                int n = 0;
                for (JsonObject p : problems) {
                    if (Store.eq(p, "houseId", Store.str(h, "houseId"))) {
                        n++;
                    }
                }
                if (n == 0) {
                    continue;
                }
                JsonObject room = new JsonObject();
                room.add("projectId", h.get("projectId"));
                room.add("buildingId", h.get("buildingId"));
                room.add("houseId", h.get("houseId"));
                room.add("houseName", h.get("houseFullName"));
                room.addProperty("resultCount", n);
                total += n;
                houses.add(room);
                flat.add(room);
            }
            JsonObject building = new JsonObject();
            building.add("houseName", b.get("houseName"));
            building.add("projectId", b.get("projectId"));
            building.add("buildingId", b.get("houseId"));
            building.add("houseList", houses);
            buildings.add(building);
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalCount", total);
        if (tree) {
            JsonObject project = new JsonObject();
            project.addProperty("houseName", "阳光花园");
            project.addProperty("projectId", 101);
            project.add("houseList", buildings);
            JsonArray projects = new JsonArray();
            projects.add(project);
            out.add("houseList", projects);
        } else {
            out.add("houseList", flat);
        }
        return out;
    }

    private static void prhResult(Store store, String id, long result, String remark) throws Handlers.Failure {
        JsonObject changes = new JsonObject();
        changes.addProperty("ItemResult", result);
        changes.addProperty("ItemRemark", remark);
        if (store.update("prhItems", "ID", id, changes) == 0) {
            throw new Handlers.Failure("-1", "巡检项不存在");
        }
    }

    /** 203139: ItemResult 1 正常 / 2 异常 with the remark; the business id is the item's ID (attachments go to it). */
    private static NwReply prhSubmit(NwCall c) throws Handlers.Failure {
        long result = c.num("ItemResult", 0);
        if (result != 1 && result != 2) {
            throw new Handlers.Failure("-1", "巡检结果无效");
        }
        String id = c.str("ID", "");
        prhResult(c.store, id, result, c.str("ItemRemark", ""));
        JsonObject reply = new JsonObject();
        reply.addProperty("BusinessID", Long.parseLong(id));
        return NwReply.ok(reply);
    }

    /** 6902 / 6915: the user's handover records by submit status (-1 any), expiry and plan (0 any). */
    private static List<JsonObject> undertakeRecords(NwCall c) {
        long status = c.num("SubmitStatus", -1);
        long schedule = c.num("ScheduleID", 0);
        return c.store.find("undertakeRecords", r -> Store.eq(r, "CheckUserID", c.num("CheckUserID", 0))
                && (status < 0 || Store.eq(r, "SubmitStatus", status)) && (schedule == 0 || Store.eq(r, "ScheduleID", schedule))
                && (status != 1 || Store.eq(r, "IsExpired", c.num("IsExpired", 0))));
    }

    /** 6908: the user's handover records to check / checked and problems to rectify / re-check. */
    private static NwReply undertakeCounts(NwCall c) {
        long user = c.num("UserID", c.userId());
        int open = c.store.find("undertakeRecords", r -> Store.eq(r, "CheckUserID", user) && Store.eq(r, "SubmitStatus", 0)).size();
        int done = c.store.find("undertakeRecords", r -> Store.eq(r, "CheckUserID", user) && Store.eq(r, "SubmitStatus", 1)).size();
        JsonObject out = new JsonObject();
        out.addProperty("CheckUnCompCount", open);
        out.addProperty("CheckCompCount", done);
        out.addProperty("CheckRate", open + done == 0 ? 0 : (double) done / (open + done));
        out.addProperty("ReviseUnCompCount", c.store.find("undertakeProblems", r -> Store.eq(r, "UserID", user) && Store.eq(r, "Status", 0)).size());
        out.addProperty("ReCheckUnCompCount", c.store.find("undertakeProblems", r -> Store.eq(r, "UserID", user) && Store.eq(r, "Status", 1)).size());
        return NwReply.ok(out);
    }

    /** 6309 / 6310: sets the record's reviewer / rectifier (ID and name) to the picked user. */
    private static NwReply recordPerson(NwCall c, String sent, String field) throws Handlers.Failure {
        long userId = c.num(sent, 0);
        JsonObject user = c.store.first("users", "UserID", userId);
        JsonObject changes = new JsonObject();
        changes.addProperty(field + "ID", userId);
        changes.addProperty(field + "Name", user == null ? "" : Store.str(user, "UserName"));
        // a handover record, or a quality record (the same codes from the to-do tab)
        if (c.store.update("undertakeRecords", "ID", c.str("RecordID", ""), changes) == 0
                && c.store.update("qualityRecords", "ID", c.str("RecordID", ""), changes) == 0) {
            throw new Handlers.Failure("-1", "记录不存在");
        }
        return NwReply.ok();
    }

    /** 6911: a rectify (Status 0) moves the problem to re-check (Status 1); a re-check passes it (2) or sends it back (0). */
    private static NwReply undertakeRectify(NwCall c) throws Handlers.Failure {
        String id = c.str("ID", "");
        JsonObject problem = c.store.first("undertakeProblems", "ID", id);
        if (problem == null) {
            throw new Handlers.Failure("-1", "问题不存在");
        }
        JsonObject log = new JsonObject();
        log.addProperty("OpUserID", c.userId());
        log.addProperty("OpRemark", c.str("Remark", ""));
        log.addProperty("OpDate", c.str("Date", ""));
        log.addProperty("OpFileID", c.num("FileID", 0));
        log.addProperty("OpType", c.num("Status", 0));
        log.addProperty("OpStatus", c.num("ProblemStatus", 0));
        JsonArray logs = problem.has("LogList") ? problem.getAsJsonArray("LogList") : new JsonArray();
        logs.add(log);
        JsonObject changes = new JsonObject();
        changes.addProperty("ProblemStatus", c.num("ProblemStatus", 0));
        long status = c.num("Status", 0);
        long next = status == 0 ? 1 : c.num("ProblemStatus", 0) == 1 ? 2 : 0;
        changes.addProperty("Status", next);
        changes.addProperty("ProblemStatusText", next == 0 ? "待整改" : next == 1 ? "待复检" : "已完成");
        changes.addProperty("Remark", c.str("Remark", ""));
        changes.add("LogList", logs);
        c.store.update("undertakeProblems", "ID", id, changes);
        return NwReply.ok();
    }
}
