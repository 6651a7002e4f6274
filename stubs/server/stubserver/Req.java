// Stand-in backend: one request to the stand-in server, its params read from the query string, a
// form body, a raw JSON body or a multipart body (the four ways the app's MyHttpRequest sends them).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final String method;
    /** The path after /api, e.g. /auth/mobile/token. */
    public final String path;
    /** The part of the path after a prefix route (e.g. the phone of /mobile/sms/sendValidCode/). */
    public String tail = "";
    public final Map<String, String> params = new HashMap<>();
    /** The raw JSON body, when there is one (else empty). */
    public JSONObject json = new JSONObject();
    public final String accessToken;
    /** The logged-in session, set by the server for routes that need one. */
    public Store.Session session;
    public String fileName;
    public byte[] fileBytes;

    Req(HttpExchange ex, String path) throws IOException {
        this.method = ex.getRequestMethod();
        this.path = path;
        this.accessToken = readToken(ex);
        parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String header = ex.getRequestHeaders().getFirst("Content-Type");
        header = header == null ? "" : header;
        String type = header.toLowerCase();
        if (body.length == 0) {
            return;
        }
        if (type.contains("application/json")) {
            json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (String k : json.keySet()) {
                Object v = json.get(k);
                params.put(k, v == null ? null : v instanceof String ? (String) v : JSON.toJSONString(v));
            }
        } else if (type.contains("multipart/form-data")) {
            parseMultipart(body, header.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The token the app sends: "Authorization: bearer T" (LoginUtils.getHeadersMap) or "token: T". */
    private static String readToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.trim().contains(" ")) {
            return auth.trim().substring(auth.trim().lastIndexOf(' ') + 1);
        }
        return ex.getRequestHeaders().getFirst("token");
    }

    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public JSONObject account() {
        return session.account;
    }

    public String userId() {
        return session.account.getString("id");
    }

    public boolean isWorker() {
        return "worker".equals(session.account.getString("kind"));
    }

    /** Query strings and form bodies; a '?' inside the query (a path that already held one) also splits. */
    private void parseQuery(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("[&?]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file != null) {
                fileName = new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                fileBytes = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        String marker = " " + key + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = head.indexOf(marker);
        }
        return at < 0 ? null : head.substring(at + marker.length(), head.indexOf('"', at + marker.length()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
