// A stand-in for the MengJiong app's backend server, which can't be had: written from the app's callers
// (http/HttpObjectUtils, pesenter/**, fragments, activities). It keeps its state in memory, seeded from
// seed.json beside it, and does the work of every call. Requests reach it through the JVM's http proxy setting;
// https ones through its CONNECT relay (tlsProxyPort) to the same calls over TLS, with a certificate made at start.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubBackend implements HttpHandler {
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final Charset LATIN1 = StandardCharsets.ISO_8859_1;
    private static final List<String> SIGNED = Arrays.asList("/User/reg", "/User/login", "/User/customFace",
            "/ArticleCollect/collect", "/ArticleCollect/unCollect", "/ArticleFootprint/clear", "/ArticleComment/release",
            "/Subscribe/stoAuthor", "/Subscribe/notoAuthor", "/Subscribe/stoKeyword", "/Subscribe/notoKeyword");
    // signed calls whose data is an object; the other signed calls answer a number
    private static final List<String> OBJECT_DATA = Arrays.asList("/User/reg", "/User/login", "/User/customFace",
            "/ArticleComment/release");
    // calls that carry a password: refused unless they come over TLS
    private static final List<String> CREDENTIALS = Arrays.asList("/User/reg", "/User/login");
    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");

    private final HttpServer mServer;
    private final SSLContext mTls = tls();
    private final HttpsServer mTlsServer;
    private final ServerSocket mTlsProxy;
    private final byte[] mPng = png();
    private JsonObject mSeed;
    private List<JsonObject> mArticles;   // newest first
    private List<JsonObject> mKeywords;   // most popular first
    private List<JsonObject> mAuthors;
    private final List<JsonObject> mUsers = new ArrayList<>();
    private final List<JsonObject> mComments = new ArrayList<>();
    // "collect/uid", "footprint/uid", "author/uid", "keyword/uid" -> ids, latest first
    private final Map<String, List<String>> mLists = new HashMap<>();
    private final Map<String, byte[]> mFaces = new HashMap<>();   // path of an uploaded face -> its bytes

    private StubBackend(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        mTlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mTlsServer.setHttpsConfigurator(new HttpsConfigurator(mTls));
        mTlsServer.createContext("/", this);
        mTlsProxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        reset();
        mServer.start();
        mTlsServer.start();
        daemon(new Runnable() {
            @Override
            public void run() {
                relayConnects();
            }
        });
    }

    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    // the port of the https proxy: it answers CONNECT, then relays the bytes to the TLS server
    public int tlsProxyPort() {
        return mTlsProxy.getLocalPort();
    }

    // TLS with this server's certificate; as a JVM's default it makes clients trust this server
    public SSLContext tlsContext() {
        return mTls;
    }

    public void stop() {
        mServer.stop(0);
        mTlsServer.stop(0);
        try {
            mTlsProxy.close();
        } catch (IOException ignored) {
        }
    }

    public synchronized void reset() {
        mSeed = JsonParser.parseReader(new InputStreamReader(
                StubBackend.class.getResourceAsStream("/backend/seed.json"), UTF8)).getAsJsonObject();
        mArticles = objects(mSeed.getAsJsonArray("articles"));
        Collections.sort(mArticles, byDesc("dateline"));
        mKeywords = objects(mSeed.getAsJsonArray("keywords"));
        Collections.sort(mKeywords, byDesc("sum"));
        mAuthors = objects(mSeed.getAsJsonArray("authors"));
        mUsers.clear();
        mComments.clear();
        mLists.clear();
        mFaces.clear();
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getPath();
            String path = raw.replaceFirst("^/(app|banban)/", "/");
            if (CREDENTIALS.contains(path) && !(ex instanceof HttpsExchange)) {
                ex.sendResponseHeaders(403, -1);
                ex.close();
            } else if (mFaces.containsKey(raw)) {
                send(ex, "image/jpeg", mFaces.get(raw));
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif)")) {
                send(ex, "image/png", mPng);
            } else if (path.startsWith("/Article/index/id/")) {
                send(ex, "text/html;charset=utf-8", page(path.substring(18)).getBytes(UTF8));
            } else {
                JsonObject answer = call(path, params(ex));
                if (answer == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                } else {
                    send(ex, "application/json;charset=utf-8", answer.toString().getBytes(UTF8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private JsonObject call(String path, Map<String, String> p) {
        String uid = p.get("user_id");
        if (SIGNED.contains(path)) {
            String time = p.get("time");
            String[] names = path.substring(1).split("/");
            JsonElement shape = OBJECT_DATA.contains(path) ? new JsonObject() : new JsonPrimitive(0);
            if (time == null || time.length() < 5 || !encrypt(names[0], names[1], time).equals(p.get("sign"))) {
                return fail("签名错误", shape);
            }
            if (uid != null && find(mUsers, "id", uid) == null) {
                return fail("用户不存在", shape);
            }
        }
        switch (path) {
            case "/Index/newBanner":
                return ok(mSeed.get("banners"));
            case "/KeyWord/getHot":
                return ok(array(page(mKeywords, p)));
            case "/Index/newCatArticle": {
                JsonArray sections = new JsonArray();
                for (JsonObject c : objects(mSeed.getAsJsonArray("categories"))) {
                    JsonObject section = pick(c, "id", "name", "img", "sort");
                    List<JsonObject> newest = inCategory(s(c, "id"));
                    JsonArray list = new JsonArray();
                    for (JsonObject a : newest.subList(0, Math.min(7, newest.size()))) {
                        JsonObject item = pick(a, "id", "title", "editor", "dateline");
                        item.add("cover_img", a.get("image"));
                        item.add("nickname", authorOf(a).get("nickname"));
                        list.add(item);
                    }
                    section.add("list", list);
                    sections.add(section);
                }
                return ok(sections);
            }
            case "/Category/getCategory": {
                JsonObject o = new JsonObject();
                o.addProperty("msg", 100);
                o.add("data", mSeed.get("categories"));
                return o;
            }
            case "/Article/getArticleByCatId":
                return ok(items(inCategory(p.get("category_id")), p));
            case "/Article/searchArticle": {
                String keyword = p.get("keyword");
                String editor = p.get("editor");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject a : mArticles) {
                    if (editor != null ? s(a, "editor").equals(editor)
                            : keyword != null && (s(a, "title") + "," + s(a, "keywords")).contains(keyword)) {
                        found.add(a);
                    }
                }
                return ok(items(found, p));
            }
            case "/Article/index": {
                JsonObject a = find(mArticles, "id", p.get("article_id"));
                if (a == null) {
                    return fail("文章不存在", new JsonObject());
                }
                JsonObject o = pick(a, "title", "desc");
                o.add("content_image", a.get("image"));
                JsonArray keywords = new JsonArray();
                for (String k : s(a, "keywords").split(",")) {
                    keywords.add(k);
                }
                o.add("keyword", keywords);
                o.add("author", author(authorOf(a)));
                return ok(o);
            }
            case "/User/getAuthorList": {
                JsonArray authors = new JsonArray();
                for (JsonObject a : mAuthors) {
                    authors.add(author(a));
                }
                return ok(authors);
            }
            case "/User/reg": {
                if (find(mUsers, "username", p.get("username")) != null) {
                    return fail("该用户名已被注册", new JsonObject());
                }
                JsonObject u = new JsonObject();
                u.addProperty("id", String.valueOf(1001 + mUsers.size()));
                u.addProperty("username", p.get("username"));
                u.addProperty("nickname", p.get("username"));
                u.addProperty("password", p.get("password"));
                u.addProperty("face", "");
                mUsers.add(u);
                return ok(u);
            }
            case "/User/login": {
                JsonObject u = find(mUsers, "username", p.get("username"));
                if (u == null || !s(u, "password").equals(p.get("password"))) {
                    return fail("用户名或密码错误", new JsonObject());
                }
                return ok(u);
            }
            case "/User/customFace": {
                JsonObject u = find(mUsers, "id", uid);
                if (u == null || p.get("face") == null) {
                    return fail("上传头像失败", new JsonObject());
                }
                String facePath = "/banban/Uploads/face/" + uid + "_" + (mFaces.size() + 1) + ".jpg";
                mFaces.put(facePath, p.get("face").getBytes(LATIN1));
                u.addProperty("face", "http://www.backend.example" + facePath);
                return ok(pick(u, "face"));
            }
            case "/ArticleCollect/collect":
            case "/ArticleCollect/unCollect": {
                String id = p.get("article_id");
                List<String> collected = list("collect", uid);
                boolean add = path.endsWith("/collect");
                if (find(mArticles, "id", id) == null || collected.contains(id) == add) {
                    return ok(0);
                }
                if (add) {
                    collected.add(0, id);
                } else {
                    collected.remove(id);
                }
                return ok(1);
            }
            case "/ArticleCollect/checkCollect":
                return ok(list("collect", uid).contains(p.get("article_id")) ? 1 : 0);
            case "/ArticleCollect/getArticleCollect":
                return ok(items(articles(list("collect", uid)), p));
            case "/ArticleFootprint/updata": {
                String id = p.get("article_id");
                if (find(mUsers, "id", uid) == null || find(mArticles, "id", id) == null) {
                    return ok(0);
                }
                List<String> visited = list("footprint", uid);
                visited.remove(id);
                visited.add(0, id);
                return ok(1);
            }
            case "/ArticleFootprint/getFootprint":
                return ok(items(articles(list("footprint", uid)), p));
            case "/ArticleFootprint/clear":
                list("footprint", uid).clear();
                return ok(1);
            case "/ArticleComment/release": {
                JsonObject a = find(mArticles, "id", p.get("tid"));
                String text = p.get("comment");
                if (a == null || text == null || text.isEmpty()) {
                    return fail("评论失败", new JsonObject());
                }
                JsonObject c = new JsonObject();
                c.addProperty("new_id", String.valueOf(mComments.size() + 1));
                c.addProperty("tid", s(a, "id"));
                c.addProperty("user_id", uid);
                c.addProperty("comment", text);
                mComments.add(c);
                a.addProperty("comment_number", a.get("comment_number").getAsInt() + 1);
                return ok(pick(c, "new_id"));
            }
            case "/Subscribe/stoAuthor":
            case "/Subscribe/notoAuthor":
            case "/Subscribe/stoKeyword":
            case "/Subscribe/notoKeyword": {
                boolean isAuthor = path.endsWith("Author");
                boolean add = path.contains("/sto");
                String id = p.get(isAuthor ? "author_id" : "keyword");
                List<String> subscribed = list(isAuthor ? "author" : "keyword", uid);
                if (find(isAuthor ? mAuthors : mKeywords, "id", id) == null) {
                    return fail(isAuthor ? "作者不存在" : "关键词不存在", new JsonPrimitive(0));
                }
                if (subscribed.contains(id) == add) {
                    return fail(add ? "已经订阅过了" : "还没有订阅", new JsonPrimitive(0));
                }
                if (add) {
                    subscribed.add(0, id);
                } else {
                    subscribed.remove(id);
                }
                JsonObject o = ok(1);
                o.addProperty("info", add ? "订阅成功" : "取消订阅成功");
                return o;
            }
            case "/Subscribe/checkAuthor":
                return ok(list("author", uid).contains(p.get("author_id")) ? 1 : 0);
            case "/Subscribe/checkKeyword":
                return ok(list("keyword", uid).contains(p.get("keyword")) ? 1 : 0);
            case "/Subscribe/getAuthor": {
                JsonArray authors = new JsonArray();
                for (String id : list("author", uid)) {
                    authors.add(author(find(mAuthors, "id", id)));
                }
                return ok(authors);
            }
            case "/Subscribe/getKeyword": {
                JsonArray keywords = new JsonArray();
                for (String id : list("keyword", uid)) {
                    JsonObject k = find(mKeywords, "id", id).deepCopy();
                    k.addProperty("icon", "http://images.example/" + s(k, "icon"));
                    keywords.add(k);
                }
                return ok(keywords);
            }
            default:
                return null;
        }
    }

    // the article page InformationDetailActivity loads into its WebView
    private String page(String id) {
        JsonObject a = find(mArticles, "id", id);
        if (a == null) {
            return "<html><body>文章不存在</body></html>";
        }
        JsonObject author = authorOf(a);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(s(a, "title"))
                .append("</title></head><body><h1>").append(s(a, "title")).append("</h1><img src=\"")
                .append(s(author, "face")).append("\"><a href=\"jump:eidtor\">").append(s(author, "nickname"))
                .append("</a><p>").append(s(a, "desc")).append("</p>");
        for (String img : s(a, "image").split(",")) {
            html.append("<img src=\"").append(img).append("\">");
        }
        html.append("<h3>评论 ").append(s(a, "comment_number")).append("</h3>");
        for (JsonObject c : mComments) {
            if (s(c, "tid").equals(id)) {
                html.append("<p>").append(s(c, "comment")).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    private List<JsonObject> inCategory(String categoryId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : mArticles) {
            if (s(a, "category_id").equals(categoryId)) {
                found.add(a);
            }
        }
        return found;
    }

    private List<JsonObject> articles(List<String> ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            found.add(find(mArticles, "id", id));
        }
        return found;
    }

    // one page of articles as the list calls answer them
    private JsonArray items(List<JsonObject> articles, Map<String, String> p) {
        JsonArray items = new JsonArray();
        for (JsonObject a : page(articles, p)) {
            JsonObject item = pick(a, "id", "title", "editor", "image", "keywords", "dateline", "comment_number");
            item.add("article_id", a.get("id"));
            item.add("author", authorOf(a).get("nickname"));
            items.add(item);
        }
        return items;
    }

    private JsonObject authorOf(JsonObject article) {
        return find(mAuthors, "username", s(article, "editor"));
    }

    private static JsonObject author(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.add("uid", a.get("id"));
        return o;
    }

    private List<String> list(String kind, String uid) {
        List<String> l = mLists.get(kind + "/" + uid);
        if (l == null) {
            mLists.put(kind + "/" + uid, l = new ArrayList<>());
        }
        return l;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int num = p.containsKey("num") ? Integer.parseInt(p.get("num")) : all.size();
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        int from = Math.min(Math.max(page - 1, 0) * num, all.size());
        return all.subList(from, Math.min(from + num, all.size()));
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("response_code", 9999);
        o.add("data", data);
        return o;
    }

    private static JsonObject ok(int data) {
        return ok(new JsonPrimitive(data));
    }

    private static JsonObject fail(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("response_code", 1001);
        o.addProperty("info", message);
        o.addProperty("exMessage", message);
        o.add("data", data);
        return o;
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k));
        }
        return o;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : array) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static Comparator<JsonObject> byDesc(final String key) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong());
            }
        };
    }

    // query string plus the body: form, JSON object of strings, or multipart (a file part's bytes kept as ISO-8859-1 chars)
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(out.toByteArray(), UTF8).trim();
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
            for (String part : new String(out.toByteArray(), LATIN1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher m = NAME.matcher(part);
                if (head < 0 || !m.find() || m.start() > head) {
                    continue;
                }
                String value = part.substring(head + 4, part.length() - 2);
                p.put(m.group(1), part.substring(0, head).contains("filename=")
                        ? value : new String(value.getBytes(LATIN1), UTF8));
            }
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            form(text, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // as HttpObjectUtils.encrypt
    private static String encrypt(String controller, String action, String time) {
        String t = new StringBuilder(time).reverse().toString();
        return md5(md5(t.substring(0, 1) + controller + t.substring(1, 3) + action + t.substring(4, 5)));
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void relayConnects() {
        while (!mTlsProxy.isClosed()) {
            try {
                final Socket client = mTlsProxy.accept();
                InputStream in = client.getInputStream();
                StringBuilder request = new StringBuilder();   // CONNECT host:443, up to its blank line
                while (request.indexOf("\r\n\r\n") < 0) {
                    int c = in.read();
                    if (c < 0) {
                        throw new IOException("closed");
                    }
                    request.append((char) c);
                }
                final Socket server = new Socket(InetAddress.getLoopbackAddress(), mTlsServer.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(LATIN1));
                daemon(relay(client, server));
                daemon(relay(server, client));
            } catch (IOException ignored) {
            }
        }
    }

    private static Runnable relay(final Socket from, final Socket to) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    to.shutdownOutput();
                } catch (IOException ignored) {
                }
            }
        };
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-backend-tls");
        t.setDaemon(true);
        t.start();
    }

    // a key and a self-signed certificate for the host of the app's https calls, made by the JDK's keytool
    private static SSLContext tls() throws IOException {
        char[] pass = "stub-backend".toCharArray();
        File store = new File(System.getProperty("java.io.tmpdir"), "stub-backend-" + System.nanoTime() + ".p12");
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(pass),
                    "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=www.service.example", "-ext", "SAN=dns:www.service.example")
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, pass);
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    // a 16x16 pink PNG, encoded by hand
    private static byte[] png() throws IOException {
        byte[] rows = new byte[16 * 49];
        int[] rgb = {0xF0, 0x80, 0xA0};
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (byte) (i % 49 == 0 ? 0 : rgb[(i % 49 - 1) % 3]);
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream zip = new DeflaterOutputStream(pixels);
        zip.write(rows);
        zip.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(LATIN1));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
