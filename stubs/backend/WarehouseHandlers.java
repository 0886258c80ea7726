/*
 * Stand-in back end (see BackendServer): the material warehouse (60001xx-6000453: store houses, goods,
 * in/out bills and their approval, requisitions, returns) and the asset warehouse (3050xxx: asset
 * classes, asset in-store bills, use bills, stock-take plans and counting) and the scanned asset (6006).
 * Records come from warehouse.json beside data.json. Bills: IsCheck 0 未审核 -> 1 已审核 (and back);
 * asset in-store / use bills: CheckStatus 0 未审核 (deletable) -> 2 审核中 (submitted); a 已退回 (3) use bill can be voided;
 * stock-take rows: InventoryState 5 未盘 -> 2 盘亏 / 3 盘盈 / 4 盘实 after a count.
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
import java.util.function.Predicate;

/**
 * Loads every table in warehouse.json (found beside the backend.data path, by default
 * stubs/backend/data.json) into the store, then maps each request code to a handler, so register
 * must run before any call. Handlers read request fields through the call's num and str defaults,
 * filter store tables with Store.eq and contains (where empty or null text matches every row), and
 * slice results with page; some codes pass PageIndex minus one and others pass PageIndex as given.
 * Saves build a row from selected request fields, give a new bill a number from a prefix plus
 * store.newId, and on update replace the bill's detail rows. Failures are thrown as
 * Handlers.Failure with code -1.
 */
final class WarehouseHandlers {

