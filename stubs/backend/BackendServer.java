// Stand-in for the app's backend (api.tutoring.example/interface/v1/...): a small HTTP server on
// 127.0.0.1 that keeps users, SMS codes, reports and calls in memory and answers in the JSON shapes
// the app's entities parse (code 0 = success, msg, data). Runs and tests point the app at it with
// -Djiajiao.backend=http://localhost:<port> (read by ApiBox.backendUrl).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.v2.IMServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class BackendServer {
    private static final String SALT = "YOUR_MD5_SALT";
    private String latestVersion = "1.0.6";
    private boolean forceUpdate;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** Files put through the OSS client (its endpoint is pointed here too), by object key. */
    private final Map<String, byte[]> objects = new HashMap<>();
    public final HomeRoutes home;
    public final TeacherRoutes teachers;
    private HttpServer server;
    public final ContractRoutes contracts;
    public final ConversationRoutes conversations;
    /** The payments area: its orders are paid only through it. */
    public final PaymentRoutes payments;
    private int nextId = 10001;

    /** A refused request: answered as {code, msg}. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    public BackendServer() {
        routes.put("sendmobilecode", p -> {
            checkSign(p, p.get("code"));
            String mobile = required(p, "mobile");
            codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            return ok(null);
        });
        routes.put("phonelogin", p -> {
            String mobile = required(p, "mobile");
            Map<String, Object> user = find("phone", mobile);
            if (isEmpty(p.get("mobilecode"))) {
                if (user == null) throw new Refused("user not found");
                checkSign(p, passwords.get(user.get("userid")));
                return signedIn(user);
            }
            if (!p.get("mobilecode").equals(codes.get(mobile))) throw new Refused("wrong verification code");
            checkSign(p, p.get("pwd"));
            codes.remove(mobile);
            if (user == null) user = newUser("phone", mobile);
            passwords.put((String) user.get("userid"), p.get("pwd"));
            return signedIn(user);
        });
        routes.put("wxlogin", p -> {
            Map<String, Object> user = find("wechat_openid", required(p, "wechat_openid"));
            if (isEmpty(p.get("pwd"))) {
                if (user == null) throw new Refused("user not found");
                checkSign(p, passwords.get(user.get("userid")));
            } else {
                checkSign(p, p.get("pwd"));
                if (user == null) user = newUser("wechat_openid", p.get("wechat_openid"));
                passwords.put((String) user.get("userid"), p.get("pwd"));
            }
            user.put("nickname", p.getOrDefault("nickname", ""));
            user.put("avatar", p.get("avatar"));
            return signedIn(user);
        });
        routes.put("addphone", p -> {
            Map<String, Object> user = user(p);
            String mobile = required(p, "mobile");
            if (!required(p, "mobilecode").equals(codes.remove(mobile))) throw new Refused("wrong verification code");
            user.put("phone", mobile);
            return ok(null);
        });
        routes.put("setusertype", p -> {
            if (!isEmpty(p.get("userid"))) user(p).put("identity_type", Integer.parseInt(required(p, "identity_type")));
            return ok(null);
        });
        routes.put("get_latest_version", p -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("has_new_version", latestVersion.equals(p.get("version")) ? 0 : 1);
            data.put("version_name", latestVersion);
            data.put("update_content", "Version " + latestVersion + " is available");
            data.put("force_update", forceUpdate ? 1 : 0);
            data.put("download_url", link("download/app.apk"));
            return ok(data);
        });
        routes.put("app.apk", p -> "package " + latestVersion);
        routes.put("getusermoney", p -> {
            String target = required(p, "searchuserid");
            if (!md5(p.get("code") + target + SALT + p.get("timestamp")).equals(p.get("md5check"))) throw new Refused("md5check mismatch");
            return ok(known(target));
        });
        routes.put("updateexpertmoney", p -> ok(user(p)));
        routes.put("getUserBrief", p -> {
            user(p);
            return ok(known(required(p, "target_userid")));
        });
        routes.put("jubao", p -> {
            Map<String, String> report = new LinkedHashMap<>();
            report.put("reporter", (String) user(p).get("userid"));
            report.put("id", p.get("id"));
            report.put("type", required(p, "type"));
            report.put("msg", p.get("msg"));
            reports.add(report);
            return ok(null);
        });
        routes.put("logout", p -> {
            user(p);
            return ok(null);
        });
        routes.put("deleteacount", p -> {
            String id = (String) user(p).get("userid");
            users.remove(id);
            passwords.remove(id);
            return ok(null);
        });
        routes.put("agroacallstatus", p -> {
            user(p);
            String callId = required(p, "callid");
            if ("2".equals(p.get("optype"))) {
                calls.remove(callId);
            } else {
                calls.put(callId, Integer.parseInt(p.getOrDefault("sessiontime", "0")));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("callid", callId);
            data.put("maxsessiontime", "3600");
            return ok(data);
        });
        routes.put("callkeepalive", p -> {
            user(p);
            calls.put(required(p, "callid"), Integer.parseInt(p.getOrDefault("sessiontime", "0")));
            return ok(null);
        });
        // the other areas' endpoints, each in its own class of this package
        home = new HomeRoutes(this);
        teachers = new TeacherRoutes(this);
        new DemandRoutes(this);
        contracts = new ContractRoutes(this);
        conversations = new ConversationRoutes(this);
        new MineRoutes(this);
        new QualificationRoutes(this);
        payments = new PaymentRoutes(this);
    }

    /** Listens on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A link to a file this server serves under the given path. */
    String link(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** The version get_latest_version offers; a forced one can't be declined, and the app downloads it itself. */
    public synchronized void setLatestVersion(String version, boolean force) {
        latestVersion = version;
        forceUpdate = force;
    }

    /** The bytes of a file uploaded under this object key, or null. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    /** The SMS code last issued to phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The session time last reported for a running call, or null once it is reported ended. */
    public synchronized Integer call(String callId) {
        return calls.get(callId);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = exchange.getRequestHeaders().getFirst("X-TC-Action");
        Function<Map<String, String>, Object> route = routes.get(action != null ? action : path.substring(path.lastIndexOf('/') + 1));
        Object answer;
        int status = 200;
        // A PUT is treated as an OSS upload only when no route matches the X-TC-Action header or
        // the last path segment. An object whose name equals a route name (for example award.png
        // or app.apk) therefore reaches that route and is not stored, unlike OSS, which stores any
        // key.
        if (route == null && "PUT".equals(exchange.getRequestMethod())) {
            // an OSS PutObject: /<key> on the endpoint the backend setting names (/<bucket>/<key> on an IP one)
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Only the text after the last slash is kept as the key, and the bucket is dropped, so
            // "a/b.jpg" and "c/b.jpg" in any bucket overwrite each other. OSS keeps the full key,
            // slashes included, separately for each bucket.
            objects.put(URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8), body);
            // The ETag here is the hex of Arrays.hashCode of the body. OSS gives the MD5 of the
            // content as the ETag of a simple PutObject, so the two differ for the same bytes.
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", Integer.toString(random.nextInt(1000000)));
            // The upload succeeds without any check of an Authorization header or signature. OSS
            // refuses an unsigned or wrongly signed PutObject unless the bucket's ACL allows
            // public writes.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        if (route == null) {
            status = 404;
            answer = fail("no such endpoint: " + path);
        } else {
            try {
                answer = route.apply(params(exchange));
            } catch (Refused e) {
                answer = fail(e.getMessage());
            }
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : (answer instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query, form and top-level JSON fields of a request, as strings. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), p);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int name = part.indexOf("name=\""), head = part.indexOf("\r\n\r\n");
                if (name >= 0 && head > name) p.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String raw, Map<String, String> p) throws IOException {
        if (isEmpty(raw)) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The logged-in user a userParams/HeaderBody request names, signed with that user's password. */
    Map<String, Object> user(Map<String, String> p) {
        if (isEmpty(p.get("userid"))) throw new Refused("please log in");
        Map<String, Object> user = known(p.get("userid"));
        checkSign(p, passwords.get(p.get("userid")));
        return user;
    }

    /** md5check = md5(md5(secret + salt) + timestamp), as HeaderBody and MajorEx build it. */
    static void checkSign(Map<String, String> p, String secret) {
        if (!md5(md5(secret + SALT) + p.get("timestamp")).equals(p.get("md5check"))) throw new Refused("md5check mismatch");
    }

    Map<String, Object> known(String userId) {
        Map<String, Object> user = users.get(userId);
        if (user == null) throw new Refused("user not found");
        return user;
    }

    Map<String, Object> find(String key, String value) {
        for (Map<String, Object> user : users.values()) {
            if (value.equals(user.get(key))) return user;
        }
        return null;
    }

    Map<String, Object> newUser(String key, String value) {
        Map<String, Object> user = new LinkedHashMap<>();
        String id = String.valueOf(nextId++);
        user.put("userid", id);
        user.put("nickname", "");
        user.put(key, value);
        user.put("identity_type", 0);
        user.put("money", 0.0);
        users.put(id, user);
        return user;
    }

    /** A login answer: the user plus the IM user sig (txtoken) the app logs in to IM with. */
    private static Map<String, Object> signedIn(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.put("txtoken", IMServer.genUserSig((String) user.get("userid")));
        return ok(data);
    }

    static String required(Map<String, String> p, String key) {
        if (isEmpty(p.get(key))) throw new Refused(key + " is required");
        return p.get(key);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "ok");
        if (data != null) answer.put("data", data);
        return answer;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("msg", msg);
        return answer;
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
