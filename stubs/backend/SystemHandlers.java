/*
 * Stand-in back end (see BackendServer): the first request codes, answered from the Store:
 * log-in (1; legacy keys Account/Password, V10 keys username/password), log-out (4), account
 * details (9007), work menus (2513; Head.DataFlag "1" = the V10 menu tree; a URL "~/.." is a page of the
 * server's own root, answered as its full address), start picture (2544),
 * version and server time (4010), upgrade notice (100000), dictionaries (9904), file ids (3050020)
 * and the Java-side token (SYS_getToken).
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

final class SystemHandlers {
    private SystemHandlers() {
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The user row of an account merged into the account's own fields (no password). */
    static JsonObject accountRecord(Store store, JsonObject account) {
        JsonObject rec = account.deepCopy();
        rec.remove("Password");
        JsonObject user = store.first("users", "UserID", Store.str(account, "UserId"));
        if (user != null) {
            user.entrySet().forEach(e -> {
                if (!rec.has(e.getKey())) {
                    rec.add(e.getKey(), e.getValue());
                }
            });
        }
        return rec;
    }

    static NwReply login(NwCall call) throws Handlers.Failure {
        String name = call.str("Account", call.str("username", ""));
        String password = call.str("Password", call.str("password", ""));
        if (name.isEmpty() || password.isEmpty()) {
            throw new Handlers.Failure("-1", "请输入账号和密码");
        }
        List<JsonObject> found = call.store.find("accounts", a -> name.equalsIgnoreCase(Store.str(a, "Account")));
        if (found.isEmpty() || !password.equals(Store.str(found.get(0), "Password"))) {
            throw new Handlers.Failure("-1", "账号或密码错误");
        }
        JsonObject account = found.get(0);
        String session = UUID.randomUUID().toString().replace("-", "");
        call.store.sessions.put(session, account);

        JsonObject rec = accountRecord(call.store, account);
        rec.addProperty("NWExID", session);
        rec.addProperty("NWESessionId", session);
        rec.addProperty("token", session);
        rec.addProperty("UserToken", session);
        rec.addProperty("userAccount", Store.str(account, "Account"));
        rec.addProperty("ServerDatetime", now("yyyy-MM-dd HH:mm:ss"));
        NwReply reply = NwReply.ok(rec);
        reply.exId = session;
        return reply;
    }

    static NwReply logout(NwCall call) {
        String session = call.exId();
        if (session != null && call.store.sessions.remove(session) != null) {
            call.store.endedSessions.put(session, true);
        }
        NwReply reply = NwReply.ok();
        reply.exId = "";
        return reply;
    }

    static NwReply accountInfo(NwCall call) throws Handlers.Failure {
        long userId = call.num("UserId", call.userId());
        JsonObject user = call.store.first("users", "UserID", userId);
        if (user == null) {
            throw new Handlers.Failure("-1", "用户不存在");
        }
        return NwReply.ok(user);
    }

    static NwReply menus(NwCall call) {
        if ("1".equals(Store.str(call.head, "DataFlag"))) {
            return NwReply.ok(call.store.find("v10Menus", m -> true));
        }
        List<JsonObject> menus = call.store.find("menus", m -> true);
        for (JsonObject m : menus) {
            // "~/": a page of the server's own root, handed out as its full address (the branches that open URL as it is)
            if (Store.str(m, "URL") != null && Store.str(m, "URL").startsWith("~/")) {
                m.addProperty("URL", call.server.url() + Store.str(m, "URL").substring(2));
            }
        }
        JsonObject work = new JsonObject();
        work.add("Menus", BackendServer.array(menus));
        work.addProperty("IsNewServiceManagement", 1);
        work.addProperty("QualityPhotoControl", "");
        return NwReply.ok(work);
    }

    static NwReply startPicture(NwCall call) {
        List<JsonObject> pages = call.store.find("startPages", p -> true);
        return pages.isEmpty() ? NwReply.ok() : NwReply.ok(pages.get(pages.size() - 1));
    }

    static NwReply version(NwCall call) {
        String key = call.str("VersionKey", null);
        List<JsonObject> rows = call.store.find("versions", v -> key == null || Store.eq(v, "VersionKey", key));
        if (rows.isEmpty()) {
            rows = call.store.find("versions", v -> true);
        }
        JsonObject info = rows.isEmpty() ? new JsonObject() : rows.get(0);
        info.addProperty("ServerDatetime", now("yyyy-MM-dd HH:mm:ss"));
        return NwReply.ok(info);
    }

    /** The upgrade log rows planned after now, newest first (what the app's query asks for). */
    static NwReply upgradeNotice(NwCall call) {
        String now = now("yyyy/MM/dd HH:mm:ss");
        List<JsonObject> rows = call.store.find("upgradeLogs", r -> {
            String at = Store.str(r, "estimateUPDate");
            return at != null && at.compareTo(now) > 0;
        });
        rows.sort((a, b) -> Long.compare(b.get("ID").getAsLong(), a.get("ID").getAsLong()));
        return NwReply.ok(rows);
    }

    static NwReply paramDic(NwCall call) {
        String type = call.str("ParamTypeID", "");
        return NwReply.ok(call.store.find("paramDics", p -> Store.eq(p, "ParamTypeID", type)));
    }

    /** Reserves a file group id for FileCount files to come. */
    static NwReply fileIds(NwCall call) {
        JsonObject group = new JsonObject();
        group.addProperty("FileID", String.valueOf(call.store.newId()));
        group.addProperty("FileCount", (int) call.num("FileCount", 1));
        call.store.insert("fileGroups", null, group);
        return NwReply.ok(group.deepCopy());
    }

    static NwReply javaToken(NwCall call) throws Handlers.Failure {
        if (call.account == null) {
            throw new Handlers.Failure("-1", "未登录");
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", call.exId());
        return NwReply.ok(token);
    }
}
