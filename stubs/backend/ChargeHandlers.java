/*
 * Stand-in back end (see BackendServer): the charging, arrears and owner look-up codes. Records come
 * from charge.json beside data.json: a house tree, customers, unpaid bills, charge standards, orders,
 * paid records, invoice titles, owners' service records and arrears letters.
 * An order (5101, or 5102 / 5103 without one) holds the unpaid bills named by its ContractNos; it is
 * 0 待支付 until a payment result arrives (5002 OutTradeNo, 5103 with a valid payer's code, or the
 * wallet's notice pay/wallet for a 5102 QR code), then 1
 * 已支付: its bills move from chargeUnpaid to chargePaid (the daily settlement 5151 sums those). A 5101 order
 * is for the OrderAmount sent; its DiscountList waives (DiscountMode 1) or leaves unpaid (2, part payment)
 * part of a bill; its BillID (invoice title) and PushType are kept.
 * Cancel (5108) makes it 2, refund (5109) 3 and puts the bills back to unpaid (deposits and
 * prepayments paid in an order, DepositDetail / PreDetail, are bills of it only).
 * An e-invoice (5110) gives the billable bills of a paid order its number and header (5123 offers the
 * customer's titles as headers); 5114 answers a project's pay settings (the cancel password a refund
 * asks for).
 * Hung balances (挂账, chargeSyncPay, 500202) are written off by a 5002 without OutTradeNo: their
 * detail IDs become the bills of a paid order under the app's own OrderNo.
 * 5152 splits an unpaid bill at a date into two; 5124 gives the notes (chargeNeedKnow) of charge IDs;
 * 5300 keeps a pay address (from the pay-page setting 30355010 in paramDics) under a short id.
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

final class ChargeHandlers {
    private static final String[] PAY_TYPE_NAMES = {"现金", "银联POS", "微信", "支付宝"};

    private ChargeHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("charge.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        // house tree and customer search
        s.code("2050", c -> NwReply.ok(c.store.find("chargeTree", r -> Store.eq(r, "ParentID", c.str("HouseID", "")))));
        s.code("2014", c -> NwReply.ok(keyword(c, "Keyword")));
        s.code("2016", ChargeHandlers::searchCustomerAndHouse);
        // owner look-up
        s.code("2015", ChargeHandlers::ownerQuery);
        s.code("2008", c -> NwReply.ok(owner(c, c.str("CustomerID", ""))));
        s.code("2019", ChargeHandlers::ownerOther);
        // bills
        s.code("5001", c -> NwReply.ok(bills(c, "chargeUnpaid")));
        s.code("5008", c -> NwReply.ok(bills(c, "chargePaid")));
        s.code("5004", c -> NwReply.ok(new ArrayList<>()));
        // deposits (TypeID 2) or prepayments (3) paid for a customer / house
        s.code("5117", c -> {
            String typeID = "2".equals(c.str("TypeID", "")) ? "-98" : "-99";
            List<JsonObject> rows = bills(c, "chargePaid");
            rows.removeIf(r -> !Store.eq(r, "ChargeItemTypeID", typeID));
            return NwReply.ok(rows);
        });
        // a customer's fees to be paid in advance (预收应收) of a house
        s.code("5176", c -> NwReply.ok(c.store.find("chargePreShould", r -> Store.eq(r, "CustomerID", c.str("CustomerID", ""))
                && Store.eq(r, "HouseID", c.str("HouseID", "")))));
        s.code("5010", c -> NwReply.ok(c.store.find("chargeStandards", r -> Store.eq(r, "TypeID", c.str("TypeID", "")))));
        s.code("5005", ChargeHandlers::addTempPay);
        s.code("5112", c -> {
            for (String id : c.str("ChargeDetailID", "").split(",")) {
                c.store.delete("chargeUnpaid", "ChargeDetailIDList", id);
            }
            return NwReply.ok();
        });
        // orders and payment
        s.code("5152", ChargeHandlers::split);
        s.code("5300", c -> {
            JsonObject link = new JsonObject();
            link.addProperty("EncryptID", "E" + c.store.newId());
            link.addProperty("Url", c.str("Url", ""));
            return NwReply.ok(c.store.insert("chargeShortUrls", null, link).deepCopy());
        });
        s.code("5124", c -> NwReply.ok(c.store.find("chargeNeedKnow", r -> Arrays.asList(c.str("ChargeIDs", "").split(",")).contains(Store.str(r, "ChargeID")))));
        s.code("5101", c -> NwReply.ok(newOrder(c).deepCopy()));
        // the web charging page's log-in (CommonModel.loginH5, its NFC scan): a session for the account
        s.code("1SR", c -> {
            JsonObject account = c.store.first("accounts", "Account", c.str("account", ""));
            if (account == null) {
                throw new Handlers.Failure("-1", "账号不存在");
            }
            String session = java.util.UUID.randomUUID().toString().replace("-", "");
            c.store.sessions.put(session, account);
            JsonObject rec = SystemHandlers.accountRecord(c.store, account);
            rec.addProperty("token", session);
            return NwReply.ok(rec);
        });
        // hung balances (挂账) of a customer or by bill number, written off through 5002
        s.code("500202", c -> NwReply.ok(c.store.find("chargeSyncPay", r -> ("0".equals(c.str("CustomerID", "0"))
                || Store.eq(r, "CustomerID", c.str("CustomerID", ""))) && Store.str(r, "BillNum").contains(c.str("BillNum", "")))));
        s.code("5102", ChargeHandlers::payQrCode);
        s.code("5103", ChargeHandlers::payByPayerCode);
        s.code("5002", ChargeHandlers::paySuccess);
        s.code("5104", ChargeHandlers::payStatus);
        // the payer's wallet pays the order of a pay QR code (5102): stands in for the pay platform's notice
        s.rest("pay/wallet", c -> {
            JsonObject order = c.store.first("chargeOrders", "OrderNo", c.param("OrderNo"));
            if (order == null || !Store.eq(order, "OrderStatus", 0)) {
                throw new Handlers.Failure("-1", "订单不是待支付状态");
            }
            pay(c.store, order, "112", "WX" + c.param("OrderNo"), now("yyyy-MM-dd HH:mm:ss"));
            return null;
        });
        s.code("5106", ChargeHandlers::orderDetail);
        s.code("5107", ChargeHandlers::orderList);
        s.code("5108", c -> orderStatus(c, 0, 2));
        s.code("5109", c -> orderStatus(c, 1, 3));
        s.code("5110", ChargeHandlers::issueBill);
        s.code("5123", c -> NwReply.ok(c.store.find("chargeBillTitles", r -> Store.eq(r, "CustomerID", c.str("CustomerID", ""))
                && Store.str(r, "BillTitle").contains(c.str("BillTitle", "")))));
        s.code("5114", c -> NwReply.ok(c.store.find("chargePayConfig", r -> Store.eq(r, "PrecinctID", c.str("PrecinctID", ""))
                && Store.eq(r, "PayType", c.str("PayType", "")))));
        s.code("5151", ChargeHandlers::changing);
        // invoice titles and push mode
        s.code("5170", c -> NwReply.ok(c.store.find("chargeBillTitles", r -> Store.eq(r, "CustomerID", c.str("CustomerID", "")))));
        s.code("5171", ChargeHandlers::saveBillTitle);
        s.code("5172", c -> {
            c.store.delete("chargeBillTitles", "BillID", c.str("BillID", ""));
            return NwReply.ok();
        });
        s.code("5173", ChargeHandlers::savePushMode);
        s.code("5174", c -> NwReply.ok(c.store.find("chargeBillTitles", r -> Store.eq(r, "CustomerID", c.str("CustomerID", "")))));
        // arrears
        s.code("5201", ChargeHandlers::arrearsStatistic);
        s.code("5202", ChargeHandlers::arrearsList);
        s.code("5203", ChargeHandlers::arrearsDetail);
        s.code("5204", c -> NwReply.ok(c.store.find("arrearsDelays", r -> Store.eq(r, "ChargeReminderLetterID", c.str("ChargeReminderLetterID", "")))));
        s.code("5205", ChargeHandlers::arrearsFollow);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static List<JsonObject> keyword(NwCall c, String field) {
        String key = c.str(field, "");
        return c.store.find("chargeCustomers", r -> key.isEmpty()
                || Store.str(r, "CustomerName").contains(key) || Store.str(r, "HouseName").contains(key));
    }

    private static NwReply searchCustomerAndHouse(NwCall c) {
        String houseID = c.str("HouseID", "");
        if (c.str("KeyWord", null) == null && !houseID.isEmpty()) {
            // the customers of the houses under the node (AncestorID "|101|201|301|5001")
            return NwReply.ok(c.store.find("chargeCustomers", r -> {
                JsonObject house = c.store.first("chargeTree", "ID", Store.str(r, "HouseID"));
                return house != null && (Store.str(house, "AncestorID") + "|").contains("|" + houseID + "|");
            }));
        }
        return NwReply.ok(keyword(c, "KeyWord"));
    }

    private static NwReply ownerQuery(NwCall c) throws Handlers.Failure {
        String houseID = c.str("HouseID", "");
        List<JsonObject> rows = houseID.isEmpty() ? keyword(c, "Keyword")
                : c.store.find("chargeCustomers", r -> Store.eq(r, "HouseID", houseID));
        if (rows.isEmpty()) {
            throw new Handlers.Failure("-1", "数据为空");
        }
        return NwReply.ok(rows);
    }

    private static JsonObject owner(NwCall c, String customerID) throws Handlers.Failure {
        JsonObject customer = c.store.first("chargeCustomers", "CustomerID", customerID);
        if (customer == null) {
            throw new Handlers.Failure("-1", "数据为空");
        }
        customer.add("ID", customer.get("CustomerID"));
        return customer;
    }

    private static NwReply ownerOther(NwCall c) throws Handlers.Failure {
        JsonObject customer = owner(c, c.str("CustomerID", ""));
        JsonObject house = new JsonObject();
        house.add("HouseID", customer.get("HouseID"));
        house.add("HouseName", customer.get("HouseName"));
        house.add("ResKind", customer.get("ResKind"));
        JsonArray houses = new JsonArray();
        houses.add(house);
        JsonArray services = new JsonArray();
        int[] counts = new int[3];
        for (JsonObject service : c.store.find("ownerServices", r -> Store.eq(r, "CustomerID", customer.get("CustomerID")))) {
            services.add(service);
            counts["W8K".indexOf(Store.str(service, "StyleCatalog"))]++;
        }
        JsonObject out = new JsonObject();
        out.add("HouseList", houses);
        out.add("ParkingSpaceList", new JsonArray());
        out.add("ServiceList", services);
        out.addProperty("ServiceRepaireCount", counts[0]);
        out.addProperty("ServiceComplaintCount", counts[1]);
        out.addProperty("ServiceConsultCount", counts[2]);
        return NwReply.ok(out);
    }

    /** Bills of a customer (CustomerID) or of a house (HouseID; a precinct id lists all its houses). */
    private static List<JsonObject> bills(NwCall c, String table) {
        String customerID = "0".equals(c.str("CustomerID", "")) ? "" : c.str("CustomerID", "");
        String houseIDs = c.str("HouseID", "");
        String isTemp = c.str("IsTemp", "");
        return c.store.find(table, r -> (customerID.isEmpty() ? Arrays.asList(houseIDs.split(",")).contains(Store.str(r, "HouseID"))
                || Store.eq(r, "PrecinctID", houseIDs) : Store.eq(r, "CustomerID", customerID))
                && (isTemp.isEmpty() || isTemp.equals("0") || Store.eq(r, "IsTemp", isTemp)));
    }

    /** 5005: a temporary charge becomes an unpaid bill of its house. */
    private static NwReply addTempPay(NwCall c) throws Handlers.Failure {
        double balance = c.data.has("Balance") ? c.data.get("Balance").getAsDouble() : 0;
        if (balance <= 0) {
            throw new Handlers.Failure("-1", "收费金额必须大于0");
        }
        JsonObject house = c.store.first("chargeTree", "ID", c.str("HouseID", ""));
        long id = c.store.newId();
        JsonObject bill = new JsonObject();
        bill.addProperty("ChargeDetailIDList", String.valueOf(id));
        bill.addProperty("ContractNo", "C" + id);
        bill.add("ChargeID", c.data.get("ChargeID"));
        bill.add("ChargeItemID", c.data.has("ChargeItemID") ? c.data.get("ChargeItemID") : c.data.get("ChargeID"));
        bill.addProperty("ChargeItemName", c.str("ChargeName", "临时收费"));
        bill.addProperty("ChargeItemTypeID", 3);
        bill.addProperty("HouseID", c.num("HouseID", 0));
        bill.addProperty("HouseName", house == null ? "" : Store.str(house, "HouseName"));
        bill.addProperty("CustomerID", c.num("CustomerID", 0));
        bill.addProperty("CustomerName", c.str("CustomerName", ""));
        bill.addProperty("BillAmount", balance);
        bill.addProperty("BillDate", now("yyyyMMdd") + "-" + now("yyyyMMdd"));
        bill.addProperty("ShouldChargeDate", now("yyyyMMdd"));
        bill.addProperty("CalcStartDate", c.str("CalcStartDate", ""));
        bill.addProperty("CalcEndDate", c.str("CalcEndDate", ""));
        bill.addProperty("OrderStatus", 1);
        bill.addProperty("ChargeStatus", 0);
        bill.addProperty("PrecinctID", c.precinctId());
        bill.addProperty("IsTemp", 1);
        c.store.insert("chargeUnpaid", null, bill);
        return NwReply.ok(bill.deepCopy());
    }

    /**
     * 5152: splits the unpaid bill IDs after EndDate; the first part keeps ChargeSum1 (or its share
     * of the days), the rest becomes a bill from the day after.
     */
    private static NwReply split(NwCall c) throws Handlers.Failure {
        JsonObject bill = c.store.first("chargeUnpaid", "ChargeDetailIDList", c.str("IDs", ""));
        String cut = c.str("EndDate", "");
        if (bill == null || cut.compareTo(Store.str(bill, "CalcStartDate")) < 0 || cut.compareTo(Store.str(bill, "CalcEndDate")) >= 0) {
            throw new Handlers.Failure("-1", "无效的拆分日期");
        }
        java.time.LocalDate start = java.time.LocalDate.parse(Store.str(bill, "CalcStartDate"));
        java.time.LocalDate end = java.time.LocalDate.parse(Store.str(bill, "CalcEndDate"));
        java.time.LocalDate last = java.time.LocalDate.parse(cut);
        double amount = bill.get("BillAmount").getAsDouble();
        double first = c.data.has("ChargeSum1") ? Double.parseDouble(c.str("ChargeSum1", "0"))
                : Math.round((start.until(last).getDays() + 1.0) / (start.until(end).getDays() + 1.0) * amount * 100) / 100.0;
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        JsonObject rest = bill.deepCopy();
        long id = c.store.newId();
        rest.addProperty("ChargeDetailIDList", String.valueOf(id));
        rest.addProperty("ContractNo", "C" + id);
        rest.addProperty("CalcStartDate", last.plusDays(1).toString());
        rest.addProperty("BillDate", last.plusDays(1).format(day) + "-" + end.format(day));
        rest.addProperty("BillAmount", Math.round((amount - first) * 100) / 100.0);
        JsonObject changes = new JsonObject();
        changes.addProperty("CalcEndDate", cut);
        changes.addProperty("BillDate", start.format(day) + "-" + last.format(day));
        changes.addProperty("BillAmount", first);
        c.store.update("chargeUnpaid", "ChargeDetailIDList", c.str("IDs", ""), changes);
        c.store.insert("chargeUnpaid", null, rest);
        return NwReply.ok();
    }

    /** An order for the unpaid bills named by ContractNos / ContractNo (5101, 5102, 5103). */
    private static JsonObject newOrder(NwCall c) throws Handlers.Failure {
        String contractNos = c.str("ContractNos", c.str("ContractNo", ""));
        JsonArray bills = new JsonArray();
        double amount = 0;
        for (String no : contractNos.split(",")) {
            JsonObject bill = c.store.first("chargeUnpaid", "ContractNo", no);
            if (bill != null) {
                bills.add(bill);
                amount += bill.get("BillAmount").getAsDouble();
            }
        }
        // deposits (DepositDetail) and prepayments (PreDetail) paid in the same order become bills of it
        String[][] details = {{"DepositDetail", "-98", "ChargeName"}, {"PreDetail", "-99", "ChargeItemName"}};
        for (String[] d : details) {
            if (c.data.has(d[0]) && c.data.get(d[0]).isJsonArray()) {
                for (JsonElement e : c.data.getAsJsonArray(d[0])) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject bill = new JsonObject();
                    bill.addProperty("ContractNo", "C" + c.store.newId());
                    bill.addProperty("ChargeDetailIDList", Store.str(bill, "ContractNo").substring(1));
                    bill.add("ChargeItemName", item.get(d[2]));
                    bill.addProperty("ChargeItemTypeID", Integer.parseInt(d[1]));
                    for (String f : new String[]{"HouseID", "HouseName", "CustomerID", "CustomerName", "CalcStartDate", "CalcEndDate"}) {
                        bill.add(f, item.get(f));
                    }
                    bill.add("BillAmount", item.get("Balance"));
                    bill.addProperty("PrecinctID", c.precinctId());
                    bills.add(bill);
                    amount += item.get("Balance").getAsDouble();
                }
            }
        }
        // 5101: the amount to pay, the discount or part payment of each bill (DiscountList) and the invoice title as sent
        for (JsonElement e : c.data.has("DiscountList") && c.data.get("DiscountList").isJsonArray() ? c.data.getAsJsonArray("DiscountList") : new JsonArray()) {
            for (JsonElement b : bills) {
                if (Store.eq(b.getAsJsonObject(), "ChargeDetailIDList", Store.str(e.getAsJsonObject(), "ChargeDetailID"))) {
                    b.getAsJsonObject().add("DiscountAmount", e.getAsJsonObject().get("DiscountAmount"));
                }
            }
        }
        JsonObject order = order(c, "NO" + now("yyyyMMdd") + c.store.newId(), bills, c.data.has("OrderAmount") ? Double.parseDouble(c.str("OrderAmount", "0")) : amount);
        JsonObject changes = new JsonObject();
        for (String f : new String[]{"DiscountMode", "BillID", "PushType"}) {
            changes.addProperty(f, c.num(f, 0));
        }
        c.store.update("chargeOrders", "OrderNo", Store.str(order, "OrderNo"), changes);
        changes.entrySet().forEach(f -> order.add(f.getKey(), f.getValue()));
        return order;
    }

    /** Records the order OrderNo (0 待支付) of the bills. */
    private static JsonObject order(NwCall c, String orderNo, JsonArray bills, double amount) throws Handlers.Failure {
        if (bills.size() == 0) {
            throw new Handlers.Failure("-1", "没有可缴费的账单");
        }
        JsonObject first = bills.get(0).getAsJsonObject();
        JsonObject order = new JsonObject();
        order.addProperty("OrderNo", orderNo);
        order.addProperty("OrderStatus", 0);
        order.addProperty("OrderAmount", amount);
        order.addProperty("OrderTime", now("yyyy-MM-dd HH:mm:ss"));
        order.addProperty("OrderPayTime", "");
        order.addProperty("TransSerial", "");
        order.addProperty("PayTypeName", "");
        order.add("HouseID", first.get("HouseID"));
        order.add("HouseName", first.get("HouseName"));
        order.add("CustomerID", first.get("CustomerID"));
        order.add("CustomerName", first.get("CustomerName"));
        order.addProperty("UserID", c.userId());
        order.addProperty("PrecinctID", c.precinctId());
        order.add("Bills", bills);
        order.addProperty("PreSaleNo", "");
        order.addProperty("CW_Code", "");
        order.addProperty("CustomerCode", "");
        order.addProperty("CW_CompanyCode", "");
        c.store.insert("chargeOrders", null, order);
        return order;
    }

    private static JsonObject orderOf(NwCall c, String field) throws Handlers.Failure {
        JsonObject order = c.store.first("chargeOrders", "OrderNo", c.str(field, ""));
        if (order == null) {
            throw new Handlers.Failure("-1", "订单不存在");
        }
        return order;
    }

    private static JsonObject orderFor(NwCall c) throws Handlers.Failure {
        return c.str("OrderNo", "").isEmpty() ? newOrder(c) : orderOf(c, "OrderNo");
    }

    /** 5102: the order's pay QR code (the payer pays in a wallet app: pay/wallet). */
    private static NwReply payQrCode(NwCall c) throws Handlers.Failure {
        JsonObject order = orderFor(c);
        JsonObject out = new JsonObject();
        out.addProperty("Return_code", "qr_" + Store.str(order, "OrderNo") + ".png");
        out.add("OrderNo", order.get("OrderNo"));
        return NwReply.ok(out);
    }

    /** 5103: pays the order with the payer's code (Dynamic_id): 18 digits, 1x WeChat, 2x Alipay. */
    private static NwReply payByPayerCode(NwCall c) throws Handlers.Failure {
        String code = c.str("Dynamic_id", "");
        JsonObject out = new JsonObject();
        if (!code.matches("[12]\\d{17}")) {
            out.addProperty("Return_code", "40004");
            out.addProperty("Return_msg", "付款码无效");
            return NwReply.ok(out);
        }
        JsonObject order = orderFor(c);
        pay(c.store, order, code.startsWith("1") ? "112" : "113", code, now("yyyy-MM-dd HH:mm:ss"));
        out.addProperty("Return_code", "10000");
        out.add("OrderNo", order.get("OrderNo"));
        return NwReply.ok(out);
    }

    /** 5002: the payment result of an order (OutTradeNo), e.g. cash (SquareTypeID 110), or of a write-off. */
    private static NwReply paySuccess(NwCall c) throws Handlers.Failure {
        JsonObject order = c.data.has("OutTradeNo") ? orderOf(c, "OutTradeNo") : syncPayOrder(c);
        JsonObject out = new JsonObject();
        if (Store.eq(order, "OrderStatus", 0)) {
            pay(c.store, order, c.str("SquareTypeID", "110"), c.str("BillNo", ""), c.str("PayDate", now("yyyy-MM-dd HH:mm:ss")));
            out.addProperty("ReturnCode", "1000");
            out.addProperty("Message", "支付成功");
        } else {
            out.addProperty("ReturnCode", "2000");
            out.addProperty("Message", "订单不是待支付状态");
        }
        return NwReply.ok(out);
    }

    /**
     * A write-off (挂账销账, IsSyncPay): the hung balances' detail IDs (IDs, PreIDs or DepositIDs) become
     * the bills of the order OrderNo, and their records leave chargeSyncPay.
     */
    private static JsonObject syncPayOrder(NwCall c) throws Handlers.Failure {
        List<String> ids = Arrays.asList(c.str("IDs", c.str("PreIDs", c.str("DepositIDs", ""))).split(","));
        JsonArray bills = new JsonArray();
        double amount = 0;
        for (JsonObject hung : c.store.find("chargeSyncPay", r -> true)) {
            int written = bills.size();
            for (JsonElement e : hung.getAsJsonArray("Detail")) {
                JsonObject bill = e.getAsJsonObject();
                if (ids.contains(Store.str(bill, "ID"))) {
                    bill.addProperty("ContractNo", "C" + Store.str(bill, "ID"));
                    bill.addProperty("ChargeDetailIDList", Store.str(bill, "ID"));
                    bill.add("BillAmount", bill.get("UnEnterAccountBalance"));
                    for (String f : new String[]{"HouseID", "HouseName", "CustomerID", "CustomerName", "PrecinctID"}) {
                        bill.add(f, hung.get(f));
                    }
                    bills.add(bill);
                    amount += bill.get("BillAmount").getAsDouble();
                }
            }
            if (bills.size() > written) {
                c.store.delete("chargeSyncPay", "BillNum", Store.str(hung, "BillNum"));
            }
        }
        return order(c, c.str("OrderNo", ""), bills, amount);
    }

    private static void pay(Store store, JsonObject order, String squareTypeID, String billNo, String payDate) {
        int type = Integer.parseInt(squareTypeID) - 110;
        String payTypeName = type >= 0 && type < PAY_TYPE_NAMES.length ? PAY_TYPE_NAMES[type] : "其他";
        JsonObject changes = new JsonObject();
        changes.addProperty("OrderStatus", 1);
        changes.addProperty("OrderPayTime", payDate);
        changes.addProperty("PayTypeName", payTypeName);
        changes.addProperty("TransSerial", billNo);
        store.update("chargeOrders", "OrderNo", Store.str(order, "OrderNo"), changes);
        for (JsonElement e : order.getAsJsonArray("Bills")) {
            JsonObject bill = e.getAsJsonObject().deepCopy();
            // a discount (DiscountMode 1) is waived; a part payment (2) leaves the rest unpaid
            double discount = bill.has("DiscountAmount") ? bill.get("DiscountAmount").getAsDouble() : 0;
            if (Store.eq(order, "DiscountMode", 2) && discount > 0) {
                JsonObject rest = new JsonObject();
                rest.addProperty("BillAmount", discount);
                store.update("chargeUnpaid", "ContractNo", Store.str(bill, "ContractNo"), rest);
            } else {
                store.delete("chargeUnpaid", "ContractNo", Store.str(bill, "ContractNo"));
            }
            bill.add("OrderNo", order.get("OrderNo"));
            bill.addProperty("ChargePaid", Math.round((bill.get("BillAmount").getAsDouble() - discount) * 100) / 100.0);
            bill.addProperty("ChargeDetailID", Long.parseLong(Store.str(bill, "ChargeDetailIDList")));
            bill.add("SubjectName", bill.get("ChargeItemName"));
            bill.addProperty("PaidTypeName", payTypeName);
            bill.addProperty("PaidDate", payDate);
            bill.add("UserID", order.get("UserID"));
            store.insert("chargePaid", null, bill);
        }
    }

    private static NwReply payStatus(NwCall c) throws Handlers.Failure {
        JsonObject order = orderOf(c, "OrderNo");
        JsonObject out = new JsonObject();
        out.addProperty("Return_code", Store.eq(order, "OrderStatus", 1) ? "10000" : "20000");
        out.add("OrderNo", order.get("OrderNo"));
        return NwReply.ok(out);
    }

    /** 5106: one row per bill of the order (by OrderNo, or the order that paid a ChargeDetailID). */
    private static NwReply orderDetail(NwCall c) throws Handlers.Failure {
        String detailID = c.str("ChargeDetailID", "");
        JsonObject order;
        if (detailID.isEmpty()) {
            order = orderOf(c, "OrderNo");
        } else {
            JsonObject paid = c.store.first("chargePaid", "ChargeDetailIDList", detailID);
            order = paid == null ? null : c.store.first("chargeOrders", "OrderNo", Store.str(paid, "OrderNo"));
            if (order == null) {
                throw new Handlers.Failure("-1", "订单不存在");
            }
        }
        JsonObject user = c.store.first("users", "UserID", Store.str(order, "UserID"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("Bills")) {
            JsonObject bill = e.getAsJsonObject();
            JsonObject row = order.deepCopy();
            row.remove("Bills");
            for (String f : new String[]{"ChargeID", "ChargeItemID", "ChargeItemName", "CalcStartDate", "CalcEndDate", "ContractNo", "PrecinctShortName", "PrecinctName",
                    "IsCanBill", "BillNum", "DzID", "BillJPGUrl", "BillRise", "CustomerTaxCode"}) {
                row.add(f, bill.get(f));
            }
            row.add("BillTitle", bill.get("PrecinctName"));
            JsonObject title = c.store.first("chargeBillTitles", "BillID", Store.str(order, "BillID"));
            if (Store.str(bill, "BillRise") == null && title != null) {
                row.add("BillRise", title.get("BillTitle"));
                row.add("CustomerTaxCode", title.get("CustomerTaxCode"));
            }
            row.add("UserName", user == null ? null : user.get("UserName"));
            row.add("PaidChargeSum", bill.get("BillAmount"));
            rows.add(row);
        }
        return NwReply.ok(rows);
    }

    /** 5110: an e-invoice (BillTitle = its header) for the billable bills (IsCanBill 1) of a paid order. */
    private static NwReply issueBill(NwCall c) throws Handlers.Failure {
        JsonObject order = orderOf(c, "OrderNo");
        if (!Store.eq(order, "OrderStatus", 1)) {
            throw new Handlers.Failure("-1", "只能为已支付的订单开票");
        }
        if (c.str("BillTitle", "").isEmpty()) {
            throw new Handlers.Failure("-1", "发票抬头不能为空");
        }
        long dzID = c.store.newId();
        String billNum = String.format("%08d", dzID);
        JsonObject out = new JsonObject();
        out.addProperty("BillNum", billNum);
        out.addProperty("DzID", dzID);
        out.addProperty("BillJPGUrl", c.server.url() + "BillImg/" + billNum + ".jpg");
        JsonArray bills = new JsonArray();
        int issued = 0;
        for (JsonElement e : order.getAsJsonArray("Bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (Store.eq(bill, "IsCanBill", 1) && Store.str(bill, "BillNum") == null) {
                out.entrySet().forEach(f -> bill.add(f.getKey(), f.getValue()));
                bill.addProperty("BillRise", c.str("BillTitle", ""));
                bill.addProperty("CustomerTaxCode", c.str("CustomerTaxCode", ""));
                issued++;
            }
            bills.add(bill);
        }
        if (issued == 0) {
            throw new Handlers.Failure("-1", "该订单没有可开票的费项");
        }
        JsonObject changes = new JsonObject();
        changes.add("Bills", bills);
        c.store.update("chargeOrders", "OrderNo", Store.str(order, "OrderNo"), changes);
        return NwReply.ok(out);
    }

    /** 5107: orders of a customer (CustomerID) or of a house / the whole precinct (HouseID). */
    private static NwReply orderList(NwCall c) {
        String customerID = c.str("CustomerID", "");
        String houseID = c.str("HouseID", "");
        List<JsonObject> rows = c.store.find("chargeOrders", r -> customerID.isEmpty() || customerID.equals("0")
                ? Store.eq(r, "HouseID", houseID) || Store.eq(r, "PrecinctID", houseID) : Store.eq(r, "CustomerID", customerID));
        rows.removeIf(r -> c.data.has("OrderStatus") && !Store.eq(r, "OrderStatus", c.str("OrderStatus", "")));
        rows.forEach(r -> r.remove("Bills"));
        java.util.Collections.reverse(rows);
        return NwReply.ok(rows);
    }

    /** 5108 cancel (unpaid -> 2), 5109 refund (paid -> 3; the bills are unpaid again). */
    private static NwReply orderStatus(NwCall c, int from, int to) throws Handlers.Failure {
        JsonObject order = orderOf(c, "OrderNo");
        if (!Store.eq(order, "OrderStatus", from)) {
            throw new Handlers.Failure("-1", from == 0 ? "只能取消待支付的订单" : "只能退款已支付的订单");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("OrderStatus", to);
        c.store.update("chargeOrders", "OrderNo", Store.str(order, "OrderNo"), changes);
        if (to == 3) {
            c.store.delete("chargePaid", "OrderNo", Store.str(order, "OrderNo"));
            for (JsonElement e : order.getAsJsonArray("Bills")) {
                if (e.getAsJsonObject().get("ChargeItemTypeID").getAsInt() > 0) {
                    c.store.delete("chargeUnpaid", "ContractNo", Store.str(e.getAsJsonObject(), "ContractNo"));
                    c.store.insert("chargeUnpaid", null, e.getAsJsonObject().deepCopy());
                }
            }
        }
        return NwReply.ok();
    }

    /** 5151: the day's paid records of the user and their total; IsCount 1 (a print) counts a print. */
    private static NwReply changing(NwCall c) {
        String day = c.str("ChangingDate", now("yyyy-MM-dd"));
        String userID = String.valueOf(c.num("UserID", c.userId()));
        // a payment sent without a session (no cashier known, UserID 0) counts for every cashier
        List<JsonObject> paid = c.store.find("chargePaid", r -> (Store.eq(r, "UserID", userID) || Store.eq(r, "UserID", 0))
                && String.valueOf(Store.str(r, "PaidDate")).startsWith(day));
        String key = userID + "/" + day;
        JsonObject times = c.store.first("chargeChangingTimes", "Key", key);
        int count = times == null ? 0 : times.get("Times").getAsInt();
        if (c.num("IsCount", 0) == 1) {
            count++;
            c.store.delete("chargeChangingTimes", "Key", key);
            JsonObject t = new JsonObject();
            t.addProperty("Key", key);
            t.addProperty("Times", count);
            c.store.insert("chargeChangingTimes", null, t);
        }
        double amount = 0;
        JsonArray list = new JsonArray();
        for (JsonObject p : paid) {
            amount += p.get("ChargePaid").getAsDouble();
            list.add(p);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ChangingDate", day.replace("-", "/") + " 00:00");
        out.addProperty("ChangingTimes", count);
        out.addProperty("ChangingAmount", amount);
        out.add("ChargePaidList", list);
        return NwReply.ok(out);
    }

    private static NwReply saveBillTitle(NwCall c) throws Handlers.Failure {
        String title = c.str("BillTitle", "");
        if (title.isEmpty()) {
            throw new Handlers.Failure("-1", "发票抬头不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("BillTitle", title);
        row.addProperty("CustomerTaxCode", c.str("CustomerTaxCode", ""));
        String billID = c.str("BillID", "0");
        if (billID.equals("0") || c.store.update("chargeBillTitles", "BillID", billID, row) == 0) {
            row.addProperty("CustomerID", c.num("CustomerID", 0));
            c.store.insert("chargeBillTitles", "BillID", row);
        }
        return NwReply.ok();
    }

    private static NwReply savePushMode(NwCall c) {
        String mobile = c.str("MobilePhone", "");
        String email = c.str("Email", "");
        JsonObject changes = new JsonObject();
        changes.addProperty("PushType", !mobile.isEmpty() ? 1 : !email.isEmpty() ? 2 : 0);
        changes.addProperty("MobilePhone", mobile);
        changes.addProperty("Email", email);
        c.store.update("chargeBillTitles", "CustomerID", c.str("CustomerID", ""), changes);
        return NwReply.ok();
    }

    private static NwReply arrearsStatistic(NwCall c) {
        String precinctID = c.str("PrecinctID", "");
        String today = now("yyyy-MM-dd");
        JsonObject out = new JsonObject();
        out.addProperty("NeedReminderNum", c.store.find("arrearsLetters", r -> Store.eq(r, "PrecinctID", precinctID) && Store.eq(r, "Reminded", 0)).size());
        out.addProperty("HasReminderNum", c.store.find("arrearsLetters", r -> Store.eq(r, "PrecinctID", precinctID) && Store.eq(r, "Reminded", 1)).size());
        out.addProperty("HasReminderNumToday", c.store.find("arrearsLetters", r -> Store.eq(r, "PrecinctID", precinctID) && Store.eq(r, "ReminderDate", today)).size());
        return NwReply.ok(out);
    }

    /** 5202: Type 0 letters to chase, 1 reminded (BeginDate..EndDate on the reminder date), by Keyword. */
    private static NwReply arrearsList(NwCall c) {
        String precinctID = c.str("PrecinctID", "");
        String type = c.str("Type", "0");
        String key = c.str("Keyword", "");
        String begin = c.str("BeginDate", "");
        String end = c.str("EndDate", "");
        return NwReply.ok(c.store.find("arrearsLetters", r -> Store.eq(r, "PrecinctID", precinctID) && Store.eq(r, "Reminded", type)
                && (key.isEmpty() || Store.str(r, "CustomerName").contains(key) || Store.str(r, "HouseName").contains(key))
                && (begin.isEmpty() || Store.str(r, "ReminderDate").compareTo(begin) >= 0)
                && (end.isEmpty() || Store.str(r, "ReminderDate").compareTo(end) <= 0)));
    }

    private static NwReply arrearsDetail(NwCall c) throws Handlers.Failure {
        JsonObject letter = c.store.first("arrearsLetters", "ChargeReminderLetterID", c.str("ChargeReminderLetterID", ""));
        if (letter == null) {
            throw new Handlers.Failure("-1", "催缴函不存在");
        }
        JsonArray records = new JsonArray();
        c.store.find("arrearsRecords", r -> Store.eq(r, "ChargeReminderLetterID", letter.get("ChargeReminderLetterID"))).forEach(records::add);
        letter.add("ReminderRecord", records);
        return NwReply.ok(letter);
    }

    /** 5205: a reminder record; the letter counts as reminded today. Code = the new record's id. */
    private static NwReply arrearsFollow(NwCall c) throws Handlers.Failure {
        String letterID = c.str("ChargeReminderLetterID", "");
        if (c.store.first("arrearsLetters", "ChargeReminderLetterID", letterID) == null) {
            throw new Handlers.Failure("-1", "催缴函不存在");
        }
        JsonObject user = c.store.first("users", "UserID", c.userId());
        JsonObject record = new JsonObject();
        record.addProperty("ChargeReminderLetterID", Long.parseLong(letterID));
        record.addProperty("ProgressStatus", c.str("ProgressStatus", ""));
        record.addProperty("ReminderResult", c.str("ReminderResult", ""));
        record.addProperty("Content", c.str("Content", ""));
        record.addProperty("PromiseDate", c.str("PromiseDate", ""));
        record.addProperty("DealUserName", user == null ? "" : Store.str(user, "UserName"));
        record.addProperty("CreateDate", now("yyyy-MM-dd HH:mm"));
        record.addProperty("FileID", 0);
        c.store.insert("arrearsRecords", "ID", record);
        JsonObject changes = new JsonObject();
        changes.addProperty("Reminded", 1);
        changes.addProperty("ReminderDate", now("yyyy-MM-dd"));
        c.store.update("arrearsLetters", "ChargeReminderLetterID", letterID, changes);
        JsonObject out = new JsonObject();
        out.add("Code", record.get("ID"));
        return NwReply.ok(out);
    }
}
