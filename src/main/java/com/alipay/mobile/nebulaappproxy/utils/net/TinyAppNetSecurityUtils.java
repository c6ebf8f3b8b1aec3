/*
 * Decides whether a mini-program network call must be blocked because it uses plain http or ws
 * while the app is required to use TLS. shouldInterceptForSSLAction checks the event's action and
 * URL, and asks isForceUSeSSL whether TLS is required. isForceUSeSSL answers from a per-appId
 * cache shared by all threads, or fills it once through checkForceUseSSL. That method reads, in
 * order, a whitelist config, an appId threshold config and the package's api_permission data.
 */
package com.alipay.mobile.nebulaappproxy.utils.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.pkg.TinyAppPkgUtils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络安全相关工具类
 *
 */
public class TinyAppNetSecurityUtils {
    private static final String TAG = "TinyAppNetSecurityUtils";

    //缓存是否强制使用https
    private static final Map<String, Boolean> forceSSLRequestMap = new ConcurrentHashMap<>();

    /**
     * Returns true only when the call should be intercepted. That needs a tiny-app page, an app
     * forced to TLS, and a request or httpRequest URL starting with "http:" or a connectSocket URL
     * starting with "ws:". Any other action, or an empty URL, gives false.
     */
    public static boolean shouldInterceptForSSLAction(H5Event event) {
        if(event == null || event.getH5page() == null){
            return false;
        }

        H5Page h5Page = event.getH5page();
        boolean isTiny = H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false);
        if (!isTiny) {
            return false;
        }

        String appId = TinyAppParamUtils.getAppId(event);
        try {
            if (isForceUSeSSL(h5Page, appId)) {
                if (TextUtils.equals(event.getAction(), "httpRequest")
                        || TextUtils.equals(event.getAction(), "request")) {

                    // 强制使用ssl 判断是否发送ssl请求
                    String url = H5Utils.getString(event.getParam(), "url");
                    if (!TextUtils.isEmpty(url) && url.startsWith("http:")) {
                        H5Log.d(TAG, "request is not ssl");
                        return true;
                    }

                } else if (TextUtils.equals(event.getAction(), "connectSocket")) {
                    String url = H5Utils.getString(event.getParam(), "url");
                    // 强制使用ssl 判断是否发送ssl请求
                    if (!TextUtils.isEmpty(url) && url.startsWith("ws:")) {
                        H5Log.d(TAG, "request is not ssl");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
        return false;
    }

    /**
     * 判断小程序是否强制使用https
     */
    public static boolean isForceUSeSSL(H5Page h5Page, String appId) {
        // A null page, an empty appId, or an appId of 8 or fewer characters never forces TLS and
        // is never cached.
        if (h5Page == null || TextUtils.isEmpty(appId) || appId.length() <= 8) {
            return false;
        }

        boolean isTiny = H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false);
        if (!isTiny) {
            return false;
        }

        boolean result = false;
        // Check and insert are separate steps, so concurrent first calls may each run
        // checkForceUseSSL. They store the same result.
        if (!forceSSLRequestMap.containsKey(appId)) {
            result = checkForceUseSSL(h5Page, appId);
            forceSSLRequestMap.put(appId, result);
        } else {
            // Boolean.TRUE.equals maps a missing or null value to false without unboxing.
            result = Boolean.TRUE.equals(forceSSLRequestMap.get(appId));
        }
        return result;
    }

    /**
     * The first rule that decides wins: the whitelist gives false, a newer appId gives true,
     * otherwise api_permission decides. A config that cannot be parsed is logged and skipped, and
     * evaluation moves on to the next rule.
     */
    private static boolean checkForceUseSSL(H5Page h5Page, String appId) {
        /*
        查询是否强制使用ssl：
        1. 白名单内的小程序不强制使用https
        2. appid 大于 ta_ssl_appid 配置的新小程序强制使用https
        3. 否则按 api_permission 中的 ForceUseSSL 判断
        */

        boolean ret = false;//不强制使用https

        // 白名单内部强制走非https请求
        String whiteList = H5Environment.getConfigWithProcessCache("ta_useTlsWhitelist");
        if (!TextUtils.isEmpty(whiteList)) {
            try {
                JSONArray jsonArray = JSONArray.parseArray(whiteList);
                // The entry "all" exempts every app. Otherwise the appId must appear exactly as an
                // entry.
                if (jsonArray.contains("all") || jsonArray.contains(appId)) {
                    return ret;
                }
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }

        }

        //2. ta_ssl_appid配置项 区分新老小程序
        String maxId = H5Environment.getConfigWithProcessCache("ta_ssl_appid");
        if (!TextUtils.isEmpty(maxId)) {
            try {
                // Compared as numbers. With ta_ssl_appid "100000000", appId "200000000" returns
                // true. A non-numeric appId throws, is logged, and falls through to rule 3.
                long lAppId = Long.parseLong(appId);
                long lMaxId = Long.parseLong(maxId);
                if (lAppId > lMaxId) { // 配置的值小于当前appid: 新的小程序
                    return true;
                }
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
        }

        //3. api_permission 中的 ForceUseSSL 配置
        byte[] data = TinyAppPkgUtils.getData(h5Page, "api_permission");
        if (data != null) {
            try {
                // Decoded with the platform default charset. The value must equal "YES" exactly,
                // so "yes" or a missing key gives false.
                String jsonStr = new String(data);
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                String value = H5Utils.getString(jsonObject, "ForceUseSSL");
                return TextUtils.equals(value, "YES");
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
        }

        return ret;
    }
}
