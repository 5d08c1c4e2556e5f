// Stand-in for the SDK's platform server (the HTTP API in com.zc.jwxsdk.net.JWXApiInterface): a small
// server on 127.0.0.1 that keeps accounts, SMS codes and orders in memory and answers the form POSTs
// with {"code","msg","data"} in the shapes the SDK's entities parse. Orders stay unpaid unless a test
// calls markPaid. A minor gets one hour of play a day, counted from the first sign-in of that day.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PlatformServer {
    private static final String[] PAY_CODES = {"alipay_h5", "wxpay_h5"};
    private static final String[] PAY_NAMES = {"支付宝", "微信支付"};
    private static final int[] PAY_COLORS = {0x1677FF, 0x07C160};
    private static final long INFANT_DAY_SECONDS = 3600;
    private static final long INFANT_NOTIFY_SECONDS = 300;

    /** Every POST received, as "path body" (body still form-encoded). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final File filesDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> logins = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;

    private static class User {
        int uid;
        String name;
        String password;
        String token;
        boolean certed;
        LocalDate birth;
        LocalDate playDay;
        long playStart;
    }

    private static class Order {
        String id;
        String amt;
        String currency;
        String productName;
        String payCode;
        boolean paid;
    }

    /** Binds 127.0.0.1 on a free port and starts; GETs of other paths serve files from filesDir (may be null). */
    public PlatformServer(File filesDir) throws IOException {
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PlatformServer start() throws IOException {
        return new PlatformServer(null);
    }

    public static void main(String[] args) throws IOException {
        PlatformServer s = new PlatformServer(args.length > 0 ? new File(args[0]) : null);
        System.out.println(s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** How many POSTs came to path, e.g. "api/v1/log_common". */
    public int received(String path) {
        return bodies(path).size();
    }

    /** The bodies (still form-encoded) of the POSTs to path, in the order they came. */
    public List<String> bodies(String path) {
        List<String> out = new ArrayList<>();
        synchronized (log) {
            for (String entry : log) {
                if (entry.startsWith(path + " ")) {
                    out.add(entry.substring(path.length() + 1));
                }
            }
        }
        return out;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            int payIcon = path.startsWith("icon/") ? indexOf(path.substring(5).replace(".png", "")) : -1;
            if ("POST".equals(ex.getRequestMethod())) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                log.add(path + " " + body);
                JsonObject answer = answer(path, parseForm(body), ex.getRequestHeaders().getFirst("Authorization"));
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (payIcon >= 0) {
                send(ex, 200, "image/png", icon(PAY_COLORS[payIcon]));
            } else if (path.equals("protocol/user.html") || path.equals("protocol/privacy.html")) {
                String title = path.contains("user") ? "用户协议" : "隐私政策";
                html(ex, "<h3>" + title + "</h3><p>本机测试服务器的" + title + "。</p>");
            } else if (path.startsWith("pay/") && orders.containsKey(path.substring(4))) {
                Order o = orders.get(path.substring(4));
                html(ex, "<p>订单 " + o.id + "</p><p>" + o.productName + "：" + o.amt + " " + o.currency + "</p><p>"
                        + o.payCode + "</p>"
                        + "<button onclick=\"jwx.closeWeb()\">关闭</button>");
            } else {
                File file = filesDir == null ? null : new File(filesDir, path);
                if (file == null || !file.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    ex.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
                    try (OutputStream out = ex.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, Map<String, String> p, String authorization) {
        switch (path) {
            case "api/v1/log_activate":
                return ok(obj("adv_id", p.containsKey("adv_id") ? p.get("adv_id") : "0"));
            // Third-party ids are built from gid instead of a game's settings: gid 7 gives
            // tt_client_id tap7, ad app_id ad7 and adv_position_id reward7. A device_resolution of
            // 1920x1080 gives screenOrientation 1, and a missing one gives 0.
            case "api/v1/init": {
                String gid = p.get("gid");
                String res = p.get("device_resolution");
                int landscape = 0;
                if (res != null && res.contains("x")) {
                    String[] wh = res.split("x");
                    landscape = Integer.parseInt(wh[0]) > Integer.parseInt(wh[1]) ? 1 : 0;
                }
                return ok(obj("disable_reg", 0, "disable_pay", 0, "disable_real_person_cert", 0,
                        "disable_login_by_password", 0,
                        "third_login", obj("taptap", obj("tt_client_id", "tap" + gid,
                                "tt_client_token", "tap-token-" + gid, "screenOrientation", landscape)),
                        "ad_reward", obj("csj", obj("app_id", "ad" + gid, "adv_position_id", "reward" + gid,
                                "screenOrientation", landscape, "pay_code", "ad_reward"))));
            }
            case "api/v1/protocol":
                return ok(obj("protocol_user", baseUrl() + "protocol/user.html",
                        "protocol_privacy", baseUrl() + "protocol/privacy.html", "status", 1));
            case "api/v1/reg_by_password": {
                if (logins.containsKey("name:" + p.get("user_name"))) {
                    return fail(1001, "账号已存在");
                }
                return signIn(newUser("name:" + p.get("user_name"), p.get("user_name"), p.get("password")), true);
            }
            case "api/v1/login_by_password": {
                User u = logins.get("name:" + p.get("user_name"));
                if (u == null || !u.password.equals(p.get("password"))) {
                    return fail(1002, "账号或密码错误");
                }
                return signIn(u, false);
            }
            // No text message reaches the phone, unlike a real send_sms. The six-digit code is
            // only printed and kept by phone number, where tests read it with lastSmsCode. A new
            // request replaces the old code, and a successful phone login removes it.
            case "api/v1/send_sms": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(p.get("phone"), code);
                System.out.println("SMS code for " + p.get("phone") + " (" + p.get("type") + "): " + code);
                return ok(JsonNull.INSTANCE);
            }
            case "api/v1/login_by_phone": {
                String phone = p.get("phone");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("vcode"))) {
                    return fail(1003, "验证码错误");
                }
                smsCodes.remove(phone);
                return signInBy("phone:" + phone, phone);
            }
            // Any token is accepted, with no exchange with the one-key login service. Each
            // distinct token is its own account, so a token not seen before creates a new uid.
            case "api/v1/login_by_quick_phone":
                return signInBy("quick:" + p.get("token"), null);
            // The account is keyed on tt_kid alone, and the mac key is never checked with TapTap,
            // so a kid not seen before makes a new account.
            case "api/v1/login_by_taptap":
                return signInBy("tap:" + p.get("tt_kid"), null);
            case "api/v1/login_by_user_token": {
                User u = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
                if (u == null) {
                    return fail(1004, "登录已失效，请重新登录");
                }
                return signIn(u, false);
            }
            case "api/v1/real_name_certificate": {
                User u = users.get(Integer.valueOf(p.get("g_uid")));
                if (u == null) {
                    return fail(1005, "用户不存在");
                }
                // There is no identity check; only a birth date is taken from the number. An
                // 18-character number uses characters 7 to 14 as yyyyMMdd, for example 20090101
                // gives 2009-01-01. Any other length gets 19 plus characters 7 to 12, and a number
                // too short or not a date fails with 1006.
                String id = p.get("idcard");
                try {
                    String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
                    u.birth = LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
                } catch (RuntimeException e) {
                    return fail(1006, "身份证号码无效");
                }
                u.certed = true;
                JsonObject d = obj("g_uid", u.uid, "user_name", u.name, "is_certed", 1);
                addInfant(d, u);
                return ok(d);
            }
            case "api/v1/pre_order": {
                Order o = new Order();
                o.id = "SO" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                        + String.format("%04d", nextOrder++);
                o.amt = p.get("amt");
                o.currency = p.containsKey("currency") ? p.get("currency") : "CNY";
                o.productName = p.get("product_name");
                orders.put(o.id, o);
                JsonArray types = new JsonArray();
                for (int i = 0; i < PAY_CODES.length; i++) {
                    types.add(obj("pay_code", PAY_CODES[i], "pay_name", PAY_NAMES[i],
                            "pay_icon", baseUrl() + "icon/" + PAY_CODES[i] + ".png", "is_first_choice", i == 0 ? 1 : 0));
                }
                return ok(obj("my_order_id", o.id, "amt", o.amt, "currency", o.currency, "pay_types", types));
            }
            case "api/v1/get_pay_param": {
                Order o = orders.get(p.get("my_order_id"));
                if (o == null) {
                    return fail(4301, "订单不存在");
                }
                o.payCode = p.get("pay_code");
                // The pay URL leads to this server's own pay page. That page only lists the order
                // and offers a button calling jwx.closeWeb(), so nothing is paid there.
                return ok(obj("pay_code", o.payCode, "my_order_id", o.id,
                        "pay_param", obj("pay_url", baseUrl() + "pay/" + o.id)));
            }
            case "api/v1/check_order": {
                Order o = orders.get(p.get("my_order_id"));
                if (o == null) {
                    return fail(4301, "订单不存在");
                }
                return ok(obj("my_order_id", o.id, "pay_status", o.paid ? 2 : 1));
            }
            case "api/v1/log_online":
            case "api/v1/log_common":
                return ok(JsonNull.INSTANCE);
            default:
                return null;
        }
    }

    private User newUser(String key, String name, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.name = name != null ? name : "u" + u.uid;
        u.password = password;
        users.put(u.uid, u);
        logins.put(key, u);
        return u;
    }

    /** Signs in the account kept under key, making it first. */
    private JsonObject signInBy(String key, String name) {
        User u = logins.get(key);
        return u != null ? signIn(u, false) : signIn(newUser(key, name, null), true);
    }

    private JsonObject signIn(User u, boolean isNew) {
        tokens.remove(u.token);
        u.token = newToken();
        tokens.put(u.token, u);
        JsonObject d = obj("g_uid", String.valueOf(u.uid), "user_name", u.name, "user_token", u.token,
                "session_id", newToken(), "is_certed", u.certed ? 1 : 0, "is_new_reg", isNew ? 1 : 0);
        addInfant(d, u);
        return ok(d);
    }

    /**
     * The hour counts from the first sign-in or certification of the day that reaches this method;
     * log_online calls do not change it. For example, signing in at 10:00 and again at 10:40 gives
     * left_time 3600 - 2400 = 1200. A user is a minor until their 18th birthday.
     */
    private void addInfant(JsonObject d, User u) {
        boolean minor = u.birth != null && u.birth.plusYears(18).isAfter(LocalDate.now());
        d.addProperty("is_infant", minor ? 1 : 0);
        if (minor) {
            long now = System.currentTimeMillis();
            if (!LocalDate.now().equals(u.playDay)) {
                u.playDay = LocalDate.now();
                u.playStart = now;
            }
            long left = Math.max(0, INFANT_DAY_SECONDS - (now - u.playStart) / 1000);
            d.add("infant", obj("left_time", left, "left_msg", "您当前为未成年人账号，现在是健康保护时段，您今日的游戏时间已用完，请注意休息",
                    "pre_notify_time", INFANT_NOTIFY_SECONDS,
                    "pre_notify_msg", "您今日的游戏时间还剩" + INFANT_NOTIFY_SECONDS / 60 + "分钟",
                    "enable_pre_notify", 1));
        }
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static int indexOf(String payCode) {
        for (int i = 0; i < PAY_CODES.length; i++) {
            if (PAY_CODES[i].equals(payCode)) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] icon(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject ok(JsonElement data) {
        return obj("code", 0, "msg", "success", "data", data);
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg, "data", JsonNull.INSTANCE);
    }

    /** Builds an object from name/value pairs: strings, numbers or JSON elements. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else {
                o.addProperty((String) kv[i], (String) v);
            }
        }
        return o;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
