/*
 * Stand-in for the publisher's servers, for tests and the app host: the SDK server (one endpoint,
 * an interface id per request), the event collector, the account/order server, and the pages and
 * files those hand out. One HTTP server on 127.0.0.1 at PORT, the port the app's config names; it
 * answers from each
 * request's own values and talks to nothing else.
 *
 * Routes: POST /api/game/account/ and /api/game/order/gameServer/create/ = account/order server;
 * any other POST whose body is JSON = SDK server, else (a zlib body) = event collector;
 * GET /files/NAME = a downloaded file (the OAID certificate); any other GET = a small HTML page.
 */
package com.mirarix.ydxz.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    public static final int SUCCESS = 1000;
    public static final int BAD_REQUEST = 1002;
    public static final int NEED_LOGIN = 2009;

    public static final String ACCOUNT_PATH = "/api/game/account/";
    public static final String ORDER_PATH = "/api/game/order/gameServer/create/";
    public static final String FILES_PATH = "/files/";
    /** The port that the SDK config's server and privacy URLs name. */
    public static final int PORT = 18099;

    /** A user of the SDK server; tests may change the amounts and identity. */
    public static class User {
        public final int userId;
        public final String openId;
        /** The channel's user id (xiaomi uid), or the device id for a guest. */
        public final String channelUid;
        public String nickName;
        /** The bound mobile number; "" = none. */
        public String mobile = "";
        public String openToken;
        public String authCode;
        public int identityType;
        public int age;
        public int dailyInfullAmount;
        public int monthInfullAmount;
        /** Times in ms: the first login of the day, the latest login. */
        public long firstLoginToday;
        public long loginTime;

        User(int userId, String openId, String channelUid) {
            this.userId = userId;
            this.openId = openId;
            this.channelUid = channelUid;
        }
    }

    // Settings for tests.
    /** 268: what the user may still pay, in cents; below 0 = no limit. */
    public volatile int allowInfullAmount = -1;
    /** 268 and the account server: minutes the user may still play; below 0 = no limit. */
    public volatile int allowOnlineMinute = -1;
    /** New users: 0 not verified, 1 minor, 2 adult; and their age. */
    public volatile int identityType = 2;
    public volatile int age = 20;
    /** 274: answer a product whose channelProductId is the request's productId (pay by code). */
    public volatile boolean channelProducts = false;
    /** The collector answers code -1, so the client keeps its events to send again. */
    public volatile boolean collectorFails = false;

    private HttpServer server;
    private final Map<Integer, Integer> failNext = new HashMap<>();
    private final Map<String, User> usersByUid = new HashMap<>();
    private final List<JSONObject> sdkRequests = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> apiPosts = new ArrayList<>();
    private final List<String> pages = new ArrayList<>();
    private final Set<String> platformOrders = new HashSet<>();
    private int orderSerial = 0;

    public synchronized StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    reply(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** http://127.0.0.1:PORT, no slash at the end. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next SDK request with this interface id answers ret (e.g. 2009, login again). */
    public synchronized void failNext(int uriId, int ret) {
        failNext.put(uriId, ret);
    }

    /** SDK server requests ({uriId, packageName, ..., data}) with this id, oldest first. */
    public synchronized List<JSONObject> requests(int uriId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject request : sdkRequests) {
            if (request.optInt("uriId", -1) == uriId) {
                found.add(request);
            }
        }
        return found;
    }

    /** Events the collector kept, oldest first. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** Bodies posted to the account/order server, each with its "path" added. */
    public synchronized List<JSONObject> apiPosts() {
        return new ArrayList<>(apiPosts);
    }

    /** Paths of the pages and files fetched. */
    public synchronized List<String> pages() {
        return new ArrayList<>(pages);
    }

    /** The user with this channel uid (or guest device id), or null. */
    public synchronized User user(String channelUid) {
        return usersByUid.get(channelUid);
    }

    private synchronized void route(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            pages.add(path);
            if (path.startsWith(FILES_PATH)) {
                reply(exchange, 200, "application/octet-stream",
                    "oaid certificate " + path.substring(FILES_PATH.length()) + "\n");
            } else {
                reply(exchange, 200, "text/html;charset=utf-8",
                    "<html><body><h1>" + path + "</h1></body></html>");
            }
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (ACCOUNT_PATH.equals(path) || ORDER_PATH.equals(path)) {
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            apiPosts.add(new JSONObject(request.toString()).put("path", path));
            replyJson(exchange, ACCOUNT_PATH.equals(path) ? account(request) : gameServerOrder(request));
        } else if (body.length > 0 && body[0] == '{') {
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            sdkRequests.add(request);
            replyJson(exchange, sdk(request));
        } else {
            replyJson(exchange, collect(body));
        }
    }

    // SDK server

    private JSONObject sdk(JSONObject request) throws JSONException {
        int uriId = request.optInt("uriId", -1);
        JSONObject data = request.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        Integer ret = failNext.remove(uriId);
        if (ret != null) {
            return answer(ret, "failed as the test asked", null);
        }
        switch (uriId) {
            case 0: // event report
            case 3: // logout
            case 4: // game user info
            case 275: // device activation
                return answer(SUCCESS, "success", null);
            case 1:
                return certificate(request, data);
            case 270:
                return login(request, data);
            case 261:
            case 5:
            case 268:
                User user = loggedIn(request);
                if (user == null) {
                    return answer(NEED_LOGIN, "登录失效", null);
                }
                return uriId == 261 ? quickAuth(user) : uriId == 5 ? userExtra(user) : payLimit();
            case 274:
                return order(data);
            case 266: // receipt: only for a platform order issued here
                return platformOrders.contains(data.optString("platformOrderNo"))
                    ? answer(SUCCESS, "success", null) : answer(BAD_REQUEST, "unknown platformOrderNo", null);
            default:
                return answer(BAD_REQUEST, "unknown uriId " + uriId, null);
        }
    }

    private JSONObject certificate(JSONObject request, JSONObject data) throws JSONException {
        String name = request.optString("packageName", "app" + data.optInt("apcId")) + ".cert.pem";
        return answer(SUCCESS, "success", new JSONObject()
            .put("oaidCertificateName", name)
            .put("oaidCertificateUrl", url() + FILES_PATH + name));
    }

    /** The channel user (xiaomi uid) logs in; without a channel uid, the device is a guest. */
    private JSONObject login(JSONObject request, JSONObject data) throws JSONException {
        JSONObject channelData = data.optJSONObject("channelData");
        String uid = channelData != null ? channelData.optString("uid") : "";
        if (!uid.isEmpty() && channelData.optString("session").isEmpty()) {
            return answer(BAD_REQUEST, "channel session missing", null);
        }
        if (uid.isEmpty()) {
            uid = request.optString("deviceId");
            if (uid.isEmpty()) {
                return answer(BAD_REQUEST, "deviceId missing", null);
            }
        }
        User user = usersByUid.get(uid);
        boolean isNew = user == null;
        long now = System.currentTimeMillis();
        if (isNew) {
            user = new User(10000 + usersByUid.size() + 1,
                UUID.nameUUIDFromBytes(("open:" + uid).getBytes(StandardCharsets.UTF_8)).toString()
                    .replace("-", ""), uid);
            user.identityType = identityType;
            user.age = age;
            user.firstLoginToday = now;
            usersByUid.put(uid, user);
        } else if (!day(user.firstLoginToday).equals(day(now))) {
            user.firstLoginToday = now;
        }
        if (channelData != null && !channelData.optString("nikeName").isEmpty()) {
            user.nickName = channelData.optString("nikeName");
        } else if (user.nickName == null) {
            user.nickName = "player" + user.userId;
        }
        user.openToken = UUID.randomUUID().toString().replace("-", "");
        user.loginTime = now;
        return answer(SUCCESS, "success", new JSONObject()
            .put("userId", user.userId)
            .put("openId", user.openId)
            .put("openToken", user.openToken)
            .put("userName", "u" + user.userId)
            .put("nickName", user.nickName)
            .put("mobile", user.mobile)
            .put("identityType", user.identityType)
            .put("age", user.age)
            .put("pwdFlag", 0)
            // registered through the channel login (login type 5, as the client saves it)
            .put("regType", 5)
            // 2 = first login (new user), 1 = returning user
            .put("behaveType", isNew ? 2 : 1)
            .put("channelUserInfo", new JSONObject().put("channelUserId", uid)));
    }

    /** The user whose openId and token the request carries, while that token is the latest. */
    private User loggedIn(JSONObject request) {
        String openId = request.optString("openId");
        String token = request.optString("token");
        for (User user : usersByUid.values()) {
            if (user.openId.equals(openId) && !token.isEmpty() && token.equals(user.openToken)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject quickAuth(User user) throws JSONException {
        user.authCode = UUID.randomUUID().toString().replace("-", "");
        return answer(SUCCESS, "success", new JSONObject().put("authCode", user.authCode));
    }

    private JSONObject userExtra(User user) throws JSONException {
        long now = System.currentTimeMillis();
        return answer(SUCCESS, "success", new JSONObject()
            .put("onlineDate", day(now))
            .put("dailyInfullAmount", user.dailyInfullAmount)
            .put("monthInfullAmount", user.monthInfullAmount)
            // seconds online today, and since the latest login
            .put("onlineTime", (now - user.firstLoginToday) / 1000)
            .put("gameTime", (now - user.loginTime) / 1000));
    }

    private JSONObject payLimit() throws JSONException {
        return answer(SUCCESS, "success", new JSONObject()
            .put("allowInfullAmount", allowInfullAmount)
            .put("allowOnlineMinute", allowOnlineMinute)
            .put("nextStepList", new JSONArray()));
    }

    private JSONObject order(JSONObject data) throws JSONException {
        String appOrderNo = data.optString("appOrderNo");
        int amount = data.optInt("amount");
        if (appOrderNo.isEmpty() || amount <= 0) {
            return answer(BAD_REQUEST, "appOrderNo or amount missing", null);
        }
        platformOrders.add("PO" + appOrderNo);
        JSONObject order = new JSONObject()
            .put("platformOrderNo", "PO" + appOrderNo)
            .put("centerOrderNo", "CO" + appOrderNo)
            .put("orderAmount", amount)
            .put("extraData", data.optString("infullData"));
        if (channelProducts) {
            order.put("product", new JSONObject()
                .put("productId", data.optString("productId"))
                .put("productName", data.optString("productName"))
                .put("channelProductId", data.optString("productId")));
        }
        return answer(SUCCESS, "success", order);
    }

    private static JSONObject answer(int ret, String msg, JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("ret", ret).put("msg", msg);
        return data == null ? answer : answer.put("data", data);
    }

    // Event collector: a zlib-compressed JSON event, or array of events.

    private JSONObject collect(byte[] body) throws JSONException {
        if (collectorFails) {
            return new JSONObject().put("code", -1).put("msg", "collector failing as the test asked");
        }
        String text;
        try {
            text = new String(inflate(body), StandardCharsets.UTF_8).trim();
        } catch (DataFormatException e) {
            return new JSONObject().put("code", -1).put("msg", "body is not zlib data");
        }
        if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        } else {
            events.add(new JSONObject(text));
        }
        return new JSONObject().put("code", 0).put("msg", "success");
    }

    // Account / order server

    /** "code" is the auth code (or open token) the SDK server gave the user. */
    private JSONObject account(JSONObject request) throws JSONException {
        String code = request.optString("code");
        for (User user : usersByUid.values()) {
            if (!code.isEmpty() && (code.equals(user.authCode) || code.equals(user.openToken))) {
                return answer(SUCCESS, "success", new JSONObject()
                    .put("userName", "u" + user.userId)
                    .put("openId", user.openId)
                    .put("regType", 5)
                    .put("identityType", user.identityType)
                    .put("age", user.age)
                    .put("allowOnlineMinute", allowOnlineMinute)
                    .put("mobile", "")
                    .put("channelUserInfo", new JSONObject().put("channelUserId", user.channelUid)));
            }
        }
        return answer(NEED_LOGIN, "登录失效", null);
    }

    private JSONObject gameServerOrder(JSONObject request) throws JSONException {
        String appId = request.optString("appId");
        if (appId.isEmpty()) {
            return answer(BAD_REQUEST, "appId missing", null);
        }
        String appOrderNo = appId + "-" + System.currentTimeMillis() + "-" + (++orderSerial);
        return answer(SUCCESS, "success", new JSONObject()
            .put("appOrderNo", appOrderNo)
            .put("notifyUrl", url() + "/notify/" + appOrderNo)
            .put("returnUrl", url() + "/return/" + appOrderNo));
    }

    // plumbing

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("truncated zlib data");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void replyJson(HttpExchange exchange, JSONObject json) throws IOException {
        reply(exchange, 200, "application/json;charset=utf-8", json.toString());
    }

    private static void reply(HttpExchange exchange, int status, String type, String text)
        throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
