/*
 * Stand-in back end (see BackendServer): the materials/assets module (com.brirador.rcwz, WZ_* codes
 * posted to apiCode) and the department / user pickers' codes 900501 and 9005. Its own records
 * (menus, store houses, materials, requisitions, stock-take plans, assets, asset applications) come
 * from rcwz.json beside data.json; departments and users are the shared tables of data.json.
 * Requisitions go 1 待提交 -> 2 待领用 (process started); stock-takes record the counted amount;
 * asset applications go 0 待审核 -> 1 待归还 / 3 退回 / 4 拒绝, and 1 -> 2 已归还.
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class RcwzHandlers {
    private static final String[] RESULT_NAMES = {"", "待盘点", "相符", "盘盈", "盘亏"};

    private RcwzHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("rcwz.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        s.code("900501", RcwzHandlers::departments);
        s.code("9005", RcwzHandlers::users);
        s.code("WZ_getMenuList", c -> NwReply.ok(c.store.find("wzMenus", r -> true)));
        s.code("WZ_getStoreHouseList", RcwzHandlers::storeHouses);
        s.code("WZ_getMaterialUse", c -> NwReply.ok(c.store.find("wzMaterialUses", r -> true)));
        s.code("WZ_getOrganization", c -> NwReply.ok(c.store.find("wzOrganizations", r -> true)));
        s.code("WZ_getMaterialList", RcwzHandlers::materials);
        s.code("WZ_getMaterialApplyList", RcwzHandlers::applies);
        s.code("WZ_getMaterialApplyDetail", RcwzHandlers::applyDetail);
        s.code("WZ_saveMaterialApply", RcwzHandlers::saveApply);
        s.code("WZ_delMaterialApply", RcwzHandlers::deleteApply);
        s.code("WZ_startProcess", RcwzHandlers::startProcess);
        s.code("WZ_getMaterialInventoryPlanList", c -> NwReply.ok(c.store.find("wzMaterialInventoryPlans", r -> true)));
        s.code("WZ_getMaterialInventoryTypeList", c -> NwReply.ok(c.store.find("wzMaterialClasses",
                r -> Store.eq(r, "ParentID", c.num("ParentID", 0)))));
        s.code("WZ_getMaterialInventoryDetail", RcwzHandlers::inventoryDetails);
        s.code("WZ_saveMaterialInventory", RcwzHandlers::saveInventory);
        s.code("WZ_getAssetsInventoryPlanList", c -> NwReply.ok(c.store.find("wzAssetsInventoryPlans", r -> true)));
        s.code("WZ_getAssetsInventoryDetail", RcwzHandlers::assetsInventoryDetails);
        s.code("WZ_getAssetsByCode", RcwzHandlers::assetsByCode);
        s.code("WZ_getAssetsApplyList", c -> NwReply.ok(c.store.find("wzAssetsApplies",
                r -> Store.eq(r, "Status", c.num("Status", 0)))));
        s.code("WZ_checkAssetsApply", RcwzHandlers::checkAssetsApply);
    }

    /** Child departments of DepartmentID (top level when empty). */
    static NwReply departments(NwCall c) {
        String parent = c.str("DepartmentID", "");
        List<JsonObject> rows = c.store.find("departments",
                r -> Store.eq(r, "ParentID", parent.isEmpty() ? "0" : parent));
        rows.forEach(r -> r.addProperty("DepartmentID", Store.str(r, "DepartmentID")));
        return NwReply.ok(page(c, rows));
    }

    /** Users of DepartmentID (all users when empty). */
    static NwReply users(NwCall c) {
        String dept = c.str("DepartmentID", "");
        List<JsonObject> rows = c.store.find("users", r -> dept.isEmpty() || Store.eq(r, "DepartmentID", dept));
        rows.forEach(r -> r.addProperty("DepartmentID", Store.str(r, "DepartmentID")));
        return NwReply.ok(page(c, rows));
    }

    /** Store houses of type 3 (beneficiary projects) or, for any other type, the ordinary ones. */
    static NwReply storeHouses(NwCall c) {
        boolean benefit = "3".equals(c.str("StoreHouseType", ""));
        return NwReply.ok(c.store.find("wzStoreHouses", r -> benefit == "3".equals(Store.str(r, "StoreHouseType"))));
    }

    /** Materials in stock in a store house, by wine/gift flag and keyword (name or code). */
    static NwReply materials(NwCall c) {
        String wineGift = c.str("IsWineGift", "");
        String key = c.str("KeyWord", "");
        return NwReply.ok(c.store.find("wzMaterials", r -> Store.eq(r, "StoreHouseID", c.num("StoreHouseID", 0))
                && (wineGift.isEmpty() || Store.eq(r, "IsWineGift", wineGift))
                && r.get("Amount").getAsDouble() > 0
                && (contains(r, "MaterialName", key) || contains(r, "MaterialCode", key))));
    }

    /** The caller's requisitions of one status and store-house type, newest first, paged from PageIndex 0. */
    static NwReply applies(NwCall c) {
        String status = c.str("BillStatus", "");
        String type = c.str("StoreHouseType", "");
        String key = c.str("KeyWord", "");
        long user = c.userId();
        List<JsonObject> rows = c.store.find("wzMaterialApplies", r -> Store.eq(r, "TaskCheckStatus", status)
                && type.equals(Store.str(r, "StoreHouseType"))
                && (user <= 0 || Store.eq(r, "DrawUserID", user))
                && (contains(r, "BillNo", key) || contains(r, "FistMaterialName", key)));
        rows.sort((a, b) -> Long.compare(b.get("ID").getAsLong(), a.get("ID").getAsLong()));
        rows.forEach(r -> r.addProperty("TotalRecordCount", rows.size()));
        return NwReply.ok(page(c, rows)).count(rows.size());
    }

    static NwReply applyDetail(NwCall c) throws Handlers.Failure {
        JsonObject bill = bill(c);
        List<JsonObject> rows = c.store.find("wzMaterialApplyDetails", r -> Store.eq(r, "BillID", Store.str(bill, "ID")));
        for (JsonObject r : rows) {
            JsonObject material = c.store.first("wzMaterials", "ID", Store.str(r, "MaterialID"));
            r.add("StockLeftAmount", material == null ? r.get("Amount") : material.get("Amount"));
        }
        return NwReply.ok(rows);
    }

    /** Saves a requisition (ID 0 = new, status 1 待提交) with its lines; amounts may not exceed stock. */
    static NwReply saveApply(NwCall c) throws Handlers.Failure {
        JsonArray lines = c.data.has("MaterialDetail") ? c.data.getAsJsonArray("MaterialDetail") : new JsonArray();
        if (lines.size() == 0) {
            throw new Handlers.Failure("-1", "请选择物料");
        }
        JsonObject store = c.store.first("wzStoreHouses", "ID", c.num("StoreHouseID", 0));
        if (store == null) {
            throw new Handlers.Failure("-1", "请选择出库仓库");
        }
        List<JsonObject> details = new ArrayList<>();
        double total = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject m = c.store.first("wzMaterials", "ID", Store.str(line, "MaterialID"));
            double amount = line.get("Amount").getAsDouble();
            if (m == null || !Store.eq(m, "StoreHouseID", Store.str(store, "ID"))) {
                throw new Handlers.Failure("-1", "物料不在所选仓库中");
            }
            if (amount <= 0 || amount > m.get("Amount").getAsDouble()) {
                throw new Handlers.Failure("-1", Store.str(m, "MaterialName") + "库存不足");
            }
            JsonObject d = new JsonObject();
            for (String f : Arrays.asList("MaterialCode", "MaterialName", "Spec", "Unit")) {
                d.add(f, m.get(f));
            }
            d.add("MaterialID", m.get("ID"));
            d.add("MaterialClass", m.get("MaterialClassName"));
            d.add("Price", m.get("RefPrice"));
            d.addProperty("Amount", amount);
            String usageId = Store.str(line, "Usage");
            JsonObject usage = usageId == null ? null : c.store.first("wzMaterialUses", "ParamValue", usageId);
            d.addProperty("UsageID", usageId);
            d.addProperty("Usage", usage == null ? null : Store.str(usage, "ParamValueName"));
            details.add(d);
            total += amount * m.get("RefPrice").getAsDouble();
        }
        long id = c.num("ID", 0);
        JsonObject bill = new JsonObject();
        if (id == 0) {
            id = c.store.newId();
            bill.addProperty("ID", id);
            bill.addProperty("BillNo", "LY" + SystemHandlers.now("yyyyMMdd") + id);
            bill.addProperty("TaskCheckStatus", "1");
            JsonObject user = c.store.first("users", "UserID", c.userId());
            bill.addProperty("DrawUserID", c.userId());
            bill.addProperty("DrawUName", user == null ? "" : Store.str(user, "UserName"));
        } else if (!Store.eq(c.store.first("wzMaterialApplies", "ID", id), "TaskCheckStatus", "1")) {
            throw new Handlers.Failure("-1", "只能修改待提交的申领单");
        }
        String deptId = c.str("CostDepartmentID", "");
        JsonObject dept = c.store.first("departments", "DepartmentID", deptId);
        bill.add("StoreHouseID", store.get("ID"));
        bill.add("StoreHouseName", store.get("StoreHouseName"));
        bill.add("StoreHouseType", store.get("StoreHouseType"));
        bill.addProperty("CostDepartmentID", deptId);
        bill.addProperty("CostDepartmentName", dept == null ? "" : Store.str(dept, "DepartmentName"));
        bill.addProperty("IsWineGift", c.num("IsWineGift", 0));
        bill.addProperty("InOutOpdate", SystemHandlers.now("yyyy-MM-dd HH:mm:ss"));
        bill.addProperty("TotalMaterialNum", details.size());
        bill.addProperty("TotalBalance", Math.round(total));
        bill.add("FistMaterialName", details.get(0).get("MaterialName"));
        if (c.store.update("wzMaterialApplies", "ID", id, bill) == 0) {
            c.store.insert("wzMaterialApplies", "ID", bill);
        }
        c.store.delete("wzMaterialApplyDetails", "BillID", id);
        for (JsonObject d : details) {
            d.addProperty("BillID", id);
            c.store.insert("wzMaterialApplyDetails", null, d);
        }
        return NwReply.ok(c.store.first("wzMaterialApplies", "ID", id));
    }

    static NwReply deleteApply(NwCall c) throws Handlers.Failure {
        JsonObject bill = bill(c);
        if (!Store.eq(bill, "TaskCheckStatus", "1")) {
            throw new Handlers.Failure("-1", "只能删除待提交的申领单");
        }
        c.store.delete("wzMaterialApplies", "ID", Store.str(bill, "ID"));
        c.store.delete("wzMaterialApplyDetails", "BillID", Store.str(bill, "ID"));
        return NwReply.ok();
    }

    /** Starts the approval of a requisition to submit; the stand-in approves it at once (2 待领用). */
    static NwReply startProcess(NwCall c) throws Handlers.Failure {
        JsonObject bill = bill(c);
        if (!Store.eq(bill, "TaskCheckStatus", "1")) {
            throw new Handlers.Failure("-1", "该申领单已发起流程");
        }
        if (c.store.first("wzOrganizations", "ProjectCode", c.str("ProjectCode", "")) == null) {
            throw new Handlers.Failure("-1", "请选择组织");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("TaskCheckStatus", "2");
        changes.addProperty("ProcessTitle", c.str("Title", ""));
        changes.addProperty("BPMName", c.str("BPMName", ""));
        c.store.update("wzMaterialApplies", "ID", Store.str(bill, "ID"), changes);
        return NwReply.ok();
    }

    /** The requisition named by ID (when not 0) or BillNo. */
    private static JsonObject bill(NwCall c) throws Handlers.Failure {
        long id = c.num("ID", 0);
        JsonObject bill = id != 0 ? c.store.first("wzMaterialApplies", "ID", id)
                : c.store.first("wzMaterialApplies", "BillNo", c.str("BillNo", ""));
        if (bill == null) {
            throw new Handlers.Failure("-1", "申领单不存在");
        }
        return bill;
    }

    /** Lines of a stock-take plan by class (0 = all), results ("1" / "2,3,4" / "" = all), name and code. */
    static NwReply inventoryDetails(NwCall c) {
        long classId = c.num("ClassID", 0);
        String results = c.str("InventoryResult", "");
        String name = c.str("MaterialName", "");
        String code = c.str("MaterialCode", "");
        List<JsonObject> rows = c.store.find("wzMaterialInventoryDetails", r -> Store.eq(r, "PlanID", c.num("ID", 0))
                && (classId == 0 || Store.eq(r, "ClassID", classId))
                && (results.isEmpty() || Arrays.asList(results.split(",")).contains(Store.str(r, "InventoryResult")))
                && contains(r, "MaterialName", name)
                && (code.isEmpty() || Store.eq(r, "MaterialCode", code)));
        rows.forEach(r -> r.addProperty("TotalRecordCount", rows.size()));
        return NwReply.ok(rows);
    }

    /** Records the counted amount of a stock-take line: 2 相符, 3 盘盈, 4 盘亏 against the book amount. */
    static NwReply saveInventory(NwCall c) throws Handlers.Failure {
        JsonObject line = c.store.first("wzMaterialInventoryDetails", "ID", c.num("ID", 0));
        double counted;
        try {
            counted = Double.parseDouble(c.str("Amount", ""));
        } catch (NumberFormatException e) {
            throw new Handlers.Failure("-1", "请输入盘点数量");
        }
        if (line == null || counted < 0) {
            throw new Handlers.Failure("-1", line == null ? "盘点明细不存在" : "盘点数量不能小于0");
        }
        double book = line.get("Amount").getAsDouble();
        int result = counted == book ? 2 : counted > book ? 3 : 4;
        JsonObject changes = new JsonObject();
        changes.addProperty("InventoryAmount", (int) counted);
        changes.addProperty("InventoryResult", result);
        changes.addProperty("InventoryResultName", RESULT_NAMES[result]);
        changes.addProperty("remarks", c.str("Remarks", ""));
        c.store.update("wzMaterialInventoryDetails", "ID", Store.str(line, "ID"), changes);
        return NwReply.ok();
    }

    static NwReply assetsInventoryDetails(NwCall c) {
        List<String> statuses = Arrays.asList(c.str("SchemeStatus", "").split(","));
        String key = c.str("KeyWord", "");
        List<JsonObject> rows = c.store.find("wzAssetsInventoryDetails", r -> Store.eq(r, "PlanID", c.num("ID", 0))
                && statuses.contains(Store.str(r, "SchemeStatus"))
                && (contains(r, "AssetsName", key) || contains(r, "AssetsCode", key)));
        rows.forEach(r -> r.addProperty("TotalRecordCount", rows.size()));
        return NwReply.ok(rows);
    }

    /** The asset of a scanned code "2|<AssetsCode>" (or the bare code). */
    static NwReply assetsByCode(NwCall c) {
        String code = c.str("AssetsCode", "");
        String assetsCode = code.substring(code.indexOf('|') + 1);
        return NwReply.ok(c.store.find("wzAssets", r -> Store.eq(r, "AssetsCode", assetsCode)));
    }

    /** Result 1 通过 / 2 退回 / 3 拒绝 an application to check (status 0), 4 the return of an asset out (status 1). */
    static NwReply checkAssetsApply(NwCall c) throws Handlers.Failure {
        JsonObject apply = c.store.first("wzAssetsApplies", "ID", c.num("ID", 0));
        int result = (int) c.num("Result", 0);
        int[] next = {0, 1, 3, 4, 2};
        if (apply == null || result < 1 || result > 4 || !Store.eq(apply, "Status", result == 4 ? 1 : 0)) {
            throw new Handlers.Failure("-1", "该领用单已处理");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("Status", next[result]);
        changes.addProperty("Remark", c.str("Remark", ""));
        c.store.update("wzAssetsApplies", "ID", Store.str(apply, "ID"), changes);
        return NwReply.ok();
    }

    private static boolean contains(JsonObject row, String field, String key) {
        String v = Store.str(row, field);
        return key.isEmpty() || (v != null && v.contains(key));
    }

    private static List<JsonObject> page(NwCall c, List<JsonObject> rows) {
        int size = (int) c.num("PageSize", rows.size());
        int from = (int) c.num("PageIndex", 0) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + Math.max(size, 0), rows.size()));
    }
}
