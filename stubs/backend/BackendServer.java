/*
 * Stand-in for the app's back-end server (the "NW" request endpoint newseeserver.aspx and the
 * ns-face-* Java hosts, the V10 api/brirador/server endpoint, the REST services of the Retrofit
 * interfaces, file upload/download and the web root), which can't be had here. It runs in-process
 * on 127.0.0.1 (JDK HttpServer), holds its records in a Store loaded from data.json beside this
 * file, answers queries from them and changes them when the app submits. Handlers are registered
 * in Handlers.register (one table).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    /** The protocol's own envelope key: LocalStoreSingleton.getServerKey() for a host without "customerhost". */
    public static final String KEY = "01234567890123456789012345678901";

    static final Gson GSON = new Gson();

    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<String, Handlers.Code> codes = new HashMap<>();
    private final Map<String, Handlers.Rest> rest = new LinkedHashMap<>();

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        Handlers.register(this);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the records of data.json. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(Store.load(), port);
        server.http.start();
        return server;
    }

    public void stop() {
        // the requests being answered get their replies first (at most 2 s), so none fails after its screen is gone
        long end = System.currentTimeMillis() + 2000;
        while (open.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** http://127.0.0.1:port/ : the web root (the app's Server_ROOT). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The address the app stores as its ServerUrl. */
    public String serverUrl() {
        return url() + "newseeserver.aspx";
    }

    /** Registers the handler of a request code (Request.Head.NWCode). */
    public void code(String nwCode, Handlers.Code handler) {
        codes.put(nwCode.toLowerCase(), handler);
    }

    /** Registers the handler of a REST path (no leading "/", no query), e.g. "api/oauth/login". */
    public void rest(String path, Handlers.Rest handler) {
        rest.put(path, handler);
    }

    /** Start command: java backend.BackendServer [port]; prints the ServerUrl and serves until killed. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend ServerUrl=" + server.serverUrl());
    }

    // ------------------------------------------------------------------ routing

    private void serve(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            Handlers.Rest restHandler = rest.get(path);
            if (restHandler != null) {
                replyRest(ex, restHandler, new RestCall(this, ex, path, body));
            } else if (isEnvelopePath(path) && "POST".equals(ex.getRequestMethod())) {
                replyEnvelope(ex, body);
            } else if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                Files.page(this, ex, path);
            } else {
                JsonObject err = RestCall.result("-1", "服务端未实现接口：" + path, null);
                send(ex, 200, "application/json;charset=UTF-8", err.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            open.decrementAndGet();
        }
    }

    /** newseeserver.aspx (BriradorServer.aspx on the SDK's test host), its "/call" and "/remote/app" forms, ns-face-{hr,oa,sys,bcrm}/rest/x/m and the V10 endpoint. */
    private static boolean isEnvelopePath(String path) {
        String p = path.toLowerCase().replaceFirst("/+$", "");
        return p.endsWith("newseeserver.aspx") || p.endsWith("briradorserver.aspx") || p.endsWith("call") || p.endsWith("remote/app")
                || p.matches("(.*/)?ns-face-[a-z]+/rest/[a-z]+/m") || p.endsWith("api/brirador/server");
    }

    private void replyRest(HttpExchange ex, Handlers.Rest handler, RestCall call) throws Exception {
        Object out;
        try {
            out = handler.handle(call);
        } catch (Handlers.Failure f) {
            out = RestCall.result(f.code, f.getMessage(), null);
        }
        if (out instanceof RestCall.Raw) {
            RestCall.Raw raw = (RestCall.Raw) out;
            send(ex, raw.status, raw.contentType, raw.body);
            return;
        }
        JsonElement json = out instanceof JsonElement && ((JsonElement) out).isJsonObject()
                && ((JsonObject) out).has("resultCode") ? (JsonElement) out : RestCall.result("0", "成功", GSON.toJsonTree(out));
        String text = json.toString();
        if (call.header("ENC_DES") != null) {
            text = encrypt(text);
        }
        send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void replyEnvelope(HttpExchange ex, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            text = URLDecoder.decode(text, "UTF-8");
        }
        // a request2Array header sends the envelope as a one-element array
        JsonElement parsed = JsonParser.parseString(decrypt(text));
        JsonObject request = (parsed.isJsonArray() ? parsed.getAsJsonArray().get(0) : parsed).getAsJsonObject().getAsJsonObject("Request");
        String reply = encrypt(answer(request, ex.getRequestHeaders().getFirst("precinctId")).toString());
        send(ex, 200, "text/plain;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers one decrypted {"Head":..,"Data":..} with {"Response":{"Head":..,"Data":..}}. */
    JsonObject answer(JsonObject request, String precinctHeader) {
        JsonObject head = request.getAsJsonObject("Head");
        String nwCode = Store.str(head, "NWCode");
        NwCall call = new NwCall(this, head, request.get("Data"), precinctHeader);
        NwReply reply;
        Handlers.Code handler = nwCode == null ? null : codes.get(nwCode.toLowerCase());
        if (handler == null) {
            reply = NwReply.fail("-1", "服务端未实现接口：" + nwCode);
        } else if (call.sessionEnded() && !"1".equals(nwCode)) {
            reply = NwReply.fail("-998", "您的账号已退出或在其他设备登录,请重新登录");
        } else {
            try {
                reply = handler.handle(call);
            } catch (Handlers.Failure f) {
                reply = NwReply.fail(f.code, f.getMessage());
            }
        }
        JsonObject outHead = new JsonObject();
        outHead.addProperty("NWCode", nwCode);
        outHead.addProperty("NWExID", reply.exId != null ? reply.exId : Store.str(head, "NWExID"));
        JsonObject response = new JsonObject();
        response.add("Head", outHead);
        response.add("Data", reply.toJson());
        JsonObject root = new JsonObject();
        root.add("Response", response);
        return root;
    }

    // ------------------------------------------------------------------ helpers

    public static String encrypt(String clear) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(clear.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static JsonArray array(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
