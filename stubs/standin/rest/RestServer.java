// REST backend stand-in: serves the app's RemoteService endpoints (api/user/...) on the JDK's HttpServer on a free
// loopback port, with real work on an in-memory Store read from a JSON data file. Answers are RspModel envelopes
// {"code":200,"message":...,"result":...}; the "token" header names the user, an unknown or expired one gets 1007.
package standin.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.im.ImServer;

/**
 * start loads the store, registers the routes of the two endpoint classes through on, copies the
 * notice templates into every user's inbox, then serves on four daemon threads. A path is looked
 * up exactly first, then as its directory plus "*", with the last segment kept as the tail. The
 * token check and the handler both run under the store's lock, so calls are handled one at a time.
 * A Fail that is thrown or returned sets the envelope's code, any other exception becomes 500, and
 * only 404 changes the HTTP status. Without an ImServer, IM ids are the app id plus a fixed base,
 * and sign keys are random hex that no IM login accepts. Codes are six digits, expire after five
 * minutes and work once.
 */
public class RestServer {
    static final int OK = 200, FAIL = 500, NOT_FOUND = 404, TOKEN_INVALID = 1007;
    /** Route access: no user; a user if a token is sent (a bad token still gets 1007); a user is required. */
    static final int OPEN = 0, OPTIONAL = 1, USER = 2;
    static final Charset UTF8 = Charset.forName("UTF-8"), ISO = Charset.forName("ISO-8859-1");
    static final String DEFAULT_DATA = "stubs/standin/rest/data.json", DATA_RESOURCE = "standin/rest/data.json";
    private static final long CODE_TTL_MS = 5 * 60 * 1000L, LOCAL_IM_BASE = 20000000L;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One call: the JSON body (or the multipart parts), the token's user and the path tail of a "*" route. */
    static final class Req {
        JSONObject body = new JSONObject();
        final Map<String, Part> parts = new LinkedHashMap<String, Part>();
        JSONObject user;
        String token, tail;

        long userId() {
            return user.getLongValue("userId");
        }

        int pageNum() {
            return body.getIntValue("pageNum");
        }

        int pageSize() {
            return body.getIntValue("pageSize");
        }
    }

    static final class Part {
        String name, fileName, type;
        byte[] bytes;

        String text() {
            return new String(bytes, UTF8);
        }
    }

    /** A refused call: its code and the message the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(String message) {
            this(FAIL, message);
        }

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A streamed (non-JSON) answer. */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    final Store store = new Store();
    final SecureRandom random = new SecureRandom();
    private final Map<String, Object[]> routes = new HashMap<String, Object[]>();
    /** phone -> {code, time} of the last code issued. */
    final Map<String, Object[]> codes = new HashMap<String, Object[]>();
    /** token -> app user id, for the tokens still valid. */
    final Map<String, Long> tokens = new HashMap<String, Long>();
    private volatile ImServer im;
    private HttpServer http;
    private ExecutorService pool;

    public RestServer() {
    }

    public RestServer(ImServer im) {
        setIm(im);
    }

    /** The IM stand-in that accsm4 keys and IM user ids come from (without it they are made here); its cards carry
     *  the names of this store's users. */
    public void setIm(ImServer im) {
        this.im = im;
        if (im != null)
            im.names = appUserId -> {
                synchronized (store) {
                    JSONObject u = store.get("users", appUserId);
                    return u == null ? null : AccountApi.name(u);
                }
            };
    }

