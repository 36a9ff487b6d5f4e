// Stand-in for the app's own servers (a game's server: plain stand-in), on loopback with okhttp3's
// mockwebserver: the JVM proxy properties send every app host to it (http as absolute-URI proxy
// requests, https as CONNECT tunnels with its own TLS). It works from stubs/backend/data.json.
package backend;

import com.google.gson.Gson;
import com.lorvaria.tools.DataTypeMap;
import com.lorvaria.tools.Md5Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class GameServer {
    private static final int PAGE = 4;
    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOI7r2GFTEMLQkAco1vgScC7B8AAAAASUVORK5CYII=");
    private static final String IMG = "http://img.gamehub.example/";
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    // One certificate for every start, which this JVM trusts as a device trusts its CA store
    // (javax.net.ssl.trustStore): the app's TLS clients check it as they would a real server's.
    private static final HeldCertificate CERT = new HeldCertificate.Builder().commonName("gamehub stand-in")
            .addSubjectAlternativeName("localhost").addSubjectAlternativeName("graph.qq.com")
            .addSubjectAlternativeName("*.gamehub.example").addSubjectAlternativeName("*.gamesite.example")
            .addSubjectAlternativeName("*.portal.example").build();

    static {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("stand-in", CERT.certificate());
            File file = File.createTempFile("stand-in", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                store.store(out, "stand-in".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static class Data {
        List<Type> types;
        List<Game> games;
        List<News> news;
        List<Gift> gifts;
        List<Server> servers;
        List<Account> accounts;
        Map<String, Map<String, String>> qq;
        int status;
        Update update;
    }

    static class Type {
        String id, name;
    }

    static class Game {
        String aid, typeid, title, label, description, content;
        int hot, shots;
        boolean rec, banner;
    }

    static class News {
        String id, aid, title, shorttitle;
        int days;
    }

    static class Gift {
        String aid, did, title, shorttitle, reward;
        List<String> codes, claimed;
        Map<String, String> byUid = new HashMap<>();
    }

    static class Server {
        String did, sname;
        int hours;
    }

    static class Account {
        int uid;
        String username, password, mobile, token;
    }

    static class Update {
        int versionCode;
        String versionName, desc;
    }

    private final Gson gson = new Gson();
    private final Data db;
    private final MockWebServer plain = new MockWebServer();
    private final MockWebServer tls = new MockWebServer();
    private final Map<String, String> saved = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, Integer> thirdPartyUids = new HashMap<>();
    private final Map<String, String> replies = new HashMap<>();
    private final Map<String, Integer> errors = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Random random = new Random();

    private GameServer() throws IOException {
        // The whole store is read from stubs/backend/data.json on each start and kept only in this
        // object. Accounts made, mobiles bound, gift codes claimed and SMS codes sent during a run
        // are therefore gone after stop, whereas a real backend keeps them between sessions.
        db = gson.fromJson(new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), StandardCharsets.UTF_8), Data.class);
    }

    public static GameServer start() {
        try {
            GameServer s = new GameServer();
            s.begin();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void begin() throws IOException {
        Dispatcher d = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        tls.useHttps(new HandshakeCertificates.Builder().heldCertificate(CERT).build().sslSocketFactory(), true);
        tls.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        tls.setDispatcher(d);
        plain.setDispatcher(d);
        LOG.setLevel(Level.WARNING);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        plain.start(loopback, 0);
        tls.start(loopback, 0);
        for (String p : PROPS) {
            saved.put(p, System.getProperty(p));
        }
        System.setProperty("http.proxyHost", plain.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(plain.getPort()));
        System.setProperty("https.proxyHost", tls.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tls.getPort()));
        System.clearProperty("http.nonProxyHosts");
    }

    public void stop() {
        for (String p : PROPS) {
            if (saved.get(p) == null) {
                System.clearProperty(p);
            } else {
                System.setProperty(p, saved.get(p));
            }
        }
        try {
            plain.shutdown();
            tls.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Hooks for tests.
    public synchronized void setStatus(int status) {
        db.status = status;
    }

    public synchronized void setUpdate(int versionCode, String versionName) {
        db.update.versionCode = versionCode;
        db.update.versionName = versionName;
    }

    // Answers every request to this path (any host) with body as is; null goes back to normal.
    public synchronized void setReply(String path, String body) {
        replies.put(path, body);
    }

    // Answers every request to this path (any host) with that HTTP error code; 0 goes back to normal.
    public synchronized void setError(String path, int code) {
        errors.put(path, code);
    }

    public synchronized String smsCode(String mobile) {
        return sms.get(mobile);
    }

    // Full URLs of the requests received so far, oldest first.
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized MockResponse handle(RecordedRequest r) {
        if ("CONNECT".equals(r.getMethod())) {
            // Every CONNECT is accepted and turned into a TLS tunnel to this server itself,
            // whatever host and port it names, so no request reaches any other host. A real proxy
            // would open a connection to the named target instead.
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        String target = r.getRequestLine().split(" ")[1];
        HttpUrl u = HttpUrl.parse(target.startsWith("/") ? "https://" + r.getHeader("Host") + target : target);
        requests.add(u.toString());
        Map<String, String> q = new HashMap<>();
        for (String n : u.queryParameterNames()) {
            q.put(n, u.queryParameter(n));
        }
        if (r.getBodySize() > 0) {
            HttpUrl form = HttpUrl.parse("http://form/?" + r.getBody().readUtf8());
            for (String n : form.queryParameterNames()) {
                q.put(n, form.queryParameter(n));
            }
        }
        String p = u.encodedPath();
        if (errors.get(p) != null && errors.get(p) > 0) {
            return new MockResponse().setResponseCode(errors.get(p));
        }
        if (replies.get(p) != null) {
            return new MockResponse().setBody(replies.get(p));
        }
        if (p.matches(".*\\.(png|jpe?g|gif|webp)") || p.endsWith("/avatar.php")) {
            // Every image path, whatever its extension or game, gets the same fixed PNG bytes with
            // an image/png type. A .jpg, .gif or .webp request is answered with PNG data rather
            // than the file it names.
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        }
        switch (u.host() + p + (p.endsWith("index.php") ? "#" + q.get("a") : "")) {
            case "h5.gamehub.example/api/banner":
                List<Object> banner = new ArrayList<>();
                for (Game g : db.games) {
                    if (g.banner) {
                        banner.add(game(g));
                    }
                }
                return json(map("status", 1, "data", banner, "next", false));
            case "h5.gamehub.example/api/games":
                return page(games(q), q);
            case "h5.gamehub.example/api/types":
                List<Object> types = new ArrayList<>();
                for (Type t : db.types) {
                    int n = 0;
                    for (Game g : db.games) {
                        n += g.typeid.equals(t.id) ? 1 : 0;
                    }
                    types.add(map("id", t.id, "name", t.name, "icon", IMG + "type/" + t.id + ".png", "count", n + "款游戏"));
                }
                return json(types);
            case "h5.gamehub.example/api/detail":
                return detail(find(q.get("aid")));
            case "h5.gamehub.example/api/news":
                return page(news(q.get("did")), q);
            case "h5.gamehub.example/api/servers":
                return servers(q);
            case "ka.gamehub.example/api/gifts":
                List<Object> gifts = new ArrayList<>();
                for (Gift g : db.gifts) {
                    if (q.get("did") == null || g.did.equals(q.get("did"))) {
                        gifts.add(gift(g));
                    }
                }
                return page(gifts, q);
            case "ka.gamehub.example/api/tao":
                return tao(q);
            case "ka.gamehub.example/index.php#newlinghao":
                return claim(q);
            case "api.gamehub.example/status":
                return json(map("status", db.status));
            case "api.gamehub.example/update.json":
                return json(map("versionCode", db.update.versionCode, "versionName", db.update.versionName,
                        "url", "http://api.gamehub.example/app.apk", "desc", db.update.desc));
            case "api.gamehub.example/app.apk":
                // The download is a short text body sent with the Android package content type,
                // not an installable archive. Code that parses or installs it receives no valid
                // package.
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody("APK stand-in");
            case "pass.gamehub.example/user/loginjsonp/":
                return login(q);
            case "pass.gamehub.example/api2/reg/":
                return register(q);
            case "pass.gamehub.example/index.php#sendSms":
                return sendSms(q.get("mobile"));
            case "pass.gamehub.example/index.php#resetMobile":
                return bind(q);
            case "pass.gamehub.example/index.php#resetPassword":
                return reset(q);
            case "sdkh5.gamehub.example/Apizs/weixinStatus/":
            case "sdkh5.gamehub.example/Apizs/qqStatus/":
            case "sdkh5.gamehub.example/Apizs/weiboStatus/":
                return session(third(p, q.get("openid"), null));
            case "sdkh5.gamehub.example/Apizs/weixinReg/":
            case "sdkh5.gamehub.example/Apizs/qqReg/":
            case "sdkh5.gamehub.example/Apizs/weiboReg/":
                return session(third(p, q.get("openid"), q.get("username")));
            case "sdkh5.portal.example/apizs/verif":
                Account byToken = null;
                for (Account c : db.accounts) {
                    byToken = q.get("token") != null && q.get("token").equals(c.token) ? c : byToken;
                }
                return session(thirdReply(byToken));
            case "graph.qq.com/oauth2.0/me":
                Map<String, String> me = db.qq.get(String.valueOf(q.get("access_token")));
                // The reply comes from the qq table in data.json, looked up by access token, with
                // a fixed client_id wrapped in the callback form. The token is never checked with
                // QQ, so any token missing from that table gets the error object.
                return new MockResponse().setBody("callback( " + gson.toJson(me == null
                        ? map("error", 100016, "error_description", "access token check failed")
                        : map("client_id", "101500000", "openid", me.get("openid"), "unionid", me.get("unionid"))) + " );");
            default:
                // Any host and path not matched above gets a 200 HTML page that names them, so an
                // unknown or mistyped URL never yields a 404 from this server.
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><head><title>GameHub</title></head><body><h1>GameHub</h1><p>" + u.host() + p + "</p></body></html>");
        }
    }

    // Gift codes go out AES-encrypted, with the key and IV that the app's AESCrypt decrypts with.
    private static String encrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("gamehubGiftKey16".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("gamehubGiftIv016".getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(o));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // Lists come in pages of PAGE; a request without a page gets the whole list.
    private MockResponse page(List<?> all, Map<String, String> q) {
        if (q.get("page") == null) {
            return json(map("status", 1, "data", all, "next", false));
        }
        int n = 1;
        try {
            n = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (NumberFormatException e) {
        }
        int from = Math.min(all.size(), (n - 1) * PAGE);
        int to = Math.min(all.size(), from + PAGE);
        return json(map("status", 1, "data", all.subList(from, to), "next", to < all.size()));
    }

    private Game find(String aid) {
        for (Game g : db.games) {
            if (g.aid.equals(aid)) {
                return g;
            }
        }
        return null;
    }

    private Map<String, Object> game(Game g) {
        return map("aid", g.aid, "title", g.title, "icon", IMG + "game/" + g.aid + "/icon.png",
                "litpic", IMG + "game/" + g.aid + "/banner.jpg", "description", g.description, "label", g.label,
                "playurl", "http://play.gamehub.example/" + g.aid + "/");
    }

    private List<Object> games(Map<String, String> q) {
        List<Game> sorted = new ArrayList<>(db.games);
        Collections.sort(sorted, new Comparator<Game>() {
            @Override
            public int compare(Game x, Game y) {
                return y.hot - x.hot;
            }
        });
        String key = q.get("key") == null ? null : q.get("key").toLowerCase();
        List<Object> out = new ArrayList<>();
        for (Game g : sorted) {
            if ((!"rec".equals(q.get("order")) || g.rec) && (q.get("typeid") == null || g.typeid.equals(q.get("typeid")))
                    && (key == null || (g.title + "," + g.label + "," + g.description).toLowerCase().contains(key))) {
                out.add(game(g));
            }
        }
        return out;
    }

    private MockResponse detail(Game g) {
        if (g == null) {
            return json(map("status", 0, "msg", "游戏不存在"));
        }
        String type = "";
        for (Type t : db.types) {
            type = t.id.equals(g.typeid) ? t.name : type;
        }
        String[] imgs = new String[g.shots];
        for (int i = 0; i < g.shots; i++) {
            imgs[i] = IMG + "game/" + g.aid + "/shot" + (i + 1) + ".jpg";
        }
        Map<String, Object> m = game(g);
        m.put("content", g.content);
        m.put("type", type);
        m.put("imgs", imgs);
        return json(map("status", 1, "data", m));
    }

    private List<Object> news(String did) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        List<Object> out = new ArrayList<>();
        for (News n : db.news) {
            if (did == null || n.aid.equals(did)) {
                out.add(map("aid", n.aid, "title", n.title, "shorttitle", n.shorttitle, "litpic", IMG + "news/" + n.id + ".jpg",
                        "pubdate", f.format(System.currentTimeMillis() - n.days * 86400000L),
                        "arcurl", "http://news.gamehub.example/" + n.id + ".html"));
            }
        }
        return out;
    }

    private MockResponse servers(Map<String, String> q) {
        final String state = q.get("state");
        List<Server> list = new ArrayList<>();
        for (Server s : db.servers) {
            if ((q.get("did") == null || s.did.equals(q.get("did")))
                    && (state == null || (s.hours > 0) == "soon".equals(state))) {
                list.add(s);
            }
        }
        Collections.sort(list, new Comparator<Server>() {
            @Override
            public int compare(Server x, Server y) {
                return "open".equals(state) ? y.hours - x.hours : x.hours - y.hours;
            }
        });
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Object> out = new ArrayList<>();
        for (Server s : list) {
            Game g = find(s.did);
            out.add(map("did", s.did, "dname", g.title, "icon", IMG + "game/" + g.aid + "/icon.png", "sname", s.sname,
                    "dateline", f.format(System.currentTimeMillis() + s.hours * 3600000L),
                    "playurl", "http://play.gamehub.example/" + g.aid + "/"));
        }
        return page(out, q);
    }

    private Gift gift(String aid) {
        for (Gift g : db.gifts) {
            if (g.aid.equals(aid)) {
                return g;
            }
        }
        return null;
    }

    private Map<String, Object> gift(Gift g) {
        Game game = find(g.did);
        int ksum = 0;
        for (Gift x : db.gifts) {
            ksum += x.did.equals(g.did) ? 1 : 0;
        }
        int total = g.codes.size() + g.claimed.size();
        return map("aid", g.aid, "did", g.did, "dname", game.title, "icon", IMG + "game/" + game.aid + "/icon.png",
                "title", g.title, "shorttitle", g.shorttitle, "reward", g.reward,
                "proportion", (total == 0 ? 0 : g.codes.size() * 100 / total) + "%",
                "status", g.codes.isEmpty() ? 1 : 0, "ksum", ksum);
    }

    private MockResponse tao(Map<String, String> q) {
        List<Object> none = new ArrayList<>();
        if (q.get("time") != null) {
            long time = Long.parseLong(q.get("time"));
            if (Math.abs(System.currentTimeMillis() / 1000 - time) > 600) {
                return json(map("status", 0, "errcode", "-1", "msg", "时间错误", "data", none));
            }
            String k = Md5Tool.md5(DataTypeMap.keyvalue);
            if (!Md5Tool.md5(k + time).equals(q.get("gamedogkey")) && !Md5Tool.md5(k + (time + 1)).equals(q.get("gamedogkey"))) {
                return json(map("status", 0, "errcode", "-2", "msg", "秘钥失效", "data", none));
            }
        }
        Gift g = gift(q.get("aid"));
        if (g == null || g.claimed.size() < 3) {
            return json(map("status", 0, "errcode", "0", "msg", "暂无可淘的号", "data", none));
        }
        List<String> pool = new ArrayList<>(g.claimed);
        Collections.shuffle(pool, random);
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            data.add(map("number", pool.get(i)));
        }
        return json(map("status", 1, "errcode", "0", "msg", "ok", "data", data));
    }

    private MockResponse claim(Map<String, String> q) {
        Map<String, String> signed = new TreeMap<>(q);
        signed.remove("m");
        signed.remove("a");
        signed.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!Md5Tool.md5(sb + DataTypeMap.keyvalue).equals(q.get("sign"))) {
            return json(map("errcode", "-6", "stater", "-6", "msg", "验证失败"));
        }
        String uid = q.get("uid");
        if (account(uid) == null) {
            return json(map("errcode", "-1", "stater", "-1", "msg", "登录过期"));
        }
        Gift g = gift(q.get("aid"));
        try {
            if (g != null && g.byUid.containsKey(uid)) {
                return json(map("errcode", "0", "stater", "2", "number", encrypt(g.byUid.get(uid)), "msg", "已经领取过"));
            }
            if (g == null || g.codes.isEmpty()) {
                return json(map("errcode", "-3", "stater", "-3", "msg", "已经结束"));
            }
            String code = g.codes.remove(0);
            g.claimed.add(code);
            g.byUid.put(uid, code);
            return json(map("errcode", "0", "stater", "1", "number", encrypt(code), "msg", "领取成功"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Account account(String uid) {
        for (Account c : db.accounts) {
            if (String.valueOf(c.uid).equals(uid)) {
                return c;
            }
        }
        return null;
    }

    private Account byName(String username) {
        for (Account c : db.accounts) {
            if (c.username.equals(username)) {
                return c;
            }
        }
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account c : db.accounts) {
            if (!"".equals(mobile) && mobile.equals(c.mobile)) {
                return c;
            }
        }
        return null;
    }

    private Account create(String username, String password) {
        Account c = new Account();
        c.uid = db.accounts.get(db.accounts.size() - 1).uid + 1;
        c.username = username;
        c.password = password;
        c.mobile = "";
        db.accounts.add(c);
        return c;
    }

    private MockResponse login(Map<String, String> q) {
        Account c = byName(q.get("username"));
        if (c == null) {
            return json(map("status", 0, "msg", "用户不存在"));
        }
        if (q.get("password") == null || !q.get("password").equals(c.password)) {
            return json(map("status", 0, "msg", "用户名或密码错误"));
        }
        return json(map("status", 1, "msg", "登录成功", "info",
                map("uid", c.uid, "username", c.username, "bindPhone", c.mobile.isEmpty() ? 0 : 1)));
    }

    private MockResponse register(Map<String, String> q) {
        if (byName(q.get("username")) != null) {
            return json(map("status", 0, "msg", "用户名已存在"));
        }
        create(q.get("username"), q.get("password"));
        return json(map("status", 1, "msg", "注册成功"));
    }

    private MockResponse sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return json(map("status", 0, "msg", "手机号格式错误"));
        }
        // The six-digit code, from 100000 to 999999, is only stored here and read back through
        // smsCode, and no text message is sent. A new request for the same mobile replaces the
        // earlier code, so only the latest one passes bind or reset.
        sms.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
        return json(map("status", 1, "msg", "验证码已发送"));
    }

    private MockResponse bind(Map<String, String> q) {
        Account c = account(q.get("uid"));
        String mobile = q.get("mobile");
        if (c == null) {
            return json(map("status", 0, "msg", "用户不存在"));
        }
        if (mobile == null || sms.get(mobile) == null || !sms.get(mobile).equals(q.get("code"))) {
            return json(map("status", 0, "msg", "验证码错误"));
        }
        Account other = byMobile(mobile);
        if (other != null && other != c) {
            return json(map("status", 0, "msg", "该手机号已被绑定"));
        }
        c.mobile = mobile;
        sms.remove(mobile);
        return json(map("status", 1, "msg", "绑定成功"));
    }

    private MockResponse reset(Map<String, String> q) {
        String mobile = q.get("mobile");
        if (mobile == null || sms.get(mobile) == null || !sms.get(mobile).equals(q.get("code"))) {
            return json(map("status", 0, "msg", "验证码错误"));
        }
        Account c = byMobile(mobile);
        if (c == null) {
            return json(map("status", 0, "msg", "该手机号未绑定账号"));
        }
        c.password = q.get("password");
        sms.remove(mobile);
        return json(map("status", 1, "msg", "密码重置成功"));
    }

    // Third-party sign-in: a status call (username null) finds the account, a reg call makes one.
    private Map<String, Object> third(String path, String openid, String username) {
        String key = path.replaceAll(".*/(weixin|qq|weibo).*", "$1") + ":" + openid;
        if (username != null && !thirdPartyUids.containsKey(key)) {
            thirdPartyUids.put(key, create(username, null).uid);
        }
        return thirdReply(thirdPartyUids.containsKey(key) ? account(String.valueOf(thirdPartyUids.get(key))) : null);
    }

    // A sign-in that finds an account opens a session: a cookie for the host that answered.
    private MockResponse session(Map<String, Object> reply) {
        MockResponse r = json(reply);
        return "-1".equals(reply.get("uid")) ? r : r.addHeader("Set-Cookie", "Lorvaria_auth_info=" + reply.get("secret") + "; Path=/");
    }

    private Map<String, Object> thirdReply(Account c) {
        if (c == null) {
            return map("uid", "-1");
        }
        return map("uid", String.valueOf(c.uid), "secret", Md5Tool.md5("secret" + c.uid), "bindPhone", c.mobile.isEmpty() ? "0" : "1");
    }
}
