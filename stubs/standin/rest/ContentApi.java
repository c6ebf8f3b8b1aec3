// REST backend stand-in: content endpoints (home lists, invest zones, moments, comments, likes, follows, complaints,
// notices, match and interaction notices, proxy matters, outlets).
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.rest.AccountApi.name;
import static standin.rest.AccountApi.obj;
import static standin.rest.AccountApi.view;
import static standin.rest.AccountApi.views;
import static standin.rest.RestServer.OPTIONAL;
import static standin.rest.RestServer.USER;

final class ContentApi {
    /** Business types: 1 project, 2 fund, 3 policy (as H5Loader.detail takes them). */
    private static final String[] BUSINESS = {null, "projects", "funds", "policies"};
    private static final String[] PROJECT = {"projectId", "orgName", "province", "city", "name", "investAmount",
            "descrpition", "demandDeadline", "type", "picture", "status"};
    private static final String[] INVEST = {"investZoneId", "investName", "image", "investZoneType", "createTime", "updateTime"};
    private static final String[] INVEST_DETAIL = {"investZoneId", "investName", "image", "eneAdvtge", "labAdvtge",
            "investSimDetail", "investSimInfo"};

    private final RestServer s;
    private final Store st;

    ContentApi(RestServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        // home
        s.on("notice/getNotice", OPTIONAL, r -> views(st.all("news"), "content"));
        s.on("project/recommend", OPTIONAL, r -> recommend());
        s.on("project/findByWhere", OPTIONAL, r -> {
            int status = r.body.getIntValue("status");
            return Store.page(views(st.where("projects", p -> status == 0 || p.getIntValue("status") == status), PROJECT),
                    r.pageNum(), r.pageSize());
        });
        s.on("project/funnel", OPTIONAL, r -> {
            JSONObject f = new JSONObject(true);
            for (String stage : new String[]{"eoi", "talk", "do", "fall", "finish"})
                f.put(stage + "ProjectVOS", views(st.where("projects", p -> stage.equals(p.getString("stage"))), PROJECT));
            return f;
        });
        s.on("fund/findByConditions", OPTIONAL, r -> Store.page(views(st.all("funds"), "fundId", "name", "orgName",
                "picture", "amountMin", "amountMax", "financingLimit", "financingMethod", "requirement",
                "rspLocationProvince", "rspLocationCity"), r.pageNum(), r.pageSize()));
        s.on("orgPreferPolicy/findByWhere", OPTIONAL, r -> Store.page(views(st.all("policies"), "orgPolicyId",
                "policyName", "orgName", "policyPicture", "policyDetail", "policyLocationProvince", "policyLocationCity",
                "preferAmount", "preferPolicyType", "status", "updateTime"), r.pageNum(), r.pageSize()));
        s.on("corporateInfo/findByPage", OPTIONAL, r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : st.all("corporates")) {
                JSONObject v = view(c, "orgId", "orgName", "orgType", "picture", "description", "locatProvince", "locatCity");
                int n = 0;
                for (int t = 1; t <= 3; t++)
                    n += st.where(BUSINESS[t], b -> Store.same(b.get("orgId"), c.get("orgId"))).size();
                v.put("reqPublishNum", n);
                rows.add(v);
            }
            return Store.page(rows, r.pageNum(), r.pageSize());
        });
        s.on("event/findByPage", OPTIONAL, r -> {
            int state = r.body.getIntValue("eventState"), type = r.body.getIntValue("eventType");
            return Store.page(views(st.where("events", e -> (type == 0 || e.getIntValue("eventType") == type)
                            && (state == 0 || state == 9 || e.getIntValue("eventState") == state)), "eventId", "eventName",
                    "eventProvince", "eventCity", "eventState", "eventType", "subEventType", "masterPicture",
                    "eventStartTime", "eventEndTime"), r.pageNum(), r.pageSize());
        });
        s.on("investmentZone/getRecommendZong", OPTIONAL, r -> views(st.all("investZones"), INVEST));
        // The user's own zone (asked for by another id, e.g. the app's -100) is answered under the id asked for.
        s.on("investmentZone/getInvestDetail", USER, r -> investDetail(zone(r, r.body.getLongValue("investZoneId")))
                .fluentPut("investZoneId", r.body.getLongValue("investZoneId")));
        s.on("investmentZone/updateOrgInvestDetail", USER, r -> {
            JSONObject z = zone(r, r.body.getLongValue("investZoneId"));
            if (!Store.same(z.get("orgId"), r.user.get("orgId")))
                throw new RestServer.Fail("无权修改该招商专区");
            for (String f : INVEST_DETAIL)
                if (!f.equals("investZoneId") && r.body.containsKey(f))
                    z.put(f, r.body.get(f));
            z.put("updateTime", System.currentTimeMillis());
            return "保存成功";
        });
        s.on("outlets/searchOutlets", USER, r -> s.baseUrl() + "h5/outlets.html");

        // moments
        s.on("moment/insert", USER, this::insertMoment);
        s.on("moment/findAll", USER, r -> {
            JSONObject page = r.body.getJSONObject("pageBaseDTO") == null ? new JSONObject() : r.body.getJSONObject("pageBaseDTO");
            String key = page.getString("input");
            boolean mine = r.body.getIntValue("searchType") == 1;
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject m : Store.newestFirst(st.all("moments"), "momentId"))
                if ((!mine || m.getLongValue("userId") == r.userId())
                        && (key == null || key.isEmpty() || String.valueOf(m.get("content")).contains(key)))
                    items.add(momentItem(m, r.userId()));
            return Store.page(items, page.getIntValue("pages"), page.getIntValue("size"));
        });
        s.on("moment/findDetail", USER, r -> momentItem(moment(r.body.getLongValue("momentId")), r.userId()));
        s.on("moment/relateBusiness", USER, r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (int t = 1; t <= 3; t++)
                for (JSONObject b : st.where(BUSINESS[t], x -> x.getLongValue("userId") == r.userId()))
                    rows.add(business(t, b));
            return Store.page(rows, r.pageNum(), r.pageSize());
        });
        s.on("follow/findMyFollowBusiness", USER, r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject f : st.where("follows", f -> f.getLongValue("userId") == r.userId())) {
                int t = f.getIntValue("businessType");
                JSONObject b = t >= 1 && t <= 3 ? st.get(BUSINESS[t], f.get("businessId")) : null;
                if (b != null)
                    rows.add(business(t, b));
            }
            return Store.page(rows, r.pageNum(), r.pageSize());
        });
        s.on("like/like", USER, this::like);
        s.on("comments/findAllTopicOfBusiness", USER, r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            long momentId = r.body.getLongValue("businessId");
            for (JSONObject c : Store.newestFirst(st.where("comments", c -> c.getLongValue("businessId") == momentId
                    && c.getLongValue("rootCommentId") == 0), "commentId"))
                rows.add(obj("commentsVO", comment(c, r.userId()), "count", replies(c.getLongValue("commentId")).size()));
            return Store.page(rows, 1, Math.max(1, rows.size()));
        });
        s.on("comments/findAllCommentsOfTopic", USER, r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : replies(r.body.getLongValue("businessId")))
                rows.add(comment(c, r.userId()));
            return Store.page(rows, 1, Math.max(1, rows.size()));
        });
        s.on("comments/publishOneComment", USER, this::publishComment);
        s.on("comments/deleteOneComment", USER, r -> {
            JSONObject c = st.get("comments", r.body.getLongValue("commentId"));
            if (c == null || c.getLongValue("userId") != r.userId())
                throw new RestServer.Fail("只能删除自己的评论");
            for (JSONObject x : replies(c.getLongValue("commentId")))
                st.all("comments").remove(x);
            st.all("comments").remove(c);
            return commentCount(c.getLongValue("businessId"));
        });
        s.on("complaint/insertComplaint", USER, this::complain);

        // notices
        s.on("message/queryAll", USER, r -> Store.page(views(Store.newestFirst(notices(r, r.body.getIntValue("type")),
                "messageId"), "messageId", "businessId", "msgOprType", "title", "content", "createTime"), r.pageNum(), r.pageSize()));
        s.on("message/updateRead", USER, r -> {
            for (JSONObject n : notices(r, r.body.getIntValue("type")))
                n.put("read", 1);
            return true;
        });
        s.on("message/deleted", USER, r -> {
            st.all("notices").remove(own(r, "notices", "userId"));
            return 1;
        });
        s.on("message/getUnReadMsgList", USER, r -> unread(r.userId()));
        s.on("matchMessage/getMatchMessageList", USER, r -> {
            List<JSONObject> rows = Store.newestFirst(st.where("matchNotices", n -> n.getLongValue("userId") == r.userId()), "messageId");
            for (JSONObject n : rows)
                n.put("read", 1);
            return Store.page(views(rows, "messageId", "matchId", "type", "concreteType", "messageType", "roleId", "name",
                    "picture", "place", "amount", "managerName", "orgName", "createTime"), r.pageNum(), r.pageSize());
        });
        s.on("matchMessage/logicDelMessage", USER, r -> st.all("matchNotices").remove(own(r, "matchNotices", "userId")));
        s.on("notify/findList", USER, this::interactions);
        s.on("notify/deleteById", USER, r -> {
            // the app names the row by its first notify; a row of likes holds all likes of one object
            List<JSONObject> named = st.where("notifies", n -> n.getLongValue("receiverId") == r.userId()
                    && n.getLongValue("notifyInfoId") == r.body.getLongValue("id"));
            List<JSONObject> gone = named.isEmpty() ? named : st.where("notifies", n -> n.getLongValue("receiverId") == r.userId()
                    && (n == named.get(0) || named.get(0).getIntValue("type") <= 2 && n.getIntValue("type") == named.get(0).getIntValue("type")
                    && n.getLongValue("objectId") == named.get(0).getLongValue("objectId")));
            st.all("notifies").removeAll(gone);
            return gone.size();
        });
        s.on("message/getAgencyList", USER, r -> {
            int status = r.body.getIntValue("status");
            return Store.page(views(Store.newestFirst(st.where("proxies", p -> p.getLongValue("managerId") == r.userId()
                    && p.getIntValue("status") == status), "applyProxyId"), "applyProxyId", "content", "createTime"), r.pageNum(), r.pageSize());
        });
        s.on("applyProxy/updateProxy", USER, this::handleProxy);
    }

    // ---- home ----

    private List<JSONObject> recommend() {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int t = 1; t <= 3; t++)
            for (JSONObject b : st.all(BUSINESS[t])) {
                JSONObject v = business(t, b);
                JSONObject org = st.get("corporates", b.get("orgId"));
                rows.add(obj("id", v.get("businessId"), "busType", t, "name", v.get("businessName"), "picture", v.get("picture"),
                        "type", v.get("type"), "orgName", b.get("orgName"), "orgType", org == null ? 0 : org.getIntValue("orgType"),
                        "city", b.get(t == 1 ? "city" : t == 2 ? "rspLocationCity" : "policyLocationCity"),
                        "investAmount", b.getIntValue(t == 3 ? "preferAmount" : "investAmount"), "demandDeadline", b.getIntValue("demandDeadline"),
                        "amountMin", b.getIntValue("amountMin"), "amountMax", b.getIntValue("amountMax"),
                        "financingLimit", b.getIntValue("financingLimit"), "financingMethod", b.getIntValue("financingMethod"),
                        "requirement", b.get("requirement"), "descripition", v.get("description"),
                        "followNum", v.get("followNum"), "updateTime", b.get("updateTime")));
            }
        rows.sort((a, b) -> String.valueOf(b.get("updateTime")).compareTo(String.valueOf(a.get("updateTime"))));
        return rows.subList(0, Math.min(12, rows.size()));
    }

    /** A project, fund or policy as a Business row. */
    private JSONObject business(int t, JSONObject b) {
        long id = b.getLongValue(Store.ID.get(BUSINESS[t]));
        JSONObject v = obj("businessId", id, "businessType", t,
                "businessName", b.get(t == 3 ? "policyName" : "name"),
                "type", t == 1 ? b.getIntValue("type") : t == 3 ? b.getIntValue("preferPolicyType") : 0,
                "picture", b.get(t == 3 ? "policyPicture" : "picture"),
                "description", b.get(t == 1 ? "descrpition" : t == 2 ? "requirement" : "policyDetail"),
                "investAmount", b.getIntValue(t == 3 ? "preferAmount" : "investAmount"),
                "amountMin", b.getIntValue("amountMin"), "amountMax", b.getIntValue("amountMax"),
                "deadline", b.getIntValue(t == 1 ? "demandDeadline" : "financingLimit"),
                "pageviews", b.getIntValue("pageviews"));
        v.put("followNum", st.where("follows", f -> f.getIntValue("businessType") == t && f.getLongValue("businessId") == id).size());
        return v;
    }

    /** The zone of that id, else the zone of the user's organisation (a government user's own page). */
    private JSONObject zone(RestServer.Req r, long id) {
        JSONObject z = st.get("investZones", id);
        if (z == null && r.user.getLongValue("orgId") != 0)
            z = st.first("investZones", "orgId", r.user.get("orgId"));
        if (z == null)
            throw new RestServer.Fail("招商专区不存在");
        return z;
    }

    private JSONObject investDetail(JSONObject z) {
        JSONObject v = view(z, INVEST_DETAIL);
        v.put("businessCount", st.where("projects", p -> Store.same(p.get("investZoneId"), z.get("investZoneId"))).size());
        return v;
    }

    // ---- moments, comments, likes ----

    private JSONObject moment(long id) {
        JSONObject m = st.get("moments", id);
        if (m == null)
            throw new RestServer.Fail("动态不存在");
        return m;
    }

    private Object insertMoment(RestServer.Req r) {
        JSONObject b = r.body;
        String content = b.getString("content") == null ? "" : b.getString("content").trim();
        String pictures = b.getString("createPicture") == null ? "" : b.getString("createPicture");
        if (content.isEmpty() && pictures.isEmpty())
            throw new RestServer.Fail("请输入动态内容");
        if (content.length() > 1000)
            throw new RestServer.Fail("动态内容不能超过1000字");
        int type = b.getIntValue("businessType");
        long relate = b.getLongValue("relateBusiness");
        if (relate != 0 && (type < 1 || type > 3 || st.get(BUSINESS[type], relate) == null))
            throw new RestServer.Fail("关联的业务不存在");
        JSONObject m = st.add("moments", obj("userId", r.userId(), "content", content, "createPicture", pictures,
                "createTime", Store.now(), "shareCount", 0, "status", 1, "relateBusiness", relate, "businessType", relate == 0 ? 0 : type,
                "longitude", b.get("longitude"), "latitude", b.get("latitude"), "locationName", b.getString("locationName")));
        return m.get("momentId");
    }

    private JSONObject momentItem(JSONObject m, long viewer) {
        long id = m.getLongValue("momentId");
        JSONObject vo = view(m, "momentId", "userId", "content", "createPicture", "createTime", "shareCount", "status",
                "relateBusiness", "businessType");
        vo.put("likeCount", likes(1, id).size());
        vo.put("commentCount", commentCount(id));
        vo.put("isLike", liked(viewer, 1, id) == null ? 0 : 1);
        JSONObject author = st.get("users", m.get("userId"));
        JSONObject unite = obj("userName", author == null ? "" : name(author));
        int t = m.getIntValue("businessType");
        JSONObject b = t >= 1 && t <= 3 ? st.get(BUSINESS[t], m.get("relateBusiness")) : null;
        if (b != null) {
            JSONObject v = business(t, b);
            String prefix = t == 1 ? "project" : t == 2 ? "fund" : "policy";
            unite.put(prefix + "Name", v.get("businessName"));
            unite.put(prefix + "Picture", v.get("picture"));
            unite.put("followNum", v.get("followNum"));
            unite.put("pageviews", v.get("pageviews"));
            unite.put("projectType", t == 1 ? v.get("type") : 0);
            unite.put("preferPolicyType", t == 3 ? v.get("type") : 0);
            unite.put("investAmount", v.get("investAmount"));
            unite.put("amountMin", v.get("amountMin"));
            unite.put("amountMax", v.get("amountMax"));
        }
        return obj("momentVO", vo, "momentUniteVO", unite);
    }

    private List<JSONObject> likes(int type, long id) {
        return st.where("likes", l -> l.getIntValue("businessType") == type && l.getLongValue("businessId") == id);
    }

    private JSONObject liked(long userId, int type, long id) {
        for (JSONObject l : likes(type, id))
            if (l.getLongValue("userId") == userId)
                return l;
        return null;
    }

    private int commentCount(long momentId) {
        return st.where("comments", c -> c.getLongValue("businessId") == momentId).size();
    }

    private List<JSONObject> replies(long rootId) {
        List<JSONObject> rows = Store.newestFirst(st.where("comments", c -> c.getLongValue("rootCommentId") == rootId), "commentId");
        Collections.reverse(rows);
        return rows;
    }

    private JSONObject comment(JSONObject c, long viewer) {
        long id = c.getLongValue("commentId");
        JSONObject v = view(c, "commentId", "rootCommentId", "userId", "userName", "toUserName", "content", "createTime");
        v.put("likeCount", likes(2, id).size());
        v.put("isLike", liked(viewer, 2, id) == null ? 0 : 1);
        return v;
    }

    /** Type 4 comments the moment; type 5 replies inside rootCommentId to toCommentId. Answers the comment count. */
    private Object publishComment(RestServer.Req r) {
        JSONObject b = r.body;
        JSONObject m = moment(b.getLongValue("businessId"));
        String content = b.getString("content") == null ? "" : b.getString("content").trim();
        if (content.isEmpty())
            throw new RestServer.Fail("评论内容不能为空");
        long rootId = b.getIntValue("type") == 5 ? b.getLongValue("rootCommentId") : 0;
        JSONObject to = null;
        if (rootId != 0) {
            JSONObject root = st.get("comments", rootId);
            if (root == null || root.getLongValue("businessId") != m.getLongValue("momentId") || root.getLongValue("rootCommentId") != 0)
                throw new RestServer.Fail("评论不存在");
            to = st.get("comments", b.getLongValue("toCommentId"));
            if (to == null || !Store.same(to.get("businessId"), m.get("momentId")))
                to = root;
        }
        JSONObject toUser = to == null ? null : st.get("users", to.get("userId"));
        JSONObject c = st.add("comments", obj("businessId", m.get("momentId"), "rootCommentId", rootId,
                "toCommentId", to == null ? 0 : to.get("commentId"), "userId", r.userId(), "userName", name(r.user),
                "toUserName", toUser == null ? "" : name(toUser), "content", content, "createTime", Store.now()));
        if (to == null)
            notify(m.getLongValue("userId"), r.user, 3, m, c.getLongValue("commentId"), content);
        else
            notify(to.getLongValue("userId"), r.user, 4, m, c.getLongValue("commentId"), content);
        return commentCount(m.getLongValue("momentId"));
    }

    /** status 1 likes, 0 unlikes a moment (businessType 1) or a comment (2). */
    private Object like(RestServer.Req r) {
        int type = r.body.getIntValue("businessType");
        long id = r.body.getLongValue("businessId");
        JSONObject target = type == 1 ? st.get("moments", id) : type == 2 ? st.get("comments", id) : null;
        if (target == null)
            throw new RestServer.Fail("内容不存在");
        JSONObject mine = liked(r.userId(), type, id);
        if (r.body.getIntValue("status") == 1 && mine == null) {
            st.add("likes", obj("userId", r.userId(), "businessType", type, "businessId", id, "createTime", Store.now()));
            JSONObject m = type == 1 ? target : st.get("moments", target.get("businessId"));
            notify(target.getLongValue("userId"), r.user, type, m, id, target.getString("content"));
        } else if (r.body.getIntValue("status") == 0 && mine != null) {
            st.all("likes").remove(mine);
            st.all("notifies").removeAll(st.where("notifies", n -> n.getLongValue("senderId") == r.userId()
                    && n.getIntValue("type") == type && n.getLongValue("targetId") == id));
        }
        return true;
    }

    private Object complain(RestServer.Req r) {
        JSONObject b = r.body;
        int type = b.getIntValue("complaintType");
        JSONObject target = type == 7 ? st.get("moments", b.getLongValue("targetId"))
                : type == 8 ? st.get("comments", b.getLongValue("targetId")) : null;
        if (target == null)
            throw new RestServer.Fail("举报对象不存在");
        if (target.getLongValue("userId") == r.userId())
            throw new RestServer.Fail(type == 7 ? "无法举报自己的动态" : "无法举报自己的评论");
        if (empty(b.getString("complaintReasonType")) && empty(b.getString("otherReason")))
            throw new RestServer.Fail("请选择举报原因");
        st.add("complaints", obj("userId", r.userId(), "targetId", b.getLongValue("targetId"), "complaintType", type,
                "complaintReasonType", b.getString("complaintReasonType"), "complaintImage", b.getString("complaintImage"),
                "otherReason", b.getString("otherReason"), "createTime", Store.now()));
        return "举报成功";
    }

    // ---- notices ----

    /** An interaction notice: 1 liked a moment, 2 liked a comment, 3 commented a moment, 4 replied to a comment. */
    private void notify(long receiverId, JSONObject sender, int type, JSONObject moment, long targetId, String content) {
        if (receiverId == sender.getLongValue("userId") || moment == null)
            return;
        String pictures = moment.getString("createPicture");
        st.add("notifies", obj("receiverId", receiverId, "senderId", sender.get("userId"), "senderRealName", name(sender),
                "type", type, "objectId", moment.get("momentId"), "targetId", targetId,
                "objectImg", empty(pictures) ? "" : pictures.split(",")[0], "content", content, "read", 0, "createTime", Store.now()));
    }

    /** notify/findList: likes of one object grouped into one row, comments one row each; filter 1 likes, 2 replies. */
    private Object interactions(RestServer.Req r) {
        int filter = r.body.getIntValue("type");
        Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
        for (JSONObject n : Store.newestFirst(st.where("notifies", n -> n.getLongValue("receiverId") == r.userId()), "notifyInfoId")) {
            int type = n.getIntValue("type");
            if (filter == 1 && type > 2 || filter == 2 && type <= 2)
                continue;
            n.put("read", 1);
            String key = type <= 2 ? n.get("objectId") + "/" + type : "n" + n.get("notifyInfoId");
            JSONObject row = rows.get(key);
            if (row == null)
                rows.put(key, row = obj("objectId", n.get("objectId"), "objectImg", n.get("objectImg"), "type", type,
                        "createTime", n.get("createTime"), "notifyInfoVOList", new JSONArray()));
            row.getJSONArray("notifyInfoVOList").add(view(n, "notifyInfoId", "senderRealName", "content"));
        }
        return Store.page(new ArrayList<JSONObject>(rows.values()), r.pageNum(), r.pageSize());
    }

    private List<JSONObject> notices(RestServer.Req r, int type) {
        return st.where("notices", n -> n.getLongValue("userId") == r.userId() && n.getIntValue("type") == type);
    }

    private JSONObject own(RestServer.Req r, String kind, String ownerField) {
        JSONObject n = st.get(kind, r.body.getLongValue("id"));
        if (n == null || n.getLongValue(ownerField) != r.userId())
            throw new RestServer.Fail("消息不存在");
        return n;
    }

    private JSONObject unread(long uid) {
        JSONObject o = obj("userId", uid);
        summary(o, "sysMsg", st.where("notices", n -> n.getLongValue("userId") == uid && n.getIntValue("type") == 0), "title", "content");
        summary(o, "busMsg", st.where("notices", n -> n.getLongValue("userId") == uid && n.getIntValue("type") == 1), "title", "content");
        summary(o, "matchMsg", st.where("matchNotices", n -> n.getLongValue("userId") == uid), "name", "orgName");
        summary(o, "notifyMsg", st.where("notifies", n -> n.getLongValue("receiverId") == uid), "senderRealName", "content");
        o.put("backlogNum", st.where("proxies", p -> p.getLongValue("managerId") == uid && p.getIntValue("status") == 0).size());
        return o;
    }

    private static void summary(JSONObject o, String prefix, List<JSONObject> rows, String nameField, String contentField) {
        int unread = 0;
        for (JSONObject n : rows)
            if (n.getIntValue("read") == 0)
                unread++;
        o.put(prefix + "UnreadNum", unread);
        if (!rows.isEmpty()) {
            JSONObject last = Store.newestFirst(rows, "messageId").get(0);
            o.put(prefix + "Name", last.get(nameField));
            o.put(prefix + "Content", last.get(contentField));
            o.put(prefix + "Time", last.get("createTime"));
        }
    }

    /** Approve (status 1) or reject (status 0, with a reason) a pending proxy application; the applicant is told. */
    private Object handleProxy(RestServer.Req r) {
        JSONObject p = st.get("proxies", r.body.getLongValue("applyProxyId"));
        if (p == null || p.getLongValue("managerId") != r.userId() || p.getIntValue("status") != 0)
            throw new RestServer.Fail("该申请不存在或已处理");
        boolean approve = r.body.getIntValue("status") == 1;
        String reason = r.body.getString("reason");
        if (!approve && empty(reason))
            throw new RestServer.Fail("请填写拒绝原因");
        p.put("status", 1);
        p.put("result", approve ? 1 : 0);
        p.put("reason", approve ? "" : reason);
        p.put("handleTime", Store.now());
        if (p.getLongValue("applicantId") != 0)
            st.add("notices", obj("userId", p.get("applicantId"), "type", 1, "msgOprType", 0, "businessId", p.get("applyProxyId"),
                    "title", approve ? "代办申请已通过" : "代办申请未通过",
                    "content", p.getString("content") + (approve ? "" : "，原因：" + reason), "read", 0, "createTime", Store.now()));
        return "处理成功";
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
