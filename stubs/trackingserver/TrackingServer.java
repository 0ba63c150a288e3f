// Stand-in for the tracking server (the real one commands the vehicles' devices, so it is not rebuilt).
package trackingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every ApiInterface call from seed.json (loaded fresh per instance) and from what the
 * requests send: GET /domain, /tracking, and /api dispatched on "action". Always HTTP 200 with JSON,
 * result 0 on success, else result 1 and a message. Seed times "HH:mm:ss" are read as today.
 */
public class TrackingServer {
    private static final List<String> DEVICE_ACTIONS = Arrays.asList(
            "trip", "trip_moving", "history", "app_checkmobilize", "add", "temp_access", "update_vehicle");
    private static final List<String> HIDDEN = Arrays.asList("owner", "track", "commandType");
    private static final List<String> ALERT_FIELDS = Arrays.asList("app_notification", "web_notification",
            "sms_notification", "email_notification", "call_notification", "sound", "vibrate", "popup",
            "repeat_alert", "priority", "active_time_start", "active_time_end", "mobile_no", "email_id");
    private static final List<String> VEHICLE_FIELDS = Arrays.asList(
            "registration_no", "voice_no", "device_serial", "device_tag", "vehicle_type_id");

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, String> sessions = new HashMap<>(); // every hash key issued -> its user
    private final Map<String, Integer> position = new HashMap<>(); // device id -> current track sample (0 at start)
    private final SecureRandom random = new SecureRandom();

