/*
 * Stand-in for the app's own server (members, devices, gold and cash, sign-in, rewards, tasks and
 * games), which can't be had. Tests and the start run it in-process on 127.0.0.1; it serves each
 * path of the app's Retrofit interfaces that the app calls, and placeholder images and pages under /media/,
 * nothing else. State is kept in memory, seeded from app-seed.json beside this file; every answer
 * is computed from the request and that state, in the {code, msg, data} envelope the app reads:
 * data AES-encrypted (AesEncryptUtil.KEY, IV cut from the request's hnauthorization token, or the
 * default IV without one) where the caller decrypts it, plain where the caller reads it as is.
 * The market key that picks the app's skin is this server's setting (market()).
 */
package com.norvivel.pig.little.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class AppServer {
    public static final String SEED = "stubs/server/com/norvivel/pig/little/server/app-seed.json";
    private static final String NO_DATA = "没有数据";

    /** A business answer that is not a success: the envelope's code and msg (HTTP 200). */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its headers' token, its body (decrypted, or form fields), the signed-in member. */
    static class Call {
        String token;
        String uid;
        JsonObject body;
        Member member;
        final JsonObject top = new JsonObject();

        Member need() {
            if (member == null) throw new Refusal(200022, "登录已失效，请重新登录");
            return member;
        }

        int num(String key, int fallback) {
            JsonElement v = body.get(key);
            try {
                return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? fallback : (int) Double.parseDouble(v.getAsString());
            } catch (NumberFormatException e) {
                throw new Refusal(400, "bad " + key);
            }
        }

        String str(String key) {
            return AppServer.str(body, key);
        }
    }

    interface Route {
        Object answer(Call c) throws Exception;
    }

    static class Member {
        String id, nickName, avatar = "", openid, phone, master, pushId;
        int gold, totalGold, todayGold, weekGold, balance, totalIncome, todayIncome;
        String day = "", week = "", lastSign = "", everyDayShown = "";
        int signDays, videos, draralioGold;
        long lastVideo;
        final Set<String> letoGuids = new HashSet<>();
        final List<JsonObject> games = new ArrayList<>();
        final List<JsonObject> fastTasks = new ArrayList<>();
    }

    private final HttpServer http;
    private final String base;
    private final JsonObject seed;
    private final JsonObject rules;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> encrypted = new HashSet<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();        // token -> memberId
    private final Map<String, String> devices = new HashMap<>();       // uid -> androidId
    private final Map<String, String> smsCodes = new HashMap<>();      // phone -> code
    private final Map<String, String> signedIn = new HashMap<>();      // uid -> memberId
    private final Map<String, Integer> pushClicks = new HashMap<>();   // pushMessageId -> clicks
    private final SecureRandom random = new SecureRandom();
    private String market;
    private int nextMemberId = 200001;

    public AppServer() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        rules = seed.getAsJsonObject("rules");
        market = str(seed, "market");
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.id = str(o, "memberId");
            m.nickName = str(o, "nickName");
            m.openid = opt(o, "openid");
            m.phone = opt(o, "phone");
            m.master = opt(o, "master");
            m.gold = num(o, "gold");
            m.totalGold = m.gold;
            m.balance = num(o, "balance");
            m.totalIncome = num(o, "totalIncome");
            m.weekGold = num(o, "weekGold");
            m.week = weekKey();
            for (String list : new String[]{"games", "fastTasks"}) {
                if (!o.has(list)) continue;
                for (JsonElement r : o.getAsJsonArray(list)) (list.equals("games") ? m.games : m.fastTasks).add(r.getAsJsonObject());
            }
            members.put(m.id, m);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // device, login and start
        route("/api/member/active", false, this::activate);
        route("/api/android/redirect/new/info", true, c -> obj("key", market));
        route("/api/ad/config", false, c -> seed.get("adConfig"));
        route("/api/adPlace/config", false, c -> seed.get("adPlaces"));
        route("/api/app/update", false, this::release);
        route("/api/member/sendSMS", false, this::sendSms);
        route("/api/member/login", true, this::phoneLogin);
        route("/api/member/wechatLogin", true, this::wechatLogin);
        route("/api/push/bind", false, this::pushBind);
        route("/api/push/click", false, this::pushClick);
        // member, gold and cash
        route("/api/member/indexInfo", true, c -> obj("indexInfo", indexInfo(c.need())));
        route("/api/member/changeGold", true, this::changeGold);
        route("/api/member/masterInfo", true, this::masterInfo);
        route("/api/wechat/web/isBind", true, this::wechatIsBind);
        route("/api/wechat/web/bind", false, this::wechatBind);
        route("/api/category/mine/list", true, this::mineConfig);
        route("/api/member/sign/list", true, this::signList);
        route("/api/member/sign/doNewSign", false, this::sign);
        route("/api/member/everyDay/reward/show", true, this::everyDay);
        route("/api/member/incentive/videoShow", true, this::videoShow);
        route("/api/member/incentive/video", true, this::video);
        route("/api/callback/leto", false, this::letoCoin);
        route("/api/callback/draralioConfig", true, this::draralioConfig);
        route("/api/callback/draralio", false, this::draralioReward);
        route("/api/question/week/ranking", false, this::ranking);
        // tasks and games
        route("/api/category/task/list", true, c -> seed.get("header"));
        route("/api/task/rec/list", true, c -> list(homeItems(c, "rec")));
        route("/api/fast/goldTask/list", true, c -> list(homeItems(c, "gold")));
        route("/api/alliance/diamondTask/list", true, this::diamondTasks);
        route("/api/member/WithdrawGenius/list", true, this::cashTasks);
        route("/api/task/alliance/ddz/adType", true, c -> list(withImages(seed.getAsJsonArray("gameTypes"))));
        route("/api/task/alliance/ddz/list", true, c -> list(page(c, games(g -> contains(g.getAsJsonArray("types"), c.num("gameTypeId", 0)), c))));
        route("/api/task/alliance/search/list", true, c -> list(page(c, games(g -> str(g, "name").contains(c.str("name")), c))));
        route("/api/task/alliance/gameDetail", true, this::gameDetail);
        route("/api/task/alliance/ddz/alreadyList", true, this::playedGames);
        route("/api/fast/task/type/list", true, c -> list(seed.getAsJsonArray("fastTaskTypes")));
        route("/api/fast/task/list", true, c -> list(page(c, fastTasks(c, c.str("typeId")))));
        route("/api/member/fastTask/record", true, this::taskRecords);
        route("/api/leto/type/list", true, c -> list(seed.getAsJsonArray("letoTypes")));
        route("/api/leto/game/list", true, c -> list(page(c, letoGames(c.num("gameTypeId", 0), null))));
        route("/api/leto/rec/list", true, c -> letoRec("main"));
        route("/api/leto/rec/hongbaoVersionList", true, c -> letoRec("hongbao"));
        // part-time jobs
        route("/api/job/detailTag/list", true, c -> list(jobs(j -> contains(j.getAsJsonArray("tags"), c.num("tagId", 0)))));
        route("/api/job/detailRec/list", true, c -> list(jobs(j -> j.get("rec").getAsBoolean())));
        route("/api/job/detailHot/list", true, c -> list(jobs(j -> j.get("hot").getAsBoolean())));
        route("/api/job/detailEverybodySelect/list", true, c -> list(jobs(j -> j.get("pick").getAsBoolean())));
        http.createContext("/", this::handle);
        http.start();
    }

    /** http://127.0.0.1:port/ , the value of the app.base.url setting. */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The market key that picks the skin: question_a, hongbao_a, or anything else (the main skin). */
    public synchronized void market(String key) {
        market = key;
    }

    /** The last SMS code sent to this phone (what the member would read on it), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The push registration id bound to this member, or null. */
    public synchronized String pushId(String memberId) {
        return members.get(memberId).pushId;
    }

    /** How many taps on this push message were reported. */
    public synchronized int pushClicks(String messageId) {
        Integer n = pushClicks.get(messageId);
        return n == null ? 0 : n;
    }

    /** The gold of the member that holds this token; -1 for no such member. */
    public synchronized int gold(String token) {
        Member m = members.get(tokens.get(token));
        return m == null ? -1 : m.gold;
    }

    private void route(String path, boolean aes, Route route) {
        routes.put(path, route);
        if (aes) encrypted.add(path);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        JsonObject answer = new JsonObject();
        try {
            if (path.startsWith("/media/")) {
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                body = media(path.substring(7));
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    status = 404;
                    throw new Refusal(404, "no such path: " + path);
                }
                Call c = new Call();
                c.token = ex.getRequestHeaders().getFirst("hnauthorization");
                c.uid = ex.getRequestHeaders().getFirst("uid");
                c.member = c.token == null ? null : members.get(tokens.get(c.token));
                c.body = body(ex, c.token);
                Object data = route.answer(c);
                answer.addProperty("code", 0);
                answer.addProperty("msg", "成功");
                for (Map.Entry<String, JsonElement> e : c.top.entrySet()) answer.add(e.getKey(), e.getValue());
                if (data instanceof JsonElement && encrypted.contains(path)) {
                    answer.addProperty("data", encrypt(data.toString(), AesEncryptUtil.subTokenSixteen(c.token)));
                } else if (data instanceof JsonElement) {
                    answer.add("data", (JsonElement) data);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal r) {
            answer = obj("code", r.code);
            answer.addProperty("msg", r.getMessage());
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            answer = obj("code", 500);
            answer.addProperty("msg", String.valueOf(e));
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The request body as JSON: form fields, plain JSON, or AES text (URL-encoded Base64) that the
     * client encrypted with the IV of its stored token, which the request may not carry (NotNeedToken
     * drops it), so each live token's IV is tried after the header's and the default one.
     */
    private JsonObject body(HttpExchange ex, String token) throws IOException {
        byte[] bytes;
        try (java.io.InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            bytes = out.toByteArray();
        }
        String raw = new String(bytes, StandardCharsets.UTF_8).trim();
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject o = new JsonObject();
        if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) o.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return o;
        }
        if (raw.isEmpty()) return o;
        if (raw.startsWith("{")) return JsonParser.parseString(raw).getAsJsonObject();
        List<String> tried = new ArrayList<>(Arrays.asList(token, null));
        tried.addAll(tokens.keySet());
        for (String t : tried) {
            try {
                String plain = decrypt(raw, AesEncryptUtil.subTokenSixteen(t));
                if (plain.startsWith("{")) return JsonParser.parseString(plain).getAsJsonObject();
            } catch (RuntimeException | java.security.GeneralSecurityException e) {
                // not this IV
            }
        }
        throw new Refusal(400, "无法解密");
    }

    // ---- AES/CBC over zero-padded UTF-8 with the app's data key, as AesEncryptUtil does it

    static String encrypt(String plain, String iv) throws java.security.GeneralSecurityException {
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(padded));
    }

    static String decrypt(String text, String iv) throws java.security.GeneralSecurityException, IOException {
        byte[] raw = Base64.getMimeDecoder().decode(URLDecoder.decode(text, "UTF-8"));
        String plain = new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(raw), StandardCharsets.UTF_8);
        int end = plain.length();
        while (end > 0 && plain.charAt(end - 1) == 0) end--;
        return plain.substring(0, end);
    }

    private static Cipher cipher(int mode, String iv) throws java.security.GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(AesEncryptUtil.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    // ---- device activation and sign-in

    /**
     * Device activation: the body {"params": device JSON} is encrypted with the IV of the token the
     * device holds. The device gets its uid (top-level); a live token is confirmed (data holds it
     * and the memberId), a device without one gets no token (it must sign in), an unknown token is
     * refused.
     */
    private Object activate(Call c) throws Exception {
        JsonObject device = JsonParser.parseString(c.str("params")).getAsJsonObject();
        String uid = str(device, "uid");
        if (uid.isEmpty() || !devices.containsKey(uid)) {
            uid = uid.isEmpty() ? hex(16) : uid;
            devices.put(uid, str(device, "androidId"));
        }
        c.top.addProperty("uid", uid);
        if (c.token != null && c.member == null) throw new Refusal(200022, "登录已失效，请重新登录");
        JsonObject data = new JsonObject();
        if (c.member != null) {
            data.addProperty("hnauthorization", c.token);
            data.addProperty("memberId", c.member.id);
        }
        c.top.addProperty("data", encrypt(data.toString(), AesEncryptUtil.subTokenSixteen(c.token)));
        return null;
    }

    private Object sendSms(Call c) {
        String phone = c.str("phone");
        if (!phone.matches("1\\d{10}")) throw new Refusal(100002, "请输入正确的手机号");
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    /** Phone sign-in with the SMS code (a new phone becomes a new member); data under the default IV. */
    private Object phoneLogin(Call c) {
        String phone = c.str("account");
        String code = c.str("code");
        Member m = null;
        for (Member x : members.values()) if (phone.equals(x.phone)) m = x;
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Refusal(100003, "验证码错误");
        smsCodes.remove(phone);
        if (m == null) {
            m = newMember("用户" + phone.substring(phone.length() - 4));
            m.phone = phone;
        }
        return login(m, c);
    }

    /** WeChat sign-in: the member of that openid, or a new one with the WeChat name and avatar. */
    private Object wechatLogin(Call c) {
        JsonObject wx = JsonParser.parseString(c.str("wechatParams")).getAsJsonObject();
        String openid = str(wx, "openid");
        if (openid.isEmpty()) throw new Refusal(100004, "微信授权失败");
        Member m = null;
        for (Member x : members.values()) if (openid.equals(x.openid)) m = x;
        if (m == null) {
            m = newMember(str(wx, "nickName"));
            m.openid = openid;
            m.avatar = str(wx, "avatar");
        }
        return login(m, c);
    }

    private JsonObject login(Member m, Call c) {
        String token = "hn" + hex(16);
        tokens.put(token, m.id);
        c.token = null; // the answer is read with the default IV
        JsonObject data = obj("hnauthorization", token);
        data.addProperty("memberId", m.id);
        String uid = c.str("uid").isEmpty() ? c.uid : c.str("uid");
        data.addProperty("uid", uid);
        if (uid != null) signedIn.put(uid, m.id);
        return data;
    }

    private Member newMember(String name) {
        Member m = new Member();
        m.id = String.valueOf(nextMemberId++);
        m.nickName = name;
        members.put(m.id, m);
        return m;
    }

    /** The release held; its download url only for an asker of an older version. */
    private Object release(Call c) {
        JsonObject v = seed.getAsJsonObject("release").deepCopy();
        if (c.num("versionCode", 0) >= num(v, "versionCode")) v.remove("downloadUrl");
        else v.addProperty("downloadUrl", base + str(v, "downloadUrl"));
        return v;
    }

    /** Keeps the device's push registration id for the member signed in on that device (uid). */
    private Object pushBind(Call c) {
        String id = c.str("registrationId");
        if (id.isEmpty()) throw new Refusal(100006, "registrationId 为空");
        Member m = members.get(signedIn.get(c.str("uid")));
        if (m == null) throw new Refusal(200022, "登录已失效，请重新登录");
        m.pushId = id;
        return null;
    }

    private Object pushClick(Call c) {
        c.need();
        String id = c.str("pushMessageId");
        pushClicks.put(id, pushClicks(id) + 1);
        return null;
    }

    // ---- member, gold and cash

    /** Rolls the member's daily and weekly counters over to today. */
    private Member today(Member m) {
        String day = LocalDate.now().toString();
        if (!day.equals(m.day)) {
            m.day = day;
            m.todayGold = m.todayIncome = m.videos = m.draralioGold = 0;
        }
        if (!weekKey().equals(m.week)) {
            m.week = weekKey();
            m.weekGold = 0;
        }
        return m;
    }

    private void addGold(Member m, int gold) {
        today(m);
        m.gold += gold;
        m.totalGold += gold;
        m.todayGold += gold;
        m.weekGold += gold;
    }

    private void addCash(Member m, int fen) {
        today(m);
        m.balance += fen;
        m.totalIncome += fen;
        m.todayIncome += fen;
    }

    private JsonObject indexInfo(Member m) {
        today(m);
        JsonObject o = obj("memberId", m.id);
        o.addProperty("nickName", m.nickName);
        o.addProperty("wechatAvatar", m.avatar);
        o.addProperty("gold", m.gold);
        o.addProperty("todayGold", m.todayGold);
        o.addProperty("totalGold", m.totalGold);
        o.addProperty("balance", m.balance);
        o.addProperty("todayIncome", m.todayIncome);
        o.addProperty("totalIncome", m.totalIncome);
        o.addProperty("newMember", m.totalGold == 0 && m.totalIncome == 0 ? 1 : 0);
        o.addProperty("homeShow", 1);
        o.addProperty("apprenticeMaster", m.master == null ? "" : m.master);
        return o;
    }

    /** All whole fen that the gold buys; data: the gold left and the new balance. */
    private Object changeGold(Call c) {
        Member m = c.need();
        if (m.gold < num(rules, "minExchangeGold")) throw new Refusal(100007, "金币数额大于100才可兑换!");
        int fen = m.gold / num(rules, "goldPerFen");
        m.gold -= fen * num(rules, "goldPerFen");
        addCash(m, fen);
        JsonObject o = obj("gold", m.gold);
        o.addProperty("balance", m.balance);
        o.addProperty("memberId", m.id);
        return o;
    }

    private Object masterInfo(Call c) {
        Member master = members.get(c.need().master);
        if (master == null) throw new Refusal(100005, NO_DATA);
        JsonObject o = obj("memberId", master.id);
        o.addProperty("nickName", master.nickName);
        o.addProperty("wechatAvatar", master.avatar);
        return o;
    }

    private Object wechatIsBind(Call c) {
        Member m = c.need();
        JsonObject o = obj("isOauthYn", m.openid == null ? "N" : "Y");
        o.addProperty("isBindPhone", m.phone == null ? "N" : "Y");
        o.addProperty("phone", m.phone == null ? "" : m.phone);
        return o;
    }

    private Object wechatBind(Call c) {
        Member m = c.need();
        JsonObject wx = JsonParser.parseString(c.str("params")).getAsJsonObject();
        String openid = str(wx, "openid");
        if (openid.isEmpty()) throw new Refusal(100004, "微信授权失败");
        for (Member x : members.values()) if (x != m && openid.equals(x.openid)) throw new Refusal(100008, "该微信已绑定其他账号");
        m.openid = openid;
        if (!str(wx, "avatar").isEmpty()) m.avatar = str(wx, "avatar");
        return null;
    }

    /** The mine-tab lists; list3's bind entries carry this member's bind state and master. */
    private Object mineConfig(Call c) {
        Member m = c.need();
        JsonObject o = seed.getAsJsonObject("mine").deepCopy();
        for (JsonElement e : o.getAsJsonArray("list3")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("bindWechat", m.openid == null ? 0 : 1);
            item.addProperty("bindPhone", m.phone == null ? 0 : 1);
            item.addProperty("master", m.master == null ? "" : m.master);
        }
        return o;
    }

    // ---- sign-in, daily rewards, reward videos, mini-game coins

    /** Days signed in the running streak (a missed day starts it over; the rewards go round). */
    private int streak(Member m) {
        if (m.lastSign.isEmpty()) return 0;
        long gap = ChronoUnit.DAYS.between(LocalDate.parse(m.lastSign), LocalDate.now());
        return gap <= 1 ? m.signDays : 0;
    }

    private boolean signedToday(Member m) {
        return LocalDate.now().toString().equals(m.lastSign);
    }

    private Object signList(Call c) {
        Member m = c.need();
        JsonArray rewards = rules.getAsJsonArray("signRewards");
        int done = streak(m) % rewards.size();
        if (signedToday(m) && done == 0 && streak(m) > 0) done = rewards.size();
        JsonArray list = new JsonArray();
        int sum = 0;
        for (int i = 0; i < rewards.size(); i++) {
            JsonObject day = obj("num", rewards.get(i).getAsInt());
            day.addProperty("alreadySign", i < done ? 1 : 0);
            day.addProperty("reward_type", 0);
            list.add(day);
            sum += rewards.get(i).getAsInt();
        }
        JsonObject o = obj("list", list);
        o.addProperty("alreadySignDays", done);
        o.addProperty("todaySign", signedToday(m) ? "1" : "0");
        o.addProperty("show", signedToday(m) ? 0 : 1);
        o.addProperty("sumMoney", String.valueOf(sum));
        return o;
    }

    /** Signs today: the streak day's reward (fen) to the balance, doubled for type 1 (after a video). */
    private Object sign(Call c) {
        Member m = c.need();
        if (signedToday(m)) throw new Refusal(100009, "今日已签到");
        JsonArray rewards = rules.getAsJsonArray("signRewards");
        int fen = rewards.get(streak(m) % rewards.size()).getAsInt() * ("1".equals(c.str("type")) ? 2 : 1);
        m.signDays = streak(m) + 1;
        m.lastSign = LocalDate.now().toString();
        addCash(m, fen);
        return null;
    }

    /** The daily red packet (fen): offered (show 1) on the member's first ask of the day, then not. */
    private Object everyDay(Call c) {
        Member m = c.need();
        JsonObject o = obj("show", LocalDate.now().toString().equals(m.everyDayShown) ? 0 : 1);
        o.addProperty("money", num(rules, "everyDayMoney"));
        m.everyDayShown = LocalDate.now().toString();
        return o;
    }

    private long videoReady(Member m) {
        return m.lastVideo + num(rules, "videoCooldownMin") * 60000L;
    }

    private Object videoShow(Call c) {
        Member m = today(c.need());
        JsonObject o = obj("show", m.videos < num(rules, "videoLimit") ? 1 : 0);
        o.addProperty("showCountdown", System.currentTimeMillis() < videoReady(m) ? 1 : 0);
        o.addProperty("expireTime", videoReady(m));
        return o;
    }

    private Object video(Call c) {
        Member m = today(c.need());
        if (m.videos >= num(rules, "videoLimit")) throw new Refusal(100010, "今日视频红包已领完");
        if (System.currentTimeMillis() < videoReady(m)) throw new Refusal(100011, "红包还在冷却中");
        m.videos++;
        m.lastVideo = System.currentTimeMillis();
        addGold(m, num(rules, "videoGold"));
        return obj("thisTimeGold", num(rules, "videoGold"));
    }

    /** A mini-game's coin callback: the coins once per guid. */
    private Object letoCoin(Call c) {
        Member m = c.need();
        if (!m.letoGuids.add(c.str("guid"))) throw new Refusal(100012, "重复的回调");
        addGold(m, c.num("coin", 0));
        return null;
    }

    private Object draralioConfig(Call c) {
        JsonObject o = seed.getAsJsonObject("draralio").deepCopy();
        o.addProperty("todayGold", today(c.need()).draralioGold);
        return o;
    }

    /** The little-video reward: the gold, up to the day's limit. */
    private Object draralioReward(Call c) {
        Member m = today(c.need());
        int gold = Math.min(c.num("gold", 0), num(seed.getAsJsonObject("draralio"), "dayLimitGold") - m.draralioGold);
        if (gold <= 0) throw new Refusal(100013, "今日奖励已达上限");
        m.draralioGold += gold;
        addGold(m, gold);
        return null;
    }

    /** This week's gold ranking of all members. */
    private Object ranking(Call c) {
        List<Member> all = new ArrayList<>(members.values());
        for (Member m : all) today(m);
        all.sort((a, b) -> b.weekGold - a.weekGold);
        JsonArray list = new JsonArray();
        for (Member m : all.subList(0, Math.min(10, all.size()))) {
            JsonObject o = obj("wechatNickName", m.nickName);
            o.addProperty("wechatAvatar", m.avatar);
            o.addProperty("balance", String.valueOf(m.weekGold));
            list.add(o);
        }
        return obj("list", list);
    }

    // ---- tasks and games

    private interface Filter {
        boolean keep(JsonObject o);
    }

    /** An alliance game as the lists show it. */
    private JsonObject game(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "money", "haveDetail", "detailUrl", "description", "playTag", "bonusTag", "typeList"}) o.add(k, g.get(k));
        o.addProperty("iconPath", base + "media/game" + str(g, "id") + ".png");
        o.addProperty("leftDayStr", leftDays(g));
        o.addProperty("isAllianceGame", "1");
        return o;
    }

    private List<JsonObject> games(Filter f, Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("games")) if (f.keep(e.getAsJsonObject())) out.add(game(e.getAsJsonObject()));
        return out;
    }

    private JsonObject gameOf(int id) {
        for (JsonElement e : seed.getAsJsonArray("games")) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        throw new Refusal(100005, NO_DATA);
    }

    /** A fast task as the lists show it, with this member's state of it. */
    private JsonObject fastTask(JsonObject t, Member m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"fastTaskId", "id", "name", "money", "remainNum", "cornerMark", "flag", "description"}) o.add(k, t.get(k));
        o.addProperty("iconPath", base + "media/" + str(t, "fastTaskId") + ".png");
        o.addProperty("leftDayStr", leftDays(t));
        o.addProperty("haveDetail", 0);
        o.addProperty("isAllianceGame", "0");
        o.addProperty("detailUrl", "");
        JsonObject rec = m == null ? null : record(m, str(t, "fastTaskId"));
        o.addProperty("statusDesc", rec == null ? "" : str(rec, "status"));
        return o;
    }

    private List<JsonObject> fastTasks(Call c, String typeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("fastTasks")) {
            if (typeId == null || "0".equals(typeId) || typeId.equals(str(e, "typeId"))) out.add(fastTask(e.getAsJsonObject(), c.member));
        }
        return out;
    }

    private JsonObject fastTaskOf(String id) {
        for (JsonElement e : seed.getAsJsonArray("fastTasks")) if (id.equals(str(e, "fastTaskId"))) return e.getAsJsonObject();
        throw new Refusal(100005, NO_DATA);
    }

    private static JsonObject record(Member m, String fastTaskId) {
        for (JsonObject r : m.fastTasks) if (fastTaskId.equals(str(r, "fastTaskId"))) return r;
        return null;
    }

    /** A home list item from "g<id>" (alliance game) or a fast task id, with its task fields; money in fen. */
    private JsonObject homeItem(String ref, Call c) {
        JsonObject o;
        if (ref.startsWith("g")) {
            o = game(gameOf(Integer.parseInt(ref.substring(1))));
            o.addProperty("taskId", ref.substring(1));
            o.addProperty("taskType", "2");
            o.addProperty("money", (int) Math.round(Double.parseDouble(str(o, "money")) * 100)); // games: yuan
        } else {
            o = fastTask(fastTaskOf(ref), c.member);
            o.addProperty("taskId", ref);
            o.addProperty("taskType", "1");
        }
        o.addProperty("money", Integer.parseInt(str(o, "money"))); // fast tasks: fen already
        o.addProperty("taskName", str(o, "name"));
        o.add("memberCost", o.get("money"));
        return o;
    }

    private List<JsonObject> homeItems(Call c, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonObject("home").getAsJsonArray(key)) out.add(homeItem(e.getAsString(), c));
        return out;
    }

    private Object diamondTasks(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("home").getAsJsonArray("diamond")) {
            JsonArray games = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("games")) {
                JsonObject game = homeItem("g" + id.getAsInt(), c);
                game.addProperty("money", (int) Math.round(Double.parseDouble(str(gameOf(id.getAsInt()), "money")))); // alliance games: yuan
                games.add(game);
            }
            JsonObject group = obj("homeImg", base + str(e, "homeImg"));
            group.add("gameList", games);
            list.add(group);
        }
        return obj("list", list);
    }

    private Object cashTasks(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("home").getAsJsonArray("cash")) {
            JsonArray tasks = new JsonArray();
            for (JsonElement ref : e.getAsJsonObject().getAsJsonArray("tasks")) tasks.add(homeItem(ref.getAsString(), c));
            list.add(obj("taskList", tasks));
        }
        return obj("list", list);
    }

    /** An own game's detail page, with this member's activation in it. */
    private Object gameDetail(Call c) {
        Member m = c.need();
        JsonObject g = gameOf(c.num("id", 0));
        if (!g.has("detail")) throw new Refusal(100005, NO_DATA);
        JsonObject o = g.getAsJsonObject("detail").deepCopy();
        JsonObject played = null;
        for (JsonObject r : m.games) if (num(r, "id") == num(g, "id")) played = r;
        o.addProperty("id", num(g, "id"));
        o.addProperty("name", str(g, "name"));
        o.addProperty("gameName", str(g, "name"));
        o.addProperty("money", str(g, "money"));
        o.addProperty("endDate", str(g, "endDate"));
        o.addProperty("leftDayStr", leftDays(g));
        o.addProperty("iconPath", base + "media/game" + str(g, "id") + ".png");
        o.addProperty("downloadUrl", base + str(o, "downloadUrl"));
        o.addProperty("memberId", Integer.parseInt(m.id));
        o.addProperty("activation", played == null ? 0 : 1);
        o.addProperty("isRegister", played == null ? 0 : 1);
        o.addProperty("isNewUser", played == null ? 1 : 0);
        o.addProperty("status", played == null ? 0 : 1);
        o.addProperty("statusDesc", played == null ? "未注册" : "已注册");
        o.addProperty("winGoldTotal", played == null ? "0" : str(played, "earnMoney"));
        o.addProperty("totalRecharge", played == null ? "0" : str(played, "totalRecharge"));
        return o;
    }

    private Object playedGames(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : c.need().games) {
            JsonObject o = game(gameOf(num(r, "id")));
            o.addProperty("earnMoney", str(r, "earnMoney"));
            out.add(o);
        }
        return list(page(c, out));
    }

    /** The member's fast-task records of one schedule (0: all). */
    private Object taskRecords(Call c) {
        int schedule = c.num("taskSchedule", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : c.need().fastTasks) {
            if (schedule != 0 && num(r, "taskSchedule") != schedule) continue;
            JsonObject o = fastTask(fastTaskOf(str(r, "fastTaskId")), c.member);
            o.addProperty("status", str(r, "status"));
            o.addProperty("memberFastTaskCheckTime", r.get("checkTime").getAsLong());
            out.add(o);
        }
        return list(page(c, out));
    }

    private List<JsonObject> letoGames(int type, JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("letoGames")) {
            JsonObject g = e.getAsJsonObject();
            if (ids == null ? num(g, "letoTypeId") != type : !contains(ids, str(g, "letoId"))) continue;
            JsonObject o = g.deepCopy();
            o.addProperty("id", num(g, "letoId"));
            o.addProperty("iconPath", base + "media/leto" + str(g, "letoId") + ".png");
            out.add(o);
        }
        return out;
    }

    private Object letoRec(String skin) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("letoRec").getAsJsonArray(skin)) {
            JsonObject group = obj("homeImg", base + str(e, "homeImg"));
            group.add("letoGameList", toArray(letoGames(0, e.getAsJsonObject().getAsJsonArray("letoIds"))));
            list.add(group);
        }
        return obj("list", list);
    }

    private List<JsonObject> jobs(Filter f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            if (!f.keep(e.getAsJsonObject())) continue;
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("jobIcon", base + "media/job" + str(o, "jobDetailId") + ".png");
            out.add(o);
        }
        return out;
    }

    // ---- helpers

    private String leftDays(JsonObject o) {
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(o, "endDate")));
        return days < 0 ? "已结束" : "剩余" + days + "天";
    }

    /** One page (body "page", from 1) of the list; an empty page is code 100005 "没有数据". */
    private List<JsonObject> page(Call c, List<JsonObject> all) {
        int size = num(rules, "pageSize");
        int from = (Math.max(1, c.num("page", 1)) - 1) * size;
        if (from >= all.size()) throw new Refusal(100005, NO_DATA);
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private List<JsonObject> withImages(JsonArray items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("img", base + str(o, "img"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject list(Iterable<? extends JsonElement> items) {
        return obj("list", toArray(items));
    }

    private static JsonArray toArray(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e.deepCopy());
        return a;
    }

    private static boolean contains(JsonArray a, Object v) {
        for (JsonElement e : a) if (e.getAsString().equals(String.valueOf(v))) return true;
        return false;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, value == null ? null : String.valueOf(value));
        return o;
    }

    private static String weekKey() {
        LocalDate d = LocalDate.now();
        return d.get(WeekFields.ISO.weekBasedYear()) + "-" + d.get(WeekFields.ISO.weekOfWeekBasedYear());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String opt(JsonObject o, String key) {
        return o.has(key) ? str(o, key) : null;
    }

    private static int num(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null ? 0 : v.getAsInt();
    }

    /** A solid placeholder PNG whose colour follows its name (icons, banners). */
    private byte[] media(String name) throws IOException {
        if (!name.endsWith(".png")) return ("placeholder " + name).getBytes(StandardCharsets.UTF_8);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f)));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
