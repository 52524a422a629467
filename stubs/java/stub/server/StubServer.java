/*
 * Stand-in for the app's own back end (every "verify/..." call: picture and SMS codes, log-in,
 * reports, messages, encyclopedia search, update check, APK download, agreement pages, action
 * logs) and for WeChat's OAuth token endpoint (GET sns/oauth2/access_token). It serves plain HTTP
 * on 127.0.0.1:<port> from an in-memory store loaded from a JSON data file; nothing is written back.
 * Started by the tests and by the README's start command at the app's base_url setting.
 *
 * Data file layout (stubs/server-data.json):
 *   users:         [{userId, phone, openId?, deviceId?}]        new users get max(userId)+1
 *   messages:      [{id, userId, content, createTime "yyyy-MM-dd HH:mm", vid, isRead "0"|"1",
 *                    informType "0" system|"1" report}]   oldest first
 *   reports:       [{code, vid, owner userId|null, items:[{name, results:[{name, short, unit,
 *                    low, high, value}]}]}]   (arrow, scope and isNormal are computed)
 *   encyclopedia:  [{indexName, count (seed search count), introduction, range, clinical, notice,
 *                    detection, preExamine, labExamine, labMethod}]  (absent sections = "")
 *   latestVersion: {versionCode, versionName, content}
 */
package stub.server;

import com.google.gson.*;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.*;

public class StubServer {

    static class User { String userId, phone, openId = "", deviceId = ""; }
    static class Msg { String id, userId, content, createTime, vid = "", isRead = "0", informType = "0"; }
    static class Res { String name, unit, low, high, value; @SerializedName("short") String abbr; }
    static class Item { String name; List<Res> results; }
    static class Report { String code, vid, owner; List<Item> items; }
    static class Version { int versionCode; String versionName, content; }
    static class Data { List<User> users; List<Msg> messages; List<Report> reports; List<JsonObject> encyclopedia; Version latestVersion; }

    private static final String[] SECTIONS = {"introduction", "range", "clinical", "notice", "detection", "preExamine", "labExamine", "labMethod"};
    private static final int[] SEGS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final Gson GSON = new Gson();
    private final Random rnd = new SecureRandom();
    private final int port;
    private final Data d;
    private final Map<String, String> pictures = new HashMap<String, String>(), sms = new HashMap<String, String>();
    private final Set<String> passed = new HashSet<String>();
    private final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
    private String lastPicture;
    private int nextUser = 10000, nextMsg, nextPicture;
    private HttpServer server;

    public StubServer(int port, File dataFile) {
        this.port = port;
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            d = GSON.fromJson(r, Data.class);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        for (User u : d.users) nextUser = Math.max(nextUser, Integer.parseInt(u.userId));
        for (Msg m : d.messages) nextMsg = Math.max(nextMsg, Integer.parseInt(m.id));
    }

