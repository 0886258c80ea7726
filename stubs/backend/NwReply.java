/*
 * Stand-in back end (see BackendServer): the Response.Data of an envelope reply, as
 * BaseResponseData reads it: NWRespCode ("0000" = success), NWErrMsg, RecordCount, Record[].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class NwReply {
    final String code;
    final String msg;
    final JsonArray records = new JsonArray();
    final JsonObject extra = new JsonObject();
    Integer count;
    /** Head.NWExID of the reply (the session after log-in / log-out); null = echo the request's. */
    String exId;

    private NwReply(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static NwReply ok(List<JsonObject> rows) {
        NwReply r = new NwReply("0000", "");
        rows.forEach(r.records::add);
        return r;
    }

    public static NwReply ok(JsonObject... rows) {
        return ok(java.util.Arrays.asList(rows));
    }

    public static NwReply fail(String code, String msg) {
        return new NwReply(code, msg);
    }

    /** RecordCount (total of a paged query); defaults to the number of records. */
    public NwReply count(int total) {
        count = total;
        return this;
    }

    /** Another field of Response.Data, e.g. PAGE_INFO. */
    public NwReply with(String field, JsonElement value) {
        extra.add(field, value);
        return this;
    }

    JsonObject toJson() {
        JsonObject d = new JsonObject();
        d.addProperty("NWRespCode", code);
        d.addProperty("NWErrMsg", msg);
        d.addProperty("RecordCount", count != null ? count : records.size());
        d.add("Record", records);
        extra.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        return d;
    }
}
