/*
 * Part of the server stand-in (see StubServer.java): the routes and the state behind them. It
 * stands in for the app's API server (accounts, SMS codes, tokens, feeds, lists, likes,
 * collections, follows, comments, shares, recommendations, profiles, feedback), its message
 * server, ping collector, picture upload and picture host, its download host, and WeChat's
 * sign-in API. Every answer is worked out from the state here, which starts from seed.json.
 * No SMS is sent: each code is printed to stdout and kept for smsCode(phone).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Routes {

    static final String SEED = "stubs/server/seed.json";
    static final String IMG = "http://img.babyapp.example";
    private static final int PAGE = 10;
    private static final List<String> OPEN = Arrays.asList("latest/index", "latest/data",
            "selected/index", "selected/data", "list/index", "list/data", "index/topic",
            "recommend/listbyuser", "user/show", "share/add", "feedback", "user/login", "user/register",
            "user/forget", "user/sendcode", "user/notifylogin", "product/info", "recommend/hot");
    private static final List<String> NEED_LOGIN = Arrays.asList("collect/list", "agree/list",
            "comment/list", "recommend/list", "user/action", "agree/add", "agree/delete", "collect/add",
            "collect/delete", "follow/add", "follow/delete", "comment/add", "user/update",
            "recommend/publish");

    private static Routes current;

    /** A user of the app: a phone account, or a WeChat/QQ account under its openid. */
    static class Account {
        String id, password, name = "", pic = "", birthday = "", babyType = "";
        final Map<String, Long> likes = new LinkedHashMap<>(), collects = new LinkedHashMap<>();
        final List<String> recommends = new ArrayList<>();
        final List<JsonObject> comments = new ArrayList<>(), inbox = new ArrayList<>();
        final Set<String> follows = new LinkedHashSet<>();
        final Set<Integer> systemSeen = new HashSet<>();
        boolean forbidden;
    }

    /** An item of the feeds, with who liked and collected it and its comment and share counts. */
    static class Entry {
        String id, author, productKey;
        JsonObject json;
        long created, updated;
        int comments, shares;
        boolean awaitingPhoto;
        final Set<String> likers = new LinkedHashSet<>(), collectors = new LinkedHashSet<>();
    }

    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    private Map<String, Account> accounts;
    private Map<String, String> tokens, smsCodes;
    private Map<String, Entry> entries;
    private List<String> selected, latest;
    private List<JsonObject> products, listRows, systemMessages, feedback, pings;
    /** WeChat users (their user-info JSON) by one-time code, access token and refresh token. */
    private Map<String, JsonObject> wxCodes, wxAccess, wxRefresh;
    private Map<String, byte[]> uploads;
    private long stamp;

    static void install(StubServer server) throws IOException {
        current = new Routes();
        current.reset();
        List<String> paths = new ArrayList<>(OPEN);
        paths.addAll(NEED_LOGIN);
        for (String path : paths) {
            server.route("api.babyapp.example", "/api/" + path, c -> current.api(path, c));
        }
        server.route("push.msgserver.example", "/sub/*", c -> current.pull(c));
        server.route("ping.example", "/pv.gif", c -> current.ping(c));
        server.route("pic.babyapp.example", "/pic/upload_pic.jsp", c -> current.upload(c));
        server.route("img.babyapp.example", "/*", c -> current.picture(c));
        server.route("api.weixin.example", "/sns/*", c -> current.weixin(c));
        server.route("app.example", "/download/*", Media::apk);
    }

    /** The state of the running server (null until StubServer.start()). */
    public static Routes get() {
        return current;
    }

    /** Drops all state and starts again from seed.json. */
    public synchronized void reset() throws IOException {
        try (Reader in = new FileReader(SEED, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        accounts = new HashMap<>();
        tokens = new HashMap<>();
        smsCodes = new HashMap<>();
        entries = new LinkedHashMap<>();
        selected = new ArrayList<>();
        latest = new ArrayList<>();
        products = list(seed, "products");
        listRows = list(seed, "listrows");
        systemMessages = list(seed, "messages");
        feedback = new ArrayList<>();
        pings = new ArrayList<>();
        wxCodes = new HashMap<>();
        wxAccess = new HashMap<>();
        wxRefresh = new HashMap<>();
        uploads = new HashMap<>();
        for (JsonObject u : list(seed, "users")) {
            Account a = account(s(u, "phone"));
            a.password = s(u, "password");
            a.name = s(u, "name");
            a.pic = s(u, "pic");
            a.birthday = s(u, "birthday");
            a.babyType = s(u, "babyType");
        }
        for (JsonObject j : list(seed, "items")) {
            Entry e = new Entry();
            e.json = j;
            e.id = s(j, "id");
            e.author = j.has("userid") ? s(j, "userid") : null;
            e.productKey = j.has("product") ? s(j, "product") : null;
            e.created = e.updated = stamp();
            JsonObject p = product(null, e.productKey);
            if (p != null) {
                j.addProperty("keyurl", s(p, "url"));
                j.addProperty("store", s(p, "store"));
            }
            if (!j.has("url")) {
                j.addProperty("url", detailUrl(e.id));
            }
            JsonArray topics = new JsonArray();
            for (JsonObject topic : list(j, "topics")) {
                // a topic marks "#value#" in the reason; beg and end are its first and last index
                int beg = s(j, "reason").indexOf("#" + s(topic, "value") + "#");
                if (beg >= 0) {
                    topic.addProperty("title", s(topic, "value"));
                    topic.addProperty("beg", String.valueOf(beg));
                    topic.addProperty("end", String.valueOf(beg + s(topic, "value").length() + 1));
                    topics.add(topic);
                }
            }
            j.add("topics", topics);
            (s(j, "feed").equals("latest") ? latest : selected).add(e.id);
            j.remove("feed");
            j.remove("product");
            entries.put(e.id, e);
            if (e.author != null && accounts.containsKey(e.author)) {
                accounts.get(e.author).recommends.add(e.id);
            }
        }
        for (JsonObject m : systemMessages) {
            m.addProperty("title_control", m.get("title_control").toString());
            m.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        }
    }

    /** The last SMS code issued for the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A WeChat user signs in: returns the one-time code the app exchanges for an access token. */
    public synchronized String wxCode(String openid, String nickname, String sex) {
        String code = secret();
        wxCodes.put(code, obj("openid", openid, "unionid", "u" + openid, "nickname", nickname, "sex", sex,
                "province", "", "city", "", "country", "CN", "headimgurl", IMG + "/wx/" + openid + ".png"));
        return code;
    }

    /** The feedback received, each {account, content, contact}. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The pings received, each with the form fields it carried. */
    public synchronized List<JsonObject> pings() {
        return new ArrayList<>(pings);
    }

    /** Forbids the account to publish recommendations (ret 411). */
    public synchronized void forbid(String account) {
        account(account).forbidden = true;
    }

    /** Queues a message (fields of the app's Message) for the account's next pull. */
    public synchronized void addMessage(String account, JsonObject message) {
        account(account).inbox.add(message);
    }

    // ---- the app's API: form POSTs to /api/<path>, answered with a "ret" code ----

    synchronized StubServer.Reply api(String path, StubServer.Call c) {
        Account me = accounts.get(tokens.get(c.p("token")));
        me = me != null && me.id.equals(c.p("account")) ? me : null;
        JsonObject answer = me == null && NEED_LOGIN.contains(path) ? ret("199", "token error") : answer(path, c, me);
        return StubServer.Reply.json(answer.toString());
    }

    private JsonObject answer(String path, StubServer.Call c, Account me) {
        boolean add = path.endsWith("/add");
        Entry e;
        switch (path) {
            case "latest/index":
                return index(latest, me);
            case "selected/index":
                JsonObject o = index(selected, me);
                o.add("tools", seed.get("tools"));
                o.add("slider", seed.get("slider"));
                return o;
            case "latest/data":
            case "selected/data":
                return obj("ret", "200", "datalist", views(split(c.p("ids")), me));
            case "list/index":
                return listIndex(c.p("classkey"));
            case "list/data":
                return listData(split(c.p("keys")));
            case "index/topic":
                return obj("ret", "200", "data", seed.get("topics"));
            case "collect/list":
                return paged(rows(reversed(me.collects.keySet()), me, me.collects), c);
            case "agree/list":
                return paged(rows(reversed(me.likes.keySet()), me, me.likes), c);
            case "comment/list":
                return paged(commentRows(me), c);
            case "recommend/list":
                return paged(rows(me.recommends, me, null), c);
            case "recommend/listbyuser":
                Account user = empty(c.p("userid")) ? me : accounts.get(c.p("userid"));
                return user == null ? ret("414", "no such user") : paged(rows(user.recommends, me, null), c);
            case "user/show":
                user = empty(c.p("userid")) ? me : accounts.get(c.p("userid"));
                return user == null ? ret("414", "no such user") : obj("ret", "200", "data", obj("username",
                        user.name, "userpic", user.pic, "baby_birthday", user.birthday, "baby_type", user.babyType));
            case "user/action":
                return obj("ret", "200", "userActionData", obj("recommendCount", "" + me.recommends.size(),
                        "commentCount", "" + me.comments.size(), "agreeCount", "" + me.likes.size()));
            case "agree/add":
            case "agree/delete":
                e = find(c.p("k"), c.p("url"));
                return toggle(add, e, me, e == null ? null : e.likers, me.likes, "3");
            case "collect/add":
            case "collect/delete":
                e = find(c.p("k"), c.p("pid"));
                return toggle(add, e, me, e == null ? null : e.collectors, me.collects, null);
            case "follow/add":
            case "follow/delete":
                user = accounts.get(c.p("followingid"));
                if (user == null || user == me) {
                    return ret("414", "no such user");
                }
                if (add == me.follows.contains(user.id)) {
                    return add ? ret("406", "already followed") : ret("403", "not followed");
                }
                if (add) {
                    me.follows.add(user.id);
                } else {
                    me.follows.remove(user.id);
                }
                return ret("200", null);
            case "share/add":
                e = find(c.p("pid"));
                if (e == null) {
                    return ret("414", "no such item");
                }
                e.shares++;
                e.updated = stamp();
                return ret("200", null);
            case "comment/add":
                return comment(me, find(c.p("k"), c.p("pid")), c.p("content"));
            case "feedback":
                feedback.add(obj("account", c.p("account"), "content", c.p("content"), "contact", c.p("contact")));
                return ret("200", null);
            case "user/sendcode":
                String phone = c.p("phone");
                if (phone == null || !phone.matches("\\d{6,15}")) {
                    return ret("403", "bad phone number");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                System.out.println("[stub server] SMS code for " + phone + ": " + smsCodes.get(phone));
                return ret("200", null);
            case "user/login":
                user = accounts.get(c.p("phone"));
                boolean right = user != null && user.password != null && user.password.equals(c.p("passcode"));
                return right ? token(user) : ret("400", "wrong phone or password");
            case "user/register":
            case "user/forget":
                return setPassword(path.endsWith("register"), c.p("phone"), c.p("code"), c.p("passcode"));
            case "user/notifylogin":
                return notifyLogin(c, me);
            case "user/update":
                me.name = empty(c.p("nickname")) ? me.name : c.p("nickname");
                me.pic = empty(c.p("headimgurl")) ? me.pic : c.p("headimgurl");
                return ret("200", null);
            case "product/info":
                JsonObject p = product(c.p("url"), null);
                if (p == null) {
                    return ret("414", "unknown product");
                }
                JsonObject info = p.deepCopy();
                info.addProperty("wapUrl", s(p, "url"));
                return obj("ret", "200", "data", info);
            case "recommend/publish":
                return publish(me, c);
            default:
                return hot();
        }
    }

    /** A feed's id index (id and updatetime of each) with the content of its first page. */
    private JsonObject index(List<String> ids, Account me) {
        JsonArray index = new JsonArray();
        for (String id : ids) {
            index.add(obj("id", id, "updatetime", String.valueOf(entries.get(id).updated)));
        }
        return obj("ret", "200", "ids", index, "datalist", views(ids.subList(0, Math.min(PAGE, ids.size())), me));
    }

    private JsonArray views(List<String> ids, Account me) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            if (entries.containsKey(id)) {
                out.add(view(entries.get(id), me));
            }
        }
        return out;
    }

    /** An item as the viewer sees it: its author's current name and picture, counts and own marks. */
    private JsonObject view(Entry e, Account me) {
        JsonObject j = e.json.deepCopy();
        Account author = e.author == null ? null : accounts.get(e.author);
        if (author != null) {
            j.addProperty("userid", author.id);
            j.addProperty("authorid", author.id);
            j.addProperty("username", author.name);
            j.addProperty("userpic", author.pic);
        }
        j.addProperty("updatetime", String.valueOf(e.updated));
        j.addProperty("agreeCount", String.valueOf(e.likers.size()));
        j.addProperty("collectCount", String.valueOf(e.collectors.size()));
        j.addProperty("commentCount", String.valueOf(e.comments));
        j.addProperty("shareCount", String.valueOf(e.shares));
        j.addProperty("isAgree", me != null && e.likers.contains(me.id) ? "1" : "0");
        j.addProperty("isCollect", me != null && e.collectors.contains(me.id) ? "1" : "0");
        j.addProperty("isFollow", me != null && author != null && me.follows.contains(author.id) ? "1" : "0");
        return j;
    }

    /** A category's key index (all categories for an empty classkey), its first page and the categories. */
    private JsonObject listIndex(String classkey) {
        JsonArray keys = new JsonArray();
        List<String> first = new ArrayList<>();
        for (JsonObject row : listRows) {
            if (empty(classkey) || classkey.equals(s(row, "classkey"))) {
                keys.add(obj("key", s(row, "key"), "classkey", s(row, "classkey")));
                if (first.size() < PAGE) {
                    first.add(s(row, "key"));
                }
            }
        }
        JsonObject o = listData(first);
        o.add("keys", keys);
        o.add("slider", seed.get("categories"));
        return o;
    }

    private JsonObject listData(List<String> keys) {
        JsonArray data = new JsonArray();
        for (JsonObject row : listRows) {
            if (keys.contains(s(row, "key"))) {
                data.add(row);
            }
        }
        return obj("ret", "200", "datalist", data);
    }

    /** Rows of the My* lists, with the fields of MyCollectData, MyLikeData and MyRecommendData. */
    private List<JsonObject> rows(List<String> ids, Account me, Map<String, Long> times) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids) {
            Entry e = entries.get(id);
            if (e == null) {
                continue;
            }
            JsonObject v = view(e, me), r = new JsonObject();
            for (String f : new String[]{"title", "price", "reason", "url", "keyurl", "recommendPhoto",
                    "query", "agreeCount", "collectCount", "authorid", "username", "userpic", "store"}) {
                r.addProperty(f, s(v, f));
            }
            String time = String.valueOf((times == null ? e.created : times.get(id)) / 1000);
            rows.add(merge(r, obj("id", id, "k", id, "murl", s(v, "url"), "picurl", s(v, "picUrl"),
                    "authorname", s(v, "username"), "authorpic", s(v, "userpic"), "create_time", time,
                    "createtime", time)));
        }
        return rows;
    }

    /** The viewer's comments, newest first, as MyCommentData rows. */
    private List<JsonObject> commentRows(Account me) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = me.comments.size() - 1; i >= 0; i--) {
            JsonObject c = me.comments.get(i);
            for (JsonObject r : rows(Collections.singletonList(s(c, "id")), me, null)) {
                rows.add(merge(r, obj("content", s(c, "content"), "createtime", s(c, "createtime"),
                        "autorname", s(r, "username"), "username", me.name, "userpic", me.pic)));
            }
        }
        return rows;
    }

    /** Page "page" (from 1, 10 a page) of the rows; num counts them all; 414 past the end. */
    private JsonObject paged(List<JsonObject> rows, StubServer.Call c) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(c.p("page")));
        } catch (NumberFormatException ignored) {
            // no page given: the first
        }
        int from = (page - 1) * PAGE;
        if (from >= rows.size()) {
            return obj("ret", "414", "num", String.valueOf(rows.size()));
        }
        JsonArray data = new JsonArray();
        rows.subList(from, Math.min(from + PAGE, rows.size())).forEach(data::add);
        return obj("ret", "200", "num", String.valueOf(rows.size()), "data", data);
    }

    /** Adds or removes the viewer's like or collection of the item; a like tells the author. */
    private JsonObject toggle(boolean add, Entry e, Account me, Set<String> holders, Map<String, Long> mine,
                              String messageType) {
        if (e == null) {
            return ret("414", "no such item");
        }
        if (add == holders.contains(me.id)) {
            return add ? ret("406", "already done") : ret("403", "not done");
        }
        if (add) {
            holders.add(me.id);
            mine.put(e.id, System.currentTimeMillis());
            if (messageType != null) {
                tell(e.author, me, message(messageType, me, e, ""));
            }
        } else {
            holders.remove(me.id);
            mine.remove(e.id);
        }
        e.updated = stamp();
        return ret("200", null);
    }

    private JsonObject comment(Account me, Entry e, String content) {
        if (e == null) {
            return ret("414", "no such item");
        }
        if (empty(content)) {
            return ret("403", "empty comment");
        }
        me.comments.add(obj("id", e.id, "content", content, "createtime", "" + System.currentTimeMillis() / 1000));
        e.comments++;
        e.updated = stamp();
        tell(e.author, me, message("2", me, e, content));
        return ret("200", null);
    }

    /** Registers a phone (405 when taken) or sets a new password (400 when unknown); 403 for a wrong code. */
    private JsonObject setPassword(boolean register, String phone, String code, String passcode) {
        Account a = accounts.get(phone);
        if (register && a != null && a.password != null) {
            return ret("405", "phone already registered");
        }
        if (!register && (a == null || a.password == null)) {
            return ret("400", "no such phone");
        }
        if (empty(code) || !code.equals(smsCodes.get(phone))) {
            return ret("403", "wrong code");
        }
        if (empty(passcode)) {
            return ret("400", "empty password");
        }
        smsCodes.remove(phone);
        if (register) {
            a = account(phone);
            a.name = "宝妈" + phone.substring(phone.length() - 4);
        } else {
            tokens.values().removeIf(phone::equals);
        }
        a.password = passcode;
        return token(a);
    }

    /** A sign-in the app reports: WeChat (its access token checked here), QQ, or a phone with its token. */
    private JsonObject notifyLogin(StubServer.Call c, Account me) {
        String type = c.p("logintype"), openid = c.p("openid");
        if ("3".equals(type)) {
            return me == null ? ret("199", "token error") : token(me);
        }
        JsonObject wx = wxAccess.get(c.p("access_token"));
        boolean valid = "1".equals(type) ? wx != null && s(wx, "openid").equals(openid)
                : "2".equals(type) && !empty(openid) && !empty(c.p("access_token"));
        if (!valid) {
            return ret("403", "sign-in not valid");
        }
        if (!accounts.containsKey(openid) && wx != null) {
            account(openid).name = s(wx, "nickname");
            account(openid).pic = s(wx, "headimgurl");
        }
        return token(account(openid));
    }

    /** A new recommendation of a product: first in the latest feed and the user's list; 409 if repeated. */
    private JsonObject publish(Account me, StubServer.Call c) {
        JsonObject p = product(c.p("url"), c.p("k"));
        if (p == null) {
            return ret("414", "unknown product");
        }
        if (me.forbidden) {
            return ret("411", "forbidden");
        }
        for (String id : me.recommends) {
            if (s(p, "k").equals(entries.get(id).productKey)) {
                return ret("409", "already recommended");
            }
        }
        Entry e = new Entry();
        e.id = "r" + (entries.size() + 1);
        e.author = me.id;
        e.productKey = s(p, "k");
        e.created = e.updated = stamp();
        e.awaitingPhoto = "1".equals(c.p("uploadflag"));
        String reason = orEmpty(c.p("reason"));
        e.json = obj("id", e.id, "type", "8", "title", s(p, "title"), "price", s(p, "price"),
                "picUrl", s(p, "picurl"), "tags", p.get("tags"), "reason", reason, "url", detailUrl(e.id),
                "keyurl", s(p, "url"), "store", s(p, "store"), "recommendPhoto", "",
                "query", orEmpty(c.p("query")), "queryx", orEmpty(c.p("x")), "queryy", orEmpty(c.p("y")), "openWithShareBtn", "0", "showBackOrClose", "0",
                "sharePicUrl", s(p, "picurl"), "shareSummary", reason.isEmpty() ? s(p, "title") : reason);
        entries.put(e.id, e);
        latest.add(0, e.id);
        me.recommends.add(0, e.id);
        for (Account follower : accounts.values()) {
            if (follower.follows.contains(me.id)) {
                tell(follower.id, me, message("7", me, e, reason));
            }
        }
        return obj("ret", "200", "data", obj("shareUrl", detailUrl(e.id), "shareSummary", s(e.json, "shareSummary")));
    }

    /** The products, most recommended first, as QuickShareData. */
    private JsonObject hot() {
        Map<String, Integer> count = new HashMap<>();
        for (Entry e : entries.values()) {
            if (e.productKey != null) {
                count.merge(e.productKey, 1, Integer::sum);
            }
        }
        List<JsonObject> sorted = new ArrayList<>(products);
        sorted.sort((a, b) -> count.getOrDefault(s(b, "k"), 0) - count.getOrDefault(s(a, "k"), 0));
        JsonArray data = new JsonArray();
        for (JsonObject p : sorted) {
            data.add(obj("title", s(p, "title"), "picurl", s(p, "picurl"), "url", s(p, "url")));
        }
        return obj("ret", "200", "data", data);
    }

    // ---- the message server, ping, pictures, WeChat ----

    /** GET /sub/<account>.b100: the account's new messages and the system messages it has not had. */
    synchronized StubServer.Reply pull(StubServer.Call c) {
        String name = URLDecoder.decode(c.path.substring("/sub/".length()), StandardCharsets.UTF_8);
        Account a = name.endsWith(".b100") ? accounts.get(name.substring(0, name.length() - 5)) : null;
        JsonArray out = new JsonArray();
        if (a != null) {
            a.inbox.forEach(out::add);
            a.inbox.clear();
            for (int i = 0; i < systemMessages.size(); i++) {
                if (a.systemSeen.add(i)) {
                    out.add(systemMessages.get(i));
                }
            }
        }
        return StubServer.Reply.json(out.toString());
    }

    synchronized StubServer.Reply ping(StubServer.Call c) {
        pings.add(new Gson().toJsonTree(c.params).getAsJsonObject());
        return StubServer.Reply.status(200);
    }

    /** Keeps the picture of part pic_path; a recommendation of product infok waiting for a photo gets it. */
    synchronized StubServer.Reply upload(StubServer.Call c) {
        Map<String, byte[]> parts = Media.multipart(c);
        byte[] pic = parts.get("pic_path");
        if (pic == null || pic.length == 0) {
            return StubServer.Reply.status(400);
        }
        String path = "/upload/" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, pic);
        String infok = parts.containsKey("infok") ? new String(parts.get("infok"), StandardCharsets.UTF_8) : "";
        for (Entry e : entries.values()) {
            if (e.awaitingPhoto && infok.equals(e.productKey)) {
                e.awaitingPhoto = false;
                e.json.addProperty("recommendPhoto", IMG + path);
                e.updated = stamp();
            }
        }
        return StubServer.Reply.json(obj("picurl", IMG + path).toString());
    }

    synchronized StubServer.Reply picture(StubServer.Call c) throws IOException {
        if (!uploads.containsKey(c.path)) {
            return Media.picture(c.path);
        }
        StubServer.Reply r = new StubServer.Reply();
        r.type = "image/jpeg";
        r.body = uploads.get(c.path);
        return r;
    }

    /**
     * WeChat's sign-in calls: a code for tokens, a refresh token for renewed ones, user info for a
     * token, and the client's sign-in of its user, which gives the code.
     */
    synchronized StubServer.Reply weixin(StubServer.Call c) {
        JsonObject w, answer;
        // No call here checks an appid, secret or grant_type, while WeChat's OAuth endpoints
        // reject a request whose appid or secret is wrong.
        switch (c.path) {
            case "/sns/oauth2/access_token":
                w = wxCodes.remove(String.valueOf(c.p("code")));
                answer = w == null ? obj("errcode", 40029, "errmsg", "invalid code") : wxTokens(w, null);
                break;
            case "/sns/oauth2/refresh_token":
                w = wxRefresh.get(String.valueOf(c.p("refresh_token")));
                answer = w == null ? obj("errcode", 40030, "errmsg", "invalid refresh_token")
                        : wxTokens(w, c.p("refresh_token"));
                break;
            case "/sns/oauth2/authorize":
                // the WeChat client (the SDK stand-in) signs its user in: a code for that account
                String openid = String.valueOf(c.p("account"));
                answer = obj("code", wxCode(openid, "微信用户" + openid.substring(Math.max(0, openid.length() - 4)), "0"));
                break;
            default:
                // Any other /sns/ path, /sns/userinfo and /sns/auth alike, gets the stored user
                // info for a matching token and openid. WeChat's /sns/auth instead answers a valid
                // pair with errcode 0 and errmsg "ok".
                w = wxAccess.get(String.valueOf(c.p("access_token")));
                boolean known = w != null && s(w, "openid").equals(c.p("openid"));
                answer = known ? w : obj("errcode", 40001, "errmsg", "invalid credential");
        }
        return StubServer.Reply.json(answer.toString());
    }

    /** New tokens for the WeChat user; a refresh renews the access token it holds (none expire here). */
    private JsonObject wxTokens(JsonObject w, String refresh) {
        String access = null;
        for (Map.Entry<String, JsonObject> a : wxAccess.entrySet()) {
            access = refresh != null && a.getValue() == w ? a.getKey() : access;
        }
        if (access == null) {
            wxAccess.values().remove(w);
            wxRefresh.values().remove(w);
            access = secret();
            refresh = secret();
            wxAccess.put(access, w);
            wxRefresh.put(refresh, w);
        }
        // No token or code ever lapses in this stub, and expires_in is only reported, while
        // WeChat's access tokens stop working 7200 seconds after they are issued.
        return obj("access_token", access, "expires_in", 7200, "refresh_token", refresh,
                "openid", s(w, "openid"), "scope", "snsapi_userinfo", "unionid", s(w, "unionid"));
    }

    // ---- helpers ----

    private Account account(String id) {
        return accounts.computeIfAbsent(id, k -> {
            Account a = new Account();
            a.id = k;
            return a;
        });
    }

    /** The account's token: the one it already holds, else a new one. */
    private JsonObject token(Account a) {
        String token = null;
        for (Map.Entry<String, String> t : tokens.entrySet()) {
            token = t.getValue().equals(a.id) ? t.getKey() : token;
        }
        if (token == null) {
            token = secret();
            tokens.put(token, a.id);
        }
        return obj("ret", "200", "token", token);
    }

    private void tell(String account, Account from, JsonObject message) {
        Account to = account == null ? null : accounts.get(account);
        if (to != null && to != from) {
            to.inbox.add(message);
        }
    }

    /** A personal message: msg_type 3 a like, 2 a comment, 7 a followed user's new recommendation. */
    private static JsonObject message(String type, Account from, Entry e, String info) {
        return obj("msg_pos", "3", "msg_type", type, "title", s(e.json, "title"), "url", s(e.json, "url"),
                "picurl", s(e.json, "picUrl"), "from_username", from.name, "from_userpic", from.pic,
                "info", info, "create_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** The item a request names: by its id, by the key or pid in an item url, or by its url. */
    private Entry find(String... values) {
        for (String v : values) {
            if (empty(v)) {
                continue;
            }
            String key = v.contains("?key=") && v.contains("&pid")
                    ? v.substring(v.indexOf("?key=") + 5, v.indexOf("&pid")) : v;
            String pid = v.contains("&pid=") ? v.substring(v.indexOf("&pid=") + 5).split("&")[0] : v;
            for (String id : new String[]{v, key, pid}) {
                if (entries.containsKey(id)) {
                    return entries.get(id);
                }
            }
            for (Entry e : entries.values()) {
                if (v.equals(s(e.json, "url"))) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The product with key k, or at the url (its shop url, or the url of an item recommending it). */
    private JsonObject product(String url, String k) {
        if (empty(k) && !empty(url)) {
            Entry e = find(url);
            k = e != null ? e.productKey : null;
        }
        for (JsonObject p : products) {
            if (s(p, "k").equals(k) || (!empty(url) && (s(p, "url").equals(url)
                    || s(p, "url").equals(URLDecoder.decode(url, StandardCharsets.UTF_8))))) {
                return p;
            }
        }
        return null;
    }

    /** A time in ms that grows with each change, for the items' updatetime. */
    private long stamp() {
        stamp = Math.max(stamp + 1, System.currentTimeMillis());
        return stamp;
    }

    private String secret() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private static String detailUrl(String id) {
        return "http://wap.mall.example/babyapp3/#/detail?key=" + id + "&pid=" + id;
    }

    private static List<String> split(String joined) {
        return empty(joined) ? new ArrayList<>() : Arrays.asList(joined.split(","));
    }

    private static List<String> reversed(Set<String> ids) {
        List<String> out = new ArrayList<>(ids);
        Collections.reverse(out);
        return out;
    }

    private static List<JsonObject> list(JsonObject o, String name) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(name)) {
            o.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    private static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A JSON object of name, value pairs (String, Number or JsonElement values; nulls left out). */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) pairs[i], v.toString());
            }
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(f -> into.add(f.getKey(), f.getValue()));
        return into;
    }

    private static JsonObject ret(String code, String msg) {
        return obj("ret", code, "msg", msg);
    }
}