    public StubServer start() {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) { // once headers are out (e.g. the client went away) there is nothing to answer
                if (ex.getResponseCode() != -1) return;
                e.printStackTrace();
                send(ex, 500, err("500", "服务器错误"));
            } finally {
                ex.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() { if (server != null) server.stop(0); }

    public synchronized String lastPictureId() { return lastPicture; }

    public synchronized String pictureCode(String id) { return pictures.get(id); }

    public synchronized String smsCode(String phone) { return sms.get(phone); }

    public synchronized List<Map<String, String>> actionLogs() { return new ArrayList<Map<String, String>>(logs); }

    private void handle(HttpExchange ex) throws IOException {
        // toString, not getPath: a path starting "//" would otherwise be read as an authority
        String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/").replaceAll("^/", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
        Map<String, String> q = new HashMap<String, String>();
        String rq = ex.getRequestURI().getRawQuery();
        if (rq != null) for (String p : rq.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        Scanner sc = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        JsonObject b = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(sc.hasNext() ? sc.next() : "");
            if (e.isJsonObject()) b = e.getAsJsonObject();
        } catch (JsonParseException ignored) { /* no or bad body: treated as empty */ }

        if (path.equals("sns/oauth2/access_token")) send(ex, 200, wechat(q));
        else if (path.startsWith("verify/apk/") && path.length() > 11) send(ex, 200, "application/vnd.android.package-archive", apk());
        else if (path.equals("verify/report/page")) html(ex, reportPage(q.get("code")));
        else if (path.equals("verify/agreement/index.html")) html(ex, page("用户协议", "欢迎使用码上检。使用本应用即表示您同意按本协议查询和管理您的检验报告。"));
        else if (path.equals("verify/privacy/index.html")) html(ex, page("隐私政策", "我们仅收集手机号、设备标识和检验报告数据，用于登录和报告查询，不会向第三方提供。"));
        else if (path.equals("verify/SearchIndexName") && s(b, "indexName").trim().isEmpty()) send(ex, 400, err("400", "参数错误"));
        else {
            JsonObject r;
            synchronized (this) { r = call(path.startsWith("verify/") ? path.substring(7) : "", b, base); }
            send(ex, r == null ? 404 : 200, r == null ? err("404", "接口不存在") : r);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void send(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String h) throws IOException {
        send(ex, h == null ? 404 : 200, "text/html;charset=UTF-8", (h == null ? page("未找到", "未找到该报告") : h).getBytes(StandardCharsets.UTF_8));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JSON object from key, value pairs; a null value becomes "". */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? new JsonPrimitive("") : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject err(String code, String msg) { return obj("code", code, "msg", msg); }

    private static JsonObject ok(Object data) {
        JsonObject o = err("200", "成功");
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** One app call, answered in the app's {code, msg, data} wrapper; null for an unknown call. Store locked. */
    private JsonObject call(String op, JsonObject b, String base) throws IOException {
        String userId = s(b, "userId"), phone = s(b, "phone"), deviceId = s(b, "deviceId"), openId = s(b, "openId");
        JsonArray a = new JsonArray();
        switch (op) {
            case "sendNumberCode": {
                String code = String.format("%04d", rnd.nextInt(10000)), id = "pic" + (++nextPicture);
                pictures.put(id, code);
                lastPicture = id;
                return ok(obj("id", id, "base64Str", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code))));
            }
            case "sendVerificationCode":
                if (b.has("id") || b.has("numberCode")) {
                    String code = pictures.remove(s(b, "id"));
                    if (code == null || !code.equals(s(b, "numberCode").trim())) return err("400", "图形验证码错误");
                    if (phone.isEmpty()) return err("400", "请输入手机号");
                    passed.add(phone);
                } else if (!passed.contains(phone)) return err("400", "请先完成图形验证码");
                sms.put(phone, String.format("%06d", rnd.nextInt(1000000)));
                return ok(null);
            case "loginByCode": {
                String code = sms.get(phone);
                if (phone.isEmpty() || code == null || !code.equals(s(b, "code").trim())) return err("400", "验证码错误");
                sms.remove(phone);
                User u = userByPhone(phone, deviceId);
                if (!openId.isEmpty()) {
                    for (User o : d.users) if (openId.equals(o.openId)) o.openId = "";
                    u.openId = openId;
                }
                return ok(u);
            }
            case "getPhone": { // carrier log-in token "login:<phone>:<nonce>"
                String[] t = s(b, "loginToken").split(":");
                return t.length == 3 && t[0].equals("login") && !t[1].isEmpty() ? ok(obj("phone", t[1])) : err("401", "登录凭证无效");
            }
            case "verifyPhone": { // carrier verify token "verify:<phone>:<nonce>"
                String[] t = s(b, "token").split(":");
                return t.length == 3 && t[0].equals("verify") && !phone.isEmpty() && t[1].equals(phone) ? ok(userByPhone(phone, deviceId)) : err("401", "本机号码校验失败");
            }
            case "loginByAccredit":
                if (openId.isEmpty()) return err("400", "授权失败");
                for (User u : d.users) if (openId.equals(u.openId)) {
                    if (!deviceId.isEmpty()) u.deviceId = deviceId;
                    return ok(u);
                }
                return ok(obj("openId", openId));
            case "getNoReadNum": {
                int n = 0;
                for (Msg m : d.messages) if (m.userId.equals(userId) && "0".equals(m.isRead)) n++;
                return ok(obj("noRead", n));
            }
            case "getLastVersion": {
                Version v = d.latestVersion;
                return ok(obj("versionCode", v.versionCode, "versionName", v.versionName, "content", v.content, "url", base + "verify/apk/lab-" + v.versionName + ".apk"));
            }
            case "getVidList":
                for (Report r : d.reports) if (userId.equals(r.owner)) a.add(obj("vid", r.vid, "url", base + "verify/report/page?code=" + r.code));
                return ok(obj("vidList", a));
            case "uploadVid":
                for (Report r : d.reports) if (r.code.equals(s(b, "vid"))) {
                    if (userId.isEmpty()) return err("401", "请先登录");
                    if (!userId.equals(r.owner)) {
                        r.owner = userId;
                        addMsg(userId, "您有一份新的检验报告", r.vid, "1");
                    }
                    return ok(obj("vid", r.vid, "url", base + "verify/report/page?code=" + r.code));
                }
                return err("404", "未找到该报告");
            case "getItem":
                for (Report r : d.reports) if (r.vid.equals(s(b, "vid"))) for (Item i : r.items) a.add(i.name);
                return ok(obj("itemList", a));
            case "getResult":
                for (Report r : d.reports) if (r.vid.equals(s(b, "vid"))) for (Item i : r.items) if (i.name.equals(s(b, "itemName"))) for (Res x : i.results)
                    a.add(obj("name", x.name, "short", x.abbr, "scope", x.low + "-" + x.high, "unit", x.unit, "targetValue", arrow(x), "isNormal", arrow(x).equals(x.value)));
                return ok(obj("checkList", a));
            case "getInformList":
                return ok(obj("informList", informs(userId)));
            case "alterInformStatus":
                for (Msg m : d.messages) if (m.userId.equals(userId) && m.id.equals(s(b, "id"))) {
                    m.isRead = "1";
                    return ok(null);
                }
                return err("404", "未找到该消息");
            case "alterInformAll":
                for (Msg m : d.messages) if (m.userId.equals(userId)) m.isRead = "1";
                return ok(obj("informList", informs(userId)));
            case "getHotSearch": {
                List<JsonObject> l = new ArrayList<JsonObject>(d.encyclopedia);
                Collections.sort(l, (x, y) -> y.get("count").getAsInt() - x.get("count").getAsInt());
                for (JsonObject e : l.subList(0, Math.min(8, l.size()))) a.add(s(e, "indexName"));
                return ok(obj("indexList", a));
            }
            case "searchIndex":
                for (JsonObject e : d.encyclopedia) if (s(e, "indexName").equals(s(b, "indexName").trim())) {
                    e.addProperty("count", e.get("count").getAsInt() + 1);
                    JsonObject o = obj("indexName", s(e, "indexName"));
                    for (String k : SECTIONS) o.addProperty(k, s(e, k));
                    return ok(o);
                }
                return err("402", "未找到相关指标");
            case "SearchIndexName":
                for (JsonObject e : d.encyclopedia) if (s(e, "indexName").contains(s(b, "indexName").trim())) a.add(s(e, "indexName"));
                return ok(a);
            case "actionLog":
                if (!b.has("alleySneakerList") || !b.get("alleySneakerList").isJsonArray()) return err("400", "参数错误");
                for (JsonElement e : b.getAsJsonArray("alleySneakerList")) {
                    Map<String, String> m = new LinkedHashMap<String, String>();
                    m.put("id", s(e.getAsJsonObject(), "alleySneakerId"));
                    m.put("userId", userId);
                    m.put("alley", s(b, "alley"));
                    m.put("time", s(e.getAsJsonObject(), "travelTimes"));
                    logs.add(m);
                }
                return ok(null);
            default:
                return null;
        }
    }

    private User userByPhone(String phone, String deviceId) {
        User u = null;
        for (User x : d.users) if (phone.equals(x.phone)) u = x;
        if (u == null) {
            u = new User();
            u.userId = String.valueOf(++nextUser);
            u.phone = phone;
            d.users.add(u);
            addMsg(u.userId, "欢迎使用码上检", "", "0");
        }
        if (!deviceId.isEmpty()) u.deviceId = deviceId;
        return u;
    }

    private void addMsg(String userId, String content, String vid, String type) {
        Msg m = new Msg();
        m.id = String.valueOf(++nextMsg);
        m.userId = userId;
        m.content = content;
        m.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        m.vid = vid;
        m.informType = type;
        d.messages.add(m);
    }

    /** The user's messages, newest (last stored) first. */
    private JsonArray informs(String userId) {
        JsonArray a = new JsonArray();
        for (int i = d.messages.size() - 1; i >= 0; i--) if (d.messages.get(i).userId.equals(userId)) a.add(GSON.toJsonTree(d.messages.get(i)));
        return a;
    }

    /** The value text, with ↑ appended when above the range and ↓ when below. */
    private static String arrow(Res x) {
        double v = Double.parseDouble(x.value);
        return x.value + (v > Double.parseDouble(x.high) ? "↑" : v < Double.parseDouble(x.low) ? "↓" : "");
    }

    private synchronized String reportPage(String code) {
        for (Report r : d.reports) if (r.code.equals(code)) {
            StringBuilder h = new StringBuilder("<p>报告编号：" + r.vid + "</p>");
            for (Item i : r.items) {
                h.append("<h3>").append(i.name).append("</h3><table border=\"1\"><tr><th>项目<th>缩写<th>结果<th>参考范围<th>单位</tr>");
                for (Res x : i.results) h.append("<tr><td>").append(String.join("<td>", x.name, x.abbr, arrow(x), x.low + "-" + x.high, x.unit)).append("</tr>");
                h.append("</table>");
            }
            return page("检验报告", h.toString());
        }
        return null;
    }

    /** A tiny zip standing in for the update APK. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(o)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(("versionName=" + d.latestVersion.versionName + "\nversionCode=" + d.latestVersion.versionCode + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return o.toByteArray();
    }

    /** Picture code drawn as 7-segment bars (bit 0 = top, then clockwise, bit 6 = middle); no fonts needed. */
    private byte[] png(String code) throws IOException {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(180, 190, 200));
        for (int i = 0; i < 5; i++) g.drawLine(rnd.nextInt(100), rnd.nextInt(40), rnd.nextInt(100), rnd.nextInt(40));
        g.setColor(new Color(30, 60, 120));
        for (int k = 0; k < code.length(); k++) {
            int m = SEGS[code.charAt(k) - '0'], x = 10 + k * 22, y = 7, w = 14, h = 26, t = 3;
            int[][] r = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
                    {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - 1, w, t}};
            for (int i = 0; i < 7; i++) if ((m >> i & 1) != 0) g.fillRect(r[i][0], r[i][1], r[i][2], r[i][3]);
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    /** WeChat's own reply shape; the openid is derived from the code, so one code always gives one openid. */
    private static JsonObject wechat(Map<String, String> q) {
        String code = q.get("code");
        // Only code and grant_type are checked; the real WeChat endpoint also requires appid and
        // secret and rejects a wrong pair, but this stub ignores them and any other query
        // parameter.
        if (code == null || code.isEmpty() || !"authorization_code".equals(q.get("grant_type"))) return obj("errcode", 40029, "errmsg", "invalid code");
        // The access and refresh tokens also come from hashing the code, so a repeated code gets
        // the same tokens again; real WeChat accepts a code only once and answers a reused one
        // with an error.
        return obj("access_token", "AT" + sha1("at:" + code), "expires_in", 7200, "refresh_token", "RT" + sha1("rt:" + code),
                "openid", "o" + sha1(code).substring(0, 24), "scope", "snsapi_userinfo");
    }

    private static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
