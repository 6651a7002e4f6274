// Stand-in backend: the app's JSON envelope {"code","msg","data"} and small JSON helpers shared by
// the stand-in server's handlers.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class Json {
    /** Success as ResultUtils.jsonIsSuccess reads it. */
    public static final String OK = "200";
    /** One of the codes MyHttpRequest reads as an expired token (406/418/425/427). */
    public static final String EXPIRED = "427";
    public static final String FAIL = "500";

    private Json() {
    }

    public static JSONObject envelope(String code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data) {
        return envelope(OK, "操作成功", data);
    }

    public static JSONObject ok(String msg, Object data) {
        return envelope(OK, msg, data);
    }

    public static JSONObject fail(String msg) {
        return envelope(FAIL, msg, null);
    }

    /** A page of rows as the app reads it: data.list, plus the totals. pageNum is 1-based. */
    public static JSONObject page(Req r, List<?> rows) {
        int size = Math.max(1, r.getInt("pageSize", 20));
        int num = Math.max(1, r.getInt("pageNum", 1));
        JSONArray list = new JSONArray();
        for (int i = (num - 1) * size; i < rows.size() && i < num * size; i++) {
            list.add(rows.get(i));
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        o.put("page", num);
        o.put("pageSize", size);
        o.put("total", rows.size());
        o.put("totalPage", (rows.size() + size - 1) / size);
        return o;
    }

    /** A copy of a row with only the named keys (or all when none are named). */
    public static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject(true);
        if (keys.length == 0) {
            o.putAll(row);
        }
        for (String k : keys) {
            o.put(k, row.get(k));
        }
        return o;
    }

    public static JSONObject of(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    public static String str(JSONObject o, String key) {
        String v = o == null ? null : o.getString(key);
        return v == null ? "" : v;
    }
}
