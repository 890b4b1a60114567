// Stand-in for the app's API server and object storage, for local runs and tests; not part of the app.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {
    static class User { String uid = "", mobile = "", nickname = "", avatar = "", sex = "1", birthday = "", text_signature = "", city = "", hobby = "", profession = "", page_cover = ""; }
    static class Photo { String id, uid, image_url; }
    static class Comment { String id, uid, content; }
    static class Moment { String id, uid, content; List<String> loves = new ArrayList<>(); List<Comment> comments = new ArrayList<>(); }
    static class Seed { List<User> users = new ArrayList<>(); List<String[]> follows = new ArrayList<>(); List<Photo> photos = new ArrayList<>(); List<Moment> moments = new ArrayList<>(); List<String> avatars = new ArrayList<>(); }
    static class Refusal extends RuntimeException { final String code; Refusal(String code, String msg) { super(msg); this.code = code; } }
    record Req(Map<String, String> p, User me, String host) {
        String get(String k) { return p.getOrDefault(k, ""); }
        String to() { return get("to_uid").isEmpty() ? me.uid : get("to_uid"); }
        int num(String k, int def) { try { int n = Integer.parseInt(get(k).trim()); return n > 0 ? n : def; } catch (NumberFormatException e) { return def; } }
    }
    record Blob(byte[] data, String type) {}
    interface Fn { Object run(Req q); }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);
    private static final String SIGNS = "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯";
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final Pattern OSS_AUTH = Pattern.compile("^OSS ([^:]+):.*");

    private final Seed db;
    private final Path imgDir = Path.of("stubs/server/img");
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Fn> routes = new HashMap<>();
    private final Map<String, Blob> objects = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>(), reports = new ArrayList<>();
    private long seq;
    private HttpServer http;
    private ExecutorService pool;

    private ApiServer(Seed seed) {
        db = seed;
        db.users.forEach(u -> seq = Math.max(seq, num(u.uid)));
        db.photos.forEach(p -> seq = Math.max(seq, num(p.id)));
        db.moments.forEach(m -> { seq = Math.max(seq, num(m.id)); m.comments.forEach(c -> seq = Math.max(seq, num(c.id))); });
        routes();
    }

    public static ApiServer start(int port) throws IOException {
        Seed seed = GSON.fromJson(Files.readString(Path.of(System.getProperty("seed", "stubs/server/seed.json"))), Seed.class);
        ApiServer s = new ApiServer(seed);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceFirst("^/+", "");
            switch (ex.getRequestMethod()) {
                case "POST" -> {
                    String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + http.getAddress().getPort());
                    send(ex, 200, "application/json; charset=utf-8", api(path.toLowerCase(Locale.ROOT), form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), host).getBytes(StandardCharsets.UTF_8));
                }
                case "PUT" -> put(ex, decode(path));
                case "GET" -> get(ex, decode(path));
                default -> send(ex, 405, null, new byte[0]);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static String decode(String path) { return URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8); }

    private synchronized String api(String path, Map<String, String> p, String host) {
        try {
            Fn fn = routes.get(path);
            if (fn == null) throw new Refusal("1", "未知接口");
            User me = null;
            if (!path.equals("api/user.account/login")) {
                me = user(p.get("user_uid"));
                if (me == null || p.get("token") == null || !p.get("token").equals(tokens.get(me.uid))) throw new Refusal("401", "未登录");
            }
            return reply("0", "ok", fn.run(new Req(p, me, host)));
        } catch (Refusal r) {
            return reply(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply("1", "服务器错误", null);
        }
    }

    private static String reply(String code, String msg, Object data) { return GSON.toJson(map("code", code, "msg", msg, "data", data)); }

    private void on(String path, Fn fn) { routes.put(path.toLowerCase(Locale.ROOT), fn); }

    private void routes() {
        on("api/User.Account/login", q -> {
            String mobile = q.get("mobile").trim();
            if (!mobile.matches("^1\\d{10}$")) throw new Refusal("1", "手机号格式不正确");
            User u = db.users.stream().filter(x -> x.mobile.equals(mobile)).findFirst().orElseGet(() -> {
                User n = new User();
                n.uid = String.valueOf(++seq);
                n.mobile = mobile;
                n.nickname = "用户" + mobile.substring(7);
                n.avatar = "img/avatar_default.png";
                db.users.add(n);
                return n;
            });
            String token = UUID.randomUUID().toString();
            tokens.put(u.uid, token);
            return map("uid", u.uid, "token", token);
        });
        on("api/User.Account/logout", q -> { tokens.remove(q.me.uid); return null; });
        on("api/User.Account/cancellation", q -> {
            String uid = q.me.uid;
            db.users.remove(q.me);
            tokens.remove(uid);
            db.follows.removeIf(f -> f[0].equals(uid) || f[1].equals(uid));
            db.photos.removeIf(p -> p.uid.equals(uid));
            db.moments.removeIf(m -> m.uid.equals(uid));
            db.moments.forEach(m -> { m.loves.remove(uid); m.comments.removeIf(c -> c.uid.equals(uid)); });
            return null;
        });
        on("api/User.Info/getInfo", q -> info(known(q.to()), q.host));
        on("api/User.Info/update", this::update);
        on("api/User.Attention/fans", q -> page(db.follows.stream().filter(f -> f[1].equals(q.me.uid)).map(f -> user(f[0])), u -> u.uid, q, u -> brief(u, q)));
        on("api/User.Attention/lists", q -> page(db.follows.stream().filter(f -> f[0].equals(q.me.uid)).map(f -> user(f[1])), u -> u.uid, q, u -> brief(u, q)));
        on("api/User.Attention/add", q -> {
            User u = followTarget(q);
            if (follows(q.me.uid, u.uid)) throw new Refusal("1", "已经关注过了");
            db.follows.add(new String[]{q.me.uid, u.uid});
            return null;
        });
        on("api/User.Attention/del", q -> {
            User u = followTarget(q);
            if (!db.follows.removeIf(f -> f[0].equals(q.me.uid) && f[1].equals(u.uid))) throw new Refusal("1", "还没有关注该用户");
            return null;
        });
        on("api/User.Album/lists", q -> {
            String uid = known(q.to()).uid;
            return page(db.photos.stream().filter(p -> p.uid.equals(uid)), p -> p.id, q, p -> photo(p, q.host));
        });
        on("api/User.Album/add", q -> {
            if (q.get("image_url").trim().isEmpty()) throw new Refusal("1", "图片地址不能为空");
            Photo p = new Photo();
            p.id = String.valueOf(++seq);
            p.uid = q.me.uid;
            p.image_url = q.get("image_url").trim();
            db.photos.add(p);
            return photo(p, q.host);
        });
        on("api/User.Album/del", q -> {
            Set<String> ids = Arrays.stream(q.get("id").split(",")).map(String::trim).collect(Collectors.toSet());
            int before = db.photos.size();
            db.photos.removeIf(p -> p.uid.equals(q.me.uid) && ids.contains(p.id));
            int count = before - db.photos.size();
            if (count == 0) throw new Refusal("1", "没有可删除的照片");
            return map("count", count);
        });
        on("api/Third.Moments/getAvatars", q -> {
            int from = Math.min(q.num("_request_id", 0), db.avatars.size());
            return map("list", db.avatars.subList(from, Math.min(db.avatars.size(), from + q.num("_rows", 20))).stream().map(a -> img(q.host, a)).collect(Collectors.toList()));
        });
        on("api/Third.Moments/listMoments", q -> {
            String uid = known(q.to()).uid;
            return page(db.moments.stream().filter(m -> m.uid.equals(uid)), m -> m.id, q, m -> moment(m, q));
        });
        on("api/Third.Moments/love", q -> {
            Moment m = moment(q);
            if (m.loves.contains(q.me.uid)) throw new Refusal("1", "已经点过赞了");
            m.loves.add(q.me.uid);
            return map("love_count", m.loves.size());
        });
        on("api/Third.Moments/cancellove", q -> {
            Moment m = moment(q);
            if (!m.loves.remove(q.me.uid)) throw new Refusal("1", "还没有点赞");
            return map("love_count", m.loves.size());
        });
        on("api/Third.Moments/addComment", q -> {
            Moment m = moment(q);
            Comment c = new Comment();
            c.content = required(q, "content", "评论内容不能为空");
            c.id = String.valueOf(++seq);
            c.uid = q.me.uid;
            m.comments.add(c);
            return comment(c);
        });
        on("api/Home.Citywide/lists", q -> {
            boolean city = q.get("cate").equals("2");
            return page(db.users.stream().filter(u -> u != q.me && (!city || !q.me.city.isEmpty() && u.city.equals(q.me.city))), u -> u.uid, q,
                    u -> map("uid", u.uid, "nickname", u.nickname, "avatar", img(q.host, u.avatar), "sex", u.sex, "age", age(u), "city", u.city, "text_signature", u.text_signature));
        });
        on("api/User.Feedback/add", q -> { feedback.add(map("uid", q.me.uid, "content", required(q, "content", "反馈内容不能为空"))); return null; });
        on("api/User.Report/add", q -> {
            String to = known(q.get("to_uid")).uid;
            reports.add(map("uid", q.me.uid, "to_uid", to, "content", required(q, "content", "举报内容不能为空")));
            return null;
        });
    }

    private Object update(Req q) {
        Map<String, String> p = q.p;
        String nick = p.containsKey("nickname") ? p.get("nickname").trim() : null, birthday = null;
        if (nick != null) {
            if (nick.isEmpty()) throw new Refusal("1", "昵称不能为空");
            if (nick.codePointCount(0, nick.length()) > 12) throw new Refusal("1", "昵称不能超过12个字");
            if (db.users.stream().anyMatch(u -> u != q.me && u.nickname.equals(nick))) throw new Refusal("1", "昵称已被使用");
        }
        String sig = p.get("text_signature");
        if (sig != null && sig.codePointCount(0, sig.length()) > 30) throw new Refusal("1", "签名不能超过30个字");
        if (p.containsKey("birthday")) {
            try {
                LocalDate d = LocalDate.parse(p.get("birthday").trim(), YMD);
                if (d.isAfter(LocalDate.now())) throw new Refusal("1", "生日格式不正确");
                birthday = d.toString();
            } catch (DateTimeParseException e) {
                throw new Refusal("1", "生日格式不正确");
            }
        }
        User u = q.me;
        if (nick != null) u.nickname = nick;
        if (sig != null) u.text_signature = sig;
        if (birthday != null) u.birthday = birthday;
        u.avatar = p.getOrDefault("avatar", u.avatar);
        u.profession = p.getOrDefault("profession", u.profession);
        u.hobby = p.getOrDefault("hobby", u.hobby);
        u.city = p.getOrDefault("city", u.city);
        u.page_cover = p.getOrDefault("page_cover", u.page_cover);
        return info(u, q.host);
    }

    private static <T> Map<String, Object> page(java.util.stream.Stream<T> items, Function<T, String> key, Req q, Function<T, Object> view) {
        List<T> all = items.collect(Collectors.toList());
        Collections.reverse(all);
        String rid = q.get("_request_id").trim();
        int from = 0;
        if (!rid.isEmpty() && !rid.equals("0")) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) if (key.apply(all.get(i)).equals(rid)) { from = i + 1; break; }
        }
        return map("list", all.subList(from, Math.min(all.size(), from + q.num("_rows", 20))).stream().map(view).collect(Collectors.toList()));
    }

    private User user(String uid) { return uid == null ? null : db.users.stream().filter(u -> u.uid.equals(uid)).findFirst().orElse(null); }

    private User known(String uid) {
        User u = user(uid);
        if (u == null) throw new Refusal("1", "用户不存在");
        return u;
    }

    private User followTarget(Req q) {
        User u = known(q.get("to_uid"));
        if (u == q.me) throw new Refusal("1", "不能关注自己");
        return u;
    }

    private boolean follows(String a, String b) { return db.follows.stream().anyMatch(f -> f[0].equals(a) && f[1].equals(b)); }

    private Moment moment(Req q) {
        return db.moments.stream().filter(m -> m.id.equals(q.get("moments_id"))).findFirst().orElseThrow(() -> new Refusal("1", "动态不存在"));
    }

    private static String required(Req q, String key, String msg) {
        String v = q.get(key).trim();
        if (v.isEmpty()) throw new Refusal("1", msg);
        return v;
    }

    private Map<String, Object> info(User u, String host) {
        return map("uid", u.uid, "nickname", u.nickname, "avatar", img(host, u.avatar), "sex", u.sex, "age", age(u), "birthday", u.birthday,
                "text_signature", u.text_signature, "city", u.city, "hobby", u.hobby, "profession", u.profession, "constellation", constellation(u), "page_cover", img(host, u.page_cover));
    }

    private Map<String, Object> brief(User u, Req q) {
        return map("id", u.uid, "uid", u.uid, "nickname", u.nickname, "avatar", img(q.host, u.avatar), "text_signature", u.text_signature, "sex", u.sex, "is_attention", follows(q.me.uid, u.uid) ? "1" : "0");
    }

    private static Map<String, Object> photo(Photo p, String host) { return map("id", p.id, "image_url", img(host, p.image_url)); }

    private Map<String, Object> comment(Comment c) {
        User u = user(c.uid);
        return map("id", c.id, "uid", c.uid, "nickname", u == null ? "" : u.nickname, "content", c.content);
    }

    private Map<String, Object> moment(Moment m, Req q) {
        User u = user(m.uid);
        return map("id", m.id, "uid", m.uid, "nickname", u.nickname, "avatar", img(q.host, u.avatar), "content", m.content, "is_love", m.loves.contains(q.me.uid) ? "1" : "0",
                "love_count", m.loves.size(), "comment_num", m.comments.size(), "comments", m.comments.stream().map(this::comment).collect(Collectors.toList()), "_request_id", m.id);
    }

    private static String age(User u) { return u.birthday.isEmpty() ? "" : String.valueOf(Period.between(LocalDate.parse(u.birthday), LocalDate.now()).getYears()); }

    private static String constellation(User u) {
        if (u.birthday.isEmpty()) return "";
        LocalDate d = LocalDate.parse(u.birthday);
        int i = d.getDayOfMonth() < SIGN_START[d.getMonthValue() - 1] ? d.getMonthValue() - 1 : d.getMonthValue();
        return SIGNS.substring(i * 2, i * 2 + 2) + "座";
    }

    private static String img(String host, String path) {
        return path.isEmpty() || path.matches("(?i)^https?://.*") ? path : "http://" + host + "/" + path.replaceFirst("^/+", "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static long num(String s) { try { return Long.parseLong(s); } catch (NumberFormatException e) { return 0; } }

    private void put(HttpExchange ex, String key) throws IOException {
        Matcher m = OSS_AUTH.matcher(Optional.ofNullable(ex.getRequestHeaders().getFirst("Authorization")).orElse(""));
        byte[] body = ex.getRequestBody().readAllBytes();
        // Only the access key id before the colon is read, and the PUT is accepted when that id is
        // a known user uid; the signature after the colon is never checked, unlike OSS, which
        // rejects a PUT whose signature does not match the one computed with the key's secret.
        if (!m.matches() || !store(m.group(1), key, body, ex.getRequestHeaders().getFirst("Content-Type"))) { send(ex, 403, null, new byte[0]); return; }
        try {
            ex.getResponseHeaders().set("ETag", "\"" + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        send(ex, 200, null, new byte[0]);
    }

    private synchronized boolean store(String uid, String key, byte[] body, String type) {
        if (user(uid) == null) return false;
        objects.put(key, new Blob(body, type == null ? "application/octet-stream" : type));
        return true;
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("img/")) {
            String name = path.substring(4);
            Path f = imgDir.resolve(name);
            if (name.matches("[\\w.-]+") && Files.isRegularFile(f)) send(ex, 200, "image/png", Files.readAllBytes(f));
            else send(ex, 404, null, new byte[0]);
            return;
        }
        Blob b = blob(path);
        send(ex, b == null ? 404 : 200, b == null ? null : b.type, b == null ? new byte[0] : b.data);
    }

    private synchronized Blob blob(String key) { return objects.get(key);
    }
}
