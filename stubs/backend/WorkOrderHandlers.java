/*
 * Stand-in back end (see BackendServer): the work-order server of ApiWOService (REST paths
 * api/oauth/*, api/service/service-wygl/*, and the pickers' project, house, owner, dictionary, user
 * and organisation paths). Its own records (styles, menus, statuses and their actions, template
 * fields, classifications, dictionaries, store houses, materials, orders) come from
 * work_orders.json beside data.json; users, projects, houses, customers and departments are the
 * shared tables of data.json. Orders move through their statuses by the actions the app sends,
 * each action adding a step to the order's log.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class WorkOrderHandlers {
    /** The key the app's EncryptionUtil uses for the work-order password and SSO token. */
    static final String LOGIN_KEY = "YOUR_AES_KEY_16B";
    private static final String S = "api/service/service-wygl/";

    private WorkOrderHandlers() {
    }

    static void register(BackendServer s) throws java.io.IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path).resolveSibling("work_orders.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    s.store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        s.rest("api/oauth/login", WorkOrderHandlers::login);
        s.rest("api/oauth/sso", WorkOrderHandlers::sso);
        s.rest(S + "getMyMenu", WorkOrderHandlers::menus);
        s.rest(S + "getTodoCount", WorkOrderHandlers::todoCount);
        s.rest(S + "getTopCount", WorkOrderHandlers::todayCount);
        s.rest(S + "getStyleList", c -> c.store.find("woStyles", r -> true));
        // the module's custom parameters of a business module (customerTypeId), e.g. isPhotoWhenArrive
        s.rest("api/service/customParam/getYdwgParam", c -> c.store.find("woCustomParams", r -> Store.eq(r, "customerTypeid", c.param("customerTypeId"))));
        s.rest(S + "getServiceType", WorkOrderHandlers::classify);
        s.rest(S + "getFlowByPrecinctIdAndStyleId", WorkOrderHandlers::template);
        s.rest(S + "getListTodo", c -> list(c, "todo"));
        s.rest(S + "getListOverview", c -> list(c, "overview"));
        s.rest(S + "getListDone", c -> list(c, "done"));
        s.rest(S + "getListSendToMe", c -> list(c, "sendToMe"));
        s.rest(S + "getListCopy", c -> list(c, "created"));
        s.rest(S + "getById", WorkOrderHandlers::detail);
        s.rest(S + "add", WorkOrderHandlers::create);
        s.rest(S + "addSimple", WorkOrderHandlers::create);
        for (String action : new String[]{"assignService", "acceptService", "accomplishService", "confirmService", "rejectService",
                "transfer", "void", "close", "closeApprove", "delayApprove", "visit", "comment", "reply", "distribute", "send",
                "arrive", "back", "construct", "pending"}) {
            s.rest(S + action, c -> act(c, action));
        }
        s.rest("api/service/service-app/upgradeByCIOT", c -> act(c, "report"));
        s.rest(S + "getCooperateList", c -> order(c.store, c.json().get("serviceId")).get("cooperateList"));
        s.rest(S + "getBackStepList", WorkOrderHandlers::backSteps);
        s.rest(S + "payment", WorkOrderHandlers::payment);
        s.rest(S + "getMaterialApplyList", c -> byField(c, "woMaterialApplies", "serviceId", "serviceId"));
        s.rest(S + "deleteMaterialApply", WorkOrderHandlers::deleteMaterialApply);
        s.rest(S + "applyMaterial", WorkOrderHandlers::applyMaterial);
        s.rest(S + "getStoreHouseList", c -> {
            String name = Store.str(c.json(), "storeHouseName");
            return c.store.find("woStoreHouses", r -> contains(r, "storeHouseName", name));
        });
        s.rest(S + "getMaterialList", WorkOrderHandlers::materials);
        // pickers
        s.rest("api/service/precinct/getProjectListByUser", WorkOrderHandlers::precincts);
        s.rest("api/owner/owner-rest/house/house-child-tree", WorkOrderHandlers::houseChildren);
        s.rest("api/owner/owner-rest/house/house-tree-search", c -> houses(c, h -> Store.eq(h, "PrecinctID", c.param("precinctId"))
                && contains(h, "HouseName", c.param("houseName"))));
        s.rest("api/owner/owner-rest/resultInfo", WorkOrderHandlers::owner);
        s.rest("api/system/dictionary/getDictionary", WorkOrderHandlers::dictionary);
        s.rest("api/service/groupuser/getGroupUserByPrecinctFlow", c -> {
            String precinct = Store.str(c.json(), "precinctId");
            return users(c.store, u -> Store.eq(u, "PrecinctID", precinct));
        });
        s.rest("api/system/user/getUserListByUserName", WorkOrderHandlers::searchUsers);
        s.rest("api/system/user/detail-user-wygl", c -> first(users(c.store, u -> Store.eq(u, "UserID", c.param("userId")))));
        s.rest("api/system/user/list-user-by-organizationId", c -> users(c.store, u -> Store.eq(u, "DepartmentID", c.param("organizationId"))));
        s.rest("api/system/organization/get-orgtree-form-standard", WorkOrderHandlers::rootOrganization);
        s.rest("api/system/organization/get-child-organization-form-standard", c -> organizations(c.store, c.param("id")));
        s.rest("api/system/organization/info-organization", c -> first(departments(c.store, d -> Store.eq(d, "DepartmentID", c.param("organizationId")))));
    }

    // ------------------------------------------------------------------ log-in

    /** Form log-in: username and the password as the app encrypts it. */
    static Object login(RestCall c) throws Exception {
        String account = c.param("username");
        String password = decrypt(c.param("password"));
        JsonObject found = c.store.first("accounts", "Account", account);
        if (found == null || password == null || !password.equals(Store.str(found, "Password"))) {
            throw new Handlers.Failure("-1", "账号或密码错误");
        }
        return session(c.store, found);
    }

    /** SSO from the host's identity: token = encrypt("account#userId#yyyyMMddHHmmss"). */
    static Object sso(RestCall c) throws Exception {
        String clear = decrypt(c.param("token"));
        String[] parts = clear == null ? new String[0] : clear.split("#");
        JsonObject found = parts.length == 3 ? c.store.first("accounts", "Account", parts[0]) : null;
        if (found == null || !parts[1].equals(Store.str(found, "UserId"))) {
            throw new Handlers.Failure("-1", "单点登录失败");
        }
        return session(c.store, found);
    }

    private static JsonObject session(Store store, JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(token, account);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("userId", Long.parseLong(Store.str(account, "UserId")));
        out.addProperty("userName", userName(store, Store.str(account, "UserId")));
        out.addProperty("userAccount", Store.str(account, "Account"));
        return out;
    }

    private static String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LOGIN_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // the password goes unescaped in the form body, where its '+' reads as a space
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The user id of the token's session; a call without one is refused. */
    static String me(RestCall c) throws Handlers.Failure {
        JsonObject account = c.account();
        if (account == null) {
            throw new Handlers.Failure("-1", "登录已失效，请重新登录");
        }
        return Store.str(account, "UserId");
    }

    static String userName(Store store, String userId) {
        JsonObject user = store.first("users", "UserID", userId);
        return user == null ? "" : Store.str(user, "UserName");
    }

    // ------------------------------------------------------------------ home

    static Object menus(RestCall c) throws Exception {
        me(c);
        JsonObject out = new JsonObject();
        for (String group : new String[]{"myTodo", "myFunc"}) {
            JsonArray items = new JsonArray();
            for (JsonObject m : c.store.find("woMenus", m -> Store.eq(m, "group", group))) {
                m.remove("group");
                items.add(m);
            }
            out.add(group, items);
        }
        return out;
    }

    static Object todoCount(RestCall c) throws Exception {
        String me = me(c);
        JsonObject q = c.json();
        JsonObject out = new JsonObject();
        for (JsonElement code : q.has("codeList") ? q.getAsJsonArray("codeList") : new JsonArray()) {
            String menu = code.getAsString();
            out.addProperty(menu, orders(c.store, q, "mycreatelist".equals(menu)
                    ? o -> Store.eq(o, "createUserid", me) && Store.eq(o, "serviceStatus", 30)
                    : o -> Store.eq(o, "serviceStatus", menu)).size());
        }
        return out;
    }

    static Object todayCount(RestCall c) throws Exception {
        String me = me(c);
        JsonObject q = c.json();
        JsonObject out = new JsonObject();
        String[][] figures = {{"addCount", "24"}, {"accomplishAllCount", "25"}, {"accomplishMyCount", "26"}, {"closeCount", "27"}};
        for (String[] f : figures) {
            out.addProperty(f[0], orders(c.store, q, o -> today(c.store, o, f[1], me)).size());
        }
        return out;
    }

    /** The orders of the request's project (precinctId) that pass the test, newest first. */
    static List<JsonObject> orders(Store store, JsonObject q, Predicate<JsonObject> where) {
        String precinct = Store.str(q, "precinctId");
        List<JsonObject> out = store.find("woOrders", o -> (precinct == null || Store.eq(o, "precinctId", precinct)) && where.test(o));
        out.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return out;
    }

    // ------------------------------------------------------------------ lists

    static Object list(RestCall c, String kind) throws Exception {
        String me = me(c);
        JsonObject q = c.json();
        String status = Store.str(q, "status");
        String key = Store.str(q, "key");
        List<JsonObject> rows = orders(c.store, q, o -> {
            boolean mine;
            switch (kind) {
                case "todo":
                    mine = today(c.store, o, status, me);
                    break;
                case "done":
                    mine = !c.store.find("woLogs", l -> Store.eq(l, "serviceId", Store.str(o, "id")) && Store.eq(l, "opUserid", me)).isEmpty();
                    break;
                case "sendToMe":
                    mine = o.getAsJsonArray("copyUserIds").contains(JsonParser.parseString(me));
                    break;
                case "created":
                    mine = Store.eq(o, "createUserid", me);
                    break;
                default:
                    mine = true;
            }
            return mine && ("todo".equals(kind) || tab(o, status))
                    && same(o, "serviceStyleId", q, "serviceStyle") && same(o, "serviceStatus", q, "serviceStatus")
                    && same(o, "servicePropertyid", q, "servicePropertyid") && same(o, "serviceLevelId", q, "serviceLevelId")
                    && same(o, "serviceSourceid", q, "serviceSourceid") && inTime(o, Store.str(q, "searchFlag"))
                    && (key == null || contains(o, "title", key) || contains(o, "content", key) || contains(o, "servicesNo", key));
        });
        int page = (int) num(q, "pageNum", 1);
        int size = (int) num(q, "pageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(orderBean(c, rows.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("hasNextPage", rows.size() > page * size);
        return out;
    }

    /** A to-do menu: a status code, or one of today's figures (24 added, 25 open, 26 processed by me, 27 closed). */
    private static boolean today(Store store, JsonObject o, String code, String me) {
        String day = now("yyyy-MM-dd");
        switch (String.valueOf(code)) {
            case "24":
                return String.valueOf(Store.str(o, "receptionDate")).startsWith(day);
            case "25":
                return Arrays.asList("12", "13", "20", "21", "23").contains(Store.str(o, "serviceStatus"));
            case "26":
                return !store.find("woLogs", l -> Store.eq(l, "serviceId", Store.str(o, "id")) && Store.eq(l, "opUserid", me)
                        && Store.eq(l, "action", "accomplish") && String.valueOf(Store.str(l, "opDate")).startsWith(day)).isEmpty();
            case "27":
                return Store.eq(o, "serviceStatus", 40) && String.valueOf(Store.str(o, "closeDate")).startsWith(day);
            default:
                return Store.eq(o, "serviceStatus", code);
        }
    }

    /** The status tabs of the read-only lists (WOStatus). */
    private static boolean tab(JsonObject o, String status) {
        String s = Store.str(o, "serviceStatus");
        if ("toHandle".equals(status)) {
            return "12".equals(s) || "13".equals(s);
        } else if ("inHandle".equals(status)) {
            return Arrays.asList("20", "21", "22", "23").contains(s);
        } else if ("toReturnVisit".equals(status)) {
            return "30".equals(s);
        }
        return true;
    }

    private static boolean same(JsonObject o, String field, JsonObject q, String filter) {
        String want = Store.str(q, filter);
        return want == null || want.equals(Store.str(o, field));
    }

    /** searchFlag 1 = today, 2 = the last 7 days, 3 = this month. */
    private static boolean inTime(JsonObject o, String flag) {
        if (flag == null) {
            return true;
        }
        String date = String.valueOf(Store.str(o, "receptionDate"));
        switch (flag) {
            case "1":
                return date.startsWith(now("yyyy-MM-dd"));
            case "2":
                return date.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 7 * 86400000L))) >= 0;
            case "3":
                return date.startsWith(now("yyyy-MM"));
            default:
                return true;
        }
    }

    /** An order as WorkOrderBean reads it: its record with the status name and files. */
    static JsonObject orderBean(RestCall c, JsonObject o) {
        o.addProperty("serviceStatusName", statusName(c.store, Store.str(o, "serviceStatus")));
        JsonArray files = files(c, Store.str(o, "fileGroupid"));
        o.add("fileList", files);
        o.addProperty("fileUrl", files.size() == 0 ? "" : Store.str(files.get(0).getAsJsonObject(), "fileUrl"));
        String sound = Store.str(o, "soundFileId");
        if (sound != null) {
            JsonObject soundFile = new JsonObject();
            soundFile.addProperty("fileId", Long.parseLong(sound));
            soundFile.addProperty("fileUrl", c.server.url() + "api/zuul/fastdfs/fastdfs/downloadFile?fileId=" + sound);
            soundFile.add("soundFileDuration", o.get("soundFileDuration"));
            o.add("soundFile", soundFile);
        }
        return o;
    }

    static JsonArray files(RestCall c, String group) {
        JsonArray out = new JsonArray();
        if (group != null) {
            for (JsonObject f : c.store.find("files", f -> Store.eq(f, "FileID", group))) {
                JsonObject file = new JsonObject();
                file.add("fileId", f.get("ID"));
                file.addProperty("fileUrl", c.server.url() + "api/zuul/fastdfs/fastdfs/downloadFile?fileId=" + Store.str(f, "ID"));
                out.add(file);
            }
        }
        return out;
    }

    static String statusName(Store store, String status) {
        JsonObject s = store.first("woStatuses", "serviceStatus", status);
        return s == null ? "" : Store.str(s, "serviceStatusName");
    }

    // ------------------------------------------------------------------ detail, template, classification

    static Object detail(RestCall c) throws Exception {
        me(c);
        JsonObject o = orderBean(c, order(c.store, c.json().get("id")));
        String status = Store.str(o, "serviceStatus");
        JsonObject top = new JsonObject();
        top.addProperty("serviceStatusName", statusName(c.store, status));
        JsonArray actions = new JsonArray();
        for (String en : allowed(c.store, o)) {
            actions.add(c.store.first("woActions", "actionNameEn", en));
        }
        top.add("actionList", actions);
        List<JsonObject> logs = c.store.find("woLogs", l -> Store.eq(l, "serviceId", Store.str(o, "id")));
        JsonArray logList = new JsonArray();
        for (int i = logs.size() - 1; i >= 0; i--) {
            JsonObject l = logs.get(i);
            l.addProperty("iscurrentStep", i == logs.size() - 1 ? 1 : 0);
            l.add("opFileList", files(c, Store.str(l, "opFileGroupid")));
            logList.add(l);
        }
        JsonObject detail = new JsonObject();
        detail.add("项目名称", o.get("precinctName"));
        detail.add("联系人姓名", o.get("contactName"));
        detail.add("联系电话", o.get("contactPhone"));
        detail.add("期望完成时间", o.get("expireDate"));
        detail.add("工单分类", o.get("serviceTypeName"));
        detail.add("预约上门时间", o.has("appointDatestr") ? o.get("appointDatestr") : JsonNull.INSTANCE);
        JsonObject out = new JsonObject();
        out.add("serviceContent", o);
        out.add("logList", logList);
        out.add("serviceTop", top);
        out.add("serviceDetail", detail);
        return out;
    }

    /** The actions of the order's status; an order waiting for approval offers the approver's pair. */
    static List<String> allowed(Store store, JsonObject o) {
        List<String> out = new ArrayList<>();
        if (Store.eq(o, "serviceStatus", 21)) {
            String type = Store.str(o, "approveType");
            out.add(type + "pass");
            out.add(type + "reject");
            return out;
        }
        JsonObject s = store.first("woStatuses", "serviceStatus", Store.str(o, "serviceStatus"));
        if (s != null) {
            s.getAsJsonArray("actions").forEach(a -> out.add(a.getAsString()));
        }
        return out;
    }

    static Object template(RestCall c) throws Exception {
        me(c);
        JsonObject out = new JsonObject();
        out.addProperty("id", 700 + num(c.param("styleId"), 1));
        out.addProperty("isChooseHandler", 0);
        JsonObject vo = new JsonObject();
        vo.addProperty("id", 800 + num(c.param("kindId"), 1));
        vo.add("fieldList", BackendServer.array(c.store.find("woFields", f -> true)));
        out.add("flowTemplateVo", vo);
        JsonObject step = new JsonObject();
        JsonArray actions = new JsonArray();
        actions.add(c.store.first("woActions", "actionNameEn", "add"));
        step.add("actionList", actions);
        JsonArray steps = new JsonArray();
        steps.add(step);
        out.add("flowStepList", steps);
        return out;
    }

    /** The children of parentId (0 = the roots) for the order style (0 = all styles). */
    static Object classify(RestCall c) throws Exception {
        me(c);
        JsonObject q = c.json();
        String style = Store.str(q, "styleId");
        return c.store.find("woClassify", r -> Store.eq(r, "parentId", Store.str(q, "parentId"))
                && (style == null || "0".equals(style) || Store.eq(r, "styleId", style)));
    }

    // ------------------------------------------------------------------ create and act

    static JsonObject order(Store store, JsonElement id) throws Handlers.Failure {
        JsonObject o = id == null || id.isJsonNull() ? null : store.first("woOrders", "id", id.getAsString());
        if (o == null) {
            throw new Handlers.Failure("-1", "工单不存在");
        }
        return o;
    }

    /** The first of the keys the request has (the simple and the template form spell some differently). */
    private static JsonElement pick(JsonObject q, String... keys) {
        for (String k : keys) {
            if (q.has(k) && !q.get(k).isJsonNull()) {
                return q.get(k);
            }
        }
        return JsonNull.INSTANCE;
    }

    static Object create(RestCall c) throws Exception {
        String me = me(c);
        JsonObject q = c.json();
        String title = Store.str(q, "title");
        String content = Store.str(q, "content");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            throw new Handlers.Failure("-1", "请输入标题和内容");
        }
        JsonObject precinct = c.store.first("precincts", "PrecinctID", Store.str(q, "precinctId"));
        if (precinct == null) {
            throw new Handlers.Failure("-1", "请选择项目");
        }
        long id = c.store.newId();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("servicesNo", "WO" + now("yyyyMMdd") + id);
        o.add("serviceStyleId", pick(q, "serviceStyleId", "serviceStyleid"));
        JsonObject style = c.store.first("woStyles", "styleId", Store.str(o, "serviceStyleId"));
        o.addProperty("serviceStyleName", style == null ? "" : Store.str(style, "styleName"));
        o.add("serviceKindid", pick(q, "serviceKindId", "serviceKindid"));
        o.addProperty("serviceKindName", Store.eq(o, "serviceKindid", 2) ? "内部工单" : "客户工单");
        o.addProperty("title", title.trim());
        o.addProperty("content", content.trim());
        o.add("precinctId", q.get("precinctId"));
        o.addProperty("precinctName", Store.str(precinct, "PrecinctName"));
        o.add("organizationId", precinct.get("OrganizationID"));
        JsonObject house = c.store.first("houses", "HouseID", Store.str(q, "houseId"));
        o.add("houseId", house == null ? JsonNull.INSTANCE : house.get("HouseID"));
        o.addProperty("houseName", house == null ? "" : Store.str(house, "HouseName"));
        o.addProperty("address", Store.str(precinct, "PrecinctName") + (house == null ? "" : Store.str(house, "HouseName")));
        o.add("contactName", pick(q, "contactName"));
        o.add("contactPhone", pick(q, "contactPhone"));
        o.add("customerId", pick(q, "customerId"));
        o.add("customerName", pick(q, "customerName"));
        o.add("customerPhone", pick(q, "customerPhone"));
        JsonElement type = pick(q, "serviceTypeId", "serviceTypeid");
        JsonObject classify = type.isJsonNull() ? null : c.store.first("woClassify", "id", type.getAsString());
        o.add("serviceTypeId", type.isJsonNull() ? JsonNull.INSTANCE : type);
        o.addProperty("serviceTypeName", classify == null ? "" : Store.str(classify, "typeName"));
        o.add("serviceLevelId", pick(q, "serviceLevelid", "serviceLevelId"));
        o.add("appointDatestr", pick(q, "appointDatestr"));
        o.add("fileGroupid", pick(q, "fileGroupId", "fileGroupid"));
        o.add("soundFileId", pick(q, "soundFileId"));
        o.add("soundFileDuration", pick(q, "soundFileDuration"));
        o.add("equipId", pick(q, "equipId", "equipID"));
        o.add("equipNo", pick(q, "equipNo"));
        o.add("equipName", pick(q, "equipName"));
        o.addProperty("serviceSourceid", 2);
        o.addProperty("createUserid", Long.parseLong(me));
        o.addProperty("receptionUserid", Long.parseLong(me));
        o.addProperty("receptionUsername", userName(c.store, me));
        o.addProperty("receptionDate", now("yyyy-MM-dd HH:mm:ss"));
        o.addProperty("expireDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
        o.addProperty("remainDays", "1");
        o.addProperty("isOvertime", 0);
        o.addProperty("isOvertimeStr", "");
        o.add("copyUserIds", new JsonArray());
        JsonArray handlers = userIds(q.getAsJsonArray("nextUserList"));
        o.add("handlerIds", handlers);
        o.addProperty("serviceStatus", handlers.size() > 0 ? 13 : 12);
        c.store.insert("woOrders", "id", o);
        log(c.store, o, me, "add", "新增工单", content.trim(), Store.str(o, "fileGroupid"));
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return out;
    }

    private static JsonArray userIds(JsonArray users) {
        JsonArray out = new JsonArray();
        if (users != null) {
            for (JsonElement u : users) {
                out.add(u.getAsJsonObject().get("userId"));
            }
        }
        return out;
    }

    /**
     * One action on an order: it must be one the order's status offers (the follow-up, copy,
     * co-worker, report and field steps are recorded in any open status); the order then moves
     * to its next status and the step is logged.
     */
    static Object act(RestCall c, String action) throws Exception {
        String me = me(c);
        JsonObject q = c.json();
        JsonObject o = order(c.store, pick(q, "id", "serviceId"));
        String status = Store.str(o, "serviceStatus");
        List<String> allowed = allowed(c.store, o);
        JsonObject changes = new JsonObject();
        String step;
        String remark = Store.str(q, "content");
        JsonElement fileGroup = pick(q, "fileGroupId", "fileGroupid", "opFileGroupid");
        String files = fileGroup.isJsonNull() ? null : fileGroup.getAsString();
        switch (action) {
            case "assignService":
                need(allowed, "assign");
                JsonArray handlers = userIds(q.getAsJsonArray("nextUserList"));
                if (handlers.size() == 0) {
                    throw new Handlers.Failure("-1", "请选择处理人");
                }
                changes.add("handlerIds", handlers);
                changes.addProperty("serviceStatus", 13);
                typeChange(c.store, q, "serviceTypeid", changes);
                step = "分派";
                remark = Store.str(q, "dispatchingRemark");
                break;
            case "acceptService":
                need(allowed, "accept");
                JsonArray self = new JsonArray();
                self.add(Long.parseLong(me));
                changes.add("handlerIds", self);
                changes.addProperty("serviceStatus", 20);
                typeChange(c.store, q, "serviceTypeId", changes);
                step = "接单";
                break;
            case "accomplishService":
                need(allowed, "accomplish");
                changes.addProperty("serviceStatus", 23);
                changes.add("servicePayAmount", pick(q, "servicePayAmount"));
                typeChange(c.store, q, "serviceTypeid", changes);
                step = "完成";
                remark = Store.str(q, "accomplishRemark");
                files = Store.str(q, "accomplishAfterFileGroupid");
                break;
            case "confirmService":
                need(allowed, "confirm");
                changes.addProperty("serviceStatus", 30);
                changes.add("responsibility", pick(q, "responsibility"));
                step = "已解决";
                break;
            case "rejectService":
                need(allowed, "reject");
                changes.addProperty("serviceStatus", 20);
                step = "驳回";
                remark = Store.str(q, "opRemark");
                break;
            case "transfer":
                need(allowed, "transfer");
                JsonArray to = new JsonArray();
                to.add(q.get("toUserId"));
                changes.add("handlerIds", to);
                step = "转单给" + userName(c.store, Store.str(q, "toUserId"));
                remark = Store.str(q, "reason");
                break;
            case "void":
                need(allowed, "void");
                changes.addProperty("serviceStatus", 50);
                changes.add("cancelReason", pick(q, "cancelReason"));
                step = "作废";
                break;
            case "close":
                boolean delay = "1".equals(Store.str(q, "opType"));
                need(allowed, delay ? "delay" : "close");
                changes.addProperty("serviceStatus", 21);
                changes.addProperty("approveType", delay ? "delay" : "close");
                changes.addProperty("approveId", c.store.newId());
                changes.addProperty("statusBeforeApprove", Integer.parseInt(status));
                changes.add("delayDay", pick(q, "delayDay"));
                step = delay ? "申请延期" + Store.str(q, "delayDay") + "天" : "申请强制关单";
                break;
            case "closeApprove":
            case "delayApprove":
                String type = action.startsWith("close") ? "close" : "delay";
                boolean pass = "1".equals(Store.str(q, "isPass"));
                need(allowed, type + (pass ? "pass" : "reject"));
                if (pass && "close".equals(type)) {
                    changes.addProperty("serviceStatus", 40);
                    changes.addProperty("closeDate", now("yyyy-MM-dd HH:mm:ss"));
                } else {
                    changes.add("serviceStatus", o.get("statusBeforeApprove"));
                    if (pass) {
                        changes.addProperty("expireDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()
                                + num(Store.str(o, "delayDay"), 0) * 86400000L + 86400000L)));
                    }
                }
                changes.addProperty("approveType", "");
                step = ("close".equals(type) ? "强制关单" : "延期") + (pass ? "通过" : "不通过");
                break;
            case "visit":
                need(allowed, "visit");
                boolean visited = !"2".equals(Store.str(q, "visitResult"));
                if (visited) {
                    changes.addProperty("serviceStatus", 40);
                    changes.addProperty("closeDate", now("yyyy-MM-dd HH:mm:ss"));
                }
                changes.add("visitSatisfaction", pick(q, "visitSatisfaction"));
                step = visited ? "回访" : "回访不成功";
                remark = Store.str(q, "visitRemark");
                break;
            case "back":
                open(status);
                String back = Store.str(q, "backStepId");
                if (back == null || Integer.parseInt(back) >= Integer.parseInt(status) || c.store.first("woStatuses", "serviceStatus", back) == null) {
                    throw new Handlers.Failure("-1", "请选择之前的步骤");
                }
                changes.addProperty("serviceStatus", Integer.parseInt(back));
                step = "退回到" + statusName(c.store, back);
                break;
            case "pending":
                if (!"20".equals(status)) {
                    throw new Handlers.Failure("-1", "当前状态不能进行该操作");
                }
                changes.addProperty("serviceStatus", 22);
                step = "挂起";
                break;
            case "send":
                open(status);
                JsonArray copies = o.getAsJsonArray("copyUserIds");
                for (JsonElement id : userIds(q.getAsJsonArray("userList"))) {
                    if (!copies.contains(id)) {
                        copies.add(id);
                    }
                }
                changes.add("copyUserIds", copies);
                step = "抄送";
                remark = Store.str(q, "copyContent");
                break;
            case "distribute":
                open(status);
                changes.add("cooperateList", q.get("cooperateList"));
                step = "添加协作人";
                break;
            case "reply":
                open(status);
                step = "回复";
                remark = Store.str(q, "copyContent");
                break;
            default: // comment, report, arrive, construct
                open(status);
                step = "comment".equals(action) ? "跟进" : "report".equals(action) ? "上报" : "arrive".equals(action) ? "到场" : "施工";
        }
        c.store.update("woOrders", "id", Store.str(o, "id"), changes);
        log(c.store, o, me, action, step, remark, files);
        return JsonNull.INSTANCE;
    }

    /** The steps an order can be sent back to: the working statuses before its own ({id, name}). */
    static Object backSteps(RestCall c) throws Exception {
        me(c);
        JsonObject o = order(c.store, c.json().get("serviceId"));
        int status = Integer.parseInt(Store.str(o, "serviceStatus"));
        JsonArray out = new JsonArray();
        for (String step : new String[]{"12", "13", "20"}) {
            if (Integer.parseInt(step) < status) {
                JsonObject bean = new JsonObject();
                bean.addProperty("id", Integer.parseInt(step));
                bean.addProperty("name", statusName(c.store, step));
                out.add(bean);
            }
        }
        return out;
    }

    private static void need(List<String> allowed, String action) throws Handlers.Failure {
        if (!allowed.contains(action)) {
            throw new Handlers.Failure("-1", "当前状态不能进行该操作");
        }
    }

    private static void open(String status) throws Handlers.Failure {
        if ("40".equals(status) || "50".equals(status)) {
            throw new Handlers.Failure("-1", "工单已关闭");
        }
    }

    private static void typeChange(Store store, JsonObject q, String key, JsonObject changes) {
        JsonObject classify = store.first("woClassify", "id", Store.str(q, key));
        if (classify != null) {
            changes.add("serviceTypeId", classify.get("id"));
            changes.add("serviceTypeName", classify.get("typeName"));
        }
    }

    static void log(Store store, JsonObject o, String userId, String action, String step, String remark, String files) {
        JsonObject l = new JsonObject();
        l.add("serviceId", o.get("id"));
        l.addProperty("action", action);
        l.addProperty("opUserid", Long.parseLong(userId));
        l.addProperty("opUsername", userName(store, userId));
        l.addProperty("opStepname", step);
        l.addProperty("opRemark", remark == null ? "" : remark);
        l.addProperty("opState", step);
        l.addProperty("opDate", now("yyyy-MM-dd HH:mm:ss"));
        l.addProperty("opFileGroupid", files);
        store.insert("woLogs", null, l);
    }

    // ------------------------------------------------------------------ charge and materials

    /** Records the charge of an order and answers with its payment order (to be paid, 1). */
    static Object payment(RestCall c) throws Exception {
        String me = me(c);
        JsonObject q = c.json();
        JsonObject o = order(c.store, q.get("serviceId"));
        open(Store.str(o, "serviceStatus"));
        java.math.BigDecimal sum = new java.math.BigDecimal(Store.str(q, "laborCost"))
                .add(new java.math.BigDecimal(Store.str(q, "materialCost"))).add(new java.math.BigDecimal(Store.str(q, "otherCost")));
        if (sum.signum() <= 0) {
            throw new Handlers.Failure("-1", "总费用不能小于等于0");
        }
        JsonObject charge = new JsonObject();
        charge.add("serviceId", o.get("id"));
        charge.addProperty("chargeSum", sum.toPlainString());
        charge.addProperty("orderAmount", sum.toPlainString());
        charge.add("chargeRemark", q.get("chargeRemark"));
        charge.add("paymentType", q.get("paymentType"));
        charge.addProperty("chargeStatus", 1);
        charge.addProperty("orderNo", "PAY" + c.store.newId());
        charge.addProperty("orderUrl", c.server.url() + "pay?orderNo=" + Store.str(charge, "orderNo"));
        c.store.insert("woCharges", "id", charge);
        log(c.store, o, me, "charge", "收费", "应收" + sum.toPlainString() + "元", null);
        return charge;
    }

    static Object applyMaterial(RestCall c) throws Exception {
        String me = me(c);
        JsonObject q = c.json();
        JsonObject o = order(c.store, q.get("serviceId"));
        JsonObject house = c.store.first("woStoreHouses", "id", Store.str(q, "storeHouseId"));
        JsonArray lines = q.has("materialDetail") ? q.getAsJsonArray("materialDetail") : new JsonArray();
        if (house == null || lines.size() == 0) {
            throw new Handlers.Failure("-1", "请选择库房和物料");
        }
        long id = c.store.newId();
        double money = 0;
        JsonArray detail = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            double amount = line.get("amount").getAsDouble();
            double price = line.get("price").getAsDouble();
            JsonObject d = new JsonObject();
            d.addProperty("id", c.store.newId());
            d.addProperty("formId", id);
            d.add("materialId", line.get("materialId"));
            d.add("materialCode", line.get("materialCode"));
            d.add("materialName", line.get("materialName"));
            d.addProperty("amount", amount);
            d.addProperty("actualAmount", 0);
            d.addProperty("price", price);
            d.addProperty("money", amount * price);
            d.addProperty("isDelete", 0);
            d.add("usage", line.get("usage"));
            d.add("usageName", line.get("usage"));
            detail.add(d);
            money += amount * price;
        }
        JsonObject apply = q.deepCopy();
        apply.addProperty("id", id);
        apply.addProperty("formNo", "LL" + now("yyyyMMdd") + id);
        apply.addProperty("formStatus", 1);
        apply.add("storeHouseName", house.get("storeHouseName"));
        apply.addProperty("money", money);
        apply.add("materialDetail", detail);
        apply.addProperty("drawUserId", me);
        apply.addProperty("drawUserName", userName(c.store, me));
        c.store.insert("woMaterialApplies", "id", apply);
        log(c.store, o, me, "material", "领料申请", Store.str(apply, "formNo"), null);
        return JsonNull.INSTANCE;
    }

    static Object deleteMaterialApply(RestCall c) throws Exception {
        me(c);
        String id = Store.str(c.json(), "id");
        JsonObject apply = c.store.first("woMaterialApplies", "id", id);
        if (apply == null || !Store.eq(apply, "formStatus", 1)) {
            throw new Handlers.Failure("-1", "已出库的申领单不能删除");
        }
        c.store.delete("woMaterialApplies", "id", id);
        return JsonNull.INSTANCE;
    }

    static Object materials(RestCall c) throws Exception {
        me(c);
        JsonObject q = c.json();
        String key = Store.str(q, "key");
        List<JsonObject> rows = c.store.find("woMaterials", m -> Store.eq(m, "storeHouseId", Store.str(q, "storeHouseId"))
                && (key == null || contains(m, "materialName", key) || contains(m, "materialCode", key)));
        int page = (int) num(q, "pageNum", 1);
        int size = (int) num(q, "pageSize", 10);
        return rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
    }

    // ------------------------------------------------------------------ pickers

    static Object precincts(RestCall c) throws Exception {
        me(c);
        JsonArray out = new JsonArray();
        for (JsonObject p : c.store.find("precincts", p -> true)) {
            JsonObject bean = new JsonObject();
            bean.add("precinctId", p.get("PrecinctID"));
            bean.add("precinctName", p.get("PrecinctName"));
            out.add(bean);
        }
        return out;
    }

    /** The rooms of a project as HouseBean: room type 6 (an owner's room). */
    static Object houses(RestCall c, Predicate<JsonObject> where) throws Exception {
        me(c);
        JsonArray out = new JsonArray();
        for (JsonObject h : c.store.find("houses", where)) {
            JsonObject precinct = c.store.first("precincts", "PrecinctID", Store.str(h, "PrecinctID"));
            JsonObject bean = new JsonObject();
            bean.add("houseId", h.get("HouseID"));
            bean.add("houseName", h.get("HouseName"));
            bean.addProperty("houseFullName", (precinct == null ? "" : Store.str(precinct, "PrecinctName")) + Store.str(h, "HouseName"));
            bean.addProperty("houseType", "6");
            bean.addProperty("isHasChild", false);
            out.add(bean);
        }
        return out;
    }

    /** A tree node's children: a project's buildings (woBuildings, type 2), or the rooms of a building. */
    static Object houseChildren(RestCall c) throws Exception {
        String id = c.param("houseId");
        JsonObject building = c.store.first("woBuildings", "id", id);
        if (building != null) {
            return houses(c, h -> inBuilding(h, building));
        }
        me(c);
        JsonArray out = new JsonArray();
        for (JsonObject b : c.store.find("woBuildings", r -> Store.eq(r, "precinctId", id))) {
            JsonObject bean = new JsonObject();
            bean.add("houseId", b.get("id"));
            bean.add("houseName", b.get("buildingName"));
            bean.addProperty("houseType", "2");
            bean.addProperty("isHasChild", !c.store.find("houses", h -> inBuilding(h, b)).isEmpty());
            out.add(bean);
        }
        return out;
    }

    private static boolean inBuilding(JsonObject house, JsonObject building) {
        return Store.eq(house, "PrecinctID", Store.str(building, "precinctId")) && Store.eq(house, "BuildingName", Store.str(building, "buildingName"));
    }

    /** The owner (customer) of a room; none gives no data. */
    static Object owner(RestCall c) throws Exception {
        me(c);
        JsonObject customer = c.store.first("customers", "HouseID", c.param("houseId"));
        if (customer == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject bean = new JsonObject();
        bean.add("ownerId", customer.get("CustomerID"));
        bean.add("ownerName", customer.get("CustomerName"));
        bean.add("ownerPhone", customer.get("MobilePhone"));
        return bean;
    }

    static Object dictionary(RestCall c) throws Exception {
        me(c);
        JsonObject d = c.store.first("woDictionaries", "dictionaryDdcode", Store.str(c.json(), "dictionaryDdcode"));
        if (d == null) {
            throw new Handlers.Failure("-1", "字典不存在");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("items")) {
            JsonObject item = new JsonObject();
            item.add("dictionaryitemItemcode", e.getAsJsonArray().get(0));
            item.add("dictionaryitemItemname", e.getAsJsonArray().get(1));
            items.add(item);
        }
        d.remove("items");
        d.add("dictionaryitemVos", items);
        return d;
    }

    static JsonArray users(Store store, Predicate<JsonObject> where) {
        JsonArray out = new JsonArray();
        for (JsonObject u : store.find("users", where)) {
            JsonObject bean = new JsonObject();
            bean.add("userId", u.get("UserID"));
            bean.add("userName", u.get("UserName"));
            bean.add("userAccount", u.get("Account"));
            bean.add("userTelephone", u.get("MobilePhone"));
            bean.add("organizationId", u.get("DepartmentID"));
            bean.add("organizationName", u.get("DepartmentName"));
            out.add(bean);
        }
        return out;
    }

    static Object searchUsers(RestCall c) throws Exception {
        me(c);
        String name = c.param("userName");
        JsonArray found = users(c.store, u -> contains(u, "UserName", name));
        int page = (int) num(c.param("pageIndex"), 1);
        int size = (int) num(c.param("pageSize"), 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(found.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("hasNextPage", found.size() > page * size);
        return out;
    }

    static JsonArray departments(Store store, Predicate<JsonObject> where) {
        JsonArray out = new JsonArray();
        for (JsonObject d : store.find("departments", where)) {
            JsonObject bean = new JsonObject();
            bean.add("organizationId", d.get("DepartmentID"));
            bean.add("departmentId", d.get("DepartmentID"));
            bean.add("organizationParentId", d.get("ParentID"));
            bean.add("organizationName", d.get("DepartmentName"));
            String id = Store.str(d, "DepartmentID");
            boolean children = !store.find("departments", x -> Store.eq(x, "ParentID", id)).isEmpty();
            bean.addProperty("isHasChild", children);
            bean.addProperty("hasChild", children);
            out.add(bean);
        }
        return out;
    }

    /** {organizationVos: [root with childOrganizations]}. */
    static Object rootOrganization(RestCall c) throws Exception {
        me(c);
        JsonArray roots = departments(c.store, d -> Store.eq(d, "ParentID", 0));
        for (JsonElement r : roots) {
            String id = Store.str(r.getAsJsonObject(), "organizationId");
            r.getAsJsonObject().add("childOrganizations", departments(c.store, d -> Store.eq(d, "ParentID", id)));
        }
        JsonObject out = new JsonObject();
        out.add("organizationVos", roots);
        return out;
    }

    static Object organizations(Store store, String parentId) {
        JsonObject out = new JsonObject();
        out.add("organizationVos", departments(store, d -> Store.eq(d, "ParentID", parentId)));
        return out;
    }

    // ------------------------------------------------------------------ helpers

    /** The rows of a table whose field equals the request's key. */
    static Object byField(RestCall c, String table, String field, String key) throws Exception {
        me(c);
        String value = Store.str(c.json(), key);
        return c.store.find(table, r -> Store.eq(r, field, value));
    }

    static JsonElement first(JsonArray a) {
        return a.size() == 0 ? JsonNull.INSTANCE : a.get(0);
    }

    static boolean contains(JsonObject o, String field, String part) {
        if (part == null || part.isEmpty()) {
            return true;
        }
        String v = Store.str(o, field);
        return v != null && v.contains(part);
    }

    static long num(JsonObject o, String field, long def) {
        return num(Store.str(o, field), def);
    }

    static long num(String v, long def) {
        try {
            return v == null ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
