package com.dortanex.qts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.rules.ExternalResource;
import standin.StandInServer;

/**
 * {@code @ClassRule public static final StandInServerRule SERVER = new StandInServerRule();}
 * Starts the backend stand-in (stubs/server) for one test class and stops it afterwards; if a
 * stand-in is already listening (another class loader's copy, or a running start command), it uses
 * that one and clears its rows instead. Either way the class starts with only the look-up lists of
 * stubs/server/data.json. The static helpers reach the stand-in's operator path over HTTP, so they
 * work whichever copy of the server answers.
 */
public class StandInServerRule extends ExternalResource {
    private static final String OPERATOR = "http://127.0.0.1:80/__operator/";
    /**
     * Set only when this rule started the server, so after() never stops a copy that someone else
     * started.
     */
    private StandInServer started;

    @Override
    protected void before() throws Throwable {
        // A server already listening is reset instead of started, so a second copy never tries to
        // bind the same port.
        if (StandInServer.isListening()) {
            reset();
        } else {
            started = StandInServer.start();
        }
    }

    @Override
    protected void after() {
        if (started != null) {
            started.stop();
            started = null;
        }
    }

    /** Puts a row into a table (a new id, or merged into the row with the given "id"); returns the stored row. */
    public static Map<String, String> put(String table, Map<String, String> row) {
        // Every value in the returned row is a String: a number 5 comes back as "5", a nested
        // object as its JSON text.
        return strings(JSON.parseObject(call("put?table=" + encode(table), JSON.toJSONString(row))));
    }

    /** The rows of a table, oldest first. */
    public static List<Map<String, String>> rows(String table) {
        // A null body makes this a GET.
        JSONArray array = JSON.parseArray(call("rows?table=" + encode(table), null));
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) out.add(strings(array.getJSONObject(i)));
        return out;
    }

    /** Drops every stored row and file; the look-up lists are loaded again. */
    public static void reset() {
        // The empty body is not null, so this goes out as a POST.
        call("reset", "");
    }

    /** Shorthand for a row: row("username", "13800000000", "groupid", "1"). */
    public static Map<String, String> row(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        // A trailing key without a value is dropped. A repeated key keeps its first position with
        // the last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put(keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static Map<String, String> strings(JSONObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : o.entrySet()) {
            Object v = e.getValue();
            // Non-strings become JSON text: 7 gives "7", and a JSON null gives "null".
            m.put(e.getKey(), v instanceof String ? (String) v : JSON.toJSONString(v));
        }
        return m;
    }

    private static String encode(String s) {
        try {
            // Every JVM supports UTF-8, so the catch does not fire in practice;
            // UnsupportedEncodingException is an IOException.
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String call(String path, String body) {
        try {
            // No proxy, so a system proxy setting cannot intercept the loopback calls.
            HttpURLConnection c = (HttpURLConnection) new URL(OPERATOR + path).openConnection(Proxy.NO_PROXY);
            // A short connect timeout fails fast when nothing is listening.
            c.setConnectTimeout(2000);
            c.setReadTimeout(10000);
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            // For status 400 and above the error body is read so it can go into the message; that
            // stream may be null.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream i = in) {
                    byte[] b = new byte[8192];
                    // read returns -1 at the end; 0 cannot occur with a non-empty buffer.
                    for (int n; (n = i.read(b)) > 0; ) buf.write(b, 0, n);
                }
            }
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            // Only 200 counts as success; any other 2xx or 3xx also throws.
            if (status != 200) throw new IllegalStateException("stand-in operator " + path + ": HTTP " + status + " " + text);
            return text;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in operator " + path + " failed (is the stand-in running?)", e);
        }
    }
}
