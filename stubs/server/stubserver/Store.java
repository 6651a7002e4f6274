// Stand-in backend: the in-memory state of the stand-in server (seeded from stubs/server/seed.json),
// with the sessions, SMS codes, exam records and uploaded files it keeps while it runs.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    public static final String SEED = "stubs/server/seed.json";
    /** Access tokens live this long (seconds), as sent in expires_in. */
    public static final long TOKEN_SECONDS = 7200;

    /** One logged-in session: the account, its tokens and when the access token ends. */
    public static class Session {
        public final JSONObject account;
        public final String accessToken, refreshToken;
        public long expiresAt;

        Session(JSONObject account, String accessToken, String refreshToken, long expiresAt) {
            this.account = account;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    /** A stored upload. */
    public static class StoredFile {
        public final String id, attachmentId, name;
        public final byte[] bytes;

        StoredFile(String id, String attachmentId, String name, byte[] bytes) {
            this.id = id;
            this.attachmentId = attachmentId;
            this.name = name;
            this.bytes = bytes;
        }
    }

    private final JSONObject db;
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    public Store(JSONObject seed) {
        this.db = seed;
    }

    public static Store fromSeedFile() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        return new Store(JSON.parseObject(text));
    }

    // ---- tables --------------------------------------------------------------------------

    /** A named list of the state; created empty when the seed has none. */
    public synchronized JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    public synchronized JSONObject object(String name) {
        JSONObject o = db.getJSONObject(name);
        return o == null ? new JSONObject() : o;
    }

    public synchronized int number(String name) {
        return db.getIntValue(name);
    }

    public synchronized JSONObject find(String table, String key, String value) {
        for (Object o : table(table)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    public JSONObject byId(String table, String id) {
        return find(table, "id", id);
    }

    /** Adds a row with a new id and the creation date. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (!row.containsKey("id")) {
            row.put("id", newId());
        }
        if (!row.containsKey("createDate")) {
            row.put("createDate", now());
        }
        table(table).add(row);
        return row;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- accounts and sessions -----------------------------------------------------------

    /** The account of a kind (worker/manager) whose field key holds value. */
    public synchronized JSONObject account(String kind, String key, String value) {
        for (Object o : table("accounts")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("kind").equals(kind) && value != null && !value.isEmpty() && value.equals(a.getString(key))) {
                return a;
            }
        }
        return null;
    }

    public JSONObject account(String kind, String mobile) {
        return account(kind, "mobile", mobile);
    }

    public synchronized Session openSession(JSONObject account) {
        return openSession(account, token());
    }

    /** A new live access token for the account, under the given refresh token. */
    private Session openSession(JSONObject account, String refreshToken) {
        Session s = new Session(account, token(), refreshToken, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    /** The live session of an access token, or null when unknown or expired. */
    public synchronized Session session(String accessToken) {
        Session s = accessToken == null ? null : byAccess.get(accessToken);
        return s != null && s.expiresAt > System.currentTimeMillis() ? s : null;
    }

    /**
     * Gives a refresh token's session a new access token. The refresh token stays good for the
     * session, so refreshes started at once with it all get live access tokens.
     */
    public synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.get(refreshToken);
        if (old == null) {
            return null;
        }
        return openSession(old.account, refreshToken);
    }

    public synchronized boolean closeSession(String accessToken) {
        Session s = accessToken == null ? null : byAccess.remove(accessToken);
        if (s != null) {
            byRefresh.remove(s.refreshToken);
        }
        return s != null;
    }

    /** Ends an access token's life now (the refresh token stays), as time would. */
    public synchronized void expire(String accessToken) {
        Session s = byAccess.get(accessToken);
        if (s != null) {
            s.expiresAt = 0;
        }
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    // ---- SMS codes -----------------------------------------------------------------------

    /** Issues a new 6-digit code for a phone and purpose (1 login, 2 password reset). */
    public synchronized String issueSmsCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "#" + purpose, code);
        return code;
    }

    /** The code last issued, for tests (the server sends it nowhere). */
    public synchronized String smsCode(String phone, String purpose) {
        return smsCodes.get(phone + "#" + purpose);
    }

    /** Checks a code and, when it matches, uses it up. */
    public synchronized boolean useSmsCode(String phone, String purpose, String code) {
        String key = phone + "#" + purpose;
        if (code != null && code.equals(smsCodes.get(key))) {
            smsCodes.remove(key);
            return true;
        }
        return false;
    }

    // ---- QR codes ------------------------------------------------------------------------

    /** A QR code's text: "prefix:id" (worker:W, signIn:T, signOut:T, cert:U; CaptureActivity routes by the prefix) encrypted with the app's AESUtil. */
    public String qrPayload(String prefix, String id) {
        return AuthApi.encrypt(prefix + ":" + id);
    }

    // ---- files ---------------------------------------------------------------------------

    public synchronized StoredFile saveFile(String attachmentId, String name, byte[] bytes) {
        StoredFile f = new StoredFile(newId(), attachmentId, name, bytes);
        files.put(f.id, f);
        return f;
    }

    public synchronized StoredFile file(String id) {
        return files.get(id);
    }

    public synchronized JSONArray filesOf(String attachmentId) {
        JSONArray ids = new JSONArray();
        for (StoredFile f : files.values()) {
            if (f.attachmentId.equals(attachmentId)) {
                ids.add(f.id);
            }
        }
        ids.sort((a, b) -> Long.compare(Long.parseLong((String) a), Long.parseLong((String) b)));
        return ids;
    }
}
