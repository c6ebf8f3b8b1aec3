/*
 * Opens the app's web pages inside the Nebula container. Each URL is built from AppConfig.h5Url()
 * plus a page path and a query that starts with source=android. Most public methods pass their URL
 * to startUrl. startUrl first writes the current Account fields as cookies for that URL through
 * syncCookie, then installs a NoToolbarProvider and launches the page with showLoading set.
 * searchNearby follows the same steps but uses a ToolbarProvider and a title bar, while the
 * two-argument searchResult opens CustomWebActivity instead of Nebula. The two agreement methods
 * only return PDF URLs built from AppConfig.baseIp().
 */
package com.syvotia.mmtp.h5helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.uc.webview.export.CookieManager;

public class H5Loader {

    /**
     * Cookies are written before MPNebula.startUrl, so they are already set when the page is
     * launched. The view provider is set again on every call because searchNearby installs a
     * different one through the same static setter.
     */
    private static void startUrl(String url) {
        LogUtils.i("H5 Url:" + url);

        syncCookie(url);
        MPNebula.setCustomViewProvider(new NoToolbarProvider());
        Bundle params = new Bundle();
        params.putBoolean("showLoading", true);
        MPNebula.startUrl(url, params);
    }

    //搜索结果页面
    public static void searchResult(String type) {
        startUrl(AppConfig.h5Url() + "/searchResult?source=android&type=" + type);
    }

