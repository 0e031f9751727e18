/*
 * Stand-in for the school's server, which can't be had here. A small HTTP server (JDK
 * com.sun.net.httpserver, Gson) that answers every call of the app's RetrofitAPI, and the store's
 * version address that CheckUpdate reads, from the JSON data file stubs/school-data.json. It
 * checks the user name and password that a request carries against that data and chooses what it
 * answers by the ids and the type that the request carries. The tests and the README's start
 * command run it on 127.0.0.1 with a free port.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolServer {

    private static SchoolServer shared;

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    /** Each request as its path, then "?" and its form body when it has one. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Device info that updateMobileInfo accepted, by user id. */
    public final Map<String, String> mobileInfo = Collections.synchronizedMap(new HashMap<String, String>());
    private volatile boolean failing;
    private volatile boolean refusing;

    /** One server for the whole run, on 127.0.0.1 and a free port. */
    public static synchronized SchoolServer shared() throws IOException {
        if (shared == null) {
            shared = new SchoolServer(System.getProperty("stub.data", "stubs/school-data.json"));
        }
        return shared;
    }

    public SchoolServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address of path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** While failing, every connection is closed without an answer. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** While refusing, every call is answered 401 with no body. */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** Makes version the newest one of the package at the store address. */
    public void publishVersion(String packageName, String version) {
        data.getAsJsonObject("latestVersions").addProperty(packageName, version);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(body.isEmpty() ? path : path + "?" + body);
        if (failing) {
            exchange.close();
            return;
        }
        String answer = refusing ? null : answer(path, form(body));
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 401 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> form) {
        if (path.contains("/latest_version/")) {
            JsonElement version = data.getAsJsonObject("latestVersions").get(path.substring(path.lastIndexOf('/') + 1));
            return version == null ? "" : version.getAsString();
        }
        String call = path.substring(path.lastIndexOf('/') + 1);
        switch (call) {
            case "getActiveMenu":
                return gson.toJson(data.get("menu"));
            case "login": {
                JsonObject user = user(form);
                return status(user == null ? null : user.get("student"));
            }
            case "getCurrentStudentDetails": {
                JsonObject user = userById(form.get("studentId"));
                return status(user == null ? null : user.get("student"));
            }
            case "getCmsPage":
                return status(data.getAsJsonObject("pages").get(form.get("pageType")));
            case "updateMobileInfo": {
                JsonObject user = user(form);
                if (user == null || !studentId(user).equals(form.get("userId"))) {
                    return gson.toJson("failed");
                }
                mobileInfo.put(form.get("userId"), form.get("mobile_info") + "|" + form.get("fcmId"));
                return gson.toJson("success");
            }
            case "getPhotosDetails": {
                JsonArray files = new JsonArray();
                for (JsonObject album : records("albums", "fld_news_id", form.get("newsId"), "type", form.get("type"))) {
                    for (JsonElement file : album.getAsJsonArray("files")) {
                        JsonObject row = new JsonObject();
                        row.add("fld_file", file);
                        files.add(row);
                    }
                }
                return gson.toJson(files);
            }
            default:
                return studentCall(call, form);
        }
    }

    /** The calls that carry a student's user name and password: none without a match. */
    private String studentCall(String call, Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) {
            return null;
        }
        switch (call) {
            case "getNotificationAndMessageList":
                return gson.toJson(records("notifications", "studId", studentId(user).equals(form.get("studId")) ? form.get("studId") : null));
            case "getGallery": {
                JsonArray albums = new JsonArray();
                for (JsonObject album : records("albums", "type", form.get("type"), "orgId", form.get("orgId"), "branchId", form.get("branchId"))) {
                    JsonArray files = album.getAsJsonArray("files");
                    JsonObject row = new JsonObject();
                    row.add("fld_news_id", album.get("fld_news_id"));
                    row.add("fld_title", album.get("fld_title"));
                    row.addProperty("cnt", String.valueOf(files.size()));
                    row.add("fld_file", files.size() > 0 ? files.get(0) : null);
                    albums.add(row);
                }
                return gson.toJson(albums);
            }
            case "getTimeTable":
                return gson.toJson(records("periods", "stdId", form.get("stdId"), "divId", form.get("divId")));
            default:
                return null;
        }
    }

    /** The records of the list whose fields equal the given values, as name, value pairs. */
    private List<JsonObject> records(String list, String... fieldValues) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject record = element.getAsJsonObject();
            boolean matches = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                JsonElement value = record.get(fieldValues[i]);
                matches &= value != null && value.getAsString().equals(fieldValues[i + 1]);
            }
            if (matches) {
                found.add(record);
            }
        }
        return found;
    }

    private JsonObject user(Map<String, String> form) {
        List<JsonObject> users = records("users", "userName", form.get("userName"), "password", form.get("password"));
        return users.isEmpty() ? null : users.get(0);
    }

    private JsonObject userById(String studentId) {
        for (JsonObject user : records("users")) {
            if (studentId(user).equals(studentId)) {
                return user;
            }
        }
        return null;
    }

    private static String studentId(JsonObject user) {
        return user.getAsJsonObject("student").get("fld_stud_id").getAsString();
    }

    private String status(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", result != null);
        answer.add("result", result);
        return gson.toJson(answer);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
