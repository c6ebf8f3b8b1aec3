/*
 * Keeps the signed-in account's token, ids, role, organisation type and status, and two blacklist
 * flags in process-wide static fields, mirrored to SpUtils storage under keys named after the
 * fields. init reloads every field from storage. The two save overloads copy values from a login
 * response or a user object into the fields and then write them back. clear calls
 * removeAllExceptThem on storage and nulls only the token. The fields are plain unsynchronized
 * statics, so readers see meaningful values only after init or a save has run.
 */
package com.syvotia.mmtp.account;

import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.view.login.bean.response.AccountInfo;
import com.syvotia.mmtp.view.login.bean.response.LoginCorporateInfo;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.login.bean.response.UserInfo;

public class Account {

    public static long userId;
    public static int roleId;
    public static long orgId;
    public static String token;
    public static int orgType;
    public static int orgStatus;
    /**
     *是否黑名单
     */
    public static int orgIsBlacklist;
    /**
     *是否黑名单
     */
    public static int userIsBlacklist;

    /**
     * 从SP恢复对象
     */
    public static void init() {
        // The second argument of each getter is returned when the key was never written, so on a
        // fresh install every id and flag reads as -1.
        userId = SpUtils.getInstance().getLong("userId", -1L);
        token = SpUtils.getInstance().getString("token", "");
        roleId = SpUtils.getInstance().getInt("roleId", -1);
        orgId = SpUtils.getInstance().getLong("orgId", -1);
        orgType = SpUtils.getInstance().getInt("orgType", -1);
        orgStatus = SpUtils.getInstance().getInt("orgStatus", -1);
        orgIsBlacklist = SpUtils.getInstance().getInt("orgIsBlacklist", -1);
        userIsBlacklist = SpUtils.getInstance().getInt("userIsBlacklist", -1);
    }

    /**
     * 保存到SP
     *
     * @param info 登录时，保存对象
     */
    public static void save(AccountInfo info) {
        if (info == null) {
            return;
        }
        // The token is taken as given, but each nested object below may be null; in that case its
        // fields keep their earlier in-memory values, and those values are written to storage
        // again.
        token = info.getToken();

        User user = info.getUserVO();
        if (user != null) {
            userId = user.getUserId();
            roleId = user.getRoleId();
            orgStatus = user.getOrgStatus();
            orgIsBlacklist = user.getOrgIsBlacklist();
            userIsBlacklist = user.getUserIsBlacklist();
        }

        UserInfo userInfo = info.getUserInfoVO();//不一定有值
        if (userInfo != null) {
            orgId = userInfo.getOrgId();
        }

        LoginCorporateInfo loginCorporateInfo = info.getLoginCorporateInfoVO();//不一定有值
        if (loginCorporateInfo != null) {
            orgType = loginCorporateInfo.getOrgType();
        }

        // Storage is written only after every field is assigned, so the stored values always match
        // what this call left in memory.
        SpUtils.getInstance().setString("token", token);
        SpUtils.getInstance().setLong("userId", userId);
        SpUtils.getInstance().setInt("roleId", roleId);
        SpUtils.getInstance().setLong("orgId", orgId);
        SpUtils.getInstance().setInt("orgType", orgType);
        SpUtils.getInstance().setInt("orgStatus", orgStatus);
        SpUtils.getInstance().setInt("orgIsBlacklist", orgIsBlacklist);
        SpUtils.getInstance().setInt("userIsBlacklist", userIsBlacklist);
    }

    /**
     * 保存到SP
     *
     * @param userInfo 用户信息
     */
    public static void save(User userInfo) {
        if (userInfo == null) {
            return;
        }

        // Unlike the login overload, this one reads orgId and orgType straight from the user and
        // never touches the token, so the token saved at login stays in place.
        userId = userInfo.getUserId();
        roleId = userInfo.getRoleId();
        orgId = userInfo.getOrgId();
        orgType = userInfo.getOrgType();
        orgStatus = userInfo.getOrgStatus();
        orgIsBlacklist = userInfo.getOrgIsBlacklist();
        userIsBlacklist = userInfo.getUserIsBlacklist();

        SpUtils.getInstance().setLong("userId", userId);
        SpUtils.getInstance().setInt("roleId", roleId);
        SpUtils.getInstance().setLong("orgId", orgId);
        SpUtils.getInstance().setInt("orgType", orgType);
        SpUtils.getInstance().setInt("orgStatus", orgStatus);
        SpUtils.getInstance().setInt("orgIsBlacklist", orgIsBlacklist);
        SpUtils.getInstance().setInt("userIsBlacklist", userIsBlacklist);
    }

    /**
     * 注销账户/注销登录
     */
    public static void clear() {
        SpUtils.getInstance().removeAllExceptThem();
        // Only the token is reset in memory; userId, orgId and the flags keep their old values
        // until the next init or save.
        token = null;
    }
}
