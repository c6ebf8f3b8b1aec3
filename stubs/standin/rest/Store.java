// REST backend stand-in: the in-memory store, fastjson records per kind (users, projects, moments, ...), loaded
// from the data file; uploaded file bytes are kept beside it by file id.
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Keeps each record kind as a list that lookups scan in order, comparing values by their string
 * form, so an id of 5 matches "5". add fills a missing id field from one shared counter starting
 * at 100000, as a string for files and a number for other kinds. load passes top-level arrays
 * through add, keeps other values in config, and stores a record's base64 or text field as bytes
 * under its fileId. page turns 25 rows at size 10 into 3 pages.
 */
final class Store {
    /** The id field of each kind that has one; new records without it get the next id. */
    static final Map<String, String> ID = new HashMap<String, String>();

    static {
        String[] pairs = {"users", "userId", "managers", "userId", "corporates", "orgId", "projects", "projectId",
                "funds", "fundId", "policies", "orgPolicyId", "events", "eventId", "investZones", "investZoneId",
                "issues", "issueId", "files", "fileId", "moments", "momentId", "comments", "commentId",
                "complaints", "complaintId", "notices", "messageId", "matchNotices", "messageId",
                "notifies", "notifyInfoId", "proxies", "applyProxyId", "feedback", "feedbackId"};
        for (int i = 0; i < pairs.length; i += 2)
            ID.put(pairs[i], pairs[i + 1]);
    }

    final Map<String, List<JSONObject>> kinds = new HashMap<String, List<JSONObject>>();
    final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
    /** The single objects of the data file (version, protocols, ...). */
    final JSONObject config = new JSONObject();
    private long nextId = 100000;

    List<JSONObject> all(String kind) {
        List<JSONObject> list = kinds.get(kind);
        if (list == null)
            kinds.put(kind, list = new ArrayList<JSONObject>());
        return list;
    }

    JSONObject get(String kind, Object id) {
        return first(kind, ID.get(kind), id);
    }

    JSONObject first(String kind, String field, Object value) {
        for (JSONObject r : all(kind))
            if (same(r.get(field), value))
                return r;
        return null;
    }

    List<JSONObject> where(String kind, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : all(kind))
            if (p.test(r))
                out.add(r);
        return out;
    }

    JSONObject add(String kind, JSONObject r) {
        String idField = ID.get(kind);
        if (idField != null && r.get(idField) == null)
            r.put(idField, "files".equals(kind) ? (Object) String.valueOf(nextId++) : (Object) nextId++);
        all(kind).add(r);
        return r;
    }

    void load(JSONObject data) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (!(e.getValue() instanceof JSONArray)) {
                config.put(e.getKey(), e.getValue());
                continue;
            }
            for (Object o : (JSONArray) e.getValue()) {
                JSONObject r = add(e.getKey(), (JSONObject) o);
                if (r.containsKey("base64"))
                    blobs.put(r.getString("fileId"), Base64.getDecoder().decode((String) r.remove("base64")));
                else if (r.containsKey("text"))
                    blobs.put(r.getString("fileId"), RestServer.pdf((String) r.remove("text")));
            }
        }
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** Newest first by createTime ("yyyy-MM-dd HH:mm:ss"), then by id. */
    static List<JSONObject> newestFirst(List<JSONObject> rows, final String idField) {
        List<JSONObject> out = new ArrayList<JSONObject>(rows);
        Collections.sort(out, (a, b) -> {
            int c = String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime")));
            return c != 0 ? c : Long.compare(b.getLongValue(idField), a.getLongValue(idField));
        });
        return out;
    }

    /** One page as BasePaginationInfo reads it: list and totalPage; pages start at 1. */
    static JSONObject page(List<?> rows, int pageNum, int pageSize) {
        if (pageNum < 1)
            pageNum = 1;
        if (pageSize < 1)
            pageSize = 10;
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        JSONObject p = new JSONObject(true);
        p.put("list", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + pageSize))));
        p.put("totalPage", (rows.size() + pageSize - 1) / pageSize);
        p.put("total", rows.size());
        return p;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
