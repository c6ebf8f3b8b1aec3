// Stand-in for mPaaS Nebula's MPNebula (the H5 container host): opens a URL in H5StandInActivity (a platform
// WebView page) and keeps the view provider and the H5 plugins that the page hands its events to: the registered
// ones and the container's own getLocation (H5LocationPlugin).
package com.mpaas.nebula.adapter.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.nebula.provider.H5ViewProvider;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MPNebula {
    static final String EXTRA_URL = "url";
    static volatile H5ViewProvider sViewProvider;
    static final List<PluginEntry> sPlugins = new CopyOnWriteArrayList<>(Arrays.asList(
            new PluginEntry(H5LocationPlugin.class.getName(), new String[]{"getLocation"})));

    static final class PluginEntry {
        final String className;
        final List<String> events;

        PluginEntry(String className, String[] events) {
            this.className = className;
            this.events = Arrays.asList(events);
        }
    }

    public static void startUrl(String url, Bundle params) {
        Context context = QuinoxlessFramework.getApplication();
        Intent intent = new Intent(context, H5StandInActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra(EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setCustomViewProvider(H5ViewProvider provider) {
        sViewProvider = provider;
    }

    /** The plugin class is created by name for each page; bundleName and scope are not used by the stand-in. */
    public static void registerH5Plugin(String className, String bundleName, String scope, String[] events) {
        sPlugins.add(new PluginEntry(className, events));
    }
}
