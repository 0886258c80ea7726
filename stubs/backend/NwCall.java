/*
 * Stand-in back end (see BackendServer): one decrypted envelope request,
 * {"Request":{"Head":{NWCode,NWExID,NWGUID,NWRandom,NWVersion,ModuleID,SubDBConfigID[,DataFlag]},"Data":..}},
 * as HttpTask and the Retrofit netApiCode/v10ApiCode path send it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class NwCall {
    public final BackendServer server;
    public final Store store;
    public final JsonObject head;
    /** Request.Data; a one-item array (header data2Array) is read as its item; absent = {}. */
    public final JsonObject data;
    /** Request.Data as sent. */
    public final JsonElement rawData;
    /** The account of the session named by Head.NWExID, or null (not logged in). */
    public final JsonObject account;
    private final String precinctHeader;

    NwCall(BackendServer server, JsonObject head, JsonElement data, String precinctHeader) {
        this.server = server;
        this.store = server.store;
        this.head = head;
        this.rawData = data;
        if (data != null && data.isJsonArray() && data.getAsJsonArray().size() > 0
                && data.getAsJsonArray().get(0).isJsonObject()) {
            this.data = data.getAsJsonArray().get(0).getAsJsonObject();
        } else {
            this.data = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        }
        String exId = exId();
        this.account = exId == null ? null : store.sessions.get(exId);
        this.precinctHeader = precinctHeader;
    }

    public String code() {
        return Store.str(head, "NWCode");
    }

    public String exId() {
        String id = Store.str(head, "NWExID");
        return id == null || id.isEmpty() ? null : id;
    }

    boolean sessionEnded() {
        return exId() != null && store.endedSessions.containsKey(exId());
    }

    /** A Data field as text, or def when absent. */
    public String str(String field, String def) {
        String v = Store.str(data, field);
        return v == null ? def : v;
    }

    public long num(String field, long def) {
        String v = str(field, null);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The caller: the session's user, else Data.UserID / UserId. */
    public long userId() {
        if (account != null) {
            return (long) account.get("UserId").getAsDouble();
        }
        return num("UserID", num("UserId", num("userId", 0)));
    }

    /** Data.PrecinctID, else the precinctId header HttpTask adds. */
    public long precinctId() {
        long id = num("PrecinctID", 0);
        if (id == 0 && precinctHeader != null && !precinctHeader.isEmpty()) {
            id = Long.parseLong(precinctHeader);
        }
        return id;
    }
}
