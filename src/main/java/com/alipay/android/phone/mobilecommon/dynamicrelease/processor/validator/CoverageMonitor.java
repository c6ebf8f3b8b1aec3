/*
 * Sends a coverage report describing the installed dynamic resources, at most once per calendar
 * day unless the call is forced or the user tag changes. monitorCoverage2 decides whether to
 * report from the day and user tag kept in the "DynamicReleaseTools" shared preferences. It then
 * gathers stored preference values, a large-file marker from external storage, the hot-patch
 * version and the applied items from the database into one map, which it hands to
 * DynamicReleaseBehaveLogger.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.validator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class CoverageMonitor {

    private static final String TAG = "DynamicRelease";

    /**
     * SimpleDateFormat is not thread-safe. It is used only inside the synchronized
     * monitorCoverage2, which serialises access to it.
     */
    private final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * With init true the day is recorded and a report is always sent, but the stored user tag is
     * left unchanged.
     */
    public synchronized static void monitorCoverage2(Context context, boolean init) {
        TraceLogger.i(TAG, "monitorCoverage(immediately=" + init + ")");
        String date = dateFormat.format(new Date());
        String userTag = StrategyFactory.getInstance(context).getUserTag();

        final SharedPreferences sharedPreferences = context.getSharedPreferences("DynamicReleaseTools",
            Context.MODE_PRIVATE);
        boolean doReport = false;
        if (init) {
            sharedPreferences.edit().putString("monitor_coverage", date).commit();
            doReport = true;
        } else {
            // The stored day defaults to an empty string, so the first call ever reports. Later
            // calls report only when today's yyyy-MM-dd string differs from the stored one.
            if (!StringUtil.equals(date, sharedPreferences.getString("monitor_coverage", ""))) {
                sharedPreferences.edit().putString("monitor_coverage", date).commit();
                doReport = true;
            }
            // Checked even when the day has already changed, so a new non-null tag is saved in the
            // same call. A null current tag never triggers a report.
            String oldUserTag = sharedPreferences.getString("user_tag", null);
            if (userTag != null && !userTag.equals(oldUserTag)) {
                sharedPreferences.edit().putString("user_tag", userTag).commit();
                doReport = true;
            }
        }

        // report once per day or when the user tag changes
        if (doReport) {
            final String desc = "Start";
            Map<String, String> strExtra = new HashMap<String, String>();
            strExtra.put("Coverage", desc);
            strExtra.put("user_tag", userTag);
            strExtra.put("client_upgrade_type", sharedPreferences.getString("client_upgrade_type", null));
            strExtra.put("client_upgrade_version", sharedPreferences.getString("client_upgrade_version", null));
            strExtra.put("wifi_interval", Long.toString(sharedPreferences.getLong("wifi_interval", 0)));
            addUwsFileSize(strExtra);
            String hotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            if (!TextUtils.isEmpty(hotpatchVersion) && !TextUtils.equals("0", hotpatchVersion)) {
                strExtra.put(DynamicResourceBizType.HOTPATCH.name(), hotpatchVersion);
            }
            // Added last, so an item key equal to an earlier key such as user_tag replaces that
            // earlier value.
            Map<String, String> items = DynamicReleaseDatabaseHelper.getInstance(context)
                .queryAppliedDynamicResourceItem();
            if (items != null && !items.isEmpty()) {
                strExtra.putAll(items);
            }
            DynamicReleaseBehaveLogger.writeCoverageLog(strExtra, true, "global", null);
        }
    }

    /**
     * Runs only when external storage is mounted. It looks in a fixed subdirectory and records the
     * size of each file larger than 10485760 bytes (10 MiB) under one key. With several such
     * files, the last one listed wins.
     */
    private static void addUwsFileSize(Map<String, String> strExtra) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File uws = new File(Environment.getExternalStorageDirectory(), "alipay/com.eg.android.AlipayGphone/uws/");
            File taobao = new File(uws, 1855462465 + "");

            if (taobao.exists()) {
                File[] files = taobao.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.exists() && f.length() > 10485760L) {
                            strExtra.put("taobao", "1855462465_" + f.length());
                        }
                    }
                }
            }
        }
    }
}
