// REST backend stand-in: account endpoints (SMS login, profile, phone change, verification, manager, IM mapping,
// files and annexes, feedback and help issues, areas, version and logout/logoff).
package standin.rest;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.rest.RestServer.OPEN;
import static standin.rest.RestServer.OPTIONAL;
import static standin.rest.RestServer.USER;

final class AccountApi {
    /** The salt of the role signature, as UserRepository.verifyAuth appends it. */
    static final String SIGN_SALT = "<SIGN_SALT>";
    private static final String[] USER_COPY = {"userId", "username", "phone", "realName", "image", "sex", "roleId",
            "status", "isManager", "managerId", "orgId", "orgType", "orgStatus", "investmentId", "idType", "idNumber",
            "userIsBlacklist", "orgIsBlacklist", "orgIsComplete", "investIsComplete", "createTime", "updateTime"};

    private final RestServer s;
    private final Store st;
    /** Users who confirmed their old phone and may now bind a new one. */
    private final Set<Long> oldPhoneOk = new HashSet<Long>();

    AccountApi(RestServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        s.on("login/getCode", OPEN, r -> s.issueCode(r.body.getString("phone")));
        s.on("login/appCodeLogin", OPEN, this::login);
        s.on("login/appQRLogin", USER, r -> {
            String url = r.body.getString("url");
            if (url == null || url.trim().isEmpty())
                throw new RestServer.Fail("二维码无效");
            st.add("qrLogins", obj("userId", r.userId(), "url", url, "createTime", Store.now()));
            return "登录成功";
        });
        s.on("logout/app", USER, r -> {
            s.tokens.remove(r.token);
            return "退出成功";
        });
        s.on("user/logoff", USER, r -> {
            r.user.put("isDeleted", 1);
            s.tokens.values().removeIf(id -> id == r.userId());
            return true;
        });
        s.on("userInfo/info", USER, r -> userView(r.user));
        s.on("userManagerInformation/managerInfo", USER, r ->
                obj("userManagerInfoVO", st.get("managers", r.userId()), "userVO", userView(r.user)));
        s.on("userManagerInformation/managerCertify", USER, this::managerCertify);
        s.on("user/verifyOldPhone", USER, r -> s.issueCode(ownPhone(r)));
        s.on("user/confirmOldPhone", USER, r -> {
            s.checkCode(ownPhone(r), r.body.getString("code"));
            oldPhoneOk.add(r.userId());
            return true;
        });
        s.on("user/verifyNewPhone", USER, r -> s.issueCode(newPhone(r)));
        s.on("user/confirmNewPhone", USER, r -> {
            String phone = newPhone(r);
            s.checkCode(phone, r.body.getString("code"));
            r.user.put("phone", phone);
            r.user.put("updateTime", Store.now());
            oldPhoneOk.remove(r.userId());
            return true;
        });
        s.on("accsm4/accsm4", USER, r -> obj("key", s.signKey(r.userId(), name(r.user))));
        s.on("contentPush/findInterUserMessage", USER, this::imUser);
        s.on("faceCertify/accFaceCertify", USER, this::faceCertify);
        s.on("orc/IdCardOrc", USER, r -> {
            if (!r.parts.containsKey("IdCardFaceSideImage") || !r.parts.containsKey("IdCardAnotherSideImage"))
                throw new RestServer.Fail("请上传身份证正反面照片");
            if (r.user.getString("idNumber") == null || r.user.getString("idNumber").isEmpty())
                throw new RestServer.Fail("身份证识别失败，请手动填写");
            return obj("name", r.user.getString("realName"), "idCard", r.user.getString("idNumber"));
        });
        s.on("file/uploadFile", USER, this::upload);
        s.on("file/getFile/*", OPEN, r -> {
            JSONObject f = st.get("files", r.tail);
            byte[] bytes = st.blobs.get(r.tail);
            if (f == null || bytes == null)
                throw new RestServer.Fail(RestServer.NOT_FOUND, "文件不存在");
            String type = f.getString("contentType");
            return new RestServer.Raw(bytes, type == null ? "application/octet-stream" : type);
        });
        s.on("fileInfo/findByPage", USER, r -> {
            int type = r.body.getIntValue("businessType");
            List<JSONObject> rows = st.where("files", f -> f.getLongValue("ownerId") == r.userId()
                    && (type == 0 || f.getIntValue("businessType") == type));
            return Store.page(views(rows, "businessType", "fileId", "expectFileName", "projectName", "orgName", "isProxy"),
                    r.pageNum(), r.pageSize());
        });
        s.on("fileInfo/delete", USER, r -> {
            JSONObject f = ownFile(r, r.body.getString("fileId"));
            st.all("files").remove(f);
            st.blobs.remove(f.getString("fileId"));
            return true;
        });
        s.on("file/renameFile", USER, r -> {
            String name = r.body.getString("expectFileName");
            if (name == null || name.trim().isEmpty() || name.trim().length() > 30)
                throw new RestServer.Fail("附件名称不能为空且不超过30个字");
            ownFile(r, r.body.getString("fileId")).put("expectFileName", name.trim());
            return true;
        });
        s.on("issueAndFeedback/insertFeedback", USER, r -> {
            String content = r.body.getString("content");
            if (content == null || content.trim().isEmpty())
                throw new RestServer.Fail("请填写反馈内容");
            st.add("feedback", obj("userId", r.userId(), "content", content, "fileIds", r.body.getString("fileIds"),
                    "createTime", Store.now()));
            return "提交成功";
        });
        s.on("issueAndFeedback/findIssueByPage", OPTIONAL, r ->
                Store.page(views(st.all("issues"), "issueId", "name", "description"), r.pageNum(), r.pageSize()));
        s.on("issueAndFeedback/findIssueById", OPTIONAL, r -> {
            JSONObject issue = st.get("issues", r.body.getIntValue("issueId"));
            if (issue == null)
                throw new RestServer.Fail("问题不存在");
            return view(issue, "issueId", "name", "description");
        });
        s.on("sysarea/province", OPTIONAL, r -> views(st.where("areas", a -> a.getIntValue("areaLevel") == 1),
                "areaCode", "areaName", "areaLevel"));
        s.on("sysarea/children", OPTIONAL, r -> views(st.where("areas",
                a -> Store.same(a.get("parentCode"), r.body.getString("areaCode"))), "areaCode", "areaName", "areaLevel"));
        s.on("appVersion/query", OPEN, r -> view(st.config.getJSONObject("version"),
                "version", "versionDes", "upgradeType", "protoVersion"));
        s.on("appVersion/getApk", OPEN, r -> new RestServer.Raw(apk(), "application/vnd.android.package-archive"));
    }

