/*
 * Stand-in back end (see BackendServer): the records it holds. Loaded from data.json beside this
 * file (or -Dbackend.data=path); every table is a list of JSON records; what the app submits
 * changes them in memory for the life of the server.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    /** Session id (Head.NWExID / token) -> account record. */
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** Sessions that logged out or were replaced by a later log-in of the same account. */
    final Map<String, Boolean> endedSessions = new ConcurrentHashMap<>();
    private long nextId = 100000;

    static Store load() throws IOException {
        Store store = new Store();
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = java.nio.file.Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                List<JsonObject> rows = store.table(table.getKey());
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return store;
    }

    /** The rows of a table (created empty on first use); guard changes with synchronized (list). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JsonObject> find(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> rows = table(table);
        synchronized (rows) {
            for (JsonObject row : rows) {
                if (where.test(row)) {
                    out.add(row.deepCopy());
                }
            }
        }
        return out;
    }

    /** The first row whose field equals value (compared as text), or null. */
    public JsonObject first(String table, String field, Object value) {
        List<JsonObject> rows = find(table, r -> eq(r, field, value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row; a row without its id field gets the next free id. Returns the stored row. */
    public JsonObject insert(String table, String idField, JsonObject row) {
        if (idField != null && str(row, idField) == null) {
            row.addProperty(idField, newId());
        }
        table(table).add(row);
        return row;
    }

    /** Sets the given fields on every row where field equals value; returns how many changed. */
    public int update(String table, String field, Object value, JsonObject changes) {
        int n = 0;
        List<JsonObject> rows = table(table);
        synchronized (rows) {
            for (JsonObject row : rows) {
                if (eq(row, field, value)) {
                    changes.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                    n++;
                }
            }
        }
        return n;
    }

    public int delete(String table, String field, Object value) {
        List<JsonObject> rows = table(table);
        synchronized (rows) {
            int before = rows.size();
            rows.removeIf(r -> eq(r, field, value));
            return before - rows.size();
        }
    }

    public synchronized long newId() {
        return ++nextId;
    }

    public static boolean eq(JsonObject row, String field, Object value) {
        String v = str(row, field);
        return v != null && value != null && v.equals(String.valueOf(value));
    }

    /** A field as text (numbers as written: 12 not 12.0), or null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(field);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : e.getAsString();
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