    private WarehouseHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("warehouse.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        // material warehouse
        s.code("6000100", c -> NwReply.ok(c.store.find("whBusinessTypes", r -> Store.eq(r, "Type", c.str("Type", "")))));
        s.code("6000101", c -> NwReply.ok(c.store.find("whStoreHouses", r -> Store.eq(r, "IsAssets", c.num("IsAssets", 0)))));
        s.code("6000102", c -> NwReply.ok(c.store.find("whMaterialClasses", r -> Store.eq(r, "ParentID", c.num("ParentID", 0)))));
        s.code("6000103", c -> NwReply.ok(c.store.find("whMaterials", r -> Store.eq(r, "MaterialClassID", c.num("MaterialClassID", 0)))));
        s.code("6000106", c -> NwReply.ok(c.store.find("whCostClasses", r -> true)));
        s.code("6000107", WarehouseHandlers::goods);
        s.code("6000108", c -> NwReply.ok(page(c.store.find("whMaterials", r -> Store.eq(r, "Common", 1)), c.num("PageIndex", 1) - 1, 20)));
        s.code("6000109", c -> NwReply.ok(c.store.find("whPurveyCompanies", r -> contains(r, "PurveyCompanyName", c.str("KeyWord", "")))));
        s.code("6000110", WarehouseHandlers::outConfirm);
        s.code("6000112", c -> NwReply.ok(verifiers(c)));
        s.code("6000200", WarehouseHandlers::goods);
        s.code("6000301", c -> saveBill(c, "0"));
        s.code("6000304", c -> NwReply.ok(c.store.find("whBills", r -> Store.eq(r, "ID", c.num("ID", 0)))));
        s.code("6000305", c -> NwReply.ok(c.store.find("whBillDetails", r -> Store.eq(r, "BillID", c.num("ID", 0)))));
        s.code("6000306", c -> bills(c, "0"));
        s.code("6000307", WarehouseHandlers::check);
        s.code("6000321", c -> saveBill(c, "1"));
        s.code("6000325", c -> bills(c, "1"));
        s.code("6000326", WarehouseHandlers::check);
        s.code("6000330", WarehouseHandlers::applies);
        s.code("6000331", c -> NwReply.ok(c.store.find("whApplyDetails", r -> Store.eq(r, "BillID", c.num("ID", 0)))));
        s.code("6000332", WarehouseHandlers::saveApply);
        s.code("6000450", c -> NwReply.ok(c.store.find("whReturns", r -> Store.eq(r, "ID", c.num("ID", 0)))));
        s.code("6000451", c -> NwReply.ok(c.store.find("whBillDetails", r -> Store.eq(r, "BillID", c.num("StoreHouseBillID", 0)))));
        s.code("6000452", c -> NwReply.ok(page(c.store.find("whBills", r -> contains(r, "BillNo", c.str("KeyWord", ""))),
                c.num("PageIndex", 1) - 1, (int) c.num("PageSize", 20))));
        s.code("6000453", WarehouseHandlers::saveReturn);
        // asset warehouse
        s.code("3050003", c -> NwReply.ok(c.store.find("whAssetClasses", r -> Store.eq(r, "ParentID", c.num("ID", 0)))));
        s.code("3050004", c -> NwReply.ok(c.store.find("whAssetMaterials", r -> c.num("ID", 0) == 0 || Store.eq(r, "MaterialClassID", c.num("ID", 0)))));
        s.code("3050009", c -> NwReply.ok(c.store.find("whGZDDetails", r -> Store.eq(r, "BillID", c.num("ID", 0)))));
        s.code("3050010", c -> NwReply.ok(verifiers(c)));
        s.code("3050011", c -> NwReply.ok(c.store.find("whGZDBills", r -> contains(r, "BillNo", c.str("KeyWord", "")))));
        s.code("3050012", WarehouseHandlers::saveAssetInBill);
        s.code("3050014", WarehouseHandlers::saveAssetInBill);
        s.code("3050015", WarehouseHandlers::assetInBills);
        s.code("3050016", WarehouseHandlers::assetInBill);
        s.code("3050018", c -> deleteUnchecked(c, "whAssetInBills"));
        s.code("3050019", WarehouseHandlers::submitAssetInBill);
        s.code("3050121", WarehouseHandlers::countPlans);
        s.code("3050122", WarehouseHandlers::countDetails);
        s.code("3050123", WarehouseHandlers::saveCount);
        s.code("3050124", WarehouseHandlers::counts);
        s.code("3050125", c -> NwReply.ok(c.store.find("whAssetStock", r -> Store.eq(r, "StoreHouseId", c.str("StoreHouseId", ""))
                && (contains(r, "MaterialName", c.str("QueryCondition", "")) || contains(r, "MaterialCode", c.str("QueryCondition", ""))))));
        s.code("3050126", WarehouseHandlers::useBills);
        s.code("3050127", WarehouseHandlers::saveUseBill);
        s.code("3050128", c -> deleteUnchecked(c, "whUseBills"));
        s.code("3050129", c -> NwReply.ok(c.store.find("whUseBills", r -> Store.eq(r, "ID", c.num("ID", 0)))));
        s.code("3050133", WarehouseHandlers::voidUseBill);
        s.code("6006", c -> NwReply.ok(c.store.find("whAssets", r -> Store.eq(r, "ID", c.num("ID", 0)))));
    }

    private static boolean contains(JsonObject r, String field, String text) {
        String v = Store.str(r, field);
        return text == null || text.isEmpty() || (v != null && v.contains(text));
    }

