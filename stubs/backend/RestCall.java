/*
 * Stand-in back end (see BackendServer): one call of a REST path (the Retrofit services of
 * com.brirador.delegate.api, the upload paths). Replies are {"resultCode":"0","resultMsg":..,"resultData":..}.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RestCall {
    public final BackendServer server;
    public final Store store;
    public final String method;
    public final String path;
    public final byte[] body;
    private final HttpExchange ex;

    RestCall(BackendServer server, HttpExchange ex, String path, byte[] body) {
        this.server = server;
        this.store = server.store;
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.path = path;
        this.body = body;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The account of the session named by the token header, or null. */
    public JsonObject account() {
        String token = header("token");
        return token == null ? null : store.sessions.get(token);
    }

    /** Query parameters, then form fields (x-www-form-urlencoded body), then multipart text fields. */
    public String param(String name) {
        String v = decodeForm(ex.getRequestURI().getRawQuery()).get(name);
        if (v == null && contentType().contains("x-www-form-urlencoded")) {
            v = decodeForm(new String(body, StandardCharsets.UTF_8)).get(name);
        }
        if (v == null && contentType().contains("multipart/")) {
            for (Part p : parts()) {
                if (name.equals(p.name) && p.fileName == null) {
                    v = new String(p.data, StandardCharsets.UTF_8);
                }
            }
        }
        return v;
    }

    /** The JSON body (decrypted first when the ENC_DES header is set); {} when empty. */
    public JsonObject json() throws Exception {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (header("ENC_DES") != null && !text.isEmpty()) {
            text = BackendServer.decrypt(text);
        }
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
    }

    String contentType() {
        String t = header("Content-Type");
        return t == null ? "" : t;
    }

    /** A multipart/form-data part. */
    public static final class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] data;
    }

    public List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        String type = contentType();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attr(String line, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> decodeForm(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
        }
        return out;
    }

    /** The REST reply shape HttpResult binds: resultCode ("0" = success), resultMsg, resultData. */
    public static JsonObject result(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMsg", msg);
        o.add("resultData", data);
        return o;
    }

    /** A reply that is not JSON (a file, a page). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }
}
