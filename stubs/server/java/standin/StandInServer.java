package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (its own PHP endpoints, QQ's unionid look-up and Huawei OBS):
 * a JDK HttpServer on 127.0.0.1:80 and an HttpsServer on 127.0.0.1:443. The test JVM resolves the
 * app's host names to 127.0.0.1 through -Djdk.net.hosts.file=stubs/server/hosts, so the app's
 * hard-coded URLs reach it; the host is ignored and requests are routed by path
 * ({@link Routes}). Rows live in memory: the look-up lists of stubs/server/data.json, what the app
 * posts, and the content rows tests put through the operator path:
 * <ul>
 * <li>POST /__operator/put?table=T with a JSON object body: inserts the row (a new numeric id), or
 *     merges it into the row of T with the same "id"; answers the stored row.</li>
 * <li>GET /__operator/rows?table=T: the rows of T as a JSON array.</li>
 * <li>POST /__operator/reset: drops every row and reloads data.json.</li>
 * </ul>
 * Uses only JDK classes, so it can be started inside Robolectric's sandbox (StandInServerRule).
 */
public final class StandInServer {
    public static final String MARKER_PATH = "/__standin__";
    public static final String MARKER = "stand-in";
    public static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    /** Relative paths are from the working dir (the project dir under Maven). */
    public static final String KEYSTORE = System.getProperty("standin.keystore", "stubs/server/standin-server.p12");
    public static final String KEYSTORE_PASSWORD = System.getProperty("standin.keystorePassword", "changeit");
    public static final String DATA_FILE = System.getProperty("standin.data", "stubs/server/data.json");
    /** -Dstandin.log=true prints every request. */
    static final boolean LOG = Boolean.getBoolean("standin.log");

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor;

    private StandInServer(HttpServer http, HttpsServer https, ExecutorService executor) {
        this.http = http;
        this.https = https;
        this.executor = executor;
    }

    /** Binds 127.0.0.1:80 and 127.0.0.1:443 (needs root or CAP_NET_BIND_SERVICE). */
    public static StandInServer start() throws Exception {
        SSLContext ssl = serverSslContext();
        Store.reset();
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(LOOPBACK, HTTP_PORT), 50);
        } catch (BindException e) {
            executor.shutdownNow();
            throw explain(e, HTTP_PORT);
        }
        http.createContext("/", handler("http"));
        http.setExecutor(executor);
        http.start();
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(LOOPBACK, HTTPS_PORT), 50);
        } catch (BindException e) {
            http.stop(0);
            executor.shutdownNow();
            throw explain(e, HTTPS_PORT);
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler("https"));
        https.setExecutor(executor);
        https.start();
        return new StandInServer(http, https, executor);
    }

    /** True when some stand-in (maybe another class loader's copy of this class) answers on 127.0.0.1:80. */
    public static boolean isListening() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http", LOOPBACK.getHostAddress(), HTTP_PORT, MARKER_PATH)
                    .openConnection(java.net.Proxy.NO_PROXY);
            c.setConnectTimeout(500);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return MARKER.equals(new String(readAll(in), StandardCharsets.UTF_8));
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    private static BindException explain(BindException e, int port) {
        BindException b = new BindException("stand-in server cannot bind 127.0.0.1:" + port
                + " (in use, a stand-in not stopped, or no root/CAP_NET_BIND_SERVICE): " + e.getMessage());
        b.initCause(e);
        return b;
    }

    /**
     * SunJSSE initialises sun.security.ssl.NamedGroup once per JVM and asks the FIRST provider that
     * has AlgorithmParameters.EC about every named curve. Under Robolectric that is Conscrypt, which
     * throws for the binary curves, and every SunJSSE engine of the JVM is broken from then on. So
     * the first engine is made with Conscrypt out of the provider list for a moment.
     */
    static synchronized void initSunJsse() throws Exception {
        Provider[] providers = Security.getProviders();
        int conscryptAt = -1;
        for (int i = 0; i < providers.length; i++) {
            if ("Conscrypt".equals(providers[i].getName())) conscryptAt = i;
        }
        Provider conscrypt = conscryptAt < 0 ? null : providers[conscryptAt];
        if (conscrypt != null) Security.removeProvider(conscrypt.getName());
        try {
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(null, null, null);
            ctx.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, conscryptAt + 1);
        }
    }

    private static SSLContext serverSslContext() throws Exception {
        initSunJsse();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private static HttpHandler handler(String scheme) {
        return exchange -> {
            try {
                serve(exchange);
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    Map<String, Object> err = new LinkedHashMap<>();
                    err.put("flag", "false");
                    err.put("description", "stand-in error: " + t);
                    send(exchange, 500, "application/json; charset=utf-8", Json.write(err).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // headers already sent
                }
            } finally {
                exchange.close();
            }
        };
    }

    private static void serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = readAll(ex.getRequestBody());
        if (MARKER_PATH.equals(path)) {
            send(ex, 200, "text/plain", MARKER.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (LOG) System.out.println("stand-in: " + method + " " + host + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> q = form(query);
        synchronized (Store.class) {
            if (path.startsWith("/__operator/")) {
                operator(ex, path.substring("/__operator/".length()), q, body);
                return;
            }
            if (host.endsWith("myhuaweicloud.com")) {
                obs(ex, host, method, path, query, body);
                return;
            }
            byte[] file = Store.files.get(path);
            if (file != null && !"POST".equals(method)) {
                send(ex, 200, contentType(path), file);
                return;
            }
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!contentType.startsWith("multipart/")) q.putAll(form(new String(body, StandardCharsets.UTF_8)));
            Object reply = Routes.dispatch(path.replaceFirst("^/+", "").trim(), q);
            if (reply == null) {
                Map<String, Object> nf = new LinkedHashMap<>();
                nf.put("flag", "false");
                nf.put("description", "no such path on the stand-in: " + path);
                send(ex, 404, "application/json; charset=utf-8", Json.write(nf).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static void operator(HttpExchange ex, String op, Map<String, String> q, byte[] body) throws IOException {
        Object reply;
        String table = q.getOrDefault("table", "");
        switch (op) {
            case "put":
                reply = Store.put(table, Json.parseObject(new String(body, StandardCharsets.UTF_8)));
                break;
            case "rows":
                reply = Store.table(table);
                break;
            case "reset":
                Store.reset();
                reply = new LinkedHashMap<>();
                break;
            default:
                send(ex, 404, "text/plain", ("unknown operator call " + op).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Huawei OBS: PUT stores an object (path-style /bucket/key on the region host, or /key on the
     * bucket's own host), PUT ?acl is accepted, GET/HEAD return a stored object or 404. Objects are
     * kept under their virtual-host path "/key" of the bucket host and under "/bucket/key".
     */
    private static void obs(HttpExchange ex, String host, String method, String path, String query, byte[] body)
            throws IOException {
        String region = "obs.cn-north-1.myhuaweicloud.com";
        String bucket;
        String key;
        if (host.equals(region)) {
            String p = path.replaceFirst("^/+", "");
            int slash = p.indexOf('/');
            bucket = slash < 0 ? p : p.substring(0, slash);
            key = slash < 0 ? "" : p.substring(slash + 1);
        } else {
            bucket = host.substring(0, host.length() - region.length() - 1);
            key = path.replaceFirst("^/+", "");
        }
        String name = "/" + bucket + "/" + URLDecoder.decode(key, StandardCharsets.UTF_8);
        boolean acl = query != null && (query.equals("acl") || query.startsWith("acl&") || query.contains("&acl"));
        ex.getResponseHeaders().add("x-obs-api", "3.0");
        // Every bucket-level call answers 200 with an empty body, so HEAD on an unknown bucket
        // succeeds here, where OBS answers 404. A bucket GET here returns nothing, where OBS
        // returns an XML object listing.
        if (key.isEmpty()) {
            send(ex, 200, "application/xml", new byte[0]); // bucket-level calls, e.g. HEAD /?apiversion
        } else if ("PUT".equals(method) && !acl) {
            Store.files.put(name, body);
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            send(ex, 200, "text/plain", new byte[0]);
        } else if ("PUT".equals(method) || "POST".equals(method)) {
            send(ex, 200, "text/plain", new byte[0]);
        } else {
            byte[] file = Store.files.get(name);
            if (file == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if ("HEAD".equals(method)) {
                ex.getResponseHeaders().add("Content-Type", contentType(name));
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, 200, contentType(name), file);
            }
        }
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            return "0";
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** Parses an application/x-www-form-urlencoded string (query or body); later keys win. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The rows: one list of flat rows per table, ids from one global sequence (numeric strings). */
    static final class Store {
        static final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
        /** Uploaded files and OBS objects by request path. */
        static final Map<String, byte[]> files = new LinkedHashMap<>();
        static long seq;

        static synchronized List<Map<String, Object>> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }

        static synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
            String id = str(row.get("id"));
            if (id.isEmpty()) {
                id = String.valueOf(++seq);
            } else if (id.matches("\\d{1,15}")) {
                seq = Math.max(seq, Long.parseLong(id));
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", id);
            r.putAll(row);
            r.put("id", id);
            if ("user".equals(table) && str(r.get("userid")).isEmpty()) r.put("userid", id);
            if (str(r.get("updatetime")).isEmpty()) r.put("updatetime", now());
            table(table).add(r);
            return r;
        }

        /** Operator put: merge into the row with the same id, else insert. */
        static synchronized Map<String, Object> put(String table, Map<String, Object> row) {
            if (table.isEmpty()) throw new IllegalArgumentException("table is missing");
            String id = str(row.get("id"));
            for (Map<String, Object> r : table(table)) {
                if (!id.isEmpty() && id.equals(r.get("id"))) {
                    r.putAll(row);
                    return r;
                }
            }
            return insert(table, row);
        }

        static synchronized void reset() throws IOException {
            tables.clear();
            files.clear();
            seq = 1000;
            Path data = Paths.get(DATA_FILE);
            if (!Files.exists(data)) return;
            Map<String, Object> all = Json.parseObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> e : all.entrySet()) {
                if (e.getKey().startsWith("_") || !(e.getValue() instanceof List)) continue;
                for (Object row : (List<?>) e.getValue()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) row;
                    insert(e.getKey(), m);
                }
            }
        }

        static String now() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }

        static String str(Object o) {
            return o == null ? "" : String.valueOf(o);
        }
    }
}