    private static List<JsonObject> page(List<JsonObject> rows, long index, int size) {
        int from = (int) Math.max(index, 0) * size;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static JsonArray list(NwCall c, String field) {
        String json = c.str(field, "[]");
        return JsonParser.parseString(json.isEmpty() ? "[]" : json).getAsJsonArray();
    }

    private static double dbl(JsonObject r, String field) {
        String v = Store.str(r, field);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static String billNo(NwCall c, String prefix) {
        return prefix + c.store.newId();
    }

    private static String today() {
        return "/Date(" + System.currentTimeMillis() + "+0800)/";
    }

    /** 6000107 / 6000200: goods of a store house, by class, code or name, and stock status (1 over, 2 under). */
    static NwReply goods(NwCall c) throws Handlers.Failure {
        long store = c.num("StoreHouseID", -1);
        long cls = c.num("MaterialClassID", -1);
        String q = c.str("QueryCondition", "");
        long stock = c.num("StockStatus", -1);
        List<JsonObject> rows = c.store.find("whMaterials", r -> (store <= 0 || Store.eq(r, "StoreHouseID", store))
                && (cls <= 0 || Store.eq(r, "MaterialClassID", cls))
                && (contains(r, "MaterialCode", q) || contains(r, "MaterialName", q))
                && (stock != 1 || dbl(r, "Amount") > dbl(r, "AmountHigh"))
                && (stock != 2 || dbl(r, "Amount") < dbl(r, "AmountLow")));
        return NwReply.ok(page(rows, c.num("PageIndex", 1) - 1, 20)).count(rows.size());
    }

    /** 6000110: the stock batches (oldest first) that cover the amount; AvailableAmount / AvailableBalance is what each gives. */
    static NwReply outConfirm(NwCall c) throws Handlers.Failure {
        String code = c.str("MaterialCode", "");
        double need = Double.parseDouble(c.str("Amount", "0"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : c.store.find("whStockBatches", r -> Store.eq(r, "MaterialCode", code))) {
            if (need <= 0) {
                break;
            }
            double take = Math.min(need, dbl(b, "AvailableAmount"));
            b.addProperty("AvailableAmount", take);
            b.addProperty("AvailableBalance", take * dbl(b, "Price"));
            out.add(b);
            need -= take;
        }
        if (need > 0) {
            throw new Handlers.Failure("-1", "库存不足");
        }
        return NwReply.ok(out);
    }

    private static List<JsonObject> verifiers(NwCall c) {
        String key = c.str("KeyWord", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : c.store.find("users", r -> contains(r, "UserName", key))) {
            JsonObject v = new JsonObject();
            v.add("UserID", u.get("UserID"));
            v.add("UserName", u.get("UserName"));
            v.add("Account", u.get("Account"));
            v.add("USERNAME", u.get("UserName"));
            v.add("ACCOUNT", u.get("Account"));
            out.add(v);
        }
        return out;
    }

    /** 6000301 in-store / 6000321 out-store bill: header and materials; a new bill gets a number. */
    static NwReply saveBill(NwCall c, String billType) throws Handlers.Failure {
        JsonArray materials = list(c, "MaterialDetail");
        if (materials.size() == 0) {
            throw new Handlers.Failure("-1", "请选择物品");
        }
        long id = c.num("ID", 0);
        JsonObject bill = new JsonObject();
        for (String f : Arrays.asList("InOutOpdate", "InOutUserID", "BusinessFlag", "Remark", "PurveyID", "PurveyCompanyName",
                "BillSource", "ServiceID", "ServiceType", "StoreHouseID")) {
            if (c.data.has(f)) {
                bill.add(f, c.data.get(f));
            }
        }
        double num = 0, balance = 0;
        for (JsonElement m : materials) {
            num += dbl(m.getAsJsonObject(), "Amount");
            balance += dbl(m.getAsJsonObject(), "Balance");
        }
        bill.addProperty("TotalMaterialNum", num);
        bill.addProperty("TotalBalance", balance);
        bill.addProperty("FistMaterialName", Store.str(materials.get(0).getAsJsonObject(), "MaterialName"));
        if (id > 0 && c.store.first("whBills", "ID", id) != null) {
            c.store.update("whBills", "ID", id, bill);
            c.store.delete("whBillDetails", "BillID", id);
        } else {
            bill.addProperty("BillType", billType);
            bill.addProperty("IsCheck", 0);
            bill.addProperty("BillNo", billNo(c, "0".equals(billType) ? "RK" : "CK"));
            id = Long.parseLong(Store.str(c.store.insert("whBills", "ID", bill), "ID"));
        }
        for (JsonElement m : materials) {
            JsonObject d = m.getAsJsonObject();
            d.addProperty("BillID", id);
            c.store.insert("whBillDetails", null, d);
        }
        return NwReply.ok(c.store.first("whBills", "ID", id));
    }

    /** 6000306 / 6000325: bills of one type, filtered, 20 a page from PageIndex 1. */
    static NwReply bills(NwCall c, String billType) throws Handlers.Failure {
        String no = c.str("BillNo", "");
        long flag = c.num("BusinessFlag", -1);
        long isCheck = c.num("IsCheck", -1);
        long service = c.num("ServiceID", 0);
        Predicate<JsonObject> where = r -> Store.eq(r, "BillType", billType) && contains(r, "BillNo", no)
                && (flag < 0 || Store.eq(r, "BusinessFlag", flag)) && (isCheck < 0 || Store.eq(r, "IsCheck", isCheck))
                && (service <= 0 || Store.eq(r, "ServiceID", service));
        List<JsonObject> rows = c.store.find("whBills", where);
        return NwReply.ok(page(rows, c.num("PageIndex", 1) - 1, 20)).count(rows.size());
    }

    /** 6000307 / 6000326: CheckType 1 approves the listed bills (IsCheck 1), 2 takes the approval back (IsCheck 0). */
    static NwReply check(NwCall c) throws Handlers.Failure {
        JsonObject change = new JsonObject();
        change.addProperty("IsCheck", c.num("CheckType", 1) == 1 ? 1 : 0);
        int n = 0;
        for (String id : c.str("IDs", "").split(",")) {
            n += id.trim().isEmpty() ? 0 : c.store.update("whBills", "ID", id.trim(), change);
        }
        if (n == 0) {
            throw new Handlers.Failure("-1", "请选择单据");
        }
        return NwReply.ok();
    }

    /** 6000330: requisitions, by ID or by the linked order (ServiceID, ServiceType). */
    static NwReply applies(NwCall c) throws Handlers.Failure {
        long id = c.num("ID", 0);
        long service = c.num("ServiceID", 0);
        String key = c.str("KeyWord", "");
        List<JsonObject> rows = c.store.find("whApplies", r -> (id <= 0 || Store.eq(r, "ID", id))
                && (service <= 0 || (Store.eq(r, "ServiceID", service) && Store.eq(r, "ServiceType", c.num("ServiceType", 0))))
                && contains(r, "BillNo", key));
        return NwReply.ok(page(rows, c.num("PageIndex", 1) - 1, (int) c.num("PageSize", 20))).count(rows.size());
    }

    /** 6000332: saves a requisition (new when ID is 0) with its materials. */
    static NwReply saveApply(NwCall c) throws Handlers.Failure {
        JsonArray materials = list(c, "MaterialDetail");
        if (materials.size() == 0) {
            throw new Handlers.Failure("-1", "请选择申领物品");
        }
        JsonObject bill = new JsonObject();
        for (String f : Arrays.asList("StoreHouseID", "Usage", "ServiceID", "ServiceType", "CheckUserID", "InOutOpdate",
                "DrawDepartmentID", "MaterialApplyClassify", "Remark")) {
            bill.add(f, c.data.get(f));
        }
        JsonObject user = c.store.first("users", "UserID", c.num("CheckUserID", 0));
        bill.addProperty("CheckUserName", user == null ? "" : Store.str(user, "UserName"));
        bill.addProperty("TotalMaterialNum", materials.size());
        bill.addProperty("FistMaterialName", Store.str(materials.get(0).getAsJsonObject(), "MaterialName"));
        long id = c.num("ID", 0);
        if (id > 0 && c.store.first("whApplies", "ID", id) != null) {
            c.store.update("whApplies", "ID", id, bill);
            c.store.delete("whApplyDetails", "BillID", id);
        } else {
            bill.addProperty("BillNo", billNo(c, "SL"));
            bill.addProperty("IsCheck", "0");
            id = Long.parseLong(Store.str(c.store.insert("whApplies", "ID", bill), "ID"));
        }
        for (JsonElement m : materials) {
            m.getAsJsonObject().addProperty("BillID", id);
            c.store.insert("whApplyDetails", null, m.getAsJsonObject());
        }
        return NwReply.ok(c.store.first("whApplies", "ID", id));
    }

    /** 6000453: a return bill; each returned amount must not exceed what the bill line holds. */
    static NwReply saveReturn(NwCall c) throws Handlers.Failure {
        JsonArray materials = list(c, "MaterialDetail");
        for (JsonElement m : materials) {
            JsonObject d = c.store.first("whBillDetails", "ID", Store.str(m.getAsJsonObject(), "ID"));
            if (d != null && dbl(m.getAsJsonObject(), "ReturnenfAmount") > dbl(d, "Amount")) {
                throw new Handlers.Failure("-1", "退货数量大于可退数量");
            }
        }
        JsonObject bill = new JsonObject();
        bill.add("BillNo", c.data.get("BillNo"));
        bill.add("Remark", c.data.get("Remark"));
        bill.add("ReturnDate", c.data.get("ReturnDate"));
        bill.add("Details", materials);
        return NwReply.ok(c.store.insert("whReturns", "ID", bill));
    }

    /** 3050012 / 3050014: an asset in-store bill (BillJson) and its items (DetailJson), with the names of its project (HouseId) and store house; a new bill's items taken from a purchase bill line (FromDetailID) add to that line's InStockAmount. */
    static NwReply saveAssetInBill(NwCall c) throws Handlers.Failure {
        JsonObject bill = JsonParser.parseString(c.str("BillJson", "{}")).getAsJsonObject();
        JsonArray details = list(c, "DetailJson");
        if (details.size() == 0) {
            throw new Handlers.Failure("-1", "请选择资产");
        }
        long id = (long) dbl(bill, "ID");
        bill.add("Details", details);
        bill.addProperty("CreateUserID", c.userId());
        JsonObject house = c.store.first("precincts", "PrecinctID", Store.str(bill, "HouseId"));
        JsonObject store = c.store.first("whStoreHouses", "ID", Store.str(bill, "StoreHouseId"));
        bill.addProperty("HouseName", house == null ? "" : Store.str(house, "PrecinctName"));
        bill.addProperty("StoreHouseName", store == null ? "" : Store.str(store, "StoreHouseName"));
        if (id > 0) {
            c.store.update("whAssetInBills", "ID", id, bill);
            return NwReply.ok(c.store.first("whAssetInBills", "ID", id));
        }
        for (JsonElement d : details) {
            JsonObject line = c.store.first("whGZDDetails", "ID", Store.str(d.getAsJsonObject(), "FromDetailID"));
            if (line != null) {
                JsonObject change = new JsonObject();
                change.addProperty("InStockAmount", dbl(line, "InStockAmount") + dbl(d.getAsJsonObject(), "Amount"));
                c.store.update("whGZDDetails", "ID", Store.str(line, "ID"), change);
            }
        }
        bill.remove("ID");
        bill.addProperty("BillNo", billNo(c, "ZCRK"));
        bill.addProperty("CheckStatus", 0);
        return NwReply.ok(c.store.insert("whAssetInBills", "ID", bill));
    }

    /** 3050016: {BillJson: [bill], DetailJson: [items]}. */
    static NwReply assetInBill(NwCall c) throws Handlers.Failure {
        JsonObject bill = c.store.first("whAssetInBills", "ID", c.num("ID", 0));
        if (bill == null) {
            throw new Handlers.Failure("-1", "单据不存在");
        }
        JsonObject r = new JsonObject();
        JsonElement details = bill.remove("Details");
        JsonArray head = new JsonArray();
        head.add(bill);
        r.add("BillJson", head);
        r.add("DetailJson", details == null ? new JsonArray() : details);
        return NwReply.ok(r);
    }

    /** 3050015: the in-store bills of a warehouse, each with its total and its maker's name, 10 a page. */
    static NwReply assetInBills(NwCall c) {
        List<JsonObject> rows = c.store.find("whAssetInBills", r -> Store.eq(r, "StoreHouseId", c.num("StoreHouseId", 0)));
        for (JsonObject r : rows) {
            double total = 0;
            JsonElement details = r.remove("Details");
            for (JsonElement d : details == null ? new JsonArray() : details.getAsJsonArray()) {
                total += dbl(d.getAsJsonObject(), "Amount") * dbl(d.getAsJsonObject(), "Price");
            }
            JsonObject user = c.store.first("users", "UserID", Store.str(r, "CreateUserID"));
            r.addProperty("TotalBalance", total);
            r.addProperty("CreateUserName", user == null ? "" : Store.str(user, "UserName"));
        }
        return NwReply.ok(page(rows, c.num("PageIndex", 0), 10)).count(rows.size());
    }

    /** 3050018 / 3050128: deletes a bill that is still 未审核 (CheckStatus 0). */
    static NwReply deleteUnchecked(NwCall c, String table) throws Handlers.Failure {
        JsonObject bill = c.store.first(table, "ID", c.num("ID", 0));
        if (bill == null || !Store.eq(bill, "CheckStatus", 0)) {
            throw new Handlers.Failure("-1", "只能删除未审核的单据");
        }
        c.store.delete(table, "ID", c.num("ID", 0));
        return NwReply.ok();
    }

    /** 3050019: the bill goes to 审核中 with its BPM incident. */
    static NwReply submitAssetInBill(NwCall c) throws Handlers.Failure {
        JsonObject change = new JsonObject();
        change.addProperty("CheckStatus", 2);
        change.addProperty("BPMIncident", c.str("BPMIncident", "0"));
        if (c.store.update("whAssetInBills", "ID", c.num("ID", 0), change) == 0) {
            throw new Handlers.Failure("-1", "单据不存在");
        }
        return NwReply.ok();
    }

    /** 3050121: stock-take plans of a store house by status list, type list and name; 10 a page from 0. */
    static NwReply countPlans(NwCall c) throws Handlers.Failure {
        List<String> status = Arrays.asList(c.str("SchemeStatus", "").split(","));
        List<String> types = Arrays.asList(c.str("InventoryType", "").split(","));
        String store = c.str("StoreHouseId", "");
        List<JsonObject> rows = c.store.find("whCountPlans", r -> status.contains(Store.str(r, "SchemeStatusID"))
                && types.contains(Store.str(r, "InventoryType")) && (store.isEmpty() || Store.eq(r, "StoreHouseId", store))
                && contains(r, "PlanName", c.str("SchemeName", "")));
        return NwReply.ok(page(rows, c.num("PageIndex", 0), 10)).count(rows.size());
    }

    /** 3050122: the rows of one plan detail; InventoryState "0" = all; MaterialType a list ("2,3" 固资低值, "1,4" 物料成本); 20 a page from 0. */
    static NwReply countDetails(NwCall c) throws Handlers.Failure {
        String state = c.str("InventoryState", "0");
        String type = c.str("MaterialType", "");
        List<JsonObject> rows = c.store.find("whCountDetails", r -> Store.eq(r, "PlanDetailID", c.num("PlanDetailID", 0))
                && ("0".equals(state) || state.isEmpty() || Store.eq(r, "InventoryState", state))
                && (type.isEmpty() || java.util.Arrays.asList(type.split(",")).contains(Store.str(r, "MaterialType")))
                && contains(r, "MaterialName", c.str("MaterialName", "")) && contains(r, "MaterialCode", c.str("MaterialCode", ""))
                && contains(r, "AssetCode", c.str("AssetCode", "")));
        return NwReply.ok(page(rows, c.num("PageIndex", 0), 20)).count(rows.size());
    }

    /** 3050123: records counted amounts (盘实 / 盘盈 / 盘亏); the first count of a plan not yet open starts it (盘点中), Action 2 ends it. */
    static NwReply saveCount(NwCall c) throws Handlers.Failure {
        long plan = c.num("PlanDetailID", 0);
        List<JsonObject> saved = new ArrayList<>();
        for (JsonElement e : list(c, "DetailJson")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject row = c.store.first("whCountDetails", "ID", Store.str(m, "ID"));
            if (row == null || !Store.eq(row, "PlanDetailID", plan)) {
                throw new Handlers.Failure("-1", "盘点物品不存在");
            }
            double diff = dbl(m, "ActualAmount") - dbl(row, "AccountAmount");
            m.addProperty("InventoryState", diff == 0 ? "4" : diff > 0 ? "3" : "2");
            m.remove("ID");
            c.store.update("whCountDetails", "ID", Store.str(row, "ID"), m);
            saved.add(c.store.first("whCountDetails", "ID", Store.str(row, "ID")));
        }
        JsonObject change = new JsonObject();
        if (c.num("Action", 1) == 2) {
            if (!c.store.find("whCountDetails", r -> Store.eq(r, "PlanDetailID", plan) && Store.eq(r, "InventoryState", "5")).isEmpty()) {
                throw new Handlers.Failure("-1", "还有未盘点的物品");
            }
            change.addProperty("SchemeStatusID", "4");
            change.addProperty("SchemeStatus", "已完成");
        } else if (!saved.isEmpty() && !c.store.find("whCountPlans", r -> Store.eq(r, "PlanDetailID", plan)
                && (Store.eq(r, "SchemeStatusID", "0") || Store.eq(r, "SchemeStatusID", "1"))).isEmpty()) {
            change.addProperty("SchemeStatusID", "2");
            change.addProperty("SchemeStatus", "盘点中");
        }
        c.store.update("whCountPlans", "PlanDetailID", plan, change);
        return NwReply.ok(saved);
    }

    /** 3050124: counted / total rows of a plan detail, all and per type (2,3 固资低值; 1,4 物料成本). */
    static NwReply counts(NwCall c) throws Handlers.Failure {
        List<JsonObject> rows = c.store.find("whCountDetails", r -> Store.eq(r, "PlanDetailID", c.num("PlanDetailID", 0)));
        int all = 0, done = 0, asset = 0, assetDone = 0, mat = 0, matDone = 0;
        for (JsonObject r : rows) {
            boolean counted = !Store.eq(r, "InventoryState", "5");
            boolean isMat = Store.eq(r, "MaterialType", 1) || Store.eq(r, "MaterialType", 4);
            all++;
            done += counted ? 1 : 0;
            asset += isMat ? 0 : 1;
            assetDone += !isMat && counted ? 1 : 0;
            mat += isMat ? 1 : 0;
            matDone += isMat && counted ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("AllNum", all);
        o.addProperty("InventoryNum", done);
        o.addProperty("AllAssetNum", asset);
        o.addProperty("InventoryAssetNum", assetDone);
        o.addProperty("AllMaterielNum", mat);
        o.addProperty("InventoryMaterielNum", matDone);
        return NwReply.ok(o);
    }

    /** 3050126: use bills by status (-1 all) and text; 10 a page from 0. */
    static NwReply useBills(NwCall c) throws Handlers.Failure {
        long status = c.num("CheckStatus", -1);
        String q = c.str("QueryCondition", "");
        List<JsonObject> rows = c.store.find("whUseBills", r -> (status < 0 || Store.eq(r, "CheckStatus", status))
                && (contains(r, "BillNo", q) || contains(r, "DetailMaterialNames", q)));
        rows.forEach(r -> r.remove("DetailJson"));
        return NwReply.ok(page(rows, c.num("PageIndex", 0), 10)).count(rows.size());
    }

    /** 3050127: a new use bill (未审核) with its items. */
    static NwReply saveUseBill(NwCall c) throws Handlers.Failure {
        JsonObject bill = JsonParser.parseString(c.str("BillJson", "{}")).getAsJsonObject();
        JsonArray details = list(c, "DetailJson");
        if (details.size() == 0) {
            throw new Handlers.Failure("-1", "请先选择物品");
        }
        List<String> names = new ArrayList<>();
        details.forEach(d -> names.add(Store.str(d.getAsJsonObject(), "MaterialName")));
        JsonObject user = c.store.first("users", "UserID", c.userId());
        bill.addProperty("BillNo", billNo(c, "ZCLY"));
        bill.addProperty("CheckStatus", 0);
        bill.addProperty("SubmitDate", today());
        bill.addProperty("ApplyUserName", user == null ? "" : Store.str(user, "UserName"));
        bill.addProperty("DetailMaterialNames", String.join(",", names));
        bill.add("DetailJson", details);
        return NwReply.ok(c.store.insert("whUseBills", "ID", bill));
    }

    /** 3050133 Type 3: voids (removes) a returned bill (CheckStatus 3) or an audited one (1). */
    static NwReply voidUseBill(NwCall c) throws Handlers.Failure {
        JsonObject bill = c.store.first("whUseBills", "ID", c.num("ID", 0));
        if (bill == null || !(Store.eq(bill, "CheckStatus", 3) || Store.eq(bill, "CheckStatus", 1))) {
            throw new Handlers.Failure("-1", "单据不能作废");
        }
        c.store.delete("whUseBills", "ID", c.num("ID", 0));
        return NwReply.ok();
    }
}