    /** Loads the data file (a path, else a class-path resource; null = the shipped data.json) and starts serving. */
    public synchronized RestServer start(String dataFile) throws IOException {
        store.load(JSON.parseObject(new String(readData(dataFile), UTF8)));
        new AccountApi(this).register();
        new ContentApi(this).register();
        for (JSONObject u : new ArrayList<JSONObject>(store.all("users")))
            fillInbox(u.getLongValue("userId"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "rest-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null)
            http.stop(0);
        if (pool != null)
            pool.shutdownNow();
        http = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's baseIp() form: "http://127.0.0.1:port/". */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    // ---- read views and hooks for tests ----

    /** The last code issued for this phone (login or phone change), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            Object[] c = codes.get(phone);
            return c == null ? null : (String) c[0];
        }
    }

    /** The token stops working: calls with it get 1007. */
    public void expireToken(String token) {
        synchronized (store) {
            tokens.remove(token);
        }
    }

    public void expireTokensOf(long userId) {
        synchronized (store) {
            tokens.values().removeIf(id -> id == userId);
        }
    }

    /** Copies of the records of a kind (users, moments, comments, complaints, qrLogins, feedback, files, ...). */
    public List<JSONObject> records(String kind) {
        synchronized (store) {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject r : store.all(kind))
                out.add(r.clone());
            return out;
        }
    }

    /** Sets a field of a single object of the data file (version, protocols, ...). */
    public void setConfig(String key, String field, Object value) {
        synchronized (store) {
            store.config.getJSONObject(key).put(field, value);
        }
    }

    /** Adds a record (its id assigned if the kind has one and it is missing); returns the stored record's copy. */
    public JSONObject add(String kind, JSONObject record) {
        synchronized (store) {
            return store.add(kind, record).clone();
        }
    }

    // ---- shared by the endpoint classes ----

    void on(String path, int access, Handler h) {
        routes.put(path, new Object[]{access, h});
    }

    JSONObject user(long userId) {
        JSONObject u = store.get("users", userId);
        return u == null || u.getIntValue("isDeleted") == 1 ? null : u;
    }

    String issueCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}"))
            throw new Fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Object[]{code, System.currentTimeMillis()});
        return code;
    }

    void checkCode(String phone, String code) {
        Object[] c = phone == null ? null : codes.get(phone);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - (Long) c[1] > CODE_TTL_MS)
            throw new Fail("验证码错误或已过期");
        codes.remove(phone);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02x", x));
        return sb.toString();
    }

    long imUserId(long appUserId) {
        ImServer s = im;
        return s != null ? s.imUserIdFor(appUserId) : LOCAL_IM_BASE + appUserId;
    }

    /** The app user of an IM user id, or -1. */
    long appUserOf(long imUserId) {
        ImServer s = im;
        if (s != null)
            return s.appUserIdFor(imUserId);
        return imUserId > LOCAL_IM_BASE ? imUserId - LOCAL_IM_BASE : -1;
    }

    /** The key the IM login takes for this user (a fresh one per call), the IM card named after the user. */
    String signKey(long appUserId, String name) {
        ImServer s = im;
        if (s == null)
            return hex(16);
        String key = s.signKeyFor(appUserId);
        if (name != null && !name.isEmpty())
            s.setName(s.imUserIdFor(appUserId), name);
        return key;
    }

    /** Copies the notice templates of the data file (records with userId 0) into a user's own inbox. */
    void fillInbox(long userId) {
        for (String kind : new String[]{"notices", "matchNotices"})
            for (JSONObject t : store.where(kind, r -> r.getLongValue("userId") == 0)) {
                JSONObject copy = t.clone();
                copy.remove(Store.ID.get(kind));
                copy.put("userId", userId);
                if (!copy.containsKey("createTime"))
                    copy.put("createTime", Store.now());
                store.add(kind, copy);
            }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Object out;
            if (path.startsWith("api/user/"))
                out = api(path.substring("api/user/".length()), ex);
            else if (path.startsWith("h5/"))
                out = h5(path.substring(3));
            else
                out = new Fail(NOT_FOUND, "接口不存在");
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                ex.getResponseHeaders().set("Content-Type", raw.type);
                ex.sendResponseHeaders(200, raw.bytes.length);
                ex.getResponseBody().write(raw.bytes);
            } else {
                Fail f = out instanceof Fail ? (Fail) out : null;
                JSONObject env = new JSONObject(true);
                env.put("code", f == null ? OK : f.code);
                env.put("message", f == null ? "success" : f.getMessage());
                env.put("result", f == null ? out : null);
                byte[] bytes;
                synchronized (store) {
                    bytes = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF8);
                }
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                ex.sendResponseHeaders(f != null && f.code == NOT_FOUND ? NOT_FOUND : 200, bytes.length);
                ex.getResponseBody().write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private Object api(String path, HttpExchange ex) throws IOException {
        Req r = new Req();
        Object[] route = routes.get(path);
        if (route == null && path.indexOf('/') >= 0) {
            route = routes.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
            r.tail = path.substring(path.lastIndexOf('/') + 1);
        }
        if (route == null)
            return new Fail(NOT_FOUND, "接口不存在");
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        try {
            if (type != null && type.startsWith("multipart/"))
                multipart(body, type, r.parts);
            else if (body.length > 0)
                r.body = JSON.parseObject(new String(body, UTF8));
        } catch (RuntimeException e) {
            return new Fail("请求参数错误");
        }
        if (r.body == null)
            r.body = new JSONObject();
        int access = (Integer) route[0];
        synchronized (store) {
            r.token = ex.getRequestHeaders().getFirst("token");
            if (access != OPEN && r.token != null && !r.token.isEmpty()) {
                Long id = tokens.get(r.token);
                r.user = id == null ? null : user(id);
                if (r.user == null)
                    return new Fail(TOKEN_INVALID, "登录信息已失效，请重新登录");
            }
            if (access == USER && r.user == null)
                return new Fail(TOKEN_INVALID, "请先登录");
            try {
                return ((Handler) route[1]).handle(r);
            } catch (Fail f) {
                return f;
            } catch (Exception e) {
                e.printStackTrace();
                return new Fail("服务器内部错误");
            }
        }
    }

    private Object h5(String name) {
        JSONObject protocols = store.config.getJSONObject("protocols");
        if (name.endsWith("Proto.pdf") && protocols != null && protocols.containsKey(name.replace(".pdf", "")))
            return new Raw(pdf(protocols.getString(name.replace(".pdf", ""))), "application/pdf");
        if (name.equals("outlets.html")) {
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>附近网点</title></head><body><ul>");
            synchronized (store) {
                for (JSONObject o : store.all("outlets"))
                    sb.append("<li>").append(o.getString("name")).append(" - ").append(o.getString("address")).append("</li>");
            }
            return new Raw(sb.append("</ul></body></html>").toString().getBytes(UTF8), "text/html;charset=UTF-8");
        }
        return new Fail(NOT_FOUND, "页面不存在");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] readData(String dataFile) throws IOException {
        String name = dataFile == null ? DEFAULT_DATA : dataFile;
        File f = new File(name);
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                return readAll(in);
            }
        }
        InputStream in = RestServer.class.getClassLoader().getResourceAsStream(dataFile == null ? DATA_RESOURCE : name);
        if (in == null)
            throw new IOException("REST stand-in data file not found: " + name);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static void multipart(byte[] body, String type, Map<String, Part> parts) {
        byte[] delim = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO);
        byte[] headEnd = "\r\n\r\n".getBytes(ISO);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start), end = indexOf(body, headEnd, start);
            if (next < 0 || end < 0)
                break;
            String head = new String(body, start, end - start, UTF8);
            Part p = new Part();
            p.name = attr(head, "[; ]name=\"([^\"]*)\"");
            p.fileName = attr(head, "filename=\"([^\"]*)\"");
            p.type = attr(head, "(?i)content-type:\\s*(\\S+)");
            p.bytes = Arrays.copyOfRange(body, end + 4, next - 2);
            parts.put(p.name, p);
            pos = next;
        }
    }

    private static String attr(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++)
                if (a[i + j] != b[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    /** A one-page PDF showing the text (ASCII; other characters print as '?'). */
    static byte[] pdf(String text) {
        String stream = "BT /F1 12 Tf 40 800 Td 16 TL";
        for (String line : text.replaceAll("[^\\x20-\\x7e\\n]", "?").replace("\\", "\\\\").replace("(", "\\(")
                .replace(")", "\\)").split("\n"))
            stream += " (" + line + ") Tj T*";
        stream += " ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<Integer>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            sb.append(String.format("%010d 00000 n \n", offset));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(ISO);
    }
}