    // ---- login ----

    private Object login(RestServer.Req r) {
        String phone = r.body.getString("phone");
        s.checkCode(phone, r.body.getString("code"));
        JSONObject u = byPhone(phone);
        if (u == null)
            u = createUser(phone);
        String token = s.hex(16);
        s.tokens.put(token, u.getLongValue("userId"));
        JSONObject account = obj("token", token, "userVO", userView(u),
                "userInfoVO", obj("userId", u.get("userId"), "orgId", u.getLongValue("orgId")),
                "roleInfoVO", obj("roleId", u.getIntValue("roleId"), "roleSign", roleSign(u.getString("username"), u.getIntValue("roleId"))));
        if (u.getLongValue("orgId") != 0) {
            JSONObject org = st.get("corporates", u.get("orgId"));
            account.put("loginCorporateInfoVO", obj("orgType", org != null ? org.getIntValue("orgType") : u.getIntValue("orgType")));
        }
        return account;
    }

    /** MD5(username + roleId + salt) as lower-case hex without leading zeros (MD5Util.buildToMD5_UTF8). */
    static String roleSign(String username, int roleId) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((username + roleId + SIGN_SALT).getBytes(Charset.forName("UTF-8")));
            return new BigInteger(1, d).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject u : st.all("users"))
            if (phone.equals(u.getString("phone")) && u.getIntValue("isDeleted") != 1)
                return u;
        return null;
    }

    private JSONObject createUser(String phone) {
        JSONObject manager = st.first("users", "roleId", 9);
        String now = Store.now();
        JSONObject u = st.add("users", obj("username", phone, "phone", phone, "realName", "", "roleId", 0, "status", 0,
                "isManager", 0, "managerId", manager == null ? 0 : manager.getLongValue("userId"), "orgId", 0,
                "createTime", now, "updateTime", now));
        s.fillInbox(u.getLongValue("userId"));
        return u;
    }

    /** The User shape with the counts worked out from the store. */
    JSONObject userView(JSONObject u) {
        long id = u.getLongValue("userId");
        JSONObject v = view(u, USER_COPY);
        int published = 0;
        for (String kind : new String[]{"projects", "funds", "policies"})
            published += st.where(kind, b -> b.getLongValue("userId") == id).size();
        v.put("publishedBusinesses", published);
        v.put("publishedEvents", st.where("events", e -> e.getLongValue("userId") == id).size());
        v.put("followedBusinesses", st.where("follows", f -> f.getLongValue("userId") == id && f.getIntValue("businessType") != 4).size());
        v.put("followedOrg", st.where("follows", f -> f.getLongValue("userId") == id && f.getIntValue("businessType") == 4).size());
        v.put("adjunctNum", st.where("files", f -> f.getLongValue("ownerId") == id).size());
        return v;
    }

    // ---- profile, verification, manager ----

    private String ownPhone(RestServer.Req r) {
        String phone = r.body.getString("phone");
        if (phone == null || !phone.equals(r.user.getString("phone")))
            throw new RestServer.Fail("请输入当前绑定的手机号");
        return phone;
    }

    private String newPhone(RestServer.Req r) {
        String phone = r.body.getString("phone");
        if (!oldPhoneOk.contains(r.userId()))
            throw new RestServer.Fail("请先验证原手机号");
        if (phone != null && phone.equals(r.user.getString("phone")))
            throw new RestServer.Fail("新手机号不能与原手机号相同");
        if (phone != null && byPhone(phone) != null)
            throw new RestServer.Fail("该手机号已被注册");
        return phone;
    }

    /** Face verification: name = the real name, did = the ID number, agr3PicObj = the face photo. */
    private Object faceCertify(RestServer.Req r) {
        RestServer.Part name = r.parts.get("name"), did = r.parts.get("did"), photo = r.parts.get("agr3PicObj");
        if (name == null || did == null || photo == null || photo.bytes.length == 0 || name.text().trim().isEmpty())
            throw new RestServer.Fail("认证信息不完整");
        if (!did.text().trim().matches("\\d{17}[\\dXx]"))
            throw new RestServer.Fail("身份证号码格式不正确");
        r.user.put("realName", name.text().trim());
        r.user.put("idNumber", did.text().trim().toUpperCase());
        r.user.put("idType", 1);
        r.user.put("status", 1);
        if (r.user.getIntValue("roleId") == 0)
            r.user.put("roleId", 1);
        return "认证成功";
    }

    private Object managerCertify(RestServer.Req r) {
        JSONObject b = r.body, u = r.user;
        if (u.getIntValue("roleId") != 1 || u.getIntValue("status") != 1)
            throw new RestServer.Fail("请先完成个人认证");
        if (b.getString("usapId") == null || b.getString("usapId").trim().isEmpty())
            throw new RestServer.Fail("请填写员工编号");
        if (b.getString("careacode") == null || b.getString("careacode").isEmpty())
            throw new RestServer.Fail("请选择所属区域");
        String realName = b.getString("username") != null && !b.getString("username").isEmpty() ? b.getString("username") : u.getString("realName");
        String bank = st.config.getString("bankName") == null ? "" : st.config.getString("bankName");
        st.all("managers").remove(st.get("managers", r.userId()));
        st.add("managers", obj("userId", r.userId(), "realName", realName, "idNumber", u.getString("idNumber"),
                "usapId", b.getString("usapId"), "affiliation", bank + b.getString("ccity") + "支行",
                "netAddress", b.getString("cprovince") + b.getString("ccity") + b.getString("cdistrict"),
                "cprovince", b.getString("cprovince"), "ccity", b.getString("ccity"), "cdistrict", b.getString("cdistrict"),
                "careacode", b.getString("careacode")));
        u.put("roleId", 9);
        u.put("isManager", 1);
        u.put("realName", realName);
        return null;
    }

    // ---- IM ----

    /** findInterUserMessage: by app userId, or by interUserId (the IM user id) back to the app user. */
    private Object imUser(RestServer.Req r) {
        String inter = r.body.getString("interUserId");
        long appUserId = inter != null && !inter.isEmpty() ? s.appUserOf(Long.parseLong(inter.trim())) : r.body.getLongValue("userId");
        JSONObject u = st.get("users", appUserId);
        if (u == null)
            throw new RestServer.Fail("查询不到该用户");
        JSONObject org = st.get("corporates", u.get("orgId")), manager = st.get("managers", appUserId);
        String job = u.getString("jobName") != null ? u.getString("jobName") : u.getIntValue("roleId") == 9 ? "客户经理" : "";
        return obj("interUserId", String.valueOf(s.imUserId(appUserId)), "realName", name(u), "jobName", job,
                "orgName", org != null ? org.getString("orgName") : manager != null ? manager.getString("affiliation") : "", "sex", u.getIntValue("sex"),
                "isManager", u.getIntValue("isManager"), "userId", appUserId, "isDeleted", u.getIntValue("isDeleted"),
                "isBlacklist", u.getIntValue("userIsBlacklist"), "orgIsBlacklist", u.getIntValue("orgIsBlacklist"));
    }

    static String name(JSONObject u) {
        String n = u.getString("realName");
        return n != null && !n.isEmpty() ? n : u.getString("username");
    }

    // ---- files ----

    private Object upload(RestServer.Req r) {
        RestServer.Part p = r.parts.get("file");
        if (p == null)
            for (RestServer.Part x : r.parts.values())
                if (x.fileName != null)
                    p = x;
        if (p == null || p.bytes.length == 0)
            throw new RestServer.Fail("请选择要上传的文件");
        JSONObject org = st.get("corporates", r.user.get("orgId"));
        JSONObject f = st.add("files", obj("ownerId", r.userId(), "expectFileName", p.fileName, "contentType", p.type,
                "size", p.bytes.length, "businessType", 0, "isProxy", 0, "projectName", "",
                "orgName", org == null ? "" : org.getString("orgName"), "createTime", Store.now()));
        st.blobs.put(f.getString("fileId"), p.bytes);
        return obj("fileId", f.getString("fileId"));
    }

    private JSONObject ownFile(RestServer.Req r, String fileId) {
        JSONObject f = st.get("files", fileId);
        if (f == null || f.getLongValue("ownerId") != r.userId())
            throw new RestServer.Fail("附件不存在");
        return f;
    }

    /**
     * The bytes served as an Android package are a zip holding only version.txt, which contains
     * the stored version config as JSON text; an installable APK must also carry an
     * AndroidManifest.xml and compiled code, so a device cannot install this file.
     */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(st.config.getJSONObject("version")).getBytes(Charset.forName("UTF-8")));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---- JSON helpers ----

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A copy of the named fields of a record (absent ones left out). */
    static JSONObject view(JSONObject r, String... fields) {
        JSONObject v = new JSONObject(true);
        if (r != null)
            for (String f : fields)
                if (r.containsKey(f))
                    v.put(f, r.get(f));
        return v;
    }

    static List<JSONObject> views(List<JSONObject> rows, String... fields) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : rows)
            out.add(view(r, fields));
        return out;
    }
}