    private TrackingServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(TrackingServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static TrackingServer start(int port) throws IOException {
        return new TrackingServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TrackingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Tracking server stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) parse(read(ex.getRequestBody()), p);
            out = route(ex.getRequestURI().getPath(), p);
        } catch (Exception e) {
            out = fail("Server error: " + e);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonObject route(String path, Map<String, String> p) throws IOException {
        if (path.equals("/domain")) {
            for (JsonElement c : seed.getAsJsonArray("companies")) {
                if (c.getAsString().equals(p.get("company_id"))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("domainUrl", "127.0.0.1:" + getPort());
                    return ok(null, d);
                }
            }
            return fail("Invalid company ID");
        }
        String action = path.equals("/tracking") ? "tracking" : path.equals("/api") ? p.get("action") : null;
        if (action == null) return fail(path.equals("/api") ? "Unknown action" : "Not found");
        if (action.equals("login")) return login(p);
        String user = p.get("username");
        if (user == null || !user.equals(sessions.get(p.get("hash_key")))) return fail("Invalid session");
        String deviceId = p.get("device_id");
        JsonObject v = null;
        if (deviceId != null && !deviceId.isEmpty()) {
            for (JsonElement e : seed.getAsJsonArray("vehicles")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "deviceId").equals(deviceId) && str(o, "owner").equals(user)) v = o;
            }
            if (v == null) return fail("Vehicle not found");
        } else if (DEVICE_ACTIONS.contains(action)) {
            return fail("Vehicle not found");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String from = p.get("start_date") == null ? "" : p.get("start_date");
        String to = p.get("end_date") == null || p.get("end_date").isEmpty() ? "9999" : p.get("end_date");
        if (to.length() == 10) to += " 23:59:59";
        JsonArray list = new JsonArray();
        switch (action) {
            case "tracking": {
                JsonObject d = new JsonObject();
                if (v != null) { // steps first: the first call for a device answers sample 1
                    position.put(deviceId, (current(v) + 1) % v.getAsJsonArray("track").size());
                    list.add(view(v));
                } else {
                    for (JsonElement e : seed.getAsJsonArray("vehicles")) {
                        if (str(e.getAsJsonObject(), "owner").equals(user)) list.add(view(e.getAsJsonObject()));
                    }
                }
                d.add("vehicles", list);
                return ok(null, d);
            }
            case "trip":
            case "trip_moving":
                for (JsonElement e : seed.getAsJsonArray("trips")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!str(t, "deviceId").equals(deviceId)) continue;
                    if (action.equals("trip")) {
                        if (inRange(today, t, from, to)) list.add(dated(t, today, "deviceId", "segments"));
                    } else {
                        for (JsonElement s : t.getAsJsonArray("segments")) {
                            if (inRange(today, s.getAsJsonObject(), from, to)) list.add(dated(s.getAsJsonObject(), today));
                        }
                    }
                }
                if (list.size() == 0) return fail("No data found");
                if (action.equals("trip")) return ok(null, list);
                JsonObject moving = new JsonObject();
                moving.add("tripMovingData", list);
                return ok(null, moving);
            case "history":
                for (JsonElement e : v.getAsJsonArray("track")) {
                    JsonObject s = e.getAsJsonObject();
                    if (!s.has("latitude")) continue; // a sample without a position fix draws no route point
                    String time = today + " " + str(s, "time");
                    if (time.compareTo(from) < 0 || time.compareTo(to) > 0) continue;
                    JsonObject h = new JsonObject();
                    h.add("latitude", s.get("latitude"));
                    h.add("longitude", s.get("longitude"));
                    h.addProperty("time", time);
                    list.add(h);
                }
                return list.size() == 0 ? fail("No data found") : ok(null, list);
            case "user_specific_app_alert":
                for (JsonElement e : seed.getAsJsonArray("alerts")) {
                    JsonObject a = e.getAsJsonObject();
                    for (JsonElement ve : seed.getAsJsonArray("vehicles")) {
                        JsonObject o = ve.getAsJsonObject();
                        if (!str(o, "deviceId").equals(str(a, "deviceId")) || !str(o, "owner").equals(user)) continue;
                        if (v != null && v != o) continue;
                        JsonObject n = new JsonObject();
                        n.addProperty("alertName", str(a, "alertName"));
                        n.addProperty("registrationNo", str(o, "registrationNo"));
                        n.addProperty("alertTime", today + " " + str(a, "time"));
                        list.add(n);
                    }
                }
                return list.size() == 0 ? fail("No data found") : ok(null, list);
            case "user_appalert_search": {
                JsonArray settings = settings(user);
                return settings.size() == 0 ? fail("No data found") : ok(null, settings);
            }
            case "alertassignment":
                for (JsonElement e : settings(user)) {
                    JsonObject s = e.getAsJsonObject();
                    if (!str(s, "alertId").equals(p.get("alert_id"))) continue;
                    for (String key : ALERT_FIELDS) {
                        String value = p.get(key);
                        if (value == null) continue;
                        if (key.startsWith("active_time") && value.length() == 5) value += ":00";
                        s.addProperty(camel(key), value);
                    }
                    return ok("Alert updated", null);
                }
                return fail("Alert not found");
            case "app_checkmobilize": {
                JsonObject c = new JsonObject();
                c.addProperty("commandType", str(v, "commandType"));
                list.add(c);
                return ok(null, list);
            }
            case "add":
                if (p.get("command_type") == null || p.get("command_type").isEmpty()) return fail("Invalid command");
                v.addProperty("commandType", p.get("command_type"));
                return ok("Command sent", null);
            case "temp_access": {
                String validity = p.get("validity") == null ? "" : p.get("validity");
                JsonObject d = new JsonObject();
                d.addProperty("tempurl", "http://127.0.0.1:" + getPort() + "/share/" + token(64) + "?device=" + deviceId
                        + "&till=" + URLEncoder.encode(validity, "UTF-8"));
                return ok("Link created", d);
            }
            case "update_vehicle":
                for (String key : VEHICLE_FIELDS) {
                    if (p.get(key) != null) v.addProperty(camel(key), p.get(key));
                }
                return ok("Vehicle updated", null);
            default:
                return fail("Unknown action");
        }
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "userName").equals(p.get("username")) && str(u, "password").equals(p.get("password"))) {
                String key = token(128);
                sessions.put(key, str(u, "userName"));
                JsonObject d = u.deepCopy();
                d.remove("password");
                d.addProperty("hashKey", key);
                return ok("Login successful", d);
            }
        }
        return fail("Invalid user name or password");
    }

    /** The vehicle as the app sees it: its fields, its current track sample, and now as update time. */
    private JsonObject view(JsonObject v) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : v.entrySet()) {
            if (!HIDDEN.contains(e.getKey())) out.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : v.getAsJsonArray("track").get(current(v)).getAsJsonObject().entrySet()) {
            if (!e.getKey().equals("time")) out.add(e.getKey(), e.getValue());
        }
        out.addProperty("lastUpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return out;
    }

    private int current(JsonObject v) {
        Integer i = position.get(str(v, "deviceId"));
        return i == null ? 0 : i;
    }

    private JsonArray settings(String user) {
        JsonArray a = seed.getAsJsonObject("alertSettings").getAsJsonArray(user);
        return a == null ? new JsonArray() : a;
    }

    private static boolean inRange(String today, JsonObject o, String from, String to) {
        return (today + " " + str(o, "startTime")).compareTo(from) >= 0 && (today + " " + str(o, "endTime")).compareTo(to) <= 0;
    }

    /** A copy with startTime/endTime on today's date and the given keys left out. */
    private static JsonObject dated(JsonObject o, String today, String... drop) {
        JsonObject c = o.deepCopy();
        for (String key : drop) c.remove(key);
        c.addProperty("startTime", today + " " + str(o, "startTime"));
        c.addProperty("endTime", today + " " + str(o, "endTime"));
        return c;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("message", message == null ? "Success" : message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("message", message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** "registration_no" -> "registrationNo". */
    private static String camel(String key) {
        StringBuilder b = new StringBuilder();
        for (String part : key.split("_")) {
            b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }

    private String token(int bits) {
        return new BigInteger(bits, random).toString(16);
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
