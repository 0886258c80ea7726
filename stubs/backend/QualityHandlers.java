/*
 * Stand-in back end (see BackendServer): the quality codes — HX quality check and quality
 * supervision tasks with their details and point types (612101-612105, 6125, 6123; supervision
 * 617101-617107, 617112), rectification and review (6140, 6162, 6142, 6150, 6151; supervision
 * 617108-617111), the classic quality plans (6101-6103, 610102, 6104, 6105) and the housekeeper
 * dues dashboard (5312), the quality audit (6302-6306: check; 6306 also submits a handover record; 6320-6323: rectifier of failed items,
 * 6320 / 6321 those failed in an audit;
 * 6401-6408: rectification and re-inspection) and the spot-check (6312-6315). Records come from quality.json beside data.json; uploads change them: an
 * uploaded failed detail that asks for rectification becomes a rectification for its reviser, a
 * rectification upload sends it to review, a review decides it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QualityHandlers {

    /** Tasks a download page holds (612101 / 617102 answer the number of pages). */
    static final int PAGE = 10;

    private QualityHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("quality.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        // HX quality check / quality supervision
        s.code("612101", c -> downCount(c, "check"));
        s.code("617102", c -> downCount(c, "supervise"));
        s.code("612102", c -> tasks(c, "check"));
        s.code("617103", c -> tasks(c, "supervise"));
        s.code("612105", QualityHandlers::details);
        s.code("617105", QualityHandlers::details);
        s.code("612104", c -> NwReply.ok(c.store.find("hxPointTypes", r -> Store.eq(r, "Kind", "check"))));
        s.code("617104", c -> NwReply.ok(c.store.find("hxPointTypes", r -> Store.eq(r, "Kind", "supervise"))));
        s.code("6125", QualityHandlers::uploadTasks);
        s.code("617106", QualityHandlers::uploadTasks);
        s.code("612103", c -> uploadDetails(c, "check"));
        s.code("617107", c -> uploadDetails(c, "supervise"));
        s.code("617112", QualityHandlers::superviseImages);
        s.code("6123", c -> home(c, "check"));
        s.code("617101", c -> home(c, "supervise"));
        // rectification and review
        s.code("6140", c -> NwReply.ok(c.store.find("hxRevises", r -> Store.eq(r, "Kind", "check") && toRevise(r, c.userId()))));
        s.code("617108", c -> NwReply.ok(c.store.find("hxRevises", r -> Store.eq(r, "Kind", "supervise")
                && (c.userId() == 0 || num(r, "ReviseUserID") == c.userId()) && isEmpty(Store.str(r, "ReviseDate")))));
        s.code("6162", c -> NwReply.ok(c.store.find("hxReasons", r -> true)));
        s.code("617109", c -> NwReply.ok(c.store.find("hxReasons", r -> true)));
        s.code("6142", QualityHandlers::uploadRevises);
        s.code("617110", QualityHandlers::uploadRevises);
        s.code("617111", QualityHandlers::process);
        s.code("6150", c -> NwReply.ok(c.store.find("hxRevises", r -> Store.eq(r, "Kind", "check") && toReview(r, c.userId()))));
        s.code("6151", QualityHandlers::uploadReviews);
        // classic quality plans
        s.code("6101", QualityHandlers::planIds);
        s.code("6102", QualityHandlers::plans);
        s.code("6103", QualityHandlers::uploadPlans);
        s.code("610102", QualityHandlers::onlinePlans);
        s.code("6104", QualityHandlers::noCheckPlans);
        s.code("6105", QualityHandlers::reportPlans);
        // quality audit: the checker's records, their parent items with details, results, submit
        s.code("6302", c -> NwReply.ok(c.store.find("qualityRecords", r -> num(r, "CheckUserID") == c.num("CheckUserID", c.userId())
                && num(r, "SubmitStatus") == c.num("SubmitStatus", 0))));
        s.code("6303", QualityHandlers::auditParentIds);
        s.code("6304", c -> NwReply.ok(c.store.find("qualityAuditParents", r -> num(r, "RecordID") == c.num("QualityRecordID", -1)
                && num(r, "ParentID") == c.num("ParentID", -1))));
        s.code("6305", QualityHandlers::uploadAudit);
        s.code("6306", QualityHandlers::submitAudit);
        // quality audit: rectification and re-inspection of failed items
        s.code("6405", c -> NwReply.ok(c.store.find("qualityRecords", r -> num(r, "ReviseUserID") == c.userId() && num(r, "IsRevised") == c.num("IsRevised", 0))));
        s.code("6401", c -> NwReply.ok(c.store.find("qualityRecords", r -> num(r, "ReviewUserID") == c.userId() && num(r, "IsReview") == c.num("IsReexamine", 0))));
        s.code("6408", c -> itemCount(c, r -> true));
        s.code("6404", c -> itemCount(c, r -> num(r, "IsRevisedPass") == 1));
        s.code("6406", c -> NwReply.ok(c.store.find("qualityRecordItems", r -> num(r, "RecordID") == c.num("QualityRecordID", -1))));
        s.code("6402", c -> NwReply.ok(c.store.find("qualityRecordItems", r -> num(r, "RecordID") == c.num("QualityRecordID", -1) && num(r, "IsRevisedPass") == 1)));
        s.code("6407", c -> saveItems(c, "CorrectMeasure", "IsRevisedPass", "ReviseLimit", "ReviseMeasure", "ReviseDate", "ReviseResult"));
        s.code("6403", c -> saveItems(c, "IsReviewedPass", "ReviewResult", "ReviewScore"));
        // quality audit / handover inspection: the failed items of a record and their rectifier
        s.code("6320", QualityHandlers::auditFailedItems);
        s.code("6322", QualityHandlers::failedItems);
        s.code("6321", QualityHandlers::appointReviser);
        s.code("6323", QualityHandlers::appointReviser);
        // quality spot-check
        s.code("6312", c -> NwReply.ok(c.store.find("qualityReChecks", r -> num(r, "ReCheckUserID") == c.num("ReCheckUserID", c.userId()))));
        s.code("6313", QualityHandlers::reCheckParentIds);
        s.code("6314", c -> NwReply.ok(c.store.find("qualityReCheckParents", r -> num(r, "ReCheckID") == c.num("ReCheckID", -1)
                && num(r, "ParentID") == c.num("ParentID", -1))));
        s.code("6315", QualityHandlers::uploadReChecks);
        // housekeeper dues dashboard
        s.code("5312", c -> NwReply.ok(c.store.find("housekeeperPay", r -> c.num("HouseID", 0) == 0
                || num(r, "PrecinctID") == c.num("HouseID", 0))));
    }

    // ---------------------------------------------------------------- HX check / supervision

    private static List<JsonObject> openTasks(NwCall c, String kind) {
        long user = c.num("CheckUserID", c.userId());
        return c.store.find("hxTasks", r -> Store.eq(r, "Kind", kind) && num(r, "CheckUserID") == user && num(r, "IsChecked") != 1);
    }

    private static NwReply downCount(NwCall c, String kind) {
        int n = openTasks(c, kind).size();
        JsonObject o = new JsonObject();
        o.addProperty("TaskCount", (n + PAGE - 1) / PAGE);
        o.addProperty("PlanCount", n);
        return NwReply.ok(o);
    }

    private static NwReply tasks(NwCall c, String kind) {
        List<JsonObject> all = openTasks(c, kind);
        int from = (int) c.num("PageIndex", 0) * PAGE;
        List<JsonObject> page = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
        for (JsonObject t : page) {
            if (!t.has("PlanStartDate")) {
                t.addProperty("PlanStartDate", "/Date(" + date(0) + "+0800)/");
                t.addProperty("PlanEndDate", "/Date(" + (date(1) - 1000) + "+0800)/");
            }
        }
        return NwReply.ok(page).count(all.size());
    }

    private static NwReply details(NwCall c) {
        long task = c.num("QualityTaskID", -1);
        return NwReply.ok(c.store.find("hxDetails", r -> num(r, "QualityTaskID") == task));
    }

    private static NwReply uploadTasks(NwCall c) throws Handlers.Failure {
        for (JsonObject item : items(c)) {
            JsonObject changes = new JsonObject();
            for (String f : new String[]{"IsChecked", "CheckStart", "CheckEnd", "CheckCount", "ItemCount", "NoPassCount", "ReviseCount", "PassRate", "CoverRate"}) {
                if (item.has(f)) changes.add(f, item.get(f));
            }
            if (c.store.update("hxTasks", "ID", num(item, "ID"), changes) == 0) {
                throw new Handlers.Failure("-1", "检查任务不存在：" + num(item, "ID"));
            }
        }
        return NwReply.ok();
    }

    private static NwReply uploadDetails(NwCall c, String kind) {
        for (JsonObject item : items(c)) {
            String guid = Store.str(item, "Guid");
            JsonObject before = c.store.first("hxDetails", "Guid", guid);
            if (before != null && num(item, "FileID") == 0 && before.has("FileID")) {
                item.add("FileID", before.get("FileID"));   // the photos already tied to the point stay
            }
            List<JsonObject> rows = c.store.table("hxDetails");
            synchronized (rows) {
                rows.removeIf(r -> Store.eq(r, "Guid", guid));
            }
            item.addProperty("CheckUserID", c.userId());
            c.store.insert("hxDetails", "ID", item);
            if (num(item, "IsPass") == 0 && num(item, "IsRevise") == 1 && num(item, "IsDelete") == 0
                    && c.store.first("hxRevises", "Guid", guid) == null) {
                c.store.insert("hxRevises", "ID", revise(c, kind, item));
            }
        }
        return NwReply.ok();
    }

    /**
     * An HX check photo (FileUpload.aspx with FileKind 60 and TableID = the point's ID) is the point's,
     * an audit item's re-check photo (94) or rectification photo (99) the item's (FileID4 / FileID3):
     * the first starts the record's file group, later ones join it.
     */
    static void attachFile(Store store, JsonObject file) {
        String kind = Store.str(file, "FileKind");
        String table = "60".equals(kind) ? "hxDetails" : "qualityRecordItems";
        String field = "60".equals(kind) ? "FileID" : "94".equals(kind) ? "FileID4" : "99".equals(kind) ? "FileID3" : null;
        JsonObject point = field != null && num(file, "TableID") != 0
                ? store.first(table, "ID", Store.str(file, "TableID")) : null;
        if (point == null) {
            return;
        }
        JsonObject changes = new JsonObject();
        if (num(point, field) == 0) {
            changes.add(field, file.get("FileID"));
        } else {
            file.add("FileID", point.get(field));
        }
        if ("94".equals(kind)) {
            changes.addProperty("FileID4Count", num(point, "FileID4Count") + 1);
        }
        store.update(table, "ID", Store.str(file, "TableID"), changes);
    }

    /**
     * 617112, after a supervision upload's photos: each record ({ID, Guid, Type}) takes the photos
     * uploaded under it as its file group — Type 1 a check point (FileKind 61), Type 2 a
     * rectification (FileKind 62, its ReviseFileID).
     */
    private static NwReply superviseImages(NwCall c) {
        for (JsonObject item : items(c)) {
            boolean point = num(item, "Type") == 1;
            List<JsonObject> files = c.store.find("files", f -> Store.eq(f, "FileKind", point ? 61 : 62)
                    && num(f, "TableID") == num(item, "ID") && num(item, "ID") != 0);
            if (files.isEmpty()) {
                continue;
            }
            JsonObject group = new JsonObject();
            group.add("FileID", files.get(0).get("FileID"));
            for (JsonObject f : files) {
                c.store.update("files", "ID", Store.str(f, "ID"), group);
            }
            JsonObject changes = new JsonObject();
            changes.add(point ? "FileID" : "ReviseFileID", files.get(0).get("FileID"));
            changes.addProperty(point ? "FileCount" : "ReviseFileCount", files.size());
            if (point) {
                c.store.update("hxDetails", "Guid", Store.str(item, "Guid"), changes);
            } else {
                c.store.update("hxRevises", "ID", Store.str(item, "ID"), changes);
            }
        }
        return NwReply.ok();
    }

    /** A rectification made from an uploaded failed detail. */
    private static JsonObject revise(NwCall c, String kind, JsonObject d) {
        JsonObject task = c.store.first("hxTasks", "ID", num(d, "QualityTaskID"));
        JsonObject r = new JsonObject();
        r.addProperty("Kind", kind);
        r.addProperty("Guid", Store.str(d, "Guid"));
        for (String f : new String[]{"QualityTaskID", "PlanID", "PointID", "PointName", "AddrStr", "CheckContentID", "CheckRemark",
                "IsPass", "IsRevise", "ReviseType", "ReviseUserID", "ReviewUserID", "ReviseLimit", "PlanProblemList", "FileID", "FileCount"}) {
            if (d.has(f)) r.add(f, d.get(f));
        }
        r.addProperty("ItemID", num(d, "ItemID"));
        r.addProperty("CheckUserID", c.userId());
        r.addProperty("CheckDate", Store.str(d, "UpdateDate"));
        r.addProperty("ReviseStatus", 0);
        r.addProperty("ReviewStatus", 0);
        r.addProperty("IsReviewPass", 0);
        if (task != null) {
            r.addProperty("ItemName", Store.str(task, "ItemName"));
            r.addProperty("HouseName", Store.str(task, "HouseName"));
            r.addProperty("PrecinctID", num(task, "PrecinctID"));
            for (String list : new String[]{"CheckContentList", "SpecialCheckContentList"}) {
                if (task.has(list)) {
                    for (JsonElement e : task.getAsJsonArray(list)) {
                        if (num(e.getAsJsonObject(), "CheckContentID") == num(d, "CheckContentID")) {
                            r.addProperty("CheckContent", Store.str(e.getAsJsonObject(), "CheckContent"));
                        }
                    }
                }
            }
        }
        r.add("ItemProblemList", new JsonArray());
        r.add("ItemSolutionList", new JsonArray());
        return r;
    }

    private static NwReply home(NwCall c, String kind) {
        long user = c.num("CheckUserID", c.userId());
        List<JsonObject> all = c.store.find("hxTasks", r -> Store.eq(r, "Kind", kind) && num(r, "CheckUserID") == user);
        long done = all.stream().filter(r -> num(r, "IsChecked") == 1).count();
        List<JsonObject> rev = c.store.find("hxRevises", r -> Store.eq(r, "Kind", kind) && num(r, "ReviseUserID") == user);
        long revDone = rev.stream().filter(r -> num(r, "ReviseStatus") == 1).count();
        JsonObject o = new JsonObject();
        o.addProperty("CheckTotalQuantity", all.size());
        o.addProperty("CheckFinishRate", all.isEmpty() ? 0 : done * 100f / all.size());
        o.addProperty("ReviseTotalQuantity", rev.size());
        o.addProperty("ReviseFinishRate", rev.isEmpty() ? 0 : revDone * 100f / rev.size());
        o.addProperty("ReviewTotalQuantity", c.store.find("hxRevises", r -> toReview(r, user)).size());
        o.addProperty("ReviewFinishRate", 0);
        return NwReply.ok(o);
    }

    // ---------------------------------------------------------------- rectification / review

    /** To rectify: the caller's (any, when the request names no user), not yet passed, and not waiting for review. */
    private static boolean toRevise(JsonObject r, long user) {
        return (user == 0 || num(r, "ReviseUserID") == user) && num(r, "ReviseStatus") == 0
                && (isEmpty(Store.str(r, "ReviseDate")) || num(r, "ReviewStatus") == 2);
    }

    /** To review: rectified and not yet reviewed. */
    private static boolean toReview(JsonObject r, long user) {
        return num(r, "ReviewUserID") == user && num(r, "ReviseStatus") == 0
                && !isEmpty(Store.str(r, "ReviseDate")) && num(r, "ReviewStatus") != 2;
    }

    private static NwReply uploadRevises(NwCall c) throws Handlers.Failure {
        for (JsonObject item : items(c)) {
            JsonObject changes = new JsonObject();
            for (String f : new String[]{"ReviseDate", "ReviseUserID", "ReviseReason", "ReviseReason1", "ReasonType", "Revise2ndReason",
                    "Revise2ndReason1", "ReviseActionMode", "ReviseSolution", "ReviseAction", "PlanSolutionList"}) {
                if (item.has(f)) changes.add(f, item.get(f));
            }
            if (isEmpty(Store.str(item, "ReviseDate"))) {
                throw new Handlers.Failure("-1", "整改时间不能为空");
            }
            changes.addProperty("ReviewStatus", 0);
            if ("617110".equals(c.code())) {
                changes.addProperty("ReviseStatus", 2);   // supervision: 1 to rectify, 2 rectified
            }
            if (c.store.update("hxRevises", "ID", num(item, "ID"), changes) == 0) {
                throw new Handlers.Failure("-1", "整改单不存在：" + num(item, "ID"));
            }
        }
        return NwReply.ok();
    }

    private static NwReply uploadReviews(NwCall c) throws Handlers.Failure {
        for (JsonObject item : items(c)) {
            boolean pass = num(item, "IsReviewPass") == 1;
            JsonObject changes = new JsonObject();
            changes.addProperty("IsReviewPass", num(item, "IsReviewPass"));
            changes.addProperty("ReviewStatus", pass ? 1 : 2);
            changes.addProperty("ReviseStatus", pass ? 1 : 0);
            changes.addProperty("ReviewDate", Store.str(item, "ReviewDate"));
            changes.addProperty("ReviewRemark", Store.str(item, "ReviewResult"));
            changes.addProperty("ReviewResult", Store.str(item, "ReviewResult"));
            if (c.store.update("hxRevises", "ID", num(item, "ID"), changes) == 0) {
                throw new Handlers.Failure("-1", "复查单不存在：" + num(item, "ID"));
            }
        }
        return NwReply.ok();
    }

    /** The steps of one rectification: check, rectification, review (those reached). */
    private static NwReply process(NwCall c) {
        JsonObject r = c.store.first("hxRevises", "ID", c.num("ID", -1));
        List<JsonObject> steps = new ArrayList<>();
        if (r != null) {
            steps.add(step(1, "首检结果", "不合格", r, "CheckUserID", "CheckDate", "CheckRemark"));
            if (!isEmpty(Store.str(r, "ReviseDate"))) steps.add(step(2, "整改", "提交", r, "ReviseUserID", "ReviseDate", "ReviseAction"));
            if (num(r, "ReviewStatus") != 0) {
                steps.add(step(3, "复检结果", num(r, "ReviewStatus") == 1 ? "通过" : "不通过", r, "ReviewUserID", "ReviewDate", "ReviewRemark"));
            }
        }
        return NwReply.ok(steps);
    }

    private static JsonObject step(int id, String name, String status, JsonObject r, String user, String date, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("Step", name);
        o.addProperty("Status", status);
        o.addProperty("UserID", num(r, user));
        o.addProperty("CreateDate", Store.str(r, date));
        o.addProperty("Remark", Store.str(r, remark));
        o.addProperty("FileCount", 0);
        return o;
    }

    // ---------------------------------------------------------------- classic quality plans

    private static NwReply planIds(NwCall c) {
        long user = c.num("PlanUserID", c.userId());
        List<JsonObject> ids = new ArrayList<>();
        for (JsonObject p : c.store.find("qualityPlans", r -> num(r, "PlanUserID") == user && num(r, "IsChecked") != 1)) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", num(p, "ID"));
            ids.add(o);
        }
        return NwReply.ok(ids);
    }

    private static NwReply plans(NwCall c) {
        List<Long> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(c.str("Condition", ""));
        while (m.find()) ids.add(Long.parseLong(m.group()));
        List<JsonObject> out = c.store.find("qualityPlans", r -> ids.contains(num(r, "ID")));
        out.forEach(QualityHandlers::planDates);
        return NwReply.ok(out);
    }

    private static NwReply uploadPlans(NwCall c) throws Handlers.Failure {
        for (JsonObject item : items(c)) {
            JsonObject changes = new JsonObject();
            for (String f : new String[]{"IsChecked", "CheckDate", "CheckStart", "CheckEnd", "CheckRemark", "CheckScore", "CheckUserID", "NoPassCount", "Pointlat", "Pointlng", "AddrStr"}) {
                if (item.has(f)) changes.add(f, item.get(f));
            }
            if (item.has("PlanDetailList")) changes.add("PlanDetailList", item.get("PlanDetailList"));
            if (c.store.update("qualityPlans", "ID", num(item, "ID"), changes) == 0) {
                throw new Handlers.Failure("-1", "检查计划不存在：" + num(item, "ID"));
            }
        }
        return NwReply.ok();
    }

    private static NwReply onlinePlans(NwCall c) {
        List<String> ids = java.util.Arrays.asList(c.str("ItemIDs", "").split(","));
        List<JsonObject> out = c.store.find("qualityPlans", r -> ids.contains(Store.str(r, "ItemID")) || ids.contains(Store.str(r, "PointID")));
        out.forEach(QualityHandlers::planDates);
        return NwReply.ok(out);
    }

    private static NwReply noCheckPlans(NwCall c) {
        long user = c.num("PlanUserID", c.userId());
        long reported = c.num("IsReported", 0);
        long cycle = c.num("CycleType", 0);
        List<JsonObject> out = c.store.find("qualityPlans", r -> num(r, "PlanUserID") == user && num(r, "IsChecked") != 1
                && (reported <= 0 || num(r, "IsReported") == reported) && (cycle <= 0 || num(r, "CycleType") == cycle));
        for (JsonObject p : out) {
            planDates(p);
            if (!p.has("CheckDate")) p.addProperty("CheckDate", "");
            p.remove("PlanDetailList");
        }
        return NwReply.ok(out);
    }

    private static NwReply reportPlans(NwCall c) throws Handlers.Failure {
        String reason = c.str("ReportReason", "");
        if (reason.isEmpty()) throw new Handlers.Failure("-1", "请输入上报原因！");
        JsonObject changes = new JsonObject();
        changes.addProperty("IsReported", c.num("IsReported", 2));
        changes.addProperty("ReportReason", reason);
        int n = 0;
        for (String id : c.str("IDs", "").split(",")) {
            if (!id.trim().isEmpty()) n += c.store.update("qualityPlans", "ID", id.trim(), changes);
        }
        if (n == 0) throw new Handlers.Failure("-1", "未选择任务");
        return NwReply.ok();
    }

    private static void planDates(JsonObject p) {
        if (!p.has("PlanDate")) {
            p.addProperty("PlanDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(date(0))));
            p.addProperty("PlanEndDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(date(1) - 1000)));
        }
    }

    // ---------------------------------------------------------------- audit / spot-check

    private static NwReply itemCount(NwCall c, java.util.function.Predicate<JsonObject> which) {
        long record = c.num("QualityRecordID", -1);
        JsonObject o = new JsonObject();
        o.addProperty("TotalQuantity", c.store.find("qualityRecordItems", r -> num(r, "RecordID") == record && which.test(r)).size());
        return NwReply.ok(o);
    }

    private static NwReply failedItems(NwCall c) {
        return NwReply.ok(c.store.find("qualityRecordItems", r -> num(r, "RecordID") == c.num("QualityRecordID", -1)
                && num(r, "IsPass") == 0));
    }

    /** 6320: the items failed in the audit of a record (its parents' details as 6305 left them). */
    private static NwReply auditFailedItems(NwCall c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : c.store.find("qualityAuditParents", r -> num(r, "RecordID") == c.num("QualityRecordID", -1))) {
            for (JsonElement e : p.getAsJsonArray("RecordDetailList")) {
                if (num(e.getAsJsonObject(), "IsChecked") == 1 && num(e.getAsJsonObject(), "IsPass") == 0) {
                    out.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return NwReply.ok(out);
    }

    private static NwReply appointReviser(NwCall c) throws Handlers.Failure {
        for (JsonObject item : items(c)) {
            JsonObject user = c.store.first("users", "UserID", num(item, "ReviseUserID"));
            if (user == null) throw new Handlers.Failure("-1", "整改人不存在");
            JsonObject changes = new JsonObject();
            changes.addProperty("ReviseUserID", num(item, "ReviseUserID"));
            changes.addProperty("ReviseUserName", Store.str(user, "UserName"));
            if ("6321".equals(c.code()) ? !updateNested(c, "qualityAuditParents", num(item, "ID"), changes, "ReviseUserID", "ReviseUserName")
                    : c.store.update("qualityRecordItems", "ID", num(item, "ID"), changes) == 0) {
                throw new Handlers.Failure("-1", "核查项不存在：" + num(item, "ID"));
            }
        }
        return NwReply.ok();
    }

    private static NwReply saveItems(NwCall c, String... fields) throws Handlers.Failure {
        for (JsonObject item : items(c)) {
            JsonObject changes = new JsonObject();
            for (String f : fields) {
                if (item.has(f)) changes.add(f, item.get(f));
            }
            if (c.store.update("qualityRecordItems", "ID", num(item, "ID"), changes) == 0) {
                throw new Handlers.Failure("-1", "核查项不存在：" + num(item, "ID"));
            }
        }
        return NwReply.ok();
    }

    private static NwReply auditParentIds(NwCall c) {
        List<JsonObject> ids = new ArrayList<>();
        for (JsonObject p : c.store.find("qualityAuditParents", r -> num(r, "RecordID") == c.num("QualityRecordID", -1))) {
            JsonObject o = new JsonObject();
            o.addProperty("QualityRecordID", num(p, "RecordID"));
            o.addProperty("ParentID", num(p, "ParentID"));
            ids.add(o);
        }
        return NwReply.ok(ids);
    }

    private static NwReply uploadAudit(NwCall c) throws Handlers.Failure {
        for (JsonObject item : items(c)) {
            if (!updateNested(c, "qualityAuditParents", num(item, "ID"), item,
                    "IsPass", "IsChecked", "PassCount", "AllCount", "CheckScore", "CheckRemark", "CheckDate", "IsInvolve", "IsDoubt", "ReviseRequirement")) {
                throw new Handlers.Failure("-1", "核查项不存在：" + num(item, "ID"));
            }
        }
        return NwReply.ok();
    }

    private static NwReply submitAudit(NwCall c) throws Handlers.Failure {
        JsonObject changes = new JsonObject();
        changes.addProperty("SubmitStatus", 1);
        for (JsonObject item : items(c)) {
            if (c.store.update("qualityRecords", "ID", num(item, "ID"), changes) == 0
                    && c.store.update("undertakeRecords", "ID", num(item, "ID"), changes) == 0) {
                throw new Handlers.Failure("-1", "核查单不存在：" + num(item, "ID"));
            }
        }
        return NwReply.ok();
    }

    /** Copies the fields onto the detail with this ID inside a table's RecordDetailList; false when none has it. */
    private static boolean updateNested(NwCall c, String table, long id, JsonObject item, String... fields) {
        boolean found = false;
        List<JsonObject> rows = c.store.table(table);
        synchronized (rows) {
            for (JsonObject parent : rows) {
                for (JsonElement e : parent.getAsJsonArray("RecordDetailList")) {
                    JsonObject d = e.getAsJsonObject();
                    if (num(d, "ID") == id) {
                        for (String f : fields) {
                            if (item.has(f)) d.add(f, item.get(f));
                        }
                        found = true;
                    }
                }
            }
        }
        return found;
    }

    private static NwReply reCheckParentIds(NwCall c) {
        List<JsonObject> ids = new ArrayList<>();
        for (JsonObject p : c.store.find("qualityReCheckParents", r -> num(r, "ReCheckID") == c.num("ReCheckID", -1))) {
            JsonObject o = new JsonObject();
            o.addProperty("ReCheckID", num(p, "ReCheckID"));
            o.addProperty("ParentID", num(p, "ParentID"));
            ids.add(o);
        }
        return NwReply.ok(ids);
    }

    private static NwReply uploadReChecks(NwCall c) throws Handlers.Failure {
        for (JsonObject item : items(c)) {
            if (!updateNested(c, "qualityReCheckParents", num(item, "ID"), item, "IsReChecked", "IsConform", "ConformCause", "ReCheckRemark")) {
                throw new Handlers.Failure("-1", "抽查项不存在：" + num(item, "ID"));
            }
        }
        return NwReply.ok();
    }

    // ---------------------------------------------------------------- helpers

    /** Request.Data as a list of rows (a list upload, or a single object). */
    private static List<JsonObject> items(NwCall c) {
        List<JsonObject> out = new ArrayList<>();
        if (c.rawData != null && c.rawData.isJsonArray()) {
            for (JsonElement e : c.rawData.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        } else {
            out.add(c.data);
        }
        return out;
    }

    /** Midnight today plus days, in milliseconds. */
    private static long date(int days) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTimeInMillis();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static long num(JsonObject o, String field) {
        String v = Store.str(o, field);
        try {
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