    //搜索结果页面
    public static void searchResult(Context context, String type) {
        // Unlike the one-argument overload, this starts CustomWebActivity from the given context
        // and passes the URL in the url extra, syncing cookies first just as startUrl does.
        String url = AppConfig.h5Url() + "/searchResult?source=android&type=" + type;
        syncCookie(url);
        Intent intent = new Intent(context, CustomWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    //发布项目
    public static void postProject() {
        startUrl(AppConfig.h5Url() + "/chooseProType?source=android");
    }

    //发布资金
    public static void postFund() {
        startUrl(AppConfig.h5Url() + "/releaseCapital?source=android");
    }

    //详情页面
    public static void detail(long id, int type, int projectType) {
        // type 1 is a project, whose path comes from projectPath(projectType). Type 2 opens
        // fundDetail and type 3 opens policyDetail, each passing id under its own parameter name.
        // Any other type opens nothing. Example: detail(42, 1, 2) opens h5Url +
        // /energyConservation?source=android&projectId=42.
        switch (type) {
            case 1:
                startUrl(AppConfig.h5Url() + projectPath(projectType) + "?source=android&projectId=" + id);
                break;
            case 2:
                startUrl(AppConfig.h5Url() + "/fundDetail?source=android&fundId=" + id);
                break;
            case 3:
                startUrl(AppConfig.h5Url() + "/policyDetail?source=android&policyId=" + id);
                break;
        }
    }

    //更多展览
    public static void moreExhibit() {
        startUrl(AppConfig.h5Url() + "/exhibitionArea?source=android");
    }

    //活动详情
    public static void activityDetail(long activityId) {
        startUrl(AppConfig.h5Url() + "/activityDetail?source=android&eventId=" + activityId);
    }

    //机构详情
    public static void corporateDetail(int orgType, long corporateId) {
        String url = "";
        // orgType 0 to 4 picks the detail page. Any other value leaves url empty, so the query
        // follows h5Url directly: orgType 9 with id 5 gives h5Url + ?source=android&orgId=5.
        switch (orgType) {
            case 0:
                url = "/organizationDetails";//园区|机构
                break;
            case 1:
                url = "/governmentDetails";//政府城市资源
                break;
            case 2:
                url = "/merchantDetails";//工商资源苑
                break;
            case 3:
                url = "/ruralCollective";//乡村集成
                break;
            case 4:
                url = "/farmersCooperative";//农业合作
                break;
        }
        startUrl(AppConfig.h5Url() + url + "?source=android&orgId=" + corporateId);
    }

    //发布机构
    public static void publish() {
        startUrl(AppConfig.h5Url() + "/releaseType?source=android");
    }

    //机构管理
    public static void managerPublish(int status) {
        String proxy = "";
        // Only status 1 or 3 is forwarded as type, and every other status sends proxy=1 alone.
        // Status 2 gives /manageCorp?source=android&proxy=1, while status 3 gives the same with
        // &type=3 added.
        if (status == 1 || status == 3) {
            proxy = "&proxy=1&type=" + status;
        } else {
            proxy = "&proxy=1";
        }
        startUrl(AppConfig.h5Url() + "/manageCorp?source=android" + proxy);
    }

    //机构认证
    public static void doOrgAuth(Context context) {
        startUrl(AppConfig.h5Url() + "/mechanismAuth?source=android");
    }

    //机构认证
    public static void orgReAuth(long orgId, int type/* 0：园区，１:政府，２:商户，３:村集体 4：农民专业合作社*/) {
        String auth = "";
        // type picks the authentication page listed in the parameter comment, and an unmatched
        // type leaves auth empty. status=1 is sent with orgId on every call.
        switch (type) {
            case 0:
                auth = "/enterpriseAuth";//园区|机构
                break;
            case 1:
                auth = "/governmentAuth";//政府城市资源
                break;
            case 2:
                auth = "/merchantAuth";//工商资源苑
                break;
            case 3:
                auth = "/villageColl";//乡村集成
                break;
            case 4:
                auth = "/villageCoop";//农业合作
                break;
        }

        startUrl(AppConfig.h5Url() + auth + "?source=android&status=1" + "&orgId=" + orgId);
    }

    //更多招商第
    public static void moreInvest() {
        startUrl(AppConfig.h5Url() + "/prefectureZone?source=android");
    }

    //招商地详情
    public static void investDetail(long investZoneId, int zoneType) {
        startUrl(AppConfig.h5Url() + "/zoneDetails?source=android&investZoneId=" + investZoneId + "&zoneType=" + zoneType);
    }

    //我的发布
    public static void myBusiness() {
        startUrl(AppConfig.h5Url() + "/myRelease?source=android");
    }

    //我的活动
    public static void myActivity() {
        startUrl(AppConfig.h5Url() + "/myActivity?source=android");
    }

    //我关注的业务
    public static void followBusiness() {
        startUrl(AppConfig.h5Url() + "/myLove?source=android");
    }

    //我关注的机构
    public static void followOrg() {
        startUrl(AppConfig.h5Url() + "/myOrganizationLove?source=android");
    }

    //机构主页
    public static void myOrgHome() {
        startUrl(AppConfig.h5Url() + "/myOrganization?source=android");
    }

    //参与的项目
    public static void partakeBusiness() {
        startUrl(AppConfig.h5Url() + "/businessOpp?source=android");
    }

    //个人名片
    public static void userCard(int type, long managerId) {
        String manager = "";
        // The default branch is written first but is still only taken when type is not 1. Type 1
        // sends the id as managerId, and every other type sends the same id as customerId.
        switch (type) {
            default:
                manager = "&customerId=" + managerId;
                break;
            case 1:
                manager = "&managerId=" + managerId;
                break;
        }
        startUrl(AppConfig.h5Url() + "/personalCardDetail?source=android" + manager);
    }

    //送项目
    public static void sendProject(long userId, long contactId) {
        // userId goes out as managerId and contactId as chatUserId.
        String params = "&managerId=" + userId + "&chatUserId=" + contactId;
        startUrl(AppConfig.h5Url() + "/projectList?source=android" + params);
    }

    //优秀项目
    public static void goodBusiness() {
        startUrl(AppConfig.h5Url() + "/quailityOpportunity?source=android");
    }

    //匹配记录
    public static void matchRecord() {
        startUrl(AppConfig.h5Url() + "/matchRecord?source=android");
    }

    //申请代录发布
    public static void applyProxy() {
        startUrl(AppConfig.h5Url() + "/applyProxy?source=android");
    }

    //经理人管理业务
    public static void manageBusiness() {
        startUrl(AppConfig.h5Url() + "/manageBusiness?source=android");
    }

    //经理人代录机构
    public static void manageCorp() {
        startUrl(AppConfig.h5Url() + "/manageCorp?source=android");
    }

    //用户协议
    public static String userAgreement() {
        // Returns the URL instead of opening it, joining baseIp() directly to h5/userProto.pdf
        // with no separator added here.
        return AppConfig.baseIp() + "h5/userProto.pdf";
    }

    //平台协议
    public static String secretAgreement() {
        // Built the same way as userAgreement, pointing at h5/platformProto.pdf.
        return AppConfig.baseIp() + "h5/platformProto.pdf";
    }

    //搜索新
    public static void searchNearby(String url) {

        // Takes a ready-made URL, unlike the other openers. It repeats startUrl's steps but
        // installs ToolbarProvider and sets showTitleBar, so the page gets a CustomH5TitleView
        // instead of a hidden title bar.
        syncCookie(url);

        MPNebula.setCustomViewProvider(new ToolbarProvider());
        Bundle params = new Bundle();
        params.putBoolean("showLoading", true);
        params.putBoolean("showTitleBar", true);
        MPNebula.startUrl(url, params);
    }

    //测试
    public static void chatTest() {
        startUrl(AppConfig.h5Url() + "/test?source=android");
    }

    private static String projectPath(int projectType) {
        String path = "";
        // Maps projectType 0 to 7 to a project page path. Other values return an empty string,
        // which detail then joins directly to h5Url.
        switch (projectType) {
            case 0:
                path = "/pproject";
                break;
            case 1:
                path = "/ruralVitalization";
                break;
            case 2:
                path = "/energyConservation";
                break;
            case 3:
                path = "/pensionProject";
                break;
            case 4:
                path = "/tourismProject";
                break;
            case 5:
                path = "/cultureIndustry";
                break;
            case 6:
                path = "/assetLease";
                break;
            case 7:
                path = "/otherProject";
                break;
        }
        return path;
    }

    /**
     * 设置需要注入的cookie.
     */
    public static void syncCookie(String url) {
        // Session cookies are removed first, so values left from an earlier call do not mix with
        // the current account's. Each Account field is then written as a name=value cookie for
        // this URL.
        CookieManager etCookieManager = com.uc.webview.export.CookieManager.getInstance();
        etCookieManager.setAcceptCookie(true);
        etCookieManager.removeSessionCookies(null);
        etCookieManager.setCookie(url, "token=" + Account.token);
        etCookieManager.setCookie(url, "userId=" + Account.userId);
        etCookieManager.setCookie(url, "roleId=" + Account.roleId);
        etCookieManager.setCookie(url, "orgId=" + Account.orgId);
        etCookieManager.setCookie(url, "orgType=" + Account.orgType);
        etCookieManager.setCookie(url, "orgStatus=" + Account.orgStatus);
        etCookieManager.setCookie(url, "orgIsBlacklist=" + Account.orgIsBlacklist);
        etCookieManager.setCookie(url, "userIsBlacklist=" + Account.userIsBlacklist);
        // source=android repeats the query parameter that every built URL carries, and
        // statusBarHeight is sent as 0 on every call.
        etCookieManager.setCookie(url, "source=android");
        etCookieManager.setCookie(url, "statusBarHeight=" + "0");

        // flush is called once, after all writes, to push the cookie store to storage.
        etCookieManager.flush();
    }
}
