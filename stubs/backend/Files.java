/*
 * Stand-in back end (see BackendServer): files and pages. Uploads (the Java host's
 * ns-face-sys/rest/system/uploadFile, the work-order FastDFS upload) are kept in the "files" table
 * (ID, FileID = group, FileName, ContentType, FileSize, CreateUserID, Base64); the system file codes
 * list (9902) and delete (9903) them; downloads and images (imgshow.aspx, downLoad.aspx,
 * ShowFile.aspx, FastDFS downloadFile) are served from it; any other GET is a plain page of the
 * stand-in's own (the web root the app's web views open).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Files {
    private Files() {
    }

    /** Stores one uploaded part in a group (0 / absent = a new group). */
    static JsonObject save(Store store, RestCall.Part part, String group, String userId) {
        JsonObject file = new JsonObject();
        file.addProperty("FileID", group == null || group.isEmpty() || "0".equals(group) ? store.newId() : Long.parseLong(group));
        file.addProperty("FileName", part.fileName);
        file.addProperty("ContentType", part.contentType == null ? "application/octet-stream" : part.contentType);
        file.addProperty("FileSize", part.data.length);
        file.addProperty("CreateUserID", userId);
        file.addProperty("Base64", Base64.getEncoder().encodeToString(part.data));
        return store.insert("files", "ID", file);
    }

    static RestCall.Part filePart(RestCall call) throws Handlers.Failure {
        for (RestCall.Part p : call.parts()) {
            if (p.fileName != null) {
                return p;
            }
        }
        throw new Handlers.Failure("-1", "没有上传文件");
    }

    /** Reply: [{"Response":{"Data":{"NWRespCode":"0000","NWErrMsg":"","id":..,"groupId":..}}}], plain JSON. */
    static Object uploadJava(RestCall call) throws Exception {
        JsonObject data = new JsonObject();
        if (call.store.sessions.get(String.valueOf(call.header("token"))) == null) {
            data.addProperty("NWRespCode", "-1");
            data.addProperty("NWErrMsg", "token无效");
        } else {
            JsonObject file = save(call.store, filePart(call), call.param("groupId"), call.param("userId"));
            data.addProperty("NWRespCode", "0000");
            data.addProperty("NWErrMsg", "");
            data.add("id", file.get("ID"));
            data.add("groupId", file.get("FileID"));
        }
        JsonObject response = new JsonObject();
        response.add("Data", data);
        JsonObject item = new JsonObject();
        item.add("Response", response);
        JsonArray out = new JsonArray();
        out.add(item);
        return new RestCall.Raw(200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The web root's attachment upload (OfficeManagement/SystemManager/system/FileUpload.aspx?FileKind=..&TableID=..
     * &FileIndex=..&FileID=group&FileName=.., as B_Photo builds it): the body is the file itself or a multipart
     * file part; the reply is plain text "code#summary", "1#" + the new file's ID.
     */
    static Object uploadRaw(RestCall call) {
        RestCall.Part part = new RestCall.Part();
        for (RestCall.Part p : call.parts()) {
            if (p.fileName != null) {
                part = p;
            }
        }
        if (call.param("FileName") != null && !call.param("FileName").isEmpty() || part.fileName == null) {
            part.fileName = call.param("FileName") != null ? call.param("FileName") : "file";
        }
        if (part.data == null) {
            part.contentType = java.net.URLConnection.guessContentTypeFromName(part.fileName);
            part.data = call.body;
        }
        String text;
        if (part.data.length == 0) {
            text = "-1#没有上传文件";
        } else {
            JsonObject file = save(call.store, part, call.param("FileID"), null);
            file.addProperty("FileKind", call.param("FileKind"));
            file.addProperty("TableID", call.param("TableID"));
            file.addProperty("FileIndex", call.param("FileIndex"));
            QualityHandlers.attachFile(call.store, file);
            text = "1#" + Store.str(file, "ID");
        }
        return new RestCall.Raw(200, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** resultData: [{fileId, fileName, fileSize, fileUrl, groupId}], one per file, all in one group. */
    static Object uploadFastDfs(RestCall call) throws Exception {
        String group = call.param("groupId");
        JsonArray out = new JsonArray();
        for (RestCall.Part p : call.parts()) {
            if (p.fileName == null) {
                continue;
            }
            JsonObject file = save(call.store, p, group, null);
            group = Store.str(file, "FileID");
            JsonObject r = new JsonObject();
            r.add("fileId", file.get("ID"));
            r.addProperty("fileName", p.fileName);
            r.addProperty("fileSize", p.data.length);
            r.addProperty("fileUrl", call.server.url() + "api/zuul/fastdfs/fastdfs/downloadFile?fileId=" + Store.str(file, "ID"));
            r.addProperty("groupId", group);
            out.add(r);
        }
        if (out.size() == 0) {
            throw new Handlers.Failure("-1", "没有上传文件");
        }
        return out;
    }

    /** 9902: the files of group FileID (SystemFileE), each with its download URL. */
    static NwReply fileList(NwCall call) {
        List<JsonObject> files = call.store.find("files", f -> Store.eq(f, "FileID", call.str("FileID", "")));
        for (JsonObject f : files) {
            f.remove("Base64");
            f.addProperty("URL", call.server.url() + "OfficeManagement/SystemManager/system/downLoad.aspx?ID=" + Store.str(f, "ID"));
        }
        return NwReply.ok(files);
    }

    /** 9903: deletes the file ID, or every file of the groups in FileID (comma list). */
    static NwReply delete(NwCall call) throws Handlers.Failure {
        String groups = call.str("FileID", null);
        if (groups != null) {
            for (String group : groups.split(",")) {
                call.store.delete("files", "FileID", group.trim());
            }
        } else if (call.store.delete("files", "ID", call.str("ID", "")) == 0) {
            throw new Handlers.Failure("-1", "文件不存在");
        }
        return NwReply.ok();
    }

    static Object download(RestCall call) {
        return fileReply(call.store, call.param("fileId"), null);
    }

    /** A file by its ID, else the first of a group (FileID); 404 when there is none. */
    static RestCall.Raw fileReply(Store store, String id, String group) {
        JsonObject file = id != null ? store.first("files", "ID", id) : null;
        if (file == null && group != null) {
            file = store.first("files", "FileID", group);
        }
        if (file == null) {
            return new RestCall.Raw(404, "text/plain;charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
        }
        return new RestCall.Raw(200, Store.str(file, "ContentType"), Base64.getDecoder().decode(Store.str(file, "Base64")));
    }

    /** GET of a path not in the REST table. */
    static void page(BackendServer server, HttpExchange ex, String path) throws IOException {
        Map<String, String> q = RestCall.decodeForm(ex.getRequestURI().getRawQuery());
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        RestCall.Raw out;
        if (name.equals("imgshow.aspx") || name.equals("download.aspx")) {
            out = fileReply(server.store, q.get("ID"), q.containsKey("FileID") ? q.get("FileID") : q.get("FileId"));
        } else if (name.equals("showfile.aspx")) {
            String id;
            try {
                id = BackendServer.decrypt(q.get("ID").replace(' ', '+'));
            } catch (Exception e) {
                id = null;
            }
            out = fileReply(server.store, id, null);
        } else {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(path) + "</title></head>"
                    + "<body><h3>移动物业</h3><p>" + escape("/" + path) + "</p></body></html>";
            out = new RestCall.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
        BackendServer.send(ex, out.status, out.contentType, out.body);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
